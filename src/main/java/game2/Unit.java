/*
 * Models one combatant on the battle map: its position, facing, aim angle, shot power, HP, item
 * use and on-screen feedback, and draws it each frame. Each tick, update() advances state timers,
 * walks local units toward nextX/nextY through move(), runs gravity through updateFall() and
 * clamps the aim to the weapon's limits. handleInput() turns held keys into aim rotation, walking
 * and a one- or two-stage power charge that ends in fire(), which sends the shot over Network;
 * received shots are replayed through startShot(), which hands the paths to
 * GameScreen.shotManager. Static fields hold sprite images filled by loadImages() and display
 * options that the static initializer reads from, and saveSettings() writes to, the record store
 * entry "V9Data". Sync.lock is notified on death and when a walk to destX/destY ends or times out.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Unit {
    // ---------------- IMAGES & ANIM ----------------
    public static Image legImage;
    public static Image bodyImage;
    public static Image injuredBodyImage;
    public static Image cloudImage;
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
    public static Image defaultImage;
    private static Image gunTipImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;

    // ---------------- ANIMATION FLAGS ----------------
    public static boolean dirty;
    public static boolean needRedraw;
    /**
     * Per-weaponType aim limit in degrees: facing right the angle may not drop below the entry,
     * facing left it may not rise above 180 minus the entry; update(), clampAngle() and the
     * constructor all index it by weaponType.
     */
    public static short[] angleLimits;
    /**
     * Shared offsets written by every startShot() call, so they always hold the values of the most
     * recent shot of any unit.
     */
    public static int offsetX;
    public static int offsetY;
    // ---------------- STATE ----------------
    public static boolean busy;

    // ================= FX STATE =================
    public static boolean flashActive;

    // ================= INTERNAL =================
    private static int blinkTick;
    private static int bobOffset;
    private static int frameCounter;
    private static int shakeX;
    private static int flashTick;
    private static int flashOffset;

    // ================= GUN / TIP =================
    private static Image shadowImage;
    private static Image armImage;
    /**
     * Sprite sheets indexed by weaponType (25 slots); only the slots assigned in loadImages() are
     * filled, the rest stay null.
     */
    public static Image[] gunSprites;
    /**
     * Aura sheet drawn under units whose energyFull is set; frames are stacked vertically 47
     * pixels apart.
     */
    private static Image fallbackSprite;

    /**
     * Cap for the first charge stage in handleInput(); also the per-step speed of the predicted
     * arc in drawAim() and the aim marker distance in update().
     */
    public static int powerLimit;
    /**
     * Cap for the second charge stage of dual-power shots; drawTrajectory() also uses it as the
     * step at which weapon 6 and 8 arcs branch and as the highlighted step label.
     */
    public static int secondPowerLimit;
    public static boolean showHp;
    public static boolean showAimLine;
    public static boolean optionFlag;
    /**
     * Maximum number of segments drawTrajectory() draws; any negative value, such as the default
     * -1, means no step limit.
     */
    public static short trajectoryLength;
    /**
     * Step spacing of the numeric labels on weapon 6 and 8 arcs; it is used as a modulo divisor,
     * so it must not be zero.
     */
    public static short labelInterval;

    private boolean ascending;
    private boolean descending;
    public boolean landed;
    public int effectValue;
    public boolean falling;
    private int targetX;
    private int targetY;
    private int originX;
    private int originY;
    private int stepX;
    private int stepY;
    boolean arrived;
    public int groundY;
    private int aimDx;
    /**
     * Counts update() ticks while movingToDest; at 200 the unit is placed on destX/destY directly.
     */
    public int moveWaitTicks;
    private int aimDy;
    public int destX;
    public int destY;
    private int frameTick;
    public int reservedX;
    public int reservedY;
    /**
     * Path arrays kept only by a bullet-43 shot in startShot(); a later bullet-47 shot reads
     * element [2][3] of them.
     */
    private short[][] pathX;
    private short[][] pathY;
    public int reservedValue;
    private int turnTick;
    private int auraTick;
    private int auraFrame;
    private boolean triggeredZone;
    private String hpChangeText;
    public boolean acted;
    private String expText;
    private int hpChangeOffset;
    public boolean frozen;
    private String bonusText;
    private int expTextOffset;
    private int bonusTextOffset;
    /**
     * Shots per fire(): reset to 1 on each fire and doubled to 2 when item 2 is active.
     */
    private byte shotCount;
    public int rank;
    public byte energyMax;
    public boolean inactive;
    public byte energy;
    public boolean specialLanding;
    public boolean energyFull;
    public Image nameIcon;
    public int extraId;
    public boolean hidden;
    public boolean fastMove;
    public boolean effectActive;
    public boolean locked;
    public boolean burning;
    private int burnTick;
    public String name;
    public boolean itemUsed;
    public boolean itemSpecial;
    public boolean visible = true;
    public boolean reservedFlag = false;
    public boolean specialMove = false;
    public int spareCount1 = 0;
    public int spareCount2 = 0;
    public int currentItem = -1;
    public int lastPower = 0;
    public int lastPower2 = 0;
    public int stepsTaken = 0;
    /**
     * In a dual-power charge, false while power is filling and true while power2 is filling.
     */
    private boolean secondPhase = false;
    /**
     * Whether the current charge has a second stage (power2) before the shot is fired.
     */
    public boolean dualPower = false;
    public byte power = 0;
    public byte power2 = 0;
    public int angle = 0;
    /**
     * Degrees added or removed per rotate call; grows by 2 per call while below 15 and is reset to
     * 1 by handleInput() once no aim key is held.
     */
    private int angleSpeed = 0;
    /**
     * Animation frame: 0 to 3 are aim frames picked by updateFrame(), 4 and 5 walking, 6 hurt, 7
     * dead, 8 and 9 the celebrate loop.
     */
    public int frame = 5;
    private int hurtDirection = 2;
    /**
     * Unit state as set in this class: 0 idle, 1 walking, 2 after a released shot, 3 charging, 4
     * shot in flight, 5 dead, 7 celebrating, 8 hurt.
     */
    public byte state = 0;
    public int moveMode = 1;
    public boolean myTurn = false;
    /**
     * Ensures a fall off the bottom of the map is sent with sendFall() at most once per unit.
     */
    private boolean fallReported = false;
    public byte bulletType = 0;
    /**
     * Downward speed in pixels per tick; grows by fallAccel on every updateFall() call and returns
     * to 0 only on landing.
     */
    private int fallSpeed = 0;
    private int fallAccel = 1;
    public boolean movingToDest = false;
    /**
     * Countdown for the smoke burst that dead units emit; reloaded to 100 after each burst.
     */
    private int smokeTimer = 100;
    public boolean carried = false;
    /**
     * Index in Players.units of the unit this one is being lifted onto; read by updateLift().
     */
    private byte carrierIndex = -1;
    public boolean flying = false;
    /**
     * Width in pixels of the filled HP bar, 0 to 25; paint() clamps it to 25 and picks the bar
     * color from it.
     */
    public int hpBar = 25;
    private boolean showHpChange = false;
    private boolean showExpText = false;
    private boolean showBonus = false;
    public byte moveSpeed = 1;
    public int unitId;
    public byte team;
    public boolean local;
    /**
     * Facing: 0 faces left (move(false) sets it and decreases posX), 2 faces right.
     */
    public int direction;
    public byte weaponType;
    private EquipSet weaponSprite;
    /**
     * Side flag from team parity: it picks the name font and decides whether a hidden unit is
     * drawn for the viewing player.
     */
    public boolean mirrored;
    private int bulletId;
    public AnimatedSprite sprite;
    public boolean gravityActive;
    public boolean dropPending;
    public boolean canTrigger;

    // ================= POSITION =================
    public int posX;
    public int posY;
    public int startX;
    public int startY;
    /**
     * Position a local unit walks toward in update(); while it equals posX no walking happens.
     */
    public int nextX;
    public int nextY;
    /**
     * Last resting position, recorded through saveLastPosition() only for the unit whose team
     * equals GameScreen.myIndex.
     */
    public int lastPosX;
    public int lastPosY;
    /**
     * Last x sent with sendMove(), used to skip sending when a walk ended where it began.
     */
    public short lastShortX;
    public int[] itemSlots;
    public long maxHp;
    public long hp;
    public boolean smoking;

    static {
        // Defaults used when no saved settings exist; a stored record overrides the five display
        // options below.
        showHp = true;
        showAimLine = true;
        optionFlag = true;
        trajectoryLength = -1;
        labelInterval = 1;
        gunSprites = new Image[25];
        fallbackSprite = Particle.effectList;
        powerLimit = 30;
        secondPowerLimit = 30;
        try {
            // Reads the options in the same order saveSettings() writes them (three booleans, two
            // shorts); changing one side requires the same change on the other. Any read failure
            // keeps the defaults already set.
            byte[] config = GameUtil.loadRecord("V9Data");
            if (config != null) {
                java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(config);
                DataInputStream dis = new DataInputStream(bais);
                showHp = dis.readBoolean();
                showAimLine = dis.readBoolean();
                optionFlag = dis.readBoolean();
                trajectoryLength = dis.readShort();
                labelInterval = dis.readShort();
                dis.close();
                bais.close();
            }
        } catch (Exception e) {
        }
    }

    // ================= CONSTRUCTOR =================
    public Unit(int unitId, byte team, long x, long y, boolean local, int direction,
            byte weaponType, EquipSet weapon, long maxHp) {

        this.unitId = unitId;
        this.team = team;
        this.local = local;
        this.direction = direction;
        this.weaponType = weaponType;
        this.weaponSprite = weapon;

        // Initial aim is the weapon's limit angle for the facing: with a limit of 10, a unit
        // facing left starts at 170 and one facing right at 10 (negative limits become 0); weapon
        // types 11 and above start at 0.
        int angle;
        if (weaponType < 11) {
            if (direction != 2) {
                angle = 180 - angleLimits[weaponType];
            } else {
                angle = angleLimits[weaponType];
                if (angle < 0) {
                    angle = 0;
                }
            }
        } else {
            angle = 0;
        }
        this.angle = angle;
        // Even teams are flagged mirrored except on map type 5, where no unit is.
        mirrored = TankGame.mapType != 5 && team % 2 == 0;
        if (weapon != null) {
            this.bulletId = this.weaponSprite.items[0].id;
        }
        new StringBuffer("[co] ID BULLET = ").append(bulletId);

        // Frame width and height of the sheet differ per weapon type; types 16, 17, 19, 20 and 22
        // to 26 get no AnimatedSprite here, so sprite stays null for them.
        byte type = this.weaponType;
        if (type == 3) {
            sprite = new AnimatedSprite(gunSprites[type], 30, 32);
        } else if (type == 6) {
            sprite = new AnimatedSprite(gunSprites[type], 29, 24);
        } else if (type == 7) {
            sprite = new AnimatedSprite(gunSprites[type], 32, 32);
        } else if (type == 11) {
            sprite = new AnimatedSprite(gunSprites[type], 18, 19);
        } else if (type == 12) {
            sprite = new AnimatedSprite(gunSprites[type], 30, 28);
        } else if (type == 14) {
            sprite = new AnimatedSprite(gunSprites[type], 24, 30);
        } else if (type == 13) {
            sprite = new AnimatedSprite(gunSprites[type], 15, 15);
        } else if (type == 15) {
            sprite = new AnimatedSprite(gunSprites[type], 35, 40);
        } else if (type == 9) {
            sprite = new AnimatedSprite(gunSprites[type], 24, 24);
        } else if (type == 10) {
            sprite = new AnimatedSprite(gunSprites[type], 32, 32);
        } else if (type != 16) {
            if (type == 18) {
                sprite = new AnimatedSprite(gunSprites[type], 21, 20);
            } else if (type != 17 && type != 19) {
                if (type == 21) {
                    sprite = new AnimatedSprite(gunSprites[type], 12, 12);
                } else if (type != 20 && type != 22 && type != 23 && type != 24 && type != 25 && type != 26) {
                    sprite = new AnimatedSprite(gunSprites[type], 24, 24);
                }
            }
        }
        gravityActive = true;
        dropPending = false;
        canTrigger = true;
        // All start, next and last positions are seeded with the spawn point so update() sees no
        // pending walk and the first fall starts from here.
        int startPosX = (int) x;
        this.posX = startPosX;
        int startPosY = (int) y;
        this.posY = startPosY;
        startX = startPosX;
        startY = startPosY;
        nextX = startPosX;
        nextY = startPosY;
        lastPosX = startPosX;
        lastPosY = startPosY;
        lastShortX = (short) startPosX;
        currentItem = -1;
        itemSlots = new int[8];
        this.maxHp = maxHp;
        hp = maxHp;
        smoking = false;
    }

    // Draws the predicted trajectory for the current weapon or item.
    private void drawAim(Graphics g) {
        // Only weapon types 0 to 9 show a predicted arc, and only while showAimLine is on.
        if (weaponType <= 9 && showAimLine) {
            // The arc starts 20 pixels out along the aim angle from a point 12 pixels above the
            // unit's feet; sin/cos results are shifted right by 10 bits as fixed-point values.
            // Example, angle 90: start is (posX, posY - 32).
            int aimX = posX + (GameUtil.cos(angle) * 20 >> 10);
            int aimY = posY - 12 - (GameUtil.sin(angle) * 20 >> 10);
            // First-step velocity is powerLimit along the angle, with y negated because screen y
            // grows downward; at angle 90 and powerLimit 30 this is (0, -30).
            int dx = powerLimit * GameUtil.cos(angle) >> 10;
            int dy = -(powerLimit * GameUtil.sin(angle) >> 10);
            // An active item replaces the weapon's arc: each case passes its own share of the wind
            // (in percent), gravity per 100 and color; items not listed fall through to the weapon
            // arcs below.
            if (itemUsed) {
                switch (currentItem) {
                    case 1:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, 0, 0, 80, -65536);
                        return;
                    case 6:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 70 / 100, GameScreen.windY * 70 / 100, 90, 16711680);
                        return;
                    case 7:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 70 / 100, GameScreen.windY * 70 / 100, 80, 16711680);
                        return;
                    case 8:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, 0, 0, 80, 16711680);
                        return;
                    case 9:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 70 / 100, GameScreen.windY * 70 / 100, 70, 16776960);
                        return;
                    case 11:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, 0, 0, 100, 16711680);
                        return;
                    case 16:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 10 / 100, GameScreen.windY * 10 / 100, 50, 16711680);
                        return;
                    case 17:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 50 / 100, GameScreen.windY * 50 / 100, 120, 16776960);
                        return;
                    // Items 18 and 23 (and 25 after drawing its arc) show no further aim line.
                    case 18:
                        return;
                    case 19:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 30 / 100, GameScreen.windY * 30 / 100, 60, 16776960);
                        return;
                    case 20:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, 0, 0, -50, 16711680);
                        return;
                    case 21:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 20 / 100, GameScreen.windY * 20 / 100, 100, 16776960);
                        return;
                    case 22:
                        // Item 22 halves the initial vertical speed and uses a weak gravity of 20.
                        drawTrajectory(g, 0, aimX, aimY, dx, dy / 2, 0, 0, 20, 16776960);
                        return;
                    case 25:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 5 / 100, GameScreen.windY * 5 / 100, 60, 16776960);
                    case 23:
                        return;
                    case 26:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 10 / 100, GameScreen.windY * 10 / 100, 100, 16711680);
                        return;
                    case 28:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, 0, 0, 80, 16776960);
                        return;
                    case 29:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 6 / 100, GameScreen.windY * 6 / 100, 60, 16776960);
                        return;
                    case 30:
                        {
                            // Item 30 previews three arcs at angle - 5, angle and angle + 5.
                            int spreadWindX = GameScreen.windX * 70 / 100;
                            int spreadWindY = GameScreen.windY * 70 / 100;
                            int spreadAngle = angle - 5;
                            int n = 0;
                            while (n < 3) {
                                drawTrajectory(g, 0, posX + (GameUtil.cos(spreadAngle) * 20 >> 10),
                                        posY - 12 - (GameUtil.sin(spreadAngle) * 20 >> 10),
                                        powerLimit * GameUtil.cos(spreadAngle) >> 10,
                                        -(powerLimit * GameUtil.sin(spreadAngle) >> 10), spreadWindX, spreadWindY, 70, 16776960);
                                n++;
                                spreadAngle += 5;
                            }
                            return;
                        }
                    case 31:
                        drawTrajectory(g, 0, aimX, aimY, dx, dy, 0, 0, 120, 16776960);
                        return;
                    default:
                        break;
                }
            }
            // The weapon index is passed as the arc type, which turns on the special behaviours of
            // weapons 6, 7, 8 and 9 in drawTrajectory().
            switch (weaponType) {
                case 0:
                    drawTrajectory(g, 0, aimX, aimY, dx, dy, GameScreen.windX * 80 / 100, GameScreen.windY * 80 / 100, 100, 255);
                    break;
                case 1:
                    drawTrajectory(g, 1, aimX, aimY, dx, dy, GameScreen.windX * 50 / 100, GameScreen.windY * 50 / 100, 50, 255);
                    return;
                case 2:
                    {
                        int spreadWindX = GameScreen.windX * 80 / 100;
                        int spreadWindY = GameScreen.windY * 80 / 100;
                        // Weapon 2 previews three arcs 5 degrees apart, centred on the aim angle.
                        int spreadAngle = angle - 5;
                        int n = 0;
                        while (n < 3) {
                            drawTrajectory(g, 2, posX + (GameUtil.cos(spreadAngle) * 20 >> 10),
                                    posY - 12 - (GameUtil.sin(spreadAngle) * 20 >> 10),
                                    powerLimit * GameUtil.cos(spreadAngle) >> 10,
                                    -(powerLimit * GameUtil.sin(spreadAngle) >> 10), spreadWindX, spreadWindY, 60, 255);
                            n++;
                            spreadAngle += 5;
                        }
                        return;
                    }
                case 3:
                    {
                        int spreadWindX = GameScreen.windX * 40 / 100;
                        int spreadWindY = GameScreen.windY * 40 / 100;
                        // Weapon 3 previews four arcs at angle - 6, - 2, + 2 and + 6.
                        int spreadAngle = angle - 6;
                        int n = 0;
                        while (n < 4) {
                            drawTrajectory(g, 3, posX + (GameUtil.cos(spreadAngle) * 20 >> 10),
                                    posY - 12 - (GameUtil.sin(spreadAngle) * 20 >> 10),
                                    powerLimit * GameUtil.cos(spreadAngle) >> 10,
                                    -(powerLimit * GameUtil.sin(spreadAngle) >> 10), spreadWindX, spreadWindY, 90, 255);
                            n++;
                            spreadAngle += 4;
                        }
                        return;
                    }
                case 4:
                    drawTrajectory(g, 4, aimX, aimY, dx, dy, GameScreen.windX * 50 / 100, GameScreen.windY * 50 / 100, 80, 255);
                    return;
                case 5:
                    drawTrajectory(g, 5, aimX, aimY, dx, dy, GameScreen.windX * 30 / 100, GameScreen.windY * 30 / 100, 90, 255);
                    return;
                case 6:
                    drawTrajectory(g, 6, aimX, aimY, dx, dy, GameScreen.windX * 20 / 100, GameScreen.windY * 20 / 100, 50, 255);
                    return;
                case 7:
                    drawTrajectory(g, 7, aimX, aimY, dx, dy, GameScreen.windX * 10 / 100, GameScreen.windY * 10 / 100, 50, 255);
                    return;
                case 8:
                    drawTrajectory(g, 8, aimX, aimY, dx, dy, GameScreen.windX * 30 / 100, GameScreen.windY * 30 / 100, 100, 255);
                    return;
                case 9:
                    {
                        int spreadWindX = GameScreen.windX * 40 / 100;
                        int spreadWindY = GameScreen.windY * 40 / 100;
                        // Outside special shot mode weapon 9's preview uses powerLimit + 5 as its
                        // speed.
                        if (!GameScreen.specialShotMode) {
                            dx = (powerLimit + 5) * GameUtil.cos(angle) >> 10;
                            dy = -((powerLimit + 5) * GameUtil.sin(angle) >> 10);
                        }
                        drawTrajectory(g, 9, aimX, aimY, dx, dy, spreadWindX, spreadWindY, 70, 255);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the angle inside the weapon's range for the facing: facing left between 91 and 180 -
     * limit, facing right between limit and 89. The upper bound of 89 (or lower bound of 91) is
     * applied last, so it wins when the limit is out of range. Example facing right, limit 10: 5
     * becomes 10 and 95 becomes 89.
     */
    private void clampAngle() {
        int dir = direction;
        if (dir == 0) {
            int current = angle;
            short limit = angleLimits[weaponType];
            if (current > 180 - limit) {
                angle = 180 - limit;
            }
            if (angle < 91) {
                angle = 91;
            }
        }
        if (dir == 2) {
            int current = angle;
            short limit = angleLimits[weaponType];
            if (current < limit) {
                angle = limit;
            }
            if (angle > 89) {
                angle = 89;
            }
        }
    }

    /**
     * Items 20, 22 and 23 set their own angle rules; other cases fall back to clampAngle(). Item
     * 20 allows 180 to 225 facing left and -45 to 0 facing right; 22 pins 91 or 89 and resets
     * frame 3 when it moves the angle; 23 pins -269 or -89. Facing left with any item returns
     * after the left-hand rules, so the final clampAngle() runs only for facing right or no item.
     */
    private void clampItemAngle() {
        if (itemUsed) {
            if (direction == 0) {
                int item = currentItem;
                if (item == 20) {
                    if (angle > 225) {
                        angle = 225;
                    }
                    if (angle < 180) {
                        angle = 180;
                    }
                } else if (item == 22) {
                    if (angle != 91) {
                        angle = 91;
                        frame = 3;
                    }
                } else if (item == 23) {
                    angle = -269;
                } else {
                    clampAngle();
                }
            }
            if (direction != 2) {
                return;
            }
            int item = currentItem;
            if (item == 20) {
                if (angle > 0) {
                    angle = 0;
                }
                if (angle < -45) {
                    angle = -45;
                }
                return;
            }
            if (item == 22) {
                if (angle != 89) {
                    angle = 89;
                    frame = 3;
                }
                return;
            }
            if (item == 23) {
                angle = -89;
                return;
            }
        }
        clampAngle();
    }

    /**
     * Draws a unit body by type outside of a Unit instance, using a fixed per-type frame height:
     * 32 for types 3 and 7, 28 for 12, 30 for 14 (which also forces frame 0), 22 for 10 and 24
     * otherwise.
     */
    public static void drawBody(Graphics g, int type, int frame, int x, int y, int transform, EquipSet equip) {
        byte height = 32;
        byte defaultHeight = (byte) (type != 3 ? 24 : 32);
        if (type != 7) {
            height = defaultHeight;
        }
        if (type == 12) {
            height = 28;
        }
        if (type == 14) {
            height = 30;
            frame = 0;
        }
        if (type == 10) {
            height = 22;
        }
        // Types 13 and 15 bob by one pixel: the shared static frameCounter cycles 0 to 9 per call,
        // bobOffset goes to 1 at 5 and back to 0 at 0. Because the counter is static, every caller
        // advances the same cycle.
        if (type == 13) {
            if (++frameCounter == 10) {
                frameCounter = 0;
            }
            int counter = frameCounter;
            if (counter == 5) {
                bobOffset = 1;
            }
            if (counter == 0) {
                bobOffset = 0;
            }
            g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bobOffset, 33);
            g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
            g.drawRegion(gunTipImage, 0, 15, 15, 15, 0, x, y - 15 + bobOffset, 33);
        } else if (type == 15) {
            if (++frameCounter == 10) {
                frameCounter = 0;
            }
            int counter = frameCounter;
            if (counter == 5) {
                bobOffset = 1;
            }
            if (counter == 0) {
                bobOffset = 0;
            }
            g.drawImage(legImage, x, y, 33);
            shakeX = -20;
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bobOffset, 3);
            g.drawImage(bodyImage, x - 1, y - 10 + bobOffset, 33);
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x, y - 20 + bobOffset, 3);
        } else if (type == 16) {
            g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);
            // The flame under type 16 switches between two 11-pixel rows of its sheet depending on
            // the game tick modulo 3.
            if (GameCanvas.gameTick % 3 == 0) {
                g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
            } else {
                g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
            }
        } else if (type == 17) {
            // Type 17 lifts one pixel for 11 of every 20 calls (flashTick 0 to 10).
            if (++flashTick == 20) {
                flashTick = 0;
            }
            if (flashTick <= 10) {
                flashOffset = -1;
            } else {
                flashOffset = 0;
            }
            g.drawImage(Resources.extraBodyImage, x, flashOffset + y, 33);
        } else if (type == 22) {
            g.setColor(8026746);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
        } else if (type == 25) {
            g.drawRegion(maImage, 0, 0, 35, 32, 0, x, y, 33);
        } else if (type == 26) {
            g.drawRegion(ma2Image, 0, 0, 35, 32, 0, x, y, 33);
        } else if (equip != null) {
            equip.draw(g, transform, frame, x, y);
        } else {
            // Fallback picks row frame of the sheet, each row height pixels tall, anchored at the
            // bottom centre of (x, y).
            Image image = gunSprites[type];
            g.drawRegion(image, 0, frame * height, image.getWidth(), height, transform, x, y, 33);
        }
    }

    /**
     * Draws 2 * thickness + 1 parallel lines offset perpendicular to the segment; a zero-length
     * segment becomes a filled square of the same size. Thickness below 1 is treated as 1.
     */
    private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int thickness) {
        if (thickness < 1) {
            thickness = 1;
        }
        int dx = x2 - x1;
        int dy = y2 - y1;
        int max = Math.max(Math.abs(dx), Math.abs(dy));
        if (max == 0) {
            int size = thickness * 2 + 1;
            g.fillRect(x1 - thickness, y1 - thickness, size, size);
            return;
        }
        // Offsets are (dy, -dx) scaled by t / max. Example horizontal segment dx = 10, dy = 0,
        // thickness 1: t = -1, 0, 1 give y offsets 1, 0, -1, so three lines are drawn.
        for (int t = -thickness; t <= thickness; t++) {
            int offsetLineX = dy * t / max;
            int offsetLineY = -dx * t / max;
            g.drawLine(x1 + offsetLineX, y1 + offsetLineY, offsetLineX + x2, offsetLineY + y2);
        }
    }

    /**
     * Position and angle are truncated to short for the network message; the powers are kept in
     * lastPower and lastPower2 after sending.
     */
    private void sendShot(byte bullet, byte count) {
        if (GameScreen.specialShotMode) {
            Network.getInstance().sendSpecialShot(bullet, (short) posX, (short) posY, (short) angle, power, power2, count);
        } else {
            Network.getInstance().sendShot(bullet, (short) posX, (short) posY, (short) angle, power, power2, count);
        }
        lastPower = power;
        lastPower2 = power2;
    }

    /**
     * Simulates a shot step by step: each step draws one segment of (vx, vy), then adds wind and
     * gravity kept in hundredths of a pixel, applying only whole units and carrying the remainder.
     * Example, gravity 80: step 1 accumulates 80 with no change, step 2 reaches 160 so vy gains 1
     * and 60 carries, step 3 reaches 140 so vy gains 1 again.
     */
    private void drawTrajectory(Graphics g, int type, int x, int y, int vx, int vy, int windX, int windY, int gravity,
            int color) {
        g.setColor(color);
        // Horizontal heading from the initial vx only (zero counts as left); weapon 7's curve
        // relies on it after vx changes sign.
        int goingLeft;
        if (vx <= 0) {
            goingLeft = 1;
        } else {
            goingLeft = 0;
        }
        int curX = x;
        int curY = y;
        byte phase = -1;
        int step = 1;
        int accY = 0;
        int accGravity = 0;
        int accX = 0;
        while (true) {
            // The arc ends when trajectoryLength steps are drawn (if it is not negative), when it
            // is falling below the camera view, or when it leaves the map by more than 100 pixels
            // sideways.
            short maxSteps = trajectoryLength;
            if (maxSteps >= 0 && step >= maxSteps) {
                return;
            }
            int endX = curX + vx;
            int endY = curY + vy;
            drawThickLine(g, curX, curY, endX, endY, 1);
            // Weapons 6 and 8 label steps 2 to 31 with step - 1 every labelInterval steps; the
            // label equal to secondPowerLimit is drawn in a distinct color, then the arc color is
            // restored.
            if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % labelInterval == 0) {
                int label = step - 1;
                if (label == secondPowerLimit) {
                    g.setColor(5592343);
                } else {
                    g.setColor(16711680);
                }
                g.drawString(String.valueOf(label), curX, curY + 5, 65);
                g.setColor(color);
            }
            accX += windX;
            accY += windY;
            accGravity += gravity;
            if (Math.abs(accX) >= 100) {
                vx += accX / 100;
                accX %= 100;
            }
            if (Math.abs(accY) >= 100) {
                vy += accY / 100;
                accY %= 100;
            }
            if (Math.abs(accGravity) >= 100) {
                vy += accGravity / 100;
                accGravity %= 100;
            }
            // Only a descending arc is cut at the screen bottom, so a shot starting low can still
            // rise into view.
            if (vy > 0 && endY > Camera.y + GameCanvas.hieght) {
                return;
            }
            if (endX < -100 || endX > GameMap.width + 100) {
                break;
            }
            // Weapon 6 draws a plain branch straight down from the point reached at step
            // secondPowerLimit, with half the wind and gravity 30; the branch is type 0, so it
            // never branches again.
            if (type == 6) {
                if (step == secondPowerLimit) {
                    drawTrajectory(g, 0, endX, endY + 8, 0, 0, windX / 2, windY / 2, 30, 16776960);
                }
                g.setColor(color);
            } else if (type == 7) {
                // Weapon 7 curves back: phase stays -1 until vy turns positive, then the next step
                // shifts vx by 1 against the original heading, and every later step by 2.
                if (phase == 0) {
                    if (goingLeft != 0) {
                        vx++;
                    } else {
                        vx--;
                    }
                    phase++;
                } else if (phase > 0) {
                    if (goingLeft != 0) {
                        vx += 2;
                    } else {
                        vx -= 2;
                    }
                } else if (vy > 0) {
                    phase++;
                }
            } else if (type == 8) {
                // Weapon 8 splits at step secondPowerLimit into three type-0 arcs 15 degrees apart
                // at half speed (shift by 11 instead of 10) and stops drawing the main arc.
                if (step == secondPowerLimit) {
                    int splitAngle = angle + GameUtil.normalizeAngle(GameUtil.angleTo(posX - curX, posY - curY));
                    if (angle < 90) {
                        splitAngle = 180 - splitAngle;
                    }
                    splitAngle -= 15;
                    int n = 0;
                    while (n < 3) {
                        drawTrajectory(g, 0, curX + (GameUtil.cos(splitAngle) * 20 >> 10),
                                curY - 12 - (GameUtil.sin(splitAngle) * 20 >> 10),
                                Unit.powerLimit * GameUtil.cos(splitAngle) >> 11,
                                -(Unit.powerLimit * GameUtil.sin(splitAngle) >> 11), windX, windY, gravity, 16776960);
                        n++;
                        splitAngle += 15;
                    }
                    return;
                }
            } else if (type == 9 && phase < 0 && vy >= 0) {
                int bounceAngle = GameUtil.angleTo(endX - x, y - endY);
                int limit = Unit.powerLimit;
                vx = GameUtil.cos(bounceAngle) * limit >> 10;
                vy = GameUtil.sin(bounceAngle) * limit >> 10;
                if (limit <= 1) {
                    vx = GameUtil.cos(bounceAngle) * 2 >> 10;
                    vy = GameUtil.sin(bounceAngle) * 2 >> 10;
                }
                // The speed is doubled until |vx| reaches 15 (4 becomes 8, then 16); a zero vx is
                // skipped because doubling it would never end the loop.
                if (vx != 0) {
                    while (Math.abs(vx) < 15) {
                        vx += vx;
                        vy += vy;
                    }
                }
                g.setColor(-65536);
                windX = 0;
                windY = 0;
                gravity = 0;
                phase = 0;
                accY = 0;
                accGravity = 0;
                accX = 0;
            }
            step++;
            curX = endX;
            curY = endY;
        }
    }

    /**
     * Unpacks the named images from an image pack and stores them by weaponType slot or in the
     * named static fields; it must run before any Unit is constructed, since the constructor reads
     * gunSprites.
     */
    public static void loadImages(byte[] data) {
        ImagePack pack = new ImagePack(data);
        shadowImage = GameScreen.aimImage;
        gunSprites[0] = pack.getImage("yellowP.png");
        gunSprites[1] = pack.getImage("cuteGirl.png");
        gunSprites[2] = pack.getImage("greenP.png");
        gunSprites[3] = pack.getImage("conKhiP.png");
        gunSprites[4] = pack.getImage("rocketer.png");
        gunSprites[5] = pack.getImage("robot.png");
        gunSprites[6] = pack.getImage("ga.png");
        gunSprites[7] = pack.getImage("tazz.png");
        gunSprites[8] = pack.getImage("apache.png");
        gunSprites[9] = pack.getImage("cowg.png");
        gunSprites[10] = pack.getImage("magenta.png");
        gunSprites[11] = pack.getImage("bosssmall.png");
        gunSprites[12] = pack.getImage("bossbig.png");
        gunTipImage = pack.getImage("bug_gun.png");
        bugBodyImage = pack.getImage("bug_body.png");
        bugLegImage = pack.getImage("bug_leg.png");
        fireImage = pack.getImage("fire.png");
        armImage = pack.getImage("arm.png");
        legImage = pack.getImage("leg.png");
        bodyImage = pack.getImage("body.png");
        injuredBodyImage = pack.getImage("body_injured.png");
        gunSprites[14] = pack.getImage("bossrobot.png");
        ufoImage = pack.getImage("UFO.png");
        ufoFireImage = pack.getImage("UFOFire.png");
        cloudImage = pack.getImage("khicau.png");
        gunImage = pack.getImage("gun.png");
        bombImage = pack.getImage("bomb.png");
        fan1Image = pack.getImage("fan1.png");
        fan2Image = pack.getImage("fan2.png");
        gunBigImage = pack.getImage("gunbig.png");
        maImage = pack.getImage("ma.png");
        ma2Image = pack.getImage("ma2.png");
        backFanImage = pack.getImage("back_fan.png");
        frontFanImage = pack.getImage("front_fan.png");
        injuredImage = pack.getImage("injured.png");
        spiderImage = pack.getImage("spider.png");
        gunSprites[18] = pack.getImage("mainGun.png");
        gunSprites[21] = pack.getImage("eye.png");
        // Slots 13 and 15 reuse the bug gun and arm images loaded above.
        Image[] sprites = gunSprites;
        sprites[13] = gunTipImage;
        sprites[15] = armImage;
    }

    /**
     * Applies gravity to this unit; update() calls it only while gravityActive.
     */
    private void updateFall() {
        // Carried or inactive units normally stop falling; types 25 and 26 never fall and, when
        // dead, leave an Effect and become invisible, while other dead units keep falling.
        if (inactive || carried) {
            byte type = weaponType;
            if (type == 25 || type == 26) {
                gravityActive = false;
                falling = false;
                if (state == 5) {
                    new Effect(posX, posY, (byte) 1);
                    visible = false;
                }
                return;
            }
            if (state != 5) {
                gravityActive = false;
                falling = false;
                return;
            }
        }
        // More than 200 pixels below the map the unit is out of play: the fall ends, the own team
        // reports it once via sendFall() unless already dead, and special shot mode is left with a
        // flag message.
        if (posY > GameMap.height + 200) {
            dirty = false;
            if (falling) {
                landed = true;
                falling = false;
                if (state != 5 && GameScreen.myIndex == team && !fallReported) {
                    Network.getInstance().sendFall((short) posX, (short) posY);
                    fallReported = true;
                }
                gravityActive = false;
                if (GameScreen.specialShotMode) {
                    Network.getInstance().sendFlag((byte) 1);
                    GameScreen.specialShotMode = false;
                }
            }
            int y = nextY = posY;
            if (state != 1) {
                saveLastPosition(posX, y);
            }
        } else {
            // Speed grows by fallAccel each call and the unit drops up to steps + 1 pixels one
            // pixel at a time, stopping on the first solid pixel. Example with accel 1 from rest:
            // first call up to 2 pixels, the next up to 3.
            int steps = Math.abs(fallSpeed += fallAccel);
            if (steps < 1) {
                steps = 1;
            }
            for (int i = 0; i <= steps; i++) {
                GameScreen screen = GameScreen.instance;
                if (GameMap.isSolid(posX, posY)) {
                    fallSpeed = 0;
                    gravityActive = false;
                    if (falling) {
                        landed = true;
                        falling = false;
                        // specialLanding is set when the unit whose turn it is uses weapon type
                        // 15, whichever unit is landing.
                        if (Players.getCurrentUnit().weaponType == 15) {
                            this.specialLanding = true;
                        }
                    }
                    int y = nextY = posY;
                    if (state != 1) {
                        saveLastPosition(posX, y);
                    }
                    byte index = team;
                    // Landing of the own unit with item 23 active is passed to Players.onLanded(),
                    // unless it is walking, a replay is paused or canTrigger is off.
                    if (index == GameScreen.myIndex && state != 1 && !Replay.paused && canTrigger && currentItem == 23) {
                        Players.onLanded(index, (short) posX, (short) posY);
                    }
                    return;
                }
                posY++;
            }
        }
        // Zone triggers of kind 2 fire at most once per unit; this check is skipped on the call
        // where the unit lands.
        if (GameMap.hasTriggers && !this.triggeredZone && GameMap.checkTrigger(posX, posY, (byte) 2)) {
            this.triggeredZone = true;
        }
    }

    /**
     * Ends the turn for this unit and sends the shot: bulletType comes from the weapon, but most
     * items replace it with a fixed bullet and a count of 1. Item 1 sends bullet 5, item 2 keeps
     * the weapon bullet with shotCount doubled to 2, and items without a mapping send the weapon
     * bullet once.
     */
    private void fire() {
        myTurn = false;
        dirty = true;
        acted = true;
        shotCount = 1;
        needRedraw = true;
        new StringBuffer("[co] GUN= ").append(weaponType);
        byte bullet = bulletType = Weapons.bulletFor(weaponType);
        int item = currentItem;
        if (item != 1) {
            if (item != 2) {
                if (item == 11) {
                    sendShot((byte) 16, (byte) 1);
                    return;
                }
                switch (item) {
                    case 6:
                        sendShot((byte) 6, (byte) 1);
                        return;
                    case 7:
                        sendShot((byte) 7, (byte) 1);
                        return;
                    case 8:
                        sendShot((byte) 4, (byte) 1);
                        return;
                    case 9:
                        sendShot((byte) 8, (byte) 1);
                        return;
                    default:
                        switch (item) {
                            case 16:
                                sendShot((byte) 14, (byte) 1);
                                return;
                            case 17:
                                sendShot((byte) 13, (byte) 1);
                                return;
                            case 18:
                                sendShot((byte) 22, (byte) 1);
                                return;
                            case 19:
                                sendShot((byte) 26, (byte) 1);
                                return;
                            case 20:
                                sendShot((byte) 25, (byte) 1);
                                return;
                            case 21:
                                sendShot((byte) 23, (byte) 1);
                                return;
                            case 22:
                                sendShot((byte) 28, (byte) 1);
                                return;
                            case 23:
                                sendShot((byte) 30, (byte) 1);
                                return;
                            case 24:
                                sendShot((byte) 50, (byte) 1);
                                return;
                            case 25:
                                sendShot((byte) 51, (byte) 1);
                                return;
                            case 26:
                                sendShot((byte) 52, (byte) 1);
                                return;
                            case 27:
                                sendShot((byte) 53, (byte) 1);
                                return;
                            case 28:
                                sendShot((byte) 54, (byte) 1);
                                return;
                            case 29:
                                sendShot((byte) 55, (byte) 1);
                                return;
                            case 30:
                                sendShot((byte) 56, (byte) 1);
                                return;
                            case 31:
                                sendShot((byte) 57, (byte) 1);
                                return;
                            default:
                                break;
                        }
                        break;
                }
            } else {
                shotCount <<= 1;
            }
            sendShot(bullet, shotCount);
            return;
        }
        sendShot((byte) 5, (byte) 1);
    }

    /**
     * Marks the unit dead with 0 HP and the death frame, dropping stealth and fast movement.
     */
    private void die() {
        state = 5;
        hp = 0L;
        frame = 7;
        if (hidden) {
            hidden = false;
        }
        if (fastMove) {
            fastMove = false;
        }
        // Inactive units of types 21 and 17 return here without falling and without notifying
        // Sync.lock; other inactive units start falling.
        if (inactive) {
            byte type = weaponType;
            if (type == 21) {
                return;
            }
            if (type == 17) {
                return;
            }
            if (!gravityActive) {
                gravityActive = true;
            }
        }
        // Wakes a thread waiting on Sync.lock after the death.
        synchronized (Sync.lock) {
            Sync.lock.notify();
            return;
        }
    }

    /**
     * Turns the aim by angleSpeed, then speeds up: from 1 the step grows 1, 3, 5 up to 15 degrees.
     * Ignored while walking; the result is clamped and the frame recomputed.
     */
    private void rotateUp() {
        if (state != 1) {
            int current = angle;
            int speed = angleSpeed;
            angle = current + speed;
            if (speed < 15) {
                speed += 2;
                angleSpeed = speed;
            }
            clampItemAngle();
            updateFrame();
        }
    }

    /**
     * Mirror of rotateUp() that subtracts angleSpeed; clamping and frame selection follow the same
     * path.
     */
    private void rotateDown() {
        if (state != 1) {
            int current = angle;
            int speed = angleSpeed;
            angle = current - speed;
            if (speed < 15) {
                speed += 2;
                angleSpeed = speed;
            }
            clampItemAngle();
            updateFrame();
        }
    }

    /**
     * Writes the five display options in the order the static initializer reads them; write errors
     * are ignored.
     */
    public static void saveSettings() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(showHp);
            dos.writeBoolean(showAimLine);
            dos.writeBoolean(optionFlag);
            dos.writeShort(trajectoryLength);
            dos.writeShort(labelInterval);
            dos.flush();
            GameUtil.saveRecord(baos.toByteArray(), "V9Data");
            dos.close();
            baos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads held keys once per tick. Input is ignored while busy, while another input system is
     * open, for a dead unit, or unless the unit is non-local with myTurn set or special shot mode
     * is on.
     */
    public final void handleInput() {
        if (!busy && GameCanvas.inputSystem == null && (!local && myTurn || GameScreen.specialShotMode) && state != 5) {
            // Index 2 raises the aim (rotateUp facing right moves toward 89, rotateDown facing
            // left moves toward 91) and index 8 lowers it; angleSpeed returns to 1 when the
            // opposite key is not held either.
            if (!Controls.touchMode) {
                boolean[] keyReleased = GameCanvas.keyReleased;
                if (keyReleased[2] && !this.gravityActive) {
                    if (direction == 2) {
                        rotateUp();
                    } else {
                        rotateDown();
                    }
                } else if (!keyReleased[8]) {
                    angleSpeed = 1;
                }
            } else if (!GameCanvas.keyReleased[8]) {
                angleSpeed = 1;
            }
            if (!Controls.touchMode) {
                boolean[] keyReleased = GameCanvas.keyReleased;
                if (keyReleased[8] && !this.gravityActive) {
                    if (direction == 0) {
                        rotateUp();
                    } else {
                        rotateDown();
                    }
                } else if (!keyReleased[2]) {
                    angleSpeed = 1;
                }
            } else if (!GameCanvas.keyReleased[2]) {
                angleSpeed = 1;
            }
            // Index 4 walks left and 6 walks right, but only when neither the other direction nor
            // index 5 is held and the unit is not falling; in touch mode the touch flag is cleared
            // as it is consumed.
            if (!Controls.touchMode) {
                boolean[] keyReleased = GameCanvas.keyReleased;
                if (keyReleased[4] && !this.gravityActive && !keyReleased[6] && !keyReleased[5]) {
                    move(false);
                }
            } else if (GameCanvas.keyReleased[4] && !this.gravityActive) {
                Controls.leftPressed = false;
                move(false);
            }
            if (!Controls.touchMode) {
                boolean[] keyReleased = GameCanvas.keyReleased;
                if (keyReleased[6] && !this.gravityActive && !keyReleased[4] && !keyReleased[5]) {
                    move(true);
                }
            } else if (GameCanvas.keyReleased[6] && !this.gravityActive) {
                Controls.rightPressed = false;
                move(true);
            }
            boolean[] keyReleased = GameCanvas.keyReleased;
            boolean gravity;
            // Index 5 charges the shot. With powerLimit 30, holding it raises power each tick;
            // once power exceeds 1 the state becomes 3 and dualPower is decided, and reaching 30
            // fires automatically and sets busy.
            if (keyReleased[5] && !(gravity = this.gravityActive) && !keyReleased[4] && !keyReleased[6]) {
                // A pending tutorial action swallows this press instead of charging.
                if (Tutorial.pendingAction == 1) {
                    Tutorial.pendingAction = 0;
                    if (!gravity) {
                        this.gravityActive = true;
                    }
                    GameCanvas.keyReleased[5] = false;
                    return;
                }
                boolean[] inputKey = GameCanvas.inputKey;
                inputKey[12] = false;
                inputKey[13] = false;
                // Dual power goes to the bullet's dual flag when no item is in use, or when a
                // special item is active; other items give a single stage.
                if (state != 3 && power > 1) {
                    state = 3;
                    if (Weapons.isDual(bulletType = Weapons.bulletFor(weaponType)) && !itemUsed) {
                        dualPower = true;
                    } else if (itemSpecial) {
                        dualPower = Weapons.isDual(bulletType);
                    } else {
                        dualPower = false;
                    }
                    GameScreen.powerBar.reset();
                } else if (!dualPower) {
                    if (++power >= powerLimit) {
                        fire();
                        if (Weapons.isDual(bulletType)) {
                            dualPower = true;
                        }
                        Controls.clearButtons();
                        busy = true;
                    }
                } else if (!secondPhase) {
                    if (++power >= powerLimit) {
                        secondPhase = true;
                    }
                } else if (++power2 >= secondPowerLimit) {
                    fire();
                    secondPhase = false;
                    Controls.clearButtons();
                    busy = true;
                }
            } else if (!dualPower) {
                if (power > 1 && state == 3) {
                    state = 2;
                    fire();
                    Controls.clearButtons();
                } else {
                    power = 0;
                }
            } else if (state == 3) {
                if (!secondPhase) {
                    secondPhase = true;
                } else if (power2 > 1) {
                    state = 2;
                    fire();
                    secondPhase = false;
                    Controls.clearButtons();
                }
            } else {
                power = 0;
                power2 = 0;
            }
            // A walk ends when the key for the current facing is no longer held; the new position
            // is sent only if x differs from the last sent x.
            if (state == 1) {
                boolean[] keys = GameCanvas.keyReleased;
                if (!keys[4] && direction == 0 || !keys[6] && direction == 2) {
                    state = 0;
                    updateFrame();
                    if (lastShortX != posX) {
                        new StringBuffer("[co] INPUT x= ").append((short) posX).append(" y= ").append((short) posY);
                        Network.getInstance().sendMove((short) posX, (short) posY);
                    }
                    lastShortX = (short) posX;
                }
            }
        }
    }

    /**
     * Starts a floating coin text that paint() raises from 35 to 200 pixels above the unit;
     * positives get a plus sign, e.g. 5 gives " +5" and -5 gives " -5".
     */
    public final void addBonus(int amount) {
        showBonus = true;
        bonusTextOffset = 35;
        if (amount >= 0) {
            bonusText = " +" + amount;
        } else {
            bonusText = " " + amount;
        }
        GameScreen.highlight.show(posX, posY);
        GameScreen.refreshHud();
    }

    /**
     * Throws four particles from 12 pixels above the feet, two leftward and two rightward, all
     * with upward speed between -8 and -4, and forces a canvas refresh.
     */
    public final void explodeEffect() {
        GameScreen.particles.add(posX, posY - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameScreen.particles.add(posX, posY - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameScreen.particles.add(posX, posY - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameScreen.particles.add(posX, posY - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameCanvas.refreshTimer = 0;
        GameCanvas.needRefresh = true;
    }

    /**
     * Enters the hurt state for 25 update() ticks with the given facing; ignored if already hurt
     * or dead. update() then calls die() if HP is 0 or less.
     */
    public final void hurt(int dir) {
        byte current = state;
        if (current != 8 && current != 5) {
            state = 8;
            frameTick = 0;
            frame = 6;
            hurtDirection = dir;
        }
    }

    // Picks the facing direction and the aim frame from the current angle.
    public final void updateFrame() {
        int current = angle;
        // Angles in (90, 255) face left: 166 to 195 give frame 1, 116 to 165 frame 2, 91 to 115
        // frame 3, above 195 frame 0. All others face right: above 65 frame 3, 16 to 65 frame 2,
        // -14 to 15 frame 1, lower frame 0. Example, 100 faces left with frame 3.
        if (current < 255 && current > 90) {
            direction = 0;
            if (current <= 195) {
                if (current > 165) {
                    frame = 1;
                    return;
                }
                if (current > 115) {
                    frame = 2;
                    return;
                }
                frame = 3;
                return;
            }
        } else {
            direction = 2;
            if (current > 65) {
                frame = 3;
                return;
            }
            if (current > 15) {
                frame = 2;
                return;
            }
            if (current > -15) {
                frame = 1;
                return;
            }
        }
        frame = 0;
    }

    /**
     * Starts the victory loop; update() alternates frames 8 and 9 every 5 ticks.
     */
    public final void celebrate() {
        frame = 8;
        state = 7;
    }

    public void update() {
        // Energy regenerates by 2 per tick, capped at energyMax, whenever the current turn is the
        // viewing player's index.
        if (Players.currentTurn == GameScreen.myIndex) {
            byte current = this.energy;
            byte max = this.energyMax;
            if (current < max) {
                this.energy = (byte) (current + 2);
            }
            if (this.energy > max) {
                this.energy = max;
            }
        }
        byte st = state;
        if (st != 5) {
            if (st != 7) {
                // The hurt state ends after 25 ticks, either in death or back to idle with the
                // frame recomputed from the angle.
                if (st == 8 && ++frameTick > 25) {
                    if (hp <= 0L) {
                        die();
                    } else {
                        state = 0;
                        updateFrame();
                        frameTick = 0;
                    }
                }
            } else if (++frameTick > 4) {
                // Celebrate frames advance every 5 ticks and wrap from 10 back to 8.
                if (++frame == 10) {
                    frame = 8;
                }
                frameTick = 0;
            }
        } else {
            // Dead units other than types 23 to 26 emit a smoke burst every 101 ticks: 100
            // countdown ticks, then the burst and reload.
            byte type = weaponType;
            if (type != 23 && type != 24 && type != 25 && type != 26) {
                int timer = this.smokeTimer;
                if (timer <= 0) {
                    GameScreen.particles.addBurst(this.posX, this.posY - 8, (byte) 5);
                    this.smokeTimer = 100;
                } else {
                    this.smokeTimer = timer - 1;
                }
            }
        }
        // Offset of the aim marker that paint() draws for the own unit, powerLimit pixels along
        // the angle.
        aimDx = powerLimit * GameUtil.cos(angle) >> 10;
        aimDy = powerLimit * GameUtil.sin(angle) >> 10;
        // A local unit on the ground walks one move() step per tick toward nextX; once x matches,
        // an idle unit snaps straight to nextY.
        if (local && !inactive && !locked && !gravityActive) {
            int goalX = this.nextX;
            int x = this.posX;
            if (goalX < x) {
                new StringBuffer("[co] x= ").append(this.posX).append(" nextx= ").append(this.nextX);
                move(false);
            } else if (goalX > x) {
                new StringBuffer("[co] x= ").append(this.posX).append(" nextx= ").append(this.nextX);
                move(true);
            }
            if (this.nextX == this.posX) {
                int goalY = this.nextY;
                if (goalY != this.posY && state == 0) {
                    this.posY = goalY;
                }
            }
        }
        // A pending drop starts the fall on the next tick that is not paused by a replay.
        if (dropPending && !Replay.paused) {
            if (!gravityActive) {
                gravityActive = true;
            }
            dropPending = false;
            falling = true;
        }
        if (gravityActive) {
            updateFall();
        }
        // Without an item, weapon types up to 9 get only the weapon-limit side of the clamp here;
        // the 91/89 bounds are applied by clampAngle() when rotating.
        if (!itemUsed) {
            byte type = weaponType;
            if (type <= 9 && type != 15 && type != 17) {
                int dir = direction;
                if (dir == 0) {
                    int current = angle;
                    short limit = angleLimits[type];
                    if (current > 180 - limit) {
                        angle = 180 - limit;
                    }
                }
                if (dir == 2) {
                    int current = angle;
                    short limit = angleLimits[type];
                    if (current < limit) {
                        angle = limit;
                    }
                }
            }
        }
        // Burning lasts 20 ticks and spawns a flame Effect near the body on every even game tick.
        if (burning) {
            if (++burnTick == 20) {
                burnTick = 0;
                burning = false;
                GameCanvas.needRefresh = true;
            }
            if (GameCanvas.gameTick % 2 == 0) {
                int x;
                int y;
                new Effect(GameUtil.randomRange((x = this.posX) - 10, x + 10), GameUtil.randomRange((y = this.posY) - 20, y + 2), (byte) 10);
            }
        }
        // Reaching destX/destY while walking ends the scripted move and notifies Sync.lock.
        if (state == 1 && this.posX == destX && this.posY == destY && movingToDest) {
            movingToDest = false;
            new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(this.posX).append("y = ").append(this.posY);
            synchronized (Sync.lock) {
                Sync.lock.notify();
            }
        }
        // If the destination is not reached within 200 ticks the unit is placed there and the
        // waiter is notified.
        if (movingToDest && ++moveWaitTicks == 200) {
            this.posX = destX;
            this.posY = destY;
            moveWaitTicks = 0;
            movingToDest = false;
            synchronized (Sync.lock) {
                Sync.lock.notify();
                return;
            }
        }
    }

    /**
     * Starts a lift: updateLift() first moves the unit down to the carrier, then back up to the
     * height recorded here.
     */
    public final void startLift(byte carrierIndex) {
        carried = true;
        this.carrierIndex = carrierIndex;
        descending = true;
        startX = posX;
        startY = posY;
    }

    /**
     * Replays a shot received for this unit: snaps it to the shot position, faces it toward the
     * first path point (except bullet 36), hands the paths to shotManager and sets state 4. Only
     * the own team's unit drops myTurn, and only while a game is playing.
     */
    public final void startShot(byte shooterIndex, byte unitIndex, short x, short y, byte bullet, short[][] pathX,
            short[][] pathY, byte bullets, byte shotFlags, short angle, short[][] extraX, short[][] extraY, int offsetX,
            int offsetY) {
        acted = true;
        dirty = true;
        arrived = false;
        if (Players.isPlaying() && team == GameScreen.myIndex) {
            myTurn = false;
        }
        this.lastShortX = x;
        nextX = x;
        posX = x;
        this.nextY = y;
        posY = y;
        Unit.offsetX = offsetX;
        Unit.offsetY = offsetY;
        new StringBuffer("[co] ASDASDASD=").append(pathX.length);
        saveLastPosition(x, y);
        if (bullet != 36) {
            if (pathX[0][0] > x) {
                direction = 2;
            } else {
                direction = 0;
            }
        }
        this.bulletType = bullet;
        this.angle = angle;
        updateFrame();
        // The stored bulletId from the equipment is passed along with the paths.
        GameScreen.shotManager.start(shooterIndex, unitIndex, bullet, pathX, pathY, bullets, shotFlags, extraX, extraY, bulletId);
        state = 4;
        if (bullet == 35) {
            specialMove = true;
        }
        // Bullet 43 keeps the paths and sends the unit to 100 pixels past the right map edge at
        // the first path's y.
        if (bullet == 43) {
            this.pathX = pathX;
            this.pathY = pathY;
            Players.moveTo(unitIndex, (short) (GameMap.width + 100), pathY[0][0]);
        }
        if (bullet == 44) {
            short[] firstPath = pathX[0];
            Boss.pathEndX = firstPath[firstPath.length - 1];
        }
        // Bullet 47 maps the quadrant of the stored path point [2][3] to moveMode 0 to 3; it reads
        // the fields saved by an earlier bullet-43 shot, and any exception leaves moveMode
        // unchanged.
        if (bullet == 47) {
            try {
                int quadrant = Particle.getQuadrant(posX, posY, this.pathX[2][3], this.pathY[2][3]);
                if (quadrant != 0) {
                    if (quadrant != 1) {
                        if (quadrant == 2) {
                            moveMode = 2;
                            return;
                        }
                        if (quadrant == 3) {
                            moveMode = 3;
                            return;
                        }
                    } else {
                        moveMode = 1;
                    }
                    return;
                }
                moveMode = 0;
            } catch (Exception e) {
            }
        }
    }

    public final void applyEffect(int value) {
        effectActive = true;
        effectValue = value;
    }

    /**
     * Starts a flight toward (x, y) from the current position, which flyStep() returns to after
     * wrapping past the map edge; moveMode and direction follow the horizontal side of the target.
     */
    public final void flyTo(int x, int y) {
        flying = true;
        targetX = x;
        targetY = y;
        int currentX = originX = posX;
        originY = posY;
        if (x > currentX) {
            moveMode = 1;
            direction = 2;
        } else {
            moveMode = 0;
            direction = 0;
        }
    }

    /**
     * Works in two calls. With apply false it sends the item request once, since itemUsed blocks
     * repeats, and empties the slot except on map type 7. With apply true it applies the effect:
     * sets itemSpecial, stealth, fast movement or a preset angle, shows icons, stores currentItem
     * and clears any charge.
     */
    public final void useItem(int item, boolean apply, int slot) {
        if (!apply) {
            if (!itemUsed) {
                Network.getInstance().sendItem((byte) item);
                if (TankGame.mapType != 7) {
                    itemSlots[slot] = -1;
                }
                itemUsed = true;
                return;
            }
        } else {
            // Item 100 shows a special icon without touching item flags and is not taken from the
            // inventory.
            if (item != 100) {
                switch (item) {
                    case 0:
                    case 2:
                    case 32:
                    case 33:
                        itemSpecial = true;
                        new Effect(posX, posY - 12, (byte) 5, team, (byte) item);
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
                        itemSpecial = false;
                        new Effect(posX, posY - 12, (byte) 5, team, (byte) item);
                        break;
                    case 3:
                        {
                            itemSpecial = true;
                            fastMove = true;
                            byte icon = (byte) item;
                            new Effect(posX, posY - 12, (byte) 5, team, icon);
                            if (!hidden) {
                                new Effect(posX, posY, (byte) 4, team, icon);
                            }
                            break;
                        }
                    case 4:
                    case 34:
                        {
                            itemSpecial = true;
                            hidden = true;
                            byte icon = (byte) item;
                            new Effect(posX, posY - 12, (byte) 5, team, icon);
                            new Effect(posX, posY, (byte) 4, team, icon);
                            break;
                        }
                    case 5:
                    case 10:
                        itemSpecial = true;
                        new Effect(posX, posY - 12, (byte) 5, team, (byte) item);
                        break;
                    case 20:
                        {
                            int dir = direction;
                            if (dir == 2) {
                                angle = 0;
                            }
                            if (dir == 0) {
                                angle = 180;
                            }
                            itemSpecial = false;
                            new Effect(posX, posY - 12, (byte) 5, team, (byte) item);
                            break;
                        }
                    case 22:
                        angle = 89;
                        itemSpecial = false;
                        new Effect(posX, posY - 12, (byte) 5, team, (byte) item);
                        break;
                    case 23:
                        angle = -89;
                        itemSpecial = false;
                        new Effect(posX, posY - 12, (byte) 5, team, (byte) item);
                        break;
                    case 35:
                        {
                            itemSpecial = true;
                            byte icon = (byte) item;
                            new Effect(posX, posY - 12, (byte) 5, team, icon);
                            new Effect(posX, posY, (byte) 4, team, icon);
                            break;
                        }
                    default:
                        break;
                }
            } else {
                new Effect(posX, posY - 12, (byte) 5, team, (byte) 38);
            }
            currentItem = item;
            new StringBuffer("[co] ITEM USE= ").append(currentItem);
            state = 0;
            if (!hidden) {
                new Effect(posX, posY - 12, (byte) 3, team, (byte) item);
            }
            // Only the own team's inventory count drops, so remote players' items are not counted
            // here.
            if (team == GameScreen.myIndex && item != 100) {
                Inventory.getItem(item).count--;
            }
            power = 0;
            power2 = 0;
            if (currentItem != 100 && secondPhase) {
                secondPhase = false;
            }
        }
    }

    /**
     * Shows the HP change as "- N" or "+ N" rising from 25 to 50 pixels above the unit; e.g. 80 to
     * 65 shows "- 15". HP of 0 or less calls die(), and only losses refresh the HUD.
     */
    public final void setHp(long newHp, byte bar) {
        int lost = 1;
        showHpChange = true;
        hpBar = bar;
        if (newHp < hp) {
            hpChangeText = "- " + (hp - newHp);
            GameScreen.highlight.show(posX, posY);
        } else {
            hpChangeText = "+ " + (newHp - hp);
            lost = 0;
        }
        hpChangeOffset = 25;
        hp = newHp;
        if (newHp <= 0L) {
            die();
        }
        if (lost != 0) {
            GameScreen.refreshHud();
        }
    }

    /**
     * Paints the unit when visible. Units with posX between Camera.x - 75 and Camera.x + width +
     * 75 get the body, bars, name and floating texts; those outside that range instead get an edge
     * marker if they are enemies of the current unit. The stun image and aim line are drawn in
     * both cases.
     */
    public void paint(Graphics g) {
        if (visible) {
            byte index = team;
            GameScreen screen = GameScreen.instance;
            int x = this.posX;
            int camX = Camera.x;
            draw: {
                if (x > camX - 75) {
                    x -= 75;
                    if (x < camX + GameCanvas.wdith) {
                        byte mapType = TankGame.mapType;
                        if (mapType == 7 && (mapType != 7 || state == 5 || hp == 0L)) {
                            break draw;
                        }
                        body: {
                            // With no overlay text, a hidden unit of another team whose side flag
                            // differs from the viewer's skips body, bar and name, but floating
                            // texts still appear.
                            if (GameScreen.overlayText.equals("") && hidden) {
                                byte own = team;
                                byte myIndex = GameScreen.myIndex;
                                if (own != myIndex && mirrored != Players.units[myIndex].mirrored) {
                                    break body;
                                }
                            }
                            // Units with full energy get a four-frame aura that advances every
                            // second paint.
                            if (state != 5 && weaponType < 11 && energyFull) {
                                if (++auraTick == 2) {
                                    auraTick = 0;
                                    if (++auraFrame > 3) {
                                        auraFrame = 0;
                                    }
                                }
                                g.drawRegion(fallbackSprite, 0, auraFrame * 47, 41, 47, 0, this.posX, this.posY, 33);
                            }
                            int dir = direction;
                            byte st = state;
                            // While hurt the sprite faces hurtDirection instead of the current
                            // facing.
                            int drawDir = st == 8 ? hurtDirection : dir;
                            byte type = weaponType;
                            int defaultOffset = 33;
                            if (type != 15 && type != 16 && type != 17 && type != 19 && type != 21 && type != 22
                                    && type != 23 && type != 24) {
                                byte currentMapType = TankGame.mapType;
                                if (currentMapType != 7 || currentMapType == 7 && st != 5 && hp != 0L) {
                                    EquipSet equip = this.weaponSprite;
                                    if (equip != null) {
                                        equip.draw(g, drawDir, frame, this.posX, this.posY);
                                    } else {
                                        sprite.draw(frame, this.posX, this.posY, drawDir, 33, g);
                                    }
                                    Image icon = this.nameIcon;
                                    if (icon != null && GameScreen.showIcons) {
                                        g.drawImage(icon, this.posX - ((mirrored ? Fonts.teamFontA : Fonts.teamFontB).getWidth(name) >> 1) - 5, this.posY - 43, 33);
                                    }
                                }
                                if (flashActive && ++blinkTick == 10) {
                                    blinkTick = 0;
                                    flashActive = false;
                                }
                                if (smoking && GameCanvas.gameTick % 5 == 0) {
                                    int smokeX;
                                    int smokeY;
                                    new Effect(GameUtil.randomRange((smokeX = this.posX) - 10, smokeX + 10), GameUtil.randomRange((smokeY = this.posY) - 20, smokeY + 2), (byte) 10);
                                }
                                if (GameScreen.shotManager.state == 0 && team == GameScreen.myIndex && GameCanvas.gameTick % 2 == 0 && ++turnTick == 2) {
                                    turnTick = 0;
                                }
                            }
                            if (GameScreen.overlayText.equals("")) {
                                byte barType = weaponType;
                                // The HP bar sits 40 pixels above the feet (46 for type 10): a
                                // 25-pixel frame with a fill hpBar wide, one color above 16,
                                // another above 8, a third below. Example, posY 200: bar top at
                                // 159.
                                if (barType != 15 && state != 5 && hp > 0L) {
                                    byte barOffset = (byte) (barType == 10 ? 46 : 40);
                                    g.setColor(16777215);
                                    g.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                                    int bar = hpBar;
                                    if (bar > 16) {
                                        g.setColor(65280);
                                    } else if (bar > 8) {
                                        g.setColor(16744512);
                                    } else {
                                        g.setColor(16711680);
                                    }
                                    if (hpBar > 25) {
                                        hpBar = 25;
                                    }
                                    g.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, hpBar, 4);
                                    g.setColor(0);
                                    g.drawRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                                    if (showHp) {
                                        Fonts.smallFont.drawString(g, "HP: " + hp + "/" + maxHp, this.posX, this.posY + 5 - barOffset - 29, 2);
                                    }
                                }
                            }
                            // The name blinks (shown when gameTick % 10 is 6 to 9) on its team's
                            // turn and is steady otherwise; Boss units skip name and rank.
                            if (GameScreen.overlayText.equals("") && !(this instanceof Boss)) {
                                if (Players.currentTurn == team) {
                                    if (GameCanvas.gameTick % 10 > 5) {
                                        (mirrored ? Fonts.teamFontA : Fonts.teamFontB).drawString(g, name, this.posX, this.posY - 50, 2);
                                    }
                                } else {
                                    (mirrored ? Fonts.teamFontA : Fonts.teamFontB).drawString(g, name, this.posX, this.posY - 50, 2);
                                }
                                byte rankOffset = (byte) (weaponType == 10 ? 41 : defaultOffset);
                                TankGame.drawRank(g, rank, this.posX, this.posY - rankOffset, 3);
                            }
                        }
                        drawHpChange(g);
                        if (showExpText) {
                            g.setColor(16711680);
                            Fonts.bonusFont.drawString(g, expText, this.posX, this.posY - expTextOffset, 3);
                            if (++expTextOffset > 200) {
                                showExpText = false;
                                expText = "";
                            }
                        }
                        if (this.showBonus) {
                            Fonts.bonusFont.drawString(g, bonusText, this.posX, this.posY - bonusTextOffset, 3);
                            g.drawImage(Controls.coinIcon, this.posX + 20, this.posY - bonusTextOffset + 10, 3);
                            if (++bonusTextOffset > 200) {
                                this.showBonus = false;
                                bonusText = "";
                            }
                        }
                        // The aim marker is shown only for the viewing player's own unit, not
                        // while hurt.
                        if (Players.isPlaying() && GameScreen.myIndex == team && state != 8 && !(this instanceof Boss)) {
                            g.drawImage(shadowImage, this.posX + aimDx, this.posY - aimDy - 11, 3);
                        }
                        g.setColor(0);
                        break draw;
                    }
                }
                // Off-screen enemy: draw a blinking marker at the screen edge.
                if (index != Players.currentTurn && Players.getCurrentUnit() != null && Players.getCurrentUnit().mirrored != mirrored) {
                    int markX = this.posX;
                    int markY = this.posY - 12;
                    int left = Camera.x;
                    // Enemies whose marker point is inside the screen, inset 5 and 10 pixels
                    // horizontally and 20 and 30 vertically, get no marker.
                    if (markX > left + 5 && markX < left + GameCanvas.wdith - 10) {
                        int top = Camera.y;
                        if (markY > top + 20 && markY < top + GameCanvas.hieght - 30) {
                            break draw;
                        }
                    }
                    // Otherwise the point is clamped to that inset rectangle and drawn as a 2x2
                    // dot with a box that blinks with the game tick.
                    int edgeLeft = Camera.x;
                    if (markX < edgeLeft + 5) {
                        markX = edgeLeft + 5;
                    } else if (markX > edgeLeft + GameCanvas.wdith - 10) {
                        markX = Camera.x + GameCanvas.wdith - 10;
                    }
                    int edgeTop = Camera.y;
                    if (markY < edgeTop + 20) {
                        markY = edgeTop + 20;
                    } else if (markY > edgeTop + GameCanvas.hieght - 30) {
                        markY = Camera.y + GameCanvas.hieght - 30;
                    }
                    g.setColor(16711680);
                    g.fillRect(markX, markY, 2, 2);
                    if (GameCanvas.gameTick % 10 > 5) {
                        g.drawRect(markX - 2, markY - 2, 5, 5);
                    }
                }
            }
            if (frozen) {
                g.drawImage(Effect.stunImage, this.posX, this.posY - 12, 3);
            }
            if (Players.isPlaying() && Players.currentTurn == team) {
                drawAim(g);
            }
        }
    }

    /**
     * Takes one walking step. Starting from idle, after-shot or hurt enters state 1; turning
     * mirrors the angle unless charging, e.g. 30 facing right becomes 150 facing left.
     */
    public final void move(boolean right) {
        byte st = state;
        int climb = 4;
        if (st == 0 || st == 2 || st == 8) {
            state = 1;
            frame = 4;
        }
        byte current = state;
        if (current != 3) {
            if (right) {
                if (direction != 2) {
                    angle = 180 - angle;
                }
                direction = 2;
            } else {
                if (direction != 0) {
                    angle = 180 - angle;
                }
                direction = 0;
            }
        }
        // Steps happen only in state 1 and when not frozen; a step also sets falling so the next
        // landing is reported.
        if (!frozen && current == 1) {
            if (!falling) {
                falling = true;
            }
            if (GameMap.hasTriggers && GameScreen.pendingEvents.size() == 0) {
                GameMap.checkTrigger(posX, this.posY, (byte) 0);
            }
            byte speed = this.moveSpeed;
            if (fastMove) {
                speed = 2;
            }
            // Remote units stop after 61 steps per walk; blocked steps are not counted.
            if (!this.local) {
                int steps = stepsTaken;
                if (steps > 60) {
                    return;
                }
                stepsTaken = steps + 1;
            }
            // Walking frames alternate 4 and 5 every third step.
            if (++frameTick > 2) {
                if (++frame == 6) {
                    frame = 4;
                }
                frameTick = 0;
            }
            if (right) {
                posX += speed;
            } else {
                posX -= speed;
            }
            if (!gravityActive) {
                gravityActive = true;
            }
            GameScreen screen = GameScreen.instance;
            // Solid ground 5 pixels above the feet blocks the step and undoes it; a local unit
            // already at nextX then snaps to nextY.
            if (GameMap.isSolid(posX, this.posY - 5)) {
                boolean isLocal = this.local;
                if (!isLocal) {
                    stepsTaken--;
                }
                if (right) {
                    posX -= speed;
                } else {
                    posX += speed;
                }
                gravityActive = false;
                if (isLocal && posX == nextX) {
                    int y = this.posY;
                    int goalY = this.nextY;
                    if (y != goalY) {
                        this.posY = goalY;
                        return;
                    }
                }
            } else {
                // Otherwise the unit climbs: the highest solid point from 4 pixels above down to
                // the feet sets the new height, e.g. a 3-pixel ledge lifts it by 3. With none
                // found gravity stays on and updateFall() drops it.
                for (; climb >= 0; climb--) {
                    GameScreen currentScreen = GameScreen.instance;
                    if (GameMap.isSolid(posX, this.posY - climb)) {
                        this.nextY = this.posY -= climb;
                        gravityActive = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * energyFull holds exactly when the maximum is 100.
     */
    public final void setEnergyMax(byte energyMax) {
        this.energyMax = energyMax;
        if (energyMax == 100) {
            energyFull = true;
        }
        if (energyMax != 100) {
            energyFull = false;
        }
    }

    /**
     * Moves a flying unit toward targetX/targetY by speed pixels along the heading, and only while
     * gravity is off. At or past the right map edge it wraps to x = -100 and targets its origin
     * again.
     */
    public final void flyStep(int speed) {
        if (this.posX >= GameMap.width) {
            this.posX = -100;
            targetX = originX;
            targetY = originY;
            Boss.loopCount = 0;
        }
        int heading = GameUtil.angleTo(targetX - this.posX, this.posY - targetY);
        int dx = GameUtil.cos(heading) * speed >> 10;
        int dy = -(GameUtil.sin(heading) * speed >> 10);
        Velocity velocity = new Velocity(dx, dy);
        int moveX = stepX = velocity.x;
        int moveY = stepY = velocity.y;
        if (!gravityActive) {
            this.posX += moveX;
            this.posY += moveY;
        }
        int x = this.posX;
        int goalX = targetX;
        int half = speed / 2;
        // Arrival is a window of half the speed around the target (goal - half inclusive to goal +
        // half exclusive); e.g. speed 10 accepts x from goal - 5 to goal + 4.
        if (x < goalX + half && x >= goalX - half) {
            int y = this.posY;
            int goalY = targetY;
            if (y < goalY + half && y >= goalY - half) {
                this.posX = goalX;
                this.posY = goalY;
                groundY = goalY;
                // After snapping to the target, groundY scans down to the first solid pixel or the
                // map height.
                while (true) {
                    int probeY = groundY;
                    if (probeY >= GameMap.height) {
                        break;
                    }
                    GameScreen screen = GameScreen.instance;
                    if (GameMap.isSolid(this.posX, probeY)) {
                        break;
                    }
                    groundY++;
                }
                bulletType = -1;
                arrived = true;
                flying = false;
                GameCanvas.needRefresh = true;
                return;
            }
        }
    }

    /**
     * Faces right when x is greater than fromX, otherwise left, including when they are equal.
     */
    public final void face(int x, int fromX) {
        if (x > fromX) {
            direction = 2;
        } else {
            direction = 0;
        }
    }

    /**
     * Draws the HP change text rising one pixel per paint until its offset passes 50, then clears
     * it.
     */
    protected final void drawHpChange(Graphics g) {
        if (showHpChange) {
            g.setColor(16711680);
            Fonts.damageFont.drawString(g, hpChangeText, posX, posY - hpChangeOffset, 3);
            if (++hpChangeOffset > 50) {
                showHpChange = false;
                hpChangeText = "";
            }
        }
    }

    // Moves down to the carrier, then rises with it back to the start height.
    public final void updateLift() {
        if (carried) {
            gravityActive = false;
            moveMode = 3;
            // Descends 6 pixels per tick until within 24 pixels above the carrier, then snaps
            // there and switches to rising.
            if (descending) {
                int y = this.posY += 6;
                int carrierY = Players.units[carrierIndex].posY;
                if (y >= carrierY - 24) {
                    carrierY -= 24;
                    this.posY = carrierY;
                    descending = false;
                    ascending = true;
                }
            }
            // Rises 6 pixels per tick with the carrier held 24 pixels below; at startY both stop
            // and the lift ends. Example: from 300 to startY 270 takes 5 ticks.
            if (ascending) {
                int y = this.posY;
                this.posY = y - 6;
                Unit carrier = Players.units[carrierIndex];
                carrier.posY = y + 18;
                int newY = this.posY;
                carrier.nextY = newY + 24;
                int goalY = startY;
                if (newY <= goalY) {
                    this.posY = goalY;
                    nextY = goalY;
                    ascending = false;
                    carried = false;
                    GameCanvas.needRefresh = true;
                }
            }
        }
    }

    /**
     * Starts an experience text that rises from 30 to 200 pixels above the unit; positives get a
     * plus sign.
     */
    public final void addExp(int amount) {
        showExpText = true;
        expTextOffset = 30;
        if (amount >= 0) {
            expText = "exp: +" + amount;
        } else {
            expText = "exp: " + amount;
        }
        GameScreen.highlight.show(posX, posY);
        GameScreen.refreshHud();
    }

    /**
     * Records the resting position only for the unit whose team equals GameScreen.myIndex; other
     * units keep their spawn values.
     */
    public final void saveLastPosition(int x, int y) {
        if (team == GameScreen.myIndex) {
            this.lastPosX = x;
            this.lastPosY = y;
        }
    }
}
