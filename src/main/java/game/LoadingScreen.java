/*
 * Splash screen that loads resources on its first tick, plays a short animation and then hands
 * over to the login screen. paint draws a 71 by 51 frame from Background.image, chosen by
 * frameIndex and centred on screen, only while animating.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends GameScreen2 {
    public static LoadingScreen instance = new LoadingScreen();
    private boolean animating;
    private int frameCounter = 0;
    private boolean firstFrame = true;
    private int frameIndex = 0;

    @Override
    public final void paint(Graphics g) {
        g.u(7852799);
        g.l(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (this.animating) {
            g.drawRegion(Background.image, 0, this.frameIndex * 51, 71, 51, 0, GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
        }
    }

    @Override
    public final void tick() {
        // While frameCounter is below 50 the frame steps up and stops at 3. After that it steps
        // down: 3 to 2 at 50, to 1 at 51, to 0 at 52, and at 53 the animation stops.
        if (this.animating) {
            if (this.frameCounter < 50) {
                this.frameIndex++;
                if (this.frameIndex > 3) {
                    this.frameIndex = 3;
                }
            } else {
                this.frameIndex--;
                if (this.frameIndex < 0) {
                    this.frameIndex = 0;
                    this.animating = false;
                }
            }
        }
        if (this.firstFrame) {
            GameCanvas.loadResources();
            this.firstFrame = false;
            this.animating = true;
        } else if (this.frameCounter == 55) {
            Background.image = null;
            LoginScreen.instance.show();
            instance = null;
            return;
        }
        this.frameCounter++;
    }
}
