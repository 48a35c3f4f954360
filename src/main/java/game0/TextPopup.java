/*
 * Short-lived panel showing wrapped text. show wraps the text to a 60-pixel-wide box placed above
 * the given point, sets a 90-tick lifetime and adds the panel to the screen. tick counts the
 * lifetime down and removes the panel from GameCanvas.panels when it reaches zero. paint fills and
 * outlines the box and draws the chat icon at the point.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextPopup extends Panel {

	private int left;
	private static Image icon;
	private int width = 60;
	private String[] lines;
	private int top;
	private int ttl;
	private int x;
	private int y;
	private int height;

	@Override
	public final void tick()
	{
		if ( ttl > 0 ) {
			ttl--;

			if ( ttl == 0 ) {
				GameCanvas.panels.removeElement( this );
			}
		}
	}

	@Override
	public final void paint( Graphics g )
	{
		g.setColor( 16711553 );
		g.fillRect( left, top, width, height );
		g.setColor( 0 );
		g.drawRect( left, top, width, height );
		g.drawImage( icon, x, y, 0 );

		int ty = top + 2;

		int i = 0;

		while ( i < lines.length ) {
			Fonts.SmallFont.drawString( g, lines[i], left + width / 2, ty, 2 );

			ty += 10;
			i++;
		}
	}

	public final void show( int color, int xA, int yA,
			String text )
	{
		lines = Fonts.TinyFont.splitLines( text, width );
		// Each line takes 10 pixels plus a 4-pixel margin, so three lines make a 34-pixel box
		// whose bottom edge sits 4 pixels above yA.
		height = lines.length * 10 + 4;
		x = xA - 2;
		y = yA - 4;
		left = x - width / 2;
		top = y - height;
		ttl = 90;

		super.addToScreen();
	}

	static {
		icon = GameWorldScreen.chatImage;
	}
}
