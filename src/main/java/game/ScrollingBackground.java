/*
 * Moves and draws a parallax scene of three image layers, two clouds and a sun, keeping all
 * positions in static fields shared by every caller. updateLayers and updateClouds advance the
 * positions on each call and wrap an image to just off the left edge once it passes the screen
 * width. drawFront and drawBack paint the scene. The static initializers read GameCanvas and
 * GameScreen3 values only once, when the class is first used, so those values must be ready before
 * then.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {
    private static int scrollX = 60;
    private static int scrollY = 170;

    /**
     * Entries 0 and 1 are the x positions of layers 0 and 1. Entries 2 and 3 place two copies of
     * layer image 2, drawn by drawFront at y 100 and y 20.
     */
    private static int[] positions = {0, GameCanvas.hw, 20, GameCanvas.wdith / 2 + 10};
    private static int[] offsets = {30, 80, 40, 0};
    private static int[] speeds = {2, 1, 1, 1};

    private static Image frontImage = GameScreen3.iconImage;
    public static Image[] layerImages = GameScreen3.tileImages;

    public static void updateLayers() {
        int i;
        // Layers 0 and 1 move on every call, at 2 and 1 pixels.
        for (i = 0; i < 2; ++i) {
            positions[i] += speeds[i];
            if (positions[i] > GameCanvas.wdith) {
                positions[i] = -layerImages[i].getWidth();
            }
        }

        // The second copy of layer 2 moves on every call. The first copy moves only on even ticks,
        // after the wrap checks.
        positions[3] += speeds[3];
        if (positions[2] > GameCanvas.wdith) {
            positions[2] = -layerImages[2].getWidth();
        }
        if (positions[3] > GameCanvas.wdith) {
            // Both copies wrap by the width of layer image 2, because both draw that image.
            positions[3] = -layerImages[2].getWidth();
        }
        if (GameCanvas.gameTick % 2 == 0) {
            positions[2] = positions[2] + speeds[2];
        }
    }

    public static void updateClouds() {
        int g = GameCanvas.gameTick;
        // The clouds drift at different rates: scrollY moves on every second tick and scrollX on
        // every third. scrollY holds the x position of the cloud drawn at y 50.
        if (g % 2 == 0) {
            scrollY++;
        }
        if (g % 3 == 0) {
            scrollX++;
        }
        if (scrollX > GameCanvas.wdith) {
            scrollX = -Background.cloud.getWidth();
        }
        if (scrollY > GameCanvas.wdith) {
            scrollY = -Background.cloud.getWidth();
        }
    }

    /**
     * Images are drawn in order, so later ones cover earlier ones. The sun uses anchor 24, TOP |
     * RIGHT in MIDP, so its top-right corner sits at (width - 20, 20).
     */
    public static void drawFront(Graphics g) {
        g.drawImage(Background.sun, GameCanvas.wdith - 20, 20, 24);
        g.drawImage(layerImages[2], positions[2], 100, 0);
        g.drawImage(layerImages[2], positions[3], 20, 0);
        g.drawImage(layerImages[1], positions[1], offsets[1], 0);
        g.drawImage(Background.cloud, scrollX, 20, 0);
        g.drawImage(Background.cloud, scrollY, 50, 0);
        g.drawImage(layerImages[0], positions[0], offsets[0], 0);
    }

    /**
     * Draws the icon image, then layers 2, 1 and 0 at their stored offsets, so layer 0 ends on
     * top. Only the first copy of layer 2 is drawn here.
     */
    public static void drawBack(Graphics g) {
        g.drawImage(frontImage, 30, 40, 0);
        for (int i = 2; i >= 0; --i) {
            g.drawImage(layerImages[i], positions[i], offsets[i], 0);
        }
    }
}
