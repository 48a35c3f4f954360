package game3;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends SoftKeyScreen {

    @Override
    public final void paint(Graphics g) {
        // Resets the translation to the origin so the panel uses screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int textShift = 0;
        // On screens under 200 px tall, text shifts down 10 px.
        if(GameCanvas.height < 200)
            textShift = 10;
        int growth = 0;
        int panelY = 0;
        // Each line past three grows the panel 8 px upward and 16 px taller. With 5 lines, growth is 16
        // and the panel is 101 high, starting 128 above the bottom.
        if(lines.length > 3) {
            growth = lines.length - 3;
            growth <<= 3;
            panelY = GameCanvas.height - 112 - growth;
        } else {
            panelY = GameCanvas.height - 112;
        }
        BaseScreen.drawPanel(8, panelY, GameCanvas.width - 16, 69 + (growth << 1), g);
        int textY = GameCanvas.height - 70 - ((Fonts.SmallFont.lineHeight() * lines.length) / 2);
        for(int i = 0; i < lines.length; i++) {
            Fonts.SmallFont.drawString(g, lines[i], GameCanvas.centerX, textShift + (textY + (Fonts.SmallFont.lineHeight() * i)) - 10, 2);
        }

        super.paint(g);
        return;
    }

    public final void setLines(String text, MenuItem left, MenuItem center, MenuItem right) {
        lines = Fonts.SmallFont.wrapText(text, GameCanvas.width - 50);
        leftKey = left;
        centerKey = center;
        rightKey = right;
    }

    private String lines[];
}
