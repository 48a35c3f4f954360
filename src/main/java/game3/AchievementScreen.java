/*
 * Draws the player's achievement page: a title, the player's name with an optional avatar, a rank
 * icon with the level, the title name in parentheses, an experience range, a level percentage, a
 * progress bar and HP. The public fields are set from outside before painting, while the name, the
 * "Level" value and the bar's fill width come from TerrainMidlet.myInfo instead. The constructor
 * sets a back item as the right soft command.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public final class AchievementScreen extends BaseScreen {
	public long expCurrent;

	public long expNeeded;

	public Image avatar;

	public String titleName;

	public int hpCurrent;

	public int hpMax;

	public long totalExp;

	public int levelPercent;

	public int level;

	public static AchievementScreen instance;

	public AchievementScreen() {
		this.rightCommand = new MenuItem(Strings.backLabel(),
				new AchievementBackAction());
	}

	@Override
	public final void show() {
		super.show();
	}

	@Override
	public final void paint(Graphics g) {
		Background.draw(g);
		Fonts.titleFont.drawString(g, "TH\u00c0NH T\u00cdCH", GameCanvas.width / 2, 10, 3);
		String name = TerrainMidlet.myInfo.name;
		// The avatar sits 20 pixels left of the centered name's left edge, which is half the
		// name's width left of center. Example: screen width 176 and a name 60 wide give x = 88 -
		// 30 - 20 = 38.
		if (this.avatar != null) {
			g.drawImage(this.avatar, GameCanvas.width / 2
					- Fonts.normalFont.stringWidth(name) / 2 - 20, 41, 0);
		}

		Fonts.normalFont.drawString(g, name, GameCanvas.width / 2, 40, 2);
		g.drawImage(GameScreen.quanhamImage, GameCanvas.width / 2 - 20, 60, 0);
		Fonts.normalFont.drawString(g, String.valueOf(this.level),
				GameCanvas.width / 2 + 3, 62, 0);
		Fonts.normalFont.drawString(g, '(' + this.titleName + ')', GameCanvas.width / 2, 80, 2);
		Fonts.SmallFont.drawString(g,
				this.expCurrent + Strings.altUnitSuffix() + " - " + this.expNeeded + Strings.unitSuffix(),
				GameCanvas.width / 2, 100, 2);
		PlayerState player = TerrainMidlet.myInfo;
		// Prints a space, not "+", when levelPercent is negative, so the value shows only its own
		// minus sign. Example: levelPercent 12 gives " +12%".
		Fonts.normalFont.drawString(g, "Level " + player.level
				+ (this.levelPercent < 0 ? " " : " +")
				+ this.levelPercent + "%",
				GameCanvas.width / 2, 120, 2);
		g.setColor(1521982);
		// A 102x17 frame around a 100x15 track; levelPercent should stay within 0..100 to fit.
		g.fillRect(GameCanvas.width / 2 - 50, 145, 102, 17);
		g.setColor(2378093);
		g.fillRect(GameCanvas.width / 2 - 49, 146, 100, 15);
		g.setColor(16767817);
		g.fillRect(GameCanvas.width / 2 - 49, 146, player.levelPercent, 15);
		Fonts.normalFont.drawString(g, this.hpCurrent + "/" + this.hpMax,
				GameCanvas.width / 2, 145, 2);
		// Base-class painting runs last, so anything it draws sits above this screen's content.
		super.paint(g);
	}

	public final void onExit() {
	}
}
