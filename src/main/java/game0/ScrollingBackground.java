/*
 * Animates a parallax backdrop from shared static x positions. scrollLayers moves four layers
 * rightward and updateClouds moves two cloud sprites, each jumping to just off the left edge once
 * past GameCanvas.width. drawClouds and drawLayers then paint from those positions. All state is
 * static and read from GameCanvas and MapScreen when the class loads, so those fields must already
 * be set by then.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {
    private static int cloudX;
    private static int hillX;
    private static int[] layerX;
    private static int[] layerY;
    private static int[] layerSpeed;
    private static Image skyImage;
    public static Image[] layerImages;
    
    static {
        // The images come from MapScreen at class load, so MapScreen.iconImages must hold at least
        // three images before any method here indexes layerImages 0 to 2.
        cloudX = 60;
        hillX = 170;
        ScrollingBackground.layerX = new int[] { 0, GameCanvas.halfWidth, 20, GameCanvas.width / 2 + 10 };
        ScrollingBackground.layerY = new int[] { 30, 80, 40, 0 };
        ScrollingBackground.layerSpeed = new int[] { 2, 1, 1, 1 };
        ScrollingBackground.skyImage = MapScreen.shadowImage;
        ScrollingBackground.layerImages = MapScreen.iconImages;
    }
    
    public static void scrollLayers() {
        // Layers 0 and 1 step by their speeds (2 and 1) on every call. For example, on a 240-wide
        // canvas, layer 0 at x = 240 moves to 242, then jumps to minus its image width so it
        // slides back in from the left.
        for (int i = 0; i < 2; ++i) {
            final int[] layerX = ScrollingBackground.layerX;
            final int n = i;
            layerX[n] += ScrollingBackground.layerSpeed[n];
            if (ScrollingBackground.layerX[i] > GameCanvas.width) {
                ScrollingBackground.layerX[i] = -ScrollingBackground.layerImages[i].getWidth();
            }
        }
        // Layer 3 steps on every call, and both layers 2 and 3 wrap to minus the width of image 2,
        // since drawClouds paints both with that image. Layer 2 is tested here before its own step
        // below, so it can stay past the edge until the next call.
        final int[] layerX2 = ScrollingBackground.layerX;
        final int n2 = 3;
        layerX2[n2] += ScrollingBackground.layerSpeed[n2];
        if (ScrollingBackground.layerX[2] > GameCanvas.width) {
            ScrollingBackground.layerX[2] = -ScrollingBackground.layerImages[2].getWidth();
        }
        if (ScrollingBackground.layerX[3] > GameCanvas.width) {
            ScrollingBackground.layerX[3] = -ScrollingBackground.layerImages[2].getWidth();
        }
        // Layer 2 moves at half rate, one pixel on even ticks only.
        if (GameCanvas.gameTick % 2 == 0) {
            final int[] layerX3 = ScrollingBackground.layerX;
            final int n3 = 2;
            layerX3[n3] += ScrollingBackground.layerSpeed[n3];
        }
    }
    
    public static void updateClouds() {
        // hillX moves one pixel every second tick and cloudX every third tick. Both wrap to minus
        // the cloud image width because drawClouds paints both with Background.cloudImage.
        final int gameTick = GameCanvas.gameTick;
        if (gameTick % 2 == 0) {
            ++ScrollingBackground.hillX;
        }
        if (gameTick % 3 == 0) {
            ++ScrollingBackground.cloudX;
        }
        if (ScrollingBackground.cloudX > GameCanvas.width) {
            ScrollingBackground.cloudX = -Background.cloudImage.getWidth();
        }
        if (ScrollingBackground.hillX > GameCanvas.width) {
            ScrollingBackground.hillX = -Background.cloudImage.getWidth();
        }
    }
    
    /**
     * Anchor 24 is TOP|RIGHT, so the sun's top-right corner sits 20 pixels in from the right.
     * Image 2 is drawn at fixed heights 100 and 20 for layers 2 and 3, ignoring layerY. The two
     * clouds go between layers 1 and 0, so layer 0 ends up on top.
     */
    public static void drawClouds(final Graphics lcdGraphics) {
        lcdGraphics.drawImage(Background.sunImage, GameCanvas.width - 20, 20, 24);
        lcdGraphics.drawImage(ScrollingBackground.layerImages[2], ScrollingBackground.layerX[2], 100, 0);
        lcdGraphics.drawImage(ScrollingBackground.layerImages[2], ScrollingBackground.layerX[3], 20, 0);
        lcdGraphics.drawImage(ScrollingBackground.layerImages[1], ScrollingBackground.layerX[1], ScrollingBackground.layerY[1], 0);
        lcdGraphics.drawImage(Background.cloudImage, ScrollingBackground.cloudX, 20, 0);
        lcdGraphics.drawImage(Background.cloudImage, ScrollingBackground.hillX, 50, 0);
        lcdGraphics.drawImage(ScrollingBackground.layerImages[0], ScrollingBackground.layerX[0], ScrollingBackground.layerY[0], 0);
    }
    
    /**
     * Paints skyImage at a fixed spot, then layers 2, 1 and 0 in that order so layer 0 is on top.
     * Layer 3 is not drawn here.
     */
    public static void drawLayers(final Graphics lcdGraphics) {
        lcdGraphics.drawImage(ScrollingBackground.skyImage, 30, 40, 0);
        for (int i = 2; i >= 0; --i) {
            lcdGraphics.drawImage(ScrollingBackground.layerImages[i], ScrollingBackground.layerX[i], ScrollingBackground.layerY[i], 0);
        }
    }
}
