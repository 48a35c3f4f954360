/*
 * Splash screen that fills the display and animates a logo taken from Background.image in 71 by 51
 * pixel frames stacked vertically. The first update loads resources and starts showing; until tick
 * 50 the frame steps up to 3, then steps back down, and the logo is hidden once it would drop
 * below 0. At tick 55 the image is released, the login screen is entered and the static instance
 * is cleared.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends GameScreen {

    public static SplashScreen instance = new SplashScreen();

    private boolean showing;
    private int tick = 0;
    private boolean firstFrame = true;
    private int frame = 0;

    @Override
    public final void paint(final Graphics g) {
        g.setColor(7852799);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (showing) {
            // Frame n is read from source y = 51 * n and drawn centered on the screen.
            g.drawRegion(Background.image, 0, 51 * frame, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }
    }

    @Override
    public final void update() {
        // the logo steps forward until tick 50, then back until it is hidden
        if (showing) {
            // Trace: ticks 1 to 3 reach frame 3; ticks 50, 51 and 52 give 2, 1 and 0; tick 53
            // would give -1, so showing turns off.
            if (tick < 50) {
                frame++;
                if (frame > 3) {
                    frame = 3;
                }
            }
            else {
                frame--;
                if (frame < 0) {
                    frame = 0;
                    showing = false;
                }
            }
        }
        if (firstFrame) {
            GameCanvas.loadResources();
            firstFrame = false;
            showing = true;
        }
        else if (tick == 55) {
            Background.image = null;
            LoginScreen.instance.onEnter();
            instance = null;
            // Returning here skips the tick increment, so nothing later runs on this instance.
            return;
        }
        tick++;
    }

}
