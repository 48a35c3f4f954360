/*
 * Bottom-anchored message panel with up to three soft buttons. setMessage wraps the text to the
 * screen width minus 50 and stores the buttons. paint draws a panel that grows with the line count
 * and centres each line horizontally.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends Menu
{

    public MessageScreen()
    {
    }

    @Override
    public final void paint(Graphics g)
    {
        g.translate(-g.r(), -g.s());
        int i = 0;
        if(GameCanvas.hieght < 200)
            i = 10;
        int j = 0;
        // Each line beyond three grows the panel 8 pixels upward and 16 pixels in height. Five
        // lines give j = 16, a panel top at hieght - 128 and a height of 101.
        if(lines.length > 3)
            j = (lines.length - 3) * 8;
        BaseScreen.drawPanel(8, GameCanvas.hieght - 112 - j, GameCanvas.wdith - 16, 69 + (j << 1), g);
        // The block of lines is centred around hieght - 70, and each later line adds one line
        // height. Screens under 200 pixels high shift all lines down by 10.
        j = (GameCanvas.hieght - 70) - ((lines.length * Fonts.FontSmall.getLineHeight()) >> 1);
        for(int k = 0; k < lines.length; k++)
        {
            i += j;
            Fonts.FontSmall.draw(g, lines[k], GameCanvas.hw, i - 10, 2);
            j = Fonts.FontSmall.getLineHeight();
        }

        super.paint(g);
    }

    public final void setMessage(String text, MenuItem left, MenuItem center, MenuItem right)
    {
        lines = Fonts.FontSmall.wrap(text, GameCanvas.wdith - 50);
        leftButton = left;
        centerButton = center;
        rightButton = right;
    }

    private String lines[];
}
