/*
 * Models one combatant of a turn-based shooting match, plus the images and display settings that
 * every combatant shares through static fields. Each frame update() advances hit and death states,
 * walking toward a reported position and falls via handleGroundCollision. Meanwhile handleInput()
 * turns held keys into aiming, walking and a charge that fireWeapon sends through NetworkClient.
 * Turn results arrive through applyTurnData, applyHpChange and useItem. paint() draws the body, HP
 * bar, name, floating texts, an edge marker for distant enemies and the local unit's predicted
 * shot path. The constructor reads gunImages and maxAngles, so both need filling before any unit
 * is built.
 */
package game1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Unit {

    public static Image legImage;
    public static Image bodyImage;
    public static Image bodyInjuredImage;
    public static Image khicauImage;
    public static Image gunImage;
    public static Image bombImage;
    public static Image fan1Image;
    public static Image fan2Image;
    public static Image gunBigImage;
    public static Image backFanImage;
    public static Image frontFanImage;
    public static Image injuredImage;
    public static Image maImage;
    public static Image ma2Image;
    public static Image fireImage;
    public static Image ufoImage;
    public static Image ufoFireImage;
    public static Image spiderImage;
    public static Image spareImage;
    private static Image bugGunImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;
    public static boolean shotActive;
    public static boolean bulletFired;
    /**
     * Per-gunKind elevation limit: side 2 aims are kept at or above maxAngles[k] and side 0 aims
     * at or below 180 - maxAngles[k], so both sides mirror the same limit.
     */
    public static short[] maxAngles;
    /**
     * Copied from each turn's data by applyTurnData.
     */
    public static int windX;
    public static int windY;
    /**
     * Set once a held charge fires on its own; while true handleInput ignores every key, and
     * nothing in this class clears it.
     */
    public static boolean inputBusy;
    /**
     * Cleared by paint when the shared flashTimer reaches 10; that counter advances once per paint
     * call of any unit, not once per frame.
     */
    public static boolean flashing;
    private static int flashTimer;
    /**
     * Bob cycle shared by drawItem kinds 13 and 15: bugFrame counts 0 to 9 per call, and bugOffset
     * turns 1 at frame 5 and back to 0 at frame 0, lowering the upper parts one pixel for half the
     * cycle.
     */
    private static int bugOffset;
    private static int bugFrame;
    private static int barrelOffset;
    /**
     * Hover cycle for drawItem kind 17: eyeFrame runs through 1 to 19 and wraps to 0, and
     * eyeOffset is -1 for values 0 to 10, so the image sits a pixel higher for 11 of every 20
     * calls.
     */
    private static int eyeFrame;
    private static int eyeOffset;
    private static Image cloudImage;
    private static Image armImage;
    public static Image[] gunImages;
    private static Image dustImage;
    /**
     * Charge threshold and launch speed scale: handleInput fires when dirX reaches it, and every
     * trajectory multiplies it into the cosine and sine of the aim.
     */
    public static int shotPower;
    /**
     * Second charge threshold for dirY in bounce mode, and the step at which trajectory types 6
     * and 8 branch; the step label equal to it gets its own color.
     */
    public static int maxPower;
    /**
     * Persisted first; in this class it only decides whether paint writes the HP: text above the
     * bar.
     */
    public static boolean soundOn;
    /**
     * Persisted second; paintWeapon draws no predicted path while it is false.
     */
    public static boolean effectsOn;
    public static boolean hintsOn;
    /**
     * When zero or more it caps each drawTrajectory call, nested ones included, at that many
     * steps; the default -1 lets a path run until it leaves the screen bottom or the map sides.
     */
    public static short bestScore;
    /**
     * Spacing of step labels on trajectory types 6 and 8; a stored zero would make the modulo
     * there throw ArithmeticException.
     */
    public static short labelEvery;

    /**
     * The two phases of updateLanding: landing while dropping onto the carrier, falling while
     * climbing back with it.
     */
    private boolean falling;
    private boolean landing;
    public boolean alive;
    public int pendingDamage;
    /**
     * True while a move or shot result is settling; moveHorizontal sets it when a walk step
     * begins, and handleGroundCollision clears it on touching ground or leaving the map.
     */
    public boolean firing;
    private int targetX;
    private int targetY;
    private int startX;
    private int startY;
    private int moveDx;
    private int moveDy;
    boolean homing;
    public int homeY;
    /**
     * Horizontal and vertical offsets of the aim marker, recomputed each update from shotPower and
     * aimAngle and used by paint to place cloudImage.
     */
    private int aimCount;
    /**
     * Counts frames of a return walk; at 200 update places the unit at lastX, lastY directly.
     */
    public int stuckTimer;
    private int aimStep;
    public int lastX;
    public int lastY;
    /**
     * Frame counter shared by the hit state, the death animation and the walk cycle; each of them
     * resets it when its period ends.
     */
    private int stateTimer;
    public int restTimer;
    public int restStep;
    /**
     * Kept only from a type-43 turn in applyTurnData and read when a later type-47 turn sets
     * facing.
     */
    private short[][] trajectoryX;
    private short[][] trajectoryY;
    public int slot;
    private int healTimer;
    private int animTick;
    private int animFrame;
    private boolean fallen;
    private String hpText;
    public boolean ready2;
    private String infoText;
    private int hpTextTimer;
    public boolean onGround;
    private String popupText;
    private int infoTimer;
    private int popupTimer;
    /**
     * Shot count sent with the gun's own bullet type; fireWeapon resets it to 1, and item 2
     * doubles it to 2.
     */
    private byte chargeCooldown;
    public int weaponClass;
    /**
     * Target level; for the local slot, update moves levelCurrent toward it in steps of 2 and
     * clamps on overshoot, so from 0 toward 7 it reads 2, 4, 6, then 8 clamped to 7 in the same
     * frame.
     */
    public byte levelValue;
    public boolean landed;
    public byte levelCurrent;
    public boolean exploded;
    /**
     * True exactly when setLevel receives 100; paint then loops the dust animation under the unit.
     */
    public boolean levelFlag;
    public Image iconImage;
    public int index;
    /**
     * Set by items 4 and 34; paint then hides the unit from opponents, and useItem skips its
     * type-3 effect.
     */
    public boolean itemUsed;
    /**
     * Set by item 3; walk steps are then 2 pixels instead of moveStep.
     */
    public boolean itemBusy;
    public boolean hitTarget;
    public boolean moved;
    public boolean showHint;
    private int hintTimer;
    public String nameText;
    public boolean aiming;
    public boolean visible;
    public boolean active = true;
    public boolean hidden = false;
    public boolean fireRequested = false;
    public int count = 0;
    public int offset = 0;
    /**
     * Holds the item id chosen by useItem, or -1 before any; paintWeapon, clampAimByState and
     * fireWeapon switch on it, and id 100 bypasses the item switch and the inventory deduction.
     */
    public int targetAngle = -1;
    public int dispX = 0;
    public int dispY = 0;
    public int dispAngle = 0;
    private boolean bounceLock = false;
    /**
     * Selects a two-stage charge: dirX runs to shotPower, bounceLock latches, then dirY runs to
     * maxPower before the shot.
     */
    public boolean bounceMode = false;
    /**
     * Charge counters sent with each shot and copied into dispX and dispY by sendShot; they are
     * bytes, so shotPower and maxPower need to stay below 128 for the threshold checks to be
     * reachable.
     */
    public byte dirX = 0;
    public byte dirY = 0;
    /**
     * Degrees; side 2 aims at 89 and below so positive cosines move shots right, side 0 aims at 91
     * and above, and updateFacing derives side and pose from this value.
     */
    public int aimAngle = 0;
    /**
     * Per-repeat aim step: a held aim key applies 1, 3, 5 and so on up to 15, and releasing the
     * aim keys resets it to 1.
     */
    private int aimDelta = 0;
    /**
     * Sprite frame index: 0 to 3 are aim poses from updateFacing, 4 and 5 the walk cycle, 6 the
     * hit pose, 7 the dead pose, 8 and 9 the death animation.
     */
    public int pose = 5;
    /**
     * Given to enterHitState; while state is 8, paint passes it as the draw side in place of side.
     */
    private int recoverTime = 2;
    /**
     * Codes used here: 0 idle, 1 walking, 2 just fired, 3 charging, 4 shot launched, 5 dead, 7
     * death animation, 8 hit.
     */
    public byte state = 0;
    public int facing = 1;
    public boolean ammoFlag = false;
    private boolean hitFlag = false;
    public byte gunType = 0;
    /**
     * Fall speed: each grounded-search frame adds slideStep to slideTimer, and the unit may then
     * descend |slideTimer| + 1 pixels, so a fall accelerates until landing resets it.
     */
    private int slideTimer = 0;
    private int slideStep = 1;
    public boolean returning = false;
    /**
     * Dead units other than kinds 23 to 26 count this down and emit one smoke puff every 101
     * frames.
     */
    private int smokeTimer = 100;
    public boolean fallStarted = false;
    /**
     * Registry index of the carrier used by updateLanding; it is -1 until startFall sets it, and
     * it must then index PlayerRegistry.entities.
     */
    private byte fallTarget = -1;
    public boolean targetSet = false;
    /**
     * HP bar fill in pixels out of 25; paint colors it by the thresholds 16 and 8 and clamps it to
     * 25.
     */
    public int powerBar = 25;
    private boolean barShown = false;
    private boolean textShown = false;
    private boolean popupShown = false;
    public byte moveStep = 1;
    public int id;
    public byte team;
    public boolean isPlayer;
    public int side;
    public byte gunKind;
    /**
     * Optional drawer used in place of sprite for the body; its first slot also supplies bulletId.
     */
    private SlotBank weapon;
    public boolean myTeam;
    private int bulletId;
    public SpriteSheet sprite;
    public boolean moving;
    public boolean pending;
    public boolean ready;
    public int x;
    public int y;
    /**
     * Position recorded by startFall; updateLanding raises the unit back to checkY.
     */
    public int checkX;
    public int checkY;
    /**
     * Position reported for this unit; a player unit walks toward nextX in update and snaps to
     * nextY once x matches.
     */
    public int nextX;
    public int nextY;
    /**
     * Last settled position, recorded by setLastPos only for the local player's unit.
     */
    public int spawnX;
    public int spawnY;
    /**
     * Last x sent by sendMove; handleInput skips sending when x still equals it, and applyTurnData
     * resets it to the turn's position.
     */
    public short slotX;
    /**
     * Eight per-slot values; useItem stores -1 at the chosen slot except in layout mode 7.
     */
    public int[] aimHistory;
    public long maxHp;
    public long hp;
    /**
     * While true, paint spawns a sparkle effect near the unit on every fifth tick.
     */
    public boolean drawAim;

    static {
        // Defaults used when no saved record exists; bestScore -1 leaves trajectory length
        // unlimited.
        Unit.soundOn = true;
        Unit.effectsOn = true;
        Unit.hintsOn = true;
        Unit.bestScore = -1;
        Unit.labelEvery = 1;
        Unit.gunImages = new Image[25];
        // Copied once at class initialization, so it holds whatever Direction.dustImage is at that
        // moment; later changes there are not seen here.
        Unit.dustImage = Direction.dustImage;
        Unit.shotPower = 30;
        Unit.maxPower = 30;

        // Persisted display settings
        try {
            // Reads the five values in the same order saveSettings writes them; a missing record
            // keeps the defaults, and any read error is swallowed, possibly after the first fields
            // were already overwritten.
            final byte[] data = GameUtil.loadBytes("V9Data");
            if (data != null) {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                Unit.soundOn = dataInputStream.readBoolean();
                Unit.effectsOn = dataInputStream.readBoolean();
                Unit.hintsOn = dataInputStream.readBoolean();
                Unit.bestScore = dataInputStream.readShort();
                Unit.labelEvery = dataInputStream.readShort();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Builds a unit at (x, y) with full health; the long coordinates are narrowed to int.
     */
    public Unit(final int id, final byte team, final long x, final long y, final boolean isPlayer, final int side, final byte gunKind, final SlotBank weapon, final long maxHp) {
        this.id = id;
        this.team = team;
        this.isPlayer = isPlayer;
        this.side = side;
        this.gunKind = gunKind;
        this.weapon = weapon;
        int n2;
        // Initial aim sits at the gun's elevation limit: side 2 gets maxAngles[k] floored at 0,
        // any other side 180 - maxAngles[k], so a limit of 30 gives 30 or 150; kinds 11 and up
        // start at 0.
        if (gunKind < 11) {
            if (side != 2) {
                n2 = 180 - Unit.maxAngles[gunKind];
            }
            else {
                n2 = Unit.maxAngles[gunKind];
                if (n2 < 0) {
                    n2 = 0;
                }
            }
        }
        else {
            n2 = 0;
        }
        this.aimAngle = n2;
        // Even teams form one side, except in layout mode 5, where no unit is on myTeam.
        this.myTeam = (RoomScreen.layoutMode != 5 && team % 2 == 0);
        // A null weapon leaves bulletId at 0.
        if (weapon != null) {
            this.bulletId = weapon.slots[0].bulletId;
        }
        new StringBuffer().append("[co] ID BULLET = ").append(this.bulletId);
        final byte b = this.gunKind;
        // Frame width and height of each kind's strip in gunImages; the body is drawn from this
        // sheet only when no weapon drawer is given.
        if (b == 3) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 30, 32);
        }
        else if (b == 6) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 29, 24);
        }
        else if (b == 7) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 32, 32);
        }
        else if (b == 11) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 18, 19);
        }
        else if (b == 12) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 30, 28);
        }
        else if (b == 14) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 24, 30);
        }
        else if (b == 13) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 15, 15);
        }
        else if (b == 15) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 35, 40);
        }
        else if (b == 9) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 24, 24);
        }
        else if (b == 10) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 32, 32);
        }
        else if (b == 18) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 21, 20);
        }
        else if (b == 21) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 12, 12);
        }
        // these kinds are drawn without a sprite sheet
        else if (b != 16 && b != 17 && b != 19 && b != 20 && b != 22 && b != 23 && b != 24 && b != 25 && b != 26) {
            this.sprite = new SpriteSheet(Unit.gunImages[b], 24, 24);
        }
        // Fresh units start moving so their first updates drop them onto the ground through
        // handleGroundCollision.
        this.moving = true;
        this.pending = false;
        this.ready = true;
        // Every position pair starts at the spawn point, so update sees no pending walk or snap.
        final int startX = (int)x;
        final int startY = (int)y;
        this.x = startX;
        this.y = startY;
        this.checkX = startX;
        this.checkY = startY;
        this.nextX = startX;
        this.nextY = startY;
        this.spawnX = startX;
        this.spawnY = startY;
        this.slotX = (short)startX;
        this.targetAngle = -1;
        this.aimHistory = new int[8];
        this.maxHp = maxHp;
        this.hp = maxHp;
        this.drawAim = false;
    }

    /**
     * Draws the predicted shot path for gun kinds up to 9 when effectsOn is set; paint calls it
     * only when PlayerRegistry.isLocal() holds and this is the local slot's unit.
     */
    private void paintWeapon(final Graphics graphics) {
        if (this.gunKind <= 9) {
            if (Unit.effectsOn) {
                // The launch point is 20 pixels along the aim from a spot 12 above the feet; the
                // right shift by 10 divides by 1024, so a cosine value of 512 with shotPower 30
                // gives 30 * 512 >> 10 = 15.
                final int startX = this.x + (GameUtil.cos(this.aimAngle) * 20 >> 10);
                final int startY = this.y - 12 - (GameUtil.sin(this.aimAngle) * 20 >> 10);
                final int vx = Unit.shotPower * GameUtil.cos(this.aimAngle) >> 10;
                // Screen y grows downward, so the vertical speed is negated.
                final int vy = -(Unit.shotPower * GameUtil.sin(this.aimAngle) >> 10);
                // A selected item replaces the gun's curve: its id picks the share of
                // ImageBank.aimX and aimY used as acceleration, the gravity in hundredths per step
                // and the color; items 18 and 23 draw nothing, and unlisted ids fall through to
                // the gun's curve.
                if (this.aiming) {
                    final int targetAngle = this.targetAngle;
                    if (targetAngle == 1) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, 0, 0, 80, -65536);
                        return;
                    }
                    if (targetAngle == 11) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, 0, 0, 100, 16711680);
                        return;
                    }
                    if (targetAngle == 6) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 70 / 100, ImageBank.aimY * 70 / 100, 90, 16711680);
                        return;
                    }
                    if (targetAngle == 7) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 70 / 100, ImageBank.aimY * 70 / 100, 80, 16711680);
                        return;
                    }
                    if (targetAngle == 8) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, 0, 0, 80, 16711680);
                        return;
                    }
                    if (targetAngle == 9) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 70 / 100, ImageBank.aimY * 70 / 100, 70, 16776960);
                        return;
                    }
                    if (targetAngle == 16) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 10 / 100, ImageBank.aimY * 10 / 100, 50, 16711680);
                        return;
                    }
                    if (targetAngle == 17) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 50 / 100, ImageBank.aimY * 50 / 100, 120, 16776960);
                        return;
                    }
                    if (targetAngle == 18) {
                        return;
                    }
                    if (targetAngle == 25) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 5 / 100, ImageBank.aimY * 5 / 100, 60, 16776960);
                        return;
                    }
                    if (targetAngle == 19) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 30 / 100, ImageBank.aimY * 30 / 100, 60, 16776960);
                        return;
                    }
                    if (targetAngle == 20) {
                        // Negative gravity makes this path bend upward, since the hundredths
                        // arithmetic keeps the sign.
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, 0, 0, -50, 16711680);
                        return;
                    }
                    if (targetAngle == 21) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 20 / 100, ImageBank.aimY * 20 / 100, 100, 16776960);
                        return;
                    }
                    if (targetAngle == 22) {
                        // Item 22 halves the vertical speed and uses weak gravity 20.
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy / 2, 0, 0, 20, 16776960);
                        return;
                    }
                    if (targetAngle == 23) {
                        return;
                    }
                    if (targetAngle == 26) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 10 / 100, ImageBank.aimY * 10 / 100, 100, 16711680);
                        return;
                    }
                    if (targetAngle == 28) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, 0, 0, 80, 16776960);
                        return;
                    }
                    if (targetAngle == 29) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 6 / 100, ImageBank.aimY * 6 / 100, 60, 16776960);
                        return;
                    }
                    if (targetAngle == 30) {
                        // Item 30 draws three paths at aimAngle - 5, aimAngle and aimAngle + 5,
                        // each with its own launch point and speed.
                        final int ax = ImageBank.aimX * 70 / 100;
                        final int ay = ImageBank.aimY * 70 / 100;
                        int angle = this.aimAngle - 5;
                        for (int i = 0; i < 3; ++i) {
                            this.drawTrajectory(graphics, 0, this.x + (GameUtil.cos(angle) * 20 >> 10), this.y - 12 - (GameUtil.sin(angle) * 20 >> 10), Unit.shotPower * GameUtil.cos(angle) >> 10, -(Unit.shotPower * GameUtil.sin(angle) >> 10), ax, ay, 70, 16776960);
                            angle += 5;
                        }
                        return;
                    }
                    if (targetAngle == 31) {
                        this.drawTrajectory(graphics, 0, startX, startY, vx, vy, 0, 0, 120, 16776960);
                        return;
                    }
                }
                // Without an item, each gun kind passes its own type so drawTrajectory can add
                // that kind's labels, bends, splits or rebound.
                final int gunKind = this.gunKind;
                if (gunKind == 0) {
                    this.drawTrajectory(graphics, 0, startX, startY, vx, vy, ImageBank.aimX * 80 / 100, ImageBank.aimY * 80 / 100, 100, 255);
                }
                else if (gunKind == 1) {
                    this.drawTrajectory(graphics, 1, startX, startY, vx, vy, ImageBank.aimX * 50 / 100, ImageBank.aimY * 50 / 100, 50, 255);
                }
                else if (gunKind == 2) {
                    // Kind 2 fans three paths 5 degrees apart around the aim.
                    final int ax = ImageBank.aimX * 80 / 100;
                    final int ay = ImageBank.aimY * 80 / 100;
                    int angle = this.aimAngle - 5;
                    for (int j = 0; j < 3; ++j) {
                        this.drawTrajectory(graphics, 2, this.x + (GameUtil.cos(angle) * 20 >> 10), this.y - 12 - (GameUtil.sin(angle) * 20 >> 10), Unit.shotPower * GameUtil.cos(angle) >> 10, -(Unit.shotPower * GameUtil.sin(angle) >> 10), ax, ay, 60, 255);
                        angle += 5;
                    }
                }
                else if (gunKind == 3) {
                    // Kind 3 fans four paths at offsets -6, -2, +2 and +6 degrees.
                    final int ax = ImageBank.aimX * 40 / 100;
                    final int ay = ImageBank.aimY * 40 / 100;
                    int angle = this.aimAngle - 6;
                    for (int k = 0; k < 4; ++k) {
                        this.drawTrajectory(graphics, 3, this.x + (GameUtil.cos(angle) * 20 >> 10), this.y - 12 - (GameUtil.sin(angle) * 20 >> 10), Unit.shotPower * GameUtil.cos(angle) >> 10, -(Unit.shotPower * GameUtil.sin(angle) >> 10), ax, ay, 90, 255);
                        angle += 4;
                    }
                }
                else if (gunKind == 4) {
                    this.drawTrajectory(graphics, 4, startX, startY, vx, vy, ImageBank.aimX * 50 / 100, ImageBank.aimY * 50 / 100, 80, 255);
                }
                else if (gunKind == 5) {
                    this.drawTrajectory(graphics, 5, startX, startY, vx, vy, ImageBank.aimX * 30 / 100, ImageBank.aimY * 30 / 100, 90, 255);
                }
                else if (gunKind == 6) {
                    this.drawTrajectory(graphics, 6, startX, startY, vx, vy, ImageBank.aimX * 20 / 100, ImageBank.aimY * 20 / 100, 50, 255);
                }
                else if (gunKind == 7) {
                    this.drawTrajectory(graphics, 7, startX, startY, vx, vy, ImageBank.aimX * 10 / 100, ImageBank.aimY * 10 / 100, 50, 255);
                }
                else if (gunKind == 8) {
                    this.drawTrajectory(graphics, 8, startX, startY, vx, vy, ImageBank.aimX * 30 / 100, ImageBank.aimY * 30 / 100, 100, 255);
                }
                else if (gunKind == 9) {
                    final int ax = ImageBank.aimX * 40 / 100;
                    final int ay = ImageBank.aimY * 40 / 100;
                    int vx9;
                    int vy9;
                    // Kind 9 previews with 5 extra power, except in auto-play, where the plain
                    // speed is used.
                    if (!ImageBank.autoPlay) {
                        vx9 = (Unit.shotPower + 5) * GameUtil.cos(this.aimAngle) >> 10;
                        vy9 = -((Unit.shotPower + 5) * GameUtil.sin(this.aimAngle) >> 10);
                    }
                    else {
                        vy9 = vy;
                        vx9 = vx;
                    }
                    this.drawTrajectory(graphics, 9, startX, startY, vx9, vy9, ax, ay, 70, 255);
                }
            }
        }
    }

    /**
     * Keeps a non-item aim inside the gun's range: side 0 between 91 and 180 - maxAngles[k], side
     * 2 between maxAngles[k] and 89. The fixed bound is checked second, so if a limit above 89
     * makes the bounds cross, side 0 ends at 91 and side 2 at 89.
     */
    private void clampAngle() {
        final int side = this.side;
        if (side == 0) {
            if (this.aimAngle > 180 - Unit.maxAngles[this.gunKind]) {
                this.aimAngle = 180 - Unit.maxAngles[this.gunKind];
            }
            if (this.aimAngle < 91) {
                this.aimAngle = 91;
            }
        }
        if (side == 2) {
            if (this.aimAngle < Unit.maxAngles[this.gunKind]) {
                this.aimAngle = Unit.maxAngles[this.gunKind];
            }
            if (this.aimAngle > 89) {
                this.aimAngle = 89;
            }
        }
    }

    /**
     * Applies item-specific aim ranges while an item is being aimed, and the gun's range
     * otherwise.
     */
    private void clampAimByState() {
        if (!this.aiming) {
            this.clampAngle();
            return;
        }
        final int side = this.side;
        if (side == 0) {
            final int targetAngle = this.targetAngle;
            // Item 20 allows aims below horizontal: 180 to 225 on side 0, -45 to 0 on side 2.
            if (targetAngle == 20) {
                if (this.aimAngle > 225) {
                    this.aimAngle = 225;
                }
                if (this.aimAngle < 180) {
                    this.aimAngle = 180;
                }
            }
            else if (targetAngle == 22) {
                // Item 22 pins the aim next to vertical, at 91 on side 0 or 89 on side 2, forcing
                // pose 3 only when the angle actually changes.
                if (this.aimAngle != 91) {
                    this.aimAngle = 91;
                    this.pose = 3;
                }
            }
            else if (targetAngle == 23) {
                // Item 23 sets a fixed angle on every call; updateFacing reads -269 as side 2 with
                // pose 0.
                this.aimAngle = -269;
            }
            else {
                this.clampAngle();
            }
        }
        if (side == 2) {
            final int targetAngle2 = this.targetAngle;
            if (targetAngle2 == 20) {
                if (this.aimAngle > 0) {
                    this.aimAngle = 0;
                }
                if (this.aimAngle < -45) {
                    this.aimAngle = -45;
                }
            }
            else if (targetAngle2 == 22) {
                if (this.aimAngle != 89) {
                    this.aimAngle = 89;
                    this.pose = 3;
                }
            }
            else if (targetAngle2 == 23) {
                this.aimAngle = -89;
            }
            else {
                this.clampAngle();
            }
        }
    }

    /**
     * Draws a unit kind without an instance at (drawX, drawY), anchored bottom-centre (33 is
     * HCENTER | BOTTOM). Kinds 13, 15, 16, 17, 22, 25 and 26 are composed from their own images;
     * the others use slotBank when given, or else frame number frame of the vertical strip
     * gunImages[kind].
     */
    public static void drawItem(final Graphics graphics, final int kind, int frame, final int drawX, final int drawY, final int transform, final SlotBank slotBank) {
        // Frame heights follow the strips: 32 for kinds 3, 7 and 10, 28 for 12, 30 for 14, and 24
        // otherwise.
        int frameHeight;
        if (kind == 3) {
            frameHeight = 32;
        }
        else {
            frameHeight = 24;
        }
        if (kind == 7) {
            frameHeight = 32;
        }
        if (kind == 12) {
            frameHeight = 28;
        }
        if (kind == 14) {
            frameHeight = 30;
            // Kind 14 always shows its first frame.
            frame = 0;
        }
        if (kind == 10) {
            frameHeight = 32;
        }
        if (kind == 13) {
            // The bob counters are static and advance per call, so drawing several kind-13 or
            // kind-15 items in one frame speeds up their shared cycle.
            if (++Unit.bugFrame == 10) {
                Unit.bugFrame = 0;
            }
            final int bugFrame = Unit.bugFrame;
            if (bugFrame == 5) {
                Unit.bugOffset = 1;
            }
            if (bugFrame == 0) {
                Unit.bugOffset = 0;
            }
            // Transform 2 is Sprite.TRANS_MIRROR, mirroring body and legs horizontally.
            graphics.drawRegion(Unit.bugBodyImage, 0, 0, 42, 30, 2, drawX + 4, drawY - 10 + Unit.bugOffset, 33);
            graphics.drawRegion(Unit.bugLegImage, 0, 0, 44, 25, 2, drawX, drawY, 33);
            graphics.drawRegion(Unit.bugGunImage, 0, 15, 15, 15, 0, drawX, drawY - 15 + Unit.bugOffset, 33);
            return;
        }
        if (kind == 15) {
            if (++Unit.bugFrame == 10) {
                Unit.bugFrame = 0;
            }
            final int bugFrame2 = Unit.bugFrame;
            if (bugFrame2 == 5) {
                Unit.bugOffset = 1;
            }
            if (bugFrame2 == 0) {
                Unit.bugOffset = 0;
            }
            graphics.drawImage(Unit.legImage, drawX, drawY, 33);
            Unit.barrelOffset = -20;
            graphics.drawRegion(Unit.armImage, 0, 0, 35, 40, 0, drawX - 20, drawY - 22 + Unit.bugOffset, 3);
            graphics.drawImage(Unit.bodyImage, drawX - 1, drawY - 10 + Unit.bugOffset, 33);
            graphics.drawRegion(Unit.armImage, 0, 0, 35, 40, 0, drawX, drawY - 20 + Unit.bugOffset, 3);
            return;
        }
        if (kind == 16) {
            graphics.drawRegion(Unit.ufoImage, 0, 0, 51, 46, 0, drawX, drawY, 33);
            // The exhaust alternates between two 11-pixel bands, using the first on every third
            // tick.
            if (GameCanvas.gameTick % 3 == 0) {
                graphics.drawRegion(Unit.ufoFireImage, 0, 0, 16, 11, 0, drawX, drawY - 5, 17);
                return;
            }
            graphics.drawRegion(Unit.ufoFireImage, 0, 11, 16, 11, 0, drawX, drawY - 5, 17);
            return;
        }
        else if (kind == 17) {
            if (++Unit.eyeFrame == 20) {
                Unit.eyeFrame = 0;
            }
            if (Unit.eyeFrame <= 10) {
                Unit.eyeOffset = -1;
            }
            else {
                Unit.eyeOffset = 0;
            }
            graphics.drawImage(Background.hoverImage, drawX, Unit.eyeOffset + drawY, 33);
            return;
        }
        else if (kind == 22) {
            graphics.setColor(8026746);
            // The spider is drawn twice: a copy with transform 1 at ground level and an upright
            // one 22 pixels above it.
            graphics.drawRegion(Unit.spiderImage, 0, 0, 41, 22, 1, drawX + 1, drawY, 33);
            graphics.drawRegion(Unit.spiderImage, 0, 0, 41, 22, 0, drawX, drawY - 22, 33);
            return;
        }
        else {
            if (kind == 25) {
                graphics.drawRegion(Unit.maImage, 0, 0, 35, 32, 0, drawX, drawY, 33);
                return;
            }
            if (kind == 26) {
                graphics.drawRegion(Unit.ma2Image, 0, 0, 35, 32, 0, drawX, drawY, 33);
                return;
            }
            if (slotBank != null) {
                slotBank.draw(graphics, transform, frame, drawX, drawY);
                return;
            }
            final Image image = Unit.gunImages[kind];
            // Frame n is the band starting at n * frameHeight across the full image width, so kind
            // 3 frame 2 reads rows 64 to 95.
            graphics.drawRegion(image, 0, frame * frameHeight, image.getWidth(), frameHeight, transform, drawX, drawY, 33);
            return;
        }
    }

    /**
     * Draws a segment about 2 * width + 1 pixels thick; a width below 1 is raised to 1.
     */
    private void drawThickLine(final Graphics graphics, final int x1, final int y1, final int x2, final int y2, int width) {
        if (width < 1) {
            width = 1;
        }
        final int dx = x2 - x1;
        final int dy = y2 - y1;
        final int max = Math.max(Math.abs(dx), Math.abs(dy));
        // A zero-length segment becomes a filled square of side 2 * width + 1 centred on the
        // point.
        if (max == 0) {
            final int size = width * 2 + 1;
            graphics.fillRect(x1 - width, y1 - width, size, size);
            return;
        }
        // parallel lines offset along the normal of the segment
        for (int i = -width; i <= width; ++i) {
            // Offsets scale the perpendicular (dy, -dx) by i / max, so for a horizontal run of 10
            // with width 1, i = -1, 0 and 1 shift y by 1, 0 and -1, giving three rows.
            final int offsetX = dy * i / max;
            final int offsetY = -dx * i / max;
            graphics.drawLine(x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2);
        }
    }

    /**
     * Sends the shot with position, angle and both charge counters, using the auto-play message
     * when auto-play is on; the counters are then copied into dispX and dispY.
     */
    private void sendShot(final byte type, final byte shotCount) {
        if (ImageBank.autoPlay) {
            NetworkClient.getInstance().sendAutoShot(type, (short)this.x, (short)this.y, (short)this.aimAngle, this.dirX, this.dirY, shotCount);
        }
        else {
            NetworkClient.getInstance().sendFire(type, (short)this.x, (short)this.y, (short)this.aimAngle, this.dirX, this.dirY, shotCount);
        }
        this.dispX = this.dirX;
        this.dispY = this.dirY;
    }

    /**
     * Steps a projectile from (startX, startY) with speed (vx, vy), drawing one segment per step.
     * accelX, accelY and gravity are hundredths of a pixel per step, kept in remainders so
     * fractions add up. type selects extra behaviour (labels, bends, splits, rebound), and nested
     * calls pass type 0.
     */
    private void drawTrajectory(final Graphics graphics, final int type, final int startX, final int startY, int vx, int vy, int accelX, int accelY, int gravity, final int color) {
        graphics.setColor(color);
        // Direction of the initial horizontal speed, fixed for the whole path; a zero speed counts
        // as leftward.
        int leftward;
        if (vx <= 0) {
            leftward = 1;
        }
        else {
            leftward = 0;
        }
        int curX = startX;
        int curY = startY;
        // Starts at -1 and becomes 0 or more once type 7 or 9 triggers; type 9 rebounds only while
        // it is negative, so at most once per path.
        byte bounce = -1;
        int step = 1;
        int sumY = 0;
        int sumGravity = 0;
        int sumX = 0;
        while (true) {
            final short limit = Unit.bestScore;
            // A non-negative bestScore limits each call, nested ones included, to that many steps.
            if (limit >= 0 && step >= limit) {
                return;
            }
            final int nextX = curX + vx;
            final int nextY = curY + vy;
            this.drawThickLine(graphics, curX, curY, nextX, nextY, 1);
            // Types 6 and 8 label steps 2 to 31 with step - 1 at every labelEvery-th step, the
            // text baseline 5 pixels below the point (65 is HCENTER | BASELINE).
            if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % Unit.labelEvery == 0) {
                final int label = step - 1;
                if (label == Unit.maxPower) {
                    graphics.setColor(5592343);
                }
                else {
                    graphics.setColor(16711680);
                }
                graphics.drawString(String.valueOf(label), curX, curY + 5, 65);
                graphics.setColor(color);
            }
            // With gravity 80 the sum reads 80, then 160 adds 1 to vy and keeps 60, then 140 adds
            // 1 and keeps 40, so vy grows about 0.8 per step; Java division and % keep the sign,
            // so negative inputs reduce the speed the same way.
            sumX += accelX;
            sumY += accelY;
            sumGravity += gravity;
            if (Math.abs(sumX) >= 100) {
                vx += sumX / 100;
                sumX %= 100;
            }
            if (Math.abs(sumY) >= 100) {
                vy += sumY / 100;
                sumY %= 100;
            }
            if (Math.abs(sumGravity) >= 100) {
                vy += sumGravity / 100;
                sumGravity %= 100;
            }
            // The path ends once it falls below the bottom of the screen or leaves the map by more
            // than 100 pixels on either side.
            if (vy > 0 && nextY > Camera.cameraY + GameCanvas.hieght) {
                return;
            }
            if (nextX < -100 || nextX > GameMap.width + 100) {
                break;
            }
            if (type == 6) {
                // Type 6 starts a second path 8 pixels below the point reached at step maxPower,
                // falling from rest with half the acceleration and gravity 30.
                if (step == Unit.maxPower) {
                    this.drawTrajectory(graphics, 0, nextX, nextY + 8, 0, 0, accelX / 2, accelY / 2, 30, 16776960);
                }
                graphics.setColor(color);
            }
            else if (type == 7) {
                // Type 7 waits until the path descends, then pushes vx against its initial
                // direction, by 1 on the next step and by 2 on every later step, bending the path
                // back.
                if (bounce == 0) {
                    if (leftward != 0) {
                        ++vx;
                    }
                    else {
                        --vx;
                    }
                    ++bounce;
                }
                else if (bounce > 0) {
                    if (leftward != 0) {
                        vx += 2;
                    }
                    else {
                        vx -= 2;
                    }
                }
                else if (vy > 0) {
                    ++bounce;
                }
            }
            else if (type == 8) {
                // Type 8 splits at step maxPower into three half-speed paths 15 degrees apart and
                // ends the main path; the centre angle is aimAngle plus the normalized angle from
                // the point back to the unit, mirrored when aimAngle is below 90.
                if (step == Unit.maxPower) {
                    int angle = this.aimAngle + GameUtil.normalizeAngle(GameUtil.atan2Angle(this.x - curX, this.y - curY));
                    if (this.aimAngle < 90) {
                        angle = 180 - angle;
                    }
                    angle -= 15;
                    for (int k = 0; k < 3; ++k) {
                        this.drawTrajectory(graphics, 0, curX + (GameUtil.cos(angle) * 20 >> 10), curY - 12 - (GameUtil.sin(angle) * 20 >> 10), Unit.shotPower * GameUtil.cos(angle) >> 11, -(Unit.shotPower * GameUtil.sin(angle) >> 11), accelX, accelY, gravity, 16776960);
                        angle += 15;
                    }
                    return;
                }
            }
            else if (type == 9 && bounce < 0 && vy >= 0) {
                // rebound towards the starting point
                final int angle = GameUtil.atan2Angle(nextX - startX, startY - nextY);
                // The new speed is shotPower along that direction, or 2 when shotPower is 1 or
                // less; a nonzero vx is then doubled together with vy until |vx| reaches 15, and a
                // zero vx skips the doubling, which could otherwise never end.
                final int power = Unit.shotPower;
                vx = GameUtil.cos(angle) * power >> 10;
                vy = GameUtil.sin(angle) * power >> 10;
                if (power <= 1) {
                    vx = GameUtil.cos(angle) * 2 >> 10;
                    vy = GameUtil.sin(angle) * 2 >> 10;
                }
                if (vx != 0) {
                    while (Math.abs(vx) < 15) {
                        vx += vx;
                        vy += vy;
                    }
                }
                // The rebound leg gets a new color and no acceleration or gravity, so it is drawn
                // as a straight line.
                graphics.setColor(-65536);
                accelX = 0;
                accelY = 0;
                gravity = 0;
                bounce = 0;
                sumY = 0;
                sumGravity = 0;
                sumX = 0;
            }
            ++step;
            curX = nextX;
            curY = nextY;
        }
    }

    /**
     * Unpacks the unit images from one data pack. gunImages receives kinds 0 to 12, 14, 18 and 21
     * from their own files, and slots 13 and 15 share the bug gun and arm images; no other
     * gunImages slot is filled here.
     */
    public static void loadImages(final byte[] array) {
        final DataPack dataPack = new DataPack(array);
        // cloudImage is the aim marker that paint draws at the aimCount, aimStep offset.
        Unit.cloudImage = ImageBank.hongTamImage;
        Unit.gunImages[0] = dataPack.getImage("yellowP.png");
        Unit.gunImages[1] = dataPack.getImage("cuteGirl.png");
        Unit.gunImages[2] = dataPack.getImage("greenP.png");
        Unit.gunImages[3] = dataPack.getImage("conKhiP.png");
        Unit.gunImages[4] = dataPack.getImage("rocketer.png");
        Unit.gunImages[5] = dataPack.getImage("robot.png");
        Unit.gunImages[6] = dataPack.getImage("ga.png");
        Unit.gunImages[7] = dataPack.getImage("tazz.png");
        Unit.gunImages[8] = dataPack.getImage("apache.png");
        Unit.gunImages[9] = dataPack.getImage("cowg.png");
        Unit.gunImages[10] = dataPack.getImage("magenta.png");
        Unit.gunImages[11] = dataPack.getImage("bosssmall.png");
        Unit.gunImages[12] = dataPack.getImage("bossbig.png");
        Unit.bugGunImage = dataPack.getImage("bug_gun.png");
        Unit.bugBodyImage = dataPack.getImage("bug_body.png");
        Unit.bugLegImage = dataPack.getImage("bug_leg.png");
        Unit.fireImage = dataPack.getImage("fire.png");
        Unit.armImage = dataPack.getImage("arm.png");
        Unit.legImage = dataPack.getImage("leg.png");
        Unit.bodyImage = dataPack.getImage("body.png");
        Unit.bodyInjuredImage = dataPack.getImage("body_injured.png");
        Unit.gunImages[14] = dataPack.getImage("bossrobot.png");
        Unit.ufoImage = dataPack.getImage("UFO.png");
        Unit.ufoFireImage = dataPack.getImage("UFOFire.png");
        Unit.khicauImage = dataPack.getImage("khicau.png");
        Unit.gunImage = dataPack.getImage("gun.png");
        Unit.bombImage = dataPack.getImage("bomb.png");
        Unit.fan1Image = dataPack.getImage("fan1.png");
        Unit.fan2Image = dataPack.getImage("fan2.png");
        Unit.gunBigImage = dataPack.getImage("gunbig.png");
        Unit.maImage = dataPack.getImage("ma.png");
        Unit.ma2Image = dataPack.getImage("ma2.png");
        Unit.backFanImage = dataPack.getImage("back_fan.png");
        Unit.frontFanImage = dataPack.getImage("front_fan.png");
        Unit.injuredImage = dataPack.getImage("injured.png");
        Unit.spiderImage = dataPack.getImage("spider.png");
        Unit.gunImages[18] = dataPack.getImage("mainGun.png");
        Unit.gunImages[21] = dataPack.getImage("eye.png");
        final Image[] images = Unit.gunImages;
        images[13] = Unit.bugGunImage;
        images[15] = Unit.armImage;
    }

    /**
     * Runs each update while moving. Landed or carried units stop here, and sinking 200 pixels
     * below the map counts as falling off. Otherwise the unit drops a growing number of pixels
     * until it touches solid ground.
     */
    private void handleGroundCollision() {
        // Kinds 25 and 26 stop here, and also vanish with an effect once dead; other kinds stop
        // unless dead, since dead units keep falling.
        if (this.landed || this.fallStarted) {
            final byte gunKind = this.gunKind;
            if (gunKind == 25 || gunKind == 26) {
                this.moving = false;
                this.firing = false;
                if (this.state == 5) {
                    new Effect(this.x, this.y, (byte)1);
                    this.active = false;
                }
                return;
            }
            if (this.state != 5) {
                this.moving = false;
                this.firing = false;
                return;
            }
        }
        // Falling off ends the shot: the local team reports it once per unit through hitFlag
        // unless the unit is already dead, and auto-play is switched off.
        if (this.y > GameMap.height + 200) {
            Unit.shotActive = false;
            if (this.firing) {
                this.alive = true;
                this.firing = false;
                if (this.state != 5 && ImageBank.localPlayerIndex == this.team && !this.hitFlag) {
                    NetworkClient.getInstance().sendFellOff((short)this.x, (short)this.y);
                    this.hitFlag = true;
                }
                this.moving = false;
                if (ImageBank.autoPlay) {
                    NetworkClient.getInstance().sendAutoPlay((byte)1);
                    ImageBank.autoPlay = false;
                }
            }
            // The spawn point follows the drop point, except for units that were walking.
            final int landY = this.nextY = this.y;
            if (this.state != 1) {
                this.setLastPos(this.x, landY);
            }
        }
        else {
            // slideTimer grows by slideStep every frame, so successive frames probe 2, 3, 4 and
            // more pixels; the unit moves one pixel at a time and stops on the first solid pixel,
            // resting exactly on the surface.
            int steps = Math.abs(this.slideTimer += this.slideStep);
            if (steps < 1) {
                steps = 1;
            }
            for (int i = 0; i <= steps; ++i) {
                final ImageBank instance = ImageBank.instance;
                if (GameMap.isSolid(this.x, this.y)) {
                    this.slideTimer = 0;
                    this.moving = false;
                    if (this.firing) {
                        this.alive = true;
                        this.firing = false;
                        if (PlayerRegistry.getLocalEntity().gunKind == 15) {
                            this.exploded = true;
                        }
                    }
                    final int landY = this.nextY = this.y;
                    if (this.state != 1) {
                        this.setLastPos(this.x, landY);
                    }
                    final byte team = this.team;
                    // With item 23 chosen and no effects running, the local player's settled unit
                    // also reports its new position to PlayerRegistry.
                    if (team == ImageBank.localPlayerIndex && this.state != 1 && !Effects.running && this.ready && this.targetAngle == 23) {
                        PlayerRegistry.setPosition(team, (short)this.x, (short)this.y);
                    }
                    return;
                }
                ++this.y;
            }
        }
        // Reached after falling off or when no ground was found this frame; the first trap found
        // marks the unit fallen, and later checks are skipped.
        if (GameMap.hasTraps && !this.fallen && GameMap.checkTrap(this.x, this.y, (byte)2)) {
            this.fallen = true;
        }
    }

    /**
     * Sends the charged shot: the selected item id picks the bullet type, while no item (-1), item
     * 2 and unlisted ids send the gun's own type from Bullet.mapBulletType. It also raises
     * shotActive, bulletFired and ready2 and clears ammoFlag, which stops handleInput outside
     * auto-play.
     */
    private void fireWeapon() {
        this.ammoFlag = false;
        Unit.shotActive = true;
        this.ready2 = true;
        this.chargeCooldown = 1;
        Unit.bulletFired = true;
        new StringBuffer().append("[co] GUN= ").append(this.gunKind);
        final byte gunType = this.gunType = Bullet.mapBulletType(this.gunKind);
        switch (this.targetAngle) {
            case 1: {
                this.sendShot((byte)5, (byte)1);
                break;
            }
            case 2: {
                this.chargeCooldown <<= 1;
                this.sendShot(gunType, this.chargeCooldown);
                break;
            }
            case 6: {
                this.sendShot((byte)6, (byte)1);
                break;
            }
            case 7: {
                this.sendShot((byte)7, (byte)1);
                break;
            }
            case 8: {
                this.sendShot((byte)4, (byte)1);
                break;
            }
            case 9: {
                this.sendShot((byte)8, (byte)1);
                break;
            }
            case 11: {
                this.sendShot((byte)16, (byte)1);
                break;
            }
            case 16: {
                this.sendShot((byte)14, (byte)1);
                break;
            }
            case 17: {
                this.sendShot((byte)13, (byte)1);
                break;
            }
            case 18: {
                this.sendShot((byte)22, (byte)1);
                break;
            }
            case 19: {
                this.sendShot((byte)26, (byte)1);
                break;
            }
            case 20: {
                this.sendShot((byte)25, (byte)1);
                break;
            }
            case 21: {
                this.sendShot((byte)23, (byte)1);
                break;
            }
            case 22: {
                this.sendShot((byte)28, (byte)1);
                break;
            }
            case 23: {
                this.sendShot((byte)30, (byte)1);
                break;
            }
            case 24: {
                this.sendShot((byte)50, (byte)1);
                break;
            }
            case 25: {
                this.sendShot((byte)51, (byte)1);
                break;
            }
            case 26: {
                this.sendShot((byte)52, (byte)1);
                break;
            }
            case 27: {
                this.sendShot((byte)53, (byte)1);
                break;
            }
            case 28: {
                this.sendShot((byte)54, (byte)1);
                break;
            }
            case 29: {
                this.sendShot((byte)55, (byte)1);
                break;
            }
            case 30: {
                this.sendShot((byte)56, (byte)1);
                break;
            }
            case 31: {
                this.sendShot((byte)57, (byte)1);
                break;
            }
            default: {
                this.sendShot(gunType, this.chargeCooldown);
                break;
            }
        }
    }

    /**
     * Marks the unit dead with state 5, zero hp and pose 7, and clears the item flags. A landed
     * unit of kind 17 or 21 returns at once without waking PacketDispatcher.lock. Any other landed
     * unit is set moving so handleGroundCollision lets its body drop, and the lock is notified
     * afterward.
     */
    private void endTurn() {
        this.state = 5;
        this.hp = 0L;
        this.pose = 7;
        if (this.itemUsed) {
            this.itemUsed = false;
        }
        if (this.itemBusy) {
            this.itemBusy = false;
        }
        if (this.landed) {
            final byte gunKind = this.gunKind;
            if (gunKind == 21) {
                return;
            }
            if (gunKind == 17) {
                return;
            }
            if (!this.moving) {
                this.moving = true;
            }
        }
        synchronized (PacketDispatcher.lock) {
            PacketDispatcher.lock.notify();
        }
    }

    /**
     * Increases aimAngle by the current step, which grows by 2 per call up to 15, then clamps and
     * refreshes side and pose; ignored while walking.
     */
    private void aimUp() {
        if (this.state != 1) {
            final int delta = this.aimDelta;
            this.aimAngle += delta;
            if (delta < 15) {
                this.aimDelta = delta + 2;
            }
            this.clampAimByState();
            this.updateFacing();
        }
    }

    /**
     * Mirror of aimUp that decreases aimAngle.
     */
    private void aimDown() {
        if (this.state != 1) {
            final int delta = this.aimDelta;
            this.aimAngle -= delta;
            if (delta < 15) {
                this.aimDelta = delta + 2;
            }
            this.clampAimByState();
            this.updateFacing();
        }
    }

    /**
     * Writes the five settings in the order the static initializer reads them back; any failure is
     * silently ignored.
     */
    public static void saveSettings() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeBoolean(Unit.soundOn);
            dataOutputStream.writeBoolean(Unit.effectsOn);
            dataOutputStream.writeBoolean(Unit.hintsOn);
            dataOutputStream.writeShort(Unit.bestScore);
            dataOutputStream.writeShort(Unit.labelEvery);
            dataOutputStream.flush();
            GameUtil.saveBytes(byteArrayOutputStream.toByteArray(), "V9Data");
            dataOutputStream.close();
            byteArrayOutputStream.close();
        }
        catch (Exception ex) {}
    }

    /**
     * Turns the current key state into aim, walk and charge actions. It acts only when no input
     * lock or input overlay is active and the unit is alive. The unit must also be a non-player
     * unit holding ammoFlag, or auto-play must be on.
     */
    public final void handleInput() {
        if (!Unit.inputBusy && GameCanvas.inputSystem == null && (!this.isPlayer && this.ammoFlag || ImageBank.autoPlay) && this.state != 5) {
            if (!BaseScreen2.touchMode) {
                final boolean[] keyReleased = GameCanvas.keyReleased;
                // Keys 2 and 8 move aimAngle in opposite directions and swap with side; since side
                // 0 angles mirror side 2 as 180 - a, each key turns the barrel the same way on
                // screen on both sides.
                if (keyReleased[2] && !this.moving) {
                    if (this.side == 2) {
                        this.aimUp();
                    }
                    else {
                        this.aimDown();
                    }
                }
                else if (!keyReleased[8]) {
                    // The aim step falls back to 1 once neither aim key is held, so the next press
                    // starts slowly again.
                    this.aimDelta = 1;
                }
            }
            else if (!GameCanvas.keyReleased[8]) {
                this.aimDelta = 1;
            }
            if (!BaseScreen2.touchMode) {
                final boolean[] keyReleased2 = GameCanvas.keyReleased;
                if (keyReleased2[8] && !this.moving) {
                    if (this.side == 0) {
                        this.aimUp();
                    }
                    else {
                        this.aimDown();
                    }
                }
                else if (!keyReleased2[2]) {
                    this.aimDelta = 1;
                }
            }
            else if (!GameCanvas.keyReleased[2]) {
                this.aimDelta = 1;
            }
            if (!BaseScreen2.touchMode) {
                final boolean[] keyReleased3 = GameCanvas.keyReleased;
                // A step needs the other walk key and the fire key released, so pressing two at
                // once moves nothing; in touch mode the held flag is cleared instead.
                if (keyReleased3[4] && !this.moving && !keyReleased3[6] && !keyReleased3[5]) {
                    this.moveHorizontal(false);
                }
            }
            else if (GameCanvas.keyReleased[4] && !this.moving) {
                BaseScreen2.leftHeld = false;
                this.moveHorizontal(false);
            }
            if (!BaseScreen2.touchMode) {
                final boolean[] keyReleased4 = GameCanvas.keyReleased;
                if (keyReleased4[6] && !this.moving && !keyReleased4[4] && !keyReleased4[5]) {
                    this.moveHorizontal(true);
                }
            }
            else if (GameCanvas.keyReleased[6] && !this.moving) {
                BaseScreen2.rightHeld = false;
                this.moveHorizontal(true);
            }
            final boolean[] keyReleased5 = GameCanvas.keyReleased;
            if (keyReleased5[5] && !this.moving && !keyReleased5[4] && !keyReleased5[6]) {
                // A press already consumed by SetBetAction is swallowed here: the flag resets, the
                // unit starts moving and the key is cleared.
                if (SetBetAction.handled == 1) {
                    SetBetAction.handled = 0;
                    if (!this.moving) {
                        this.moving = true;
                    }
                    GameCanvas.keyReleased[5] = false;
                    return;
                }
                GameCanvas.inputKey[12] = (GameCanvas.inputKey[13] = false);
                // Holding key 5 first counts dirX up through the branches below; once it exceeds
                // 1, charging state 3 begins and the HUD bar starts. With shotPower 30, frames 1
                // and 2 give dirX 1 and 2, frame 3 enters state 3, and dirX reaches 30 and fires
                // 28 frames later.
                if (this.state != 3 && this.dirX > 1) {
                    this.state = 3;
                    // Timed bullet types get the two-stage bounce charge when no item is aimed or
                    // the item is visible; every other case charges in one stage.
                    if (Bullet.isTimedType(this.gunType = Bullet.mapBulletType(this.gunKind)) && !this.aiming) {
                        this.bounceMode = true;
                    }
                    else if (this.visible) {
                        this.bounceMode = Bullet.isTimedType(this.gunType);
                    }
                    else {
                        this.bounceMode = false;
                    }
                    ImageBank.hud.startCharge();
                }
                else if (!this.bounceMode) {
                    // Holding past the threshold fires automatically and sets inputBusy, so input
                    // stays locked afterward.
                    if (++this.dirX >= Unit.shotPower) {
                        this.fireWeapon();
                        if (Bullet.isTimedType(this.gunType)) {
                            this.bounceMode = true;
                        }
                        BaseScreen2.onShot();
                        Unit.inputBusy = true;
                    }
                }
                else if (!this.bounceLock) {
                    if (++this.dirX >= Unit.shotPower) {
                        this.bounceLock = true;
                    }
                }
                else if (++this.dirY >= Unit.maxPower) {
                    this.fireWeapon();
                    this.bounceLock = false;
                    BaseScreen2.onShot();
                    Unit.inputBusy = true;
                }
            }
            else if (!this.bounceMode) {
                if (this.dirX > 1 && this.state == 3) {
                    this.state = 2;
                    this.fireWeapon();
                    BaseScreen2.onShot();
                }
                else {
                    this.dirX = 0;
                }
            }
            else if (this.state == 3) {
                if (!this.bounceLock) {
                    this.bounceLock = true;
                }
                else if (this.dirY > 1) {
                    this.state = 2;
                    this.fireWeapon();
                    this.bounceLock = false;
                    BaseScreen2.onShot();
                }
            }
            else {
                this.dirX = 0;
                this.dirY = 0;
            }
            // A walk ends when the key for the current side is released: the unit idles, and its x
            // is sent only if it differs from the last sent slotX.
            if (this.state == 1) {
                final boolean[] keyReleased6 = GameCanvas.keyReleased;
                if ((!keyReleased6[4] && this.side == 0) || (!keyReleased6[6] && this.side == 2)) {
                    this.state = 0;
                    this.updateFacing();
                    if (this.slotX != this.x) {
                        new StringBuffer().append("[co] INPUT x= ").append((short)this.x).append(" y= ").append((short)this.y);
                        NetworkClient.getInstance().sendMove((short)this.x, (short)this.y);
                    }
                    this.slotX = (short)this.x;
                }
            }
        }
    }

    /**
     * Shows a signed value, such as " +5" for 5, starting 35 pixels above the unit and rising one
     * pixel per paint until its timer passes 200; it also focuses the camera and pauses the render
     * thread.
     */
    public final void showValueText(final int popupValue) {
        this.popupShown = true;
        this.popupTimer = 35;
        if (popupValue >= 0) {
            this.popupText = " +" + popupValue;
        }
        else {
            this.popupText = " " + popupValue;
        }
        ImageBank.cameraController.setFocus(this.x, this.y);
        ImageBank.pauseRenderThread();
    }

    /**
     * Throws four particles from 12 pixels above the feet: two with random x speeds, two with
     * negated ones, each with a vertical speed from randomRange with negative bounds. It then
     * forces a repaint.
     */
    public final void spawnParticles() {
        ImageBank.particleSystem.addParticle(this.x, this.y - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)20);
        ImageBank.particleSystem.addParticle(this.x, this.y - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte)20);
        ImageBank.particleSystem.addParticle(this.x, this.y - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)20);
        ImageBank.particleSystem.addParticle(this.x, this.y - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte)20);
        GameCanvas.repaintCounter = 0;
        GameCanvas.needRepaint = true;
    }

    /**
     * Starts the 25-frame hit state with pose 6 unless the unit is already hit or dead, so
     * repeated hits do not restart the timer; recoverTime becomes the draw side while it lasts.
     */
    public final void enterHitState(final int recoverTime) {
        final byte state = this.state;
        if (state != 8 && state != 5) {
            this.state = 8;
            this.stateTimer = 0;
            this.pose = 6;
            this.recoverTime = recoverTime;
        }
    }

    /**
     * Derives side and pose from aimAngle. Angles 91 to 254 face side 0 with pose 0 above 195, 1
     * above 165, 2 above 115, else 3. All others face side 2 with pose 3 above 65, 2 above 15, 1
     * above -15, else 0, so 150 gives side 0 pose 2 and 30 gives side 2 pose 2.
     */
    public final void updateFacing() {
        final int aimAngle = this.aimAngle;
        if (aimAngle < 255 && aimAngle > 90) {
            this.side = 0;
            if (aimAngle <= 195) {
                if (aimAngle > 165) {
                    this.pose = 1;
                    return;
                }
                if (aimAngle > 115) {
                    this.pose = 2;
                    return;
                }
                this.pose = 3;
                return;
            }
        }
        else {
            this.side = 2;
            if (aimAngle > 65) {
                this.pose = 3;
                return;
            }
            if (aimAngle > 15) {
                this.pose = 2;
                return;
            }
            if (aimAngle > -15) {
                this.pose = 1;
                return;
            }
        }
        this.pose = 0;
    }

    /**
     * Starts the looping death animation; update then alternates poses 8 and 9.
     */
    public final void startDeathAnim() {
        this.pose = 8;
        this.state = 7;
    }

    /**
     * Per-frame logic: level counter, hit, death and dead states, aim marker offsets, walking
     * toward nextX, pending falls, gun aim limits, hint sparkles, and the return-walk check that
     * wakes PacketDispatcher.lock.
     */
    public void update() {
        if (PlayerRegistry.localSlot == ImageBank.localPlayerIndex) {
            if (this.levelCurrent < this.levelValue) {
                this.levelCurrent += 2;
            }
            if (this.levelCurrent > this.levelValue) {
                this.levelCurrent = this.levelValue;
            }
        }
        final byte state = this.state;
        if (state != 5) {
            if (state != 7) {
                if (state == 8) {
                    // After 25 hit frames the unit dies if its hp is gone, and otherwise returns
                    // to idle with a pose taken from its aim.
                    if (++this.stateTimer > 25) {
                        if (this.hp <= 0L) {
                            this.endTurn();
                        }
                        else {
                            this.state = 0;
                            this.updateFacing();
                            this.stateTimer = 0;
                        }
                    }
                }
            }
            else if (++this.stateTimer > 4) {
                // The death animation switches between poses 8 and 9 every fifth frame.
                if (++this.pose == 10) {
                    this.pose = 8;
                }
                this.stateTimer = 0;
            }
        }
        else {
            final byte gunKind2 = this.gunKind;
            if (gunKind2 != 23 && gunKind2 != 24 && gunKind2 != 25 && gunKind2 != 26) {
                if (this.smokeTimer <= 0) {
                    ImageBank.particleSystem.addSmoke(this.x, this.y - 8, (byte)5);
                    this.smokeTimer = 100;
                }
                else {
                    --this.smokeTimer;
                }
            }
        }
        // Aim marker offsets; a cosine value of 512 with shotPower 30 gives aimCount 15.
        this.aimCount = Unit.shotPower * GameUtil.cos(this.aimAngle) >> 10;
        this.aimStep = Unit.shotPower * GameUtil.sin(this.aimAngle) >> 10;
        // A player unit not yet landed walks one step per frame toward the reported nextX, and
        // once x matches, an idle unit snaps to nextY.
        if (this.isPlayer && !this.landed) {
            if (!this.moved && !this.moving) {
                if (this.nextX < this.x) {
                    new StringBuffer().append("[co] x= ").append(this.x).append(" nextx= ").append(this.nextX);
                    this.moveHorizontal(false);
                }
                else if (this.nextX > this.x) {
                    new StringBuffer().append("[co] x= ").append(this.x).append(" nextx= ").append(this.nextX);
                    this.moveHorizontal(true);
                }
                if (this.nextX == this.x && this.nextY != this.y && this.state == 0) {
                    this.y = this.nextY;
                }
            }
        }
        // A pending move starts only after effects finish, and then runs through
        // handleGroundCollision with firing set.
        if (this.pending && !Effects.running) {
            if (!this.moving) {
                this.moving = true;
            }
            this.pending = false;
            this.firing = true;
        }
        if (this.moving) {
            this.handleGroundCollision();
        }
        // Without an item, gun kinds up to 9 are kept within their elevation limit on one side
        // only; the 91 and 89 bounds are left to clampAngle.
        if (!this.aiming && this.gunKind <= 9 && this.gunKind != 15 && this.gunKind != 17) {
            if (this.side == 0 && this.aimAngle > 180 - Unit.maxAngles[this.gunKind]) {
                this.aimAngle = 180 - Unit.maxAngles[this.gunKind];
            }
            if (this.side == 2 && this.aimAngle < Unit.maxAngles[this.gunKind]) {
                this.aimAngle = Unit.maxAngles[this.gunKind];
            }
        }
        // A hint lasts 20 frames, with a sparkle effect every second tick.
        if (this.showHint) {
            if (++this.hintTimer == 20) {
                this.hintTimer = 0;
                this.showHint = false;
                GameCanvas.needRepaint = true;
            }
            if (GameCanvas.gameTick % 2 == 0) {
                new Effect(GameUtil.randomRange(this.x - 10, this.x + 10), GameUtil.randomRange(this.y - 20, this.y + 2), (byte)10);
            }
        }
        // A return walk that reaches lastX, lastY wakes the waiting dispatcher thread.
        if (this.state == 1 && this.x == this.lastX && this.y == this.lastY && this.returning) {
            this.returning = false;
            new StringBuffer().append("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(this.x).append("y = ").append(this.y);
            synchronized (PacketDispatcher.lock) {
                PacketDispatcher.lock.notify();
            }
        }
        // If it has not arrived after 200 frames, the unit is placed there directly and the thread
        // is woken anyway.
        if (this.returning && ++this.stuckTimer == 200) {
            this.x = this.lastX;
            this.y = this.lastY;
            this.stuckTimer = 0;
            this.returning = false;
            synchronized (PacketDispatcher.lock) {
                PacketDispatcher.lock.notify();
            }
        }
    }

    /**
     * Begins a carried fall: records the current position as the height to return to and the
     * carrier's registry index; updateLanding then runs the drop and the climb.
     */
    public final void startFall(final byte fallTarget) {
        this.fallStarted = true;
        this.fallTarget = fallTarget;
        this.landing = true;
        this.checkX = this.x;
        this.checkY = this.y;
    }

    /**
     * Applies a shot from turn data. The unit is placed at the shot position, the wind stored, the
     * side set from the first path point and the aim applied. The paths then go to
     * projectileManager, and the unit is left in state 4; a few bullet types need the extra steps
     * below.
     */
    public final void applyTurnData(final byte shotId, final byte ownerIndex, final short posX, final short posY, final byte gunType, final short[][] trajectoryX, final short[][] trajectoryY, final byte shotFlags, final byte shotCount, final short aimAngle, final short[][] extraX, final short[][] extraY, final int windX, final int windY) {
        this.ready2 = true;
        Unit.shotActive = true;
        this.homing = false;
        // Only the local player's own unit loses ammoFlag here, ending its input.
        if (PlayerRegistry.isLocal() && this.team == ImageBank.localPlayerIndex) {
            this.ammoFlag = false;
        }
        // slotX is reset too, so handleInput will not resend this position as a move.
        this.slotX = posX;
        this.nextX = posX;
        this.x = posX;
        this.nextY = posY;
        this.y = posY;
        Unit.windX = windX;
        Unit.windY = windY;
        new StringBuffer().append("[co] ASDASDASD=").append(trajectoryX.length);
        this.setLastPos(posX, posY);
        // Side follows where the first path starts relative to the shooter; type 36 keeps the
        // current side, and other types need a non-empty first path.
        if (gunType != 36) {
            if (trajectoryX[0][0] > posX) {
                this.side = 2;
            }
            else {
                this.side = 0;
            }
        }
        this.gunType = gunType;
        this.aimAngle = aimAngle;
        this.updateFacing();
        ImageBank.projectileManager.launch(shotId, ownerIndex, gunType, trajectoryX, trajectoryY, shotFlags, shotCount, extraX, extraY, this.bulletId);
        this.state = 4;
        if (gunType == 35) {
            this.fireRequested = true;
        }
        // Type 43 stores the paths and moves the owner 100 pixels past the right map edge at the
        // first path's height.
        if (gunType == 43) {
            this.trajectoryX = trajectoryX;
            this.trajectoryY = trajectoryY;
            PlayerRegistry.moveEntity(ownerIndex, (short)(GameMap.width + 100), trajectoryY[0][0]);
        }
        // Type 44 gives Enemy.targetX4 the last x of the first path.
        if (gunType == 44) {
            final short[] first = trajectoryX[0];
            Enemy.targetX4 = first[first.length - 1];
        }
        // Type 47 faces the unit toward point 3 of the third path stored by an earlier type-43
        // turn; any exception leaves facing unchanged.
        if (gunType == 47) {
            try {
                final int direction = Direction.fromTo(this.x, this.y, this.trajectoryX[2][3], this.trajectoryY[2][3]);
                switch (direction) {
                    case 0: {
                        this.facing = 0;
                        break;
                    }
                    case 1: {
                        this.facing = 1;
                        break;
                    }
                    case 2: {
                        this.facing = 2;
                        break;
                    }
                    case 3: {
                        this.facing = 3;
                        break;
                    }
                }
            }
            catch (Exception ex) {}
        }
    }

    public final void setPendingDamage(final int pendingDamage) {
        this.hitTarget = true;
        this.pendingDamage = pendingDamage;
    }

    /**
     * Starts a flight run by moveTowardBase: remembers the start point for the wrap-around and
     * faces the target, side 2 when it lies to the right.
     */
    public final void setTargetPos(final int targetX, final int targetY) {
        this.targetSet = true;
        this.targetX = targetX;
        this.targetY = targetY;
        final int startX = this.startX = this.x;
        this.startY = this.y;
        if (targetX > startX) {
            this.facing = 1;
            this.side = 2;
        }
        else {
            this.facing = 0;
            this.side = 0;
        }
    }

    /**
     * Handles an item in two calls. With confirm false it sends the selection once and sets
     * aiming, and further such calls do nothing. With confirm true it plays the item's effect,
     * records the id in targetAngle and resets the charge, and for the local player it takes one
     * from the shop count.
     */
    public final void useItem(final int targetAngle, final boolean confirm, final int slot) {
        if (!confirm) {
            if (!this.aiming) {
                NetworkClient.getInstance().sendSelectItem((byte)targetAngle);
                if (RoomScreen.layoutMode != 7) {
                    this.aimHistory[slot] = -1;
                }
                this.aiming = true;
            }
            return;
        }
        // Id 100 only plays its effect and is not deducted from the inventory.
        if (targetAngle == 100) {
            new Effect(this.x, this.y - 12, (byte)5, this.team, (byte)38);
        }
        else {
            final byte item = (byte)targetAngle;
            switch (targetAngle) {
                case 0:
                case 2:
                case 32:
                case 33:
                case 5:
                // visible feeds the bounce-mode choice in handleInput.
                case 10: {
                    this.visible = true;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    break;
                }
                case 1:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 16:
                case 17:
                case 18:
                case 19:
                case 21:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30: {
                    this.visible = false;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    break;
                }
                // Item 3 sets itemBusy, making walk steps 2 pixels; its ground effect is skipped
                // while a hiding item is active.
                case 3: {
                    this.visible = true;
                    this.itemBusy = true;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    if (!this.itemUsed) {
                        new Effect(this.x, this.y, (byte)4, this.team, item);
                    }
                    break;
                }
                // Items 4 and 34 set itemUsed, which hides the unit from opponents in paint.
                case 4:
                case 34: {
                    this.visible = true;
                    this.itemUsed = true;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    new Effect(this.x, this.y, (byte)4, this.team, item);
                    break;
                }
                // Item 20 starts the aim level toward the current side: 0 on side 2, 180 on side
                // 0.
                case 20: {
                    final int side = this.side;
                    if (side == 2) {
                        this.aimAngle = 0;
                    }
                    if (side == 0) {
                        this.aimAngle = 180;
                    }
                    this.visible = false;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    break;
                }
                case 22: {
                    this.aimAngle = 89;
                    this.visible = false;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    break;
                }
                case 23: {
                    this.aimAngle = -89;
                    this.visible = false;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    break;
                }
                case 35: {
                    this.visible = true;
                    new Effect(this.x, this.y - 12, (byte)5, this.team, item);
                    new Effect(this.x, this.y, (byte)4, this.team, item);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        this.targetAngle = targetAngle;
        new StringBuffer().append("[co] ITEM USE= ").append(this.targetAngle);
        this.state = 0;
        // The type-3 effect appears only while itemUsed is clear.
        if (!this.itemUsed) {
            new Effect(this.x, this.y - 12, (byte)3, this.team, (byte)targetAngle);
        }
        if (this.team == ImageBank.localPlayerIndex && targetAngle != 100) {
            ShopScreen2.itemAt(targetAngle).count--;
        }
        this.dirX = 0;
        this.dirY = 0;
        // bounceLock is cleared so the next charge starts from stage one.
        if (this.targetAngle != 100 && this.bounceLock) {
            this.bounceLock = false;
        }
    }

    /**
     * Applies a new hp and bar value. The difference shows as - n or + n, rising for 26 paints. On
     * a loss the camera focuses on the unit and rendering pauses, and hp at or below 0 ends the
     * unit. Equal hp counts as a gain and shows + 0.
     */
    public final void applyHpChange(final long hp, final byte bar) {
        boolean lost = true;
        this.barShown = true;
        this.powerBar = bar;
        if (hp < this.hp) {
            this.hpText = "- " + (this.hp - hp);
            ImageBank.cameraController.setFocus(this.x, this.y);
        }
        else {
            this.hpText = "+ " + (hp - this.hp);
            lost = false;
        }
        this.hpTextTimer = 25;
        this.hp = hp;
        if (hp <= 0L) {
            this.endTurn();
        }
        if (lost) {
            ImageBank.pauseRenderThread();
        }
    }

    /**
     * Draws the unit when its x is within 75 pixels of the screen; otherwise, for an enemy of the
     * local unit, it draws a blinking edge marker. The ground marker and, for the local slot's
     * unit, the predicted path follow in both cases. In layout mode 7 a dead unit draws only those
     * last two.
     */
    public void paint(final Graphics graphics) {
        if (this.active) {
            final byte team = this.team;
            final ImageBank instance = ImageBank.instance;
            int left = this.x;
            final int cameraX = Camera.cameraX;
            Label_drawn: {
                // Visible span: x must lie strictly between cameraX - 75 and cameraX + width + 75.
                if (left > cameraX - 75) {
                    left -= 75;
                    if (left < cameraX + GameCanvas.wdith) {
                        final byte layoutMode = RoomScreen.layoutMode;
                        if (layoutMode == 7 && (this.state == 5 || this.hp == 0L)) {
                            break Label_drawn;
                        }
                        Label_body: {
                            // units holding a hiding item are not shown to the other side
                            if (ImageBank.statusText.equals("") && this.itemUsed) {
                                final byte localIndex = ImageBank.localPlayerIndex;
                                if (this.team != localIndex && this.myTeam != PlayerRegistry.entities[localIndex].myTeam) {
                                    break Label_body;
                                }
                            }
                            // Level-100 units stand on a four-frame dust animation of 47-pixel
                            // bands that advances every second paint.
                            if (this.state != 5 && this.gunKind < 11 && this.levelFlag) {
                                if (++this.animTick == 2) {
                                    this.animTick = 0;
                                    if (++this.animFrame > 3) {
                                        this.animFrame = 0;
                                    }
                                }
                                graphics.drawRegion(Unit.dustImage, 0, this.animFrame * 47, 41, 47, 0, this.x, this.y, 33);
                            }
                            final byte state = this.state;
                            // During a hit, recoverTime replaces side as the draw side.
                            final int drawSide = state == 8 ? this.recoverTime : this.side;
                            final byte gunKind = this.gunKind;
                            final int nameOffset = 33;
                            // Kinds 15, 16, 17, 19, 21, 22, 23 and 24 skip the body, icon, flash
                            // and sparkle steps here.
                            if (gunKind != 15 && gunKind != 16 && gunKind != 17 && gunKind != 19 && gunKind != 21 && gunKind != 22 && gunKind != 23 && gunKind != 24) {
                                if (RoomScreen.layoutMode != 7 || state != 5 && this.hp != 0L) {
                                    if (this.weapon != null) {
                                        this.weapon.draw(graphics, drawSide, this.pose, this.x, this.y);
                                    }
                                    else if (this.sprite != null) {
                                        this.sprite.drawFrame(this.pose, this.x, this.y, drawSide, 33, graphics);
                                    }
                                    final Image iconImage = this.iconImage;
                                    if (iconImage != null && ImageBank.roomReady) {
                                        // The icon sits 5 pixels left of the name, whose width is
                                        // measured in the team or enemy font.
                                        graphics.drawImage(iconImage, this.x - ((this.myTeam ? Fonts.teamFont : Fonts.enemyFont).stringWidth(this.nameText) >> 1) - 5, this.y - 43, 33);
                                    }
                                }
                                if (Unit.flashing && ++Unit.flashTimer == 10) {
                                    Unit.flashTimer = 0;
                                    Unit.flashing = false;
                                }
                                if (this.drawAim && GameCanvas.gameTick % 5 == 0) {
                                    new Effect(GameUtil.randomRange(this.x - 10, this.x + 10), GameUtil.randomRange(this.y - 20, this.y + 2), (byte)10);
                                }
                                if (ImageBank.projectileManager.activeCount == 0 && this.team == ImageBank.localPlayerIndex && GameCanvas.gameTick % 2 == 0 && ++this.healTimer == 2) {
                                    this.healTimer = 0;
                                }
                            }
                            if (ImageBank.statusText.equals("")) {
                                final byte gunKind2 = this.gunKind;
                                if (gunKind2 != 15 && this.state != 5 && this.hp > 0L) {
                                    // The bar is 25 pixels wide and sits higher for kind 10; it is
                                    // filled powerBar pixels in one of three colors by the
                                    // thresholds 16 and 8, and values above 25 are clamped before
                                    // filling.
                                    final byte barOffset = (byte)(gunKind2 == 10 ? 46 : 40);
                                    graphics.setColor(16777215);
                                    graphics.fillRect(this.x - 15, this.y + 5 - barOffset - 6, 25, 4);
                                    final int powerBar = this.powerBar;
                                    if (powerBar > 16) {
                                        graphics.setColor(65280);
                                    }
                                    else if (powerBar > 8) {
                                        graphics.setColor(16744512);
                                    }
                                    else {
                                        graphics.setColor(16711680);
                                    }
                                    if (this.powerBar > 25) {
                                        this.powerBar = 25;
                                    }
                                    graphics.fillRect(this.x - 15, this.y + 5 - barOffset - 6, this.powerBar, 4);
                                    graphics.setColor(0);
                                    graphics.drawRect(this.x - 15, this.y + 5 - barOffset - 6, 25, 4);
                                    if (Unit.soundOn) {
                                        Fonts.hpFont.drawString(graphics, "HP: " + this.hp + "/" + this.maxHp, this.x, this.y + 5 - barOffset - 29, 2);
                                    }
                                }
                            }
                            if (ImageBank.statusText.equals("") && !(this instanceof Enemy)) {
                                // The local slot's unit blinks its name, showing it when the tick
                                // modulo 10 is 6 to 9.
                                if (PlayerRegistry.localSlot == this.team) {
                                    if (GameCanvas.gameTick % 10 > 5) {
                                        (this.myTeam ? Fonts.teamFont : Fonts.enemyFont).drawString(graphics, this.nameText, this.x, this.y - 50, 2);
                                    }
                                }
                                else {
                                    (this.myTeam ? Fonts.teamFont : Fonts.enemyFont).drawString(graphics, this.nameText, this.x, this.y - 50, 2);
                                }
                                final byte classOffset = (byte)(this.gunKind == 10 ? 41 : nameOffset);
                                RoomScreen.drawTile(graphics, this.weaponClass, this.x, this.y - classOffset, 3);
                            }
                        }
                        // Floating texts are drawn even for units hidden by an item.
                        this.paintStatusText(graphics);
                        if (this.textShown) {
                            graphics.setColor(16711680);
                            Fonts.popupFont.drawString(graphics, this.infoText, this.x, this.y - this.infoTimer, 3);
                            // Info and popup texts rise one pixel per paint until their timer
                            // passes 200.
                            if (++this.infoTimer > 200) {
                                this.textShown = false;
                                this.infoText = "";
                            }
                        }
                        if (this.popupShown) {
                            Fonts.popupFont.drawString(graphics, this.popupText, this.x, this.y - this.popupTimer, 3);
                            graphics.drawImage(BaseScreen2.bonusIcon, this.x + 20, this.y - this.popupTimer + 10, 3);
                            if (++this.popupTimer > 200) {
                                this.popupShown = false;
                                this.popupText = "";
                            }
                        }
                        // The aim marker appears for the local player's unit except while it is
                        // hit.
                        if (PlayerRegistry.isLocal() && ImageBank.localPlayerIndex == this.team && this.state != 8 && !(this instanceof Enemy)) {
                            graphics.drawImage(Unit.cloudImage, this.x + this.aimCount, this.y - this.aimStep - 11, 3);
                        }
                        graphics.setColor(0);
                        break Label_drawn;
                    }
                }
                // off-screen enemy marker clamped to the screen edge
                if (team != PlayerRegistry.localSlot && PlayerRegistry.getLocalEntity() != null && PlayerRegistry.getLocalEntity().myTeam != this.myTeam) {
                    int markX = this.x;
                    int markY = this.y - 12;
                    if (markX > Camera.cameraX + 5 && markX < Camera.cameraX + GameCanvas.wdith - 10) {
                        if (markY > Camera.cameraY + 20 && markY < Camera.cameraY + GameCanvas.hieght - 30) {
                            break Label_drawn;
                        }
                    }
                    // The point is clamped 5 pixels inside the left edge, 10 inside the right, 20
                    // below the top and 30 above the bottom.
                    if (markX < Camera.cameraX + 5) {
                        markX = Camera.cameraX + 5;
                    }
                    else if (markX > Camera.cameraX + GameCanvas.wdith - 10) {
                        markX = Camera.cameraX + GameCanvas.wdith - 10;
                    }
                    if (markY < Camera.cameraY + 20) {
                        markY = Camera.cameraY + 20;
                    }
                    else if (markY > Camera.cameraY + GameCanvas.hieght - 30) {
                        markY = Camera.cameraY + GameCanvas.hieght - 30;
                    }
                    // A 2-pixel dot is always drawn, with a 5-pixel box around it on ticks 6 to 9
                    // of every 10.
                    graphics.setColor(16711680);
                    graphics.fillRect(markX, markY, 2, 2);
                    if (GameCanvas.gameTick % 10 > 5) {
                        graphics.drawRect(markX - 2, markY - 2, 5, 5);
                    }
                }
            }
            if (this.onGround) {
                graphics.drawImage(Effect.markerImage, this.x, this.y - 12, 3);
            }
            if (PlayerRegistry.isLocal() && PlayerRegistry.localSlot == this.team) {
                this.paintWeapon(graphics);
            }
        }
    }

    /**
     * Makes one walk step left or right. Idle, fired or hit units enter walking state 1, and a
     * side change mirrors aimAngle to 180 - aimAngle except while charging. The step itself runs
     * only in state 1 while onGround is false.
     */
    public final void moveHorizontal(final boolean right) {
        final byte state = this.state;
        int climb = 4;
        if (state == 0 || state == 2 || state == 8) {
            this.state = 1;
            this.pose = 4;
        }
        if (this.state != 3) {
            if (right) {
                if (this.side != 2) {
                    this.aimAngle = 180 - this.aimAngle;
                }
                this.side = 2;
            }
            else {
                if (this.side != 0) {
                    this.aimAngle = 180 - this.aimAngle;
                }
                this.side = 0;
            }
        }
        if (!this.onGround) {
            if (this.state == 1) {
                if (!this.firing) {
                    this.firing = true;
                }
                // Traps are checked only while the effect list is empty.
                if (GameMap.hasTraps && ImageBank.effectList.size() == 0) {
                    GameMap.checkTrap(this.x, this.y, (byte)0);
                }
                byte step = this.moveStep;
                if (this.itemBusy) {
                    step = 2;
                }
                // Non-player units count steps in dispAngle and stop after 61; a blocked step is
                // not counted.
                if (!this.isPlayer) {
                    if (this.dispAngle > 60) {
                        return;
                    }
                    ++this.dispAngle;
                }
                // Walk poses 4 and 5 alternate every third frame.
                if (++this.stateTimer > 2) {
                    if (++this.pose == 6) {
                        this.pose = 4;
                    }
                    this.stateTimer = 0;
                }
                if (right) {
                    this.x += step;
                }
                else {
                    this.x -= step;
                }
                if (!this.moving) {
                    this.moving = true;
                }
                final ImageBank instance = ImageBank.instance;
                // A solid pixel 5 above the feet is a wall: the step is undone and walking stops,
                // and a player unit at nextX snaps to nextY.
                if (GameMap.isSolid(this.x, this.y - 5)) {
                    if (!this.isPlayer) {
                        --this.dispAngle;
                    }
                    if (right) {
                        this.x -= step;
                    }
                    else {
                        this.x += step;
                    }
                    this.moving = false;
                    if (this.isPlayer && this.x == this.nextX && this.y != this.nextY) {
                        this.y = this.nextY;
                    }
                    return;
                }
                // step up small ledges
                for (; climb >= 0; --climb) {
                    final ImageBank instance2 = ImageBank.instance;
                    // Scanning from 4 pixels up down to the feet lands on the highest solid pixel
                    // in reach, so a 3-pixel ledge raises y by 3; with nothing solid, moving stays
                    // true and handleGroundCollision drops the unit.
                    if (GameMap.isSolid(this.x, this.y - climb)) {
                        this.nextY = (this.y -= climb);
                        this.moving = false;
                        return;
                    }
                }
            }
        }
    }

    public final void setLevel(final byte b) {
        this.levelValue = b;
        if (b == 100) {
            this.levelFlag = true;
        }
        if (b != 100) {
            this.levelFlag = false;
        }
    }

    /**
     * Flies the unit toward targetX, targetY at about speed pixels per call. Past the map's right
     * edge it wraps to x = -100 and heads back to the start recorded by setTargetPos. On arrival
     * it snaps to the target, finds the ground below as homeY and sets homing.
     */
    public final void moveTowardBase(final int speed) {
        if (this.x >= GameMap.width) {
            this.x = -100;
            this.targetX = this.startX;
            this.targetY = this.startY;
            Enemy.dropOffset = 0;
        }
        final int atan2Angle = GameUtil.atan2Angle(this.targetX - this.x, this.y - this.targetY);
        // Bounds serves as a pair holding the x and y step, with y negated because screen y grows
        // downward.
        final Bounds bounds = new Bounds(GameUtil.cos(atan2Angle) * speed >> 10, -(GameUtil.sin(atan2Angle) * speed >> 10));
        final int dx = this.moveDx = bounds.posX;
        final int dy = this.moveDy = bounds.posY;
        // No step is taken while moving is set.
        if (!this.moving) {
            this.x += dx;
            this.y += dy;
        }
        // The arrival window is half a step each way, so speed 8 accepts x from targetX - 4 up to
        // but not including targetX + 4, and the same for y.
        if (this.x >= this.targetX + speed / 2 || this.x < this.targetX - speed / 2 || this.y >= this.targetY + speed / 2 || this.y < this.targetY - speed / 2) {
            return;
        }
        this.x = this.targetX;
        this.y = (this.homeY = this.targetY);
        // homeY scans down from the target to the first solid pixel, stopping at the map height if
        // none is found.
        while (this.homeY < GameMap.height) {
            final ImageBank instance = ImageBank.instance;
            if (GameMap.isSolid(this.x, this.homeY)) {
                break;
            }
            ++this.homeY;
        }
        this.gunType = -1;
        this.homing = true;
        this.targetSet = false;
        GameCanvas.needRepaint = true;
    }

    /**
     * Picks side 2 when n exceeds n2 and side 0 otherwise, ties included.
     */
    public final void faceToward(final int n, final int n2) {
        if (n > n2) {
            this.side = 2;
        }
        else {
            this.side = 0;
        }
    }

    /**
     * Draws the hp change text from applyHpChange, rising one pixel per call from 25 to 50 above
     * the unit before it is cleared.
     */
    protected final void paintStatusText(final Graphics graphics) {
        if (this.barShown) {
            graphics.setColor(16711680);
            Fonts.damageFont.drawString(graphics, this.hpText, this.x, this.y - this.hpTextTimer, 3);
            if (++this.hpTextTimer > 50) {
                this.barShown = false;
                this.hpText = "";
            }
        }
    }

    /**
     * Drives a carried fall started by startFall. The unit first drops 6 pixels a frame until
     * within 24 pixels above its carrier, then climbs 6 a frame with the carrier kept 24 below
     * until back at checkY. From checkY 100 with the carrier at 200, it drops to 178, snaps to
     * 176, climbs to 98 and snaps to 100.
     */
    public final void updateLanding() {
        if (this.fallStarted) {
            this.moving = false;
            this.facing = 3;
            if (this.landing) {
                final int droppedY = this.y += 6;
                int carrierY = PlayerRegistry.entities[this.fallTarget].y;
                if (droppedY >= carrierY - 24) {
                    carrierY -= 24;
                    this.y = carrierY;
                    this.landing = false;
                    this.falling = true;
                }
            }
            if (this.falling) {
                final int oldY = this.y;
                this.y = oldY - 6;
                final Unit carrier = PlayerRegistry.entities[this.fallTarget];
                // The carrier is placed from the pre-step y, which equals the new y plus 24.
                carrier.y = oldY + 18;
                final int newY = this.y;
                carrier.nextY = newY + 24;
                final int checkY = this.checkY;
                if (newY <= checkY) {
                    this.y = checkY;
                    this.nextY = checkY;
                    this.falling = false;
                    this.fallStarted = false;
                    GameCanvas.needRepaint = true;
                }
            }
        }
    }

    /**
     * Works like showValueText with an exp: prefix, starting 30 pixels above the unit.
     */
    public final void showExpText(final int infoValue) {
        this.textShown = true;
        this.infoTimer = 30;
        if (infoValue >= 0) {
            this.infoText = "exp: +" + infoValue;
        }
        else {
            this.infoText = "exp: " + infoValue;
        }
        ImageBank.cameraController.setFocus(this.x, this.y);
        ImageBank.pauseRenderThread();
    }

    /**
     * Only the local player's unit keeps a last position; calls for other units are ignored.
     */
    public final void setLastPos(final int spawnX, final int spawnY) {
        if (this.team == ImageBank.localPlayerIndex) {
            this.spawnX = spawnX;
            this.spawnY = spawnY;
        }
    }
}
