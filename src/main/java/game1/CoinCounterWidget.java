/*
 * Draws a coin counter in the top-right corner of the screen: its panel, the first coin icon and
 * the value of coins in the small font.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CoinCounterWidget extends Widget {
    /**
     * Shared by every instance; each constructor refills both entries from the first two message
     * images.
     */
    public static Image[] icons;
    public int coins;

    public CoinCounterWidget() {
        if (icons == null) {
            icons = new Image[2];
        }

        icons[0] = GameData.messageImages[0];
        icons[1] = GameData.messageImages[1];
    }

    @Override
    public final void update() {
    }

    @Override
    public final void paint(Graphics g) {
        g.translate(-g.r(), -g.s());
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.u(14279153);
        g.m(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
        g.u(4682453);
        g.l(GameCanvas.wdith - 58, 7, 30, 16);
        g.drawImage(icons[0], GameCanvas.wdith - 56, 9, 0);
        // The number is drawn 32 pixels in from the right edge, just right of the icon.
        Fonts.SmallFont.drawString(g, String.valueOf(this.coins), GameCanvas.wdith - 32, 9, 2);
    }
}
