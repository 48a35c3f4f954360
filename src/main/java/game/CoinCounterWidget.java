/*
 * Draws a coin count in the top-right corner of the screen, next to the first of GameScreen's
 * message icons. run does nothing, so the number shown changes only when callers set count.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CoinCounterWidget extends Widget {
    public static Image[] images;
    public int count;

    public CoinCounterWidget() {

        if (images == null) {
			images = new Image[2];
		}

        // The shared array is refilled on every construction, so it follows
        // GameScreen.messageIcons; only images[0] is drawn.
        images[0] = GameScreen.messageIcons[0];
        images[1] = GameScreen.messageIcons[1];
    }

	@Override
	public final void run() {}

	@Override
	public final void paint(Graphics g) {
	
        g.translate(-g.r(), -g.s());
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.setColor(14279153);
        // All positions are measured from the right edge, so the counter stays in the corner at
        // any screen width.
        g.m(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
        g.setColor(4682453);
        g.l(GameCanvas.wdith - 58, 7, 30, 16);
        g.drawImage(images[0], GameCanvas.wdith - 56, 9, 0);
        Fonts.font.draw(g, String.valueOf(this.count), GameCanvas.wdith - 32, 9, 2);
    }
}
