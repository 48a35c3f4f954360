package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class TimedTextPopup extends BaseScreen2 {

    private String[] lines;
    private int width;
    private int height;
    private int y;
    private int top;
    private int bottom;
    private int left;
    private int lifetime;
    private static v_2 icon = GameScreen.chatImage;

    public TimedTextPopup() {
        this.width = 60;
    }

    @Override
    public final void update() {
        // A lifetime of 0, as before show, never counts down and never removes the popup.
        if (this.lifetime > 0 && --this.lifetime == 0)
            GameCanvas.popups.removeElement(this);
    }

    @Override
    public final void paint(q_2 graphics) {
        graphics.u(16711553);
        graphics.l(this.left, this.y, this.width, this.height);
        graphics.u(0);
        graphics.f(this.left, this.y, this.width, this.height);
        graphics.d(icon, this.top, this.bottom, 0);
        int n2 = this.y + 2;
        for (int i = 0; i < this.lines.length; ++i) {
            Fonts.FontSmall.drawString(graphics, this.lines[i], this.left + this.width / 2, n2, 2);
            n2 += 10;
        }
    }

    public final void show(int from, int top, int to, String string) {
        this.lines = Fonts.FontRight.splitLines(string, this.width);
        // Two lines give height 24. With top 100 and to 200, the icon sits at 98, 196 and the box
        // at 68, 172.
        this.height = this.lines.length * 10 + 4;
        this.top = top - 2;
        this.bottom = to - 4;
        this.left = this.top - this.width / 2;
        this.y = this.bottom - this.height;
        this.lifetime = 90;
        super.show();
    }
}
