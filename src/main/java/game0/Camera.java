/*
 * Computes the world-to-screen scroll position once per update from a follow mode held in static
 * mode, then adds optional shake and clamps the result to the map. Setter methods pick the mode
 * and store a focus point, a followed sprite or a registry index. update eases cameraX and cameraY
 * toward the chosen target through smoothMove. Other code reads the static cameraX and cameraY,
 * and applyOffset translates a Graphics so world coordinates land on screen. Because mode,
 * shakeMode and the coordinates are static, every Camera instance shares them, while the shake
 * timer and amplitude belong to each instance.
 */
package game0;

public final class Camera {

    private int focusX;
    private int focusY;
    /**
     * Index into EntityRegistry.objects, used only in mode 1.
     */
    private int targetIndex;
    /**
     * Followed projectile for modes 2, 6, 7 and 8; each update reads its path arrays at pathStep.
     */
    private Bullet sprite;
    private int shakeTimer = 0;
    private int shakeAmount = 20;
    /**
     * Selects the branch taken in update; the setters store 1, 2, 4, 6, 7 or 8, and mode 0 only
     * applies the queued offsets.
     */
    public static byte mode;
    public static int shakeMode;
    public static int cameraX, cameraY;
    public static int lastCameraX, lastCameraY;
    /**
     * One-shot displacement that mode 0 applies once and then resets to zero.
     */
    public static int offsetX, offsetY;

    /**
     * Moves each axis by the gap shifted right by speed, so speed 1 covers half the gap per call
     * and speed 2 a quarter; from cameraX 100 toward 0 at speed 2 the step is 25, giving 75. The
     * arithmetic shift rounds toward negative infinity, so a gap of 3 at speed 2 gives a step of 0
     * while a gap of -3 gives -1.
     */
    private static void smoothMove(int tx, int ty, int speed) {
        if (cameraX != tx) cameraX -= (cameraX - tx) >> speed;
        if (cameraY != ty) cameraY -= (cameraY - ty) >> speed;
    }

    /**
     * Subtracting the camera position lets callers draw in world coordinates.
     */
    public static void applyOffset(javax.microedition.lcdui.Graphics g) { g.translate(-cameraX, -cameraY); }

    public Camera() { shakeMode = 0; lastCameraX = lastCameraY = 0; }

    public final void setFocus(int x, int y) {
        // Subtracting half the screen size stores the top-left corner that centres the given
        // point.
        mode = 4; focusX = x - (GameCanvas.wdith / 2); focusY = y - (GameCanvas.hieght / 2);
    }

    public final void followSprite(Bullet p) { mode = 7; sprite = p; }
    public final void followSpriteAlt(Bullet p) { mode = 6; sprite = p; }
    public final void followSpriteFast(Bullet p) { mode = 8; sprite = p; }
    public final void followIndex(int idx) { mode = 1; targetIndex = idx; }

    public final void followTarget(Bullet bullet) {
        mode = 2;
        this.sprite = bullet;
    }

    public final void update() {
        // Saved before the mode branch so that mode 0 builds on the previous position.
        lastCameraX = cameraX; lastCameraY = cameraY;

        switch (mode) {
            case 0:
                cameraX = lastCameraX + offsetX;
                if (offsetX != 0) offsetX = 0;
                cameraY = lastCameraY + offsetY;
                if (offsetY != 0) offsetY = 0;
                break;

            case 1: {
                Player player = EntityRegistry.objects[targetIndex];
                if (player != null) {
                    int viewX = 0;
                    // Looks 40 pixels ahead in the facing direction and keeps the player 12 pixels
                    // above the vertical centre.
                    if (player.facing == 0)       viewX = player.posX - 40 - (GameCanvas.wdith / 2);
                    else if (player.facing == 2)  viewX = player.posX + 40 - (GameCanvas.wdith / 2);
                    smoothMove(viewX, player.posY - (GameCanvas.hieght / 2) - 12, 3);
                }
                break;
            }

            case 2: {
                Bullet s = sprite;
                // For a type-37 projectile travelling straight up, following stops once its path y
                // reaches -300 or above; otherwise the camera eases to centre it, twice as fast
                // for type 37.
                if (s.bulletType != 37 || (s.angle != -90 && s.angle != 270) || s.pathY[s.pathStep] > -300) {
                    int toX = s.pathX[s.pathStep] - (GameCanvas.wdith / 2);
                    int toY = s.pathY[s.pathStep] - (GameCanvas.hieght / 2);
                    smoothMove(toX, toY, sprite.bulletType == 37 ? 1 : 2);
                }
                break;
            }

            case 3:
                // Places the GameState2 focus a quarter of the screen width from the left edge,
                // centred vertically.
                smoothMove(GameState2.focusX - (GameCanvas.wdith / 4), GameState2.focusY - (GameCanvas.hieght / 2), 2);
                break;

            case 4: smoothMove(focusX, focusY, 2); break;
            case 5: smoothMove(focusX, focusY, 3); break;

            case 6: {
                Bullet s = sprite;
                // Keeps the projectile a third of the screen height from the top, closing half the
                // gap per tick.
                smoothMove(s.pathX[s.pathStep] - (GameCanvas.wdith / 2), s.pathY[s.pathStep] - (GameCanvas.hieght / 3), 1);
                break;
            }

            case 7: {
                Bullet s = sprite;
                smoothMove(s.pathX[s.pathStep] - (GameCanvas.wdith / 2), s.pathY[s.pathStep] - (GameCanvas.hieght / 3), 1);
                break;
            }

            case 8: {
                Player local = EntityRegistry.getLocalPlayer();
                int toX = local.posX - (GameCanvas.wdith / 2);
                // The horizontal position follows the local player, while the vertical position
                // follows the projectile's path.
                smoothMove(toX, sprite.pathY[sprite.pathStep] - (GameCanvas.hieght / 2), 2);
                break;
            }
        }

        // --- Shake logic ---
        if (shakeMode != 0) {
            // Modes 1 and 2 add a random jitter each tick, within 5 or 20 pixels per axis.
            if (shakeMode == 1) {
                cameraX += GameUtil.randomRange(-5, 5);
                cameraY += GameUtil.randomRange(-5, 5);
            } else if (shakeMode == 2) {
                cameraX += GameUtil.randomRange(-20, 20);
                cameraY += GameUtil.randomRange(-20, 20);
            } else if (shakeMode == 3) {
                // Mode 3 bounces vertically on alternate game ticks, with an amplitude that starts
                // at 20 and drops by one every second shake tick.
                if ((GameCanvas.gameTick % 2) == 0) cameraY += shakeAmount;
                else cameraY -= shakeAmount;
                if ((shakeTimer % 2) == 0) shakeAmount--;
                if (shakeAmount < 0) shakeAmount = 0;
            }
            shakeTimer++;
            // A shake lasts 11 ticks, or 31 in mode 3, then the timer and amplitude reset for the
            // next shake.
            if (shakeTimer > (shakeMode == 3 ? 30 : 10)) {
                shakeMode = 0;
                shakeTimer = 0;
                shakeAmount = 20;
            }
        }

        // --- Clamp camera bounds ---
        if (mode != 5) {
            // Mode 5 skips clamping; other modes allow the view up to 1000 pixels above the map
            // top, but not past its bottom, left or right edge.
            int worldHeight = Level.mapHeight;
            int worldWidth  = Level.mapWidth;
            if (cameraY < -1000) cameraY = -1000;
            // Also rewrites lastCameraY, so the saved previous position matches the clamped one.
            if (cameraY > worldHeight - GameCanvas.hieght) lastCameraY = cameraY = worldHeight - GameCanvas.hieght;
            if (cameraX < 0) cameraX = 0;
            // This check runs after the left-edge check, so a map narrower than the screen leaves
            // cameraX negative: a width of 200 on a 240-pixel screen gives -40.
            if (cameraX > worldWidth - GameCanvas.wdith) cameraX = worldWidth - GameCanvas.wdith;
        }
    }
}
