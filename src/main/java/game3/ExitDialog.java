package game3;

import javax.microedition.lcdui.Graphics;

/**
 * The notice the server sends after login (packet -100): a title and its text, opened from the
 * main menu entry that carries the account name.
 */
public final class ExitDialog extends BaseScreen {
    public static ExitDialog instance;
    public static String title;
    public static String content;

    public ExitDialog() {
        leftCommand = new MenuItem(Strings.backLabel(), new BackToMainMenuAction());
    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        ParallaxBackground.drawLayers(g);
        Fonts.highlightFont.drawString(g, title, GameCanvas.centerX, 5, 2);
        String[] lines = Fonts.normalFont.wrap(content, GameCanvas.width - 20);
        for (int i = 0; i < lines.length; ++i) {
            Fonts.normalFont.drawString(g, lines[i], 10, 30 + i * BaseScreen.lineHeight, 0);
        }
        super.paint(g);
    }
}
