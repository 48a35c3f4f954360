/*
 * Panel that shows a coin count near the top right of the screen, using the first of two images
 * copied from GameWorldScreen.messageImages; run does nothing.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CoinCounter extends Panel {

    public static Image[] images;
    public int coins;

    public CoinCounter() {
        // The image array is static, so it is created once and shared by all instances, but every
        // construction refills it from GameWorldScreen.messageImages.
        if (images == null) {
            images = new Image[2];
        }

        images[0] = GameWorldScreen.messageImages[0];
        images[1] = GameWorldScreen.messageImages[1];
    }

    @Override
    public final void run() {
    }

    @Override
    public final void paint(Graphics g) {
        g.translate(-g.r(), -g.s());
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.u(0xd9e1f1);
        g.m(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
        g.u(0x4772d5);
        g.l(GameCanvas.wdith - 58, 7, 30, 16);
        g.drawImage(images[0], GameCanvas.wdith - 56, 9, 0);
        Fonts.SmallFont
                .drawText(g, String.valueOf(this.coins), GameCanvas.wdith - 32, 9, 2);
    }
}
