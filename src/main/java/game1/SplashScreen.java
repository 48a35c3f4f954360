/*
 * Startup screen. The first update initializes the canvas and starts a four-frame sprite strip,
 * which plays forward, holds, then plays back; at tick 55 the screen hands over to login and
 * releases itself.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen
extends BaseScreen2 {
    public static SplashScreen instance = new SplashScreen();
    private boolean running;
    private int timer = 0;
    private boolean first = true;
    private int frame = 0;

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(7852799);
        graphics.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (this.running) {
            // Frames are stacked vertically in 51-pixel rows, and anchor 3 centres the chosen
            // frame on the screen.
            graphics.drawRegion(Background.image, 0, this.frame * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }
    }

    @Override
    public final void update() {
        if (this.running) {
            if (this.timer < 50) {
                if (++this.frame > 3) {
                    this.frame = 3;
                }
            } else {
                // From tick 50 the animation runs backwards and stops once it reaches frame 0,
                // around tick 53.
                if (--this.frame < 0) {
                    this.frame = 0;
                    this.running = false;
                }
            }
        }
        if (this.first) {
            GameCanvas.initialize();
            this.first = false;
            this.running = true;
        } else if (this.timer == 55) {
            Background.image = null;
            LoginScreen.instance.onEnter();
            // Clearing the static instance and the background image lets both be collected.
            instance = null;
            return;
        }
        ++this.timer;
    }
}
