package game3;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends SoftKeyScreen {

    @Override
    public final void paint(Graphics g) {
        // Resets the translation to the origin so the panel uses screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int i = 0;
        // On screens under 200 px tall, text shifts down 10 px.
        if(GameCanvas.hieght < 200)
            i = 10;
        int j = 0;
        int k = 0;
        // Each line past three grows the panel 8 px upward and 16 px taller. With 5 lines, j is 16
        // and the panel is 101 high, starting 128 above the bottom.
        if(lines.length > 3) {
            j = lines.length - 3;
            j <<= 3;
            k = GameCanvas.hieght - 112 - j;
        } else {
            k = GameCanvas.hieght - 112;
        }
        BaseScreen.drawPanel(8, k, GameCanvas.wdith - 16, 69 + (j << 1), g);
        int l = GameCanvas.hieght - 70 - ((Fonts.SmallFont.lineHeight() * lines.length) / 2);
        for(int i1 = 0; i1 < lines.length; i1++) {
            Fonts.SmallFont.drawString(g, lines[i1], GameCanvas.hw, i + (l + (Fonts.SmallFont.lineHeight() * i1)) - 10, 2);
        }

        super.paint(g);
        return;
    }

    public final void setLines(String s, MenuItem menuitem, MenuItem menuitem1, MenuItem menuitem2) {
        lines = Fonts.SmallFont.wrapText(s, GameCanvas.wdith - 50);
        leftKey = menuitem;
        centerKey = menuitem1;
        rightKey = menuitem2;
    }

    private String lines[];
}
