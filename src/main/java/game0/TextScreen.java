/*
 * Dialog screen that wraps a message to the screen width minus 50 pixels and draws it centred in a
 * panel near the bottom, with up to three commands; setText must run before paint.
 */
package game0;

import javax.microedition.lcdui.q_2;

public final class TextScreen extends CommandScreen
{
	private String[] lines;
	public final void paint(q_2 g)
	{
		g.w(-g.r(), -g.s());
		int j = GameCanvas.hieght < 200 ? 10 : 0;
		
		// the panel grows by 8 pixels for every line beyond three
		int p = (this.lines.length > 3) ? (lines.length - 3) << 3 : 0;
				
		// Five lines give p = 16, so the panel starts 128 pixels above the bottom and is 101
		// pixels tall.
		BaseScreen.drawPanel(8, (GameCanvas.hieght - 112)-p,
				GameCanvas.wdith - 16, p * 2 + 69, g);
		// Centres the text block on a point 70 pixels above the bottom, moved down 10 on screens
		// under 200 pixels high.
		int offSet = GameCanvas.hieght - 70
				- ((this.lines.length * Fonts.SmallFont.lineHeight()) >> 1);
		offSet += j;
		for (int i = 0; i < this.lines.length; i++)
		{
			Fonts.SmallFont.drawString(g, this.lines[i], GameCanvas.hw , offSet - 10 + i * Fonts.SmallFont.lineHeight(), 2);
		}
		
		super.paint(g);
	}

	public final void setText(String s_, MenuItem left_, MenuItem center_, MenuItem right_)
	{
		this.lines = Fonts.SmallFont.wrap(s_, GameCanvas.wdith - 50);
		this.leftCmd = left_;
		this.centerCmd = center_;
		this.rightCmd = right_;
	}

}
