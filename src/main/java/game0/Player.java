/*
 * Keeps the state of one combatant on the map: position, aim angle, facing, health, a numeric
 * state code and charge counters. update advances that state once per tick, and render draws the
 * sprite, health bar, name, popups, crosshair and a predicted shot path. Local input flows through
 * handleInput, which moves the aim with raiseAim and lowerAim, walks with walk, and charges and
 * releases shots through fire and submitShot, which pass the shot to Engine. Server results come
 * back through playShot, setHealth, useItem and the gain popups. Static fields hold shared images,
 * which loadImages must fill before players are built or drawn, and display settings that
 * saveSettings and the static initializer persist.
 */
package game0;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {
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
    public static Image maImage2;
    public static Image fireImage;
    public static Image ufoImage;
    public static Image ufoFireImage;
    public static Image spiderImage;
    public static Image sprite1;
    private static Image bugGunImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;
    /**
     * Raised by fire and playShot while a shot is in progress, and cleared by updateFall when a
     * player drops below the map.
     */
    public static boolean actionActive;
    public static boolean hasFired;
    /**
     * Minimum aim elevation per gun, indexed by gunId. Right-facing aims use it directly and
     * left-facing aims mirror it as 180 minus the value. It must be filled before a player with
     * gunId below 11 is built or clamped.
     */
    public static short[] minAngles;
    public static int spawnX;
    public static int spawnY;
    /**
     * Set once a shot fires automatically at full charge; while it is true, handleInput ignores
     * all input.
     */
    public static boolean shotPending;
    public static boolean flashing;
    private static int flashTimer;
    /**
     * Vertical bob of 0 or 1 pixel shared by the drawItem previews of kinds 13 and 15, driven by
     * the shared bugFrame counter.
     */
    private static int bugBobOffset;
    private static int bugFrame;
    private static int tempOffsetY;
    private static int ufoFrame;
    private static int ufoOffsetY;
    private static Image lockOnImage;
    private static Image armImage;
    /**
     * Frame strips indexed by gun or kind id; loadImages fills only some indices, so ids that were
     * not loaded stay null.
     */
    public static Image[] bulletImages = new Image[25];
    private static Image shadowImage;
    /**
     * Serves three roles: the charge tick count that forces a shot, the launch speed in trail
     * predictions, and the crosshair distance from the body.
     */
    public static int shotSpeed = 30;
    /**
     * Trajectory step at which type 6 and 8 predictions branch and at which that step's label is
     * highlighted; it is also the heldTicks count that fires a timed shot.
     */
    public static int hitFrame = 30;
    public static boolean showHpBars;
    public static boolean showTrails;
    public static boolean soundOn;
    /**
     * Caps the number of simulated steps in drawTrajectory; a negative value means no cap.
     */
    public static short bulletLimit = -1;
    /**
     * Spacing of the step-number labels drawn along type 6 and 8 predictions; a value of 2 labels
     * every second step.
     */
    public static short trailStep = 1;

    private boolean settling;
    private boolean sinking;
    public boolean fellOff;
    public int hitDamage;
    public boolean falling;
    private int targetX;
    private int targetY;
    private int originX;
    private int originY;
    private int stepX;
    private int stepY;
    /**
     * Set by homeToTarget when the player snaps onto its target, and cleared by playShot.
     */
    boolean arrived;
    public int groundY;
    private int aimDx;
    public int waitTicks;
    private int aimDy;
    public int homeTargetX;
    public int homeTargetY;
    private int animTimer;
    public int spareX;
    public int spareY;
    private short[][] pathX;
    private short[][] pathY;
    public int spareValue;
    private int blinkTimer;
    private int animTick;
    private int animStep;
    /**
     * Makes the landing trigger in updateFall fire at most once for this player.
     */
    private boolean dirty;
    private String hitText;
    public boolean needsUpdate;
    private String expText;
    private int hitTextTimer;
    public boolean showIcon;
    private String moneyText;
    private int expTextTimer;
    private int moneyTextTimer;
    private byte ammoPower;
    public int iconIndex;
    public byte maxTurn;
    public boolean onGround;
    public byte turn;
    public boolean hitEdge;
    public boolean fastMove;
    public Image tagImage;
    public int jumps;
    public boolean shielded;
    public boolean stunned;
    public boolean hurt;
    public boolean frozen;
    public boolean highlighted;
    private int highlightTimer;
    public String name;
    public boolean jammed;
    public boolean weaponLocked;
    public boolean visible = true;
    public boolean active = false;
    public boolean explodes = false;
    public int count = 0;
    public int ticks = 0;
    public int weaponId = -1;
    public int prevCharge = 0;
    public int prevHeld = 0;
    public int stepCount = 0;
    /**
     * For timed guns, marks that the first charge phase is complete and the held-time phase that
     * counts heldTicks has begun.
     */
    private boolean overcharged = false;
    public boolean chargeReady = false;
    /**
     * Charge counters sent with the shot. chargeTicks sets power and heldTicks sets timing for
     * timed bullets; both are bytes bounded in practice by shotSpeed and hitFrame.
     */
    public byte chargeTicks = 0;
    public byte heldTicks = 0;
    public int aimAngle = 0;
    private int aimStep = 0;
    /**
     * Sprite frame index: 0 to 3 are aim poses from updateFacing, 4 and 5 are walking, 6 is hurt,
     * 7 is dead and 8 and 9 are collapse.
     */
    public int animFrame = 5;
    /**
     * Holds the facing passed to enterHurt; render uses it in place of facing while state is 8.
     */
    private int shotFrames = 2;
    /**
     * State codes as this class uses them: 1 walking, 2 just fired, 3 charging, 4 shot playing, 5
     * dead, 7 collapsing and 8 hurt; any other walk or release returns to 0.
     */
    public byte state = 0;
    public int shotMode = 1;
    public boolean firing = false;
    private boolean spawned = false;
    public byte gunType = 0;
    /**
     * Fall speed accumulator: each falling tick adds moveStep, so the drop grows by one pixel per
     * tick until the player lands.
     */
    private int moveAccum = 0;
    private int moveStep = 1;
    public boolean returning = false;
    /**
     * Countdown between particle puffs over a dead body; update reloads it to 100 after each puff.
     */
    private int warnTimer = 100;
    public boolean launched = false;
    private byte launchTarget = -1;
    public boolean hasTarget = false;
    public int hpBarValue = 25;
    private boolean hpUp = false;
    private boolean showExpFlag = false;
    private boolean showMoneyText = false;
    public byte moveSpeed = 1;
    public int slot;
    public byte team;
    public boolean autoPilot;
    /**
     * 0 means facing left, with aim angles around 91 to 180, and 2 means facing right, with angles
     * around 0 to 89; setTarget picks 2 when the target lies at a larger x.
     */
    public int facing;
    public byte gunId;
    private Equipment sprite;
    public boolean sameTeam;
    private int bulletId;
    public FrameSet gunSprite;
    public boolean idle;
    public boolean collapse;
    public boolean autoRotate;
    public int posX;
    public int posY;
    public int startX;
    public int startY;
    public int nextX;
    public int nextY;
    public int homeX;
    public int homeY;
    public short lastX;
    public int[] cooldowns;
    public long maxHp;
    public long hp;
    public boolean hasHpBar;

    /**
     * The sprite argument may be null; in that case bulletId keeps its default and the body is
     * drawn from gunSprite.
     */
    public Player(int slot, byte team, long x, long y, boolean autoPilot, int facing, byte gunId, Equipment sprite, long maxHp) {
        this.slot = slot;
        this.team = team;
        this.autoPilot = autoPilot;
        this.facing = facing;
        this.gunId = gunId;
        this.sprite = sprite;
        int angle;
        // Sets the starting aim at the gun's minimum elevation. With a minimum of 30, a
        // right-facing player starts at 30 and a left-facing one at 150; guns from 11 up start at
        // 0.
        if (gunId < 11) {
            if (facing != 2) {
                angle = 180 - minAngles[gunId];
            } else {
                angle = minAngles[gunId];
                if (angle < 0) {
                    angle = 0;
                }
            }
        } else {
            angle = 0;
        }

        this.aimAngle = angle;
        // Puts even-numbered teams on the local side unless MapScreen.mode is 5, in which case no
        // player is marked as sameTeam.
        this.sameTeam = MapScreen.mode != 5 && team % 2 == 0;

        if (sprite != null) {
            this.bulletId = sprite.slots[0].bulletId;
        }

        (new StringBuffer("[co] ID BULLET = ")).append(this.bulletId);

        // Chooses the frame size of the body strip per gun. Guns 16, 17, 19, 20 and 22 to 26 get
        // no FrameSet, and bulletImages at the chosen index must already be loaded.
        byte gun = this.gunId;
        if (gun == 3) {
            this.gunSprite = new FrameSet(bulletImages[gun], 30, 32);
        } else if (gun == 6) {
            this.gunSprite = new FrameSet(bulletImages[gun], 29, 24);
        } else if (gun == 7) {
            this.gunSprite = new FrameSet(bulletImages[gun], 32, 32);
        } else if (gun == 11) {
            this.gunSprite = new FrameSet(bulletImages[gun], 18, 19);
        } else if (gun == 12) {
            this.gunSprite = new FrameSet(bulletImages[gun], 30, 28);
        } else if (gun == 14) {
            this.gunSprite = new FrameSet(bulletImages[gun], 24, 30);
        } else if (gun == 13) {
            this.gunSprite = new FrameSet(bulletImages[gun], 15, 15);
        } else if (gun == 15) {
            this.gunSprite = new FrameSet(bulletImages[gun], 35, 40);
        } else if (gun == 9) {
            this.gunSprite = new FrameSet(bulletImages[gun], 24, 24);
        } else if (gun == 10) {
            this.gunSprite = new FrameSet(bulletImages[gun], 32, 32);
        } else if (gun != 16) {
            if (gun == 18) {
                this.gunSprite = new FrameSet(bulletImages[gun], 21, 20);
            } else if (gun != 17 && gun != 19) {
                if (gun == 21) {
                    this.gunSprite = new FrameSet(bulletImages[gun], 12, 12);
                } else if (gun != 20 && gun != 22 && gun != 23 && gun != 24 && gun != 25 && gun != 26) {
                    this.gunSprite = new FrameSet(bulletImages[gun], 24, 24);
                }
            }
        }

        this.idle = true;
        this.collapse = false;
        this.autoRotate = true;
        // The spawn point seeds the current, start, next and home positions, so movement, falling
        // and return logic all begin from the same place.
        int startX = (int) x;
        this.posX = startX;
        int startY = (int) y;
        this.posY = startY;
        this.startX = startX;
        this.startY = startY;
        this.nextX = startX;
        this.nextY = startY;
        this.homeX = startX;
        this.homeY = startY;
        this.lastX = (short) startX;
        this.weaponId = -1;
        // One cooldown entry per item slot; useItem writes -1 to a slot when an item is requested.
        this.cooldowns = new int[8];
        this.maxHp = maxHp;
        this.hp = maxHp;
        this.hasHpBar = false;
    }

    /**
     * Draws the aiming guide only when trails are on and gunId is at most 9. An active item
     * (jammed) chooses the path by weaponId; otherwise the gun's own path is drawn. Accelerations
     * are percentages of GameWorldScreen.aimX and aimY, so 70 means 70 percent of that value is
     * added per step in hundredths.
     */
    private void drawWeaponFx(Graphics g) {
        if (this.gunId <= 9 && showTrails) {
            // The muzzle lies 20 units along the aim from a point 12 pixels above the feet.
            // Shifting right by 10 treats cos and sin as fixed-point values with 10 fractional
            // bits.
            int startX = this.posX + (GameUtil.cos(this.aimAngle) * 20 >> 10);
            int startY = this.posY - 12 - (GameUtil.sin(this.aimAngle) * 20 >> 10);
            int velX = shotSpeed * GameUtil.cos(this.aimAngle) >> 10;
            int velY = -(shotSpeed * GameUtil.sin(this.aimAngle) >> 10);

            // Each item case returns, so the gun-based switch below runs only for items that have
            // no case here, such as weaponId -1 before any item is applied.
            if (this.jammed) {
                switch (this.weaponId) {
                    case 1:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, 0, 0, 80, -65536);
                        return;
                    case 6:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 70 / 100, GameWorldScreen.aimY * 70 / 100, 90, 16711680);
                        return;
                    case 7:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 70 / 100, GameWorldScreen.aimY * 70 / 100, 80, 16711680);
                        return;
                    case 8:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, 0, 0, 80, 16711680);
                        return;
                    case 9:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 70 / 100, GameWorldScreen.aimY * 70 / 100, 70, 16776960);
                        return;
                    case 11:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, 0, 0, 100, 16711680);
                        return;
                    case 16:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 10 / 100, GameWorldScreen.aimY * 10 / 100, 50, 16711680);
                        return;
                    case 17:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 50 / 100, GameWorldScreen.aimY * 50 / 100, 120, 16776960);
                        return;
                    case 18:
                        return;
                    case 19:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 30 / 100, GameWorldScreen.aimY * 30 / 100, 60, 16776960);
                        return;
                    case 20:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, 0, 0, -50, 16711680);
                        return;
                    case 21:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 20 / 100, GameWorldScreen.aimY * 20 / 100, 100, 16776960);
                        return;
                    case 22:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY / 2, 0, 0, 20, 16776960);
                        return;
                    case 25:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 5 / 100, GameWorldScreen.aimY * 5 / 100, 60, 16776960);
                        return;
                    case 23:
                        return;
                    case 26:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 10 / 100, GameWorldScreen.aimY * 10 / 100, 100, 16711680);
                        return;
                    case 28:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, 0, 0, 80, 16776960);
                        return;
                    case 29:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 6 / 100, GameWorldScreen.aimY * 6 / 100, 60, 16776960);
                        return;
                    case 30: {
                        int accelX = GameWorldScreen.aimX * 70 / 100;
                        int accelY = GameWorldScreen.aimY * 70 / 100;
                        // Spread item: three paths at the aim minus 5, the aim and the aim plus 5
                        // degrees, each recomputing its own muzzle point and velocity.
                        int angle = this.aimAngle - 5;

                        for (int i = 0; i < 3; ++i) {
                            this.drawTrajectory(g, 0, this.posX + (GameUtil.cos(angle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10),
                                    shotSpeed * GameUtil.cos(angle) >> 10, -(shotSpeed * GameUtil.sin(angle) >> 10), accelX, accelY, 70, 16776960);
                            angle += 5;
                        }
                        return;
                    }
                    case 31:
                        this.drawTrajectory(g, 0, startX, startY, velX, velY, 0, 0, 120, 16776960);
                        return;
                    default:
                        break;
                }
            }

            // Gun 1 passes type 1 with half acceleration, and guns 6 to 9 pass their own id so
            // drawTrajectory applies that gun's special flight rules.
            switch (this.gunId) {
                case 0:
                    this.drawTrajectory(g, 0, startX, startY, velX, velY, GameWorldScreen.aimX * 80 / 100, GameWorldScreen.aimY * 80 / 100, 100, 255);
                    break;
                case 1:
                    this.drawTrajectory(g, 1, startX, startY, velX, velY, GameWorldScreen.aimX * 50 / 100, GameWorldScreen.aimY * 50 / 100, 50, 255);
                    return;
                case 2: {
                    int accelX = GameWorldScreen.aimX * 80 / 100;
                    int accelY = GameWorldScreen.aimY * 80 / 100;
                    // Three-shot spread at 5-degree spacing, for example 40, 45 and 50 when aimed
                    // at 45.
                    int angle = this.aimAngle - 5;

                    for (int i = 0; i < 3; ++i) {
                        this.drawTrajectory(g, 2, this.posX + (GameUtil.cos(angle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10),
                                shotSpeed * GameUtil.cos(angle) >> 10, -(shotSpeed * GameUtil.sin(angle) >> 10), accelX, accelY, 60, 255);
                        angle += 5;
                    }
                    return;
                }
                case 3: {
                    int accelX = GameWorldScreen.aimX * 40 / 100;
                    int accelY = GameWorldScreen.aimY * 40 / 100;
                    // Four-shot spread that starts 6 degrees below the aim and steps by 4, for
                    // example 39, 43, 47 and 51 when aimed at 45.
                    int angle = this.aimAngle - 6;

                    for (int i = 0; i < 4; ++i) {
                        this.drawTrajectory(g, 3, this.posX + (GameUtil.cos(angle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10),
                                shotSpeed * GameUtil.cos(angle) >> 10, -(shotSpeed * GameUtil.sin(angle) >> 10), accelX, accelY, 90, 255);
                        angle += 4;
                    }
                    return;
                }
                case 4:
                    this.drawTrajectory(g, 4, startX, startY, velX, velY, GameWorldScreen.aimX * 50 / 100, GameWorldScreen.aimY * 50 / 100, 80, 255);
                    return;
                case 5:
                    this.drawTrajectory(g, 5, startX, startY, velX, velY, GameWorldScreen.aimX * 30 / 100, GameWorldScreen.aimY * 30 / 100, 90, 255);
                    return;
                case 6:
                    this.drawTrajectory(g, 6, startX, startY, velX, velY, GameWorldScreen.aimX * 20 / 100, GameWorldScreen.aimY * 20 / 100, 50, 255);
                    return;
                case 7:
                    this.drawTrajectory(g, 7, startX, startY, velX, velY, GameWorldScreen.aimX * 10 / 100, GameWorldScreen.aimY * 10 / 100, 50, 255);
                    return;
                case 8:
                    this.drawTrajectory(g, 8, startX, startY, velX, velY, GameWorldScreen.aimX * 30 / 100, GameWorldScreen.aimY * 30 / 100, 100, 255);
                    return;
                case 9: {
                    int accelX = GameWorldScreen.aimX * 40 / 100;
                    int accelY = GameWorldScreen.aimY * 40 / 100;
                    // Outside paused mode gun 9 previews a launch 5 units faster than shotSpeed;
                    // paused mode keeps the common velocity.
                    if (!GameWorldScreen.paused) {
                        velX = (shotSpeed + 5) * GameUtil.cos(this.aimAngle) >> 10;
                        velY = -((shotSpeed + 5) * GameUtil.sin(this.aimAngle) >> 10);
                    }

                    this.drawTrajectory(g, 9, startX, startY, velX, velY, accelX, accelY, 70, 255);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the aim inside the gun's sector without crossing vertical. With a minimum of 30,
     * facing left allows 91 to 150 and facing right allows 30 to 89.
     */
    private void clampAimToGun() {
        int facing = this.facing;
        if (facing == 0) {
            int limit = minAngles[this.gunId];
            if (this.aimAngle > 180 - limit) {
                this.aimAngle = 180 - limit;
            }

            if (this.aimAngle < 91) {
                this.aimAngle = 91;
            }
        }

        if (facing == 2) {
            int limit = minAngles[this.gunId];
            if (this.aimAngle < limit) {
                this.aimAngle = limit;
            }

            if (this.aimAngle > 89) {
                this.aimAngle = 89;
            }
        }
    }

    /**
     * Some active items replace the gun's sector. Item 20 aims below horizontal (180 to 225 left,
     * -45 to 0 right), item 22 fixes the aim near vertical with pose 3, and item 23 pins it at a
     * fixed downward angle. Other items, and players without an item, fall back to clampAimToGun.
     */
    private void clampAim() {
        if (this.jammed) {
            if (this.facing == 0) {
                if (this.weaponId == 20) {
                    if (this.aimAngle > 225) {
                        this.aimAngle = 225;
                    }

                    if (this.aimAngle < 180) {
                        this.aimAngle = 180;
                    }
                } else if (this.weaponId == 22) {
                    if (this.aimAngle != 91) {
                        this.aimAngle = 91;
                        this.animFrame = 3;
                    }
                } else if (this.weaponId == 23) {
                    // Left-facing item 23 also falls through to the right-facing checks below, but
                    // they act only when facing is 2.
                    this.aimAngle = -269;
                } else {
                    this.clampAimToGun();
                }
            }

            if (this.facing != 2) {
                return;
            }

            if (this.weaponId == 20) {
                if (this.aimAngle > 0) {
                    this.aimAngle = 0;
                }

                if (this.aimAngle < -45) {
                    this.aimAngle = -45;
                }
                return;
            }

            if (this.weaponId == 22) {
                if (this.aimAngle != 89) {
                    this.aimAngle = 89;
                    this.animFrame = 3;
                }
                return;
            }

            if (this.weaponId == 23) {
                this.aimAngle = -89;
                return;
            }
        }

        // Reached by players without an active item and by right-facing items other than 20, 22
        // and 23.
        this.clampAimToGun();
    }

    /**
     * Draws a preview of a player body or item of the given kind without creating a Player, for
     * example in menus. The kinds with custom drawing come first, then an Equipment if one is
     * given, and otherwise a frame cut from bulletImages.
     */
    public static void drawItem(Graphics g, int kind, int frame, int x, int y, int transform, Equipment equipment) {
        byte frameHeight = 24;
        if (kind == 3) {
            frameHeight = 32;
        }

        if (kind == 7) {
            frameHeight = 32;
        }

        if (kind == 12) {
            frameHeight = 28;
        }

        // Kind 14 always shows its first frame, whatever frame is passed.
        if (kind == 14) {
            frame = 0;
            frameHeight = 30;
        }

        if (kind == 10) {
            frameHeight = 22;
        }

        // bugFrame cycles 0 to 9 per draw call and the body bobs down one pixel for frames 5 to 9.
        // The counter is static and shared with kind 15, so several previews drawn in the same
        // frame speed up the bob.
        if (kind == 13) {
            ++bugFrame;
            if (bugFrame == 10) {
                bugFrame = 0;
            }

            if (bugFrame == 5) {
                bugBobOffset = 1;
            }

            if (bugFrame == 0) {
                bugBobOffset = 0;
            }

            // Transform 2 mirrors the body and legs, and anchor 33 places the bottom centre of
            // each region at the given point.
            g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bugBobOffset, 33);
            g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
            g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bugBobOffset, 33);
        } else if (kind == 15) {
            ++bugFrame;
            if (bugFrame == 10) {
                bugFrame = 0;
            }

            if (bugFrame == 5) {
                bugBobOffset = 1;
            }

            if (bugFrame == 0) {
                bugBobOffset = 0;
            }

            g.drawImage(legImage, x, y, 33);
            tempOffsetY = -20;
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bugBobOffset, 3);
            g.drawImage(bodyImage, x - 1, y - 10 + bugBobOffset, 33);
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x, y - 20 + bugBobOffset, 3);
        } else if (kind == 16) {
            g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);
            // The flame frame alternates with the global tick: the upper half of the flame image
            // shows on every third tick and the lower half otherwise.
            if (GameCanvas.gameTick % 3 == 0) {
                g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
            } else {
                g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
            }
        } else if (kind == 17) {
            // Floats with a 20-step cycle, one pixel higher for the first eleven steps.
            ++ufoFrame;
            if (ufoFrame == 20) {
                ufoFrame = 0;
            }

            if (ufoFrame <= 10) {
                ufoOffsetY = -1;
            } else {
                ufoOffsetY = 0;
            }

            g.drawImage(SpriteBank.floatImage, x, ufoOffsetY + y, 33);
        } else if (kind == 22) {
            g.setColor(8026746);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
        } else if (kind == 25) {
            g.drawRegion(maImage, 0, 0, 35, 32, 0, x, y, 33);
        } else if (kind == 26) {
            g.drawRegion(maImage2, 0, 0, 35, 32, 0, x, y, 33);
        } else if (equipment != null) {
            equipment.draw(g, transform, frame, x, y);
        } else {
            // Frames are stacked vertically: kind 3, frame 2 reads 32-pixel rows starting at y 64.
            // The whole image width is used as the frame width.
            Image image = bulletImages[kind];
            g.drawRegion(image, 0, frame * frameHeight, image.getWidth(), frameHeight, transform, x, y, 33);
        }
    }

    /**
     * Draws a thick line as 2 × thickness + 1 parallel one-pixel lines shifted perpendicular to
     * the direction, with thickness forced to at least 1.
     */
    private void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thickness) {
        if (thickness < 1) {
            thickness = 1;
        }

        int dx = x2 - x1;
        int dy = y2 - y1;
        // Using the larger axis as length gives integer offsets: a horizontal line with dx 10, dy
        // 0 and thickness 1 draws rows at y+1, y and y-1.
        int length = Math.max(Math.abs(dx), Math.abs(dy));
        if (length == 0) {
            int size = thickness * 2 + 1;
            g.fillRect(x1 - thickness, y1 - thickness, size, size);
            return;
        }

        for (int i = -thickness; i <= thickness; ++i) {
            int offsetX = dy * i / length;
            int offsetY = -dx * i / length;
            g.drawLine(x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2);
        }
    }

    /**
     * Paused mode sends the shot through sendLocalShot and other modes through sendShot; both
     * carry the current position, aim and charge counters.
     */
    private void submitShot(byte type, byte power) {
        if (GameWorldScreen.paused) {
            Engine.getInstance().sendLocalShot(type, (short) this.posX, (short) this.posY, (short) this.aimAngle, this.chargeTicks, this.heldTicks, power);
        } else {
            Engine.getInstance().sendShot(type, (short) this.posX, (short) this.posY, (short) this.aimAngle, this.chargeTicks, this.heldTicks, power);
        }

        // Keeps the charge values that were sent so that callers can read them after the counters
        // are reset.
        this.prevCharge = this.chargeTicks;
        this.prevHeld = this.heldTicks;
    }

    // Simulates the shot step by step and draws the predicted path.
    private void drawTrajectory(Graphics g, int type, int originX, int originY, int velX, int velY, int accelX, int accelY, int gravity, int color) {
        // Speeds are whole pixels per step, while acceleration and gravity build up in hundredths.
        // With gravity 80, velY grows by 1 at steps 2 and 3, leaving 60 and then 40 in the
        // accumulator. Special types branch by calling this method again with type 0.
        g.setColor(color);
        // Records the starting horizontal direction, which type 7 uses to know which way to pull
        // back.
        boolean headingLeft = velX <= 0;
        int x = originX;
        int y = originY;
        byte phase = -1;
        int step = 1;
        int accumY = 0;
        int accumGravity = 0;
        int accumX = 0;

        while (true) {
            // bulletLimit counts steps from 1, so a limit of 40 draws 39 segments.
            if (bulletLimit >= 0 && step >= bulletLimit) {
                return;
            }

            int nextX = x + velX;
            int nextY = y + velY;
            this.drawLine(g, x, y, nextX, nextY, 1);
            // Step labels show step minus 1 for steps 2 to 31 on multiples of trailStep; the label
            // that equals hitFrame is drawn in a different color.
            if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % trailStep == 0) {
                int label = step - 1;
                if (label == hitFrame) {
                    g.setColor(5592343);
                } else {
                    g.setColor(16711680);
                }

                g.drawString(String.valueOf(label), x, y + 5, 65);
                g.setColor(color);
            }

            // Each remainder keeps its sign after %=, so a negative acceleration builds up toward
            // -100 in the same way.
            accumX += accelX;
            accumY += accelY;
            accumGravity += gravity;
            if (Math.abs(accumX) >= 100) {
                velX += accumX / 100;
                accumX %= 100;
            }

            if (Math.abs(accumY) >= 100) {
                velY += accumY / 100;
                accumY %= 100;
            }

            if (Math.abs(accumGravity) >= 100) {
                velY += accumGravity / 100;
                accumGravity %= 100;
            }

            // The path ends once it falls below the bottom of the visible area, or once it leaves
            // the level by more than 100 pixels on either side.
            if (velY > 0 && nextY > Camera.cameraY + GameCanvas.hieght) {
                return;
            }

            if (nextX < -100 || nextX > Level.width + 100) {
                break;
            }

            // At hitFrame, type 6 also draws a small falling path 8 pixels below the current
            // point, with half the acceleration and gravity 30.
            if (type == 6) {
                if (step == hitFrame) {
                    this.drawTrajectory(g, 0, nextX, nextY + 8, 0, 0, accelX / 2, accelY / 2, 30, 16776960);
                }

                g.setColor(color);
            } else if (type == 7) {
                if (phase == 0) {
                    if (headingLeft) {
                        ++velX;
                    } else {
                        --velX;
                    }

                    phase++;
                } else if (phase > 0) {
                    if (headingLeft) {
                        velX += 2;
                    } else {
                        velX -= 2;
                    }
                } else if (velY > 0) {
                    phase++;
                }
            } else if (type == 8) {
                // At hitFrame, type 8 splits into three half-speed paths 15 degrees apart (the
                // >>11 shift halves the speed), aimed relative to the direction back to the
                // shooter, and the parent path stops.
                if (step == hitFrame) {
                    int angle = this.aimAngle + GameUtil.normalizeAngle(GameUtil.atan2Degrees(this.posX - x, this.posY - y));
                    if (this.aimAngle < 90) {
                        angle = 180 - angle;
                    }

                    angle -= 15;

                    for (int i = 0; i < 3; ++i) {
                        this.drawTrajectory(g, 0, x + (GameUtil.cos(angle) * 20 >> 10), y - 12 - (GameUtil.sin(angle) * 20 >> 10),
                                shotSpeed * GameUtil.cos(angle) >> 11, -(shotSpeed * GameUtil.sin(angle) >> 11), accelX, accelY, gravity, 16776960);
                        angle += 15;
                    }

                    return;
                }
            } else if (type == 9 && phase < 0 && velY >= 0) {
                int angle = GameUtil.atan2Degrees(nextX - originX, originY - nextY);
                int speed = shotSpeed;
                velX = GameUtil.cos(angle) * speed >> 10;
                velY = GameUtil.sin(angle) * speed >> 10;
                if (speed <= 1) {
                    velX = GameUtil.cos(angle) * 2 >> 10;
                    velY = GameUtil.sin(angle) * 2 >> 10;
                }

                // Doubles both components until |velX| reaches 15, for example 4 becomes 8 and
                // then 16. The zero check keeps the loop from running forever.
                if (velX != 0) {
                    while (Math.abs(velX) < 15) {
                        velX += velX;
                        velY += velY;
                    }
                }

                g.setColor(-65536);
                accelX = 0;
                accelY = 0;
                gravity = 0;
                phase = 0;
                accumY = 0;
                accumGravity = 0;
                accumX = 0;
            }

            ++step;
            x = nextX;
            y = nextY;
        }
    }

    /**
     * Unpacks the image archive into the shared static images. The crosshair comes from
     * GameWorldScreen.crosshairImage, so that image must exist before this call.
     */
    public static void loadImages(byte[] data) {
        ImageArchive archive = new ImageArchive(data);
        lockOnImage = GameWorldScreen.crosshairImage;
        bulletImages[0] = archive.getImage("yellowP.png");
        bulletImages[1] = archive.getImage("cuteGirl.png");
        bulletImages[2] = archive.getImage("greenP.png");
        bulletImages[3] = archive.getImage("conKhiP.png");
        bulletImages[4] = archive.getImage("rocketer.png");
        bulletImages[5] = archive.getImage("robot.png");
        bulletImages[6] = archive.getImage("ga.png");
        bulletImages[7] = archive.getImage("tazz.png");
        bulletImages[8] = archive.getImage("apache.png");
        bulletImages[9] = archive.getImage("cowg.png");
        bulletImages[10] = archive.getImage("magenta.png");
        bulletImages[11] = archive.getImage("bosssmall.png");
        bulletImages[12] = archive.getImage("bossbig.png");
        bugGunImage = archive.getImage("bug_gun.png");
        bugBodyImage = archive.getImage("bug_body.png");
        bugLegImage = archive.getImage("bug_leg.png");
        fireImage = archive.getImage("fire.png");
        armImage = archive.getImage("arm.png");
        legImage = archive.getImage("leg.png");
        bodyImage = archive.getImage("body.png");
        injuredBodyImage = archive.getImage("body_injured.png");
        bulletImages[14] = archive.getImage("bossrobot.png");
        ufoImage = archive.getImage("UFO.png");
        ufoFireImage = archive.getImage("UFOFire.png");
        khicauImage = archive.getImage("khicau.png");
        gunImage = archive.getImage("gun.png");
        bombImage = archive.getImage("bomb.png");
        fan1Image = archive.getImage("fan1.png");
        fan2Image = archive.getImage("fan2.png");
        gunBigImage = archive.getImage("gunbig.png");
        maImage = archive.getImage("ma.png");
        maImage2 = archive.getImage("ma2.png");
        backFanImage = archive.getImage("back_fan.png");
        frontFanImage = archive.getImage("front_fan.png");
        injuredImage = archive.getImage("injured.png");
        spiderImage = archive.getImage("spider.png");
        bulletImages[18] = archive.getImage("mainGun.png");
        bulletImages[21] = archive.getImage("eye.png");
        // Indices 13 and 15 reuse the bug gun and arm images, so drawItem and constructor lookups
        // for those kinds find a strip.
        bulletImages[13] = bugGunImage;
        bulletImages[15] = armImage;
    }

    /**
     * Runs each tick while idle is set. It stops the fall on ground or while launched, handles a
     * drop below the map, or moves the player down until a solid pixel is under its feet.
     */
    private void updateFall() {
        // Grounded or launched guns 25 and 26 always stop, and vanish with an effect if dead.
        // Other guns stop unless dead, so a dead body still falls.
        if (this.onGround || this.launched) {
            byte gun = this.gunId;
            if (gun == 25 || gun == 26) {
                this.idle = false;
                this.falling = false;
                if (this.state == 5) {
                    new Effect(this.posX, this.posY, (byte) 1);
                    this.visible = false;
                }

                return;
            }

            if (this.state != 5) {
                this.idle = false;
                this.falling = false;
                return;
            }
        }

        // More than 200 pixels below the level counts as falling off. The local team reports it to
        // the server once, guarded by spawned, and a paused game is resumed.
        if (this.posY > Level.height + 200) {
            actionActive = false;
            if (this.falling) {
                this.fellOff = true;
                this.falling = false;
                // Only a live player on the local team sends the fall, and the spawned flag limits
                // it to one report per player.
                if (this.state != 5 && GameWorldScreen.localPlayerIndex == this.team && !this.spawned) {
                    Engine.getInstance().sendFall((short) this.posX, (short) this.posY);
                    this.spawned = true;
                }

                this.idle = false;
                if (GameWorldScreen.paused) {
                    Engine.getInstance().sendPauseState((byte) 1);
                    GameWorldScreen.paused = false;
                }
            }

            int y = this.nextY = this.posY;
            if (this.state != 1) {
                this.setHomePos(this.posX, y);
            }
        } else {
            // The per-tick drop grows with moveAccum: the loop checks steps + 1 pixels, so two
            // pixels on the first tick, three on the next, and so on.
            int steps = Math.abs(this.moveAccum += this.moveStep);
            if (steps < 1) {
                steps = 1;
            }

            // Each pass tests the current pixel before moving down, so a player already on solid
            // ground lands without moving.
            for (int i = 0; i <= steps; ++i) {
                GameWorldScreen world = GameWorldScreen.instance;
                if (Level.isSolid(this.posX, this.posY)) {
                    this.moveAccum = 0;
                    this.idle = false;
                    if (this.falling) {
                        this.fellOff = true;
                        this.falling = false;
                        if (EntityRegistry.getLocalPlayer().gunId == 15) {
                            this.hitEdge = true;
                        }
                    }

                    int y = this.nextY = this.posY;
                    if (this.state != 1) {
                        this.setHomePos(this.posX, y);
                    }

                    byte team = this.team;
                    if (team == GameWorldScreen.localPlayerIndex && this.state != 1 && !GameState2.locked && this.autoRotate && this.weaponId == 23) {
                        EntityRegistry.setPosition(team, (short) this.posX, (short) this.posY);
                    }

                    return;
                }

                ++this.posY;
            }
        }

        // While triggers exist, the first position checked after a fall fires trigger type 2 once
        // for this player.
        if (Level.hasTriggers && !this.dirty && Level.trigger(this.posX, this.posY, (byte) 2)) {
            this.dirty = true;
        }
    }

    /**
     * Flags the shot as started and chooses what to send. An active item (weaponId) replaces the
     * bullet type with its own code at power 1; item 2 instead doubles the power of the gun's
     * normal bullet.
     */
    private void fire() {
        this.firing = false;
        actionActive = true;
        this.needsUpdate = true;
        this.ammoPower = 1;
        hasFired = true;
        (new StringBuffer("[co] GUN= ")).append(this.gunId);
        // Stores the gun's bullet type so handleInput's timed-bullet checks use the same mapping.
        byte type = this.gunType = Bullet.mapType(this.gunId);

        switch (this.weaponId) {
            case 1:
                this.submitShot((byte) 5, (byte) 1);
                return;
            case 2:
                // Item 2 breaks out of the switch rather than returning, so the normal bullet goes
                // out with power 2.
                this.ammoPower = (byte) (this.ammoPower << 1);
                break;
            case 6:
                this.submitShot((byte) 6, (byte) 1);
                return;
            case 7:
                this.submitShot((byte) 7, (byte) 1);
                return;
            case 8:
                this.submitShot((byte) 4, (byte) 1);
                return;
            case 9:
                this.submitShot((byte) 8, (byte) 1);
                return;
            case 11:
                this.submitShot((byte) 16, (byte) 1);
                return;
            case 16:
                this.submitShot((byte) 14, (byte) 1);
                return;
            case 17:
                this.submitShot((byte) 13, (byte) 1);
                return;
            case 18:
                this.submitShot((byte) 22, (byte) 1);
                return;
            case 19:
                this.submitShot((byte) 26, (byte) 1);
                return;
            case 20:
                this.submitShot((byte) 25, (byte) 1);
                return;
            case 21:
                this.submitShot((byte) 23, (byte) 1);
                return;
            case 22:
                this.submitShot((byte) 28, (byte) 1);
                return;
            case 23:
                this.submitShot((byte) 30, (byte) 1);
                return;
            case 24:
                this.submitShot((byte) 50, (byte) 1);
                return;
            case 25:
                this.submitShot((byte) 51, (byte) 1);
                return;
            case 26:
                this.submitShot((byte) 52, (byte) 1);
                return;
            case 27:
                this.submitShot((byte) 53, (byte) 1);
                return;
            case 28:
                this.submitShot((byte) 54, (byte) 1);
                return;
            case 29:
                this.submitShot((byte) 55, (byte) 1);
                return;
            case 30:
                this.submitShot((byte) 56, (byte) 1);
                return;
            case 31:
                this.submitShot((byte) 57, (byte) 1);
                return;
            default:
                break;
        }

        this.submitShot(type, this.ammoPower);
    }

    /**
     * Marks the player dead with zero health and the dead pose, and drops shield and stun so they
     * no longer affect drawing or input.
     */
    private void kill() {
        this.state = 5;
        this.hp = 0L;
        this.animFrame = 7;
        if (this.shielded) {
            this.shielded = false;
        }

        if (this.stunned) {
            this.stunned = false;
        }

        // Grounded players with gun 21 or 17 return before waking any thread waiting on
        // GameHandler.lock. Other grounded players are set idle so updateFall handles the body.
        if (this.onGround) {
            if (this.gunId == 21) {
                return;
            }

            if (this.gunId == 17) {
                return;
            }

            if (!this.idle) {
                this.idle = true;
            }
        }

        // Wakes one thread waiting on GameHandler.lock once the death is recorded.
        synchronized (GameHandler.lock) {
            GameHandler.lock.notify();
        }
    }

    /**
     * Skipped while walking. The step grows by 2 per call until it reaches 15, so a held key moves
     * the aim by 1, 3, 5, … 15 and then 15 per tick; handleInput resets the step to 1 when the aim
     * keys are let go.
     */
    private void raiseAim() {
        if (this.state != 1) {
            int step = this.aimStep;
            this.aimAngle += step;
            if (step < 15) {
                this.aimStep = step + 2;
            }

            this.clampAim();
            this.updateFacing();
        }
    }

    /**
     * Mirror of raiseAim with the same growing step, moving the angle down instead of up.
     */
    private void lowerAim() {
        if (this.state != 1) {
            int step = this.aimStep;
            this.aimAngle -= step;
            if (step < 15) {
                this.aimStep = step + 2;
            }

            this.clampAim();
            this.updateFacing();
        }
    }

    /**
     * Writes three booleans and two shorts to record V9Data; the static initializer reads them
     * back in this order, so both must change together. Any failure is ignored and leaves the
     * stored record as it was.
     */
    public static void saveSettings() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            dataStream.writeBoolean(showHpBars);
            dataStream.writeBoolean(showTrails);
            dataStream.writeBoolean(soundOn);
            dataStream.writeShort(bulletLimit);
            dataStream.writeShort(trailStep);
            dataStream.flush();
            GameUtil.saveBytes(byteStream.toByteArray(), "V9Data");
            dataStream.close();
            byteStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Polls the held-key flags once per tick for the local player, or for any player in paused
     * mode. Keys 2 and 8 aim, 4 and 6 walk and 5 charges and fires; nothing runs while shotPending
     * is set, another input system is active or the player is dead.
     */
    public final void handleInput() {
        if (!shotPending && GameCanvas.inputSystem == null && (!this.autoPilot && this.firing || GameWorldScreen.paused) && this.state != 5) {
            if (!BaseScreen.touchMode) {
                // Key 2 raises the aim when facing right and lowers the angle toward 91 when
                // facing left, so on both sides it turns the aim toward vertical; key 8 does the
                // opposite.
                if (GameCanvas.keyReleased[2] && !this.idle) {
                    if (this.facing == 2) {
                        this.raiseAim();
                    } else {
                        this.lowerAim();
                    }
                } else if (!GameCanvas.keyReleased[8]) {
                    this.aimStep = 1;
                }
            } else if (!GameCanvas.keyReleased[8]) {
                this.aimStep = 1;
            }

            if (!BaseScreen.touchMode) {
                if (GameCanvas.keyReleased[8] && !this.idle) {
                    if (this.facing == 0) {
                        this.raiseAim();
                    } else {
                        this.lowerAim();
                    }
                } else if (!GameCanvas.keyReleased[2]) {
                    this.aimStep = 1;
                }
            } else if (!GameCanvas.keyReleased[2]) {
                this.aimStep = 1;
            }

            if (!BaseScreen.touchMode) {
                // Walking with keys ignores a press while the opposite direction or fire is also
                // held; touch mode instead clears the matching touch flag.
                if (GameCanvas.keyReleased[4] && !this.idle && !GameCanvas.keyReleased[6] && !GameCanvas.keyReleased[5]) {
                    this.walk(false);
                }
            } else if (GameCanvas.keyReleased[4] && !this.idle) {
                BaseScreen.leftPressed = false;
                this.walk(false);
            }

            if (!BaseScreen.touchMode) {
                if (GameCanvas.keyReleased[6] && !this.idle && !GameCanvas.keyReleased[4] && !GameCanvas.keyReleased[5]) {
                    this.walk(true);
                }
            } else if (GameCanvas.keyReleased[6] && !this.idle) {
                BaseScreen.rightPressed = false;
                this.walk(true);
            }

            if (GameCanvas.keyReleased[5] && !this.idle && !GameCanvas.keyReleased[4] && !GameCanvas.keyReleased[6]) {
                // An initialized flag equal to 1 consumes this fire press: it sets idle and clears
                // key 5 without charging.
                if (SetRoomBetAction.initialized == 1) {
                    SetRoomBetAction.initialized = 0;
                    if (!this.idle) {
                        this.idle = true;
                    }

                    GameCanvas.keyReleased[5] = false;
                    return;
                }

                GameCanvas.inputKey[12] = false;
                GameCanvas.inputKey[13] = false;
                // Charging starts on the third held tick: the first two ticks raise chargeTicks
                // from 0 to 2, then state 3 begins and the HUD hides. Timed bullets, or a locked
                // weapon with a timed bullet, set chargeReady so a second phase follows.
                if (this.state != 3 && this.chargeTicks > 1) {
                    this.state = 3;
                    if (Bullet.isTimed(this.gunType = Bullet.mapType(this.gunId)) && !this.jammed) {
                        this.chargeReady = true;
                    } else if (this.weaponLocked) {
                        this.chargeReady = Bullet.isTimed(this.gunType);
                    } else {
                        this.chargeReady = false;
                    }

                    GameWorldScreen.hudManager.hide();
                } else if (!this.chargeReady) {
                    // Holding until chargeTicks reaches shotSpeed (30 by default) fires at once
                    // and sets shotPending, which blocks further input.
                    if (++this.chargeTicks >= shotSpeed) {
                        this.fire();
                        if (Bullet.isTimed(this.gunType)) {
                            this.chargeReady = true;
                        }

                        BaseScreen.resetControls();
                        shotPending = true;
                    }
                } else if (!this.overcharged) {
                    if (++this.chargeTicks >= shotSpeed) {
                        this.overcharged = true;
                    }
                } else if (++this.heldTicks >= hitFrame) {
                    this.fire();
                    this.overcharged = false;
                    BaseScreen.resetControls();
                    shotPending = true;
                }
            } else if (!this.chargeReady) {
                if (this.chargeTicks > 1 && this.state == 3) {
                    this.state = 2;
                    this.fire();
                    BaseScreen.resetControls();
                } else {
                    this.chargeTicks = 0;
                }
            } else if (this.state == 3) {
                if (!this.overcharged) {
                    this.overcharged = true;
                } else if (this.heldTicks > 1) {
                    this.state = 2;
                    this.fire();
                    this.overcharged = false;
                    BaseScreen.resetControls();
                }
            } else {
                this.chargeTicks = 0;
                this.heldTicks = 0;
            }

            // Walking ends when the key for the current facing is no longer held; the new x goes
            // to the server only if it differs from the last x sent.
            if (this.state == 1) {
                if (!GameCanvas.keyReleased[4] && this.facing == 0 || !GameCanvas.keyReleased[6] && this.facing == 2) {
                    this.state = 0;
                    this.updateFacing();
                    if (this.lastX != this.posX) {
                        (new StringBuffer("[co] INPUT x= ")).append((short) this.posX).append(" y= ").append((short) this.posY);
                        Engine.getInstance().sendMove((short) this.posX, (short) this.posY);
                    }

                    this.lastX = (short) this.posX;
                }
            }
        }
    }

    /**
     * Shows a coin popup such as " +50" or " -20" that rises from timer 35 until render passes
     * 200, and moves the camera to the player.
     */
    public final void showMoneyGain(int amount) {
        this.showMoneyText = true;
        this.moneyTextTimer = 35;
        if (amount >= 0) {
            this.moneyText = " +" + amount;
        } else {
            this.moneyText = " " + amount;
        }

        GameWorldScreen.cameraController.setFocus(this.posX, this.posY);
        GameWorldScreen.yieldToRender();
    }

    /**
     * Throws four particles from chest height, two drifting right and two left with negative
     * vertical speeds, and forces an immediate redraw.
     */
    public final void emitSparks() {
        GameWorldScreen.particleManager.spawnMoving(this.posX, this.posY - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameWorldScreen.particleManager.spawnMoving(this.posX, this.posY - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameWorldScreen.particleManager.spawnMoving(this.posX, this.posY - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameWorldScreen.particleManager.spawnMoving(this.posX, this.posY - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameCanvas.redrawDelay = 0;
        GameCanvas.needsRedraw = true;
    }

    /**
     * Ignored while already hurt or dead. update ends the hurt state after 25 ticks, and render
     * draws it with the given facing.
     */
    public final void enterHurt(int hurtFacing) {
        if (this.state != 8 && this.state != 5) {
            this.state = 8;
            this.animTimer = 0;
            this.animFrame = 6;
            this.shotFrames = hurtFacing;
        }
    }

    /**
     * Derives facing and aim pose from the angle. Angles from 91 to 254 face left, with poses 3
     * (91–115), 2 (116–165), 1 (166–195) and 0 above 195. All others face right, with poses 3
     * (above 65), 2 (16–65), 1 (-14–15) and 0 below that.
     */
    public final void updateFacing() {
        int angle = this.aimAngle;
        if (angle < 255 && angle > 90) {
            this.facing = 0;
            if (angle <= 195) {
                if (angle > 165) {
                    this.animFrame = 1;
                    return;
                }

                if (angle > 115) {
                    this.animFrame = 2;
                    return;
                }

                this.animFrame = 3;
                return;
            }
        } else {
            this.facing = 2;
            if (angle > 65) {
                this.animFrame = 3;
                return;
            }

            if (angle > 15) {
                this.animFrame = 2;
                return;
            }

            if (angle > -15) {
                this.animFrame = 1;
                return;
            }
        }

        this.animFrame = 0;
    }

    /**
     * Starts the looping collapse animation; update cycles frames 8 and 9 while state is 7.
     */
    public final void startCollapse() {
        this.animFrame = 8;
        this.state = 7;
    }

    public void update() {
        // During the local player's turn the turn counter rises by 2 per tick up to maxTurn; an
        // odd maxTurn is clamped rather than overshot.
        if (EntityRegistry.currentTurn == GameWorldScreen.localPlayerIndex) {
            byte turn = this.turn;
            byte max = this.maxTurn;
            if (turn < max) {
                this.turn = (byte) (turn + 2);
            }

            if (this.turn > max) {
                this.turn = max;
            }
        }

        byte state = this.state;
        if (state != 5) {
            if (state != 7) {
                // The hurt state lasts 25 ticks, then kills the player if health is gone or
                // returns it to standing with a refreshed pose.
                if (state == 8 && ++this.animTimer > 25) {
                    if (this.hp <= 0L) {
                        this.kill();
                    } else {
                        this.state = 0;
                        this.updateFacing();
                        this.animTimer = 0;
                    }
                }
            } else if (++this.animTimer > 4) {
                if (++this.animFrame == 10) {
                    this.animFrame = 8;
                }

                this.animTimer = 0;
            }
        } else {
            byte gun = this.gunId;
            // Dead players other than guns 23 to 26 emit a particle every 101 ticks.
            if (gun != 23 && gun != 24 && gun != 25 && gun != 26) {
                if (this.warnTimer <= 0) {
                    GameWorldScreen.particleManager.spawn(this.posX, this.posY - 8, (byte) 5);
                    this.warnTimer = 100;
                } else {
                    this.warnTimer--;
                }
            }
        }

        // Crosshair offset in pixels, shotSpeed along the aim with the same fixed-point scaling as
        // the shot paths; render subtracts aimDy because screen y grows downward.
        this.aimDx = shotSpeed * GameUtil.cos(this.aimAngle) >> 10;
        this.aimDy = shotSpeed * GameUtil.sin(this.aimAngle) >> 10;

        // Autopilot players walk one step per tick toward nextX, then jump straight to nextY once
        // x matches and they are standing.
        if (this.autoPilot && !this.onGround && !this.frozen && !this.idle) {
            if (this.nextX < this.posX) {
                (new StringBuffer("[co] x= ")).append(this.posX).append(" nextx= ").append(this.nextX);
                this.walk(false);
            } else if (this.nextX > this.posX) {
                (new StringBuffer("[co] x= ")).append(this.posX).append(" nextx= ").append(this.nextX);
                this.walk(true);
            }

            if (this.nextX == this.posX && this.nextY != this.posY && this.state == 0) {
                this.posY = this.nextY;
            }
        }

        // A pending collapse turns into a fall unless the game is locked, and idle makes
        // updateFall run on this tick.
        if (this.collapse && !GameState2.locked) {
            if (!this.idle) {
                this.idle = true;
            }

            this.collapse = false;
            this.falling = true;
        }

        if (this.idle) {
            this.updateFall();
        }

        // Without an active item, low guns get only the gun's minimum-elevation limit on their
        // current side, not the full clamp.
        if (!this.jammed) {
            byte gun = this.gunId;
            if (gun <= 9 && gun != 15 && gun != 17) {
                int facing = this.facing;
                if (facing == 0) {
                    int limit = minAngles[gun];
                    if (this.aimAngle > 180 - limit) {
                        this.aimAngle = 180 - limit;
                    }
                }

                if (facing == 2) {
                    int limit = minAngles[gun];
                    if (this.aimAngle < limit) {
                        this.aimAngle = limit;
                    }
                }
            }
        }

        // The highlight lasts 20 ticks and spawns a sparkle near the body on every other tick.
        if (this.highlighted) {
            if (++this.highlightTimer == 20) {
                this.highlightTimer = 0;
                this.highlighted = false;
                GameCanvas.needsRedraw = true;
            }

            if (GameCanvas.gameTick % 2 == 0) {
                new Effect(GameUtil.randomRange(this.posX - 10, this.posX + 10), GameUtil.randomRange(this.posY - 20, this.posY + 2), (byte) 10);
            }
        }

        // A return walk that reaches its target notifies GameHandler.lock; one that has not
        // arrived after 200 ticks is moved there directly and notifies in the same way.
        if (this.state == 1 && this.posX == this.homeTargetX && this.posY == this.homeTargetY && this.returning) {
            this.returning = false;
            (new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ")).append(this.posX).append("y = ").append(this.posY);
            synchronized (GameHandler.lock) {
                GameHandler.lock.notify();
            }
        }

        if (this.returning && ++this.waitTicks == 200) {
            this.posX = this.homeTargetX;
            this.posY = this.homeTargetY;
            this.waitTicks = 0;
            this.returning = false;
            synchronized (GameHandler.lock) {
                GameHandler.lock.notify();
            }
        }
    }

    /**
     * Starts the sink-and-rise motion run by updateLaunch, with the current spot saved as the
     * height to return to.
     */
    public final void launch(byte target) {
        this.launched = true;
        this.launchTarget = target;
        this.sinking = true;
        this.startX = this.posX;
        this.startY = this.posY;
    }

    /**
     * Replays a server-confirmed shot. It moves the shooter to the sent position, faces it toward
     * the first path point and starts the projectile effect. Some bullet types need extra setup
     * here.
     */
    public final void playShot(byte effectId, byte shooter, short x, short y, byte type, short[][] pathXs, short[][] pathYs, byte power, byte wind,
            short angle, short[][] extraXs, short[][] extraYs, int spawnX, int spawnY) {
        this.needsUpdate = true;
        actionActive = true;
        this.arrived = false;
        // During an active turn the local player's firing flag is cleared, so handleInput stops
        // accepting input for this shot.
        if (EntityRegistry.isTurnActive() && this.team == GameWorldScreen.localPlayerIndex) {
            this.firing = false;
        }

        this.lastX = x;
        this.nextX = x;
        this.posX = x;
        this.nextY = y;
        this.posY = y;
        Player.spawnX = spawnX;
        Player.spawnY = spawnY;
        (new StringBuffer("[co] ASDASDASD=")).append(pathXs.length);
        this.setHomePos(x, y);
        // Type 36 keeps its current facing; other types face toward where the first path starts.
        if (type != 36) {
            if (pathXs[0][0] > x) {
                this.facing = 2;
            } else {
                this.facing = 0;
            }
        }

        this.gunType = type;
        this.aimAngle = angle;
        this.updateFacing();
        GameWorldScreen.effectList.play(effectId, shooter, type, pathXs, pathYs, power, wind, extraXs, extraYs, this.bulletId);
        this.state = 4;
        if (type == 35) {
            this.explodes = true;
        }

        // Type 43 keeps its paths for a later type 47 shot and moves the shooter to 100 pixels
        // past the right edge, at the path's starting height.
        if (type == 43) {
            this.pathX = pathXs;
            this.pathY = pathYs;
            EntityRegistry.moveTarget(shooter, (short) (Level.width + 100), pathYs[0][0]);
        }

        if (type == 44) {
            short[] firstPath = pathXs[0];
            GameActor.pathEnd = firstPath[firstPath.length - 1];
        }

        // Type 47 reads point 3 of path 2 stored by an earlier type 43 shot; any exception, such
        // as no stored paths, leaves shotMode unchanged.
        if (type == 47) {
            try {
                int direction = Particle.directionOf(this.posX, this.posY, this.pathX[2][3], this.pathY[2][3]);
                if (direction == 0) {
                    this.shotMode = 0;
                } else if (direction == 1) {
                    this.shotMode = 1;
                } else if (direction == 2) {
                    this.shotMode = 2;
                } else if (direction == 3) {
                    this.shotMode = 3;
                }
            } catch (Exception e) {
            }
        }
    }

    public final void takeDamage(int amount) {
        this.hurt = true;
        this.hitDamage = amount;
    }

    /**
     * Starts a homeToTarget move from the current position and faces the target; shotMode follows
     * the facing, 1 for right and 0 for left.
     */
    public final void setTarget(int x, int y) {
        this.hasTarget = true;
        this.targetX = x;
        this.targetY = y;
        this.originX = this.posX;
        this.originY = this.posY;
        if (x > this.originX) {
            this.shotMode = 1;
            this.facing = 2;
        } else {
            this.shotMode = 0;
            this.facing = 0;
        }
    }

    /**
     * Called twice per item. With apply false it only asks the server once (jammed guards repeats)
     * and marks the cooldown slot -1, except in mode 7. With apply true it applies the item's
     * effect, makes it the active weaponId and resets charging.
     */
    public final void useItem(int itemId, boolean apply, int cooldownSlot) {
        if (!apply) {
            if (!this.jammed) {
                Engine.getInstance().sendUseItem((byte) itemId);
                if (MapScreen.mode != 7) {
                    this.cooldowns[cooldownSlot] = -1;
                }

                this.jammed = true;
            }
            return;
        }

        // Item 100 gets only effect 38. Other items set weaponLocked, and some also set a shield
        // or stun along with their effects.
        if (itemId != 100) {
            switch (itemId) {
                case 0:
                case 2:
                case 32:
                case 33:
                    this.weaponLocked = true;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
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
                    this.weaponLocked = false;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    break;
                case 3:
                    this.weaponLocked = true;
                    this.stunned = true;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    if (!this.shielded) {
                        new Effect(this.posX, this.posY, (byte) 4, this.team, (byte) itemId);
                    }
                    break;
                case 4:
                case 34:
                    this.weaponLocked = true;
                    this.shielded = true;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    new Effect(this.posX, this.posY, (byte) 4, this.team, (byte) itemId);
                    break;
                case 5:
                case 10:
                    this.weaponLocked = true;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    break;
                case 20:
                    if (this.facing == 2) {
                        this.aimAngle = 0;
                    }

                    if (this.facing == 0) {
                        this.aimAngle = 180;
                    }

                    this.weaponLocked = false;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    break;
                case 22:
                    this.aimAngle = 89;
                    this.weaponLocked = false;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    break;
                case 23:
                    this.aimAngle = -89;
                    this.weaponLocked = false;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    break;
                case 35:
                    this.weaponLocked = true;
                    new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) itemId);
                    new Effect(this.posX, this.posY, (byte) 4, this.team, (byte) itemId);
                    break;
                default:
                    break;
            }
        } else {
            new Effect(this.posX, this.posY - 12, (byte) 5, this.team, (byte) 38);
        }

        // From here weaponId steers fire, clampAim and drawWeaponFx until a later item replaces
        // it.
        this.weaponId = itemId;
        (new StringBuffer("[co] ITEM USE= ")).append(this.weaponId);
        this.state = 0;
        if (!this.shielded) {
            new Effect(this.posX, this.posY - 12, (byte) 3, this.team, (byte) itemId);
        }

        // Only the local team's stock goes down, and item 100 does not use up stock.
        if (this.team == GameWorldScreen.localPlayerIndex && itemId != 100) {
            ShopScreen2.getItem(itemId).quantity--;
        }

        this.chargeTicks = 0;
        this.heldTicks = 0;
        if (this.weaponId != 100 && this.overcharged) {
            this.overcharged = false;
        }
    }

    /**
     * Sets health and the bar width from the server. A drop from 500 to 420 shows "- 80" and moves
     * the camera; equal values show "+ 0". Health at or below zero calls kill.
     */
    public final void setHealth(long hp, byte hpBarValue) {
        boolean lost = true;
        this.hpUp = true;
        this.hpBarValue = hpBarValue;
        if (hp < this.hp) {
            this.hitText = "- " + (this.hp - hp);
            GameWorldScreen.cameraController.setFocus(this.posX, this.posY);
        } else {
            this.hitText = "+ " + (hp - this.hp);
            lost = false;
        }

        this.hitTextTimer = 25;
        this.hp = hp;
        if (hp <= 0L) {
            this.kill();
        }

        if (lost) {
            GameWorldScreen.yieldToRender();
        }
    }

    /**
     * Draws the player when it is near the view; otherwise it may draw a marker for an enemy off
     * screen. Overlays such as the selection icon and aiming guide are drawn in both cases.
     */
    public void render(Graphics g) {
        if (this.visible) {
            byte team = this.team;
            GameWorldScreen world = GameWorldScreen.instance;
            int x = this.posX;
            int cameraX = Camera.cameraX;
            drawing:
            {
                // Horizontal culling with 75 pixels of margin: with cameraX 0 and width 240, posX
                // between -74 and 314 is drawn.
                if (x > cameraX - 75) {
                    x -= 75;
                    if (x < cameraX + GameCanvas.wdith) {
                        byte mode = MapScreen.mode;
                        // In mode 7 a player that is dead or has zero health is not drawn and gets
                        // no off-screen marker.
                        if (mode == 7 && (mode != 7 || this.state == 5 || this.hp == 0L)) {
                            break drawing;
                        }

                        body:
                        {
                            // With no status message, a shielded player on the other side from the
                            // local player is hidden: body, bar and name are skipped, but popups
                            // still draw.
                            if (GameWorldScreen.statusMessage.equals("") && this.shielded) {
                                byte local = GameWorldScreen.localPlayerIndex;
                                if (this.team != local && this.sameTeam != EntityRegistry.objects[local].sameTeam) {
                                    break body;
                                }
                            }

                            // Fast movers leave a four-frame shadow trail that advances every
                            // second render call.
                            if (this.state != 5 && this.gunId < 11 && this.fastMove) {
                                if (++this.animTick == 2) {
                                    this.animTick = 0;
                                    if (++this.animStep > 3) {
                                        this.animStep = 0;
                                    }
                                }

                                g.drawRegion(shadowImage, 0, this.animStep * 47, 41, 47, 0, this.posX, this.posY, 33);
                            }

                            byte state = this.state;
                            // A hurt player is drawn with the facing passed to enterHurt.
                            int drawFacing = state == 8 ? this.shotFrames : this.facing;
                            byte gun = this.gunId;
                            // These guns are drawn without a body sprite, name tag or flash
                            // countdown here.
                            if (gun != 15 && gun != 16 && gun != 17 && gun != 19 && gun != 21 && gun != 22 && gun != 23 && gun != 24) {
                                byte currentMode = MapScreen.mode;
                                if (currentMode != 7 || currentMode == 7 && state != 5 && this.hp != 0L) {
                                    if (this.sprite != null) {
                                        this.sprite.draw(g, drawFacing, this.animFrame, this.posX, this.posY);
                                    } else {
                                        this.gunSprite.drawFrame(this.animFrame, this.posX, this.posY, drawFacing, 33, g);
                                    }

                                    Image tag = this.tagImage;
                                    if (tag != null && GameWorldScreen.started) {
                                        g.drawImage(tag, this.posX - ((this.sameTeam ? Fonts.allyFont : Fonts.enemyFont).stringWidth(this.name) >> 1) - 5, this.posY - 43, 33);
                                    }
                                }

                                // The flash timer is static, so it counts one per render call of
                                // any player; several players on screen end a flash sooner.
                                if (flashing && ++flashTimer == 10) {
                                    flashTimer = 0;
                                    flashing = false;
                                }

                                if (this.hasHpBar && GameCanvas.gameTick % 5 == 0) {
                                    new Effect(GameUtil.randomRange(this.posX - 10, this.posX + 10), GameUtil.randomRange(this.posY - 20, this.posY + 2), (byte) 10);
                                }

                                if (GameWorldScreen.effectList.activeCount == 0 && this.team == GameWorldScreen.localPlayerIndex && GameCanvas.gameTick % 2 == 0 && ++this.blinkTimer == 2) {
                                    this.blinkTimer = 0;
                                }
                            }

                            // The bar sits 45 pixels above the feet, or 51 for gun 10: posY 200
                            // gives a 4-pixel bar at y 155. It is 25 pixels wide, with its color
                            // set by thresholds at 16 and 8.
                            if (GameWorldScreen.statusMessage.equals("")) {
                                byte barGun = this.gunId;
                                if (barGun != 15 && this.state != 5 && this.hp > 0L) {
                                    byte barOffset = (byte) (barGun == 10 ? 46 : 40);
                                    g.setColor(16777215);
                                    g.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                                    int barValue = this.hpBarValue;
                                    if (barValue > 16) {
                                        g.setColor(65280);
                                    } else if (barValue > 8) {
                                        g.setColor(16744512);
                                    } else {
                                        g.setColor(16711680);
                                    }

                                    // Values above 25 are clamped and stored back, so the fill
                                    // never passes the outline.
                                    if (this.hpBarValue > 25) {
                                        this.hpBarValue = 25;
                                    }

                                    g.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, this.hpBarValue, 4);
                                    g.setColor(0);
                                    g.drawRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                                    if (showHpBars) {
                                        Fonts.BoldFont.drawString(g, "HP: " + this.hp + "/" + this.maxHp, this.posX, this.posY + 5 - barOffset - 29, 2);
                                    }
                                }
                            }

                            // GameActor instances get no name or icon. On its own turn a player's
                            // name blinks, showing on 4 of every 10 ticks.
                            if (GameWorldScreen.statusMessage.equals("") && !(this instanceof GameActor)) {
                                if (EntityRegistry.currentTurn == this.team) {
                                    if (GameCanvas.gameTick % 10 > 5) {
                                        (this.sameTeam ? Fonts.allyFont : Fonts.enemyFont).drawString(g, this.name, this.posX, this.posY - 50, 2);
                                    }
                                } else {
                                    (this.sameTeam ? Fonts.allyFont : Fonts.enemyFont).drawString(g, this.name, this.posX, this.posY - 50, 2);
                                }

                                byte iconOffset = (byte) (this.gunId == 10 ? 41 : 33);
                                MapScreen.drawSprite(g, this.iconIndex, this.posX, this.posY - iconOffset, 3);
                            }
                        }

                        // Popups rise as their timers grow: hit text ends past 50, and experience
                        // and money text end past 200.
                        this.drawHitText(g);
                        if (this.showExpFlag) {
                            g.setColor(16711680);
                            Fonts.popupFont.drawString(g, this.expText, this.posX, this.posY - this.expTextTimer, 3);
                            if (++this.expTextTimer > 200) {
                                this.showExpFlag = false;
                                this.expText = "";
                            }
                        }

                        if (this.showMoneyText) {
                            Fonts.popupFont.drawString(g, this.moneyText, this.posX, this.posY - this.moneyTextTimer, 3);
                            g.drawImage(BaseScreen.coinImage, this.posX + 20, this.posY - this.moneyTextTimer + 10, 3);
                            if (++this.moneyTextTimer > 200) {
                                this.showMoneyText = false;
                                this.moneyText = "";
                            }
                        }

                        // The local player sees its crosshair only during an active turn and when
                        // not hurt.
                        if (EntityRegistry.isTurnActive() && GameWorldScreen.localPlayerIndex == this.team && this.state != 8 && !(this instanceof GameActor)) {
                            g.drawImage(lockOnImage, this.posX + this.aimDx, this.posY - this.aimDy - 11, 3);
                        }

                        g.setColor(0);
                        break drawing;
                    }
                }

                // Off-screen enemies get a marker clamped to the screen edge.
                if (team != EntityRegistry.currentTurn && EntityRegistry.getLocalPlayer() != null && EntityRegistry.getLocalPlayer().sameTeam != this.sameTeam) {
                    int markerX = this.posX;
                    int markerY = this.posY - 12;
                    int left = Camera.cameraX;
                    // The marker is drawn only when the target point lies outside a safe box inset
                    // 5 and 10 pixels horizontally and 20 and 30 pixels vertically. It is then
                    // clamped into that box, so it stays visible at the edge.
                    if (markerX > left + 5 && markerX < left + GameCanvas.wdith - 10) {
                        int top = Camera.cameraY;
                        if (markerY > top + 20 && markerY < top + GameCanvas.hieght - 30) {
                            break drawing;
                        }
                    }

                    left = Camera.cameraX;
                    if (markerX < left + 5) {
                        markerX = left + 5;
                    } else if (markerX > left + GameCanvas.wdith - 10) {
                        markerX = Camera.cameraX + GameCanvas.wdith - 10;
                    }

                    int top = Camera.cameraY;
                    if (markerY < top + 20) {
                        markerY = top + 20;
                    } else if (markerY > top + GameCanvas.hieght - 30) {
                        markerY = Camera.cameraY + GameCanvas.hieght - 30;
                    }

                    g.setColor(16711680);
                    g.fillRect(markerX, markerY, 2, 2);
                    // The outline square blinks on 4 of every 10 ticks around the 2-pixel dot.
                    if (GameCanvas.gameTick % 10 > 5) {
                        g.drawRect(markerX - 2, markerY - 2, 5, 5);
                    }
                }
            }

            if (this.showIcon) {
                g.drawImage(Effect.markerImage, this.posX, this.posY - 12, 3);
            }

            // The aiming guide is drawn for the player whose turn it is, including a remote
            // player.
            if (EntityRegistry.isTurnActive() && EntityRegistry.currentTurn == this.team) {
                this.drawWeaponFx(g);
            }
        }
    }

    /**
     * Moves one step left or right. It steps up onto ground at most 4 pixels higher, blocks on
     * anything 5 pixels up, and leaves a drop to updateFall by setting idle.
     */
    public final void walk(boolean right) {
        int climb = 4;
        // Standing, just-fired and hurt players start walking; charging players neither move nor
        // turn.
        if (this.state == 0 || this.state == 2 || this.state == 8) {
            this.state = 1;
            this.animFrame = 4;
        }

        byte state = this.state;
        // Turning mirrors the aim, so 30 facing right becomes 150 facing left.
        if (state != 3) {
            if (right) {
                if (this.facing != 2) {
                    this.aimAngle = 180 - this.aimAngle;
                }

                this.facing = 2;
            } else {
                if (this.facing != 0) {
                    this.aimAngle = 180 - this.aimAngle;
                }

                this.facing = 0;
            }
        }

        // The move happens only if this call is in the walking state and the selection icon is
        // hidden.
        if (!this.showIcon && state == 1) {
            if (!this.falling) {
                this.falling = true;
            }

            if (Level.hasTriggers && GameWorldScreen.sprites.size() == 0) {
                Level.trigger(this.posX, this.posY, (byte) 0);
            }

            byte step = this.moveSpeed;
            if (this.stunned) {
                step = 2;
            }

            // Manual players may take at most 61 steps; stepCount is not reset in this method.
            if (!this.autoPilot) {
                int steps = this.stepCount;
                if (steps > 60) {
                    return;
                }

                this.stepCount = steps + 1;
            }

            if (++this.animTimer > 2) {
                if (++this.animFrame == 6) {
                    this.animFrame = 4;
                }

                this.animTimer = 0;
            }

            if (right) {
                this.posX += step;
            } else {
                this.posX -= step;
            }

            if (!this.idle) {
                this.idle = true;
            }

            GameWorldScreen world = GameWorldScreen.instance;
            // A solid pixel 5 above the feet is a wall: the move is undone and the step refunded,
            // and an autopilot player at its target x snaps to nextY.
            if (Level.isSolid(this.posX, this.posY - 5)) {
                boolean auto = this.autoPilot;
                if (!auto) {
                    --this.stepCount;
                }

                if (right) {
                    this.posX -= step;
                } else {
                    this.posX += step;
                }

                this.idle = false;
                if (auto && this.posX == this.nextX && this.posY != this.nextY) {
                    this.posY = this.nextY;
                }
            } else {
                // Checks from 4 pixels above the feet down to the feet and stands on the highest
                // solid pixel found. If none is solid, idle stays set and the player falls.
                for (; climb >= 0; --climb) {
                    GameWorldScreen current = GameWorldScreen.instance;
                    if (Level.isSolid(this.posX, this.posY - climb)) {
                        this.nextY = this.posY -= climb;
                        this.idle = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stores the turn counter limit; a level of exactly 100 also turns on fast movement and its
     * shadow trail.
     */
    public final void setSpeedLevel(byte level) {
        this.maxTurn = level;
        if (level == 100) {
            this.fastMove = true;
        }

        if (level != 100) {
            this.fastMove = false;
        }
    }

    /**
     * Moves one step of the given speed toward the target set by setTarget, only while idle is
     * clear. On arrival it snaps to the target and finds the ground below.
     */
    public final void homeToTarget(int speed) {
        // Passing the right edge of the level wraps the mover to x -100, retargets it to its
        // starting point and resets GameActor.pathIndex.
        if (this.posX >= Level.width) {
            this.posX = -100;
            this.targetX = this.originX;
            this.targetY = this.originY;
            GameActor.pathIndex = 0;
        }

        // The step is rounded to whole pixels; a speed too small for the angle can round to zero
        // on one axis.
        int angle = GameUtil.atan2Degrees(this.targetX - this.posX, this.posY - this.targetY);
        int dx = GameUtil.cos(angle) * speed >> 10;
        int dy = -(GameUtil.sin(angle) * speed >> 10);
        Bounds step = new Bounds(dx, dy);
        int moveX = this.stepX = step.x;
        int moveY = this.stepY = step.y;
        if (!this.idle) {
            this.posX += moveX;
            this.posY += moveY;
        }

        // Arrival uses a box of half the speed: with speed 10, x within [tx-5, tx+5) and likewise
        // for y.
        int half = speed / 2;
        if (this.posX < this.targetX + half && this.posX >= this.targetX - half && this.posY < this.targetY + half && this.posY >= this.targetY - half) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            this.groundY = this.targetY;
            // Scans down from the target to the first solid pixel, or to the level height if none,
            // and stores that as groundY.
            while (this.groundY < Level.height) {
                GameWorldScreen world = GameWorldScreen.instance;
                if (Level.isSolid(this.posX, this.groundY)) {
                    break;
                }

                this.groundY++;
            }

            this.gunType = -1;
            this.arrived = true;
            this.hasTarget = false;
            GameCanvas.needsRedraw = true;
        }
    }

    public final void faceToward(int targetX, int currentX) {
        if (targetX > currentX) {
            this.facing = 2;
        } else {
            this.facing = 0;
        }
    }

    /**
     * Shared with subclasses; render calls it each frame, and the text rises one pixel per call
     * until its timer passes 50.
     */
    protected final void drawHitText(Graphics g) {
        if (this.hpUp) {
            g.setColor(16711680);
            Fonts.damageFont.drawString(g, this.hitText, this.posX, this.posY - this.hitTextTimer, 3);
            if (++this.hitTextTimer > 50) {
                this.hpUp = false;
                this.hitText = "";
            }
        }
    }

    /**
     * Runs the motion set up by launch. The player sinks 6 pixels per tick until it is 24 pixels
     * above the target, then rises 6 per tick carrying the target 24 pixels below it, until it is
     * back at its start height.
     */
    public final void updateLaunch() {
        if (this.launched) {
            this.idle = false;
            this.shotMode = 3;
            if (this.sinking) {
                int y = this.posY += 6;
                int targetY = EntityRegistry.objects[this.launchTarget].posY;
                if (y >= targetY - 24) {
                    this.posY = targetY - 24;
                    this.sinking = false;
                    this.settling = true;
                }
            }

            if (this.settling) {
                int previousY = this.posY;
                this.posY = previousY - 6;
                Player target = EntityRegistry.objects[this.launchTarget];
                // previousY + 18 equals the new posY + 24, so the target moves up with the player
                // at a fixed 24-pixel gap.
                target.posY = previousY + 18;
                int newY = this.posY;
                target.nextY = newY + 24;
                int restY = this.startY;
                if (newY <= restY) {
                    this.posY = restY;
                    this.nextY = restY;
                    this.settling = false;
                    this.launched = false;
                    GameCanvas.needsRedraw = true;
                }
            }
        }
    }

    /**
     * Shows experience text such as "exp: +15" that rises from timer 30 until render passes 200,
     * and moves the camera to the player.
     */
    public final void showExpGain(int amount) {
        this.showExpFlag = true;
        this.expTextTimer = 30;
        if (amount >= 0) {
            this.expText = "exp: +" + amount;
        } else {
            this.expText = "exp: " + amount;
        }

        GameWorldScreen.cameraController.setFocus(this.posX, this.posY);
        GameWorldScreen.yieldToRender();
    }

    /**
     * Only the local player's home point is updated; for other teams the call does nothing.
     */
    public final void setHomePos(int x, int y) {
        if (this.team == GameWorldScreen.localPlayerIndex) {
            this.homeX = x;
            this.homeY = y;
        }
    }

    static {
        // Defaults apply until V9Data loads. The shadow image is taken from Particle.haloImage
        // while this class initializes, so it depends on that image already being set.
        showHpBars = true;
        showTrails = true;
        soundOn = true;
        shadowImage = Particle.haloImage;

        try {
            // Reads the record in the same order saveSettings writes it; a missing record or any
            // read error keeps whatever values were set before the failure.
            byte[] data = GameUtil.loadBytes("V9Data");
            if (data != null) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream = new DataInputStream(byteStream);
                showHpBars = dataStream.readBoolean();
                showTrails = dataStream.readBoolean();
                soundOn = dataStream.readBoolean();
                bulletLimit = dataStream.readShort();
                trailStep = dataStream.readShort();
                dataStream.close();
                byteStream.close();
            }
        } catch (Exception e) {
        }
    }
}
