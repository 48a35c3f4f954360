/*
 * A startup splash driven by update calls. The first call loads game content and starts the
 * animation. Frames 0 to 3 of Background.splashFrames then play forward and hold until frameCount
 * 50, and after that play back. At frameCount 55 the strip is released, the login screen is shown
 * and instance is cleared.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends BaseScreen {
    public static SplashScreen instance = new SplashScreen();

    private boolean showing;
    private int frameCount = 0;
    private boolean firstFrame = true;
    private int frame = 0;

    @Override
    public final void paint(final Graphics graphics) {
        graphics.setColor(7852799);
        graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        if (this.showing) {
            graphics.drawRegion(Background.splashFrames, 0, this.frame * 51, 71, 51, 0, GameCanvas.width / 2, GameCanvas.height / 2, 3);
        }
    }

    @Override
    public final void update() {
        if (this.showing) {
            if (this.frameCount < 50) {
                ++this.frame;
                if (this.frame > 3) {
                    this.frame = 3;
                }
            } else {
                --this.frame;
                if (this.frame < 0) {
                    // frame returns to 0 and showing turns false together at frameCount 53. Paint
                    // has therefore stopped drawing the strip before it is released at 55.
                    this.showing = (this.frame = 0) != 0;
                }
            }
        }
        if (this.firstFrame) {
            GameCanvas.loadContent();
            this.firstFrame = false;
            this.showing = true;
        } else if (this.frameCount == 55) {
            Background.splashFrames = null;
            LoginScreen.instance.show();
            SplashScreen.instance = null;
            return;
        }
        ++this.frameCount;
    }
}
