/*
 * Moves one projectile along a precomputed list of screen points, one point per update call, and
 * resolves its impact when the list runs out, when it leaves the map or when a type-specific rule
 * fires early. The constructor takes the bullet type and the projectile manager's variant and from
 * them picks an image and a set of behaviour flags. update reads those flags each tick to spawn
 * particles, change the animation frame and call onHit, and render draws whatever image, sprite
 * sheet or coloured beam init chose. onHit reacts to units under the impact point, marks the map,
 * spawns impact effects and, for every type except 15, reports back through the projectile
 * manager's notifyMove. The images, windX/windY and nextId are static, so all bullets share them.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
    /**
     * Current position; each update first copies it from xPath/yPath at pathStep, and some types
     * then offset it for that tick.
     */
    private int x, y;
    /**
     * Written only just before the off-map notifyMove in update; the other notifyMove calls pass
     * whatever these hold at that moment, which is zero until then.
     */
    private int lastX, lastY;

    /**
     * Heading in degrees, set only for type 37 in update and compared there against -90, 270 and
     * 90 to choose facing.
     */
    public int angle;
    private int offsetX, offsetY, moveX, moveY;
    /**
     * Index of the path point used by the next update; it only advances while below the last
     * index, and update clamps it there if it is ever larger.
     */
    public int pathStep = 0;
    /**
     * Frame passed to the sprite drawers; updateFrame, the type-48 point animation and the
     * spinning heading all overwrite it.
     */
    private int frame;
    /**
     * Type-48 animation: each path point reached adds 4 to frameBase, and for 3 updates the frame
     * shown is frameIndex + frameBase, after which it drops back to frameBase.
     */
    private int frameBase;
    private int frameTimer;
    private boolean frameActive;
    private int frameIndex;
    public byte bulletType;
    /**
     * Counter used by several types: stuck-delay ticks for 28, fall ticks for 30, tile-collision
     * ticks for 25, and elapsed updates for the timed types 17 and 19.
     */
    private int timer;
    /**
     * Updates since a type-15 beam started; update requests hits at 5 and 8 and sends the final
     * notify at 26, and render narrows the beam at 15, 17, 20 and 23.
     */
    private int fallCount;
    /**
     * False only for type 15. render then draws the vertical beam when no image or sprite was
     * chosen.
     */
    private boolean active = true;
    /**
     * Turning point of the type-49 trail: init sets it to the highest path point (smallest y), and
     * update may move it to the second-to-last point.
     */
    private int hitX, hitY;
    /**
     * Type-15 hit request, consumed and cleared by the next update.
     */
    private boolean pendingHit;
    private int pathIndex;
    /**
     * When set, render draws nothing for this bullet.
     */
    private boolean finished;
    /**
     * Set by setFlashMode when the bullet starts left of, or level with, the local player; the
     * sprite frame then steps backwards instead of forwards.
     */
    private boolean pendingFrame;
    /**
     * Second phase of the type-49 trail: false while the trail grows from the start point, true
     * once it grows from hitX/hitY.
     */
    private boolean reversed;
    /**
     * Turns on the type-49 trail in render; update sets it after 10 ticks spent at the
     * second-to-last point.
     */
    private boolean showTrail;

    private Image altImage;
    private SpriteSheet sprite;

    /**
     * Parallel path arrays; init reads index 0, so both must be non-empty and at least as long as
     * each other.
     */
    public short[] xPath, yPath;

    /**
     * When non-null this wins over sprite and altImage in render and is drawn rotated by rotation.
     */
    private Image frameImage;
    /**
     * emitting puts particle 0, and emittingSecond particle 1, at the bullet every fourth update
     * through sendPosition.
     */
    private boolean emitting;
    private boolean emittingSecond;
    /**
     * Adds particle 21 at a random offset of up to 7 pixels each update, plus one at the midpoint
     * of long steps.
     */
    private boolean flashing;
    /**
     * Advance the sprite frame forwards each update; if this is false and pendingFrame is set, the
     * frame steps backwards instead.
     */
    private boolean visible;
    /**
     * Derive frame and rotation from the direction of the last step.
     */
    private boolean spinning;
    /**
     * Type 28 after reaching its last point: tickDelayed fires onHit on the 20th update after
     * that.
     */
    private boolean stuck;
    /**
     * Types 14 and 40 draw a pulsing pair of particles through spin each update.
     */
    private boolean spinRequested;
    /**
     * Re-evaluate facing against the local player's x each update.
     */
    private boolean homing;
    /**
     * Emit particle 1 at the bullet each update.
     */
    private boolean explosive;
    /**
     * Set once GameMap.checkTile succeeds, so the tile check runs at most until it first succeeds.
     */
    private boolean inHole;
    /**
     * Set at the path end or at the timed limit; onHit then adds the extra heal or trail effect
     * for type 26 or 17, and resetFlags clears them.
     */
    private boolean waitingA;
    private boolean waitingB;
    /**
     * Number of one-pixel lines side by side that make up the type-49 trail.
     */
    private int segments = 10;
    /**
     * Trail colour for type 49 outside variant 1, read from the bullet's slice image in init.
     */
    private int fixedColor;
    private int tickCount;

    /**
     * spin state: angleSpread moves by spreadStep (4 on the first call, 2 afterwards) and
     * swapDirection reverses that every 3 calls.
     */
    private int angleSpread;
    private int spreadStep = 4;
    private int toggleCount;
    private boolean swapDirection;

    /**
     * Slice index passed to GameCanvas.cutImageFromSlices and used as the tile row in render; only
     * the five-argument constructor sets it before init, the others leave it 0.
     */
    private int bulletIndex;
    /**
     * Facing passed to SpriteSheet.drawFrame: 0 or 2 from updateFacing, 0 or 3 for type 37.
     */
    private int facing;
    /**
     * Heading in degrees used by GameCanvas.drawRotated.
     */
    private int rotation;

    /**
     * Per-tick growth of the type-49 trail in render; update halts type 49 at its second-to-last
     * point only when both are non-zero.
     */
    public static int windX, windY;
    /**
     * Counts calls to sendPosition so it emits one particle per four calls.
     */
    private int delayCounter;

    /**
     * Shooter index into PlayerRegistry.entities, used when types 5 and 36 move the shooter and
     * when type 45 draws from the shooter.
     */
    private byte direction;

    /**
     * Type-48 checkpoints built by buildPositions; update reaches them in order through pathIndex.
     */
    private Vector pathPoints;
    /**
     * Set when the bullet lands exactly on Unit.windX/windY; render then loops noEffectImage over
     * the bullet.
     */
    private boolean reachedFlag;
    /**
     * Adds particle 8 every tenth game tick.
     */
    private boolean sinking;
    /**
     * Adds particle 19 near the bullet each update, and at the midpoint of steps of 10 pixels or
     * more.
     */
    private boolean smoking;

    private static Image bombImage;
    private static Image specialBulletImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image chuoiImage;
    private static Image gaBullImage;
    public static Image rocketImage;
    private static Image eggImage;
    private static Image egg2Image;
    private static Image mouseBulletImage;
    private static Image meteorImage;
    private static Image danImage;
    private static Image missileImage;
    private static Image khoangImage;
    private static Image daodatImage;
    private static Image daodat2Image;
    private static Image starImage;
    public static Image gunIcon;
    private static Image bigMissileImage;
    private static Image laserImage;
    private static Image cannonImage;
    private static Image chatlongImage;
    private static Image boomerangImage;

    private static Image noEffectImage;
    private static Image acidImage;

    public static byte[] buffer;
    /**
     * Id given to each map object that a web impact creates; it starts at 200 and goes up by one
     * per object.
     */
    public static int nextId;
    /**
     * Cycles 0..4 to pick a 32-pixel row of noEffectImage.
     */
    private int animFrame;

    static {
        // Loads every shared bullet image once, when the class is first used. Only the two images
        // loaded directly are inside the try, so if either fails to load, class setup still
        // finishes and that image stays null.
        final DataPack pack = new DataPack("/item/item");

        bombImage = pack.getImage("bomb.png");
        specialBulletImage = pack.getImage("specialbullet.png");
        grenadeImage = pack.getImage("grenade.png");

        webImage = pack.getImage("web.png");

        chuoiImage = pack.getImage("chuoi2.png");
        gaBullImage = pack.getImage("gaBull2.png");

        rocketImage = pack.getImage("rocket2.png");


        eggImage = pack.getImage("trungvang.png");
        egg2Image = pack.getImage("trung2.png");


        mouseBulletImage = pack.getImage("chuotBull.png");
        meteorImage = pack.getImage("thienthach.png");
        danImage = pack.getImage("dan.png");
        missileImage = pack.getImage("13Missile.png");
        khoangImage = pack.getImage("khoang.png");
        daodatImage = pack.getImage("daodat.png");
        daodat2Image = pack.getImage("daodat2.png");
        starImage = pack.getImage("saobang.png");
        gunIcon = pack.getImage("gunIcon.png");
        bigMissileImage = pack.getImage("bigMissile.png");
        laserImage = pack.getImage("laser.png");
        cannonImage = pack.getImage("cannon.png");
        chatlongImage = pack.getImage("chatlong.png");
         boomerangImage= pack.getImage("boomerang-big.png");
        try {
			noEffectImage = Image.createImage("/effect/no.png");
			acidImage = Image.createImage("/item/axit.png");
			} catch (Exception e) {
		}
		buffer = null;
		nextId = 200;
    }

    /**
     * bulletIndex keeps its default of 0, so slice-based types cut slice 0.
     */
    public Bullet(byte bulletType, short[] targetX, short[] targetY, byte shooterDir) {
        init(bulletType, targetX, targetY, shooterDir);
    }
    /**
     * bulletIndex is stored before init because init cuts the slice images with it.
     */
    public Bullet(byte bulletType, short[] targetX, short[] targetY, byte shooter, int bulletIndex) {
        this.bulletIndex = bulletIndex;
        init(bulletType, targetX, targetY, shooter);
    }
    /**
     * buildPositions must run after init because it checks bulletType; type 48 needs this
     * constructor, since update reads pathPoints for that type.
     */
    public Bullet(byte bulletType, short[] targetX, short[] targetY, byte shooter, short[] pointsX, short[] pointsY) {
        init(bulletType, targetX, targetY, shooter);
        buildPositions(pointsX, pointsY);
    }

    /**
     * Translates a compact code into a bullet type for the switch in init, for example 3 to 9 and
     * 15 to 37. Codes not listed, including 0 and 11 to 13, give type 0.
     */
    public static byte mapBulletType(byte value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 9;
            case 4:
                return 10;
            case 5:
                return 11;
            case 6:
                return 19;
            case 7:
                return 21;
            case 15:
                return 37;
            case 14:
                return 33;
            case 8:
                return 17;
            case 9:
                return 49;
            case 10:
                return 48;
        }
        return 0;
    }

    /**
     * Returns the first point whose y is smallest, the highest on screen, since y grows downward.
     * Example: y {300,120,150,120} gives minY 120, found first at index 1. For non-empty arrays
     * some index always matches, so the null return is not reached.
     */
    private static int[] findLowest(short[] x, short[] y) {
        short minY = y[0];
        for (int i = 1; i < y.length; i++) {
            if (y[i] < minY) minY = y[i];
        }
        int idx = 0;
        while (idx < y.length) {
            if (y[idx] == minY) return new int[]{x[idx], y[idx]};
            idx++;
        }
        return null;
    }

    /**
     * Sets the start position and, by type, the image and flags that update and render act on;
     * then it fires creation-time effects and touches shared player and session state. Types with
     * no case keep every flag false.
     */
    private void init(byte bulletType, short[] targetX, short[] targetY, byte shooterDir) {
        this.bulletType = bulletType;
        this.direction = shooterDir;
        xPath = targetX;
        yPath = targetY;
        // Start at the first path point; setFlashMode and updateFacing below compare this x with
        // the local player, so it must be set first.
        x = targetX[0];
        y = targetY[0];
        frameImage = null;
        // The variant picks between two art sets, and for some types between two behaviours; only
        // 0 and 1 are handled.
        byte variant = GameData. projectileManager.variant;
        System.out.println("BulletId:" + bulletType);
        switch (bulletType) {
            case 1:
                frameImage = GameCanvas.cutImageFromSlices(1, bulletIndex);
                spinning = true;
                emitting = true;
                break;

            case 2:
                if (variant == 0) {
                    sprite = new SpriteSheet(2, 16, 16);
                    sprite.frameCount = 2;
                    visible = true;
                }

                if (variant == 1) {
                    sprite = new SpriteSheet(2, 16, 16);
                    sprite.frameCount = 2;
                    visible = true;
                }

                break;

            case 3:
                sprite = new SpriteSheet(bombImage, 24, 24);
                visible = true;
                emittingSecond = true;
                break;

            case 4:
            case 16:
                sprite = new SpriteSheet(specialBulletImage, 32, 32);
                emitting = true;
                visible = true;
                break;

            case 5:
            case 36:
                sprite = new SpriteSheet(specialBulletImage, 32, 32);
                // Types 5 and 36 emit trail particles only while the local player has not moved.
                if (!PlayerRegistry.getLocalEntity().moved) emitting = true;
                break;

            case 6:
                sprite = new SpriteSheet(5, 20, 20);
                sprite.frameCount = 4;
                visible = true;
                break;

            case 7:
            case 31:
                sprite = new SpriteSheet(grenadeImage, 8);
                setFlashMode();
                emitting = true;
                break;

            case 8:
            case 56:
                sprite = new SpriteSheet(webImage, 12, 12);
                setFlashMode();
                emitting = true;
                break;

            case 9:
                if (variant == 0) {
                    Image sheet = GameCanvas.cutImageFromSlices(3, bulletIndex);
                    sprite = new SpriteSheet(sheet, 4);
                }

                if (variant == 1) {
                    sprite = new SpriteSheet(chuoiImage, 4);
                }

                updateFacing();
                visible = true;
                break;

            case 10:
                if (variant == 0) {
                    frameImage = GameCanvas.cutImageFromSlices(4, bulletIndex);
                    spinning = true;
                }

                if (variant == 1) {
                    frameImage = GameCanvas.cutImageFromSlices(4, bulletIndex);
                    spinning = true;
                    flashing = true;
                }

                break;

            case 11:
                if (variant == 0) {
                    sprite = new SpriteSheet(5, 20, 20);
                    sprite.frameCount = 4;
                    emittingSecond = true;
                    visible = true;
                }

                if (variant == 1) {
                    // Row 0 is forced so render's drawTile reads the first row of the shared
                    // bullet sheet.
                    bulletIndex = 0;
                    sprite = new SpriteSheet(danImage, 18, 18);
                    emitting = true;
                    visible = true;
                }

                break;

            case 12:
                sprite = new SpriteSheet(5, 20, 20);
                sprite.frameCount = 4;
                emittingSecond = true;
                visible = true;
                break;

            case 13:
                explosive = true;
                break;

            case 14:
            case 40:
                spinRequested = true;
                break;

            case 15:
                // Type 15 has no image: clearing active makes render draw the beam, and pendingHit
                // makes the first update call onHit.
                active = false;
                pendingHit = true;
                break;

            case 18:
            case 17:
                if (variant == 0) {
                    Image sheet = GameCanvas.cutImageFromSlices(8, bulletIndex);
                    sprite = new SpriteSheet(sheet, 8);
                }

                if (variant == 1) {
                    Image sheet = GameCanvas.cutImageFromSlices(8, bulletIndex);
                    sprite = new SpriteSheet(sheet, 8);
                    flashing = true;
                }

                visible = true;
                homing = true;
                break;

            case 22:
                sprite = new SpriteSheet(mouseBulletImage, 25, 13);
                visible = true;
                homing = true;
                break;

            case 33:
            case 27:
            case 26:
                frameImage = rocketImage;
                spinning = true;
                emitting = true;
                break;

            case 19:
                if (variant == 0) {
                    frameImage = GameCanvas.cutImageFromSlices(6, bulletIndex);
                }

                if (variant == 1) {
                    frameImage = gaBullImage;
                    sinking = true;
                    smoking = true;
                }

                spinning = true;
                break;

            case 20:
                if (variant == 0) {
                    sprite = new SpriteSheet(eggImage, 12, 11);
                }

                if (variant == 1) {
                    sprite = new SpriteSheet(egg2Image, 20, 20);
                }

                visible = true;
                break;

            case 21:
                if (variant == 0) {
                    Image sheet = GameCanvas.cutImageFromSlices(7, bulletIndex);
                    sprite = new SpriteSheet(sheet, 4);
                    visible = true;
                }

                if (variant == 1) {
                    sprite = new SpriteSheet(boomerangImage, 4);
                    visible = true;
                    flashing = true;
                }

                break;

            case 23:
                sprite = new SpriteSheet(starImage, 15, 15);
                visible = true;
                spinning = true;
                break;

            case 24:
                sprite = new SpriteSheet(meteorImage, 27, 28);
                visible = true;
                break;

            case 25:
                sprite = new SpriteSheet(daodatImage, 16, 16);
                visible = true;
                break;

            case 52:
                sprite = new SpriteSheet(daodat2Image, 24, 24);
                visible = true;
                break;

            case 30:
                sprite = new SpriteSheet(khoangImage, 32, 32);
                visible = true;
                break;

            case 32:
            case 41:
                altImage = null;
                emitting = true;
                break;

            case 37:
                sprite = new SpriteSheet(bigMissileImage, 18, 39);
                visible = true;
                break;

            case 0:
                if (variant == 0) {
                    altImage = GameCanvas.cutImageFromSlices(0, bulletIndex);
                    smoking = true;
                    sprite = null;
                }

                if (variant == 1) {
                    flashing = true;
                    sprite = new SpriteSheet(cannonImage, 14, 14);
                    visible = true;
                    altImage = null;
                }

                break;

            case 28:
                sprite = new SpriteSheet(missileImage, 23, 23);
                visible = false;
                break;

            case 34:
                explosive = true;
                break;

            case 29:
                frameImage = rocketImage;
                spinning = true;
                break;
			case 57:
                    explosive = true;
                    break;
            case 43:
                altImage = Unit.bombImage;
                break;
            case 44:
                sprite = new SpriteSheet(laserImage, 19, 19);
                spinning = true;
                break;
            case 47:
                sprite = new SpriteSheet(acidImage, 15, 15);
                spinning = true;
                break;
            case 48:
                sprite = new SpriteSheet(null, 14, 14);
                break;
            case 51:
            case 53:
                smoking = true;
                break;
            case 54:
                sprite = new SpriteSheet(starImage, 15, 15);
                visible = true;
                spinning = true;
                break;
            case 55:
                sprite = new SpriteSheet(chatlongImage, 20, 20);
                visible = true;
                altImage = null;
                break;
            case 49:
                new StringBuffer("[p] ID BULLET= ").append(bulletIndex);
                Image sheet = GameCanvas.cutImageFromSlices(9, bulletIndex);
                altImage = sheet;

                if (GameData. viewMode == 0) {
                    smoking = true;
                }

                // the beam colour is taken from a pixel of the bullet image
                int width = sheet.getWidth();
                int height = sheet.getHeight();
                int[] pixels = new int[width * height];
                sheet.getRGB(pixels, 0, width, 0, 0, width, height);
                // Index 5 is the sixth pixel of the top row; the image must be non-null and at
                // least 6 pixels in area.
                fixedColor = pixels[5];
                break;
        }

        // Example: a path with y {300,120,150} sets hitX/hitY to the point at index 1.
        if (bulletType == 49) {
            int[] point = findLowest(targetX, targetY);
            hitX = point[0];
            hitY = point[1];
        }

        // Each new bullet resets camera shake; only the immediate hit below, or later impacts, set
        // it again.
        Camera.shakeType = 0;

        // Types 31, 32 and 35 resolve their impact at once, at the starting point, during
        // construction; 31 and 32 also deactivate the local entity inside onHit.
        if (bulletType == 31 || bulletType == 32 || bulletType == 35) {
            onHit();
            if (PlayerRegistry.getLocalEntity().gunKind != 15) {
                Camera.shakeType = 2;
            }
        }

        // Gun kind 13 resets the local player's rest counters; with type 36 it also moves the
        // player to the path's last x and hides this bullet.
        if (PlayerRegistry.getLocalEntity().gunKind == 13) {
            PlayerRegistry.getLocalEntity().restTimer = -5;
            PlayerRegistry.getLocalEntity().restStep = 5;

            if (bulletType == 36) {
                PlayerRegistry.getLocalEntity().offset = 1;
                PlayerRegistry.getLocalEntity().index = xPath[xPath.length - 1];
                finished = true;
            }
        }

        // Gun kind 14 with type 36 moves the local player to the last x, hides the player and
        // stops this bullet drawing.
        if (PlayerRegistry.getLocalEntity().gunKind == 14 && bulletType == 36) {
            PlayerRegistry.getLocalEntity().index = xPath[xPath.length - 1];
            PlayerRegistry.getLocalEntity().hidden = true;
            finished = true;
        }

        // Launch effect at the start point: variant 1 creates an Effect except for 11 and 18;
        // otherwise it adds particle 0 except for 42 and 47.
        if (GameData. projectileManager.variant == 1) {
            if (bulletType != 11 && bulletType != 18) {
                new Effect(xPath[0], yPath[0], (byte) 0);
            }
        } else {
            if (bulletType != 42 && bulletType != 47) {
                GameData. particleSystem.addEffect(xPath[0], yPath[0], (byte) 0);
            }
        }

        if (bulletType == 45) {
            GameCanvas.specialShotActive = true;
            GameCanvas.specialShotTimer = 0;
        }
        SessionState.setIndex(1);
    }

    /**
     * Forward mode: types 3, 4 and 20 follow the global frame counter, e.g. counter 7 gives 7/2 =
     * 3 and 3 % 2 = 1; type 55 advances on even game ticks only; the rest advance every call and
     * wrap to 0 at frameCount. Reverse mode decrements, and once frame is below zero the next call
     * resets it to the last frame.
     */
    private void updateFrame(boolean reverse) {
        if (!reverse) {
            if (bulletType == 3) {
                frame = (GameData. frameCounter / 2) % 2;
            } else if (bulletType == 4) {
                frame = (GameData. frameCounter / 2) % 2;
            } else if (bulletType == 20) {
                frame = (GameData. frameCounter / 2) % 2;
            } else if (bulletType != 55 || GameCanvas. gameTick % 2 == 0) {
                frame++;
            }

            if (frame == sprite.frameCount) {
                frame = 0;
            }

        } else {
            if (frame < 0) {
                frame = sprite.frameCount - 1;
            } else if (bulletType == 4) {
                frame = (GameData. frameCounter / 2) % 2;
            } else {
                frame--;
            }
        }
    }

    /**
     * Only type 48 gets checkpoints; for other types the vector is left empty.
     */
    private void buildPositions(short[] px, short[] py) {
        pathPoints = new Vector();
        if (bulletType == 48) {
            for (int i = 0; i < px.length; i++) {
                pathPoints.addElement(new Bounds(px[i], py[i]));
            }
        }

        new StringBuffer("[p] POSTION LENGHT= ").append(pathPoints.size());
    }

    /**
     * Each of these five types has its own branch in onHit: ground hit, player hit, spark, hit-all
     * and net.
     */
    public static boolean isStickyType(int bulletType) {
        return bulletType == 4 || bulletType == 14 || bulletType == 16 || bulletType == 23 || bulletType == 28;
    }

    // Walks the line between the two points and returns the first blocked point, or null.
    public static int[] traceLine(int x1, int y1, int x2, int y2) {
        int signX, signY;
        int dx = x2 - x1;
        int dy = y2 - y1;

        if (dx < 0) signX = -1;
        else if (dx > 0) signX = 1;
        else signX = 0;

        if (dy < 0) signY = -1;
        else if (dy > 0) signY = 1;
        else signY = 0;

        // Bresenham-style walk: the axis with the larger change takes one step every iteration,
        // and the other axis moves when the error term overflows.
        int longer = Math.abs(dx);
        int shorter = Math.abs(dy);

        int dx2 = signX;
        int dy2;

        // When |dy| is at least |dx| the roles swap, and a straight step moves along y only; dy2
        // is just the sign of dy.
        if (longer <= shorter) {
            longer = Math.abs(dy);
            shorter = Math.abs(dx);

            if (dy >= 0) {
                if (dy > 0) dy2 = 1;
                else dy2 = 0;
            } else {
                dy2 = -1;
            }

            dx2 = 0;
        } else {
            dy2 = 0;
        }

        // Example (0,0) to (4,2): longer 4, shorter 2, err starts 2; the points checked are (0,0),
        // (1,1), (2,1), (3,2), (4,2), so both endpoints are tested.
        int err = longer >> 1;
        int i = 0;

        // Checks the current point before stepping; runs longer + 1 times and returns null if no
        // point is blocked.
        while (i <= longer) {
            if (GameMap.isBlocked(x1, y1)) {
                return new int[]{x1, y1};
            }

            err += shorter;
            if (err >= longer) {
                err -= longer;
                x1 += signX;
                y1 += signY;
            } else {
                x1 += dx2;
                y1 += dy2;
            }

            i++;
        }

        return null;
    }

    /**
     * Facing 0 when the bullet is right of the local player, otherwise 2; render passes it to
     * drawFrame.
     */
    private void updateFacing() {
        if (x > PlayerRegistry.getLocalEntity().x) {
            facing = 0;
        } else {
            facing = 2;
        }
    }

    /**
     * The counter reaches 4 on every fourth call, which emits the particle and starts the count
     * again.
     */
    private void sendPosition(byte particle) {
        delayCounter++;
        if (delayCounter > 3) {
            GameData. particleSystem.addEffect(x, y, particle);
            delayCounter = 0;
        }
    }

    /**
     * Timed types count updates and act when the count equals the projectile manager's timeLimit.
     */
    public static boolean isTimedType(int type) {
        return type == 17 || type == 19;
    }

    /**
     * Bullets starting right of the local player animate forwards, the others backwards.
     */
    private void setFlashMode() {
        if (x > PlayerRegistry.getLocalEntity().x) {
            visible = true;
        } else {
            pendingFrame = true;
        }
    }

    /**
     * Puts two particles mirrored across the bullet along Effects.angle at distance angleSpread;
     * the shift by 10 divides the product by 1024, and the shift by 9 in type 1 doubles that
     * distance. Starting from 0, angleSpread goes -4, -6, -8, flips, -6, -4, -2, flips, -4, so it
     * swings between -2 and -8.
     */
    private void spin(int type) {
        if (swapDirection) {
            angleSpread += spreadStep;
        } else {
            angleSpread -= spreadStep;
        }

        spreadStep = 2;
        int x1 = x + ((GameUtil.cos(Effects.angle) * angleSpread) >> 10);
        int y1 = y - ((GameUtil.sin(Effects.angle) * angleSpread) >> 10);
        int x2 = x - ((GameUtil.cos(Effects.angle) * angleSpread) >> 10);
        int y2 = y + ((GameUtil.sin(Effects.angle) * angleSpread) >> 10);

        // Type 0 uses particle 7 at both ends, every other type particle 13.
        if (type != 0) GameData. particleSystem.addEffect(x1, y1, (byte) 13);
        else GameData. particleSystem.addEffect(x1, y1, (byte) 7);

        if (type == 0) GameData. particleSystem.addEffect(x2, y2, (byte) 7);
        else GameData. particleSystem.addEffect(x2, y2, (byte) 13);

        if (type == 1) {
            x1 = x + ((GameUtil.cos(Effects.angle) * angleSpread) >> 9);
            y1 = y - ((GameUtil.sin(Effects.angle) * angleSpread) >> 9);
            x2 = x - ((GameUtil.cos(Effects.angle) * angleSpread) >> 9);
            y2 = y + ((GameUtil.sin(Effects.angle) * angleSpread) >> 9);

            GameData. particleSystem.addEffect(x1, y1, (byte) 7);
            GameData. particleSystem.addEffect(x2, y2, (byte) 7);
        }

        toggleCount++;
        if (toggleCount == 3) {
            toggleCount = 0;
            swapDirection = !swapDirection;
        }
    }

    /**
     * Type 25 marks and sprays each blocked tile it passes through; leaving the map sideways,
     * below its height, or above y 100 ends it with onHit.
     */
    private void updateCollision() {
        timer++;

        if (GameMap.isBlocked(x, y)) {
            GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
            GameMap.markTile(x, y, bulletType);
        }

        if (x < 0 || x > GameMap.width || y > GameMap.height || y < 100) {
            onHit();
        }
    }

    /**
     * Type 28 only: the 20th update after sticking resets the count and fires onHit.
     */
    private void tickDelayed() {
        if (stuck) {
            timer++;
            if (timer == 20) {
                timer = 0;
                onHit();
            }
        }
    }

    /**
     * Type 30 drops the point for this tick 2 pixels below the path; when that point is blocked it
     * marks the tile 5 pixels above and throws debris to both sides.
     */
    private void fallStep() {
        y += 2;
        if (GameMap.isBlocked(x, y)) {
            GameMap.markTile(x, y - 5, bulletType);
            GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
            GameData. particleSystem.addEffectWithSize(x, y, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
        }

        timer++;
        if (timer == 0) {
            onHit();
        }
    }

    /**
     * Called at the path end and when leaving the map: types 26 and 17 drop their waiting flag and
     * reset the manager's power to 1.
     */
    private void resetFlags() {
        if (bulletType == 26) {
            waitingA = false;
            GameData. projectileManager.power = 1;
        }

        if (bulletType == 17) {
            waitingB = false;
            GameData. projectileManager.power = 1;
        }
    }

    /**
     * Impact handling: unit reaction, map marking and effects chosen by type, shooter relocation
     * for types 5 and 36, then the manager notify and a one-time position sync.
     */
    private void onHit() {
        // The first unit whose 34x34 box, from x-17 to x+17 and y-29 to y+5 around the unit, holds
        // the impact enters hit state 2 if its side is non-zero, otherwise 0; later units are not
        // checked.
        if (bulletType != 6 && bulletType != 5 && bulletType != 22 && bulletType != 30) {
            for (int i = 0; i < PlayerRegistry.entities.length; i++) {
                Unit u = PlayerRegistry.entities[i];

                if (u != null && GameUtil.pointInRect(x, y, u.x - 17, u.y - 29, 34, 34)) {
                    Unit unit = PlayerRegistry.entities[i];
                    unit.enterHitState(unit.side != 0 ? 2 : 0);
                    break;
                }
            }
        }

        if (bulletType == 34) {
            new Effect(x, y, (byte) 1);
        } else if (bulletType == 4) {
            Effects.hitGround(x, y);
        } else if (bulletType == 14) {
            Effects.hitPlayer(x, y);
        } else if (bulletType == 13) {
            Effects.hitColumn(x);
        } else if (bulletType == 23) {
            Effects.hitAll();
        } else if (bulletType == 16) {
            new Effect(x, y, (byte) 0);
            GameData. projectileManager.spawnSpark(x, y);
        } else if (bulletType == 17) {
            // waitingB is set only when the timed limit triggered this impact, which adds a trail.
            if (waitingB) {
                GameData. projectileManager.spawnTrail(x, y);
            }

            new Effect(x, y, (byte) 0);
            GameMap.markTile(x, y, bulletType);
        } else if (bulletType == 26) {
            // waitingA is set when type 26 ends its path while Effects.counter is not 1, and adds
            // a heal.
            if (waitingA) {
                Effects.spawnHeal();
            }

            new Effect(x, y, (byte) 0);
            GameMap.markTile(x, y, bulletType);
        } else if (bulletType == 28) {
            Effects.spawnNet();
            new Effect(x, y, (byte) 0);
        } else if (bulletType == 30) {
            new Effect(x, y, (byte) 1);
        } else if (bulletType != 5 && bulletType != 36) {
            if (bulletType == 8 || bulletType == 56) {
                // A web leaves a map object 21 pixels left of and 20 above the impact, under a
                // fresh id.
                GameMap.addObject(new MapObject(nextId++, x - 21, y - 20, MapObject.defaultType, true));
                new Effect(x, y, (byte) 1);
            } else if (bulletType == 57) {
                new Effect(x, y, (byte) 1);
            } else if (bulletType == 53) {
                // no impact effect
            } else if (bulletType == 47) {
                new Effect(x, y, (byte) 10);
                GameMap.markTile(x, y, bulletType);
            } else {
                new StringBuffer("[p] x Last= ").append(x).append(" y Last= ").append(y);
                // Generic impact: the tile is marked first, then debris and a type-specific effect
                // are added.
                GameMap.markTile(x, y, bulletType);
                int baseRadius;

                // The bound passed to randomInt: 2 for types 0, 7, 3, 31 and 32, and 3 for the
                // others.
                if (bulletType != 0 && bulletType != 7 && bulletType != 3 && bulletType != 31 && bulletType != 32) {
                    baseRadius = 3;
                } else {
                    if (bulletType == 31 || bulletType == 32) {
                        PlayerRegistry.getLocalEntity().active = false;
                    }

                    baseRadius = 2;
                }

                byte particle;
				if (bulletType == 31) {
                    new Effect(x - 30, y + 5, (byte) 0);
                    new Effect(x, y, (byte) 0);
                    new Effect(x + 30, y + 5, (byte) 0);

                    GameData. particleSystem.addEffect(x - 30, y + 5, (byte) 4);
                    GameData. particleSystem.addEffect(x, y, (byte) 4);
                    GameData. particleSystem.addEffect(x + 30, y + 5, (byte) 4);

                    GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
                    GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
                    GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
                }

                for (int i = 0; i < 2; i++) {
                    // A result above zero picks particle 2, otherwise 3; type 19 always uses
                    // particle 8.
                    if (GameUtil.randomInt(baseRadius) > 0) particle = 2;
                    else particle = 3;

                    if (bulletType == 19) particle = 8;

                    // Each pass throws one piece to the right and one to the left with an upward
                    // (negative) y speed of 8 to 10, two passes in all.
                    GameData. particleSystem.addEffectWithSize(x, y, Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), particle);
                    GameData. particleSystem.addEffectWithSize(x, y, -Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), particle);
                }

				if (bulletType == 3) {
					new Effect(x - 30, y + 5, (byte) 0);
					new Effect(x, y, (byte) 0);
					new Effect(x + 30, y + 5, (byte) 0);

					GameData. particleSystem.addEffect(x - 30, y + 5, (byte) 4);
					GameData. particleSystem.addEffect(x, y, (byte) 4);
					GameData. particleSystem.addEffect(x + 30, y + 5, (byte) 4);
				} else if (bulletType == 15) {
					new Effect(x, y + 20, (byte) 0);
					GameData. particleSystem.addEffect(x, y, (byte) 4);
				} else if (bulletType == 13) {
					// no additional effect
				} else if (bulletType == 19) {
					GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 10);
				} else if (bulletType == 22) {
					new Effect(x - 30, y + 5, (byte) 0);
					new Effect(x, y, (byte) 0);
					new Effect(x + 30, y + 5, (byte) 0);
					GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 9);
				} else if (bulletType == 35) {
					if (PlayerRegistry.getLocalEntity().gunKind != 15) {
						new Effect(x - 15, y + 15, (byte) 0);
						new Effect(x + 15, y + 15, (byte) 0);
					}
				} else if (bulletType == 37) {
                    // Types 37, 40, 54, 50 and 55 only raise a global GameData effect centred at
                    // the impact, which other code animates.
                    GameData.circleEffectActive = true;
                    GameData.effectCenterX = x;
                    GameData.effectCenterY = y;
                } else if (bulletType == 40) {
                    GameData.sparkActive = true;
                    GameData.sparkBaseX = x;
                    GameData.sparkBaseY = y;
                } else if (bulletType == 54) {
                    GameData.blastActive = true;
                    GameData.blastBaseX = x;
                    GameData.blastBaseY = y;
                } else if (bulletType == 50) {
                    GameData.hitActive = true;
                    GameData.hitBaseX = x;
                    GameData.hitBaseY = y;
                    Camera.shakeType = 2;
                } else if (bulletType == 55) {
					GameData.explosionActive = true;
					GameData.explosionBaseX = x;
					GameData.explosionBaseY = y;
				} else if (bulletType == 55) {
					new Effect(x, y, (byte) 15);
				} else if (bulletType == 54) {
					new Effect(x, y, (byte) 14);
				} else if (bulletType == 42) {
					// Type 42 queues a link from each unit with gun kind 16 that is not in state 5
					// to the impact point.
					for (int i = 0; i < PlayerRegistry.entities.length; i++) {
						Unit target = PlayerRegistry.entities[i];
						if (target != null && target.gunKind == 16 && target.state != 5) {
							Effects.pending.addElement(new Bounds(target.x, target.y, x, y));
						}
					}

					Effects.hasPending = true;
				} else if (bulletType == 45) {
					// Type 45 links the shooter, found through direction, to the impact and also
					// starts the spark effect.
					GameData. particleSystem.addParticle(PlayerRegistry.entities[direction].x, PlayerRegistry.entities[direction].y, x, y, 0);
					GameData.sparkActive = true;
					GameData.sparkBaseX = x;
					GameData.sparkBaseY = y;
				} else if (bulletType == 43) {
					new Effect(x, y, (byte) 7);
				} else if (bulletType == 44) {
					new Effect(x, y, (byte) 9);
				} else if (bulletType == 48) {
					new Effect(x, y, (byte) 7);
				} else if (bulletType == 51) {
					new Effect(x, y, (byte) 12);
				} else if (bulletType == 53) {
					// no impact effect
				} else if (GameData. projectileManager.variant == 0) {
					if (bulletType == 49) {
						new Effect(x, y, (byte) 9);
					} else {
						new Effect(x, y, (byte) 0);
						GameData. particleSystem.addEffect(x, y, (byte) 4);
					}
				} else {
					if (bulletType == 0) {
						new Effect(x, y, (byte) 0);
						new Effect(x - 35, y, (byte) 0);
						new Effect(x + 35, y, (byte) 0);
					} else if (bulletType == 10) {
						new Effect(x, y, (byte) 7);
					} else if (bulletType == 49) {
						// Type 49 in variant 1 queues three links from random x positions across
						// the visible width at y 0 down to the impact.
						for (int i = 0; i < 3; i++) {
                            Effects.pending.addElement(
                                    new Bounds(GameUtil.randomRange(Camera. cameraX, GameCanvas.wdith + Camera. cameraX), 0, x, y)
                            );
						}

						Effects.hasPending = true;
						new Effect(x, y, (byte) 0);
					} else if (bulletType != 20 && bulletType != 9) {
						new Effect(x, y, (byte) 0);
						GameData. particleSystem.addEffect(x, y, (byte) 4);
					} else {
						new Effect(x, y, (byte) 7);
					}

				    Camera.shakeType = 2;
				}

                // Clears the session index that init set to 1.
                SessionState.setIndex(0);
            }
        } else {
            // Types 5 and 36 move the shooter to the impact point, start its movement and clear
            // its ammo flag.
            PlayerRegistry.setPosition(direction, (short) x, (short) y);
            if (!PlayerRegistry.entities[direction].moving) {
                PlayerRegistry.entities[direction].moving = true;
            }

            PlayerRegistry.entities[direction].ammoFlag = false;
            if (!PlayerRegistry.getLocalEntity().moved) {
                new Effect(x, y, (byte) 1);
            } else {
                // When the local player has moved, gun kind 13 resets its offset and rest step
                // with debris, and gun kind 14 shows the player again and clears its fire request.
                if (PlayerRegistry.getLocalEntity().gunKind == 13) {
                    PlayerRegistry.getLocalEntity().offset = 0;
                    PlayerRegistry.getLocalEntity().restStep = 8;
                    GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
                    GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
                    GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
                }

                if (PlayerRegistry.getLocalEntity().gunKind == 14) {
                    PlayerRegistry.getLocalEntity().fireRequested = false;
                    PlayerRegistry.getLocalEntity().hidden = false;
                }
            }
        }

        // Reports the finished move to the manager; type 15 reports only after its fall count
        // reaches 26 in update.
        if (bulletType != 15) {
            GameData. projectileManager.notifyMove(this, true, x, y, lastX, lastY, direction);
        }

        // A pending shot sync runs once and is cleared.
        if (Unit.shotActive) {
            PlayerRegistry.syncPositions();
            Unit.shotActive = false;
        }
    }

    /**
     * One tick: read the point at pathStep, apply per-type behaviour, then either report leaving
     * the map or advance pathStep, calling onHit at the last point.
     */
    public final void update() {
        // The previous point gives the heading for spinning and the midpoint for long-step
        // particles.
        int prevX = x;
        int prevY = y;

        // pathStep must be a valid index here; the clamp further down runs only after this read.
        x = xPath[pathStep];
        y = yPath[pathStep];

        // Type 49: with both wind components non-zero it waits at the second-to-last point,
        // updating hitX/hitY and starting the trail after 10 ticks, and returns without advancing,
        // so render's trail ends it; otherwise it hits at the last point.
        if (bulletType == 49) {
            if (windX != 0 && windY != 0) {
                if (pathStep == xPath.length - 2) {
                    hitX = x;
                    hitY = y;

                    if (x < 0 || x > GameMap.width) {
                        onHit();
                    }

                    tickCount++;
                    if (tickCount == 10) {
                        tickCount = 0;
						showTrail = true;
                    }

                    return;
                }
            } else if (pathStep == xPath.length - 1) {
                onHit();
                return;
            }
        }

        if (GameData. viewMode != 2 && smoking) {
            GameData. particleSystem.addEffect(x + GameUtil.randomRange(-3, 3), y + GameUtil.randomRange(-3, 3), (byte) 19);
        }

        // pathStep is raised to at least 1 so the local player, once moved, can be placed one
        // point behind the bullet.
        if (bulletType == 36) {
            if (pathStep <= 0) pathStep = 1;
            if (PlayerRegistry.getLocalEntity().moved) {
                PlayerRegistry.getLocalEntity().x = xPath[pathStep - 1];
                PlayerRegistry.getLocalEntity().y = yPath[pathStep - 1];
            }
        }

        // Reached only if pathStep was set past the end from outside; it clamps, then resolves the
        // end of the path: type 28 sticks and waits instead of hitting.
        if (pathStep > xPath.length - 1) {
            pathStep = xPath.length - 1;

            if (bulletType == 27) {
                new Effect(x, y, (byte) 0);
            }

            resetFlags();
            x = xPath[pathStep];
            y = yPath[pathStep];

            if (bulletType != 28) {
                onHit();
            }

            if (bulletType == 28) {
                stuck = true;
                visible = true;
            }
        }

        if (emitting) {
            sendPosition((byte) 0);
        }

        if (emittingSecond) {
            sendPosition((byte) 1);
        }

        if (flashing) {
            GameData. particleSystem.addEffect(
                    x + GameUtil.randomRange(-7, 7),
                    y + GameUtil.randomRange(-7, 7),
                    (byte) 21
            );
        }

        // Landing exactly on Unit.windX/windY spawns an effect and turns on the looping overlay in
        // render.
        if (x == Unit.windX && y == Unit.windY) {
            new Effect(x, y, (byte) 0);
            reachedFlag = true;
        }

        // Type 48 checkpoints must be reached in order; the local frame is 1 unless the direction
        // code of the last step is 0 or 1, in which case it is 3.
        if (bulletType == 48 && pathIndex < pathPoints.size()) {
            Bounds point = (Bounds) pathPoints.elementAt(pathIndex);

            int targetX = point.posX;
            int targetY = point.posY;

            int dir = Direction. directionBetween(prevX, prevY, x, y);
			int frame = (dir != 0 && dir != 1) ? 1 : 3;

            if (x == targetX && y == targetY) {
                frameIndex = frame;
                frameActive = true;
                pathIndex++;
                frameBase += 4;
            }
        }

        // Example: at the first checkpoint frameBase becomes 4, so frameIndex 1 shows frame 5 for
        // 3 updates, then frame 4.
        if (frameActive) {
            frame = frameIndex + frameBase;
            frameTimer++;

            if (frameTimer == 3) {
                frameTimer = 0;
                frameActive = false;
                frame = frameBase;
            }

            new StringBuffer("[p] CURR FRAME= ").append(frame);
        }

        if (smoking) {
            // Fills gaps on long steps, e.g. a move from (100,50) to (112,54) adds a puff near
            // (106,52).
            if (Math.abs(x - prevX) >= 10 || Math.abs(y - prevY) >= 10) {
                GameData. particleSystem.addEffect(
                        (x + prevX) / 2 + GameUtil.randomRange(-3, 3),
                        (y + prevY) / 2 + GameUtil.randomRange(-3, 3),
                        (byte) 19
                );
            }
        }

        if (sinking && GameCanvas. gameTick % 10 == 0) {
            GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 8);
        }

        if (flashing) {
            int randX = GameUtil.randomRange(-7, 7);
            int randY = GameUtil.randomRange(-7, 7);

            if (Math.abs(x - prevX) >= 10 || Math.abs(y - prevY) >= 10) {
                GameData. particleSystem.addEffect(
                        (x + prevX) / 2 + randX,
                        (y + prevY) / 2 + randY,
                        (byte) 21
                );
            }
        }

        if (isTimedType(bulletType)) {
            timer++;
            new StringBuffer("[p] TIME COUNT= ").append(timer).append(" FORCE2= ").append(GameData. projectileManager.timeLimit);
            // Timed actions need Effects.counter above 1; at timeLimit type 17 adds 3 to the
            // manager's power and impacts mid-flight, and type 19 spawns a shot.
            if (Effects.counter > 1) {
                if (timer == GameData. projectileManager.timeLimit && bulletType == 17) {
                    waitingB = true;
                    GameData. projectileManager.power += 3;
                    onHit();
                }

                if (timer == GameData. projectileManager.timeLimit && bulletType == 19) {
                    Effects.spawnShot(x, y);
                }
            }
        }

        if (spinRequested) {
            if (bulletType == 14) spin(0);
            if (bulletType == 40) spin(1);
        }

        if (bulletType == 25) {
            updateCollision();
        }

        if (bulletType == 52 && GameMap.isBlocked(x, y)) {
			GameData. particleSystem.addEffectWithSize(x, y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
			new Effect(x, y, (byte) 0);
			GameMap.markTile(x, y, bulletType);
		}

        if (bulletType == 28) {
            tickDelayed();
        }

        if (bulletType == 30) {
            fallStep();
        }

        if (explosive) {
            GameData. particleSystem.addEffect(x, y, (byte) 1);
        }

        // The heading gives one of 16 frames 22.5 degrees apart, e.g. 90 degrees gives 180/45 = 4;
        // type 44 folds frames above 7 back, so 9 becomes 6.
        if (spinning) {
            int dx = x - prevX;
            int dy = y - prevY;
            int angle = GameUtil.atan2Angle(dx, dy);
            int frame = (angle << 1) / 45;

            this.frame = frame;
            rotation = angle;

            if (bulletType == 44 && frame > 7) {
                this.frame = 15 - frame;
            }
        }

        if (homing) {
            updateFacing();
        }

        if (visible) {
            if (bulletType == 37) {
                int angle = GameUtil.atan2Angle(x - prevX, y - prevY);
                this.angle = angle;

                // Type 37 faces 0 and trails below while heading -90 or 270 degrees, and faces 3
                // and trails above at 90, adding a particle every second tick.
                if (angle == -90 || angle == 270) {
                    facing = 0;
                    if (GameCanvas. gameTick % 2 == 0) {
						GameData. particleSystem.addEffect(x, y + 15, (byte) 15);
                    }
                }

                if (this.angle == 90) {
                    facing = 3;
                    if (GameCanvas. gameTick % 2 == 0) {
						GameData. particleSystem.addEffect(x, y - 15, (byte) 15);
                    }
                }
            }

            updateFrame(false);
        } else if (pendingFrame) {
            updateFrame(true);
        }

        if (bulletType == 4 && GameData. viewMode == 0) {
            GameData. overlayVisible = true;
        }

        if (bulletType == 23 || bulletType == 54) {
            GameData. particleSystem.addEffect(x - GameUtil.randomInt(5), y - GameUtil.randomInt(5), (byte) 11);
            GameData. particleSystem.addEffect(x + GameUtil.randomInt(5), y + GameUtil.randomInt(5), (byte) 11);
            GameData. particleSystem.addEffect(x + GameUtil.randomInt(5), y - GameUtil.randomInt(5), (byte) 11);
        }

        if (bulletType == 15) {
            if (!active) {
                fallCount++;

                if (fallCount == 26) {
                    GameData. projectileManager.notifyMove(this, true, x, y, lastX, lastY, direction);
                    return;
                }

                if (fallCount == 5 || fallCount == 8) {
                    pendingHit = true;
                }
            }

            if (pendingHit) {
                pendingHit = false;
                onHit();
            }
        }

        if (GameMap. enabled && !inHole) {
            // Tile check mode 1 for type 0 and 0 for the others.
            boolean active = bulletType == 0;
            if (GameMap.checkTile(x, y, (byte) (active ? 1 : 0))) {
                inHole = true;
            }
        }

        // Horizontal margin past the map edge before a bullet counts as gone: 500 pixels for type
        // 19, 64 for the rest; e.g. on a map 800 wide, type 19 lasts until x exceeds 1300.
        short limitY = (short) (bulletType == 19 ? 0x01F4 : 0x0040);

        // Leaving the map hides the overlay, records the exit point and reports a move that did
        // not finish, with no onHit.
        if (x < -limitY || x > GameMap.width + limitY || y > GameMap.height + 100) {
            if (GameData. overlayVisible) {
                GameData. overlayVisible = false;
            }

            lastX = x;
            lastY = y;
            resetFlags();
            GameData. projectileManager.notifyMove(this, false, x, y, lastX, lastY, direction);
        } else {
            if (pathStep < xPath.length - 1) {
                pathStep++;
            } else {
                // Type 26 at its last point: with Effects.counter not 1 it sets the waiting flag
                // and power 4 before impact, otherwise power 1.
                if (bulletType == 26) {
                    if (Effects.counter != 1) {
                        waitingA = true;
                        GameData. projectileManager.power = 4;
                    } else {
                        GameData. projectileManager.power = 1;
                    }
                }

                onHit();
            }
        }
    }

    /**
     * Draws at most one body, in the order rotated image, sprite sheet, alternate image, beam;
     * then the type-49 trail on top. Anchor 3 is HCENTER|VCENTER, so images are centred on x, y.
     */
    public final void render(Graphics g) {
        // Nothing is drawn for finished bullets or for type 31, which resolved its impact at
        // construction.
        if (!finished && bulletType != 31) {
            if (reachedFlag) {
                animFrame++;
                if (animFrame == 5) animFrame = 0;
                // noEffectImage holds five 32x32 frames stacked vertically.
                g.drawRegion(noEffectImage, 0, animFrame * 32, 32, 32, 0, x, y, 3);
            }

            if (frameImage != null) {
				GameCanvas.drawRotated(frameImage, rotation, g, x, y, true);
            } else if (sprite != null) {
                // Types 2 and 11 draw a tile picked by frame and bulletIndex, with last argument 2
                // or 4.
                if (bulletType == 2 || bulletType == 11) {
                    if (bulletType == 2) {
                        sprite.drawTile(g, frame, x, y, bulletIndex, 2);
                    } else {
                        sprite.drawTile(g, frame, x, y, bulletIndex, 4);
                    }
                } else {
                    sprite.drawFrame(frame, x, y, facing, 3, g);
                }
            } else if (altImage != null) {
                // Types outside 0 to 8, other than 49, draw altImage directly; type 49 cuts its
                // slice again on each draw; types 0 to 8 prefer slice 0 and otherwise draw a
                // square frame of altImage stacked at row bulletIndex, and with bulletIndex -1
                // nothing is drawn.
                if ((bulletType < 0 || bulletType > 8) && bulletType != 49) {
                    g.drawImage(altImage, x, y, 3);
                } else if (bulletType == 49) {
                        Image sheet2 = GameCanvas.cutImageFromSlices(9, bulletIndex);
                        if (sheet2 != null) {
                            g.drawImage(sheet2, x, y, 3);
                        }
                    } else if (bulletIndex != -1) {
						Image sheet2 = GameCanvas.cutImageFromSlices(0, bulletIndex);
						if (sheet2 != null) {
		                    g.drawImage(sheet2, x, y, 3);
						} else {
							g.drawRegion(altImage, 0, bulletIndex * altImage.getWidth(), altImage.getWidth(), altImage.getWidth(), 0, x, y, 3);
						}
					}
            } else if (!active) {
                // vertical beam narrowing as fallCount grows
                int left = x - 10;

                // Nested stripes from y -500 down to y+20 shrink from widths 20/16/10/4 to
                // 14/10/4, then 8/4, then 4; from fallCount 23 nothing is drawn.
                if (fallCount < 15) {
                    g.setColor(0xFFEAED);
                    g.fillRect(left, -500, 20, y + 520);
                    g.setColor(0xFFAEB7);
                    g.fillRect(x - 8, -500, 16, y + 520);
                    g.setColor(0xFF6673);
                    g.fillRect(x - 5, -500, 10, y + 520);
                    g.setColor(0xF0424F);
					g.fillRect(x - 2, -500, 4, y + 520);
                }

                if (fallCount >= 15 && fallCount < 17) {
                    g.setColor(0xFFEAED);
                    g.fillRect(x - 7, -500, 14, y + 520);
                    g.setColor(0xFF6673);
                    g.fillRect(x - 5, -500, 10, y + 520);
                    g.setColor(0xF0424F);
					g.fillRect(x - 2, -500, 4, y + 520);
                }

                if (fallCount >= 17 && fallCount < 20) {
                    g.setColor(0xFFEAED);
                    g.fillRect(x - 4, -500, 8, y + 520);
					g.setColor(0xF0424F);
                    g.fillRect(x - 2, -500, 4, y + 520);
                }

                if (fallCount >= 20 && fallCount < 23) {
                    g.setColor(0xFFEAED);
                    g.fillRect(x - 2, -500, 4, y + 520);
                }
            }

            // Two-phase trail: offsets grow by the wind from the start until the tip rises above
            // hitY, then snap exactly onto hitX/hitY; the second segment then grows from there
            // until its tip reaches the last path y, which triggers the impact at the last point.
            // The camera follows the tip.
            if (bulletType == 49 && showTrail) {
                int baseColor;

				if (GameData. projectileManager.variant != 1) baseColor = fixedColor;
                else baseColor = 0x0AF552;

                if (!reversed) {
                    offsetX += windX;
                    offsetY += windY;
                    GameData.cameraController.setFocus(xPath[0] + offsetX, yPath[0] + offsetY);

					if (yPath[0] + offsetY < hitY) {
						offsetY = hitY - yPath[0];
						offsetX = hitX - xPath[0];
						reversed = true;
                    }
                } else {
                    moveX += windX;
                    moveY += windY;
                    GameData.cameraController.setFocus(hitX + moveX, hitY - moveY);

					if (hitY - moveY >= yPath[yPath.length - 1]) {
						x = xPath[xPath.length - 1];
						y = yPath[yPath.length - 1];
						onHit();
					}
                }

				if (GameData. viewMode != 2) {
                    for (int i = 0; i < segments; i++) {
                        if (i >= segments / 2 + (segments >> 2) || i <= segments / 2 - (segments >> 2)) {
							g.setColor(baseColor);
                        } else {
                            g.setColor(0xFFFFFF);
                        }

                        g.drawLine(
                                xPath[0] - segments / 2 + i,
                                yPath[0],
                                xPath[0] - segments / 2 + i + offsetX,
                                yPath[0] + offsetY
                        );
                    }

                    for (int i = 0; i < segments; i++) {
                        if (i >= segments / 2 + (segments >> 2) || i <= segments / 2 - (segments >> 2)) {
							g.setColor(baseColor);
                        } else {
                            g.setColor(0xFFFFFF);
                        }

                        g.drawLine(
                                hitX - segments / 2 + i,
                                hitY,
                                hitX - segments / 2 + i + moveX,
                                hitY - moveY
                        );
                    }
				} else {
					// View mode 2 draws each segment as a single coloured line.
					g.setColor(baseColor);
					g.drawLine(xPath[0], yPath[0], xPath[0] + offsetX, yPath[0] + offsetY);
					g.setColor(baseColor);
					g.drawLine(hitX, hitY, hitX + moveX, hitY - moveY);
				}
            }
        }
    }

}
