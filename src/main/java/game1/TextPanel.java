/*
 * Message box that wraps a text to the screen width minus 50 and draws it line by line, centered
 * in a frame near the bottom of the screen, with up to three soft keys. setup must run before
 * paint, because paint reads lines.
 */
package game1;

import javax.microedition.lcdui.q_2;

public final class TextPanel extends BaseScreen {

    private String[] lines;

    @Override
    public final void paint(q_2 g) {
        g.w(-g.r(), -g.s());
        // Screens under 200 pixels tall draw the text 10 pixels lower.
        int f = GameCanvas.hieght < 200 ? 10 : 0;
        // Each line beyond three raises the frame top by 8 pixels and adds 16 to its height.
        // Example: 5 lines give t 16, a top at height - 128 and a frame height of 101.
        int t = lines.length > 3 ? (lines.length - 3) << 3 : 0;
        BaseScreen2.drawFrame(8, GameCanvas.hieght - 112 - t, GameCanvas.wdith - 16, 69 + (t << 1), g);
        // The start of the text is set so the block of lines sits roughly around height - 70.
        int textY = GameCanvas.hieght - 70 - ((lines.length * Fonts.SmallFont.getHeight()) >> 1) + f;
        for (int i = 0; i < lines.length; i++) {
            Fonts.SmallFont.drawString(g, lines[i], GameCanvas.hw, textY - 10, 2);
            textY += Fonts.SmallFont.getHeight();
        }
        super.paint(g);
    }

    public final void setup(String message, MenuItem left, MenuItem center, MenuItem right) {
        lines = Fonts.SmallFont.wrap(message, GameCanvas.wdith - 50);
        leftSoftKey = left;
        centerSoftKey = center;
        rightSoftKey = right;
    }
}
