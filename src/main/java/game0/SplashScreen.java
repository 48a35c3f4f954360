package game0;

import javax.microedition.lcdui.Graphics;

/**
 * Startup splash that paints a solid background and one cell of Background.image, then hands off
 * to the login screen. The first update initializes GameCanvas and starts the display. The fade
 * index climbs to 3 over the next updates and falls back from frame 50, which hides the image by
 * frame 53. At frame 55 the image is dropped, LoginScreen is entered, and the static instance is
 * cleared.
 */
public final class SplashScreen extends Screen {
    public static SplashScreen instance;
    private boolean showing;
    private int frame;
    private boolean started;
    private int fade;

    public SplashScreen() {
        this.frame = 0;
        this.started = true;
        this.fade = 0;
    }

    @Override
    public final void paint(final Graphics g) {
        g.setColor(7852799);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (this.showing) {
            // The image is a vertical strip of 51-pixel-high cells. fade picks which 71x51 cell to
            // draw, and anchor 3 centers it on the screen.
            g.drawRegion(Background.image, 0, this.fade * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }
    }

    @Override
    public final void update() {
        if (this.showing) {
            if (this.frame < 50) {
                ++this.fade;
                if (this.fade > 3) {
                    this.fade = 3;
                }
            }
            else {
                --this.fade;
                if (this.fade < 0) {
                    this.fade = 0;
                    this.showing = false;
                }
            }
        }
        if (this.started) {
            GameCanvas.initialize();
            this.started = false;
            this.showing = true;
        }
        else if (this.frame == 55) {
            Background.image = null;
            LoginScreen.instance.onEnter();
            SplashScreen.instance = null;
            return;
        }
        ++this.frame;
    }

    static {
    	// The instance is created when the class loads, so the splash exists before any update.
    	SplashScreen.instance = new SplashScreen();
    }
}
