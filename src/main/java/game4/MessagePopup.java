/*
 * Timed popup widget. show wraps the message, places a 60-wide box whose bottom edge is just above
 * the given point, sets a 90-tick timer and adds itself to the screen. update counts the timer
 * down and removes the widget from GameCanvas.widgets when it reaches zero. paint renders the box,
 * the shared chat icon at the anchor point and the wrapped lines.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class MessagePopup extends Widget {

    public MessagePopup()
    {
        this.width = 60;
    }

    public final void update()
    {
        if(this.timer > 0)
        {
            int remaining;
            // A timer already at 0 is left alone, so that popup is not removed here.
            this.timer = remaining = this.timer - 1;
            if(remaining == 0)
                GameCanvas.widgets.removeElement(this);
        }
    }

    public final void paint(q_2 g)
    {
        g.u(0xfeff81);
        g.l(this.left, this.top, width, this.height);
        g.u(0);
        g.f(this.left, this.top, this.width, this.height);
        g.d(icon, this.x, this.y, 0);
        for(int j = this.top + 2, i = 0; i < this.lines.length; j += 10)
        {
            Fonts.normal.drawString(g, this.lines[i], left + this.width / 2, j, 2);
            i++;
        }
    }

    public final void show(int gameTick, int x1, int y1, String msg)
    {
        // The lines are wrapped with the small font, but paint uses the normal font with a fixed
        // 10-pixel step.
        this.lines = Fonts.small.splitLines(msg, width);
        // For example, 3 lines give height 34, so the top is 34 above y1 - 4, and left centres the
        // box on x1 - 2.
        this.height = this.lines.length * 10 + 4;
        this.x = x1 - 2;
        this.y = y1 - 4;
        this.left = this.x - this.width / 2;
        this.top = this.y - this.height;
        this.timer = 90;
        super.addToScreen();
    }

    private static v_2 icon = BattleScreen.chatIcon;
    private int x;
    private int y;
    private int left;
    private int top;
    private int width;
    private int height;
    private int timer;
    private String lines[];

}
