/*
 * Models one projectile in flight that steps along a precomputed list of points (xs/ys), one point
 * per update call, with its look and its per-step effects chosen by its type byte. Every
 * constructor goes through setup, which picks a sprite, a rotated image or a static image and sets
 * behaviour flags. update then moves to the next point, spawns particles according to those flags,
 * and decides when to call explode, which applies the impact to terrain, entities and screen
 * effects. draw renders the chosen image, or a vertical beam for type 15 and a two-leg line for
 * type 49. State is shared widely through statics of EntitySlots, GameScreen, Camera,
 * EffectManager and GameState. update must run before draw each frame, because draw reads the
 * position and frames that update sets.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps per-instance motion and animation state, plus one set of images shared by all instances
 * and loaded when the class is initialised.
 */
public final class Bullet {
    /**
     * Per-call increments that draw adds to the type 49 line offsets. If either is zero, update
     * makes type 49 explode at its last point instead of pausing at its second-to-last point.
     */
    public static int stepX;
    public static int stepY;
    private static Image bombImage;
    private static Image specialBulletImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image chainImage;
    private static Image gaBullImage;
    /**
     * Public so other classes can reuse it. Here it is the rotated image for types 26, 27, 29 and
     * 33.
     */
    public static Image rocketImage;
    private static Image goldenEggImage;
    private static Image silverEggImage;
    private static Image mouseBulletImage;
    private static Image meteorImage;
    private static Image bulletImage;
    private static Image missileImage;
    private static Image holeImage;
    private static Image rockImage;
    private static Image rock2Image;
    private static Image starImage;
    public static Image gunIconImage;
    private static Image bigMissileImage;
    private static Image laserImage;
    private static Image cannonImage;
    private static Image fatImage;
    private static Image boomerangImage;
    private static Image noEffectImage;
    private static Image acidImage;
    public static byte[] sharedBytes = null;
    /**
     * Id handed to each web MapObject that explode creates for types 8 and 56. It is
     * post-incremented, so each web gets a new value counting up from 200.
     */
    public static int nextId = 200;

    static {
        // Most item images come through one ItemLoader rooted at the item path. Only the last two
        // images are created directly.
        ItemLoader loader = new ItemLoader("/item/item");
        bombImage = loader.load("bomb.png");
        specialBulletImage = loader.load("specialbullet.png");
        grenadeImage = loader.load("grenade.png");
        webImage = loader.load("web.png");
        chainImage = loader.load("chuoi2.png");
        gaBullImage = loader.load("gaBull2.png");
        rocketImage = loader.load("rocket2.png");
        goldenEggImage = loader.load("trungvang.png");
        silverEggImage = loader.load("trung2.png");
        mouseBulletImage = loader.load("chuotBull.png");
        meteorImage = loader.load("thienthach.png");
        bulletImage = loader.load("dan.png");
        missileImage = loader.load("13Missile.png");
        holeImage = loader.load("khoang.png");
        rockImage = loader.load("daodat.png");
        rock2Image = loader.load("daodat2.png");
        starImage = loader.load("saobang.png");
        gunIconImage = loader.load("gunIcon.png");
        bigMissileImage = loader.load("bigMissile.png");
        laserImage = loader.load("laser.png");
        cannonImage = loader.load("cannon.png");
        fatImage = loader.load("chatlong.png");
        boomerangImage = loader.load("boomerang-big.png");
        // If either createImage throws, the exception is swallowed and the field stays null. A
        // failure on the first call also skips the second, so acidImage stays null too and type 47
        // then gets a sprite built from null.
        try {
            noEffectImage = Image.createImage("/effect/no.png");
            acidImage = Image.createImage("/item/axit.png");
        } catch (Exception e) {
        }
    }

    /**
     * Heading from GameUtil.atan2 between the last two positions. It is set only for type 37,
     * where the values -90, 270 and 90 pick the frame and the side on which exhaust particles
     * appear.
     */
    public int angle;
    /**
     * Set once the bullet's point equals Soldier.sharedX/sharedY. From then on draw overlays a
     * looping 5-frame animation from noEffectImage.
     */
    private boolean arrived;
    public byte type;
    /**
     * Path coordinates, read at stepIndex each update. setup reads index 0, so both arrays must be
     * non-empty and xs must not be longer than ys.
     */
    public short[] xs;
    public short[] ys;
    /**
     * Checkpoints for type 48 only, filled by buildPath. Each one reached bumps the sprite frame
     * base.
     */
    private Vector pathPoints;
    /**
     * When non-null, draw uses drawRotated with rotation and ignores sprite and staticImage.
     */
    private Image rotatedImage;
    /**
     * For type 49, first the highest point of the path (smallest y, from findMinIndex). update
     * later overwrites it with the point where the bullet pauses.
     */
    private int targetX;
    private int targetY;
    /**
     * Type 49 line drawing runs in two legs: false while the first leg grows from the start point,
     * true while the second grows from the target.
     */
    private boolean pathDone;
    /**
     * Counts the update calls type 49 spends paused. At 10 it turns on showPath and restarts from
     * 0.
     */
    private int frameTicks;
    /**
     * Current length of the first type 49 leg, measured from xs[0], ys[0]. draw grows it by
     * stepX/stepY.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Current length of the second type 49 leg, measured from the target. Its y part is subtracted
     * when drawn.
     */
    private int moveX;
    private int moveY;
    private int x;
    private int y;
    private int pathIndex;
    /**
     * Only assigned when the bullet leaves the allowed area, then passed to notifyMoved. These are
     * separate from the locals of the same names in update.
     */
    private int lastX;
    /**
     * Frame base for type 48. It grows by 4 at each checkpoint reached.
     */
    private int accumX;
    private int lastY;
    /**
     * Counts the updates a type 48 checkpoint frame has been shown. It resets at 3.
     */
    private int frameHold;
    /**
     * Lifetime counter for the type 15 beam. update uses it to time strikes and the end, and draw
     * uses it to narrow the beam.
     */
    private int age;
    private boolean showPath;
    private int frameStep;
    /**
     * Last heading handed to drawRotated for rotated images.
     */
    private int rotation;
    /**
     * Index into EntitySlots.entities. It names the entity moved to the impact point for types 5
     * and 36, and the entity used as the source point for type 45.
     */
    private byte lane;
    /**
     * Colour sampled from pixel index 5 of the type 49 image. It is used for the path lines unless
     * the skill variant is 1.
     */
    private int pixelColour;
    /**
     * Makes sure a successful ItemCatalog.tryHit is recorded once per bullet, so later updates
     * stop scanning.
     */
    private boolean hitFlag;
    private int frame = 0;
    /**
     * Type 26 only: set when it reaches its last point while EffectManager.activeCount is not 1.
     * explode then calls EffectManager.flushHold.
     */
    private boolean returnPending = false;
    /**
     * Type 17 only: set when its timer hits the skill threshold. explode then calls markHeld at
     * the impact point.
     */
    private boolean snapBack = false;
    /**
     * Type 28 only: set at the end of the path. tickWait then counts 20 updates before exploding.
     */
    private boolean stuck = false;
    /**
     * When true, update derives spriteFrame and rotation from the direction of the last step.
     */
    private boolean rotating = false;
    /**
     * When true, update calls updateFacing each step, so the sprite row follows which side of the
     * current entity the bullet is on.
     */
    private boolean facePlayer = false;
    private Image staticImage = null;
    private AnimSprite sprite = null;
    private int spriteFrame = 0;
    private int stepCounter = 0;
    /**
     * When true, emitPeriodic spawns particle kind 0 on every fourth update.
     */
    private boolean animated = false;
    /**
     * When true, update spawns kind 19 particles at and between points. Steps of 10 or more pixels
     * get an extra particle at the midpoint.
     */
    private boolean trail = false;
    /**
     * When true, update spawns kind 21 particles around the bullet, plus one at the midpoint of
     * long steps.
     */
    private boolean sparkle = false;
    /**
     * When true, emitPeriodic spawns particle kind 1 on every fourth update.
     */
    private boolean dual = false;
    /**
     * When true, update advances spriteFrame forward each call through advanceFrame(false). It
     * does not control whether draw paints the bullet.
     */
    private boolean visible = false;
    /**
     * Types 14 and 40 only: drives spreadWings each update.
     */
    private boolean spinning = false;
    /**
     * When true and visible is false, update steps spriteFrame backwards instead.
     */
    private boolean reversing = false;
    /**
     * Type 15: a strike waiting to fire. update clears it and calls explode. setup sets it so the
     * first update strikes at once.
     */
    private boolean strikePending = false;
    /**
     * Left true for every type except 15. False switches on the beam drawing in draw and the age
     * counter in update.
     */
    private boolean beamOff = true;
    private boolean smoking = false;
    private boolean glowing = false;
    /**
     * Frame of the arrival overlay, cycling 0 to 4.
     */
    private int effectFrame = 0;
    /**
     * Index of the point update reads next. It advances by one per update until the last point.
     */
    public int stepIndex = 0;
    /**
     * Number of side-by-side lines in each type 49 leg when viewMode is not 2.
     */
    private int size = 10;
    /**
     * spreadWings grows spread while flip is true and shrinks it while false. flip toggles every
     * three calls.
     */
    private boolean flip = false;
    private int spread = 0;
    private int flipCounter = 0;
    /**
     * Starts at 4 for the first spreadWings call and is 2 for every call after that.
     */
    private int spreadStep = 4;
    /**
     * One counter shared by tickSeeker, tickWait, tickDrop and the timed types 17 and 19. Any one
     * bullet uses it for only one of these purposes.
     */
    private int timer = 0;
    /**
     * Type 48: true while a checkpoint frame is being held.
     */
    private boolean frameActive = false;
    private boolean skipDraw = false;
    /**
     * Slice index passed to GameCanvas.cutImageFromSlices, and the row for drawFrame. It stays 0
     * unless the five-argument constructor sets it first.
     */
    private int bulletIndex;

    /**
     * Builds a bullet without a slice index, so bulletIndex stays 0 when setup cuts slice images.
     */
    public Bullet(byte b, short[] posX, short[] posY, byte currentSlot) {
        setup(b, posX, posY, currentSlot);
    }

    /**
     * Translates a message id into a bullet type. Ids 1 and 2 map to themselves, and any id not
     * listed, such as 11 to 13 or anything above 15, gives type 0.
     */
    public static byte mapType(byte messageId) {
        switch (messageId) {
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
            case 8:
                return 17;
            case 9:
                return 49;
            case 10:
                return 48;
            case 14:
                return 33;
            case 15:
                return 37;
            default:
                return 0;
        }
    }

    /**
     * setup must run before buildPath, because buildPath checks this.type to decide whether to
     * record the checkpoints.
     */
    public Bullet(byte type, short[] xs, short[] ys, byte lane, short[] paths, short[] pathys) {
        this.setup(type, xs, ys, lane);
        this.buildPath(paths, pathys);
    }

    /**
     * Sets type, lane and path, places the bullet at the first point, and picks the image and
     * flags for its type. It then applies start-of-flight side effects: immediate explosion for
     * types 31, 32 and 35, gun-specific setup on the current entity, a muzzle effect, and the
     * flash for type 45. Every call also prints the type to standard output.
     */
    private void setup(byte type, short[] backupXs, short[] backupYS, byte nextBullet) {
        this.type = type;
        this.lane = nextBullet;
        this.xs = backupXs;
        this.ys = backupYS;
        this.x = backupXs[0];
        this.y = backupYS[0];
        this.rotatedImage = null;
        // Skill variant 0 or 1 picks between two looks for several types. Other values leave those
        // types with no image from the switch.
        int variant = GameScreen.skillSet.variant;
        System.out.println("BulletId:" + type);
        switch (this.type) {
            case 4:
            case 16:
                this.sprite = new AnimSprite(specialBulletImage, 32, 32);
                this.animated = true;
                this.visible = true;
                break;
            case 1:
                this.rotatedImage = GameCanvas.cutImageFromSlices(1, this.bulletIndex);
                this.rotating = true;
                this.animated = true;
                break;
            case 2:
                if (variant == 0) {
                    this.sprite = new AnimSprite(2, 16, 16);
                    this.sprite.frameCount = 2;
                    this.visible = true;
                }
                if (variant == 1) {
                    this.sprite = new AnimSprite(2, 16, 16);
                    this.sprite.frameCount = 2;
                    this.visible = true;
                }
                break;
            case 3:
                this.sprite = new AnimSprite(bombImage, 24, 24);
                this.visible = true;
                this.dual = true;
                break;
            case 36:
            case 5:
                this.sprite = new AnimSprite(specialBulletImage, 32, 32);
                // Types 5 and 36 emit particles in flight only when the current entity is not
                // blocked.
                if (!EntitySlots.getCurrentEntity().blocked) {
                    this.animated = true;
                }
                break;
            case 6:
                this.sprite = new AnimSprite(5, 20, 20);
                this.sprite.frameCount = 4;
                this.visible = true;
                break;
            case 31:
            case 7:
                this.sprite = new AnimSprite(grenadeImage, 8);
                // Picks forward or backward frame order based on which side of the current entity
                // the bullet starts on.
                setFlyState();
                this.animated = true;
                break;
            case 56:
            case 8:
                this.sprite = new AnimSprite(webImage, 12, 12);
                setFlyState();
                this.animated = true;
                break;
            case 9:
                if (variant == 0) {
                    Image chainImg = GameCanvas.cutImageFromSlices(3, this.bulletIndex);
                    this.sprite = new AnimSprite(chainImg, 4);
                }
                if (variant == 1) {
                    this.sprite = new AnimSprite(chainImage, 4);
                }
                // Chooses the sprite row once here. Type 9 has no facePlayer flag, so the row is
                // not updated later.
                updateFacing();
                this.visible = true;
                break;
            case 10:
                if (variant == 0) {
                    this.rotatedImage = GameCanvas.cutImageFromSlices(4, this.bulletIndex);
                    this.rotating = true;
                }
                if (variant == 1) {
                    this.rotatedImage = GameCanvas.cutImageFromSlices(4, this.bulletIndex);
                    this.rotating = true;
                    this.sparkle = true;
                }
                break;
            case 11:
                if (variant == 0) {
                    this.sprite = new AnimSprite(5, 20, 20);
                    this.sprite.frameCount = 4;
                    this.dual = true;
                    this.visible = true;
                }
                if (variant == 1) {
                    // Forces row 0 for type 11 variant 1, whose sprite draw uses bulletIndex
                    // through drawFrame.
                    this.bulletIndex = 0;
                    this.sprite = new AnimSprite(bulletImage, 18, 18);
                    this.animated = true;
                    this.visible = true;
                }
                break;
            case 12:
                this.sprite = new AnimSprite(5, 20, 20);
                this.sprite.frameCount = 4;
                this.dual = true;
                this.visible = true;
                break;
            case 13:
                this.smoking = true;
                break;
            case 40:
            case 14:
                this.spinning = true;
                break;
            case 15:
                this.strikePending = true;
                this.beamOff = false;
                break;
            case 17:
            case 18:
                if (variant == 0) {
                    Image missileImg = GameCanvas.cutImageFromSlices(8, this.bulletIndex);
                    this.sprite = new AnimSprite(missileImg, 8);
                }
                if (variant == 1) {
                    Image missileImg = GameCanvas.cutImageFromSlices(8, this.bulletIndex);
                    this.sprite = new AnimSprite(missileImg, 8);
                    this.sparkle = true;
                }
                this.visible = true;
                this.facePlayer = true;
                break;
            case 19:
                if (variant == 0) {
                    this.rotatedImage = GameCanvas.cutImageFromSlices(6, this.bulletIndex);
                }
                if (variant == 1) {
                    this.rotatedImage = gaBullImage;
                    this.glowing = true;
                    this.trail = true;
                }
                this.rotating = true;
                break;
            case 20:
                if (variant == 0) {
                    this.sprite = new AnimSprite(goldenEggImage, 12, 11);
                }
                if (variant == 1) {
                    this.sprite = new AnimSprite(silverEggImage, 20, 20);
                }
                this.visible = true;
                break;
            case 21:
                if (variant == 0) {
                    Image boomerangImg = GameCanvas.cutImageFromSlices(7, this.bulletIndex);
                    this.sprite = new AnimSprite(boomerangImg, 4);
                    this.visible = true;
                }
                if (variant == 1) {
                    this.sprite = new AnimSprite(boomerangImage, 4);
                    this.visible = true;
                    this.sparkle = true;
                }
                break;
            case 22:
                this.sprite = new AnimSprite(mouseBulletImage, 25, 13);
                this.visible = true;
                this.facePlayer = true;
                break;
            case 23:
                this.sprite = new AnimSprite(starImage, 15, 15);
                this.visible = true;
                this.rotating = true;
                break;
            case 24:
                this.sprite = new AnimSprite(meteorImage, 27, 28);
                this.visible = true;
                break;
            case 25:
                this.sprite = new AnimSprite(rockImage, 16, 16);
                this.visible = true;
                break;
            case 33:
            case 27:
            case 26:
                this.rotatedImage = rocketImage;
                this.rotating = true;
                this.animated = true;
                break;
            case 28:
                this.sprite = new AnimSprite(missileImage, 23, 23);
                // Type 28 stays without forward animation until update marks it stuck at the end
                // of its path.
                this.visible = false;
                break;
            case 29:
                this.rotatedImage = rocketImage;
                this.rotating = true;
                break;
            case 30:
                this.sprite = new AnimSprite(holeImage, 32, 32);
                this.visible = true;
                break;
            case 32:
            case 41:
                // With no sprite, no rotated image, no static image and beamOff still true, draw
                // paints nothing for types 32 and 41.
                this.staticImage = null;
                this.animated = true;
                break;
            case 34:
                this.smoking = true;
                break;
            case 37:
                this.sprite = new AnimSprite(bigMissileImage, 18, 39);
                this.visible = true;
                break;
            case 43:
                this.staticImage = Soldier.bombImage;
                break;
            case 44:
                this.sprite = new AnimSprite(laserImage, 19, 19);
                this.rotating = true;
                break;
            case 47:
                this.sprite = new AnimSprite(acidImage, 15, 15);
                this.rotating = true;
                break;
            case 48:
                this.sprite = new AnimSprite(null, 14, 14);
                break;
            case 51:
            case 53:
                this.trail = true;
                break;
            case 52:
                this.sprite = new AnimSprite(rock2Image, 24, 24);
                this.visible = true;
                break;
            case 54:
                this.sprite = new AnimSprite(starImage, 15, 15);
                this.visible = true;
                this.rotating = true;
                break;
            case 55:
                this.sprite = new AnimSprite(fatImage, 20, 20);
                this.visible = true;
                this.staticImage = null;
                break;
            case 57:
                this.smoking = true;
                break;
            case 49:
                {
                    new StringBuffer("[p] ID BULLET= ").append(this.bulletIndex);
                    Image bulletImg = GameCanvas.cutImageFromSlices(9, this.bulletIndex);
                    this.staticImage = bulletImg;
                    if (GameScreen.viewMode == 0) {
                        this.trail = true;
                    }
                    // Copies the whole image into an ARGB array with scanlength w and takes
                    // element 5 as the line colour. This needs an image of at least six pixels.
                    // For w ≥ 6 it is the sixth pixel of the top row.
                    int w = bulletImg.getWidth();
                    int newHeight = bulletImg.getHeight();
                    int[] pixelBuffer = new int[w * newHeight];
                    bulletImg.getRGB(pixelBuffer, 0, w, 0, 0, w, newHeight);
                    this.pixelColour = pixelBuffer[5];
                    break;
                }
            case 0:
                if (variant == 0) {
                    this.staticImage = GameCanvas.cutImageFromSlices(0, this.bulletIndex);
                    this.trail = true;
                    this.sprite = null;
                }
                if (variant == 1) {
                    this.sparkle = true;
                    this.sprite = new AnimSprite(cannonImage, 14, 14);
                    this.visible = true;
                    this.staticImage = null;
                }
                break;
            default:
                break;
        }
        // Type 49 aims its first leg at the highest path point. With ys {200, 150, 120, 150} that
        // is the point at index 2.
        if (this.type == 49) {
            int[] minPos = findMinIndex(this.xs, this.ys);
            this.targetX = minPos[0];
            this.targetY = minPos[1];
        }
        // Resets the shake each time a bullet is created. Types 31, 32 and 35 explode at once at
        // the start point and set shake 2, except when the current gun type is 15.
        Camera.shakeType = 0;
        if (this.type == 31 || this.type == 32 || this.type == 35) {
            explode();
            if (EntitySlots.getCurrentEntity().gunType != 15) {
                Camera.shakeType = 2;
            }
        }
        // Gun type 13 puts the current entity into its own step sequence. For type 36 the entity's
        // rank takes the last x of the path and this bullet is never drawn.
        if (EntitySlots.getCurrentEntity().gunType == 13) {
            EntitySlots.getCurrentEntity().tickCount = -5;
            EntitySlots.getCurrentEntity().pendingStep = 5;
            if (this.type == 36) {
                EntitySlots.getCurrentEntity().bounceCount = 1;
                EntitySlots.getCurrentEntity().rank = this.xs[this.xs.length - 1];
                this.skipDraw = true;
            }
        }
        // Gun type 14 with type 36 also records the last x and hides the bullet, and marks the
        // entity ready. explode clears ready again if the entity is blocked.
        if (EntitySlots.getCurrentEntity().gunType == 14 && this.type == 36) {
            EntitySlots.getCurrentEntity().rank = this.xs[this.xs.length - 1];
            EntitySlots.getCurrentEntity().ready = true;
            this.skipDraw = true;
        }
        // Launch effect at the first point. Variant 1 creates an Effect except for types 11 and
        // 18, and other variants spawn particle kind 0 except for types 42 and 47.
        if (GameScreen.skillSet.variant == 1) {
            if (this.type != 11 && this.type != 18) {
                new Effect(this.xs[0], this.ys[0], (byte) 0);
            }
        } else if (this.type != 42 && this.type != 47) {
            GameScreen.particles.spawnEntity(this.xs[0], this.ys[0], (byte) 0);
        }
        if (this.type == 45) {
            GameCanvas.flashActive = true;
            GameCanvas.flashTimer = 0;
        }
        // Creating a bullet sets game state 1. The main impact branch of explode sets it back to
        // 0.
        GameState.setStateId(1);
    }

    /**
     * Moves spriteFrame one step. With b false it goes forward and wraps to 0 on reaching
     * frameCount. Types 3, 4 and 20 instead follow GameScreen.frameCounter / 2 % 2, so
     * frameCounter 5 gives 0 and 6 gives 1. Type 55 advances only on even game ticks. With b true
     * it goes backward: the frame is decremented, and a negative value found on the next call
     * becomes frameCount - 1. So from 0 with 8 frames the sequence is 0, -1, 7.
     */
    private void advanceFrame(boolean b) {
        if (!b) {
            int spriteNo = this.type;
            if (spriteNo == 3) {
                this.spriteFrame = GameScreen.frameCounter / 2 % 2;
            } else if (spriteNo == 4) {
                this.spriteFrame = GameScreen.frameCounter / 2 % 2;
            } else if (spriteNo == 20) {
                this.spriteFrame = GameScreen.frameCounter / 2 % 2;
            } else if (spriteNo == 55) {
                if (GameCanvas.gameTick % 2 == 0) {
                    ++this.spriteFrame;
                }
            } else {
                ++this.spriteFrame;
            }
            if (this.spriteFrame == this.sprite.frameCount) {
                this.spriteFrame = 0;
            }
        } else {
            int spriteNo = this.spriteFrame;
            if (spriteNo < 0) {
                this.spriteFrame = this.sprite.frameCount - 1;
            } else if (this.type == 4) {
                this.spriteFrame = GameScreen.frameCounter / 2 % 2;
            } else {
                --spriteNo;
                this.spriteFrame = spriteNo;
            }
        }
    }

    /**
     * Always creates the vector, but fills it only for type 48, one Box per pair. pathys must be
     * at least as long as paths.
     */
    private void buildPath(short[] paths, short[] pathys) {
        this.pathPoints = new Vector();
        if (this.type == 48) {
            for (int i = 0; i < paths.length; ++i) {
                this.pathPoints.addElement(new Box(paths[i], pathys[i]));
            }
        }
        new StringBuffer("[p] POSTION LENGHT= ").append(this.pathPoints.size());
    }

    /**
     * True for exactly types 4, 14, 16, 23 and 28.
     */
    public static boolean isPersistentType(int type) {
        return type == 4 || type == 14 || type == 16 || type == 23 || type == 28;
    }

    // Walks a Bresenham line from (x0, y0) towards (x, y) and returns the first solid point, or null.
    public static int[] traceLine(int x0, int y0, int x, int y) {
        // The signs of sx and sy give the unit steps for a diagonal move. The larger absolute
        // difference becomes dx, the count of steps along the major axis.
        int sx = x - x0;
        int sy = y - y0;
        int xinc;
        if (sx < 0) {
            xinc = -1;
        } else {
            xinc = 0;
            if (sx > 0) {
                xinc = 1;
            }
        }
        int yinc;
        if (sy < 0) {
            yinc = -1;
        } else {
            yinc = 0;
            if (sy > 0) {
                yinc = 1;
            }
        }
        int dx = Math.abs(sx);
        int dy = Math.abs(sy);
        int xinc1;
        int yinc1;
        // For steep or equal lines the deltas are swapped, so the straight step moves along y
        // only. A zero-length line also lands here and checks only the start point.
        if (dx <= dy) {
            dx = Math.abs(sy);
            dy = Math.abs(sx);
            xinc1 = 0;
            if (sy < 0) {
                yinc1 = -1;
            } else {
                yinc1 = 0;
                if (sy > 0) {
                    yinc1 = 1;
                }
            }
        } else {
            xinc1 = xinc;
            yinc1 = 0;
        }
        // Starting err at half of dx centres the rounding. Each step adds the minor delta and
        // takes a diagonal step once err reaches dx. For (0,0) to (4,2) the checked points are
        // (0,0), (1,1), (2,1), (3,2) and (4,2), so dx + 1 points are checked, both ends included.
        int err = dx >> 1;
        int i = 0;
        while (i <= dx) {
            if (ItemCatalog.isSolid(x0, y0)) {
                int[] collision = {x0, y0};
                return collision;
            }
            err += dy;
            if (err < dx) {
                x0 += xinc1;
                y0 += yinc1;
            } else {
                err -= dx;
                x0 += xinc;
                y0 += yinc;
            }
            ++i;
        }
        return null;
    }

    /**
     * Sprite row 0 when the bullet is to the right of the current entity, otherwise row 2.
     * sprite.draw receives this row.
     */
    private void updateFacing() {
        if (this.x > EntitySlots.getCurrentEntity().posX) {
            this.frame = 0;
        } else {
            this.frame = 2;
        }
    }

    /**
     * Spawns on the 4th, 8th, 12th call and so on, because the counter must exceed 3 and then
     * resets to 0.
     */
    private void emitPeriodic(byte kind) {
        ++this.stepCounter;
        if (this.stepCounter > 3) {
            GameScreen.particles.spawnEntity(this.x, this.y, kind);
            this.stepCounter = 0;
        }
    }

    /**
     * Types 17 and 19 count updates and act when the count reaches GameScreen.skillSet.threshold.
     */
    public static boolean isTimedType(int type) {
        return type == 17 || type == 19;
    }

    // Returns the point with the smallest y value.
    private static int[] findMinIndex(short[] px, short[] py) {
        int min;
        short min2 = py[0];
        int i = 1;
        while (i < py.length) {
            if (py[i] < min2) {
                min2 = py[i];
            }
            ++i;
        }
        for (min = 0; min < py.length; ++min) {
            if (py[min] == min2) {
                int[] info = {px[min], py[min]};
                return info;
            }
        }
        return null;
    }

    /**
     * Forward frame order when the bullet starts to the right of the current entity, backward
     * order otherwise.
     */
    private void setFlyState() {
        if (this.x > EntitySlots.getCurrentEntity().posX) {
            this.visible = true;
        } else {
            this.reversing = true;
        }
    }

    /**
     * Spawns two particles mirrored about the bullet along EffectManager.angle, with spread scaled
     * by GameUtil.cos/sin and shifted right by 10 bits. Starting from spread 0 and flip false, the
     * calls give -4, -6, -8, then flip and give -6, -4, -2, then flip again, so the spread swings
     * between -8 and -2. Kind 1 picks particle 13 for the inner pair and adds an outer pair of
     * kind 7 at twice the distance (shift 9).
     */
    private void spreadWings(int kind) {
        if (this.flip) {
            this.spread += this.spreadStep;
        } else {
            this.spread -= this.spreadStep;
        }
        this.spreadStep = 2;
        int nx1 = this.x + (GameUtil.cos(EffectManager.angle) * this.spread >> 10);
        int ny1 = this.y - (GameUtil.sin(EffectManager.angle) * this.spread >> 10);
        int nx2 = this.x - (GameUtil.cos(EffectManager.angle) * this.spread >> 10);
        int ny2 = this.y + (GameUtil.sin(EffectManager.angle) * this.spread >> 10);
        GameScreen.particles.spawnEntity(nx1, ny1, (byte) (kind != 0 ? 13 : 7));
        GameScreen.particles.spawnEntity(nx2, ny2, (byte) (kind == 0 ? 7 : 13));
        if (kind == 1) {
            int nx3 = this.x + (GameUtil.cos(EffectManager.angle) * this.spread >> 9);
            int ny3 = this.y - (GameUtil.sin(EffectManager.angle) * this.spread >> 9);
            int nx4 = this.x - (GameUtil.cos(EffectManager.angle) * this.spread >> 9);
            int ny4 = this.y + (GameUtil.sin(EffectManager.angle) * this.spread >> 9);
            GameScreen.particles.spawnEntity(nx3, ny3, (byte) 7);
            GameScreen.particles.spawnEntity(nx4, ny4, (byte) 7);
        }
        ++this.flipCounter;
        if (this.flipCounter == 3) {
            this.flipCounter = 0;
            this.flip = !this.flip;
        }
    }

    /**
     * Type 25 bores through terrain. Every solid point it sits on gets debris and an
     * ItemCatalog.markHit. It explodes when it is left of 0, past the map width or height, or
     * above y 100. Leaving by the top below y 100 counts as out.
     */
    private void tickSeeker() {
        ++this.timer;
        if (ItemCatalog.isSolid(this.x, this.y)) {
            GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
            ItemCatalog.markHit(this.x, this.y, this.type);
        }
        if (this.x < 0 || this.x > ItemCatalog.mapWidth || this.y > ItemCatalog.mapHeight || this.y < 100) {
            explode();
        }
    }

    /**
     * Only after stuck is set: the 20th update explodes and resets the counter.
     */
    private void tickWait() {
        if (this.stuck) {
            ++this.timer;
            if (this.timer == 20) {
                this.timer = 0;
                explode();
            }
        }
    }

    /**
     * Tests the point 2 pixels below the current path point, because update reloads y from ys
     * before each call. A solid hit marks the map 5 pixels above the bullet and throws debris both
     * ways.
     */
    private void tickDrop() {
        this.y += 2;
        if (ItemCatalog.isSolid(this.x, this.y)) {
            ItemCatalog.markHit(this.x, this.y - 5, this.type);
            GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
            GameScreen.particles.spawnEntityLimited(this.x, this.y, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
        }
        ++this.timer;
        if (this.timer == 0) {
            explode();
        }
    }

    /**
     * Cancels the pending snapBack or returnPending flag and sets the skill mode back to 1. Only
     * types 17 and 26 are affected.
     */
    private void clearFlags() {
        switch (this.type) {
            case 17:
                this.snapBack = false;
                GameScreen.skillSet.mode = 1;
                break;
            case 26:
                this.returnPending = false;
                GameScreen.skillSet.mode = 1;
                break;
        }
    }

    /**
     * Applies the impact at the current point. Most types first throw the first entity whose box
     * holds the point, then run effects chosen by type, and most also mark terrain hits. Types 5
     * and 36 instead move the lane's entity to the point. All types except 15 then report to
     * skillSet.notifyMoved.
     */
    private void explode() {
        if (this.type != 6 && this.type != 5 && this.type != 22 && this.type != 30) {
            // The box is 34 pixels square, from posX - 17 to posX + 17 across and from posY - 29
            // down. An entity at (100, 200) is tested against a box with left edge 83 and top edge
            // 171. Only the first matching entity is thrown, with 0 or 2 depending on aimSide.
            for (int iter = 0; iter < EntitySlots.entities.length; ++iter) {
                if (EntitySlots.entities[iter] == null) continue;
                int entityX = EntitySlots.entities[iter].posX;
                int entityY = EntitySlots.entities[iter].posY;
                int boxSize = 34;
                if (GameUtil.isPointInRect(this.x, this.y, entityX - boxSize / 2, entityY - 29, boxSize, boxSize)) {
                    int dmg = EntitySlots.entities[iter].aimSide == 0 ? 0 : 2;
                    EntitySlots.entities[iter].startThrow(dmg);
                    break;
                }
            }
        }
        if (this.type == 34) {
            new Effect(this.x, this.y, (byte) 1);
        } else if (this.type == 4) {
            EffectManager.spawnSmoke(this.x, this.y);
        } else if (this.type == 14) {
            EffectManager.spawnFire(this.x, this.y);
        } else if (this.type == 13) {
            EffectManager.spawnBurst(this.x);
        } else if (this.type == 23) {
            EffectManager.clearAll();
        } else if (this.type == 16) {
            new Effect(this.x, this.y, (byte) 0);
            GameScreen.skillSet.spawnPop(this.x, this.y);
        } else if (this.type == 17) {
            if (this.snapBack) {
                GameScreen.skillSet.markHeld(this.x, this.y);
            }
            new Effect(this.x, this.y, (byte) 0);
            ItemCatalog.markHit(this.x, this.y, this.type);
        } else if (this.type == 26) {
            if (this.returnPending) {
                EffectManager.flushHold();
            }
            new Effect(this.x, this.y, (byte) 0);
            ItemCatalog.markHit(this.x, this.y, this.type);
        } else if (this.type == 28) {
            EffectManager.startBurst();
            new Effect(this.x, this.y, (byte) 0);
        } else if (this.type == 30) {
            new Effect(this.x, this.y, (byte) 1);
        } else if (this.type != 5 && this.type != 36) {
            if (this.type == 8 || this.type == 56) {
                ItemCatalog.addObject(new MapObject(nextId++, this.x - 21, this.y - 20, MapObject.webKind, true));
                new Effect(this.x, this.y, (byte) 1);
            } else if (this.type == 57) {
                new Effect(this.x, this.y, (byte) 1);
            } else if (this.type != 53) {
                if (this.type == 47) {
                    new Effect(this.x, this.y, (byte) 10);
                    ItemCatalog.markHit(this.x, this.y, this.type);
                } else {
                    new StringBuffer("[p] x Last= ").append(this.x).append(" y Last= ").append(this.y);
                    ItemCatalog.markHit(this.x, this.y, this.type);
                    // randomInt(fireChance) decides between particle sets 2 and 3. Set 3 is used
                    // only when it returns 0 or less. Types 0, 3, 7, 31 and 32 pass 2 instead of
                    // 3, and type 19 always uses set 8.
                    int fireChance = 3;
                    if (this.type == 0 || this.type == 7 || this.type == 3 || this.type == 31 || this.type == 32) {
                        // Types 31 and 32 also end the current entity's active projectile.
                        if (this.type == 31 || this.type == 32) {
                            EntitySlots.getCurrentEntity().projectileActive = false;
                        }
                        fireChance = 2;
                    }
                    if (this.type == 31) {
                        new Effect(this.x - 30, this.y + 5, (byte) 0);
                        new Effect(this.x, this.y, (byte) 0);
                        new Effect(this.x + 30, this.y + 5, (byte) 0);
                        GameScreen.particles.spawnEntity(this.x - 30, this.y + 5, (byte) 4);
                        GameScreen.particles.spawnEntity(this.x, this.y, (byte) 4);
                        GameScreen.particles.spawnEntity(this.x + 30, this.y + 5, (byte) 4);
                        GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
                        GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
                        GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
                    }
                    for (int i = 0; i < 2; ++i) {
                        int set = GameUtil.randomInt(fireChance) > 0 ? 2 : 3;
                        if (this.type == 19) {
                            set = 8;
                        }
                        GameScreen.particles.spawnEntityLimited(this.x, this.y, Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), (byte) set);
                        GameScreen.particles.spawnEntityLimited(this.x, this.y, -Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), (byte) set);
                    }
                    if (this.type == 3) {
                        new Effect(this.x - 30, this.y + 5, (byte) 0);
                        new Effect(this.x, this.y, (byte) 0);
                        new Effect(this.x + 30, this.y + 5, (byte) 0);
                        GameScreen.particles.spawnEntity(this.x - 30, this.y + 5, (byte) 4);
                        GameScreen.particles.spawnEntity(this.x, this.y, (byte) 4);
                        GameScreen.particles.spawnEntity(this.x + 30, this.y + 5, (byte) 4);
                    } else if (this.type == 15) {
                        new Effect(this.x, this.y + 20, (byte) 0);
                        GameScreen.particles.spawnEntity(this.x, this.y, (byte) 4);
                    } else if (this.type != 13) {
                        if (this.type == 19) {
                            GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 10);
                        } else if (this.type == 22) {
                            new Effect(this.x - 30, this.y + 5, (byte) 0);
                            new Effect(this.x, this.y, (byte) 0);
                            new Effect(this.x + 30, this.y + 5, (byte) 0);
                            GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 9);
                        } else if (this.type == 35) {
                            if (EntitySlots.getCurrentEntity().gunType != 15) {
                                new Effect(this.x - 15, this.y + 15, (byte) 0);
                                new Effect(this.x + 15, this.y + 15, (byte) 0);
                            }
                        } else if (this.type == 37) {
                            // Types 37, 40, 54, 50 and 55 hand the impact point to GameScreen,
                            // whose active flags draw their large effects. Type 50 also forces
                            // shake 2.
                            GameScreen.circleEffectActive = true;
                            GameScreen.effectCenterX = this.x;
                            GameScreen.effectCenterY = this.y;
                        } else if (this.type == 40) {
                            GameScreen.sparkActive = true;
                            GameScreen.sparkBaseX = this.x;
                            GameScreen.sparkBaseY = this.y;
                        } else if (this.type == 54) {
                            GameScreen.blastActive = true;
                            GameScreen.blastBaseX = this.x;
                            GameScreen.blastBaseY = this.y;
                        } else if (this.type == 50) {
                            GameScreen.hitActive = true;
                            GameScreen.hitBaseX = this.x;
                            GameScreen.hitBaseY = this.y;
                            Camera.shakeType = 2;
                        } else if (this.type == 55) {
                            GameScreen.explosionActive = true;
                            GameScreen.explosionBaseX = this.x;
                            GameScreen.explosionBaseY = this.y;
                        } else if (this.type == 55) {
                            new Effect(this.x, this.y, (byte) 15);
                        } else if (this.type == 54) {
                            new Effect(this.x, this.y, (byte) 14);
                        } else if (this.type == 42) {
                            // Type 42 queues one Box per living entity with gun type 16 that is
                            // not in state 5. Each Box pairs that entity's position with the
                            // impact point, and spawnRequested is then set for EffectManager.
                            for (int walk = 0; walk < EntitySlots.entities.length; ++walk) {
                                if (EntitySlots.entities[walk] == null || (EntitySlots.entities[walk].gunType != 16 || EntitySlots.entities[walk].state == 5))
                                    continue;
                                EffectManager.pendingBoxes.addElement(new Box(EntitySlots.entities[walk].posX, EntitySlots.entities[walk].posY, this.x, this.y));
                            }
                            EffectManager.spawnRequested = true;
                        } else if (this.type == 45) {
                            // Type 45 adds an entity spanning from the lane's entity to the impact
                            // point and starts the spark effect there.
                            GameScreen.particles.addEntity(EntitySlots.entities[this.lane].posX, EntitySlots.entities[this.lane].posY, this.x, this.y, 0);
                            GameScreen.sparkActive = true;
                            GameScreen.sparkBaseX = this.x;
                            GameScreen.sparkBaseY = this.y;
                        } else if (this.type == 43) {
                            new Effect(this.x, this.y, (byte) 7);
                        } else if (this.type == 44) {
                            new Effect(this.x, this.y, (byte) 9);
                        } else if (this.type == 48) {
                            new Effect(this.x, this.y, (byte) 7);
                        } else if (this.type == 51) {
                            new Effect(this.x, this.y, (byte) 12);
                        } else if (this.type != 53) {
                            if (GameScreen.skillSet.variant == 0) {
                                if (this.type == 49) {
                                    new Effect(this.x, this.y, (byte) 9);
                                } else {
                                    new Effect(this.x, this.y, (byte) 0);
                                    GameScreen.particles.spawnEntity(this.x, this.y, (byte) 4);
                                }
                            } else {
                                if (this.type == 0) {
                                    new Effect(this.x, this.y, (byte) 0);
                                    new Effect(this.x - 35, this.y, (byte) 0);
                                    new Effect(this.x + 35, this.y, (byte) 0);
                                } else if (this.type == 10) {
                                    new Effect(this.x, this.y, (byte) 7);
                                } else if (this.type == 49) {
                                    // Variant 1 type 49 queues three boxes from random x positions
                                    // across the visible camera width at y 0 to the impact point.
                                    for (int l = 0; l < 3; ++l) {
                                        EffectManager.pendingBoxes.addElement(new Box(GameUtil.randomRange(Camera.camX, GameCanvas.wdith + Camera.camX), 0, this.x, this.y));
                                    }
                                    EffectManager.spawnRequested = true;
                                    new Effect(this.x, this.y, (byte) 0);
                                } else if (this.type != 20 && this.type != 9) {
                                    new Effect(this.x, this.y, (byte) 0);
                                    GameScreen.particles.spawnEntity(this.x, this.y, (byte) 4);
                                } else {
                                    new Effect(this.x, this.y, (byte) 7);
                                }
                                Camera.shakeType = 2;
                            }
                        }
                    }
                    // Restores game state 0 after an ordinary impact. The branches for types 5,
                    // 36, 53 and 57 and the earlier typed cases leave the state as it was.
                    GameState.setStateId(0);
                }
            }
        } else {
            // Teleport-style impact: the lane's entity moves to the point, is flagged moving and
            // cannot shoot.
            EntitySlots.setPosition(this.lane, (short) this.x, (short) this.y);
            if (!EntitySlots.entities[this.lane].moving) {
                EntitySlots.entities[this.lane].moving = true;
            }
            EntitySlots.entities[this.lane].canShoot = false;
            // The landing effect appears only when the current entity is not blocked. When it is
            // blocked, gun types 13 and 14 end their special sequences instead.
            if (!EntitySlots.getCurrentEntity().blocked) {
                new Effect(this.x, this.y, (byte) 1);
            } else {
                if (EntitySlots.getCurrentEntity().gunType == 13) {
                    EntitySlots.getCurrentEntity().bounceCount = 0;
                    EntitySlots.getCurrentEntity().pendingStep = 8;
                    GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
                    GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
                    GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
                }
                if (EntitySlots.getCurrentEntity().gunType == 14) {
                    EntitySlots.getCurrentEntity().isSpecial = false;
                    EntitySlots.getCurrentEntity().ready = false;
                }
            }
        }
        // Type 15 reports itself from update when its beam expires, so a report here on every
        // strike would repeat.
        if (this.type != 15) {
            GameScreen.skillSet.notifyMoved(this, true, this.x, this.y, this.lastX, this.lastY, this.lane);
        }
        // A pending Soldier refresh is handled once here and then cleared.
        if (Soldier.refreshFlag) {
            EntitySlots.syncScreenPositions();
            Soldier.refreshFlag = false;
        }
    }

    /**
     * Advances the bullet one point. It loads the point at stepIndex, runs the per-type behaviour
     * and particles, and then either moves stepIndex on, explodes at the last point, or reports
     * leaving the area. The locals lastX/lastY hold the previous point for headings and midpoints.
     */
    public final void update() {
        int lastX = this.x;
        int lastY = this.y;
        this.x = this.xs[this.stepIndex];
        this.y = this.ys[this.stepIndex];
        // Type 49 with both step values non-zero parks at the second-to-last point and returns
        // every call. stepIndex stops advancing, and draw finishes the flight by growing the legs
        // and calling explode. After 10 parked calls showPath turns on.
        if (this.type == 49) {
            if (stepX == 0 || stepY == 0) {
                if (this.stepIndex == this.xs.length - 1) {
                    this.explode();
                    return;
                }
            } else if (this.stepIndex == this.xs.length - 2) {
                this.targetX = this.x;
                this.targetY = this.y;
                if (this.x < 0 || this.x > ItemCatalog.mapWidth) {
                    this.explode();
                }
                ++this.frameTicks;
                if (this.frameTicks == 10) {
                    this.frameTicks = 0;
                    this.showPath = true;
                }
                return;
            }
        }
        if (GameScreen.viewMode != 2 && this.trail) {
            GameScreen.particles.spawnEntity(this.x + GameUtil.randomRange(-3, 3), this.y + GameUtil.randomRange(-3, 3), (byte) 19);
        }
        // Keeps stepIndex at least 1 so that index stepIndex - 1 is valid. A blocked current
        // entity is dragged along one point behind the bullet.
        if (this.type == 36) {
            if (this.stepIndex <= 0) {
                this.stepIndex = 1;
            }
            if (EntitySlots.getCurrentEntity().blocked) {
                EntitySlots.getCurrentEntity().posX = this.xs[this.stepIndex - 1];
                EntitySlots.getCurrentEntity().posY = this.ys[this.stepIndex - 1];
            }
        }
        if (this.stepIndex > this.xs.length - 1) {
            this.stepIndex = this.xs.length - 1;
            if (this.type == 27) {
                new Effect(this.x, this.y, (byte) 0);
            }
            this.clearFlags();
            this.x = this.xs[this.stepIndex];
            this.y = this.ys[this.stepIndex];
            if (this.type != 28) {
                this.explode();
            }
            if (this.type == 28) {
                this.stuck = true;
                this.visible = true;
            }
        }
        if (this.animated) {
            this.emitPeriodic((byte) 0);
        }
        if (this.dual) {
            this.emitPeriodic((byte) 1);
        }
        if (this.sparkle) {
            GameScreen.particles.spawnEntity(this.x + GameUtil.randomRange(-7, 7), this.y + GameUtil.randomRange(-7, 7), (byte) 21);
        }
        // Arriving exactly on the shared soldier point plays an effect once and starts the overlay
        // animation in draw.
        if (this.x == Soldier.sharedX && this.y == Soldier.sharedY) {
            new Effect(this.x, this.y, (byte) 0);
            this.arrived = true;
        }
        int step;
        // Type 48 changes frame at each checkpoint it lands on exactly. The step is 3 for heading
        // quadrants 0 and 1 and 1 otherwise.
        if (this.type == 48 && this.pathIndex < this.pathPoints.size()) {
            Box p = (Box) this.pathPoints.elementAt(this.pathIndex);
            int px = p.x;
            int py = p.y;
            int quad = Angles.quadrant(lastX, lastY, this.x, this.y);
            step = quad != 0 && quad != 1 ? 1 : 3;
            if (this.x == px && this.y == py) {
                this.frameStep = step;
                this.frameActive = true;
                ++this.pathIndex;
                this.accumX += 4;
            }
        }
        // Shows accumX + frameStep for the hold, then drops back to accumX. At the first
        // checkpoint with step 1, frame 5 is shown for two calls and frame 4 is set on the third.
        if (this.frameActive) {
            this.spriteFrame = this.frameStep + this.accumX;
            ++this.frameHold;
            if (this.frameHold == 3) {
                this.frameHold = 0;
                this.frameActive = false;
                this.spriteFrame = this.accumX;
            }
            new StringBuffer("[p] CURR FRAME= ").append(this.spriteFrame);
        }
        if (this.trail && (Math.abs(this.x - lastX) >= 10 || Math.abs(this.y - lastY) >= 10)) {
            GameScreen.particles.spawnEntity((this.x + lastX) / 2 + GameUtil.randomRange(-3, 3), (this.y + lastY) / 2 + GameUtil.randomRange(-3, 3), (byte) 19);
        }
        if (this.glowing && GameCanvas.gameTick % 10 == 0) {
            GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 8);
        }
        if (this.sparkle) {
            int xe = GameUtil.randomRange(-7, 7);
            int ye = GameUtil.randomRange(-7, 7);
            if (Math.abs(this.x - lastX) >= 10 || Math.abs(this.y - lastY) >= 10) {
                GameScreen.particles.spawnEntity((this.x + lastX) / 2 + xe, (this.y + lastY) / 2 + ye, (byte) 21);
            }
        }
        // The timed types act only when EffectManager.activeCount is above 1, and only on the
        // exact update where the timer equals the threshold. Type 17 raises the skill mode by 3
        // and explodes early, while type 19 spawns at its point.
        if (Bullet.isTimedType(this.type)) {
            ++this.timer;
            new StringBuffer("[p] TIME COUNT= ").append(this.timer).append(" FORCE2= ").append(GameScreen.skillSet.threshold);
            if (EffectManager.activeCount > 1) {
                if (this.timer == GameScreen.skillSet.threshold && this.type == 17) {
                    this.snapBack = true;
                    EffectManager effectManager = GameScreen.skillSet;
                    effectManager.mode += 3;
                    this.explode();
                }
                if (this.timer == GameScreen.skillSet.threshold && this.type == 19) {
                    EffectManager.spawnAtPoint(this.x, this.y);
                }
            }
        }
        if (this.spinning) {
            if (this.type == 14) {
                this.spreadWings(0);
            }
            if (this.type == 40) {
                this.spreadWings(1);
            }
        }
        if (this.type == 25) {
            this.tickSeeker();
        }
        if (this.type == 52 && ItemCatalog.isSolid(this.x, this.y)) {
            GameScreen.particles.spawnEntityLimited(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
            new Effect(this.x, this.y, (byte) 0);
            ItemCatalog.markHit(this.x, this.y, this.type);
        }
        if (this.type == 28) {
            this.tickWait();
        }
        if (this.type == 30) {
            this.tickDrop();
        }
        if (this.smoking) {
            GameScreen.particles.spawnEntity(this.x, this.y, (byte) 1);
        }
        // Frame index is heading * 2 / 45, so each frame covers 22.5 units of heading: 90 gives 4
        // and 180 gives 8. Integer division truncates toward zero, so -90 gives -4. Type 44
        // mirrors frames above 7, so 10 becomes 5.
        if (this.rotating) {
            step = GameUtil.atan2(this.x - lastX, this.y - lastY);
            int spriteNo = step * 2 / 45;
            this.spriteFrame = spriteNo;
            this.rotation = step;
            if (this.type == 44) {
                if (spriteNo > 7) {
                    this.spriteFrame = 15 - spriteNo;
                }
            }
        }
        if (this.facePlayer) {
            this.updateFacing();
        }
        // Type 37 picks frame 0 and spawns exhaust below when heading -90 or 270, and frame 3 with
        // exhaust above when heading 90, in both cases on every other game tick.
        if (this.visible) {
            if (this.type == 37) {
                this.angle = GameUtil.atan2(this.x - lastX, this.y - lastY);
                if (this.angle == -90 || this.angle == 270) {
                    this.frame = 0;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameScreen.particles.spawnEntity(this.x, this.y + 15, (byte) 15);
                    }
                }
                if (this.angle == 90) {
                    this.frame = 3;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameScreen.particles.spawnEntity(this.x, this.y - 15, (byte) 15);
                    }
                }
            }
            this.advanceFrame(false);
        } else if (this.reversing) {
            this.advanceFrame(true);
        }
        if (this.type == 4 && GameScreen.viewMode == 0) {
            GameScreen.introShown = true;
        }
        if (this.type == 23 || this.type == 54) {
            GameScreen.particles.spawnEntity(this.x - GameUtil.randomInt(5), this.y - GameUtil.randomInt(5), (byte) 11);
            GameScreen.particles.spawnEntity(this.x + GameUtil.randomInt(5), this.y + GameUtil.randomInt(5), (byte) 11);
            GameScreen.particles.spawnEntity(this.x + GameUtil.randomInt(5), this.y - GameUtil.randomInt(5), (byte) 11);
        }
        // Beam timeline: the strike pending from setup fires on the first update, further strikes
        // fire at ages 5 and 8, and at age 26 the beam reports itself and returns before any
        // further step.
        if (this.type == 15) {
            if (!this.beamOff) {
                ++this.age;
                if (this.age == 26) {
                    GameScreen.skillSet.notifyMoved(this, true, this.x, this.y, this.lastX, this.lastY, this.lane);
                    return;
                }
                if (this.age == 5 || this.age == 8) {
                    this.strikePending = true;
                }
            }
            if (this.strikePending) {
                this.strikePending = false;
                this.explode();
            }
        }
        // Probes ItemCatalog with flag 1 for type 0 and 0 for every other type, until one probe
        // succeeds.
        if (ItemCatalog.scanEnabled && !this.hitFlag) {
            step = this.type == 0 ? 1 : 0;
            if (ItemCatalog.tryHit(this.x, this.y, (byte) step)) {
                this.hitFlag = true;
            }
        }
        // Allowed area: up to 64 pixels beyond either side of the map, or 500 for type 19, and up
        // to 100 below the map. There is no limit at the top.
        int range = 64;
        if (this.type == 19) {
            range = 500;
        }
        if (this.x >= -range && this.x <= ItemCatalog.mapWidth + range && this.y <= ItemCatalog.mapHeight + 100) {
            if (this.stepIndex < this.xs.length - 1) {
                ++this.stepIndex;
            } else {
                // Type 26 at its last point arms returnPending and sets mode 4 only when
                // activeCount is not 1. Otherwise it sets mode 1.
                if (this.type == 26) {
                    if (EffectManager.activeCount != 1) {
                        this.returnPending = true;
                        GameScreen.skillSet.mode = 4;
                    } else {
                        GameScreen.skillSet.mode = 1;
                    }
                }
                this.explode();
            }
        } else {
            // Leaving the area explodes nothing. It stores the last point, cancels pending flags
            // and reports with false instead of true.
            if (GameScreen.introShown) {
                GameScreen.introShown = false;
            }
            this.lastX = this.x;
            this.lastY = this.y;
            this.clearFlags();
            GameScreen.skillSet.notifyMoved(this, false, this.x, this.y, this.lastX, this.lastY, this.lane);
        }
    }

    /**
     * Draws the bullet, except when skipDraw is set or the type is 31. Priority: rotated image,
     * then sprite, then the type 15 beam when there is no static image, then slice images for
     * types 0 to 8 and 49, then the static image. Anchor 3 centres each image on the point. Type
     * 49 then draws its path legs, which also advance the legs and can trigger explode.
     */
    public final void draw(Graphics lcdGraphics) {
        if (!this.skipDraw && this.type != 31) {
            if (this.arrived) {
                ++this.effectFrame;
                if (this.effectFrame == 5) {
                    this.effectFrame = 0;
                }
                // Frames are stacked vertically as 32×32 cells, so frame 3 is read from y 96.
                lcdGraphics.drawRegion(noEffectImage, 0, this.effectFrame * 32, 32, 32, 0, this.x, this.y, 3);
            }
            if (this.rotatedImage != null) {
                GameCanvas.drawRotated(this.rotatedImage, this.rotation, lcdGraphics, this.x, this.y, true);
            } else {
                if (this.sprite != null) {
                    // Types 2 and 11 draw through drawFrame with bulletIndex and a fixed argument
                    // of 2 or 4. All other sprites use the row picked by updateFacing.
                    if (this.type != 2 && this.type != 11) {
                        this.sprite.draw(this.spriteFrame, this.x, this.y, this.frame, 3, lcdGraphics);
                    } else if (this.type == 2) {
                        this.sprite.drawFrame(lcdGraphics, this.spriteFrame, this.x, this.y, this.bulletIndex, 2);
                    } else {
                        this.sprite.drawFrame(lcdGraphics, this.spriteFrame, this.x, this.y, this.bulletIndex, 4);
                    }
                } else if (this.staticImage == null) {
                    // The beam runs from y -500 down to 20 pixels below the bullet, drawn as
                    // nested centred bars that thin with age. Widths are 20, 16, 10 and 4 before
                    // age 15, then 14, 10 and 4, then 8 and 4, then 4 alone. From age 23 nothing
                    // is drawn.
                    if (!this.beamOff) {
                        int x = this.x;
                        if (this.age < 15) {
                            lcdGraphics.setColor(16771821);
                            lcdGraphics.fillRect(x - 10, -500, 20, 500 + this.y + 20);
                            lcdGraphics.setColor(16756407);
                            lcdGraphics.fillRect(x - 8, -500, 16, 500 + this.y + 20);
                            lcdGraphics.setColor(16737907);
                            lcdGraphics.fillRect(x - 5, -500, 10, 500 + this.y + 20);
                            lcdGraphics.setColor(15745615);
                            lcdGraphics.fillRect(x - 2, -500, 4, 500 + this.y + 20);
                        }
                        if (this.age >= 15 && this.age < 17) {
                            lcdGraphics.setColor(16771821);
                            lcdGraphics.fillRect(x - 7, -500, 14, 500 + this.y + 20);
                            lcdGraphics.setColor(16737907);
                            lcdGraphics.fillRect(x - 5, -500, 10, 500 + this.y + 20);
                            lcdGraphics.setColor(15745615);
                            lcdGraphics.fillRect(x - 2, -500, 4, 500 + this.y + 20);
                        }
                        if (this.age >= 17 && this.age < 20) {
                            lcdGraphics.setColor(16771821);
                            lcdGraphics.fillRect(x - 4, -500, 8, 500 + this.y + 20);
                            lcdGraphics.setColor(15745615);
                            lcdGraphics.fillRect(x - 2, -500, 4, 500 + this.y + 20);
                        }
                        if (this.age >= 20 && this.age < 23) {
                            lcdGraphics.setColor(16771821);
                            lcdGraphics.fillRect(x - 2, -500, 4, 500 + this.y + 20);
                        }
                    }
                } else if ((this.type >= 0 && this.type <= 8) || this.type == 49) {
                    // Slice images are cut again on every draw, and nothing is drawn for type 49
                    // when the cut returns null.
                    if (this.type == 49) {
                        Image img = GameCanvas.cutImageFromSlices(9, this.bulletIndex);
                        if (img != null) {
                            lcdGraphics.drawImage(img, this.x, this.y, 3);
                        }
                    } else if (this.bulletIndex != -1) {
                        Image cutImageFromSlices = GameCanvas.cutImageFromSlices(0, this.bulletIndex);
                        if (cutImageFromSlices != null) {
                            lcdGraphics.drawImage(cutImageFromSlices, this.x, this.y, 3);
                        } else {
                            // The fallback treats the static image as a column of square cells as
                            // wide as the image. With width 12 and bulletIndex 2 it reads the cell
                            // starting at y 24.
                            lcdGraphics.drawRegion(this.staticImage, 0, this.bulletIndex * this.staticImage.getWidth(), this.staticImage.getWidth(), this.staticImage.getWidth(), 0, this.x, this.y, 3);
                        }
                    }
                } else {
                    lcdGraphics.drawImage(this.staticImage, this.x, this.y, 3);
                }
            }
            if (this.type != 49 || !this.showPath) {
                return;
            }
            int bulletIndexColor = this.pixelColour;
            if (GameScreen.skillSet.variant == 1) {
                bulletIndexColor = 718162;
            }
            int drawnWidth;
            // The first leg grows by stepX/stepY on each draw, and its tip is passed to
            // GameScreen.controller.moveTo. When the tip's y goes above targetY, the leg is
            // clamped to end exactly at the target and the second leg begins.
            if (!this.pathDone) {
                this.offsetX += stepX;
                this.offsetY += stepY;
                GameScreen.controller.moveTo(this.xs[0] + this.offsetX, this.ys[0] + this.offsetY);
                if (this.ys[0] + this.offsetY < this.targetY) {
                    this.offsetY = this.targetY - this.ys[0];
                    this.offsetX = this.targetX - this.xs[0];
                    this.pathDone = true;
                }
            } else {
                // The second leg grows from the target with its y part subtracted. Once its tip
                // reaches the path's last y, the bullet jumps to the last point and explodes.
                this.moveX += stepX;
                this.moveY += stepY;
                GameScreen.controller.moveTo(this.targetX + this.moveX, this.targetY - this.moveY);
                if (this.targetY - this.moveY >= this.ys[this.ys.length - 1]) {
                    this.x = this.xs[this.xs.length - 1];
                    this.y = this.ys[this.ys.length - 1];
                    this.explode();
                }
            }
            // View mode 2 draws each leg as a single line. Other modes draw size parallel lines
            // per leg.
            if (GameScreen.viewMode == 2) {
                lcdGraphics.setColor(bulletIndexColor);
                lcdGraphics.drawLine(this.xs[0], this.ys[0], this.xs[0] + this.offsetX, this.ys[0] + this.offsetY);
                lcdGraphics.setColor(bulletIndexColor);
                lcdGraphics.drawLine(this.targetX, this.targetY, this.targetX + this.moveX, this.targetY - this.moveY);
                return;
            }
            for (drawnWidth = 0; drawnWidth < this.size; ++drawnWidth) {
                if (drawnWidth < this.size / 2 + this.size / 4 && drawnWidth > this.size / 2 - this.size / 4) {
                    lcdGraphics.setColor(16777215);
                } else {
                    lcdGraphics.setColor(bulletIndexColor);
                }
                lcdGraphics.drawLine(this.xs[0] - this.size / 2 + drawnWidth, this.ys[0], this.xs[0] - this.size / 2 + drawnWidth + this.offsetX, this.ys[0] + this.offsetY);
            }
            for (drawnWidth = 0; drawnWidth < this.size; ++drawnWidth) {
                if (drawnWidth < this.size / 2 + this.size / 4 && drawnWidth > this.size / 2 - this.size / 4) {
                    lcdGraphics.setColor(16777215);
                } else {
                    lcdGraphics.setColor(bulletIndexColor);
                }
                lcdGraphics.drawLine(this.targetX - this.size / 2 + drawnWidth, this.targetY, this.targetX - this.size / 2 + drawnWidth + this.moveX, this.targetY - this.moveY);
            }
        }
    }

    /**
     * bulletIndex is assigned before setup runs, because setup cuts slice images and sets up type
     * 49's colour from that index.
     */
    public Bullet(byte type, short[] xs, short[] ys, byte lane, int bulletIndex) {
        this.bulletIndex = bulletIndex;
        setup(type, xs, ys, lane);
    }

}
