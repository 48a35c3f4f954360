/*
 * Models one projectile in flight, from creation to impact. The constructor picks images and
 * behaviour flags from the bullet type and the game type. Each tick, update() moves the bullet to
 * the next point of the precomputed pathX/pathY arrays, spawns particles and runs per-type logic.
 * paint() draws the current image, sprite frame or beam. explodeEffect() applies the impact and
 * reports back through GameWorldScreen.effectList.onBulletMoved. The static initializer loads the
 * images once, and every instance shares them, along with the static beam velocities.
 */
package game0;

import java.util.Vector;

/**
 * All mutable state here is per instance, except the shared images, dataBytes, nextId and the
 * static velocityX/velocityY that steer the type 49 beam.
 */
public final class Bullet {
    /**
     * These images are filled once by the static initializer and read by every bullet, so
     * replacing one changes how all later bullets of that kind look.
     */
    private static javax.microedition.lcdui.Image bombImage;
    private static javax.microedition.lcdui.Image bulletImage;
    private static javax.microedition.lcdui.Image grenadeImage;
    private static javax.microedition.lcdui.Image webImage;
    private static javax.microedition.lcdui.Image chainImage;
    private static javax.microedition.lcdui.Image gaBulletImage;
    public static javax.microedition.lcdui.Image rocketImage;
    private static javax.microedition.lcdui.Image goldEggImage;
    private static javax.microedition.lcdui.Image silverEggImage;
    private static javax.microedition.lcdui.Image mouseBulletImage;
    private static javax.microedition.lcdui.Image meteorImage;
    private static javax.microedition.lcdui.Image danImage;
    private static javax.microedition.lcdui.Image missileImage;
    private static javax.microedition.lcdui.Image holeImage;
    private static javax.microedition.lcdui.Image rootImage;
    private static javax.microedition.lcdui.Image rootAltImage;
    private static javax.microedition.lcdui.Image starImage;
    public static javax.microedition.lcdui.Image gunIconImage;
    private static javax.microedition.lcdui.Image bigMissileImage;
    private static javax.microedition.lcdui.Image laserImage;
    private static javax.microedition.lcdui.Image cannonImage;
    private static javax.microedition.lcdui.Image chatlongImage;
    private static javax.microedition.lcdui.Image boomerangImage;
    private static javax.microedition.lcdui.Image effectImage;
    private static javax.microedition.lcdui.Image acidImage;
    /**
     * When non-null, paint draws this rotated by rotation and ignores sprite and currentImage, so
     * it takes precedence over both.
     */
    private javax.microedition.lcdui.Image image;
    /**
     * Drawn only when image and sprite are both null. If this is also null, paint falls through to
     * the vertical beam drawn for inactive bullets.
     */
    private javax.microedition.lcdui.Image currentImage = null;
    /**
     * Frame strip used by animated types. animFrame picks the frame and frame is passed to
     * drawFrame as a further selector.
     */
    private FrameSet sprite = null;

    public static byte[] dataBytes;
    /**
     * Chooses every per-type branch in init, update, paint and explodeEffect, so a new type value
     * needs matching cases in each of them.
     */
    public byte bulletType;
    /**
     * Passed to drawFrame. faceTarget sets it to 0 or 2, and type 37 sets it to 0 or 3 depending
     * on its heading.
     */
    private int frame = 0;
    /**
     * Index into EntityRegistry.objects of the shooter. Types 5 and 36 move that object to the
     * impact point, and type 45 draws a particle line from it.
     */
    private byte ownerIndex;
    /**
     * Beam colour for type 49 when gameType is not 1, read from the bullet slice in init.
     */
    private int sampleColor;
    /**
     * One coordinate per tick; index 0 is the muzzle position and the last index is where the path
     * ends. pathY must be at least as long as pathX.
     */
    public short[] pathX;
    public short[] pathY;
    /**
     * Heading in degrees, computed only for animated type 37 to choose its frame.
     */
    public int angle;
    /**
     * Set only when the bullet leaves the level margins, then passed to onBulletMoved together
     * with the current position.
     */
    private int lastY;
    private int lastX;
    private int animFrame = 0;
    /**
     * Id source for web effects added by types 8 and 56; it starts at 200 and is post-incremented
     * per web.
     */
    public static int nextId;
    /**
     * Lets sendEvent spawn only on every fourth call, which keeps trail and spark density
     * independent of how many flags are set.
     */
    private int sendTicks = 0;
    private boolean emitTrail = false;
    private boolean hasSmoke = false;
    private boolean glows = false;
    private boolean emitSpark = false;
    private boolean animates = false;
    private boolean bounces = false;
    private boolean sinks = false;
    private boolean delayed = false;
    private boolean flash = false;
    private boolean tracking = false;
    private boolean rotates = false;
    private boolean chasing = false;
    /**
     * Heading in degrees from the last move, used as the rotation angle for image.
     */
    private int rotation;
    /**
     * Cycles 0 to 4 while reachedPlayer is set and selects the 32-pixel row of effectImage.
     */
    private int frameTimer = 0;
    /**
     * Index of the path point the next update moves to; update increments it until the last index.
     */
    public int pathStep = 0;
    /**
     * Index of the next checkpoint in points that type 48 is waiting to reach.
     */
    private int pathIndex;
    /**
     * Number of parallel lines in each type 49 beam; with 10, lines run from pathX[0]-5 to
     * pathX[0]+4.
     */
    private int size = 10;
    /**
     * Per-paint growth of the type 49 beam. A zero component makes update explode the bullet at
     * the last path point instead of waiting.
     */
    public static int velocityX;
    public static int velocityY;
    /**
     * Set after the type 49 bullet has waited 10 updates at its second-to-last point; paint only
     * grows the beam once this is true.
     */
    private boolean ready;
    /**
     * False while the beam head grows from the muzzle toward target; true while the second segment
     * grows from target toward the last path point.
     */
    private boolean reversed;
    /**
     * Offset of the beam head from the first path point, accumulated each paint.
     */
    private int shiftX;
    private int shiftY;
    /**
     * For type 49 this is first the highest path point, then the second-to-last point once the
     * bullet stalls there; the beam turns back here.
     */
    private int targetX;
    private int targetY;
    /**
     * Offset of the returning beam segment from target. Its y is subtracted, not added, when
     * drawn.
     */
    private int tailShiftX;
    private int tailShiftY;
    private int readyCounter;
    private int posX;
    private int posY;
    private int spinAngle = 0;
    private int spinTick = 0;
    private int spinSpeed = 4;
    private boolean swinging = false;
    /**
     * Tick counter shared by fall, tickGround, tickWait and the timed types, so a bullet uses it
     * for only one of these purposes.
     */
    private int age = 0;
    /**
     * Type 48 frame selection: frameStart depends on which side the last move came from, and
     * frameOffset advances by 4 per checkpoint reached.
     */
    private int frameStart;
    private int frameOffset;
    private boolean showingFrame = false;
    private int frameTick;
    /**
     * Checkpoints for type 48 built by initPoints; it stays null for bullets made by the other
     * constructors, so only the points constructor may create type 48.
     */
    private Vector points;
    private boolean returning = false;
    private boolean explode = false;
    private boolean stuck = false;
    private boolean reachedPlayer;
    private boolean hidden = false;
    /**
     * Slice index handed to GameCanvas.cutImageFromSlices and drawTile. It defaults to 0, and -1
     * stops paint from drawing the slice for types 0 to 8.
     */
    private int imageIndex;
    private boolean collided;
    /**
     * False only for type 15, which makes paint draw the vertical beam and makes update count
     * flashTimer.
     */
    private boolean active = true;
    /**
     * Ticks since a type 15 bullet was created; paint narrows the beam in steps at 15, 17, 20 and
     * 23, and update reports the bullet done at 26.
     */
    private int flashTimer;

    static {
        // Most images come from one archive; the two loaded below come straight from resources.
        ResourceArchive itemBundle = new ResourceArchive("/item/item");

        bombImage = itemBundle.getImage("bomb.png");
        bulletImage = itemBundle.getImage("specialbullet.png");
        grenadeImage = itemBundle.getImage("grenade.png");
        webImage = itemBundle.getImage("web.png");
        chainImage = itemBundle.getImage("chuoi2.png");
        gaBulletImage = itemBundle.getImage("gaBull2.png");
        rocketImage = itemBundle.getImage("rocket2.png");
        goldEggImage = itemBundle.getImage("trungvang.png");
        silverEggImage = itemBundle.getImage("trung2.png");
        mouseBulletImage = itemBundle.getImage("chuotBull.png");
        meteorImage = itemBundle.getImage("thienthach.png");
        danImage = itemBundle.getImage("dan.png");
        missileImage = itemBundle.getImage("13Missile.png");
        holeImage = itemBundle.getImage("khoang.png");
        rootImage = itemBundle.getImage("daodat.png");
        rootAltImage = itemBundle.getImage("daodat2.png");
        starImage = itemBundle.getImage("saobang.png");
        gunIconImage = itemBundle.getImage("gunIcon.png");
        bigMissileImage = itemBundle.getImage("bigMissile.png");
        laserImage = itemBundle.getImage("laser.png");
        cannonImage = itemBundle.getImage("cannon.png");
        chatlongImage = itemBundle.getImage("chatlong.png");
        boomerangImage = itemBundle.getImage("boomerang-big.png");

        // If either createImage call throws, the exception is swallowed and the remaining image
        // fields keep null.
        try {
            effectImage = javax.microedition.lcdui.Image.createImage("/effect/no.png");
            acidImage = javax.microedition.lcdui.Image.createImage("/item/axit.png");
        } catch (Exception e) {
        }

        dataBytes = null;
        // Web effect ids start here and grow with each web placed.
        nextId = 200;
    }

    /**
     * imageIndex keeps its default 0 here, so slice-based types use the first slice.
     */
    public Bullet(byte bulletType, short[] pathX, short[] pathY, byte ownerIndex) {
        init(bulletType, pathX, pathY, ownerIndex);
    }

    public Bullet(byte bulletType, short[] pathX, short[] pathY, byte ownerIndex, int imageIndex) {
        // Set before init because init reads imageIndex when cutting slices for the image or
        // sprite.
        this.imageIndex = imageIndex;
        init(bulletType, pathX, pathY, ownerIndex);
    }

    public Bullet(byte bulletType, short[] pathX, short[] pathY, byte ownerIndex, short[] pointX, short[] pointY) {
        // init must run first because initPoints checks bulletType, which init sets.
        init(bulletType, pathX, pathY, ownerIndex);
        initPoints(pointX, pointY);
    }

    /**
     * Translates a small type code into a bulletType value, such as 3 to 9 or 14 to 33. Codes 11
     * to 13 and anything unlisted map to 0.
     */
    public static byte mapType(byte type) {
        switch (type) {
            case 1:
                return (byte) 1;
            case 2:
                return (byte) 2;
            case 3:
                return (byte) 9;
            case 4:
                return (byte) 10;
            case 5:
                return (byte) 11;
            case 6:
                return (byte) 19;
            case 7:
                return (byte) 21;
            case 8:
                return (byte) 17;
            case 9:
                return (byte) 49;
            case 10:
                return (byte) 48;
            case 14:
                return (byte) 33;
            case 15:
                return (byte) 37;
            default:
                return (byte) 0;
        }
    }

    // Returns the x and y of the first path point with the smallest y.
    private static int[] findLowest(short[] xs, short[] ys) {
        // ys must be non-empty. Screen y grows downward, so the smallest y is the point highest on
        // screen.
        short lowest = ys[0];
        for (int i = 1; i < ys.length; i++) {
            if (ys[i] < lowest) {
                lowest = ys[i];
            }
        }
        // A second pass picks the first index holding that minimum; for ys {50, 20, 20} it returns
        // xs[1] and 20.
        for (int i = 0; i < ys.length; i++) {
            if (ys[i] == lowest) {
                return new int[]{xs[i], lowest};
            }
        }
        return null;
    }

    /**
     * Copies the path, places the bullet on the first point, then sets image, sprite and flags by
     * type. Afterwards it triggers muzzle effects and any player-state changes the local player's
     * gun needs.
     */
    private void init(byte bulletType, short[] pathX, short[] pathY, byte ownerIndex) {
        this.bulletType = bulletType;
        this.ownerIndex = ownerIndex;
        this.pathX = pathX;
        this.pathY = pathY;
        this.posX = pathX[0];
        this.posY = pathY[0];
        this.image = null;
        // Cases that test only for 0 and 1 leave image, sprite and flags at their defaults for any
        // other gameType.
        byte gameMode = GameWorldScreen.effectList.gameType;

        System.out.println("BulletId:" + bulletType);

        switch (bulletType) {
            case 0:
                if (gameMode == 0) {
                    // The slice goes to currentImage, which paint reaches only because image and
                    // sprite stay null for this type.
                    this.currentImage = GameCanvas.cutImageFromSlices(0, this.imageIndex);
                    this.hasSmoke = true;
                    this.sprite = null;
                }

                if (gameMode == 1) {
                    this.glows = true;
                    this.sprite = new FrameSet(cannonImage, 14, 14);
                    this.animates = true;
                    this.currentImage = null;
                }
                break;
            case 1:
                this.image = GameCanvas.cutImageFromSlices(1, this.imageIndex);
                this.rotates = true;
                this.emitTrail = true;
                break;
            case 2:
                if (gameMode == 0) {
                    this.sprite = new FrameSet(2, 16, 16);
                    // frameCount is forced to 2 so updateFrame wraps after two frames, whatever
                    // the strip holds.
                    this.sprite.frameCount = 2;
                    this.animates = true;
                }

                if (gameMode == 1) {
                    this.sprite = new FrameSet(2, 16, 16);
                    this.sprite.frameCount = 2;
                    this.animates = true;
                }
                break;
            case 3:
                this.sprite = new FrameSet(bombImage, 24, 24);
                this.animates = true;
                this.emitSpark = true;
                break;
            case 4:
            case 16:
                this.sprite = new FrameSet(bulletImage, 32, 32);
                this.emitTrail = true;
                this.animates = true;
                break;
            case 5:
            case 36:
                this.sprite = new FrameSet(bulletImage, 32, 32);
                // A frozen local player suppresses the trail for these types.
                if (!EntityRegistry.getLocalPlayer().frozen) {
                    this.emitTrail = true;
                }
                break;
            case 6:
                this.sprite = new FrameSet(5, 20, 20);
                this.sprite.frameCount = 4;
                this.animates = true;
                break;
            case 7:
            case 31:
                this.sprite = new FrameSet(grenadeImage, 8);
                // Depending on which side of the local player it spawns, the grenade animates
                // forward or in reverse (sinks).
                this.selectAnim();
                this.emitTrail = true;
                break;
            case 8:
            case 56:
                this.sprite = new FrameSet(webImage, 12, 12);
                this.selectAnim();
                this.emitTrail = true;
                break;
            case 9:
                if (gameMode == 0) {
                    javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(3, this.imageIndex);
                    this.sprite = new FrameSet(slice, 4);
                }

                if (gameMode == 1) {
                    this.sprite = new FrameSet(chainImage, 4);
                }

                // The frame column is chosen once here from the bullet's side of the local player.
                this.faceTarget();
                this.animates = true;
                break;
            case 10:
                if (gameMode == 0) {
                    this.image = GameCanvas.cutImageFromSlices(4, this.imageIndex);
                    this.rotates = true;
                }

                if (gameMode == 1) {
                    this.image = GameCanvas.cutImageFromSlices(4, this.imageIndex);
                    this.rotates = true;
                    this.glows = true;
                }
                break;
            case 11:
                if (gameMode == 0) {
                    this.sprite = new FrameSet(5, 20, 20);
                    this.sprite.frameCount = 4;
                    this.emitSpark = true;
                    this.animates = true;
                }

                if (gameMode == 1) {
                    // imageIndex is reset so that paint's drawTile call for type 11 uses tile 0 of
                    // danImage.
                    this.imageIndex = 0;
                    this.sprite = new FrameSet(danImage, 18, 18);
                    this.emitTrail = true;
                    this.animates = true;
                }
                break;
            case 12:
                this.sprite = new FrameSet(5, 20, 20);
                this.sprite.frameCount = 4;
                this.emitSpark = true;
                this.animates = true;
                break;
            case 13:
                this.flash = true;
                break;
            case 14:
            case 40:
                this.bounces = true;
                break;
            case 15:
                // Type 15 explodes on its first update because delayed starts true. It stays
                // inactive, so paint draws the beam and update counts flashTimer.
                this.delayed = true;
                this.active = false;
                break;
            case 17:
            case 18:
                if (gameMode == 0) {
                    javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(8, this.imageIndex);
                    this.sprite = new FrameSet(slice, 8);
                }

                if (gameMode == 1) {
                    javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(8, this.imageIndex);
                    this.sprite = new FrameSet(slice, 8);
                    this.glows = true;
                }

                this.animates = true;
                // chasing makes update call faceTarget every tick, so the frame column follows the
                // local player.
                this.chasing = true;
                break;
            case 19:
                if (gameMode == 0) {
                    this.image = GameCanvas.cutImageFromSlices(6, this.imageIndex);
                }

                if (gameMode == 1) {
                    this.image = gaBulletImage;
                    this.tracking = true;
                    this.hasSmoke = true;
                }

                this.rotates = true;
                break;
            case 20:
                if (gameMode == 0) {
                    this.sprite = new FrameSet(goldEggImage, 12, 11);
                }

                if (gameMode == 1) {
                    this.sprite = new FrameSet(silverEggImage, 20, 20);
                }

                this.animates = true;
                break;
            case 21:
                if (gameMode == 0) {
                    javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(7, this.imageIndex);
                    this.sprite = new FrameSet(slice, 4);
                    this.animates = true;
                }

                if (gameMode == 1) {
                    this.sprite = new FrameSet(boomerangImage, 4);
                    this.animates = true;
                    this.glows = true;
                }
                break;
            case 22:
                this.sprite = new FrameSet(mouseBulletImage, 25, 13);
                this.animates = true;
                this.chasing = true;
                break;
            case 23:
                this.sprite = new FrameSet(starImage, 15, 15);
                this.animates = true;
                this.rotates = true;
                break;
            case 24:
                this.sprite = new FrameSet(meteorImage, 27, 28);
                this.animates = true;
                break;
            case 25:
                this.sprite = new FrameSet(rootImage, 16, 16);
                this.animates = true;
                break;
            case 26:
            case 27:
            case 33:
                this.image = rocketImage;
                this.rotates = true;
                this.emitTrail = true;
                break;
            case 28:
                this.sprite = new FrameSet(missileImage, 23, 23);
                // Stays still until the path ends; update then sets stuck and animates, and
                // tickWait explodes it 20 ticks later.
                this.animates = false;
                break;
            case 29:
                this.image = rocketImage;
                this.rotates = true;
                break;
            case 30:
                this.sprite = new FrameSet(holeImage, 32, 32);
                this.animates = true;
                break;
            case 32:
            case 41:
                this.currentImage = null;
                this.emitTrail = true;
                break;
            case 34:
                this.flash = true;
                break;
            case 37:
                this.sprite = new FrameSet(bigMissileImage, 18, 39);
                this.animates = true;
                break;
            case 43:
                this.currentImage = Player.bombImage;
                break;
            case 44:
                this.sprite = new FrameSet(laserImage, 19, 19);
                this.rotates = true;
                break;
            case 47:
                this.sprite = new FrameSet(acidImage, 15, 15);
                this.rotates = true;
                break;
            case 48:
                // Type 48 frames are chosen in update from its checkpoints rather than advanced by
                // updateFrame, since animates stays false.
                this.sprite = new FrameSet(null, 14, 14);
                break;
            case 49:
                (new StringBuffer()).append("[p] ID BULLET= ").append(this.imageIndex);
                // The slice is cut here to sample a colour; paint cuts the same slice again each
                // frame to draw it.
                javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(9, this.imageIndex);
                this.currentImage = slice;

                if (GameWorldScreen.gameMode == 0) {
                    this.hasSmoke = true;
                }

                // The beam color is sampled from a pixel of the bullet image.
                int width = slice.getWidth();
                int height = slice.getHeight();
                int[] pixels = new int[width * height];
                slice.getRGB(pixels, 0, width, 0, 0, width, height);
                // Index 5 of the row-major array is row 0, column 5 when the slice is wider than
                // five pixels.
                this.sampleColor = pixels[5];
                break;
            case 51:
            case 53:
                this.hasSmoke = true;
                break;
            case 52:
                this.sprite = new FrameSet(rootAltImage, 24, 24);
                this.animates = true;
                break;
            case 54:
                this.sprite = new FrameSet(starImage, 15, 15);
                this.animates = true;
                this.rotates = true;
                break;
            case 55:
                this.sprite = new FrameSet(chatlongImage, 20, 20);
                this.animates = true;
                this.currentImage = null;
                break;
            case 57:
                this.flash = true;
                break;
            default:
                break;
        }

        // The type 49 beam first aims at the highest point of the path; update later moves target
        // to the second-to-last point.
        if (this.bulletType == 49) {
            int[] lowest = findLowest(pathX, pathY);
            this.targetX = lowest[0];
            this.targetY = lowest[1];
        }

        // Each new bullet clears the camera shake. Types 31, 32 and 35 explode at once on
        // creation, shaking the camera unless the local gun is 15.
        Camera.shakeMode = 0;
        if (bulletType == 31 || bulletType == 32 || bulletType == 35) {
            explodeEffect();
            if (EntityRegistry.getLocalPlayer().gunId != 15) {
                Camera.shakeMode = 2;
            }
        }

        // With gun 13 the local player's fields are adjusted on every shot. A type 36 bullet also
        // stores its final x in jumps and is hidden, so only the player is seen moving.
        if (EntityRegistry.getLocalPlayer().gunId == 13) {
            EntityRegistry.getLocalPlayer().unusedR0 = -5;
            EntityRegistry.getLocalPlayer().unusedS = 5;
            if (bulletType == 36) {
                EntityRegistry.getLocalPlayer().ticks = 1;
                EntityRegistry.getLocalPlayer().jumps = this.pathX[this.pathX.length - 1];
                this.hidden = true;
            }
        }

        // Gun 14 does the same for type 36 and also marks the player active; explodeEffect clears
        // that flag again on landing.
        if (EntityRegistry.getLocalPlayer().gunId == 14 && bulletType == 36) {
            EntityRegistry.getLocalPlayer().jumps = this.pathX[this.pathX.length - 1];
            EntityRegistry.getLocalPlayer().active = true;
            this.hidden = true;
        }

        // Muzzle effect at the first path point: an Effect in gameType 1 except for types 11 and
        // 18, otherwise a particle except for types 42 and 47.
        if (GameWorldScreen.effectList.gameType == 1) {
            if (bulletType != 11 && bulletType != 18) {
                new Effect(this.pathX[0], this.pathY[0], (byte) 0);
            }
        } else if (bulletType != 42 && bulletType != 47) {
            GameWorldScreen.particleManager.spawn(this.pathX[0], this.pathY[0], (byte) 0);
        }

        if (bulletType == 45) {
            GameCanvas.shotEffectActive = true;
            GameCanvas.shotEffectTicks = 0;
        }

        // Slot 1 is set on firing; the default impact branch of explodeEffect sets slot 0.
        GameFlags.setSlot(1);
    }

    /**
     * Forward, types 3, 4 and 20 take their frame from tickCounter / 2 % 2, giving 0, 0, 1, 1 as
     * tickCounter runs 0 to 3. Type 55 steps only on even gameTicks, and the rest step every call,
     * wrapping at frameCount.
     */
    private void updateFrame(boolean reverse) {
        if (!reverse) {
            if (this.bulletType == 3) {
                this.animFrame = GameWorldScreen.tickCounter / 2 % 2;
            } else if (this.bulletType == 4) {
                this.animFrame = GameWorldScreen.tickCounter / 2 % 2;
            } else if (this.bulletType == 20) {
                this.animFrame = GameWorldScreen.tickCounter / 2 % 2;
            } else if (this.bulletType != 55 || GameCanvas.gameTick % 2 == 0) {
                ++this.animFrame;
            }

            if (this.animFrame == this.sprite.frameCount) {
                this.animFrame = 0;
            }
        } else {
            // In reverse, the wrap is checked before decrementing, so a frame of -1 left by one
            // call is replaced with the last frame on the next.
            if (this.animFrame < 0) {
                this.animFrame = this.sprite.frameCount - 1;
            } else if (this.bulletType == 4) {
                this.animFrame = GameWorldScreen.tickCounter / 2 % 2;
            } else {
                --this.animFrame;
            }
        }

    }

    /**
     * Draw order is the hit effect, then one of image, sprite, beam or currentImage, then the type
     * 49 beam. Types 31 and hidden bullets draw nothing.
     */
    public final void paint(javax.microedition.lcdui.Graphics g) {
        if (!this.hidden && this.bulletType != 31) {
            if (this.reachedPlayer) {
                this.frameTimer++;
                if (this.frameTimer == 5) {
                    this.frameTimer = 0;
                }
                // Anchor 3 centres the region on the position. Rows are 32 pixels apart, so
                // frameTimer 0 to 4 reads y 0 to 128 of effectImage.
                g.drawRegion(effectImage, 0, this.frameTimer * 32, 32, 32, 0, this.posX, this.posY, 3);
            }

            if (this.image != null) {
                GameCanvas.drawRotatedImage(this.image, this.rotation, g, this.posX, this.posY, true);
            } else if (this.sprite != null) {
                byte idx = this.bulletType;
                // Types 2 and 11 are drawn as tiles picked by imageIndex, with 2 or 4 as the last
                // argument; every other sprite type uses drawFrame with frame.
                if (idx != 2 && idx != 11) {
                    this.sprite.drawFrame(this.animFrame, this.posX, this.posY, this.frame, 3, g);
                } else if (idx == 2) {
                    this.sprite.drawTile(g, this.animFrame, this.posX, this.posY, this.imageIndex, 2);
                } else {
                    this.sprite.drawTile(g, this.animFrame, this.posX, this.posY, this.imageIndex, 4);
                }
            } else if (this.currentImage == null) {
                // Each rectangle spans y from -500 down to posY + 20, so the beam comes from far
                // above the screen and ends just below the bullet.
                if (!this.active) {
                    int beamX = this.posX;
                    // For the first 15 ticks four nested rectangles are drawn, 20, 16, 10 and 4
                    // pixels wide. Each later phase drops the outer ones until nothing is drawn
                    // from tick 23.
                    if (this.flashTimer < 15) {
                        g.setColor(16771821);
                        g.fillRect(beamX - 10, -500, 20, this.posY + 520);
                        g.setColor(16756407);
                        g.fillRect(beamX - 8, -500, 16, this.posY + 520);
                        g.setColor(16737907);
                        g.fillRect(beamX - 5, -500, 10, this.posY + 520);
                        g.setColor(15745615);
                        g.fillRect(beamX - 2, -500, 4, this.posY + 520);
                    }

                    if (this.flashTimer >= 15 && this.flashTimer < 17) {
                        g.setColor(16771821);
                        g.fillRect(beamX - 7, -500, 14, this.posY + 520);
                        g.setColor(16737907);
                        g.fillRect(beamX - 5, -500, 10, this.posY + 520);
                        g.setColor(15745615);
                        g.fillRect(beamX - 2, -500, 4, this.posY + 520);
                    }

                    if (this.flashTimer >= 17 && this.flashTimer < 20) {
                        g.setColor(16771821);
                        g.fillRect(beamX - 4, -500, 8, this.posY + 520);
                        g.setColor(15745615);
                        g.fillRect(beamX - 2, -500, 4, this.posY + 520);
                    }

                    if (this.flashTimer >= 20 && this.flashTimer < 23) {
                        g.setColor(16771821);
                        g.fillRect(beamX - 2, -500, 4, this.posY + 520);
                    }
                }
            } else {
                byte type = this.bulletType;
                // Types 0 to 8 and 49 re-cut their slice each frame instead of drawing
                // currentImage directly.
                if (type >= 0 && type <= 8 || type == 49) {
                    if (type == 49) {
                        javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(9, this.imageIndex);
                        if (slice != null) {
                            g.drawImage(slice, this.posX, this.posY, 3);
                        }
                    } else if (this.imageIndex != -1) {
                        javax.microedition.lcdui.Image slice = GameCanvas.cutImageFromSlices(0, this.imageIndex);
                        if (slice != null) {
                            g.drawImage(slice, this.posX, this.posY, 3);
                        } else {
                            // Without a slice, currentImage is treated as a vertical strip of
                            // square frames as wide as the image, with row imageIndex starting at
                            // y = imageIndex * width.
                            g.drawRegion(this.currentImage, 0, this.imageIndex * this.currentImage.getWidth(), this.currentImage.getWidth(), this.currentImage.getWidth(), 0, this.posX, this.posY, 3);
                        }
                    }
                } else {
                    g.drawImage(this.currentImage, this.posX, this.posY, 3);
                }
            }

            // Paint, not update, grows the beam, so it advances once per drawn frame and moves the
            // camera with its tip.
            if (this.bulletType == 49 && this.ready) {
                int color;
                switch (GameWorldScreen.effectList.gameType) {
                    case 1:
                        color = 718162;
                        break;
                    default:
                        color = this.sampleColor;
                }

                // Example: pathY[0] 300, targetY 100, velocityY -20. After 11 paints shiftY is
                // -220, so y 80 is above 100; the head is clamped to target and the second segment
                // starts.
                if (!this.reversed) {
                    this.shiftX = this.shiftX + velocityX;
                    this.shiftY = this.shiftY + velocityY;
                    GameWorldScreen.cameraController.setFocus(this.pathX[0] + this.shiftX, this.pathY[0] + this.shiftY);
                    if (this.pathY[0] + this.shiftY < this.targetY) {
                        this.shiftY = this.targetY - this.pathY[0];
                        this.shiftX = this.targetX - this.pathX[0];
                        this.reversed = true;
                    }
                } else {
                    // tailShiftY is subtracted when drawn. With velocityY -20 the segment grows
                    // downward, from target y 100 to 120 after one paint, until it reaches the
                    // last path point and the bullet explodes.
                    this.tailShiftX = this.tailShiftX + velocityX;
                    this.tailShiftY = this.tailShiftY + velocityY;
                    GameWorldScreen.cameraController.setFocus(this.targetX + this.tailShiftX, this.targetY - this.tailShiftY);
                    if (this.targetY - this.tailShiftY >= this.pathY[this.pathY.length - 1]) {
                        this.posX = this.pathX[this.pathX.length - 1];
                        this.posY = this.pathY[this.pathY.length - 1];
                        this.explodeEffect();
                    }
                }

                if (GameWorldScreen.gameMode != 2) {
                    // With size 10 the lines i = 4, 5 and 6 satisfy 3 < i < 7 and use 16777215,
                    // forming a core; the outer lines use color.
                    for (int i = 0; i < this.size; ++i) {
                        if (i < this.size / 2 + this.size / 4 && i > this.size / 2 - this.size / 4) {
                            g.setColor(16777215);
                        } else {
                            g.setColor(color);
                        }

                        g.drawLine(this.pathX[0] - this.size / 2 + i, this.pathY[0], this.pathX[0] - this.size / 2 + i + this.shiftX, this.shiftY + this.pathY[0]);
                    }

                    for (int i = 0; i < this.size; ++i) {
                        if (i < this.size / 2 + this.size / 4 && i > this.size / 2 - this.size / 4) {
                            g.setColor(16777215);
                        } else {
                            g.setColor(color);
                        }

                        g.drawLine(this.targetX - this.size / 2 + i, this.targetY, this.targetX - this.size / 2 + i + this.tailShiftX, this.targetY - this.tailShiftY);
                    }
                    // In game mode 2 the loops are skipped and each segment is a single one-pixel
                    // line drawn below.
                    return;
                }

                g.setColor(color);
                g.drawLine(this.pathX[0], this.pathY[0], this.shiftX + this.pathX[0], this.shiftY + this.pathY[0]);
                g.setColor(color);
                g.drawLine(this.targetX, this.targetY, this.tailShiftX + this.targetX, this.targetY - this.tailShiftY);
            }

        }
    }

    /**
     * Drops the bullet 2 pixels per tick. While it is inside terrain it damages the area 5 pixels
     * above and throws two debris particles with mirrored x speeds.
     */
    private void fall() {
        this.posY += 2;

        if (GameWorldScreen.instance.collidesWithBitmap(this.posX, this.posY)) {
            Level.hurtPlayerArea(this.posX, this.posY - 5, this.bulletType);
            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
        }

        ++this.age;
        if (this.age == 0) {
            this.explodeEffect();
        }

    }

    /**
     * Called when the path ends or the bullet leaves the level, so types 26 and 17 clear their
     * pending follow-up and set the shot timer back to 1.
     */
    private void resetFlags() {
        switch (this.bulletType) {
            case 26:
                this.returning = false;
                GameWorldScreen.effectList.shotTimer = 1;
                break;
            case 17:
                this.explode = false;
                GameWorldScreen.effectList.shotTimer = 1;
        }

    }

    private void initPoints(short[] pointX, short[] pointY) {
        // Only type 48 fills the vector, so other types end up with an empty one. pointY must be
        // at least as long as pointX.
        this.points = new Vector();
        if (this.bulletType == 48) {
            for (int i = 0; i < pointX.length; ++i) {
                this.points.addElement(new Bounds((int) pointX[i], (int) pointY[i]));
            }
        }

        (new StringBuffer()).append("[p] POSTION LENGHT= ").append(this.points.size());
    }

    /**
     * Returns true for types 4, 14, 16, 23 and 28 and false for every other value.
     */
    public static boolean isFixed(int bulletType) {
        if (bulletType == 4 || bulletType == 14 || bulletType == 16 || bulletType == 23 || bulletType == 28) {
            return true;
        }
        return false;
    }

    /**
     * These two types count age in update and act when it matches the turn timer.
     */
    public static boolean isTimed(int bulletType) {
        return bulletType == 17 || bulletType == 19;
    }

    // Walks the line from (x0, y0) to (x1, y1) and returns the first point that hits terrain.
    public static int[] traceLine(int x0, int y0, int x1, int y1) {
        // A Bresenham-style walk that steps diagonally when the error term overflows and along the
        // major axis otherwise, testing each point before moving. From (0,0) to (4,2) it tests
        // (0,0), (1,1), (2,1), (3,2) and (4,2).
        int dx = x1 - x0;
        int dy = y1 - y0;
        int minorStepY = -1;
        int stepX;
        if (dx < 0) {
            stepX = -1;
        } else if (dx > 0) {
            stepX = 1;
        } else {
            stepX = 0;
        }

        int minorStepX = stepX;
        int stepY = dy < 0 ? -1 : dy > 0 ? 1 : 0;
        int longest = Math.abs(dx);
        int shortest = Math.abs(dy);
        // When the line is steeper than 45 degrees or exactly diagonal, y becomes the major axis,
        // so the non-diagonal step moves only in y.
        if (longest <= shortest) {
            longest = Math.abs(dy);
            shortest = Math.abs(dx);
            if (dy >= 0) {
                minorStepY = dy > 0 ? 1 : 0;
            }
            minorStepX = 0;
        } else {
            minorStepY = 0;
        }

        // Starting the error term at half the major length rounds the minor axis to the nearest
        // pixel.
        int numerator = longest >> 1;

        for (int i = 0; i <= longest; i++) {
            if (GameWorldScreen.instance.collidesWithBitmap(x0, y0)) {
                return new int[]{x0, y0};
            }

            numerator += shortest;
            if (numerator >= longest) {
                numerator -= longest;
                x0 += stepX;
                y0 += stepY;
            } else {
                x0 += minorStepX;
                y0 += minorStepY;
            }
        }

        // Null means all longest + 1 tested points, both ends included, were clear.
        return null;
    }

    private void faceTarget() {
        // A bullet exactly level with the player in x counts as left of it and gets frame 2.
        if (this.posX > EntityRegistry.getLocalPlayer().posX) {
            this.frame = 0;
        } else {
            this.frame = 2;
        }

    }

    private void sendEvent(byte eventType) {
        ++this.sendTicks;
        // Spawns on the fourth call and every fourth one after, since the counter resets to 0
        // after each spawn.
        if (this.sendTicks > 3) {
            GameWorldScreen.particleManager.spawn(this.posX, this.posY, eventType);
            this.sendTicks = 0;
        }

    }

    private void selectAnim() {
        if (this.posX > EntityRegistry.getLocalPlayer().posX) {
            this.animates = true;
        } else {
            this.sinks = true;
        }

    }

    /**
     * spinAngle swings back and forth: starting at 0 it goes -4, -6, -8, then -6, -4, -2, then -4,
     * -6, -8, turning every three calls. spinSpeed is 4 only for the first step.
     */
    private void spin(int direction) {
        if (this.swinging) {
            this.spinAngle += this.spinSpeed;
        } else {
            this.spinAngle -= this.spinSpeed;
        }

        this.spinSpeed = 2;
        // The two particles sit on opposite sides of the bullet along orbitAngle. The trig result
        // times spinAngle is shifted right by 10, and by 9 for the second pair, which doubles
        // their distance.
        int frontX = this.posX + (GameUtil.cos(GameState2.orbitAngle) * this.spinAngle >> 10);
        int frontY = this.posY - (GameUtil.sin(GameState2.orbitAngle) * this.spinAngle >> 10);
        int left = this.posX - (GameUtil.cos(GameState2.orbitAngle) * this.spinAngle >> 10);
        int right = this.posY + (GameUtil.sin(GameState2.orbitAngle) * this.spinAngle >> 10);
        // Both particles use type 7 for direction 0 and type 13 for direction 1; direction 1 adds
        // a further pair of type 7 farther out.
        GameWorldScreen.particleManager.spawn(frontX, frontY, (byte) (direction != 0 ? 13 : 7));
        GameWorldScreen.particleManager.spawn(left, right, (byte) (direction == 0 ? 7 : 13));
        if (direction == 1) {
            frontX = this.posX + (GameUtil.cos(GameState2.orbitAngle) * this.spinAngle >> 9);
            frontY = this.posY - (GameUtil.sin(GameState2.orbitAngle) * this.spinAngle >> 9);
            left = this.posX - (GameUtil.cos(GameState2.orbitAngle) * this.spinAngle >> 9);
            right = this.posY + (GameUtil.sin(GameState2.orbitAngle) * this.spinAngle >> 9);
            GameWorldScreen.particleManager.spawn(frontX, frontY, (byte) 7);
            GameWorldScreen.particleManager.spawn(left, right, (byte) 7);
        }

        ++this.spinTick;
        if (this.spinTick == 3) {
            this.spinTick = 0;
            this.swinging = !this.swinging;
        }

    }

    /**
     * While inside terrain, each tick throws debris and damages the area. The bullet explodes once
     * it leaves the level width, passes the level height or rises above y 100.
     */
    private void tickGround() {
        ++this.age;
        if (GameWorldScreen.instance.collidesWithBitmap(this.posX, this.posY)) {
            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
            Level.hurtPlayerArea(this.posX, this.posY, this.bulletType);
        }

        if (this.posX < 0 || this.posX > Level.widthPx || this.posY > Level.heightPx || this.posY < 100) {
            this.explodeEffect();
        }

    }

    private void tickWait() {
        // Only after the path has ended and stuck was set does the 20-tick countdown to the
        // explosion run.
        if (this.stuck) {
            ++this.age;
            if (this.age == 20) {
                this.age = 0;
                this.explodeEffect();
            }
        }

    }

    /**
     * Moves to the point at pathStep, then runs effects and per-type logic using the previous
     * position, and finally advances pathStep or ends the bullet. Several branches return early,
     * skipping the advance.
     */
    public final void update() {
        int prevX = this.posX;
        int prevY = this.posY;
        int pathPoint = this.pathStep;
        short curX = this.pathX[pathPoint];
        this.posX = curX;
        short curY = (short) (this.posY = this.pathY[pathPoint]);
        if (this.bulletType == 49) {
            // With both beam velocities non-zero, the bullet parks at its second-to-last point,
            // which becomes target. After 10 updates it sets ready, and the early return keeps
            // pathStep from advancing so paint can run the beam.
            if (velocityX != 0 && velocityY != 0) {
                if (pathPoint == this.pathX.length - 2) {
                    this.targetX = curX;
                    this.targetY = curY;
                    // A parked point outside the level width explodes at once instead of beaming.
                    if (curX < 0 || curX > Level.widthPx) {
                        this.explodeEffect();
                    }

                    ++this.readyCounter;
                    if (this.readyCounter == 10) {
                        this.readyCounter = 0;
                        this.ready = true;
                    }

                    return;
                }
            } else if (pathPoint == this.pathX.length - 1) {
                this.explodeEffect();
                return;
            }
        }

        if (GameWorldScreen.gameMode != 2 && this.hasSmoke) {
            GameWorldScreen.particleManager.spawn(curX + GameUtil.randomRange(-3, 3), this.posY + GameUtil.randomRange(-3, 3), (byte) 19);
        }

        if (this.bulletType == 36) {
            // Reading pathStep - 1 needs pathStep of at least 1, so the frozen player is dragged
            // one point behind the bullet.
            if (this.pathStep <= 0) {
                this.pathStep = 1;
            }

            if (EntityRegistry.getLocalPlayer().frozen) {
                EntityRegistry.getLocalPlayer().posX = this.pathX[this.pathStep - 1];
                EntityRegistry.getLocalPlayer().posY = this.pathY[this.pathStep - 1];
            }
        }

        // Clamps an out-of-range step back to the last point and ends the path. Type 28 sticks
        // there and later explodes through tickWait; every other type explodes at once.
        if (this.pathStep > this.pathX.length - 1) {
            this.pathStep = this.pathX.length - 1;
            if (this.bulletType == 27) {
                new Effect(this.posX, this.posY, (byte) 0);
            }

            this.resetFlags();

            this.posX = this.pathX[this.pathStep];
            this.posY = this.pathY[this.pathStep];

            if (this.bulletType != 28) {
                this.explodeEffect();
            }

            if (this.bulletType == 28) {
                this.stuck = true;
                this.animates = true;
            }
        }

        if (this.emitTrail) {
            this.sendEvent((byte) 0);
        }

        if (this.emitSpark) {
            this.sendEvent((byte) 1);
        }

        if (this.glows) {
            GameWorldScreen.particleManager.spawn(this.posX + GameUtil.randomRange(-7, 7), this.posY + GameUtil.randomRange(-7, 7), (byte) 21);
        }

        // The hit effect starts only when the bullet lands exactly on the player spawn
        // coordinates.
        if (this.posX == Player.spawnX && this.posY == Player.spawnY) {
            new Effect(this.posX, this.posY, (byte) 0);
            this.reachedPlayer = true;
        }

        if (this.bulletType == 48 && this.pathIndex < this.points.size()) {
            Bounds point = (Bounds) this.points.elementAt(this.pathIndex);
            int pointX = point.x;
            int pointY = point.y;
            int side = Particle.sideOf(prevX, prevY, this.posX, this.posY);
            // Moves that Particle.sideOf rates 0 or 1 use frame start 3; others use 1.
            int start = side != 0 && side != 1 ? 1 : 3;

            // Example: at the first checkpoint with start 3, frameOffset becomes 4, so animFrame
            // is 7 for two ticks. On the third tick it drops back to 4.
            if (this.posX == pointX && this.posY == pointY) {
                this.frameStart = start;
                this.showingFrame = true;
                ++this.pathIndex;
                this.frameOffset = this.frameOffset + 4;
            }
        }

        if (this.showingFrame) {
            this.animFrame = this.frameStart + this.frameOffset;
            ++this.frameTick;
            if (this.frameTick == 3) {
                this.frameTick = 0;
                this.showingFrame = false;
                this.animFrame = this.frameOffset;
            }

            (new StringBuffer()).append("[p] CURR FRAME= ").append(this.animFrame);
        }

        // When a tick moves 10 pixels or more, an extra smoke puff goes at the midpoint so the
        // trail has no gaps.
        if (this.hasSmoke && (Math.abs(this.posX - prevX) >= 10 || Math.abs(this.posY - prevY) >= 10)) {
            GameWorldScreen.particleManager.spawn((this.posX + prevX) / 2 + GameUtil.randomRange(-3, 3), (this.posY + prevY) / 2 + GameUtil.randomRange(-3, 3), (byte) 19);
        }

        if (this.tracking && GameCanvas.gameTick % 10 == 0) {
            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 8);
        }

        if (this.glows) {
            int offsetX = GameUtil.randomRange(-7, 7);
            int offsetY = GameUtil.randomRange(-7, 7);
            if (Math.abs(this.posX - prevX) >= 10 || Math.abs(this.posY - prevY) >= 10) {
                GameWorldScreen.particleManager.spawn((this.posX + prevX) / 2 + offsetX, (this.posY + prevY) / 2 + offsetY, (byte) 21);
            }
        }

        if (isTimed(this.bulletType)) {
            ++this.age;
            (new StringBuffer()).append("[p] TIME COUNT= ").append(this.age).append(" FORCE2= ").append(GameWorldScreen.effectList.turnTimer);
            // The timed action fires only when burstCount is above 1 and age equals the turn timer
            // exactly. Type 17 explodes and adds 3 to shotTimer, and type 19 queues a fall at its
            // position.
            if (GameState2.burstCount > 1) {
                if (this.age == GameWorldScreen.effectList.turnTimer && this.bulletType == 17) {
                    this.explode = true;
                    GameWorldScreen.effectList.shotTimer += 3;
                    this.explodeEffect();
                }

                if (this.age == GameWorldScreen.effectList.turnTimer && this.bulletType == 19) {
                    GameState2.queueFall(this.posX, this.posY);
                }
            }
        }

        if (this.bounces) {
            if (this.bulletType == 14) {
                this.spin(0);
            }

            if (this.bulletType == 40) {
                this.spin(1);
            }
        }

        if (this.bulletType == 25) {
            this.tickGround();
        }

        if (this.bulletType == 52 && Level.collidesWithBitmap(this.posX, this.posY)) {
            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
            new Effect(this.posX, this.posY, (byte) 0);
            Level.hurtPlayerArea(this.posX, this.posY, this.bulletType);
        }

        if (this.bulletType == 28) {
            this.tickWait();
        }

        if (this.bulletType == 30) {
            this.fall();
        }

        if (this.flash) {
            GameWorldScreen.particleManager.spawn(this.posX, this.posY, (byte) 1);
        }

        if (this.rotates) {
            int heading = GameUtil.atan2Degrees(this.posX - prevX, this.posY - prevY);
            // Heading is in degrees, and (heading * 2) / 45 maps 90 to frame 4 and 180 to 8. For
            // type 44, frames above 7 are mirrored, so 8 becomes 7.
            int rotFrame = (heading << 1) / 45;
            this.animFrame = rotFrame;
            this.rotation = heading;
            if (this.bulletType == 44 && rotFrame > 7) {
                this.animFrame = 15 - rotFrame;
            }
        }

        if (this.chasing) {
            this.faceTarget();
        }

        if (this.animates) {
            // Only exact vertical headings change type 37's frame; every other gameTick they also
            // spawn exhaust 15 pixels behind the nose.
            if (this.bulletType == 37) {
                this.angle = GameUtil.atan2Degrees(this.posX - prevX, this.posY - prevY);
                if (this.angle == -90 || this.angle == 270) {
                    this.frame = 0;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameWorldScreen.particleManager.spawn(this.posX, this.posY + 15, (byte) 15);
                    }
                }

                if (this.angle == 90) {
                    this.frame = 3;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameWorldScreen.particleManager.spawn(this.posX, this.posY - 15, (byte) 15);
                    }
                }
            }

            this.updateFrame(false);
        } else if (this.sinks) {
            this.updateFrame(true);
        }

        if (this.bulletType == 4 && GameWorldScreen.gameMode == 0) {
            // The overlay stays on while type 4 flies in game mode 0 and is cleared when a bullet
            // leaves the level margins.
            GameWorldScreen.showOverlay = true;
        }

        if (this.bulletType == 23 || this.bulletType == 54) {
            GameWorldScreen.particleManager.spawn(this.posX - GameUtil.randomInt(5), this.posY - GameUtil.randomInt(5), (byte) 11);
            GameWorldScreen.particleManager.spawn(this.posX + GameUtil.randomInt(5), this.posY + GameUtil.randomInt(5), (byte) 11);
            GameWorldScreen.particleManager.spawn(this.posX + GameUtil.randomInt(5), this.posY - GameUtil.randomInt(5), (byte) 11);
        }

        if (this.bulletType == 15) {
            // The beam bullet reports itself done at tick 26 through onBulletMoved, because
            // explodeEffect skips that report for type 15. Ticks 5 and 8 set delayed for two more
            // explosions.
            if (!this.active) {
                int ticks = this.flashTimer + 1;
                this.flashTimer = ticks;
                if (ticks == 26) {
                    GameWorldScreen.effectList.onBulletMoved(this, true, this.posX, this.posY, this.lastX, this.lastY, this.ownerIndex);
                    return;
                }

                if (ticks == 5 || ticks == 8) {
                    this.delayed = true;
                }
            }

            if (this.delayed) {
                this.delayed = false;
                this.explodeEffect();
            }
        }

        if (Level.hasZones && !this.collided) {
            // Type 0 checks zone type 1 and all others zone type 0. collided latches, so the zone
            // is tested only until the first hit.
            int zoneType = this.bulletType == 0 ? 1 : 0;
            if (Level.checkZone(this.posX, this.posY, (byte) zoneType)) {
                this.collided = true;
            }
        }

        // The margin is 500 pixels for type 19 and 64 otherwise. Below the level the limit is 100
        // pixels, and there is no upper limit.
        short margin = (short) (this.bulletType == 19 ? 500 : 64);
        if (this.posX < -margin || this.posX > Level.widthPx + margin || this.posY > Level.heightPx + 100) {
            if (GameWorldScreen.showOverlay) {
                GameWorldScreen.showOverlay = false;
            }

            // lastX/lastY equal the current position here, so onBulletMoved receives the exit
            // point twice, with false marking that nothing exploded.
            this.lastX = this.posX;
            this.lastY = this.posY;
            this.resetFlags();
            GameWorldScreen.effectList.onBulletMoved(this, false, this.posX, this.posY, this.lastX, this.lastY, this.ownerIndex);

        } else if (this.pathStep < this.pathX.length - 1) {
            ++this.pathStep;
        } else {
            // At the end of its path, type 26 marks returning when burstCount is not 1, so
            // explodeEffect resets the trail; shotTimer becomes 4 or 1.
            if (this.bulletType == 26) {
                if (GameState2.burstCount != 1) {
                    this.returning = true;
                    GameWorldScreen.effectList.shotTimer = 4;
                } else {
                    GameWorldScreen.effectList.shotTimer = 1;
                }
            }

            this.explodeEffect();
        }
    }

    /**
     * Damages at most one registry object, then runs the type's impact effect, then reports
     * through onBulletMoved unless the type is 15. update calls it at path end or on timers, and
     * init calls it for types 31, 32 and 35.
     */
    private void explodeEffect() {
        if (this.bulletType != 6 && this.bulletType != 5
                && this.bulletType != 22 && this.bulletType != 30) {
            for (int i = 0; i < EntityRegistry.objects.length; ++i) {
                if (EntityRegistry.objects[i] != null) {
                    int objectX = EntityRegistry.objects[i].posX;
                    int objectY = EntityRegistry.objects[i].posY;
                    // Each object is hit through a 34 by 34 box spanning x - 17 to x + 17 and y -
                    // 29 to y + 5. The loop breaks after the first hit, so overlapping objects
                    // take one hit between them.
                    if (GameUtil.isInRect(this.posX, this.posY, objectX - 17, objectY - 29, 34, 34)) {
                        // The hurt direction is 2 when the object's facing is non-zero and 0
                        // otherwise.
                        EntityRegistry.objects[i].enterHurt(EntityRegistry.objects[i].facing != 0 ? 2 : 0);
                        break;
                    }
                }
            }
        }

        if (this.bulletType == 34) {
            new Effect(this.posX, this.posY, (byte) 1);
        } else if (this.bulletType == 4) {
            GameState2.markHole(this.posX, this.posY);
        } else if (this.bulletType == 14) {
            GameState2.markPlant(this.posX, this.posY);
        } else if (this.bulletType == 13) {
            GameState2.markWall(this.posX);
        } else if (this.bulletType == 23) {
            GameState2.clearTrail();
        } else if (this.bulletType == 16) {
            new Effect(this.posX, this.posY, (byte) 0);
            GameWorldScreen.effectList.onBulletLanded(this.posX, this.posY);
        } else if (this.bulletType == 17) {
            if (this.explode) {
                GameWorldScreen.effectList.onBulletHeld(this.posX, this.posY);
            }

            new Effect(this.posX, this.posY, (byte) 0);
            GameWorldScreen.instance.hurtPlayerArea(this.posX, this.posY, this.bulletType);
        } else if (this.bulletType == 26) {
            if (this.returning) {
                GameState2.resetTrail();
            }

            new Effect(this.posX, this.posY, (byte) 0);
            GameWorldScreen.instance.hurtPlayerArea(this.posX, this.posY, this.bulletType);
        } else if (this.bulletType == 28) {
            GameState2.stopBurst();
            new Effect(this.posX, this.posY, (byte) 0);
        } else if (this.bulletType == 30) {
            new Effect(this.posX, this.posY, (byte) 1);
        } else if (this.bulletType != 5 && this.bulletType != 36) {
            if (this.bulletType != 8 && this.bulletType != 56) {
                if (this.bulletType == 57) {
                    new Effect(this.posX, this.posY, (byte) 1);
                } else if (this.bulletType != 53) {
                    if (this.bulletType == 47) {
                        new Effect(this.posX, this.posY, (byte) 10);
                        GameWorldScreen.instance.hurtPlayerArea(this.posX, this.posY, this.bulletType);
                    } else {
                        (new StringBuffer()).append("[p] x Last= ").append(this.posX).append(" y Last= ").append(this.posY);
                        // Every type reaching this default branch damages the area first, then
                        // adds particles and effects by type.
                        GameWorldScreen.instance.hurtPlayerArea(this.posX, this.posY, this.bulletType);

                        int sparkRange;
                        // Types 0, 3, 7, 31 and 32 use range 2 for the spark draw and all others
                        // 3. Types 31 and 32 also hide the local player.
                        if (this.bulletType != 0 && this.bulletType != 7 && this.bulletType != 3 && this.bulletType != 31 && this.bulletType != 32) {
                            sparkRange = 3;
                        } else {
                            if (this.bulletType == 31 || this.bulletType == 32) {
                                EntityRegistry.getLocalPlayer().visible = false;
                            }

                            sparkRange = 2;
                        }
                        if (this.bulletType == 31) {
                            new Effect(this.posX - 30, this.posY + 5, (byte) 0);
                            new Effect(this.posX, this.posY, (byte) 0);
                            new Effect(this.posX + 30, this.posY + 5, (byte) 0);
                            GameWorldScreen.particleManager.spawn(this.posX - 30, this.posY + 5, (byte) 4);
                            GameWorldScreen.particleManager.spawn(this.posX, this.posY, (byte) 4);
                            GameWorldScreen.particleManager.spawn(this.posX + 30, this.posY + 5, (byte) 4);
                            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
                            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
                            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
                        }

                        for (int i = 0; i < 2; ++i) {
                            // The spark is type 2 when randomInt(sparkRange) is positive and type
                            // 3 otherwise; type 19 forces type 8. Each of the two rounds throws a
                            // pair with mirrored x speed.
                            byte sparkType = (byte) (GameUtil.randomInt(sparkRange) > 0 ? 2 : 3);
                            if (this.bulletType == 19) {
                                sparkType = 8;
                            }

                            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), sparkType);
                            GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, -Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), sparkType);
                        }

                        if (this.bulletType == 3) {
                            new Effect(this.posX - 30, this.posY + 5, (byte) 0);
                            new Effect(this.posX, this.posY, (byte) 0);
                            new Effect(this.posX + 30, this.posY + 5, (byte) 0);
                            GameWorldScreen.particleManager.spawn(this.posX - 30, this.posY + 5, (byte) 4);
                            GameWorldScreen.particleManager.spawn(this.posX, this.posY, (byte) 4);
                            GameWorldScreen.particleManager.spawn(this.posX + 30, this.posY + 5, (byte) 4);
                        } else if (this.bulletType == 15) {
                            new Effect(this.posX, this.posY + 20, (byte) 0);
                            GameWorldScreen.particleManager.spawn(this.posX, this.posY, (byte) 4);
                        } else if (this.bulletType != 13) {
                            if (this.bulletType == 19) {
                                GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 10);
                            } else if (this.bulletType == 22) {
                                new Effect(this.posX - 30, this.posY + 5, (byte) 0);
                                new Effect(this.posX, this.posY, (byte) 0);
                                new Effect(this.posX + 30, this.posY + 5, (byte) 0);
                                GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 9);
                            } else if (this.bulletType == 35) {
                                if (EntityRegistry.getLocalPlayer().gunId != 15) {
                                    new Effect(this.posX - 15, this.posY + 15, (byte) 0);
                                    new Effect(this.posX + 15, this.posY + 15, (byte) 0);
                                }
                            } else if (this.bulletType == 37) {
                                // Types 37, 40, 54, 50 and 55 only record a position and raise a
                                // GameWorldScreen flag; the screen draws those effects.
                                GameWorldScreen.burstPending = true;
                                GameWorldScreen.burstX = this.posX;
                                GameWorldScreen.burstY = this.posY;
                            } else if (this.bulletType == 40) {
                                GameWorldScreen.flashActive = true;
                                GameWorldScreen.flashX = this.posX;
                                GameWorldScreen.flashY = this.posY;
                            } else if (this.bulletType == 54) {
                                GameWorldScreen.blastActive = true;
                                GameWorldScreen.blastX = this.posX;
                                GameWorldScreen.blastY = this.posY;
                            } else if (this.bulletType == 50) {
                                GameWorldScreen.explosionActive = true;
                                GameWorldScreen.explosionX = this.posX;
                                GameWorldScreen.explosionY = this.posY;
                                Camera.shakeMode = 2;
                            } else if (this.bulletType == 55) {
                                GameWorldScreen.smokeActive = true;
                                GameWorldScreen.smokeX = this.posX;
                                GameWorldScreen.smokeY = this.posY;
                            } else if (this.bulletType == 55) {
                                new Effect(this.posX, this.posY, (byte) 15);
                            } else if (this.bulletType == 54) {
                                new Effect(this.posX, this.posY, (byte) 14);
                            } else if (this.bulletType == 42) {
                                for (int i = 0; i < EntityRegistry.objects.length; ++i) {
                                    // Every other object with gun 16 that is not in state 5 queues
                                    // a Bounds line from itself to the impact point.
                                    if (EntityRegistry.objects[i] != null && EntityRegistry.objects[i].gunId == 16 && EntityRegistry.objects[i].state != 5) {
                                        GameState2.queue.addElement(new Bounds(EntityRegistry.objects[i].posX, EntityRegistry.objects[i].posY, this.posX, this.posY));
                                    }
                                }

                                GameState2.hasQueued = true;
                            } else if (this.bulletType == 45) {
                                // Uses ownerIndex to draw a particle line from the shooter to the
                                // impact.
                                GameWorldScreen.particleManager.addParticle(EntityRegistry.objects[this.ownerIndex].posX, EntityRegistry.objects[this.ownerIndex].posY, this.posX, this.posY, 0);
                                GameWorldScreen.flashActive = true;
                                GameWorldScreen.flashX = this.posX;
                                GameWorldScreen.flashY = this.posY;
                            } else if (this.bulletType == 43) {
                                new Effect(this.posX, this.posY, (byte) 7);
                            } else if (this.bulletType == 44) {
                                new Effect(this.posX, this.posY, (byte) 9);
                            } else if (this.bulletType == 48) {
                                new Effect(this.posX, this.posY, (byte) 7);
                            } else if (this.bulletType == 51) {
                                new Effect(this.posX, this.posY, (byte) 12);
                            } else if (this.bulletType != 53) {
                                // In gameType 0 the impact is a plain Effect, or effect 9 for type
                                // 49. Other game types choose per type and shake the camera.
                                if (GameWorldScreen.effectList.gameType == 0) {
                                    if (this.bulletType == 49) {
                                        new Effect(this.posX, this.posY, (byte) 9);
                                    } else {
                                        new Effect(this.posX, this.posY, (byte) 0);
                                        GameWorldScreen.particleManager.spawn(this.posX, this.posY, (byte) 4);
                                    }
                                } else {
                                    if (this.bulletType == 0) {
                                        new Effect(this.posX, this.posY, (byte) 0);
                                        new Effect(this.posX - 35, this.posY, (byte) 0);
                                        new Effect(this.posX + 35, this.posY, (byte) 0);
                                    } else if (this.bulletType == 10) {
                                        new Effect(this.posX, this.posY, (byte) 7);
                                    } else if (this.bulletType == 49) {
                                        for (int i = 0; i < 3; ++i) {
                                            // Type 49 queues three lines that start at y 0 and
                                            // random x values across the visible camera width and
                                            // end at the impact point.
                                            GameState2.queue.addElement(new Bounds(GameUtil.randomRange(Camera.cameraX, GameCanvas.wdith + Camera.cameraX), 0, this.posX, this.posY));
                                        }

                                        GameState2.hasQueued = true;
                                        new Effect(this.posX, this.posY, (byte) 0);
                                    } else if (this.bulletType != 20 && this.bulletType != 9) {
                                        new Effect(this.posX, this.posY, (byte) 0);
                                        GameWorldScreen.particleManager.spawn(this.posX, this.posY, (byte) 4);
                                    } else {
                                        new Effect(this.posX, this.posY, (byte) 7);
                                    }

                                    Camera.shakeMode = 2;
                                }
                            }
                        }

                        // Slot 0 is set only by impacts that reach this default branch; the
                        // special types above it do not set it.
                        GameFlags.setSlot(0);
                    }
                }
            } else {
                // A web is placed with its corner 21 pixels left of and 20 above the impact, and
                // the web effect is added on top.
                Level.addEffect(new Effect2(nextId++, this.posX - 21, this.posY - 20, Effect2.webType, true));
                new Effect(this.posX, this.posY, (byte) 1);
            }
        } else {
            // Moves the shooter to where its bullet landed and marks it idle and not firing.
            EntityRegistry.setPosition(this.ownerIndex, (short) this.posX, (short) this.posY);
            if (!EntityRegistry.objects[this.ownerIndex].idle) {
                EntityRegistry.objects[this.ownerIndex].idle = true;
            }

            EntityRegistry.objects[this.ownerIndex].firing = false;
            // When the local player is frozen, no landing effect is drawn. Instead guns 13 and 14
            // reset the player fields that init changed for type 36.
            if (!EntityRegistry.getLocalPlayer().frozen) {
                new Effect(this.posX, this.posY, (byte) 1);
            } else {
                if (EntityRegistry.getLocalPlayer().gunId == 13) {
                    EntityRegistry.getLocalPlayer().ticks = 0;
                    EntityRegistry.getLocalPlayer().unusedS = 8;
                    GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
                    GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
                    GameWorldScreen.particleManager.spawnTyped(this.posX, this.posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
                }

                if (EntityRegistry.getLocalPlayer().gunId == 14) {
                    EntityRegistry.getLocalPlayer().explodes = false;
                    EntityRegistry.getLocalPlayer().active = false;
                }
            }
        }

        // Type 15 is left out here because update reports it once flashTimer reaches 26.
        if (this.bulletType != 15) {
            GameWorldScreen.effectList.onBulletMoved(this, true, this.posX, this.posY, this.lastX, this.lastY, this.ownerIndex);
        }

        // A pending aim reset is cleared only after registry positions have been synced.
        if (Player.aimReset) {
            EntityRegistry.syncPositions();
            Player.aimReset = false;
        }

    }
}
