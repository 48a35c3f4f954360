package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small coin counter drawn in the top right corner of the screen.
 *
 */
public final class CoinCounterWidget extends BaseScreen2 {
	/** Icons copied from {@code GameScreen.messageImages}; the first is drawn beside the count. */
	public static Image[] images;
	/** Coin count displayed in the widget. */
	public int coins;
	
	public CoinCounterWidget() {
		// The array is shared by all instances. Each construction recopies both icons, so
		// GameScreen.messageImages must hold at least two.
		if(images == null) {
			images = new Image[2];
		}
		images[0] = GameScreen.messageImages[0];
		images[1] = GameScreen.messageImages[1];
	}
	
	/**
	 * The count changes only through the public coins field.
	 */
	@Override
	public final void update() {
	}
	
	/** Draws the counter panel, its icon and the coin count, independent of the current translation. */
	@Override
	public final void paint(Graphics g) {
		g.translate(-g.r(), -g.s());
		g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		g.u(0xD9E1F1);
		g.m(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
		
		g.u(0x4772D5);
		g.l(GameCanvas.wdith - 58, 7, 30, 16);
		g.drawImage(images[0], GameCanvas.wdith - 56, 9, 0);
		Fonts.FontSmall.drawString(g, String.valueOf(coins), GameCanvas.wdith - 32, 9, 2);
	}
}
