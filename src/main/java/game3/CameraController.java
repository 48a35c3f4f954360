/*
 * Moves one battle camera whose position lives in static fields, so every instance and applyOffset
 * share it. Each follow method stores a mode byte and what to follow: a Bullet, an entity index or
 * a focus point. updateCamera runs once per frame. It saves the old position in lastX/lastY and
 * eases toward the point the mode picks, using moveCamera. It then adds the shake offset for
 * shakeType and clamps the camera to the map, except in mode 5. Mode 0 eases nothing and instead
 * applies pendingDx/pendingDy once. applyOffset then shifts a Graphics by the negated position, so
 * world coordinates draw relative to the camera.
 */
package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Camera controller for battle scene.
 * Handles follow targets, screen shake, smooth movement, and scroll limits.
 */
public final class CameraController {
    /**
     * Chooses the rule in updateCamera's switch, which has cases for 0 to 8. Any other value
     * leaves the camera unmoved apart from shake and clamping.
     */
    public static byte mode;
    /**
     * 0 means no shake. 1 and 2 add a random jitter each frame, with bounds 5 and 20. 3 is the
     * decaying vertical shake. updateCamera resets it to 0 when the shake ends.
     */
    public static int shakeType;
    public static int cameraX;
    public static int cameraY;
    /**
     * Camera position before the current updateCamera call. lastY is also set to the clamped
     * bottom position when the bottom clamp fires.
     */
    public static int lastX;
    public static int lastY;
    /**
     * One-shot offsets added only in mode 0, then zeroed, so each value moves the camera once.
     */
    public static int pendingDx;
    public static int pendingDy;
    /**
     * Camera top-left that puts the focusOn point at screen center. Modes 4 and 5 ease toward it.
     */
    private int focusX;
    private int focusY;
    private int entityIndex;
    /**
     * Bullet whose path position at pathStep is followed in modes 2, 6 and 7. Mode 8 takes only
     * its y from it.
     */
    private Bullet target;
    /**
     * Frames elapsed in the current shake. shakeAmplitude is the type-3 offset, starting at 20.
     */
    private int shakeTimer;
    private int shakeAmplitude;
    
    public CameraController() {
        this.shakeTimer = 0;
        this.shakeAmplitude = 20;
        // Only the shared lastX, lastY and shakeType are reset here. cameraX, cameraY and mode
        // keep whatever earlier code left in them.
        CameraController.lastX = 0;
        CameraController.lastY = 0;
        CameraController.shakeType = 0;
    }
    
    /**
     * Applies camera position as translation to a graphics context.
     */
    public static void applyOffset(final Graphics graphics) {
        // translate adds to the graphics' existing translation, so calling this twice shifts by
        // twice the camera position.
        graphics.translate(-CameraController.cameraX, -CameraController.cameraY);
    }
    
    /**
     * Each axis moves by the gap shifted right by shift: 1 halves it, 3 takes an eighth. Camera
     * 100, target 20, shift 2 moves by 20 to 80. Because >> rounds down, a camera below its target
     * always steps at least 1. From above it can stop up to 2^shift - 1 px short: camera 3, target
     * 0, shift 2 stays at 3.
     */
    private static void moveCamera(final int targetX, final int targetY, final int shift) {
        if (CameraController.cameraX != targetX) {
            CameraController.cameraX -= CameraController.cameraX - targetX >> shift;
        }
        if (CameraController.cameraY != targetY) {
            CameraController.cameraY -= CameraController.cameraY - targetY >> shift;
        }
    }
    
    public final void focusOn(final int x, final int y) {
        CameraController.mode = 4;
        // The screen half-size is subtracted so the point lands at center. For x 200 and width
        // 240, focusX is 80.
        this.focusX = x - GameCanvas.width / 2;
        this.focusY = y - GameCanvas.height / 2;
    }
    
    public final void followActorFast(final Bullet target) {
        CameraController.mode = 7;
        this.target = target;
    }
    
    public final void followActorSmooth(final Bullet target) {
        CameraController.mode = 6;
        this.target = target;
    }
    
    public final void followEntity(final int entityIndex) {
        CameraController.mode = 1;
        this.entityIndex = entityIndex;
    }
    
    public final void followPlayer(final Bullet target) {
        CameraController.mode = 8;
        this.target = target;
    }
    
    public final void followTarget(final Bullet target) {
        CameraController.mode = 2;
        this.target = target;
    }
    
    /**
     * Main camera update method. Handles follow modes, shake, and scroll limits.
     */
    public final void updateCamera() {
        // Taken before any movement, so lastX/lastY show where this frame started.
        CameraController.lastX = CameraController.cameraX;
        CameraController.lastY = CameraController.cameraY;
        final byte mode = CameraController.mode;
        // The loop body always runs exactly once. Each break inside a case leaves only the switch,
        // and the break after the switch ends the loop.
        while (true) {
            switch (mode) {
                case 1: {
                    // A null slot leaves the camera where it is for this frame.
                    if (PlayerRoster.entities[this.entityIndex] != null) {
                        final int facing = PlayerRoster.entities[this.entityIndex].facing;
                        int targetX;
                        // Facing 0 centers a point 40 px left of the entity, and facing 2 a point
                        // 40 px right of it. Any other facing aims at x 0. Example: posX 300,
                        // width 240, facing 0 gives 300 - 40 - 120 = 140.
                        if (facing != 0) {
                            if (facing != 2) {
                                targetX = 0;
                            }
                            else {
                                targetX = PlayerRoster.entities[this.entityIndex].posX + 40 - GameCanvas.width / 2;
                            }
                        }
                        else {
                            targetX = PlayerRoster.entities[this.entityIndex].posX - 40 - GameCanvas.width / 2;
                        }
                        // The extra -12 puts the entity 12 px below screen center. Shift 3 closes
                        // an eighth of the gap per frame.
                        moveCamera(targetX, PlayerRoster.entities[this.entityIndex].posY - GameCanvas.height / 2 - 12, 3);
                        break;
                    }
                    break;
                }
                case 8: {
                    // x follows the current player while y follows the target's path, with a
                    // quarter of the gap per frame.
                    moveCamera(PlayerRoster.getCurrentPlayer().posX - GameCanvas.width / 2, this.target.yPath[this.target.pathStep] - GameCanvas.height / 2, 2);
                    break;
                }
                case 7: {
                    // Subtracting height/3 places the target one third of the way down the screen.
                    // Modes 7 and 6 compute the same target and both use shift 1.
                    moveCamera(this.target.xPath[this.target.pathStep] - GameCanvas.width / 2, this.target.yPath[this.target.pathStep] - GameCanvas.height / 3, 1);
                    break;
                }
                case 6: {
                    moveCamera(this.target.xPath[this.target.pathStep] - GameCanvas.width / 2, this.target.yPath[this.target.pathStep] - GameCanvas.height / 3, 1);
                    break;
                }
                case 5: {
                    moveCamera(this.focusX, this.focusY, 3);
                    break;
                }
                case 4: {
                    moveCamera(this.focusX, this.focusY, 2);
                    break;
                }
                case 3: {
                    // Puts the EffectList center a quarter of the width from the left edge,
                    // vertically centered.
                    moveCamera(EffectList.centerX - GameCanvas.width / 4, EffectList.centerY - GameCanvas.height / 2, 2);
                    break;
                }
                case 2: {
                    // The camera stays still only when a type-37 bullet points straight up (angle
                    // -90 or 270) and its y is -300 or less. Otherwise type 37 is chased at half
                    // the gap and other types at a quarter.
                    if (this.target.bulletType != 37 || ((this.target.angle != -90 && this.target.angle != 270) || this.target.yPath[this.target.pathStep] > -300)) {
                        final int targetX = this.target.xPath[this.target.pathStep] - GameCanvas.width / 2;
                        final int targetY = this.target.yPath[this.target.pathStep] - GameCanvas.height / 2;
                        if (this.target.bulletType != 37) {
                            moveCamera(targetX, targetY, 2);
                            break;
                        }
                        moveCamera(targetX, targetY, 1);
                        break;
                    }
                    break;
                }
                case 0: {
                    // Each pending value is added once and then zeroed, so a pending offset acts
                    // for a single frame.
                    CameraController.cameraX += CameraController.pendingDx;
                    if (CameraController.pendingDx != 0) {
                        CameraController.pendingDx = 0;
                    }
                    CameraController.cameraY += CameraController.pendingDy;
                    if (CameraController.pendingDy != 0) {
                        CameraController.pendingDy = 0;
                        break;
                    }
                    break;
                }
            }
            break;
        }
        // Shake is added after the follow step, so the next frame's moveCamera starts from the
        // shaken position. The clamp below still applies to the shaken value.
        if (CameraController.shakeType != 0) {
            if (CameraController.shakeType == 1) {
                CameraController.cameraX += GameUtil.randomRange(-5, 5);
                CameraController.cameraY += GameUtil.randomRange(-5, 5);
            }
            else if (CameraController.shakeType == 2) {
                CameraController.cameraX += GameUtil.randomRange(-20, 20);
                CameraController.cameraY += GameUtil.randomRange(-20, 20);
            }
            else if (CameraController.shakeType == 3) {
                // Type 3 shakes vertically. It goes up by the amplitude on even ticks and down on
                // odd ones, and the amplitude drops by 1 every other frame, down to 0.
                if (GameCanvas.gameTick % 2 == 0) {
                    CameraController.cameraY += this.shakeAmplitude;
                }
                else {
                    CameraController.cameraY -= this.shakeAmplitude;
                }
                if (this.shakeTimer % 2 == 0) {
                    --this.shakeAmplitude;
                }
                if (this.shakeAmplitude < 0) {
                    this.shakeAmplitude = 0;
                }
            }
            // Types 1 and 2 end after 11 frames and type 3 after 31. For type 3, shakeTimer is
            // even on 16 of those frames, so the amplitude falls from 20 to 4 before the reset
            // puts it back at 20.
            ++this.shakeTimer;
            if (this.shakeTimer > ( (CameraController.shakeType==3)?30:10 )) {
                this.shakeAmplitude = 20;
                CameraController.shakeType = 0;
                this.shakeTimer = 0;
            }
        }
        // Mode 5 skips all clamping, so the camera may leave the map there.
        if (CameraController.mode != 5) {
            final int mapHeight = BattleManager.mapHeight;
            final int mapWidth = BattleManager.mapWidth;
            // The top limit is -1000, which allows up to 1000 px above the map's top edge.
            if (CameraController.cameraY < -1000) {
                CameraController.cameraY = -1000;
            }
            // The bottom clamp runs after the top one. If the map is shorter than the screen, the
            // bottom clamp wins, even below -1000.
            if (CameraController.cameraY > mapHeight - GameCanvas.height) {
                CameraController.lastY = (CameraController.cameraY = mapHeight - GameCanvas.height);
            }
            // Same order on x: when the map is narrower than the screen, the right clamp runs last
            // and leaves x negative. A map 200 wide on a screen 240 wide gives -40.
            if (CameraController.cameraX < 0) {
                CameraController.cameraX = 0;
            }
            if (CameraController.cameraX > mapWidth - GameCanvas.width) {
                CameraController.cameraX = mapWidth - GameCanvas.width;
            }
        }
    }
}
