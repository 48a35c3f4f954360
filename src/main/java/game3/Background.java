package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The sky and ground behind the menus (statics), and behind a battle (one instance per match,
 * made by BattleManager.reset, which draws the terrain too). The images are loaded by
 * GameCanvas.loadContent; any left null is not drawn.
 */
public final class Background {
    public static Image splashFrames;
    public static Image ballImage;
    public static Image cloudImage;
    public static Image sunImage;
    public static Image rockImage;
    public static Image ropeImage;
    public static Image pillarImage;
    public static Image bannerImage;
    public static Image colaImage;
    /** 2 puts snow over the battle, 10 a sky whose height depends on the map. */
    public static int backgroundType;
    /** y of the ground line on the menu screens. */
    public static int groundY = GameCanvas.height - 30;
    private static final int SKY_COLOR = 0x77D2FF;
    private static final int GROUND_COLOR = 0x5C9E31;

    public static void reset() {
        backgroundType = 0;
        groundY = GameCanvas.height - 30;
    }

    public static void draw(Graphics g) {
        drawBack(g);
        drawFront(g);
    }

    public static void drawBack(Graphics g) {
        g.setColor(SKY_COLOR);
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        g.drawImage(sunImage, GameCanvas.width - 20, 20, 24);
    }

    public static void drawFront(Graphics g) {
        g.setColor(GROUND_COLOR);
        g.fillRect(0, groundY, GameCanvas.width, GameCanvas.height - groundY);
    }

    /**
     * Draws an overlay image over the whole view, at the camera's position.
     */
    public static void draw(Image overlay, Graphics g) {
        g.drawImage(overlay, CameraController.cameraX, CameraController.cameraY, 0);
    }

    /**
     * In world coordinates: the sky over the view, then the terrain.
     */
    public void drawMap(Graphics g) {
        g.setColor(SKY_COLOR);
        g.fillRect(CameraController.cameraX, CameraController.cameraY, GameCanvas.width, GameCanvas.height);
        g.drawImage(BattleManager.getTerrain(), 0, 0, 0);
    }
}
