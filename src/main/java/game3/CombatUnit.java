/*
 * Models one battlefield unit, covering its shared sprite images and settings as well as its own
 * movement, aiming, firing and drawing. The static initializer loads the trail and HP-text
 * settings from the "V9Data" record, and saveSettings writes them back in the same order. Each
 * logic tick, update() advances the state timers, AI walking, gravity landing and angle limits.
 * handleInput() turns held keys into aim changes, moveHorizontal steps and a charge that ends in
 * fireWeapon, which sends the shot through NetworkClient. startTurn takes the server's path and
 * passes it to GameScreen.projectiles, and draw() renders the body, bars, labels, popups and, for
 * the local current unit, the predicted trajectory. The constructor reads maxAngles and
 * enemyImages, so both must be filled before any unit is built.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A unit on the battlefield: movement, aiming, firing and drawing. */
public class CombatUnit
{
    /**
     * Shared images filled by loadSprites and drawn by drawUnit or read by other classes; being
     * static, every unit draws with the same instances.
     */
    public static Image legImage;
    public static Image bodyImage;
    public static Image injuredBodyImage;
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

    /**
     * Set true by fireWeapon and startTurn, and cleared when a unit drops more than 200 px below
     * the map.
     */
    public static boolean needsRefresh;
    /**
     * Raised by fireWeapon each time a shot is sent.
     */
    public static boolean cameraLocked;
    /**
     * Per-gun lower aim bound, indexed by gunKind. Facing right, the angle may not go below it;
     * facing left, it may not go above 180 minus it. It must be filled before the constructor runs
     * for any gunKind below 11.
     */
    public static short[] maxAngles;
    /**
     * Map offsets received with each turn in startTurn and kept for all units.
     */
    public static int mapOffsetX, mapOffsetY;
    /**
     * Set after handleInput fires automatically at full charge or full hold; while it is true,
     * handleInput ignores every key.
     */
    public static boolean fireLocked;
    /**
     * Cleared by draw after flashTimer has counted 10 drawn frames.
     */
    public static boolean flashing;

    /**
     * Static, so every drawUnit call for kind 13 or 15 advances the same counter: bugFrame runs 0
     * to 9, bugBobOffset is 1 from count 5 and 0 again from count 0, a one-pixel bob every five
     * draws.
     */
    private static int flashTimer, bugBobOffset, bugFrame;
    /**
     * ufoFrame cycles 0 to 19, and ufoOffsetY lifts the kind-17 image by 1 px for counts 0 to 10.
     */
    private static int animOffsetX, ufoFrame, ufoOffsetY;

    private static Image markerImage;
    private static Image armImage;

    /**
     * Indexed by gunKind. loadSprites fills slots 0 to 15, 18 and 21, so slots 16, 17, 19, 20, 22,
     * 23 and 24 stay null.
     */
    public static Image[] enemyImages = new Image[25];
    /**
     * Ring animation sheet: 41 px wide frames, 47 px tall, stacked vertically and drawn under
     * units with showsRing.
     */
    private static Image defaultImage = Particle.ringSheet;
    /**
     * Used in two ways: as the launch speed in px per step for aim offsets and trajectory
     * previews, and as the number of held ticks that fills a charge in handleInput.
     */
    public static int projectileSpeed = 30;
    /**
     * Segment at which type 6 and 8 trails branch and whose label is coloured apart; handleInput
     * also uses it as the hold-tick count that fires a timed shot.
     */
    public static int markIndex = 30;

    // Settings stored in the "V9Data" record
    public static boolean showHpText = true;
    /**
     * Settings read from and written to "V9Data" in the order showHpText, showTrajectory,
     * showDebug, maxTrailPoints, trailSpacing.
     */
    public static boolean showTrajectory = true;
    public static boolean showDebug = true;
    /**
     * A negative value means no limit. Otherwise drawTrail stops once its segment counter reaches
     * this value, so 10 draws at most 9 segments.
     */
    public static short maxTrailPoints = -1;
    /**
     * drawTrail labels every trailSpacing-th segment by taking a remainder by this value, so it
     * must be at least 1 when labelled trails are drawn.
     */
    public static short trailSpacing = 1;

    static {
        try {
            // A null result means nothing was saved yet, and the defaults above stay in place. A
            // short or broken record throws midway and is swallowed, so fields read before the
            // failure keep their new values while the rest keep their defaults.
            byte[] data = GameUtil.loadBytes("V9Data");
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                showHpText = dis.readBoolean();
                showTrajectory = dis.readBoolean();
                showDebug = dis.readBoolean();
                maxTrailPoints = dis.readShort();
                trailSpacing = dis.readShort();
                dis.close(); bais.close();
            }
        } catch (Exception e) {}
    }

    /**
     * landing and dropping are the two phases of updateDrop: falling onto the target, then rising
     * back with it.
     */
    private boolean landing;
    private boolean dropping;
    /**
     * Set when a fall that had needsLanding ends, either on ground in updateLanding or below the
     * map.
     */
    public boolean fellOff;
    /**
     * Stored by applyDamage together with hasPendingDamage; a second call overwrites the first
     * value.
     */
    public int pendingDamage;
    /**
     * Marks a fall that should be reported on landing. moveHorizontal and the pendingLand step in
     * update raise it, and updateLanding clears it when the fall ends.
     */
    public boolean needsLanding;
    /**
     * Flight data for setTarget and flyToward: the target, plus the position at setTarget time,
     * which flyToward reuses as the target after wrapping off the right edge.
     */
    int targetX, targetY, startX, startY;
    /**
     * Last per-tick step produced by flyToward after the Scroller conversion.
     */
    private int lastDx, lastDy;
    boolean reachedTarget;
    /**
     * First solid row at or below the flight target, found by flyToward on arrival, or mapHeight
     * if none is found.
     */
    public int groundY;
    /**
     * Aim marker offset: projectileSpeed px along angle, recomputed every update and used by draw
     * to place markerImage.
     */
    private int offsetX;
    /**
     * Counts update ticks while returning is set; at 200 the unit is snapped to homeX and homeY.
     */
    public int returnTimer;
    private int offsetY;
    public int homeX;
    public int homeY;
    /**
     * Per-state tick counter. A hit lasts 25 ticks, the explosion frame changes every 5 ticks, and
     * the walk frame changes every 3 steps.
     */
    private int stateTicks;
    public int markX;
    public int markY;
    /**
     * Stored only when startTurn gets bullet type 43, and read at point [2][3] when bullet type 47
     * arrives.
     */
    private short[][] pathX;
    private short[][] pathY;
    public int variant;
    /**
     * Cycles 0 and 1 in draw on even game ticks while no projectile is active for the own team.
     */
    private int bobTick;
    /**
     * animTick halves the ring animation speed; animFrame picks one of the four 47 px ring frames.
     */
    private int animTick;
    private int animFrame;
    /**
     * Set once by updateLanding when BattleManager.checkSurface reports a hit in mode 2, and not
     * cleared here.
     */
    private boolean landedOnSurface;
    /**
     * Floating HP change text drawn by drawText. changeTextAge is both its rise in px and its
     * lifetime counter.
     */
    private String hitText;
    public boolean updated;
    private String expText;
    private int changeTextAge;
    public boolean stunned;
    private String moneyText;
    private int expTextAge;
    private int moneyTextAge;
    /**
     * Power sent with the shot: 1, or 2 for item 2.
     */
    private byte shotPower;
    public int labelId;
    /**
     * targetHeight is set by setHeight. update moves currentHeight up by 2 per tick until it
     * reaches the target, and drops it straight to the target when it is above.
     */
    public byte targetHeight;
    public boolean isLocal;
    public byte currentHeight;
    public boolean willSpawnFinal;
    /**
     * True only after setHeight(100); draw then shows the animated ring under living units of gun
     * kind below 11.
     */
    public boolean showsRing;
    /**
     * Icon drawn left of the name, offset by half the name width plus 5 px, once
     * GameScreen.started is true.
     */
    public Image overlayImage;
    public int slot;
    /**
     * usingItem is set by items 4 and 34 and fastMove by item 3; onDeath clears both. fastMove
     * makes moveHorizontal step 2 px.
     */
    public boolean usingItem;
    public boolean fastMove;
    public boolean hasPendingDamage;
    public boolean falling;
    public boolean showIcon;
    /**
     * Counts ticks while showIcon is set; at 20, the icon and its particle effects stop.
     */
    private int effectTimer;
    public String nameText;
    /** True once an item has been requested or is active. */
    public boolean disabled;
    /**
     * Set by the items that use the charge rules of the gun's own bullet type; handleInput then
     * decides chargeReady from Bullet.isTimedType.
     */
    public boolean usingSpecial;
    public boolean visible = true;
    public boolean selected = false;
    /**
     * Raised by startTurn for bullet type 35 and not cleared here.
     */
    public boolean pendingShot = false;
    public int counter = 0;
    public int total = 0;
    /**
     * Item id applied by useItem, or -1 for none. drawAimEffect, clampAimByItem and fireWeapon use
     * it only while disabled is true, except that fireWeapon always maps it to a shot type.
     */
    public int currentItem = -1;
    /**
     * Copies of chargeTicks and holdTicks taken by fireShot, so the sent values survive the resets
     * that follow.
     */
    public int savedCharge = 0;
    public int savedHold = 0;
    /**
     * Steps walked by a user-controlled unit. moveHorizontal refuses to move at 60, and this class
     * never resets it.
     */
    public int moveCount = 0;
    /**
     * For timed bullet types: false while chargeTicks fills, true while holdTicks fills.
     */
    private boolean charging = false;
    /**
     * True when the current shot has a second, hold phase after the charge (timed bullet types).
     */
    public boolean chargeReady = false;
    /**
     * Bytes are large enough because handleInput stops counting at projectileSpeed and markIndex,
     * both 30 by default.
     */
    public byte chargeTicks = 0;
    public byte holdTicks = 0;
    /**
     * Degrees: 0 aims right, 90 up, 180 left. Cosine and sine from GameUtil are scaled so that
     * shifting right by 10 gives pixels.
     */
    public int angle = 0;
    /**
     * Aim acceleration: it is reset to 1 when no aim key is held and grows by 2 per tick up to 15,
     * so eight held ticks turn 1+3+…+15 = 64 degrees.
     */
    private int angleStep = 0;
    /**
     * Sprite row for the body. 0 to 3 are aim rows from low to high, 4 and 5 the walk cycle, 6
     * hit, 7 dead, 8 and 9 explosion.
     */
    public int frame = 5;
    /**
     * Sprite transform used instead of facing while the unit is in the hit state 8.
     */
    private int hitDirection = 2;
    /**
     * States used here: 0 idle, 1 walking, 2 shot released, 3 charging, 4 turn received, 5 dead, 7
     * exploding, 8 hit.
     */
    public byte state = 0;
    /**
     * Direction index 0 to 3 used in flight and drops, set by setTarget, updateDrop and bullet
     * type 47.
     */
    public int facingDir = 1;
    public boolean aiming = false;
    /**
     * Keeps the fell-out message to one send per unit.
     */
    private boolean fellOutSent = false;
    /**
     * Bullet type of the current shot, set from Bullet.toBulletType or by startTurn; flyToward
     * sets it to -1 on arrival.
     */
    public byte gunType = 0;
    /**
     * Fall speed for updateLanding: moveAccum grows by moveStep each falling tick and is reset to
     * 0 on ground.
     */
    private int moveAccum = 0;
    private int moveStep = 1;
    /**
     * Set outside this class. update wakes PacketReceiver.lock when the unit reaches homeX and
     * homeY while walking, or after 200 ticks.
     */
    public boolean returning = false;
    /**
     * Ticks between the repeated effect drawn over a dead unit.
     */
    private int deathEffectTimer = 100;
    public boolean dropActive = false;
    /**
     * Index into PlayerRoster.entities of the unit being picked up by updateDrop.
     */
    private byte dropTarget = -1;
    public boolean launching = false;
    /**
     * HP bar fill width in px: 25 is full, and draw clamps larger values to 25.
     */
    public int hpDisplay = 25;
    private boolean showingChange = false;
    private boolean showingExp = false;
    private boolean showingMoney = false;
    /**
     * Step in px per walking tick; fastMove replaces it with 2.
     */
    public byte moveSpeed = 1;

    public int id;
    public byte team;
    /** True: AI controlled. False: user controlled. */
    public boolean isAI;
    /**
     * 0 faces left and 2 faces right; other values are not clamped by clampAim.
     */
    public int facing;
    public byte gunKind;
    /**
     * If set, it draws the body in place of gunSprite, and slot 0's itemId becomes the bullet id.
     */
    private ItemRack spriteSet;
    public boolean mirrored;
    private int bulletId;
    /**
     * Rotating body sheet built in the constructor for most gun kinds; null for kinds 16, 17, 19,
     * 20 and 22 to 26.
     */
    public RotatedSpriteSheet gunSprite;
    /** True: in air, runs gravity. */
    public boolean moving;
    /**
     * Set outside this class; update turns it into a fall with needsLanding once no EffectList
     * effect is active.
     */
    public boolean pendingLand;
    public boolean canMove;
    public int posX, posY;
    public int spawnX, spawnY;
    /** Target position for AI walk. */
    public int nextX, nextY;
    /**
     * Last position of the own team's unit, kept by syncPosition.
     */
    public int lastX, lastY;

    /** Last synced x for position change detection. */
    public short lastSyncX;
    /**
     * One entry per item slot; useItem writes -1 into the requested slot, except on map type 7.
     */
    public int[] itemCounts;
    public long maxHealth, health;
    public boolean showingHpBar;

    public CombatUnit(int id, byte team, long x, long y, boolean isAI, int facing,
        byte gunKind, ItemRack spriteSet, long maxHealth)
    {
        this.id = id;
        this.team = team;
        this.isAI = isAI;
        this.facing = facing;
        this.gunKind = gunKind;
        this.spriteSet = spriteSet;
        // Start aim: 180 minus maxAngles for non-right facing and maxAngles for right facing, with
        // negatives raised to 0. For example, maxAngles 30 gives 150 facing left and 30 facing
        // right. Kinds 11 and up start at 0.
        int angle;
        if (gunKind < 11)
        {
            if (facing != 2)
            {
                angle = 180 - maxAngles[gunKind];
            }
            else
            {
                angle = maxAngles[gunKind];
                if (angle < 0)
                {
                    angle = 0;
                }
            }
        }
        else
        {
            angle = 0;
        }

        this.angle = angle;
        // Even teams are mirrored except on map type 5. Mirrored picks the team font and decides
        // which side is hidden while an item is active.
        this.mirrored = (TerrainMapScreen.mapType != 5 && team % 2 == 0);

        // Resolve bullet ID from sprite sheet
        if (spriteSet != null && spriteSet.slots[0] != null)
        {
            // Without a sprite set or a worn first item bulletId stays 0; startTurn passes it on.
            bulletId = (int) spriteSet.slots[0].itemId;
        }
        new StringBuffer("[co] ID BULLET = ").append(bulletId);

        // Create rotated sprite sheet for this weapon
        switch (gunKind)
        {
            case 3:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 30, 32);
                break;
            case 6:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 29, 24);
                break;
            case 7:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 32, 32);
                break;
            case 11:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 18, 19);
                break;
            case 12:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 30, 28);
                break;
            case 14:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 24, 30);
                break;
            case 13:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 15, 15);
                break;
            case 15:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 35, 40);
                break;
            case 9:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 24, 24);
                break;
            case 10:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 32, 32);
                break;
            case 16:
                break;
            case 18:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 21, 20);
                break;
            case 17:
            case 19:
                break;
            case 20:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                // no rotated sprite sheet for these kinds
                break;
            case 21:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 12, 12);
                break;
            default:
                gunSprite = new RotatedSpriteSheet(enemyImages[gunKind], 24, 24);
                break;
        }

        // Initialize movement/state
        this.moving = true;
        this.pendingLand = false;
        this.canMove = true;
        // All tracked positions start at the spawn point, so an AI unit has no walk target and the
        // first sync sees no change.
        this.posX = this.spawnX = this.nextX = this.lastX = (int) x;
        this.posY = this.spawnY = this.nextY = this.lastY = (int) y;
        this.lastSyncX = (short) this.posX;
        this.currentItem = -1;
        this.itemCounts = new int[8];

        // Initialize HP
        this.maxHealth = maxHealth;
        this.health = maxHealth;
        this.showingHpBar = false;
    }

    /** Draws the predicted trajectory for the current item or gun. */
    private void drawAimEffect(Graphics g)
    {
        // Previews only gun kinds 0 to 9. The start point is 20 px along the aim from 12 px above
        // the feet, and the velocity is projectileSpeed along the aim, with y negated because
        // screen y grows downward. Angle 45 and speed 30 give a velocity of about (21, -21).
        if (gunKind <= 9 && showTrajectory)
        {
            int sx = this.posX + (GameUtil.cos(angle) * 20 >> 10);
            int sy = this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10);
            int vx = projectileSpeed * GameUtil.cos(angle) >> 10;
            int vy = -(projectileSpeed * GameUtil.sin(angle) >> 10);
            // While an item is active, its preview replaces the gun's. Wind is GameScreen.aimX and
            // aimY scaled by a percent, and gravity is in hundredths of a px per step. Items 18
            // and 23 draw nothing, and item 25 draws its arc and then returns through case 23.
            // Unlisted items fall through to the gun's preview.
            if (disabled)
            {
                switch (currentItem)
                {
                    case 1:
                        drawTrail(g, 0, sx, sy, vx, vy, 0, 0, 80, 0xFFFF0000);
                        return;
                    case 6:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 90, 0xFF0000);
                        return;
                    case 7:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 80, 0xFF0000);
                        return;
                    case 8:
                        drawTrail(g, 0, sx, sy, vx, vy, 0, 0, 80, 0xFF0000);
                        return;
                    case 9:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 70, 0xFFFF00);
                        return;
                    case 11:
                        drawTrail(g, 0, sx, sy, vx, vy, 0, 0, 100, 0xFF0000);
                        return;
                    case 16:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 10 / 100, GameScreen.aimY * 10 / 100, 50, 0xFF0000);
                        return;
                    case 17:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 50 / 100, GameScreen.aimY * 50 / 100, 120, 0xFFFF00);
                        return;
                    case 18:
                        return;
                    case 19:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 30 / 100, GameScreen.aimY * 30 / 100, 60, 0xFFFF00);
                        return;
                    case 20:
                        // Negative gravity bends this item's preview upward.
                        drawTrail(g, 0, sx, sy, vx, vy, 0, 0, -50, 0xFF0000);
                        return;
                    case 21:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 20 / 100, GameScreen.aimY * 20 / 100, 100, 0xFFFF00);
                        return;
                    case 22:
                        // Half the vertical speed and weak gravity give a flatter arc for this
                        // item.
                        drawTrail(g, 0, sx, sy, vx, vy / 2, 0, 0, 20, 0xFFFF00);
                        return;
                    case 25:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 5 / 100, GameScreen.aimY * 5 / 100, 60, 0xFFFF00);
                        // fall through
                    case 23:
                        return;
                    case 26:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 10 / 100, GameScreen.aimY * 10 / 100, 100, 0xFF0000);
                        return;
                    case 28:
                        drawTrail(g, 0, sx, sy, vx, vy, 0, 0, 80, 0xFFFF00);
                        return;
                    case 29:
                        drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 6 / 100, GameScreen.aimY * 6 / 100, 60, 0xFFFF00);
                        return;
                    // Fans three previews at angle - 5, angle and angle + 5.
                    case 30: // 3 arcs
                    {
                        int spacing = 5;
                        int startAng = angle - spacing;
                        for (int i = 0; i < 3; i++)
                        {
                            int arcAngle = startAng + i * spacing;
                            int csx = this.posX + (GameUtil.cos(arcAngle) * 20 >> 10);
                            int csy = this.posY - 12 - (GameUtil.sin(arcAngle) * 20 >> 10);
                            int cvx = projectileSpeed * GameUtil.cos(arcAngle) >> 10;
                            int cvy = -(projectileSpeed * GameUtil.sin(arcAngle) >> 10);
                            drawTrail(g, 0, csx, csy, cvx, cvy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 70, 0xFFFF00);
                        }
                        return;
                    }
                    case 31:
                        drawTrail(g, 0, sx, sy, vx, vy, 0, 0, 120, 0xFFFF00);
                        return;
                    default:
                        break;
                }
            }
            // The trail type passed is the gun kind, which selects drawTrail's special behaviour:
            // 6 labels segments and drops a sub-trail at the mark, 7 bends sideways after the
            // apex, 8 labels segments and splits at the mark, and 9 turns at the apex.
            switch (gunKind)
            {
                case 0:
                    drawTrail(g, 0, sx, sy, vx, vy, GameScreen.aimX * 80 / 100, GameScreen.aimY * 80 / 100, 100, 0x0000FF);
                    break;
                case 1:
                    drawTrail(g, 1, sx, sy, vx, vy, GameScreen.aimX * 50 / 100, GameScreen.aimY * 50 / 100, 50, 0x0000FF);
                    return;
                case 2: // 3 arcs
                {
                    int spacing = 5;
                    int startAng = angle - spacing;
                    for (int i = 0; i < 3; i++)
                    {
                        int arcAngle = startAng + i * spacing;
                        int csx = this.posX + (GameUtil.cos(arcAngle) * 20 >> 10);
                        int csy = this.posY - 12 - (GameUtil.sin(arcAngle) * 20 >> 10);
                        int cvx = projectileSpeed * GameUtil.cos(arcAngle) >> 10;
                        int cvy = -(projectileSpeed * GameUtil.sin(arcAngle) >> 10);
                        drawTrail(g, 2, csx, csy, cvx, cvy, GameScreen.aimX * 80 / 100, GameScreen.aimY * 80 / 100, 60, 0x0000FF);
                    }
                    return;
                }
                // Four previews at angle - 6, - 2, + 2 and + 6.
                case 3: // 4 arcs
                {
                    int spacing = 4;
                    int startAng = angle - 6;
                    for (int i = 0; i < 4; i++)
                    {
                        int arcAngle = startAng + i * spacing;
                        int csx = this.posX + (GameUtil.cos(arcAngle) * 20 >> 10);
                        int csy = this.posY - 12 - (GameUtil.sin(arcAngle) * 20 >> 10);
                        int cvx = projectileSpeed * GameUtil.cos(arcAngle) >> 10;
                        int cvy = -(projectileSpeed * GameUtil.sin(arcAngle) >> 10);
                        drawTrail(g, 3, csx, csy, cvx, cvy, GameScreen.aimX * 40 / 100, GameScreen.aimY * 40 / 100, 90, 0x0000FF);
                    }
                    return;
                }
                case 4:
                    drawTrail(g, 4, sx, sy, vx, vy, GameScreen.aimX * 50 / 100, GameScreen.aimY * 50 / 100, 80, 0x0000FF);
                    return;
                case 5:
                    drawTrail(g, 5, sx, sy, vx, vy, GameScreen.aimX * 30 / 100, GameScreen.aimY * 30 / 100, 90, 0x0000FF);
                    return;
                case 6:
                    drawTrail(g, 6, sx, sy, vx, vy, GameScreen.aimX * 20 / 100, GameScreen.aimY * 20 / 100, 50, 0x0000FF);
                    return;
                case 7:
                    drawTrail(g, 7, sx, sy, vx, vy, GameScreen.aimX * 10 / 100, GameScreen.aimY * 10 / 100, 50, 0x0000FF);
                    return;
                case 8:
                    drawTrail(g, 8, sx, sy, vx, vy, GameScreen.aimX * 30 / 100, GameScreen.aimY * 30 / 100, 100, 0x0000FF);
                    return;
                case 9:
                {
                    int windX = GameScreen.aimX * 40 / 100;
                    int windY = GameScreen.aimY * 40 / 100;
                    // When not spectating, this gun's preview launches 5 px per step faster than
                    // projectileSpeed.
                    if (!GameScreen.spectating)
                    {
                        vx = (projectileSpeed + 5) * GameUtil.cos(angle) >> 10;
                        vy = -((projectileSpeed + 5) * GameUtil.sin(angle) >> 10);
                    }
                    drawTrail(g, 9, sx, sy, vx, vy, windX, windY, 70, 0x0000FF);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** Clamp angle to the gun's range. */
    private void clampAim()
    {
        // Facing left with maxAngles 20, the angle is held in 91 to 160; facing right, in 20 to
        // 89. Out-of-range angles snap to the nearest end.
        int dir = facing;
        // left-facing: clamp to [91, 180-maxAngle]
        if (dir == 0)
        {
            if (angle > 180 - maxAngles[gunKind])
                angle = 180 - maxAngles[gunKind];
            if (angle < 91)
                angle = 91;
        }
        // right-facing: clamp to [maxAngle, 89]
        if (dir == 2)
        {
            if (angle < maxAngles[gunKind])
                angle = maxAngles[gunKind];
            if (angle > 89)
                angle = 89;
        }
    }

    /** Item-specific angle clamp; falls back to the gun's range. */
    private void clampAimByItem()
    {
        // Items 20, 22 and 23 have fixed or own ranges. Item 20 aims below horizontal: 180 to 225
        // facing left, -45 to 0 facing right. Item 22 pins the aim just off vertical and sets
        // frame 3 when it moves it. Item 23 points straight down: -269 and -89 are both 90 degrees
        // below horizontal.
        if (disabled)
        {
            if (facing == 0)
            {
                if (currentItem == 20)
                {
                    if (angle > 225) angle = 225;
                    if (angle < 180) angle = 180;
                }
                else if (currentItem == 22)
                {
                    if (angle != 91) { angle = 91; frame = 3; }
                }
                else if (currentItem == 23)
                {
                    angle = -269;
                }
                else
                {
                    clampAim();
                }
            }
            // A left-facing unit was handled above; right-facing items outside 20, 22 and 23 drop
            // to the gun clamp below.
            if (facing != 2)
            {
                return;
            }
            if (currentItem == 20)
            {
                if (angle > 0) angle = 0;
                if (angle < -45) angle = -45;
                return;
            }
            if (currentItem == 22)
            {
                if (angle != 89) { angle = 89; frame = 3; }
                return;
            }
            if (currentItem == 23)
            {
                angle = -89;
                return;
            }
        }
        clampAim();
    }

    /** Draws a unit sprite of the given kind, including the multi-part bodies. */
    public static void drawUnit(Graphics g, int kind, int row,
        int screenX, int screenY, int transform, ItemRack spriteSet)
    {
        // Default frameHeight=24, with exceptions for specific kinds
        byte frameHeight = (byte) 24;
        if (kind == 3)
            frameHeight = (byte) 32;
        if (kind == 7)
            frameHeight = (byte) 32;
        if (kind == 12)
            frameHeight = (byte) 28;
        if (kind == 14)
        {
            frameHeight = (byte) 30;
            row = 0;
        }
        if (kind == 10)
            frameHeight = (byte) 32;

        // Kind 13 is built from three parts: body and legs drawn mirrored (transform 2), then the
        // gun. Anchor 33 is horizontal centre plus bottom, and body and gun share the bob offset.
        if (kind == 13)
        {
            bugFrame++;
            if (bugFrame == 10)
                bugFrame = 0;
            if (bugFrame == 5)
                bugBobOffset = 1; // 1 px bob every 5 frames
            if (bugFrame == 0)
                bugBobOffset = 0;

            g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, screenX + 4, screenY - 10 + bugBobOffset, 33);
            g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, screenX, screenY, 33);
            g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, screenX, screenY - 15 + bugBobOffset, 33);
        }
        else if (kind == 15)
        {
            // Kind 15 draws legs, then the arm on each side of the body. The arms use anchor 3
            // (centred both ways), and body and arms bob together.
            bugFrame++;
            if (bugFrame == 10)
                bugFrame = 0;
            if (bugFrame == 5)
                bugBobOffset = 1; // 1 px bob every 5 frames
            if (bugFrame == 0)
                bugBobOffset = 0;

            g.drawImage(legImage, screenX, screenY, 33);
            animOffsetX = -20;
            g.drawRegion(armImage, 0, 0, 35, 40, 0, screenX - 20, screenY - 22 + bugBobOffset, 3);
            g.drawImage(bodyImage, screenX - 1, screenY - 10 + bugBobOffset, 33);
            g.drawRegion(armImage, 0, 0, 35, 40, 0, screenX, screenY - 20 + bugBobOffset, 3);
        }
        else if (kind == 16)
        {
            // The flame sprite under the image alternates between two 11 px rows, using the top
            // row one tick in three.
            g.drawRegion(ufoImage, 0, 0, 51, 46, 0, screenX, screenY, 33);
            // fire animation under UFO
            if (GameCanvas.gameTick % 3 == 0)
                g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, screenX, screenY - 5, 17);
            else
                g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, screenX, screenY - 5, 17);
        }
        else if (kind == 17)
        {
            // The image sits 1 px higher for ufoFrame 0 to 10 and at rest for 11 to 19.
            ufoFrame++;
            if (ufoFrame == 20)
            {
                ufoFrame = 0;
            }

            if (ufoFrame <= 10)
            {
                ufoOffsetY = -1;
            }
            else
            {
                ufoOffsetY = 0;
            }
            g.drawImage(Background.colaImage, screenX, ufoOffsetY + screenY, 33);
        }
        else if (kind == 22)
        {
            // Shadow
            g.setColor(0x7A7A7A);
            // The shadow is the same image flipped vertically (transform 1) and shifted 1 px
            // right, drawn below the upright copy.
            g.drawRegion(spiderImage, 0, 0, 41, 22, 1, screenX + 1, screenY, 33);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 0, screenX, screenY - 22, 33);
        }
        else if (kind == 25)
        {
            g.drawRegion(maImage, 0, 0, 35, 32, 0, screenX, screenY, 33);
        }
        else if (kind == 26)
        {
            g.drawRegion(ma2Image, 0, 0, 35, 32, 0, screenX, screenY, 33);
        }
        else if (spriteSet != null)
        {
            // A sprite set draws the unit itself, receiving the row and transform.
            spriteSet.draw(g, transform, row, screenX, screenY);
        }
        else
        {
            // Default: the given row of enemyImages[kind]
            Image img = enemyImages[kind];
            // Each kind's image is a vertical strip of frames and row picks one; row 2
            // of a 24 px kind starts at y 48.
            g.drawRegion(img, 0, row * frameHeight, img == null ? 0 : img.getWidth(), frameHeight,
                transform, screenX, screenY, 33);
        }
    }

    /**
     * Draws 2*width+1 parallel lines shifted across the segment. The shift is divided by the
     * longer axis instead of the true length, so a horizontal line with width 1 covers y-1 to y+1,
     * and a 45-degree one is shifted by whole pixels on both axes.
     */
    private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int width)
    {
        if (width < 1) width = 1;
        int dx = x2 - x1;
        int dy = y2 - y1;
        int len = Math.max(Math.abs(dx), Math.abs(dy));

        // Zero length becomes a filled square 2*width+1 px wide around the point.
        if (len == 0)
        {
            // Point
            g.fillRect(x1 - width, y1 - width, width * 2 + 1, width * 2 + 1);
            return;
        }

        // Perpendicular offsets
        for (int w = -width; w <= width; w++)
        {
            int ox = (dy * w) / len;
            int oy = (-dx * w) / len;
            g.drawLine(x1 + ox, y1 + oy, x2 + ox, y2 + oy);
        }
    }

    /**
     * Sends the shot type, position, angle, both tick counts and power as shorts and bytes. A
     * spectator uses the spectator message instead.
     */
    private void fireShot(byte shotType, byte power)
    {
        if (GameScreen.spectating)
        {
            NetworkClient.getInstance().sendSpectatorShot(shotType, (short) posX, (short) posY, (short) angle, chargeTicks, holdTicks, power);
        }
        else
        {
            NetworkClient.getInstance().sendShot(shotType, (short) posX, (short) posY, (short) angle, chargeTicks, holdTicks, power);
        }
        savedCharge = chargeTicks;
        savedHold = holdTicks;
    }

    /** Trail line renderer: draws segments with wind and gravity accumulation. */
    private void drawTrail(Graphics g, int trailType, int startX, int startY,
        int vx, int vy, int windX, int windY, int gravity, int arcColor)
    {
        g.setColor(arcColor);
        int dSign;
        // dSign is 1 when the trail starts moving left or straight, else 0; the type 7 bend pushes
        // vx the other way from this start direction.
        if (vx <= 0)
        {
            dSign = 1;
        }
        else
        {
            dSign = 0;
        }
        int lx = startX;
        int ly = startY;
        // Phase for types 7 and 9: -1 before the apex, then 0 and up.
        byte step = -1;
        int segment = 1;
        int windYAccum = 0;
        int gravityAccum = 0;
        int windXAccum = 0;

        while (true)
        {
            short limit = maxTrailPoints;
            // A negative maxTrailPoints draws without a count limit; the trail then ends only by
            // leaving the screen bottom or the map's sides.
            if (limit >= 0 && segment >= limit)
            {
                return;
            }
            int nx = lx + vx;
            int ny = ly + vy;

            drawThickLine(g, lx, ly, nx, ny, 1);

            // Segment numbers along the trail
            if ((trailType == 6 || trailType == 8) && segment > 1 && segment <= 31 && (segment - 1) % trailSpacing == 0)
            {
                int label = segment - 1;
                if (label == markIndex)
                {
                    g.setColor(5592343);
                }
                else
                {
                    g.setColor(0xFF0000);
                }
                g.drawString(String.valueOf(label), lx, ly + 5, 65);
                g.setColor(arcColor);
            }

            // Wind and gravity are kept in hundredths. Each step adds the per-step amount, moves
            // the whole units into the velocity and keeps the remainder. With gravity 80 the
            // gravity sum goes 80, then 160 (vy + 1, keeps 60), then 140 (vy + 1, keeps 40), so vy
            // grows by 0.8 per step on average. Java's remainder keeps the sign, so a negative
            // amount such as -50 pulls vy upward the same way.
            windXAccum += windX;
            windYAccum += windY;
            gravityAccum += gravity;
            if (Math.abs(windXAccum) >= 100)
            {
                vx += windXAccum / 100;
                windXAccum %= 100;
            }
            if (Math.abs(windYAccum) >= 100)
            {
                vy += windYAccum / 100;
                windYAccum %= 100;
            }
            if (Math.abs(gravityAccum) >= 100)
            {
                vy += gravityAccum / 100;
                gravityAccum %= 100;
            }
            // The trail ends once it is falling below the visible bottom edge, or is more than 100
            // px beyond either side of the map.
            if (vy > 0 && ny > CameraController.cameraY + GameCanvas.height)
            {
                return;
            }
            if (nx < -100 || nx > BattleManager.mapWidth + 100)
            {
                return;
            }

            // At the mark, type 6 adds a sub-trail that starts 8 px lower with no velocity, half
            // the wind and gravity 30, so it shows a drop from that point.
            if (trailType == 6)
            {
                if (segment == markIndex)
                {
                    drawTrail(g, 0, nx, ny + 8, 0, 0, windX / 2, windY / 2, 30, 0xFFFF00);
                }
                g.setColor(arcColor);
            }
            else if (trailType == 7)
            {
                // Type 7: once vy turns positive (descending), the next segment bends vx by 1
                // against the starting direction, and every later segment by 2, so the trail curls
                // back.
                if (step == 0)
                {
                    if (dSign != 0)
                    {
                        vx++;
                    }
                    else
                    {
                        vx--;
                    }
                    step++;
                }
                else if (step > 0)
                {
                    if (dSign != 0)
                    {
                        vx += 2;
                    }
                    else
                    {
                        vx -= 2;
                    }
                }
                else if (vy > 0)
                {
                    step++;
                }
            }
            else if (trailType == 8)
            {
                // At the mark the trail splits into three arcs
                if (segment == markIndex)
                {
                    // The base direction adds the aim angle to the direction from this point back
                    // to the unit, mirrored for right-facing aims. The three sub-trails at -15, 0
                    // and +15 degrees from it start at half speed (the >> 11), and the main trail
                    // stops there.
                    int arc = angle + GameUtil.normalizeAngle(GameUtil.atan2(this.posX - lx, this.posY - ly));
                    if (angle < 90)
                    {
                        arc = 180 - arc;
                    }
                    arc -= 15;
                    for (int k = 0; k < 3; k++)
                    {
                        int px = lx + (GameUtil.cos(arc) * 20 >> 10);
                        int py = ly - 12 - (GameUtil.sin(arc) * 20 >> 10);
                        int vvx = projectileSpeed * GameUtil.cos(arc) >> 11;
                        int vvy = -(projectileSpeed * GameUtil.sin(arc) >> 11);
                        drawTrail(g, 0, px, py, vvx, vvy, windX, windY, gravity, 0xFFFF00);
                        arc += 15;
                    }
                    return;
                }
            }
            else if (trailType == 9 && step < 0 && vy >= 0)
            {
                // At the top of the arc the trail turns back toward the start point
                int dir = GameUtil.atan2(nx - startX, startY - ny);
                int spd = projectileSpeed;
                vx = GameUtil.cos(dir) * spd >> 10;
                vy = GameUtil.sin(dir) * spd >> 10;
                if (spd <= 1)
                {
                    vx = GameUtil.cos(dir) * 2 >> 10;
                    vy = GameUtil.sin(dir) * 2 >> 10;
                }
                if (vx != 0)
                {
                    // A vx of 4 doubles to 8 and then 16. A zero vx skips the loop, which would
                    // otherwise never end.
                    while (Math.abs(vx) < 15)
                    {
                        vx += vx;
                        vy += vy;
                    }
                }
                g.setColor(0xFFFF0000);
                windX = 0;
                windY = 0;
                gravity = 0;
                step = 0;
                windYAccum = 0;
                gravityAccum = 0;
                windXAccum = 0;
            }

            // Recursive sub-trails use type 0, so branching goes only one level deep.
            segment++;

            // Advance start point for next iteration
            lx = nx;
            ly = ny;
        }
    }

    /** Load all unit sprite sheets from the resource data. */
    public static void loadSprites(byte[] data)
    {
        // Must run before units are constructed, since the constructor builds gunSprite from
        // enemyImages. Slots 13 and 15 share the bug gun and arm images.
        ResourceArchive archive = new ResourceArchive(data);
        markerImage = GameScreen.hongTamImage;
        enemyImages[0] = archive.loadImage("yellowP.png");
        enemyImages[1] = archive.loadImage("cuteGirl.png");
        enemyImages[2] = archive.loadImage("greenP.png");
        enemyImages[3] = archive.loadImage("conKhiP.png");
        enemyImages[4] = archive.loadImage("rocketer.png");
        enemyImages[5] = archive.loadImage("robot.png");
        enemyImages[6] = archive.loadImage("ga.png");
        enemyImages[7] = archive.loadImage("tazz.png");
        enemyImages[8] = archive.loadImage("apache.png");
        enemyImages[9] = archive.loadImage("cowg.png");
        enemyImages[10] = archive.loadImage("magenta.png");
        enemyImages[11] = archive.loadImage("bosssmall.png");
        enemyImages[12] = archive.loadImage("bossbig.png");
        bugGunImage = archive.loadImage("bug_gun.png");
        bugBodyImage = archive.loadImage("bug_body.png");
        bugLegImage = archive.loadImage("bug_leg.png");
        fireImage = archive.loadImage("fire.png");
        armImage = archive.loadImage("arm.png");
        legImage = archive.loadImage("leg.png");
        bodyImage = archive.loadImage("body.png");
        injuredBodyImage = archive.loadImage("body_injured.png");
        enemyImages[14] = archive.loadImage("bossrobot.png");
        ufoImage = archive.loadImage("UFO.png");
        ufoFireImage = archive.loadImage("UFOFire.png");
        khicauImage = archive.loadImage("khicau.png");
        gunImage = archive.loadImage("gun.png");
        bombImage = archive.loadImage("bomb.png");
        fan1Image = archive.loadImage("fan1.png");
        fan2Image = archive.loadImage("fan2.png");
        gunBigImage = archive.loadImage("gunbig.png");
        maImage = archive.loadImage("ma.png");
        ma2Image = archive.loadImage("ma2.png");
        backFanImage = archive.loadImage("back_fan.png");
        frontFanImage = archive.loadImage("front_fan.png");
        injuredImage = archive.loadImage("injured.png");
        spiderImage = archive.loadImage("spider.png");
        enemyImages[18] = archive.loadImage("mainGun.png");
        enemyImages[21] = archive.loadImage("eye.png");
        enemyImages[13] = bugGunImage;
        enemyImages[15] = armImage;
    }

    /** Falls until ground is found, or handles falling off the map. */
    private void updateLanding()
    {
        // A local or dropping unit falls only when dead (state 5). Gun kinds 25 and 26 never fall;
        // when dead, they leave an effect and become invisible.
        if (isLocal || dropActive)
        {
            byte curGun = gunKind;
            if (curGun == 25 || curGun == 26)
            {
                moving = false;
                this.needsLanding = false;
                if (state == 5)
                {
                    new Effect(posX, posY, (byte) 1);
                    visible = false;
                }
                return;
            }
            if (state != 5)
            {
                moving = false;
                this.needsLanding = false;
                return;
            }
        }
        // More than 200 px below the map counts as fallen off. The fell-out message is sent once
        // per unit (fellOutSent), and only for the own team's living unit. A spectator leaves
        // spectating.
        if (this.posY > BattleManager.mapHeight + 200)
        {
            // Fell below the map
            needsRefresh = false;
            // Only a fall flagged by needsLanding is reported. The own team's living unit sends
            // its position once, and a spectator stops spectating.
            if (needsLanding)
            {
                fellOff = true;
                needsLanding = false;
                if (state != 5 && GameScreen.myIndex == team && !fellOutSent)
                {
                    NetworkClient.getInstance().sendFellOut((short) posX, (short) posY);
                    fellOutSent = true;
                }
                moving = false;
                if (GameScreen.spectating)
                {
                    NetworkClient.getInstance().leaveSpectate((byte) 1);
                    GameScreen.spectating = false;
                }
            }
            // The unit stays where it is; nextY follows so AI walking does not pull it back, and
            // the position is stored unless walking.
            int y = nextY = this.posY;
            if (state != 1)
            {
                syncPosition(posX, y);
            }
        }
        else
        {
            // Landing travels DOWN (+Y) until ground is found.
            int gravStep = Math.abs(moveAccum += moveStep);
            if (gravStep < 1)
                gravStep = 1;
            for (int step = 0; step <= gravStep; step++)
            {
                if (BattleManager.isSolid(this.posX, this.posY))
                {
                    moveAccum = 0;
                    moving = false;
                    // Ending a flagged fall marks fellOff. If the current player's gun kind is 15,
                    // this unit is marked to spawn its final form.
                    if (needsLanding)
                    {
                        fellOff = true;
                        needsLanding = false;
                        if (PlayerRoster.getCurrentPlayer().gunKind == 15)
                        {
                            this.willSpawnFinal = true;
                        }
                    }
                    int y = nextY = this.posY;
                    if (state != 1)
                    {
                        syncPosition(posX, y);
                    }
                    byte myTeam = team;
                    // For the own team with item 23, not walking, with no effect running and
                    // movement allowed, the landed position is copied to PlayerRoster.
                    if (myTeam == GameScreen.myIndex && state != 1 && !EffectList.active && canMove && currentItem == 23)
                    {
                        PlayerRoster.setPosition(myTeam, (short) posX, (short) posY);
                    }
                    return;
                }
                this.posY++;
            }
        }
        // Reached only while still falling or below the map, since the ground case returns first.
        if (BattleManager.surfaceEnabled && !landedOnSurface && BattleManager.checkSurface(posX, posY, (byte) 2))
        {
            landedOnSurface = true;
        }
    }

    private void fireWeapon()
    {
        // Sets the shared flags, then derives the bullet type from the gun so that item-free shots
        // use it.
        needsRefresh = true;
        aiming = false;
        updated = true;
        shotPower = 1;
        cameraLocked = true;
        new StringBuffer("[co] GUN= ").append(gunKind);
        byte type = gunType = Bullet.toBulletType(gunKind);

        // Item ID to shot type mapping
        switch (currentItem)
        {
            case 1:
                fireShot((byte) 5, (byte) 1);
                break;
            case 2:
                shotPower <<= 1; // double power
                fireShot(type, shotPower);
                break;
            case 11:
                fireShot((byte) 16, (byte) 1);
                break;
            case 6:
                fireShot((byte) 6, (byte) 1);
                break;
            case 7:
                fireShot((byte) 7, (byte) 1);
                break;
            case 8:
                fireShot((byte) 4, (byte) 1);
                break;
            case 9:
                fireShot((byte) 8, (byte) 1);
                break;
            case 16:
                fireShot((byte) 14, (byte) 1);
                break;
            case 17:
                fireShot((byte) 13, (byte) 1);
                break;
            case 18:
                fireShot((byte) 22, (byte) 1);
                break;
            case 19:
                fireShot((byte) 26, (byte) 1);
                break;
            case 20:
                fireShot((byte) 25, (byte) 1);
                break;
            case 21:
                fireShot((byte) 23, (byte) 1);
                break;
            case 22:
                fireShot((byte) 28, (byte) 1);
                break;
            case 23:
                fireShot((byte) 30, (byte) 1);
                break;
            case 24:
                fireShot((byte) 50, (byte) 1);
                break;
            case 25:
                fireShot((byte) 51, (byte) 1);
                break;
            case 26:
                fireShot((byte) 52, (byte) 1);
                break;
            case 27:
                fireShot((byte) 53, (byte) 1);
                break;
            case 28:
                fireShot((byte) 54, (byte) 1);
                break;
            case 29:
                fireShot((byte) 55, (byte) 1);
                break;
            case 30:
                fireShot((byte) 56, (byte) 1);
                break;
            case 31:
                fireShot((byte) 57, (byte) 1);
                break;
            default:
                fireShot(type, shotPower);
                break;
        }
    }

    /**
     * Dead state with frame 7. A local unit is made to fall so updateLanding can drop it or remove
     * it, and one thread waiting on PacketReceiver.lock is woken, except for local units with gun
     * kind 21 or 17.
     */
    private void onDeath()
    {
        state = 5;
        health = 0;
        frame = 7;
        if (usingItem)
        {
            usingItem = false;
        }
        if (fastMove)
        {
            fastMove = false;
        }
        if (isLocal)
        {
            if (gunKind == 21 || gunKind == 17)
            {
                return;
            }
            if (!moving)
            {
                moving = true;
            }
        }
        synchronized (PacketReceiver.lock)
        {
            PacketReceiver.lock.notify();
        }
    }

    /**
     * Adds the accelerating step and then clamps. Nothing happens while walking (state 1), so
     * walking and aiming do not mix.
     */
    private void aimUp()
    {
        if (state != 1)
        {
            angle += angleStep;
            if (angleStep < 15)
                angleStep += 2;
            clampAimByItem();
            updateFrameFromAngle();
        }
    }

    /**
     * Mirror of aimUp, subtracting the step. Facing left, a lower angle means a higher aim, which
     * is why handleInput swaps the two by facing.
     */
    private void aimDown()
    {
        if (state != 1)
        {
            angle -= angleStep;
            if (angleStep < 15)
                angleStep += 2;
            clampAimByItem();
            updateFrameFromAngle();
        }
    }

    public static void saveSettings()
    {
        try
        {
            // The write order must match the read order in the static initializer. Failures are
            // swallowed, and the old record stays as it was.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(showHpText);
            dos.writeBoolean(showTrajectory);
            dos.writeBoolean(showDebug);
            dos.writeShort(maxTrailPoints);
            dos.writeShort(trailSpacing);
            dos.flush();
            GameUtil.saveBytes(baos.toByteArray(), "V9Data");
            dos.close(); baos.close();
        }
        catch (Exception e) {}
    }

    /** Handle player input: movement, aiming, firing / weapon charging. */
    public final void handleInput()
    {
        // Input is taken only when fire is not locked, no input system is open, the unit is alive
        // and is either a user unit in aiming mode or the spectator view.
        if (!fireLocked && GameCanvas.inputSystem == null
            && (!isAI && aiming || GameScreen.spectating) && state != 5)
        {
            // Key 2: aim
            if (!BaseScreen.touchMode)
            {
                boolean[] keyHeld = GameCanvas.keyHeld;
                // Key 2 raises the aim for both facings: right-facing aims raise by increasing the
                // angle, left-facing ones by decreasing it.
                if (keyHeld[2] && !this.moving)
                {
                    if (facing == 2)
                    {
                        this.aimUp();
                    }
                    else
                    {
                        this.aimDown();
                    }
                }
                else if (!keyHeld[8])
                {
                    // The step resets only when the opposite aim key is also released, so
                    // switching keys keeps the speed.
                    angleStep = 1;
                }
            }
            else if (!GameCanvas.keyHeld[8])
            {
                angleStep = 1;
            }

            // Key 8: aim the other way
            if (!BaseScreen.touchMode)
            {
                boolean[] keyHeld = GameCanvas.keyHeld;
                if (keyHeld[8] && !this.moving)
                {
                    if (facing == 0)
                    {
                        this.aimUp();
                    }
                    else
                    {
                        this.aimDown();
                    }
                }
                else if (!keyHeld[2])
                {
                    angleStep = 1;
                }
            }
            else if (!GameCanvas.keyHeld[2])
            {
                angleStep = 1;
            }

            // Key 4: move left
            if (!BaseScreen.touchMode)
            {
                boolean[] keyHeld = GameCanvas.keyHeld;
                // With keys, walking needs the other direction key and fire released; in touch
                // mode, the pressed flag is cleared each step.
                if (keyHeld[4] && !this.moving && !keyHeld[6] && !keyHeld[5])
                {
                    this.moveHorizontal(false);
                }
            }
            else if (GameCanvas.keyHeld[4] && !this.moving)
            {
                BaseScreen.leftPressed = false;
                this.moveHorizontal(false);
            }

            // Key 6: move right
            if (!BaseScreen.touchMode)
            {
                boolean[] keyHeld = GameCanvas.keyHeld;
                if (keyHeld[6] && !this.moving && !keyHeld[4] && !keyHeld[5])
                {
                    this.moveHorizontal(true);
                }
            }
            else if (GameCanvas.keyHeld[6] && !this.moving)
            {
                BaseScreen.rightPressed = false;
                this.moveHorizontal(true);
            }

            // Key 5: fire / charge
            boolean[] keyHeld = GameCanvas.keyHeld;
            if (keyHeld[5] && !this.moving && !keyHeld[4] && !keyHeld[6])
            {
                // A pending bet confirmation consumes this press: the unit is set to fall and the
                // fire key is cleared.
                if (RoomBetCommand.done == 1)
                {
                    RoomBetCommand.done = 0;
                    if (!this.moving)
                    {
                        moving = true;
                    }
                    GameCanvas.keyHeld[5] = false;
                    return;
                }
                boolean[] inputKey = GameCanvas.inputKey;
                inputKey[12] = false;
                inputKey[13] = false;
                // Charge flow: while fire is held, chargeTicks grows by 1 per tick; from the third
                // tick the unit enters charging state 3. Plain shots fire by themselves when
                // chargeTicks reaches projectileSpeed. Timed shots then fill holdTicks and fire at
                // markIndex. Both automatic shots set fireLocked.
                if (state != 3 && chargeTicks > 1)
                {
                    state = 3;
                    // Timed bullet types without an item, or with an item that sets usingSpecial,
                    // get the hold phase; other items clear it. The turn countdown pauses when
                    // charging starts.
                    if (Bullet.isTimedType(gunType = Bullet.toBulletType(gunKind)) && !disabled)
                    {
                        chargeReady = true;
                    }
                    else if (usingSpecial)
                    {
                        chargeReady = Bullet.isTimedType(gunType);
                    }
                    else
                    {
                        chargeReady = false;
                    }
                    GameScreen.countdown.pause();
                }
                else if (!chargeReady)
                {
                    if (++chargeTicks >= projectileSpeed)
                    {
                        fireWeapon();
                        if (Bullet.isTimedType(gunType))
                        {
                            chargeReady = true;
                        }
                        BaseScreen.afterShot();
                        fireLocked = true;
                    }
                }
                else if (!charging)
                {
                    if (++chargeTicks >= projectileSpeed)
                    {
                        charging = true;
                    }
                }
                else if (++holdTicks >= markIndex)
                {
                    fireWeapon();
                    charging = false;
                    BaseScreen.afterShot();
                    fireLocked = true;
                }
            }
            else if (!chargeReady)
            {
                // Releasing fire after more than one charge tick sends a plain shot with the ticks
                // so far; a shorter tap just resets the count.
                if (chargeTicks > 1 && state == 3)
                {
                    state = 2;
                    fireWeapon();
                    BaseScreen.afterShot();
                }
                else
                {
                    chargeTicks = 0;
                }
            }
            else if (state == 3)
            {
                if (!charging)
                {
                    charging = true;
                }
                else if (holdTicks > 1)
                {
                    state = 2;
                    fireWeapon();
                    charging = false;
                    BaseScreen.afterShot();
                }
            }
            else
            {
                chargeTicks = 0;
                holdTicks = 0;
            }

            // Stop walking when the direction key is released
            if (state == 1)
            {
                boolean[] keys = GameCanvas.keyHeld;
                // The walk ends when the key for the current facing is released. The move is sent
                // only if x changed since the last sync, and lastSyncX then records the new x.
                if (!keys[4] && facing == 0 || !keys[6] && facing == 2)
                {
                    state = 0;
                    updateFrameFromAngle();
                    if (lastSyncX != posX)
                    {
                        new StringBuffer("[co] INPUT x= ").append((short) posX).append(" y= ").append((short) posY);
                        NetworkClient.getInstance().sendMove((short) posX, (short) posY);
                    }
                    lastSyncX = (short) posX;
                }
            }
        }
    }

    /** Show money gained text above entity. */
    public final void showMoney(int money)
    {
        // The text starts 35 px above the unit and rises 1 px per draw until past 200.
        showingMoney = true;
        moneyTextAge = 35;
        if (money >= 0)
        {
            moneyText = " +" + money;
        }
        else
        {
            moneyText = " " + money;
        }
        GameScreen.camera.focusOn(posX, posY);
        GameScreen.syncFrame();
    }

    /** Spawn hit spark effects at entity position. */
    public final void spawnSparks()
    {
        // Four sparks 12 px above the feet, two drifting right and two left, each with a random
        // upward speed.
        GameScreen.environment.addEffectLimited(this.posX, this.posY - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameScreen.environment.addEffectLimited(this.posX, this.posY - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameScreen.environment.addEffectLimited(this.posX, this.posY - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameScreen.environment.addEffectLimited(this.posX, this.posY - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameCanvas.notifyCounter = 0;
        GameCanvas.notifyPending = true;
    }

    /** Start the hit animation unless already hit or dead. */
    public final void startHit(int direction)
    {
        // In hit state 8, update counts 25 ticks, then either dies (health 0 or less) or returns
        // to idle with the aim frame.
        if (state == 8 || state == 5)
        {
            return; // Already hit or dead
        }
        state = 8;
        stateTicks = 0;
        frame = 6;
        hitDirection = direction;
    }

    /** Recompute facing and frame from current aim angle. */
    public final void updateFrameFromAngle()
    {
        // Angles 91 to 254 face left; 90 and below, 255 and up, and negatives face right. Facing
        // left: 166 to 195 is frame 1, 116 to 165 frame 2, 91 to 115 frame 3, and above 195 frame
        // 0. For example, 130 gives frame 2, and -89 faces right with frame 0.
        if (angle < 255 && angle > 90)
        {
            facing = 0; // LEFT
            if (angle <= 195)
            {
                if (angle > 165)
                {
                    frame = 1;
                }
                else if (angle > 115)
                {
                    frame = 2;
                }
                else
                {
                    frame = 3;
                }
            }
            else
            {
                frame = 0;
            }
        }
        else
        {
            facing = 2; // RIGHT
            if (angle > 65)
            {
                frame = 3;
            }
            else if (angle > 15)
            {
                frame = 2;
            }
            else if (angle > -15)
            {
                frame = 1;
            }
            else
            {
                frame = 0;
            }
        }
    }

    /** Begin explosion animation (state 7). */
    public final void startExplosion()
    {
        frame = 8;
        state = 7;
    }

    /** One step per logic tick. */
    public void update()
    {
        // Height interpolation
        if (PlayerRoster.currentIndex == GameScreen.myIndex)
        {
            byte current = currentHeight;
            byte target = targetHeight;
            // The climb is 2 per tick and may overshoot; the next check caps it at the target.
            if (current < target)
            {
                currentHeight = (byte) (current + 2);
            }
            if (currentHeight > target)
            {
                currentHeight = target;
            }
        }

        byte curState = state;
        if (curState != 5)
        {
            if (curState != 7)
            {
                // After 25 ticks, hit state 8 ends.
                if (curState == 8 && ++stateTicks > 25)
                {
                    if (health <= 0L)
                    {
                        onDeath();
                    }
                    else
                    {
                        state = 0;
                        updateFrameFromAngle();
                        stateTicks = 0;
                    }
                }
            }
            else if (++stateTicks > 4)
            {
                // The explosion cycles frames 8 and 9, one step every 5 ticks.
                if (++frame == 10)
                {
                    frame = 8;
                }
                stateTicks = 0;
            }
        }
        else
        {
            // Dead: periodic explosion effect
            byte curGun = gunKind;
            // Dead units other than kinds 23 to 26 repeat an effect 8 px above the feet, once
            // every 101 ticks.
            if (curGun != 23 && curGun != 24 && curGun != 25 && curGun != 26)
            {
                if (deathEffectTimer <= 0)
                {
                    GameScreen.environment.addEffect(this.posX, this.posY - 8, (byte) 5);
                    deathEffectTimer = 100;
                }
                else
                {
                    deathEffectTimer--;
                }
            }
        }
        // Marker offset along the aim; for example, angle 90 and speed 30 give offsetX 0 and
        // offsetY 30.
        offsetX = projectileSpeed * GameUtil.cos(angle) >> 10;
        offsetY = projectileSpeed * GameUtil.sin(angle) >> 10;

        // AI move toward target
        if (isAI && !isLocal && !falling && !moving)
        {
            // An AI unit walks one moveHorizontal step per tick toward nextX. When x matches while
            // idle, y jumps straight to nextY.
            if (nextX < posX)
            {
                new StringBuffer("[co] x= ").append(posX).append(" nextx= ").append(nextX);
                this.moveHorizontal(false); // left
            }
            else if (nextX > posX)
            {
                new StringBuffer("[co] x= ").append(posX).append(" nextx= ").append(nextX);
                this.moveHorizontal(true);  // right
            }
            if (nextX == posX && nextY != posY && state == 0)
            {
                this.posY = this.nextY;
            }
        }

        // A requested landing waits until no effect is active, then starts a flagged fall.
        if (pendingLand && !EffectList.active)
        {
            if (!moving)
            {
                moving = true;
            }
            pendingLand = false;
            this.needsLanding = true;
        }

        if (this.moving)
        {
            this.updateLanding();
        }

        // Clamp aim angle to weapon limits
        if (!this.disabled)
        {
            byte curGun = gunKind;
            // Only the outer bound is enforced here (180 minus maxAngles facing left, maxAngles
            // facing right); the 89 and 91 bounds come from clampAim during aiming.
            if (curGun <= 9 && curGun != 15 && curGun != 17)
            {
                int dir = facing;
                if (dir == 0)
                {
                    if (angle > 180 - maxAngles[curGun])
                        angle = 180 - maxAngles[curGun];
                }
                if (dir == 2)
                {
                    if (angle < maxAngles[curGun])
                        angle = maxAngles[curGun];
                }
            }
        }

        if (showIcon)
        {
            if (++effectTimer == 20)
            {
                effectTimer = 0;
                showIcon = false;
                GameCanvas.notifyPending = true;
            }
            // On even ticks, a particle appears at a random point within 10 px sideways and 20 px
            // above the feet.
            if (GameCanvas.gameTick % 2 == 0)
            {
                new Effect(GameUtil.randomRange(posX - 10, posX + 10),
                    GameUtil.randomRange(posY - 20, posY + 2), (byte) 10);
            }
        }

        // Reached the home position while walking
        if (state == 1 && this.posX == homeX && this.posY == homeY && returning)
        {
            returning = false;
            new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(posX).append("y = ").append(posY);
            synchronized (PacketReceiver.lock) { PacketReceiver.lock.notify(); }
        }
        // Snap home after 200 ticks
        if (returning && ++returnTimer == 200)
        {
            // Time-out: after 200 ticks of returning, the unit jumps home and the waiting thread
            // is woken in the same way.
            this.posX = this.homeX;
            this.posY = this.homeY;
            returnTimer = 0;
            returning = false;
            synchronized (PacketReceiver.lock) { PacketReceiver.lock.notify(); }
        }
    }

    /** Start dropping onto the unit of the given team. */
    public final void startDrop(byte targetTeam)
    {
        // Records the target and the start position; updateDrop moves down to the target, then
        // back up to spawnY.
        dropActive = true;
        dropTarget = targetTeam;
        dropping = true;
        spawnX = this.posX;
        spawnY = this.posY;
    }

    /** Begin a turn: set position and facing and hand the path to the projectiles. */
    public final void startTurn(byte shotKind, byte shooter, short posX,
        short posY, byte bulletType,
        short[][] segX, short[][] segY, byte trajStart, byte launchType,
        short aimAngle, short[][] trapX, short[][] trapY, int mapOX, int mapOY)
    {
        updated = true;
        needsRefresh = true;
        reachedTarget = false;
        // Aiming ends for the own unit when a turn arrives. The position, nextX/nextY and
        // lastSyncX all take the server's values, so no walk or move message follows.
        if (PlayerRoster.isLocalPlayer() && team == GameScreen.myIndex)
        {
            aiming = false;
        }
        lastSyncX = posX;
        nextX = posX;
        this.posX = posX;
        nextY = posY;
        this.posY = posY;
        mapOffsetX = mapOX;
        mapOffsetY = mapOY;
        new StringBuffer("[co] ASDASDASD=").append(segX.length);
        syncPosition(posX, posY);
        if (bulletType != 36)
        {
            // Except for bullet type 36, segX[0] must hold at least one point; the unit faces that
            // first point.
            if (segX[0][0] > posX)
            {
                facing = 2; // RIGHT
            }
            else
            {
                facing = 0; // LEFT
            }
        }
        // The angle comes from the server, so facing and frame are recomputed from it even after
        // the facing set just above.
        this.gunType = bulletType;
        this.angle = aimAngle;
        updateFrameFromAngle();
        // The path goes to the projectile list with this unit's bulletId, which is 0 without a
        // sprite set item. State 4 then marks the turn as received.
        GameScreen.projectiles.startPath(shotKind, shooter, bulletType, segX, segY,
            trajStart, launchType, trapX, trapY, this.bulletId);
        state = 4;
        if (bulletType == 35)
        {
            pendingShot = true;
        }
        // pathX and pathY are stored only by bullet type 43, and bullet type 47 reads point [2][3]
        // of them.
        if (bulletType == 43)
        {
            pathX = segX;
            pathY = segY;
            // The shooter is parked at mapWidth + 100, beyond the right edge, at the path's first
            // y.
            PlayerRoster.moveEntity(shooter, (short) (BattleManager.mapWidth + 100), segY[0][0]);
        }
        if (bulletType == 44)
        {
            short[] xPoints = segX[0];
            // The last x of the first path segment becomes the shared creature aim target.
            Creature.aimTargetX = xPoints[xPoints.length - 1];
        }
        if (bulletType == 47)
        {
            // If no type 43 path was stored, or it is shorter than [2][3], the exception is
            // swallowed and facingDir is left unchanged. Quadrants 0 to 3 map directly to
            // facingDir.
            try
            {
                int dir = Particle.quadrant(this.posX, this.posY, pathX[2][3], pathY[2][3]);
                switch (dir)
                {
                    case 0:
                        facingDir = 0;
                        break;
                    case 1:
                        facingDir = 1;
                        break;
                    case 2:
                        facingDir = 2;
                        break;
                    case 3:
                        facingDir = 3;
                        break;
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /** Store deferred damage. */
    public final void applyDamage(int damage)
    {
        // No health changes here; the value waits with its flag for a later step.
        hasPendingDamage = true;
        pendingDamage = damage;
    }

    /** Set the flight target. Faces target direction. */
    public final void setTarget(int tx, int ty)
    {
        launching = true;
        targetX = tx;
        targetY = ty;
        startX = posX;
        startY = posY;
        // A target exactly at posX counts as leftward.
        if (tx > posX)
        {
            facingDir = 1;
            facing = 2;
        }
        else
        {
            facingDir = 0;
            facing = 0;
        }
    }

    /**
     * Request an item (confirmed false) or apply a confirmed item (confirmed true):
     * sets the item flags and spawns the item effects.
     */
    public final void useItem(int itemId, boolean confirmed, int itemSlot)
    {
        // Unconfirmed: sends the request once, since disabled blocks repeats until it is reset. On
        // every map except type 7, the slot is marked -1.
        if (!confirmed)
        {
            if (!disabled)
            {
                NetworkClient.getInstance().sendItemUse((byte) itemId);
                if (TerrainMapScreen.mapType != 7)
                {
                    itemCounts[itemSlot] = -1;
                }
                disabled = true;
            }
            return;
        }
        // Confirmed: each item group sets usingSpecial, some also fastMove or usingItem, and
        // spawns effects above the unit. Items 20, 22 and 23 force the aim angle. Item 100 only
        // shows its own effect and is not taken from the shop count.
        if (itemId != 100)
        {
            switch (itemId)
            {
                case 0:
                case 2:
                case 5:
                case 10:
                case 32:
                case 33:
                    usingSpecial = true;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    break;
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
                case 30:
                    usingSpecial = false;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    break;
                case 3:
                    usingSpecial = true;
                    fastMove = true;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    if (!usingItem)
                    {
                        new Effect(posX, posY, (byte) 4, team, (byte) itemId);
                    }
                    break;
                case 4:
                case 34:
                    usingSpecial = true;
                    usingItem = true;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    new Effect(posX, posY, (byte) 4, team, (byte) itemId);
                    break;
                case 20: // forces a flat aim
                    if (facing == 2) angle = 0;
                    if (facing == 0) angle = 180;
                    usingSpecial = false;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    break;
                case 22: // forces 89deg regardless of facing
                    angle = 89;
                    usingSpecial = false;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    break;
                case 23: // forces -89deg
                    angle = -89;
                    usingSpecial = false;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    break;
                case 35:
                    usingSpecial = true;
                    new Effect(posX, posY - 12, (byte) 5, team, (byte) itemId);
                    new Effect(posX, posY, (byte) 4, team, (byte) itemId);
                    break;
                default:
                    break;
            }
        }
        else
        {
            new Effect(posX, posY - 12, (byte) 5, team, (byte) 38);
        }
        // State returns to idle and the charge counters reset, so a charge in progress is dropped
        // when an item lands.
        currentItem = itemId;
        new StringBuffer("[co] ITEM USE= ").append(currentItem);
        state = 0;
        if (!usingItem)
        {
            new Effect(posX, posY - 12, (byte) 3, team, (byte) itemId);
        }
        // Local player: consume the item
        if (team == GameScreen.myIndex && itemId != 100)
        {
            // The own team's count for the item drops by one; other teams' items are not counted
            // here.
            ItemShopScreen.getItem(itemId).count--;
        }
        chargeTicks = 0;
        holdTicks = 0;
        if (currentItem != 100 && charging)
        {
            charging = false;
        }
    }

    /** Set HP and show the floating change text. */
    public final void setHealth(long hp, byte barWidth)
    {
        // hp equal to the current health takes the heal branch and shows "+ 0" without a frame
        // sync. Damage moves the camera to the unit and syncs a frame. hp at or below 0 calls
        // onDeath.
        boolean damaged = true;
        this.showingChange = true;
        this.hpDisplay = barWidth;

        if (hp < this.health)
        {
            // Took damage
            this.hitText = "- " + (this.health - hp);
            GameScreen.camera.focusOn(this.posX, this.posY);
        }
        else
        {
            // Healed
            this.hitText = "+ " + (hp - this.health);
            damaged = false;
        }
        // changeTextAge is also the rise of the change text. It starts at 25, climbs 1 px per draw
        // and hides after 50, so the text lasts about 26 frames.
        this.changeTextAge = 25;
        this.health = hp;
        if (hp <= 0)
        {
            onDeath();
        }
        if (damaged)
        {
            GameScreen.syncFrame();
        }
    }

    /** Draw the entity. */
    public void draw(Graphics g)
    {
        // Invisible units draw nothing, not even the stunned icon or aim preview.
        if (!visible)
        {
            return;
        }

        byte myTeam = this.team;
        int camX = CameraController.cameraX;
        drawBody:
        {
            // Culling: units with x within 75 px of either screen edge, or on screen, draw in
            // full; others may get an edge marker below.
            if (this.posX > camX - 75 && this.posX - 75 < camX + GameCanvas.width)
            {
                // On map type 7, dead units skip body, labels and popups but still reach the
                // stunned icon and aim preview.
                if (TerrainMapScreen.mapType == 7 && (state == 5 || health == 0L))
                {
                    break drawBody;
                }

                drawLabels:
                {
                    // Hidden enemies of the other side while an item is active
                    if (GameScreen.statusText.equals("") && usingItem)
                    {
                        byte me = GameScreen.myIndex;
                        if (team != me && mirrored != PlayerRoster.entities[me].mirrored)
                        {
                            break drawLabels;
                        }
                    }

                    if (state != 5 && gunKind < 11 && showsRing)
                    {
                        // The ring advances one 47 px frame every 2 draws through 4 frames.
                        if (++animTick == 2)
                        {
                            animTick = 0;
                            if (++animFrame > 3)
                                animFrame = 0;
                        }
                        g.drawRegion(defaultImage, 0, animFrame * 47, 41, 47, 0, this.posX, this.posY, 33);
                    }

                    // Hurt units face the hit direction
                    int effectiveFrame = state == 8 ? hitDirection : facing;

                    boolean skipWeaponDraw = gunKind == 15
                        || gunKind == 16
                        || gunKind == 17
                        || gunKind == 19
                        || gunKind == 21
                        || gunKind == 22
                        || gunKind == 23
                        || gunKind == 24;
                    if (!skipWeaponDraw)
                    {
                        byte mapType = TerrainMapScreen.mapType;
                        // On map type 7, the body is hidden once dead or at 0 health; elsewhere,
                        // it always draws.
                        if (mapType != 7 || mapType == 7 && state != 5 && health != 0L)
                        {
                            if (spriteSet != null)
                            {
                                spriteSet.draw(g, effectiveFrame, frame, this.posX, this.posY);
                            }
                            else if (gunSprite != null)
                            {
                                gunSprite.drawFrame(frame, this.posX, this.posY, effectiveFrame, 33, g);
                            }
                            Image overlay = this.overlayImage;
                            if (overlay != null && GameScreen.started)
                            {
                                g.drawImage(overlay, this.posX
                                    - ((mirrored ? Fonts.evenTeamFont : Fonts.oddTeamFont).getWidth(nameText) >> 1) - 5,
                                    this.posY - 43, 33);
                            }
                        }
                        // Flash timing counts draws, not ticks, and since the flags are static,
                        // the unit drawn first each frame advances them.
                        if (flashing && ++flashTimer == 10)
                        {
                            flashTimer = 0;
                            flashing = false;
                        }
                        if (showingHpBar && GameCanvas.gameTick % 5 == 0)
                        {
                            new Effect(GameUtil.randomRange(this.posX - 10, this.posX + 10),
                                GameUtil.randomRange(this.posY - 20, this.posY + 2), (byte) 10);
                        }
                        if (GameScreen.projectiles.activeCount == 0 && team == GameScreen.myIndex
                            && GameCanvas.gameTick % 2 == 0 && ++bobTick == 2)
                        {
                            bobTick = 0;
                        }
                    }

                    // HP bar
                    if (GameScreen.statusText.equals(""))
                    {
                        if (gunKind != 15 && state != 5 && health > 0L)
                        {
                            // The bar sits 6 px above posY + 5 - hpBarY; with hpBarY 40, its top
                            // is posY - 41. Gun kind 10 puts it 6 px higher.
                            byte hpBarY = (byte) (gunKind == 10 ? 46 : 40);
                            g.setColor(0xFFFFFF);
                            g.fillRect(this.posX - 15, this.posY + 5 - hpBarY - 6, 25, 4);
                            // Fill colour by width: above 16 green, 9 to 16 orange, 8 or less red.
                            if (hpDisplay > 16)
                                g.setColor(0x00FF00);
                            else if (hpDisplay > 8)
                                g.setColor(0xFF8040);
                            else
                                g.setColor(0xFF0000);
                            if (hpDisplay > 25)
                                hpDisplay = 25;
                            g.fillRect(this.posX - 15, this.posY + 5 - hpBarY - 6, hpDisplay, 4);
                            g.setColor(0x000000);
                            g.drawRect(this.posX - 15, this.posY + 5 - hpBarY - 6, 25, 4);
                            if (showHpText)
                            {
                                Fonts.BoldFont.draw(g, "HP: " + health + "/" + maxHealth,
                                    this.posX, this.posY + 5 - hpBarY - 29, 2);
                            }
                        }
                    }

                    // Name and label
                    if (GameScreen.statusText.equals("") && !(this instanceof Creature))
                    {
                        // The current unit's name shows on game ticks whose last digit is 6 to 9
                        // and hides otherwise, so it blinks.
                        if (PlayerRoster.currentIndex == team)
                        {
                            // blink the name of the unit whose turn it is
                            if (GameCanvas.gameTick % 10 > 5)
                            {
                                (this.mirrored ? Fonts.evenTeamFont : Fonts.oddTeamFont).draw(g,
                                    nameText, this.posX, this.posY - 50, 2);
                            }
                        }
                        else
                        {
                            (this.mirrored ? Fonts.evenTeamFont : Fonts.oddTeamFont).draw(g,
                                nameText, this.posX, this.posY - 50, 2);
                        }
                        byte labelHeight = (byte) (gunKind == 10 ? 41 : 33);
                        TerrainMapScreen.drawIcon(g, labelId, this.posX, this.posY - labelHeight, 3);
                    }
                }

                drawText(g);

                // Experience text starts 30 px up and rises 1 px per draw until past 200.
                if (showingExp)
                {
                    g.setColor(0xFF0000);
                    Fonts.popupFont.draw(g, expText, this.posX, this.posY - expTextAge, 3);
                    if (++expTextAge > 200)
                    {
                        showingExp = false;
                        expText = "";
                    }
                }

                // Money indicator with coin icon
                if (this.showingMoney)
                {
                    Fonts.popupFont.draw(g, moneyText, this.posX, this.posY - moneyTextAge, 3);
                    g.drawImage(BaseScreen.coinImage, this.posX + 20, this.posY - moneyTextAge + 10, 3);
                    if (++moneyTextAge > 200)
                    {
                        this.showingMoney = false;
                        moneyText = "";
                    }
                }

                // Aim marker for the local unit
                if (PlayerRoster.isLocalPlayer()
                    && GameScreen.myIndex == team
                    && state != 8
                    && !(this instanceof Creature))
                {
                    g.drawImage(markerImage, this.posX + offsetX, this.posY - offsetY - 11, 3);
                }
                g.setColor(0x000000);
                break drawBody;
            }

            // Edge-clamped position marker for offscreen enemies
            CombatUnit current = PlayerRoster.getCurrentPlayer();
            // Only units on the other mirrored side from the current player get the edge marker,
            // and not during their own team's turn.
            if (myTeam != PlayerRoster.currentIndex && current != null && current.mirrored != this.mirrored)
            {
                int mx = posX, my = posY - 12;
                int screenL = CameraController.cameraX + 5;
                int screenR = CameraController.cameraX + GameCanvas.width - 10;
                int screenT = CameraController.cameraY + 20;
                int screenB = CameraController.cameraY + GameCanvas.height - 30;
                // The marker is clamped into the screen less margins (5 px left, 10 right, 20 top,
                // 30 bottom) and blinks a frame box on game ticks 6 to 9 of every 10.
                if (mx <= screenL || mx >= screenR || my <= screenT || my >= screenB)
                {
                    if (mx < screenL) mx = screenL;
                    else if (mx > screenR) mx = screenR;
                    if (my < screenT) my = screenT;
                    else if (my > screenB) my = screenB;
                    g.setColor(0xFF0000);
                    g.fillRect(mx, my, 2, 2);
                    if (GameCanvas.gameTick % 10 > 5)
                    {
                        g.drawRect(mx - 2, my - 2, 5, 5);
                    }
                }
            }
        }

        if (stunned)
        {
            g.drawImage(Effect.statusIcon, this.posX, this.posY - 12, 3);
        }

        // The trajectory preview draws for the current team's unit on the local player's turn,
        // even when that unit is offscreen.
        if (PlayerRoster.isLocalPlayer() && PlayerRoster.currentIndex == team)
        {
            drawAimEffect(g);
        }
    }

    /** Move entity horizontally with terrain collision. */
    public final void moveHorizontal(boolean right)
    {
        int climb = 4;
        // Idle, released and hit units start walking with frame 4; charging, dead or turn-received
        // units do not walk.
        if (state == 0 || state == 2 || state == 8)
        {
            state = 1;
            frame = 4;
        }

        // Facing does not change while charging
        byte curState = state;
        // Turning mirrors the aim around vertical: facing left at 150 and turning right gives 30.
        if (curState != 3)
        {
            if (right)
            {
                if (facing != 2)
                    angle = 180 - angle;
                facing = 2; // RIGHT
            }
            else
            {
                if (facing != 0)
                    angle = 180 - angle;
                facing = 0; // LEFT
            }
        }

        // Stepping happens only in the walking state and when not stunned, and marks the coming
        // fall for landing.
        if (!stunned && curState == 1)
        {
            if (!this.needsLanding)
            {
                this.needsLanding = true;
            }
            if (BattleManager.surfaceEnabled && GameScreen.effects.size() == 0)
            {
                BattleManager.checkSurface(posX, posY, (byte) 0);
            }
            byte speed = moveSpeed;
            if (fastMove)
                speed = 2;

            // Walking distance limit for user-controlled units
            if (!isAI)
            {
                // User-controlled units take at most 60 steps while moveCount is not reset.
                if (moveCount >= 60)
                    return;
                moveCount++;
            }
            // Animate walking
            if (++stateTicks > 2)
            {
                if (++frame == 6)
                    frame = 4;
                stateTicks = 0;
            }

            if (right)
                posX += speed;
            else
                posX -= speed;

            if (!moving)
            {
                moving = true;
            }

            // Wall check: undo the step
            if (BattleManager.isSolid(posX, posY - 5))
            {
                if (!isAI)
                    moveCount--;
                if (right)
                    posX -= speed;
                else
                    posX += speed;
                moving = false;
                if (isAI && posX == nextX && posY != nextY)
                    posY = nextY;
                return;
            }
            // Step up small slopes
            for (int stepY = climb; stepY >= 0; stepY--)
            {
                if (BattleManager.isSolid(posX, posY - stepY))
                {
                    nextY = posY = posY - stepY;
                    moving = false;
                    return;
                }
            }
        }
    }

    /** Set target height; 100 shows the ring. */
    public final void setHeight(byte h)
    {
        // 100 turns the ring on, and any other value turns it off.
        targetHeight = h;
        if (h == 100)
        {
            showsRing = true;
        }
        if (h != 100)
        {
            showsRing = false;
        }
    }

    /** Fly toward the target; on arrival find the ground below it. */
    public final void flyToward(int flySpeed)
    {
        // Wrap around from the right edge
        if (this.posX >= BattleManager.mapWidth)
        {
            // Passing the right edge wraps to x -100 and retargets the position saved by
            // setTarget.
            this.posX = -100;
            targetX = this.startX;
            targetY = this.startY;
            Creature.dropOffset = 0;
        }
        // Direction via atan2: target relative to current, Y flipped
        int angle = GameUtil.atan2(targetX - this.posX, this.posY - targetY);
        int vx = GameUtil.cos(angle) * flySpeed >> 10;
        int vy = -(GameUtil.sin(angle) * flySpeed >> 10);
        Scroller walk = new Scroller(vx, vy);
        vx = walk.offset;
        vy = walk.step;
        lastDx = vx;
        lastDy = vy;
        // A unit flagged as falling does not fly; updateLanding moves it instead.
        if (!moving)
        {
            this.posX += vx;
            this.posY += vy;
        }
        // if within flySpeed of target in both axes, snap to exact position
        if (this.posX < targetX + (flySpeed / 2) && this.posX >= targetX - (flySpeed / 2) && this.posY < targetY + (flySpeed / 2) && this.posY >= targetY - (flySpeed / 2))
        {
            this.posX = targetX;
            this.posY = targetY;
            groundY = this.posY;
            // Walk down to find terrain
            while (groundY < BattleManager.mapHeight)
            {
                if (BattleManager.isSolid(this.posX, groundY))
                    break;
                groundY++;
            }
            gunType = -1;
            reachedTarget = true;
            launching = false;
            GameCanvas.notifyPending = true;
        }
    }

    /** Face right when the first value is greater, else left. */
    public final void updateFacing(int targetX, int currentX)
    {
        if (targetX > currentX)
            facing = 2;
        else
            facing = 0;
    }

    /** Draw the floating HP change text. */
    protected final void drawText(Graphics g)
    {
        // The change text starts 25 px above the unit and rises 1 px per draw until past 50, about
        // 26 frames.
        if (this.showingChange)
        {
            g.setColor(0xFF0000);
            Fonts.damageFont.draw(g, this.hitText,
                this.posX, this.posY - this.changeTextAge, 3);
            this.changeTextAge++;
            if (this.changeTextAge > 50)
            {
                this.showingChange = false;
                this.hitText = "";
            }
        }
    }

    /** Drop onto the target unit, then rise back with it to the start height. */
    public final void updateDrop()
    {
        if (dropActive)
        {
            moving = false;
            facingDir = 3;
            if (dropping)
            {
                // Falls 6 px per tick until it is within 24 px above the target's feet, then snaps
                // to exactly 24 above.
                int y = this.posY += 6;
                int targetTop = PlayerRoster.entities[dropTarget].posY;
                if (y >= targetTop - 24)
                {
                    targetTop -= 24;
                    this.posY = targetTop;
                    dropping = false;
                    landing = true;
                }
            }
            if (landing)
            {
                // Rises 6 px per tick, carrying the target 24 px below. Once it reaches spawnY,
                // the drop ends and the notify flag is raised.
                int y = this.posY;
                this.posY = y - 6;
                CombatUnit target = PlayerRoster.entities[dropTarget];
                target.posY = y + 18;
                int newY = this.posY;
                target.nextY = newY + 24;
                int home = spawnY;
                if (newY <= home)
                {
                    this.posY = home;
                    nextY = home;
                    landing = false;
                    dropActive = false;
                    GameCanvas.notifyPending = true;
                }
            }
        }
    }

    /** Show experience gain text above this unit. */
    public final void showExp(int amount)
    {
        showingExp = true;
        // Starts 30 px above the unit and rises in draw.
        expTextAge = 30;
        if (amount >= 0)
            expText = "exp: +" + amount;
        else
            expText = "exp: " + amount;
        GameScreen.camera.focusOn(this.posX, this.posY);
        GameScreen.syncFrame();
    }

    /** Remember the last position of the local player's unit. */
    public final void syncPosition(int x, int y)
    {
        // Only the own team's unit records its last position.
        if (team == GameScreen.myIndex)
        {
            this.lastX = x;
            this.lastY = y;
        }
    }

}
