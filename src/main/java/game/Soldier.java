/*
 * Models one unit on the battlefield: where it stands, how it falls and walks over solid terrain,
 * where its barrel points, how a shot is charged and fired, which item is active, its hit points
 * and how it is drawn. handleInput, update and draw are meant to run once per tick. handleInput
 * turns held keys into walking, aiming and charging, and fireWeapon and sendShot pass the finished
 * shot to GameController. Methods such as startEntry, setHp, useItem with apply set, setTarget and
 * startRetreat change the unit's state from outside. Static fields hold images, persisted display
 * settings and animation counters shared by every unit, so the static initializer and loadImages
 * must run before any unit is built. Most branches turn on turnState: 0 idle and aiming, 1
 * walking, 2 just fired, 3 charging, 4 entering with a shot, 5 dead, 7 dying and 8 throwing.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One unit's state, plus static data shared by all units. Instance methods read and write the
 * global game state in GameScreen, EntitySlots and GameCanvas directly, so they are meant to run
 * on the game loop thread. The only cross-thread signal here is a notify on PacketDispatcher.lock.
 */
public class Soldier {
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
   public static Image reserveImage;
   private static Image bugGunImage;
   public static Image bugBodyImage;
   public static Image bugLegImage;
   /**
    * Set to true when a shot is fired or a shot entry starts, and set to false when a unit falls
    * below the map. It is one flag shared by every unit.
    */
   public static boolean needsRedraw;
   /**
    * Set by fireWeapon. Nothing in this class clears it.
    */
   public static boolean fireLocked;
   /**
    * Minimum barrel elevation in degrees for each gun type, measured from the horizontal on the
    * unit's facing side. The constructor indexes this array, so it must be assigned before the
    * first Soldier is built.
    */
   public static short[] maxAngles;
   /**
    * Copied from the most recent startEntry call. All units share this one pair of values.
    */
   public static int sharedX;
   public static int sharedY;
   /**
    * Set as soon as a shot fires. While it is true, handleInput returns without reading any key.
    */
   public static boolean inputLocked;
   /**
    * Once set, it is cleared after ten draw calls of any drawn unit, because blinkTimer is static
    * and shared.
    */
   public static boolean blinkActive;
   private static int blinkTimer;
   /**
    * bobOffset and bobCounter are advanced on every drawWeaponIcon call for types 13 and 15.
    * Several such calls in one frame therefore speed up the bob for all of them.
    */
   private static int bobOffset;
   private static int bobCounter;
   private static int offsetX;
   /**
    * flickerCounter and flickerOffset drive the vertical jitter of the type 17 icon.
    */
   private static int flickerCounter;
   private static int flickerOffset;
   private static Image markerImage;
   private static Image armImage;
   /**
    * Sprite sheets indexed by gun type, with frames stacked vertically. loadImages fills only some
    * of the indices, and the rest stay null.
    */
   public static Image[] bulletImages = new Image[25];
   /**
    * Takes the value that Angles.shieldImage holds when this class is initialised.
    */
   private static Image shieldImage = Angles.shieldImage;
   /**
    * Serves as the number of charge ticks that fires a single-stage shot automatically. It is also
    * the launch speed scale used for the aim preview and the aim marker.
    */
   public static int shotPower = 30;
   /**
    * Number of second-stage ticks in a two-stage shot. It is also the step at which type 6 and
    * type 8 previews branch, and the one step label drawn in a different colour.
    */
   public static int reloadTime = 30;
   /**
    * showHpText, showAimArc, showDebugInfo, maxSegments and labelInterval are the five values
    * persisted under one storage key, written by saveData and read back by the static initializer.
    */
   public static boolean showHpText = true;
   public static boolean showAimArc = true;
   public static boolean showDebugInfo = true;
   /**
    * A negative value lets drawTrajectory run until the path leaves the screen or the map. Zero or
    * more caps the number of drawn segments at that value.
    */
   public static short maxSegments = -1;
   /**
    * Step labels on type 6 and type 8 previews are drawn every labelInterval steps.
    */
   public static short labelInterval = 1;
   private boolean ascending;
   private boolean descending;
   public boolean landed;
   /**
    * Holds the amount given to takeDamage. Nothing in this class subtracts it from hp.
    */
   public int pendingDamage;
   public boolean moving;
   /**
    * targetX, targetY, startX and startY describe the straight flight that setTarget starts and
    * moveToward advances.
    */
   private int targetX;
   private int targetY;
   private int startX;
   private int startY;
   private int stepX;
   private int stepY;
   /**
    * Becomes true when moveToward snaps the unit onto its target, and is cleared again by
    * startEntry.
    */
   boolean arrived;
   /**
    * Set by moveToward to the first solid pixel at or below the target, or to the map height if
    * none is found.
    */
   public int groundY;
   /**
    * aimDx and aimDy are recomputed in every update and place the aim marker drawn for the local
    * player.
    */
   private int aimDx;
   /**
    * Counts ticks spent waiting to reach arrivalX and arrivalY. After 200 ticks update places the
    * unit there directly.
    */
   public int arrivalTimer;
   private int aimDy;
   public int arrivalX;
   public int arrivalY;
   private int frameTicks;
   public int markX;
   public int markY;
   /**
    * Paths kept from a type 43 entry. A type 47 entry reads its target point from them.
    */
   private short[][] pathX;
   private short[][] pathY;
   public int counter;
   private int blinkTick;
   private int auraTick;
   private int auraFrame;
   private boolean triggered;
   private String hpChangeText;
   public boolean shotFired;
   private String expText;
   private int hpTextOffset;
   public boolean frozen;
   private String scoreText;
   private int expTextOffset;
   private int scoreTextOffset;
   /**
    * Number of projectiles in the next shot. It is 1, or 2 when item 2 is active.
    */
   private byte shotCount;
   public int rank;
   /**
    * gauge rises by 2 per update during the local player's turn and is capped at maxGauge.
    * setGauge sets the cap and gaugeFull.
    */
   public byte maxGauge;
   public boolean dead;
   public byte gauge;
   public boolean landedNearBoss;
   public boolean gaugeFull;
   public Image titleIcon;
   public int score;
   public boolean invisible;
   public boolean speedBoost;
   public boolean damaged;
   public boolean busy;
   public boolean smoking;
   private int smokeTimer;
   public String name;
   public boolean itemUsed;
   public boolean itemAffectsShot;
   public boolean visible = true;
   public boolean selected = false;
   public boolean chainShot = false;
   public int moveCount = 0;
   public int turnCount = 0;
   /**
    * The item applied by useItem. -1 means none, and 100 is a special item that adds no shot
    * change.
    */
   public int activeItem = -1;
   public int lastChargeTicks = 0;
   public int lastReleaseTicks = 0;
   /**
    * Counts walking steps of a player-controlled unit in this turn. walk stops moving the unit
    * once it reaches 60, and a step into a wall is refunded.
    */
   public int walkSteps = 0;
   /**
    * In a two-stage shot, true once the first charge stage has ended and releaseTicks is counting.
    */
   private boolean chargePaused = false;
   public boolean twoStage = false;
   /**
    * chargeTicks and releaseTicks are bytes. They count the two charge stages and are sent with
    * the shot.
    */
   public byte chargeTicks = 0;
   public byte releaseTicks = 0;
   /**
    * Barrel direction in degrees: 0 points right, 90 straight up and 180 left. Items 20, 22 and 23
    * set it outside the normal 91..180-limit and limit..89 ranges.
    */
   public int barrelAngle = 0;
   /**
    * How far one aim tick turns the barrel. It grows by 2 per tick while a key is held and goes
    * back to 1 when no aim key is held.
    */
   private int angleStep = 0;
   /**
    * Sprite frame index. 0 to 3 are aim poses chosen by updateAimFrame, 4 and 5 walking, 6
    * throwing, 7 dead and 8 to 9 dying.
    */
   public int frame = 5;
   private int throwDir = 2;
   /**
    * Turn state. It is 0 idle, 1 walking, 2 after a released shot, 3 charging, 4 during a shot
    * entry, 5 dead or ended, 7 dying and 8 throwing.
    */
   public byte turnState = 0;
   public int direction = 1;
   public boolean canShoot = false;
   private boolean fallReported = false;
   public byte bulletType = 0;
   /**
    * Falling speed in pixels per tick. fallAccel is added on every updateLanding call, and landing
    * resets it to zero.
    */
   private int fallSpeed = 0;
   private int fallAccel = 1;
   public boolean waitingArrival = false;
   /**
    * Counts down between the particle bursts that a unit in turnState 5 gives off.
    */
   private int ghostTimer = 100;
   public boolean rescuing = false;
   private byte rescueTarget = -1;
   public boolean flying = false;
   /**
    * Filled width of the HP bar in pixels, from 0 to 25. draw caps it at 25.
    */
   public int hpBarWidth = 25;
   private boolean showHpChange = false;
   private boolean showExp = false;
   private boolean showScore = false;
   public byte moveSpeed = 1;
   public int unitId;
   public byte team;
   public boolean isAutonomous;
   /**
    * The side the unit faces: 0 for left, with angles above 90, and 2 for right, with angles at or
    * below 90.
    */
   public int aimSide;
   public byte gunType;
   private GlassBoard weaponModel;
   public boolean sideA;
   private int bulletId;
   public AnimSprite jumpAnim;
   public boolean falling;
   public boolean dropRequest;
   public boolean reportLanding;
   /**
    * posX and posY give the foot position, with y growing downward.
    */
   public int posX;
   public int posY;
   /**
    * homeX and homeY mark where a rescue began. updateRetreat climbs back up to homeY.
    */
   public int homeX;
   public int homeY;
   /**
    * nextX and nextY are the position the unit should reach. An autonomous unit walks until posX
    * equals nextX.
    */
   public int nextX;
   public int nextY;
   /**
    * Set only for the local player's unit, by setCheckpoint.
    */
   public int checkpointX;
   public int checkpointY;
   /**
    * The x last sent by sendMove. handleInput sends a move only when posX differs from it.
    */
   public short lastSentX;
   /**
    * Eight item slots. useItem writes -1 into a slot once its item has been requested.
    */
   public int[] itemSlots;
   public long maxHp;
   public long hp;
   public boolean burning;

   static {
      // Reads the settings in exactly the order saveData writes them: three booleans, then two
      // shorts. Any failure is swallowed, so fields read before the failure keep their new values
      // and the rest keep their defaults.
      try {
         byte[] data = GameUtil.loadBytes("V9Data");
         // With nothing stored, all five settings keep the defaults given in their declarations.
         if (data != null) {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(stream);
            showHpText = input.readBoolean();
            showAimArc = input.readBoolean();
            showDebugInfo = input.readBoolean();
            maxSegments = input.readShort();
            labelInterval = input.readShort();
            input.close();
            stream.close();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Builds a unit at the spawn point. The long coordinates are truncated to int. The unit starts
    * falling so that its first update settles it onto the terrain.
    */
   public Soldier(int unitId, byte team, long spawnX, long spawnY, boolean isAutonomous, int aimSide, byte gunType, GlassBoard weaponModel, long maxHp) {
      this.unitId = unitId;
      this.team = team;
      this.isAutonomous = isAutonomous;
      this.aimSide = aimSide;
      this.gunType = gunType;
      this.weaponModel = weaponModel;
      int angle;
      // Starting angle sits at the gun's minimum elevation. For example, with a limit of 20 a
      // left-facing unit starts at 160 and a right-facing unit at 20. A negative limit on the
      // right is raised to 0, and gun types 11 and up start at 0.
      if (gunType < 11) {
         if (aimSide != 2) {
            angle = 180 - maxAngles[gunType];
         } else {
            angle = maxAngles[gunType];
            if (angle < 0) {
               angle = 0;
            }
         }
      } else {
         angle = 0;
      }

      this.barrelAngle = angle;
      // Mode 5 puts every unit off side A. Otherwise even-numbered teams are on side A.
      this.sideA = GameScreen3.mode != 5 && team % 2 == 0;
      // Without a weapon model, bulletId stays 0.
      if (weaponModel != null) {
         this.bulletId = weaponModel.parts[0].id;
      }

      new StringBuffer("[co] ID BULLET = ").append(this.bulletId);
      // Picks the sprite frame size for this gun type from bulletImages, so loadImages must have
      // run first. Types 16, 17, 19, 20 and 22 to 26 get no jumpAnim, and every type not listed
      // uses 24 by 24.
      byte type = this.gunType;
      if (type == 3) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 30, 32);
      } else if (type == 6) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 29, 24);
      } else if (type == 7) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 32, 32);
      } else if (type == 11) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 18, 19);
      } else if (type == 12) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 30, 28);
      } else if (type == 14) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 24, 30);
      } else if (type == 13) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 15, 15);
      } else if (type == 15) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 35, 40);
      } else if (type == 9) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 24, 24);
      } else if (type == 10) {
         this.jumpAnim = new AnimSprite(bulletImages[type], 32, 32);
      } else if (type != 16) {
         if (type == 18) {
            this.jumpAnim = new AnimSprite(bulletImages[type], 21, 20);
         } else if (type != 17 && type != 19) {
            if (type == 21) {
               this.jumpAnim = new AnimSprite(bulletImages[type], 12, 12);
            } else if (type != 20 && type != 22 && type != 23 && type != 24 && type != 25 && type != 26) {
               this.jumpAnim = new AnimSprite(bulletImages[type], 24, 24);
            }
         }
      }

      this.falling = true;
      this.dropRequest = false;
      this.reportLanding = true;
      // Every position field, including the home, target, checkpoint and last sent x, starts at
      // the spawn point. That way no move or teleport is pending at creation.
      int px = (int)spawnX;
      this.posX = px;
      int py = (int)spawnY;
      this.posY = py;
      this.homeX = px;
      this.homeY = py;
      this.nextX = px;
      this.nextY = py;
      this.checkpointX = px;
      this.checkpointY = py;
      this.lastSentX = (short)px;
      this.activeItem = -1;
      this.itemSlots = new int[8];
      this.maxHp = maxHp;
      this.hp = maxHp;
      this.burning = false;
   }

   private void drawAim(Graphics g) {
      if (this.gunType <= 9 && showAimArc) {
         // The preview starts 20 pixels along the barrel from a pivot 12 pixels above the feet.
         // Screen y grows downward, so the sine term is subtracted.
         int startX = this.posX + (GameUtil.cos(this.barrelAngle) * 20 >> 10);
         int startY = this.posY - 12 - (GameUtil.sin(this.barrelAngle) * 20 >> 10);
         // Per-step velocity, treating GameUtil.cos and sin as scaled by 1024. For example, a cos
         // value of 1024 with shotPower 30 gives vx = 30*1024>>10 = 30 pixels per step.
         int vx = shotPower * GameUtil.cos(this.barrelAngle) >> 10;
         int vy = -(shotPower * GameUtil.sin(this.barrelAngle) >> 10);
         // An active item replaces the gun's preview. Each case picks the share of the wind (aimX
         // and aimY), a gravity and a colour. Items 18 and 23 draw no preview.
         if (this.itemUsed) {
            switch (this.activeItem) {
               case 1:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, 0, 0, 80, -65536);
                  return;
               case 6:
                  // The wind share is a percentage of the wind value, fed to drawTrajectory as
                  // hundredths of a pixel per step.
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 90, 16711680);
                  return;
               case 7:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 80, 16711680);
                  return;
               case 8:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, 0, 0, 80, 16711680);
                  return;
               case 9:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 70 / 100, GameScreen.aimY * 70 / 100, 70, 16776960);
                  return;
               case 11:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, 0, 0, 100, 16711680);
                  return;
               case 16:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 10 / 100, GameScreen.aimY * 10 / 100, 50, 16711680);
                  return;
               case 17:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 50 / 100, GameScreen.aimY * 50 / 100, 120, 16776960);
                  return;
               case 18:
                  return;
               case 19:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 30 / 100, GameScreen.aimY * 30 / 100, 60, 16776960);
                  return;
               case 20:
                  // Negative gravity makes vy shrink over time, so this preview bends upward.
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, 0, 0, -50, 16711680);
                  return;
               case 21:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 20 / 100, GameScreen.aimY * 20 / 100, 100, 16776960);
                  return;
               case 22:
                  // Item 22 halves the vertical launch speed and uses a low gravity of 20.
                  this.drawTrajectory(g, 0, startX, startY, vx, vy / 2, 0, 0, 20, 16776960);
                  return;
               case 25:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 5 / 100, GameScreen.aimY * 5 / 100, 60, 16776960);
               case 23:
                  return;
               case 26:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 10 / 100, GameScreen.aimY * 10 / 100, 100, 16711680);
                  return;
               case 28:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, 0, 0, 80, 16776960);
                  return;
               case 29:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 6 / 100, GameScreen.aimY * 6 / 100, 60, 16776960);
                  return;
               // Three paths at the barrel angle minus 5, the barrel angle, and plus 5. Each
               // recomputes its own start point and velocity.
               case 30: {
                  int ax = GameScreen.aimX * 70 / 100;
                  int ay = GameScreen.aimY * 70 / 100;
                  int angle = this.barrelAngle - 5;

                  for (int n = 0; n < 3; angle += 5) {
                     this.drawTrajectory(g, 0, this.posX + (GameUtil.cos(angle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10), shotPower * GameUtil.cos(angle) >> 10, -(shotPower * GameUtil.sin(angle) >> 10), ax, ay, 70, 16776960);
                     ++n;
                  }

                  return;
               }
               case 31:
                  this.drawTrajectory(g, 0, startX, startY, vx, vy, 0, 0, 120, 16776960);
                  return;
               default:
                  break;
            }
         }

         // Reached with no item or with an item that has no case above. The gun type chooses the
         // preview, and the type number is passed so drawTrajectory can apply per-type behaviour.
         switch (this.gunType) {
            case 0:
               this.drawTrajectory(g, 0, startX, startY, vx, vy, GameScreen.aimX * 80 / 100, GameScreen.aimY * 80 / 100, 100, 255);
               break;
            case 1:
               this.drawTrajectory(g, 1, startX, startY, vx, vy, GameScreen.aimX * 50 / 100, GameScreen.aimY * 50 / 100, 50, 255);
               return;
            case 2: {
               int ax = GameScreen.aimX * 80 / 100;
               int ay = GameScreen.aimY * 80 / 100;
               int angle = this.barrelAngle - 5;

               // Same three-way spread as item 30, with 80% wind and gravity 60.
               for (int n = 0; n < 3; angle += 5) {
                  this.drawTrajectory(g, 2, this.posX + (GameUtil.cos(angle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10), shotPower * GameUtil.cos(angle) >> 10, -(shotPower * GameUtil.sin(angle) >> 10), ax, ay, 60, 255);
                  ++n;
               }

               return;
            }
            case 3: {
               int ax = GameScreen.aimX * 40 / 100;
               int ay = GameScreen.aimY * 40 / 100;
               int angle = this.barrelAngle - 6;

               // Four paths at the barrel angle minus 6, minus 2, plus 2 and plus 6.
               for (int n = 0; n < 4; angle += 4) {
                  this.drawTrajectory(g, 3, this.posX + (GameUtil.cos(angle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(angle) * 20 >> 10), shotPower * GameUtil.cos(angle) >> 10, -(shotPower * GameUtil.sin(angle) >> 10), ax, ay, 90, 255);
                  ++n;
               }

               return;
            }
            case 4:
               this.drawTrajectory(g, 4, startX, startY, vx, vy, GameScreen.aimX * 50 / 100, GameScreen.aimY * 50 / 100, 80, 255);
               return;
            case 5:
               this.drawTrajectory(g, 5, startX, startY, vx, vy, GameScreen.aimX * 30 / 100, GameScreen.aimY * 30 / 100, 90, 255);
               return;
            case 6:
               this.drawTrajectory(g, 6, startX, startY, vx, vy, GameScreen.aimX * 20 / 100, GameScreen.aimY * 20 / 100, 50, 255);
               return;
            case 7:
               this.drawTrajectory(g, 7, startX, startY, vx, vy, GameScreen.aimX * 10 / 100, GameScreen.aimY * 10 / 100, 50, 255);
               return;
            case 8:
               this.drawTrajectory(g, 8, startX, startY, vx, vy, GameScreen.aimX * 30 / 100, GameScreen.aimY * 30 / 100, 100, 255);
               return;
            case 9: {
               int ax = GameScreen.aimX * 40 / 100;
               int ay = GameScreen.aimY * 40 / 100;
               // Outside spectator mode the type 9 preview launches with 5 more power than
               // shotPower.
               if (!GameScreen.spectator) {
                  vx = (shotPower + 5) * GameUtil.cos(this.barrelAngle) >> 10;
                  vy = -((shotPower + 5) * GameUtil.sin(this.barrelAngle) >> 10);
               }

               this.drawTrajectory(g, 9, startX, startY, vx, vy, ax, ay, 70, 255);
               break;
            }
            default:
               break;
         }
      }
   }

   /**
    * Keeps the barrel inside the gun's range for the current side. For example, with a limit of
    * 30, facing left allows 91 to 150 and facing right allows 30 to 89. Other aimSide values are
    * left untouched.
    */
   private void clampAimRange() {
      int side = this.aimSide;
      if (side == 0) {
         short limit = maxAngles[this.gunType];
         // If the limit exceeds 89, the upper bound falls below 91 and the second check wins,
         // leaving the angle at 91.
         if (this.barrelAngle > 180 - limit) {
            this.barrelAngle = 180 - limit;
         }

         if (this.barrelAngle < 91) {
            this.barrelAngle = 91;
         }
      }

      if (side == 2) {
         short limit = maxAngles[this.gunType];
         if (this.barrelAngle < limit) {
            this.barrelAngle = limit;
         }

         if (this.barrelAngle > 89) {
            this.barrelAngle = 89;
         }
      }
   }

   /**
    * Applies the angle limits of items that fix or widen the aim, and otherwise falls back to
    * clampAimRange. Item 20 allows 180 to 225 facing left and -45 to 0 facing right, item 22 pins
    * the barrel to straight up, and item 23 fixes one angle.
    */
   private void clampAimByState() {
      if (this.itemUsed) {
         if (this.aimSide == 0) {
            int item = this.activeItem;
            if (item == 20) {
               if (this.barrelAngle > 225) {
                  this.barrelAngle = 225;
               }

               if (this.barrelAngle < 180) {
                  this.barrelAngle = 180;
               }
            } else if (item == 22) {
               // When item 22 has to move the barrel, it also sets the straight-up pose frame 3.
               if (this.barrelAngle != 91) {
                  this.barrelAngle = 91;
                  this.frame = 3;
               }
            } else if (item == 23) {
               this.barrelAngle = -269;
            } else {
               this.clampAimRange();
            }
         }

         // A left-facing unit has already been handled above, so it returns here. Only a
         // right-facing unit goes on to the item checks below.
         if (this.aimSide != 2) {
            return;
         }

         int item = this.activeItem;
         if (item == 20) {
            if (this.barrelAngle > 0) {
               this.barrelAngle = 0;
            }

            if (this.barrelAngle < -45) {
               this.barrelAngle = -45;
            }

            return;
         }

         if (item == 22) {
            if (this.barrelAngle != 89) {
               this.barrelAngle = 89;
               this.frame = 3;
            }

            return;
         }

         if (item == 23) {
            this.barrelAngle = -89;
            return;
         }
      }

      // Reached when no item is in use, or when a right-facing unit's item has no special limits.
      this.clampAimRange();
   }

   /**
    * Draws a unit's sprite for a type without its own instance, for example in a list or preview.
    * Types 13, 15, 16, 17, 22, 25 and 26 are built from dedicated images. Any other type uses the
    * model if one is given, and otherwise a frame row of bulletImages.
    */
   public static void drawWeaponIcon(Graphics g, int type, int frameIndex, int x, int y, int transform, GlassBoard model) {
      // Frame height is 32 for types 3 and 7 and 24 otherwise. It is then overridden for types 12
      // (28), 14 (30, and always frame 0) and 10 (22).
      byte frameHeight = 32;
      byte height = (byte)(type != 3 ? 24 : 32);
      if (type != 7) {
         frameHeight = height;
      }

      if (type == 12) {
         frameHeight = 28;
      }

      if (type == 14) {
         frameHeight = 30;
         frameIndex = 0;
      }

      if (type == 10) {
         frameHeight = 22;
      }

      if (type == 13) {
         // The counter cycles 0 to 9 and the body is drawn one pixel lower for counts 5 to 9. A
         // 10-call bob results.
         if (++bobCounter == 10) {
            bobCounter = 0;
         }

         if (bobCounter == 5) {
            bobOffset = 1;
         }

         if (bobCounter == 0) {
            bobOffset = 0;
         }

         g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bobOffset, 33);
         g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
         g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bobOffset, 33);
      } else if (type == 15) {
         if (++bobCounter == 10) {
            bobCounter = 0;
         }

         if (bobCounter == 5) {
            bobOffset = 1;
         }

         if (bobCounter == 0) {
            bobOffset = 0;
         }

         g.drawImage(legImage, x, y, 33);
         // Sets the static offsetX, which this method does not read.
         offsetX = -20;
         g.drawRegion(armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bobOffset, 3);
         g.drawImage(bodyImage, x - 1, y - 10 + bobOffset, 33);
         g.drawRegion(armImage, 0, 0, 35, 40, 0, x, y - 20 + bobOffset, 3);
      } else if (type == 16) {
         g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);
         // The UFO flame alternates between two 11-pixel rows, using the second row on two of
         // every three game ticks.
         if (GameCanvas.gameTick % 3 == 0) {
            g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
         } else {
            g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
         }
      } else if (type == 17) {
         // Over each 20-call cycle, counts 0 to 10 raise the image one pixel and counts 11 to 19
         // leave it in place.
         if (++flickerCounter == 20) {
            flickerCounter = 0;
         }

         if (flickerCounter <= 10) {
            flickerOffset = -1;
         } else {
            flickerOffset = 0;
         }

         g.drawImage(Background.Kanh, x, flickerOffset + y, 33);
      } else if (type == 22) {
         g.setColor(8026746);
         g.drawRegion(spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
         g.drawRegion(spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
      } else if (type == 25) {
         g.drawRegion(maImage, 0, 0, 35, 32, 0, x, y, 33);
      } else if (type == 26) {
         g.drawRegion(ma2Image, 0, 0, 35, 32, 0, x, y, 33);
      } else if (model != null) {
         model.draw(g, transform, frameIndex, x, y);
      } else {
         Image image = bulletImages[type];
         // Picks the frame by row. For example, type 12 with frameIndex 2 takes rows 56 to 83 of
         // its sheet.
         g.drawRegion(image, 0, frameIndex * frameHeight, image.getWidth(), frameHeight, transform, x, y, 33);
      }
   }

   // Draws a line of the given half width by stacking parallel lines.
   private void drawLine(Graphics g, int x1, int y1, int x2, int y2, int width) {
      if (width < 1) {
         width = 1;
      }

      // Offsets each copy perpendicular to the line by offset/max of the direction. For example, a
      // horizontal line with dx 10, dy 0 and width 1 is drawn at y-1, y and y+1.
      int dx = x2 - x1;
      int dy = y2 - y1;
      int max = Math.max(Math.abs(dx), Math.abs(dy));
      if (max == 0) {
         // A zero-length line has no direction, so a filled square of side 2*width+1 is drawn
         // instead.
         int size = width * 2 + 1;
         g.fillRect(x1 - width, y1 - width, size, size);
         return;
      }

      for (int offset = -width; offset <= width; ++offset) {
         int ox = dy * offset / max;
         int oy = -dx * offset / max;
         g.drawLine(x1 + ox, y1 + oy, ox + x2, oy + y2);
      }
   }

   /**
    * Sends the current shot with position, angle and both charge counts. Spectator mode goes
    * through sendAutoShot instead of sendShot. The counts are then copied to lastChargeTicks and
    * lastReleaseTicks, because handleInput later resets the live ones.
    */
   private void sendShot(byte type, byte count) {
      if (GameScreen.spectator) {
         GameController.getInstance().sendAutoShot(type, (short)this.posX, (short)this.posY, (short)this.barrelAngle, this.chargeTicks, this.releaseTicks, count);
      } else {
         GameController.getInstance().sendShot(type, (short)this.posX, (short)this.posY, (short)this.barrelAngle, this.chargeTicks, this.releaseTicks, count);
      }

      this.lastChargeTicks = this.chargeTicks;
      this.lastReleaseTicks = this.releaseTicks;
   }

   // Simulates and draws a shot path; accelerations are accumulated in hundredths.
   private void drawTrajectory(Graphics g, int type, int x, int y, int vx, int vy, int ax, int ay, int gravity, int color) {
      g.setColor(color);
      // The launch direction is recorded once. Type 7 pulls vx the opposite way after the apex,
      // even once vx has changed sign.
      boolean leftward = vx <= 0;
      int curX = x;
      int curY = y;
      // phase stays -1 until a type 7 or type 9 path reaches its apex, and then drives their
      // special motion.
      byte phase = -1;
      int step = 1;
      int accY = 0;
      int accGravity = 0;
      int accX = 0;

      while (true) {
         // With maxSegments 5, steps 1 to 4 are drawn and the loop stops when step reaches 5.
         if (maxSegments >= 0 && step >= maxSegments) {
            return;
         }

         int nextX = curX + vx;
         int nextY = curY + vy;
         this.drawLine(g, curX, curY, nextX, nextY, 1);
         // Labels steps 2 to 31 with step-1, so the label matches the tick count at that point.
         // The label equal to reloadTime gets its own colour, after which the line colour is
         // restored.
         if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % labelInterval == 0) {
            int label = step - 1;
            if (label == reloadTime) {
               g.setColor(5592343);
            } else {
               g.setColor(16711680);
            }

            g.drawString(String.valueOf(label), curX, curY + 5, 65);
            g.setColor(color);
         }

         // Wind and gravity add up in hundredths. Only whole units reach the velocity, and the
         // remainder carries over. With gravity 80, the sums are 80, 160→60, 140→40, 120→20 and
         // 100→0, so vy gains 4 over 5 steps.
         accX += ax;
         accY += ay;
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

         // The path ends below the bottom of the screen only while it is moving downward, so a
         // high arc that starts off-screen is still drawn.
         if (vy > 0 && nextY > Camera.camY + GameCanvas.hieght) {
            return;
         }

         // Sideways, the path may run up to 100 pixels beyond either map edge.
         if (nextX < -100 || nextX > ItemCatalog.width + 100) {
            break;
         }

         if (type == 6) {
            // At step reloadTime, a type 6 path draws a second, yellow sub-path from 8 pixels
            // below. It starts at rest with half the wind and gravity 30. The sub-path uses type
            // 0, so it does not branch again.
            if (step == reloadTime) {
               this.drawTrajectory(g, 0, nextX, nextY + 8, 0, 0, ax / 2, ay / 2, 30, 16776960);
            }

            g.setColor(color);
         } else if (type == 7) {
            // Once the apex is passed (vy > 0), vx is pulled back against the launch direction: by
            // 1 on the first step, then by 2 on every later step.
            if (phase == 0) {
               if (leftward) {
                  ++vx;
               } else {
                  --vx;
               }

               ++phase;
            } else if (phase > 0) {
               if (leftward) {
                  vx += 2;
               } else {
                  vx -= 2;
               }
            } else if (vy > 0) {
               ++phase;
            }
         } else if (type == 8) {
            if (step == reloadTime) {
               // Splits into three shots fanned around the current direction.
               int angle = this.barrelAngle + GameUtil.normalizeAngle(GameUtil.atan2(this.posX - curX, this.posY - curY));
               // Right-facing barrels below 90 are mirrored so the fan opens on the correct side.
               if (this.barrelAngle < 90) {
                  angle = 180 - angle;
               }

               angle -= 15;

               // Three sub-paths at -15, 0 and +15 degrees around that direction. >>11 instead of
               // >>10 gives each half the launch speed. The parent path stops drawing here.
               for (int n = 0; n < 3; angle += 15) {
                  this.drawTrajectory(g, 0, curX + (GameUtil.cos(angle) * 20 >> 10), curY - 12 - (GameUtil.sin(angle) * 20 >> 10), shotPower * GameUtil.cos(angle) >> 11, -(shotPower * GameUtil.sin(angle) >> 11), ax, ay, gravity, 16776960);
                  ++n;
               }

               return;
            }
         } else if (type == 9 && phase < 0 && vy >= 0) {
            // At the top of the arc the shot turns back toward its start point.
            int angle = GameUtil.atan2(nextX - x, y - nextY);
            // If shotPower is 1 or less, a speed of 2 is used instead, so the new direction still
            // has a length.
            int power = shotPower;
            vx = GameUtil.cos(angle) * power >> 10;
            vy = GameUtil.sin(angle) * power >> 10;
            if (power <= 1) {
               vx = GameUtil.cos(angle) * 2 >> 10;
               vy = GameUtil.sin(angle) * 2 >> 10;
            }

            // Doubles the velocity until |vx| reaches 15. For example, vx 4 becomes 8 and then 16.
            // A zero vx skips this, since doubling would never raise it.
            if (vx != 0) {
               while (Math.abs(vx) < 15) {
                  vx += vx;
                  vy += vy;
               }
            }

            g.setColor(-65536);
            ax = 0;
            ay = 0;
            gravity = 0;
            // Setting phase to 0 keeps this turn-back from happening again. From here on the path
            // is straight, with no wind or gravity.
            phase = 0;
            accY = 0;
            accGravity = 0;
            accX = 0;
         }

         ++step;
         curX = nextX;
         curY = nextY;
      }
   }

   /**
    * Loads every sprite from one packed resource. It must run before units are constructed or
    * drawn. Slots 13 and 15 reuse the bug gun and arm images, and slots 16, 17, 19, 20 and 22 to
    * 24 stay null.
    */
   public static void loadImages(byte[] data) {
      ItemLoader loader = new ItemLoader(data);
      markerImage = GameScreen.hongTamIcon;
      bulletImages[0] = loader.getImage("yellowP.png");
      bulletImages[1] = loader.getImage("cuteGirl.png");
      bulletImages[2] = loader.getImage("greenP.png");
      bulletImages[3] = loader.getImage("conKhiP.png");
      bulletImages[4] = loader.getImage("rocketer.png");
      bulletImages[5] = loader.getImage("robot.png");
      bulletImages[6] = loader.getImage("ga.png");
      bulletImages[7] = loader.getImage("tazz.png");
      bulletImages[8] = loader.getImage("apache.png");
      bulletImages[9] = loader.getImage("cowg.png");
      bulletImages[10] = loader.getImage("magenta.png");
      bulletImages[11] = loader.getImage("bosssmall.png");
      bulletImages[12] = loader.getImage("bossbig.png");
      bugGunImage = loader.getImage("bug_gun.png");
      bugBodyImage = loader.getImage("bug_body.png");
      bugLegImage = loader.getImage("bug_leg.png");
      fireImage = loader.getImage("fire.png");
      armImage = loader.getImage("arm.png");
      legImage = loader.getImage("leg.png");
      bodyImage = loader.getImage("body.png");
      bodyInjuredImage = loader.getImage("body_injured.png");
      bulletImages[14] = loader.getImage("bossrobot.png");
      ufoImage = loader.getImage("UFO.png");
      ufoFireImage = loader.getImage("UFOFire.png");
      khicauImage = loader.getImage("khicau.png");
      gunImage = loader.getImage("gun.png");
      bombImage = loader.getImage("bomb.png");
      fan1Image = loader.getImage("fan1.png");
      fan2Image = loader.getImage("fan2.png");
      gunBigImage = loader.getImage("gunbig.png");
      maImage = loader.getImage("ma.png");
      ma2Image = loader.getImage("ma2.png");
      backFanImage = loader.getImage("back_fan.png");
      frontFanImage = loader.getImage("front_fan.png");
      injuredImage = loader.getImage("injured.png");
      spiderImage = loader.getImage("spider.png");
      bulletImages[18] = loader.getImage("mainGun.png");
      bulletImages[21] = loader.getImage("eye.png");
      bulletImages[13] = bugGunImage;
      bulletImages[15] = armImage;
   }

   private void updateLanding() {
      // A dead or rescued unit stops falling at once unless it is in turnState 5. Types 25 and 26
      // always stop, and in turnState 5 they also leave an effect and become invisible.
      if (this.dead || this.rescuing) {
         byte type = this.gunType;
         if (type == 25 || type == 26) {
            this.falling = false;
            this.moving = false;
            if (this.turnState == 5) {
               new Effect(this.posX, this.posY, (byte)1);
               this.visible = false;
            }

            return;
         }

         if (this.turnState != 5) {
            this.falling = false;
            this.moving = false;
            return;
         }
      }

      // A unit more than 200 pixels below the map counts as fallen out. For the local player's
      // team it is reported once, guarded by fallReported, unless it is already dead. Spectator
      // mode is also ended here.
      if (this.posY > ItemCatalog.height + 200) {
         needsRedraw = false;
         if (this.moving) {
            this.landed = true;
            this.moving = false;
            if (this.turnState != 5 && GameScreen.localPlayerIndex == this.team && !this.fallReported) {
               GameController.getInstance().sendFellOut((short)this.posX, (short)this.posY);
               this.fallReported = true;
            }

            this.falling = false;
            if (GameScreen.spectator) {
               GameController.getInstance().sendStatus((byte)1);
               GameScreen.spectator = false;
            }
         }

         this.nextY = this.posY;
         if (this.turnState != 1) {
            this.setCheckpoint(this.posX, this.posY);
         }
      } else {
         // Fall speed grows by fallAccel on each call. Up to |fallSpeed|+1 one-pixel steps are
         // tested, at least 2. With fallAccel 1, the third call tests up to 4 pixels.
         int steps = Math.abs(this.fallSpeed += this.fallAccel);
         if (steps < 1) {
            steps = 1;
         }

         for (int n = 0; n <= steps; ++n) {
            // The unit stops on the first solid pixel under its feet. A walking unit is marked
            // landed, and a non-walking unit also records a checkpoint.
            if (ItemCatalog.isSolid(this.posX, this.posY)) {
               this.fallSpeed = 0;
               this.falling = false;
               if (this.moving) {
                  this.landed = true;
                  this.moving = false;
                  // landedNearBoss is set when the current entity in EntitySlots has gun type 15.
                  if (EntitySlots.getCurrentEntity().gunType == 15) {
                     this.landedNearBoss = true;
                  }
               }

               this.nextY = this.posY;
               if (this.turnState != 1) {
                  this.setCheckpoint(this.posX, this.posY);
               }

               byte team = this.team;
               // With item 23 active, the local player's landing spot is written to EntitySlots,
               // unless it is walking, effects are busy or reportLanding is off.
               if (team == GameScreen.localPlayerIndex && this.turnState != 1 && !EffectManager.busy && this.reportLanding && this.activeItem == 23) {
                  EntitySlots.setPosition(team, (short)this.posX, (short)this.posY);
               }

               return;
            }

            ++this.posY;
         }
      }

      // Checks the map's type 2 trigger once per unit. After the first hit, triggered stops
      // further checks.
      if (ItemCatalog.hasTriggers && !this.triggered && ItemCatalog.checkTrigger(this.posX, this.posY, (byte)2)) {
         this.triggered = true;
      }
   }

   /**
    * Ends charging and sends the shot. Most items replace the gun's shot with a fixed item shot
    * code and a count of 1. Item 2 keeps the gun's bullet but doubles the count to 2, and any
    * other item uses the mapped bullet once.
    */
   private void fireWeapon() {
      this.canShoot = false;
      needsRedraw = true;
      this.shotFired = true;
      this.shotCount = 1;
      fireLocked = true;
      new StringBuffer("[co] GUN= ").append(this.gunType);
      // bulletType is stored for later use, for example by handleInput's check for a timed shot.
      byte type = this.bulletType = Bullet.mapType(this.gunType);
      switch (this.activeItem) {
         case 1:
            this.sendShot((byte)5, (byte)1);
            return;
         case 2:
            this.shotCount <<= 1;
            break;
         case 6:
            this.sendShot((byte)6, (byte)1);
            return;
         case 7:
            this.sendShot((byte)7, (byte)1);
            return;
         case 8:
            this.sendShot((byte)4, (byte)1);
            return;
         case 9:
            this.sendShot((byte)8, (byte)1);
            return;
         case 11:
            this.sendShot((byte)16, (byte)1);
            return;
         case 16:
            this.sendShot((byte)14, (byte)1);
            return;
         case 17:
            this.sendShot((byte)13, (byte)1);
            return;
         case 18:
            this.sendShot((byte)22, (byte)1);
            return;
         case 19:
            this.sendShot((byte)26, (byte)1);
            return;
         case 20:
            this.sendShot((byte)25, (byte)1);
            return;
         case 21:
            this.sendShot((byte)23, (byte)1);
            return;
         case 22:
            this.sendShot((byte)28, (byte)1);
            return;
         case 23:
            this.sendShot((byte)30, (byte)1);
            return;
         case 24:
            this.sendShot((byte)50, (byte)1);
            return;
         case 25:
            this.sendShot((byte)51, (byte)1);
            return;
         case 26:
            this.sendShot((byte)52, (byte)1);
            return;
         case 27:
            this.sendShot((byte)53, (byte)1);
            return;
         case 28:
            this.sendShot((byte)54, (byte)1);
            return;
         case 29:
            this.sendShot((byte)55, (byte)1);
            return;
         case 30:
            this.sendShot((byte)56, (byte)1);
            return;
         case 31:
            this.sendShot((byte)57, (byte)1);
            return;
         default:
            break;
      }

      this.sendShot(type, this.shotCount);
   }

   /**
    * Marks the unit dead (turnState 5, hp 0, frame 7) and drops invisibility and speed boost. A
    * dead unit starts falling again, except types 21 and 17, which return before waking the
    * dispatcher.
    */
   private void endTurn() {
      this.turnState = 5;
      this.hp = 0L;
      this.frame = 7;
      if (this.invisible) {
         this.invisible = false;
      }

      if (this.speedBoost) {
         this.speedBoost = false;
      }

      if (this.dead) {
         byte type = this.gunType;
         if (type == 21) {
            return;
         }

         if (type == 17) {
            return;
         }

         if (!this.falling) {
            this.falling = true;
         }
      }

      // Wakes a thread waiting on PacketDispatcher.lock so it can go on once this death is
      // applied.
      synchronized (PacketDispatcher.lock) {
         PacketDispatcher.lock.notify();
      }
   }

   /**
    * Raises the angle by the current step, ignored while walking. Held over several ticks, the
    * steps are 1, 3, 5 and so on up to 15, so fine aim is possible with short presses. The result
    * is clamped and the pose frame updated.
    */
   private void aimUp() {
      if (this.turnState != 1) {
         this.barrelAngle += this.angleStep;
         if (this.angleStep < 15) {
            this.angleStep += 2;
         }

         this.clampAimByState();
         this.updateAimFrame();
      }
   }

   /**
    * Mirror of aimUp that lowers the angle, with the same accelerating step.
    */
   private void aimDown() {
      if (this.turnState != 1) {
         this.barrelAngle -= this.angleStep;
         if (this.angleStep < 15) {
            this.angleStep += 2;
         }

         this.clampAimByState();
         this.updateAimFrame();
      }
   }

   /**
    * Writes the five settings in the order the static initializer reads them back. Both sides must
    * change together, or the stored values will be read into the wrong fields. Failures are
    * ignored.
    */
   public static void saveData() {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         DataOutputStream output = new DataOutputStream(stream);
         output.writeBoolean(showHpText);
         output.writeBoolean(showAimArc);
         output.writeBoolean(showDebugInfo);
         output.writeShort(maxSegments);
         output.writeShort(labelInterval);
         output.flush();
         GameUtil.saveBytes(stream.toByteArray(), "V9Data");
         output.close();
         stream.close();
      } catch (Exception e) {
      }
   }

   public final void handleInput() {
      // Input is read only when it is not locked after a shot, no text input system is open, the
      // unit is alive, and either this is a non-autonomous unit allowed to shoot or spectator mode
      // is on.
      if (!inputLocked && GameCanvas.inputSystem == null && (!this.isAutonomous && this.canShoot || GameScreen.spectator) && this.turnState != 5) {
         if (!GameScreen2.touchControls) {
            // Key 2 raises the barrel on either side: facing right that means a larger angle,
            // facing left a smaller one. Key 8 below lowers it the same way.
            boolean[] keys = GameCanvas.keyReleased;
            if (keys[2] && !this.falling) {
               if (this.aimSide == 2) {
                  this.aimUp();
               } else {
                  this.aimDown();
               }
            } else if (!keys[8]) {
               this.angleStep = 1;
            }
         } else if (!GameCanvas.keyReleased[8]) {
            this.angleStep = 1;
         }

         if (!GameScreen2.touchControls) {
            boolean[] keys = GameCanvas.keyReleased;
            if (keys[8] && !this.falling) {
               if (this.aimSide == 0) {
                  this.aimUp();
               } else {
                  this.aimDown();
               }
            } else if (!keys[2]) {
               this.angleStep = 1;
            }
         } else if (!GameCanvas.keyReleased[2]) {
            this.angleStep = 1;
         }

         if (!GameScreen2.touchControls) {
            boolean[] keys = GameCanvas.keyReleased;
            // Walking needs the direction key alone, without the opposite key or the fire key.
            // With touch controls the matching GameScreen2 flag is cleared on each step.
            if (keys[4] && !this.falling && !keys[6] && !keys[5]) {
               this.walk(false);
            }
         } else if (GameCanvas.keyReleased[4] && !this.falling) {
            GameScreen2.leftPressed = false;
            this.walk(false);
         }

         if (!GameScreen2.touchControls) {
            boolean[] keys = GameCanvas.keyReleased;
            if (keys[6] && !this.falling && !keys[4] && !keys[5]) {
               this.walk(true);
            }
         } else if (GameCanvas.keyReleased[6] && !this.falling) {
            GameScreen2.rightPressed = false;
            this.walk(true);
         }

         boolean[] keys = GameCanvas.keyReleased;
         // Fire key held on its own while standing.
         if (keys[5] && !this.falling && !keys[4] && !keys[6]) {
            // A pending ShootPowerAction request uses up this press to start a fall instead of
            // charging. The key is also cleared, so the next tick does not charge.
            if (ShootPowerAction.execute == 1) {
               ShootPowerAction.execute = 0;
               if (!this.falling) {
                  this.falling = true;
               }

               GameCanvas.keyReleased[5] = false;
               return;
            }

            boolean[] inputKey = GameCanvas.inputKey;
            inputKey[12] = false;
            inputKey[13] = false;
            // The first two ticks only count chargeTicks up to 2. On the third tick the unit
            // enters turnState 3 and decides whether this shot has two stages.
            if (this.turnState != 3 && this.chargeTicks > 1) {
               this.turnState = 3;
               // Timed bullets use two stages unless an item is in use. With an item, two stages
               // apply only if the item affects the shot and the bullet is timed.
               if (Bullet.isTimedType(this.bulletType = Bullet.mapType(this.gunType)) && !this.itemUsed) {
                  this.twoStage = true;
               } else if (this.itemAffectsShot) {
                  this.twoStage = Bullet.isTimedType(this.bulletType);
               } else {
                  this.twoStage = false;
               }

               GameScreen.hud.startCharge();
            } else if (!this.twoStage) {
               // Single stage: holding for shotPower ticks fires automatically. With shotPower 30,
               // the 30th increment fires and locks input.
               if (++this.chargeTicks >= shotPower) {
                  this.fireWeapon();
                  if (Bullet.isTimedType(this.bulletType)) {
                     this.twoStage = true;
                  }

                  GameScreen2.onFire();
                  inputLocked = true;
               }
            } else if (!this.chargePaused) {
               if (++this.chargeTicks >= shotPower) {
                  this.chargePaused = true;
               }
            } else if (++this.releaseTicks >= reloadTime) {
               this.fireWeapon();
               this.chargePaused = false;
               GameScreen2.onFire();
               inputLocked = true;
            }
         } else if (!this.twoStage) {
            if (this.chargeTicks > 1 && this.turnState == 3) {
               this.turnState = 2;
               this.fireWeapon();
               GameScreen2.onFire();
            } else {
               this.chargeTicks = 0;
            }
         } else if (this.turnState == 3) {
            if (!this.chargePaused) {
               this.chargePaused = true;
            } else if (this.releaseTicks > 1) {
               this.turnState = 2;
               this.fireWeapon();
               this.chargePaused = false;
               GameScreen2.onFire();
            }
         } else {
            this.chargeTicks = 0;
            this.releaseTicks = 0;
         }

         // Leaves walking when the key for the facing side is released. A move is sent only if x
         // changed since the last one, and lastSentX is then updated.
         if (this.turnState == 1) {
            boolean[] released = GameCanvas.keyReleased;
            if (!released[4] && this.aimSide == 0 || !released[6] && this.aimSide == 2) {
               this.turnState = 0;
               this.updateAimFrame();
               if (this.lastSentX != this.posX) {
                  new StringBuffer("[co] INPUT x= ").append((short)this.posX).append(" y= ").append((short)this.posY);
                  GameController.getInstance().sendMove((short)this.posX, (short)this.posY);
               }

               this.lastSentX = (short)this.posX;
            }
         }
      }
   }

   /**
    * Shows a signed score above the unit. draw moves it up by one pixel per frame, from 35 to 200,
    * and then hides it.
    */
   public final void showScoreText(int value) {
      this.showScore = true;
      this.scoreTextOffset = 35;
      if (value >= 0) {
         this.scoreText = " +" + value;
      } else {
         this.scoreText = " " + value;
      }

      GameScreen.controller.showAt(this.posX, this.posY);
      GameScreen.notifyUpdate();
   }

   public final void spawnSparks() {
      // Four sparks from 12 pixels above the feet, two drifting right and two left, all with
      // upward speed. The camera is then set to reset.
      GameScreen.particles.spawn(this.posX, this.posY - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)20);
      GameScreen.particles.spawn(this.posX, this.posY - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte)20);
      GameScreen.particles.spawn(this.posX, this.posY - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)20);
      GameScreen.particles.spawn(this.posX, this.posY - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte)20);
      GameCanvas.cameraTimer = 0;
      GameCanvas.cameraReset = true;
   }

   /**
    * Starts the throw pose facing dir. A unit already throwing or dead ignores the call. update
    * ends the throw after 25 ticks.
    */
   public final void startThrow(int dir) {
      byte state = this.turnState;
      if (state != 8 && state != 5) {
         this.turnState = 8;
         this.frameTicks = 0;
         this.frame = 6;
         this.throwDir = dir;
      }
   }

   /**
    * Chooses side and pose from the angle. Angles from 91 to 254 face left: 166 to 195 give frame
    * 1, 116 to 165 frame 2, 91 to 115 frame 3, and 196 to 254 frame 0. Other angles face right:
    * above 65 gives frame 3, 16 to 65 frame 2, -14 to 15 frame 1, and lower frame 0.
    */
   public final void updateAimFrame() {
      int angle = this.barrelAngle;
      if (angle < 255 && angle > 90) {
         this.aimSide = 0;
         if (angle <= 195) {
            if (angle > 165) {
               this.frame = 1;
               return;
            }

            if (angle > 115) {
               this.frame = 2;
               return;
            }

            this.frame = 3;
            return;
         }
      } else {
         this.aimSide = 2;
         if (angle > 65) {
            this.frame = 3;
            return;
         }

         if (angle > 15) {
            this.frame = 2;
            return;
         }

         if (angle > -15) {
            this.frame = 1;
            return;
         }
      }

      this.frame = 0;
   }

   /**
    * Starts the dying loop. update then alternates frames 8 and 9 every five ticks.
    */
   public final void startDying() {
      this.frame = 8;
      this.turnState = 7;
   }

   public void update() {
      // During the local player's turn the gauge grows by 2 per tick up to maxGauge. For example,
      // 99 becomes 101 and is cut to 100.
      if (EntitySlots.currentPlayer == GameScreen.localPlayerIndex) {
         byte current = this.gauge;
         byte max = this.maxGauge;
         if (current < max) {
            this.gauge = (byte)(current + 2);
         }

         if (this.gauge > max) {
            this.gauge = max;
         }
      }

      byte state = this.turnState;
      if (state != 5) {
         if (state != 7) {
            // After 25 throw ticks the unit goes back to idle aiming, or ends its turn if its hp
            // has run out meanwhile.
            if (state == 8 && ++this.frameTicks > 25) {
               if (this.hp <= 0L) {
                  this.endTurn();
               } else {
                  this.turnState = 0;
                  this.updateAimFrame();
                  this.frameTicks = 0;
               }
            }
         } else if (++this.frameTicks > 4) {
            // Frames 8 and 9 alternate, because reaching 10 wraps back to 8.
            if (++this.frame == 10) {
               this.frame = 8;
            }

            this.frameTicks = 0;
         }
      } else {
         byte type = this.gunType;
         if (type != 23 && type != 24 && type != 25 && type != 26) {
            // Dead units, other than types 23 to 26, give off a particle burst whenever the timer
            // runs out. Counting down from 100 to 0 and then firing, that is once every 101 ticks.
            if (this.ghostTimer <= 0) {
               GameScreen.particles.spawnBurst(this.posX, this.posY - 8, (byte)5);
               this.ghostTimer = 100;
            } else {
               --this.ghostTimer;
            }
         }
      }

      // Aim marker offset at shotPower pixels along the barrel, using the same 1024-scaled trig as
      // the preview.
      this.aimDx = shotPower * GameUtil.cos(this.barrelAngle) >> 10;
      this.aimDy = shotPower * GameUtil.sin(this.barrelAngle) >> 10;
      // Autonomous units walk one step per tick toward nextX. Once x matches, they take nextY at
      // once if idle.
      if (this.isAutonomous && !this.dead && !this.busy && !this.falling) {
         int targetX = this.nextX;
         int currentX = this.posX;
         if (targetX < currentX) {
            new StringBuffer("[co] x= ").append(this.posX).append(" nextx= ").append(this.nextX);
            this.walk(false);
         } else if (targetX > currentX) {
            new StringBuffer("[co] x= ").append(this.posX).append(" nextx= ").append(this.nextX);
            this.walk(true);
         }

         if (this.nextX == this.posX && this.nextY != this.posY && this.turnState == 0) {
            this.posY = this.nextY;
         }
      }

      // A drop request waits while effects are busy. It then starts a fall marked as movement, so
      // landing reports as it would after walking.
      if (this.dropRequest && !EffectManager.busy) {
         if (!this.falling) {
            this.falling = true;
         }

         this.dropRequest = false;
         this.moving = true;
      }

      if (this.falling) {
         this.updateLanding();
      }

      // Without an item, gun types up to 9 (except 15 and 17) are held at their minimum elevation
      // on either side.
      if (!this.itemUsed) {
         byte type = this.gunType;
         if (type <= 9 && type != 15 && type != 17) {
            int side = this.aimSide;
            if (side == 0 && this.barrelAngle > 180 - maxAngles[type]) {
               this.barrelAngle = 180 - maxAngles[type];
            }

            if (side == 2 && this.barrelAngle < maxAngles[type]) {
               this.barrelAngle = maxAngles[type];
            }
         }
      }

      // Smoke lasts 20 ticks, with an effect puff on every even game tick. The camera is reset
      // when it ends.
      if (this.smoking) {
         if (++this.smokeTimer == 20) {
            this.smokeTimer = 0;
            this.smoking = false;
            GameCanvas.cameraReset = true;
         }

         if (GameCanvas.gameTick % 2 == 0) {
            new Effect(GameUtil.randomRange(this.posX - 10, this.posX + 10), GameUtil.randomRange(this.posY - 20, this.posY + 2), (byte)10);
         }
      }

      // While walking toward a position set from outside, reaching it exactly ends the wait and
      // wakes the thread waiting on PacketDispatcher.lock.
      if (this.turnState == 1 && this.posX == this.arrivalX && this.posY == this.arrivalY && this.waitingArrival) {
         this.waitingArrival = false;
         new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(this.posX).append("y = ").append(this.posY);
         synchronized (PacketDispatcher.lock) {
            PacketDispatcher.lock.notify();
         }
      }

      // Gives up walking after a timeout and jumps straight to the target.
      if (this.waitingArrival && ++this.arrivalTimer == 200) {
         this.posX = this.arrivalX;
         this.posY = this.arrivalY;
         this.arrivalTimer = 0;
         this.waitingArrival = false;
         synchronized (PacketDispatcher.lock) {
            PacketDispatcher.lock.notify();
         }
      }
   }

   /**
    * Begins a rescue of the unit at index target in EntitySlots.entities. The current spot is
    * saved as home so updateRetreat can climb back to it.
    */
   public final void startRetreat(byte target) {
      this.rescuing = true;
      this.rescueTarget = target;
      this.descending = true;
      this.homeX = this.posX;
      this.homeY = this.posY;
   }

   /**
    * Starts playing a shot: it moves the unit to the entry point, sets angle and pose, and hands
    * the paths to the effect system. turnState becomes 4. Only the local player's unit, on its own
    * turn, loses canShoot here.
    */
   public final void startEntry(byte ownerIndex, byte entityIndex, short entryX, short entryY, byte bulletType, short[][] pathX, short[][] pathY, byte modeA, byte modeB, short angle, short[][] hitX, short[][] hitY, int sharedX, int sharedY) {
      this.shotFired = true;
      needsRedraw = true;
      this.arrived = false;
      if (EntitySlots.isCurrentPlayer() && this.team == GameScreen.localPlayerIndex) {
         this.canShoot = false;
      }

      this.lastSentX = entryX;
      this.nextX = entryX;
      this.posX = entryX;
      this.nextY = entryY;
      this.posY = entryY;
      Soldier.sharedX = sharedX;
      Soldier.sharedY = sharedY;
      new StringBuffer("[co] ASDASDASD=").append(pathX.length);
      this.setCheckpoint(entryX, entryY);
      // Facing comes from the first path point: right if it lies beyond the entry x. Type 36 keeps
      // the current facing.
      if (bulletType != 36) {
         if (pathX[0][0] > entryX) {
            this.aimSide = 2;
         } else {
            this.aimSide = 0;
         }
      }

      this.bulletType = bulletType;
      this.barrelAngle = angle;
      this.updateAimFrame();
      GameScreen.effectSystem.startShot(ownerIndex, entityIndex, bulletType, pathX, pathY, modeA, modeB, hitX, hitY, this.bulletId);
      this.turnState = 4;
      if (bulletType == 35) {
         this.chainShot = true;
      }

      // A type 43 shot stores its paths and moves the entity 100 pixels past the right map edge,
      // at the height of the first path point.
      if (bulletType == 43) {
         this.pathX = pathX;
         this.pathY = pathY;
         EntitySlots.moveEntity(entityIndex, (short)(ItemCatalog.width + 100), pathY[0][0]);
      }

      // A type 44 shot publishes the last x of the first path to SpecialEntity.
      if (bulletType == 44) {
         short[] row = pathX[0];
         SpecialEntity.pathEndX = row[row.length - 1];
      }

      // Reads the stored pathX and pathY fields, not the parameters. Any failure, such as a null
      // array or a short path, is caught and leaves direction unchanged.
      if (bulletType == 47) {
         try {
            int dir = Angles.directionOf(this.posX, this.posY, this.pathX[2][3], this.pathY[2][3]);
            if (dir == 0) {
               this.direction = 0;
            } else if (dir == 1) {
               this.direction = 1;
            } else if (dir == 2) {
               this.direction = 2;
            } else if (dir == 3) {
               this.direction = 3;
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Only records the hit. hp is not changed here.
    */
   public final void takeDamage(int amount) {
      this.damaged = true;
      this.pendingDamage = amount;
   }

   /**
    * Starts a straight flight from the current spot. Facing and direction point toward the
    * target's x, with an x equal to the start counting as left. moveToward advances the flight.
    */
   public final void setTarget(int x, int y) {
      this.flying = true;
      this.targetX = x;
      this.targetY = y;
      this.startX = this.posX;
      this.startY = this.posY;
      if (x > this.startX) {
         this.direction = 1;
         this.aimSide = 2;
      } else {
         this.direction = 0;
         this.aimSide = 0;
      }
   }

   /**
    * Works in two phases. With apply false, the item is requested once through GameController, its
    * slot is emptied (except in mode 7) and itemUsed is set. With apply true, the item's effect is
    * applied, the charge is reset and the local stock is lowered.
    */
   public final void useItem(int item, boolean apply, int slot) {
      if (!apply) {
         if (!this.itemUsed) {
            GameController.getInstance().sendUseItem((byte)item);
            if (GameScreen3.mode != 7) {
               this.itemSlots[slot] = -1;
            }

            this.itemUsed = true;
         }
      } else {
         // Item 100 only shows its own effect. It changes no shot flags and leaves the shop stock
         // alone.
         if (item != 100) {
            switch (item) {
               case 0:
               case 2:
               case 32:
               case 33:
                  this.itemAffectsShot = true;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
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
                  this.itemAffectsShot = false;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  break;
               case 3:
                  this.itemAffectsShot = true;
                  this.speedBoost = true;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  if (!this.invisible) {
                     new Effect(this.posX, this.posY, (byte)4, this.team, (byte)item);
                  }
                  break;
               case 4:
               case 34:
                  this.itemAffectsShot = true;
                  this.invisible = true;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  new Effect(this.posX, this.posY, (byte)4, this.team, (byte)item);
                  break;
               case 5:
                  this.itemAffectsShot = true;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  break;
               case 10:
                  this.itemAffectsShot = true;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  break;
               case 20:
                  // Item 20 starts the barrel level on the facing side: 0 facing right, 180 facing
                  // left.
                  if (this.aimSide == 2) {
                     this.barrelAngle = 0;
                  }

                  if (this.aimSide == 0) {
                     this.barrelAngle = 180;
                  }

                  this.itemAffectsShot = false;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  break;
               case 22:
                  this.barrelAngle = 89;
                  this.itemAffectsShot = false;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  break;
               case 23:
                  this.barrelAngle = -89;
                  this.itemAffectsShot = false;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  break;
               case 35:
                  this.itemAffectsShot = true;
                  new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                  new Effect(this.posX, this.posY, (byte)4, this.team, (byte)item);
                  break;
               default:
                  break;
            }
         } else {
            new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)38);
         }

         this.activeItem = item;
         new StringBuffer("[co] ITEM USE= ").append(this.activeItem);
         this.turnState = 0;
         if (!this.invisible) {
            new Effect(this.posX, this.posY - 12, (byte)3, this.team, (byte)item);
         }

         // Only the owning client lowers the shop quantity, so other units' items do not use up
         // local stock.
         if (this.team == GameScreen.localPlayerIndex && item != 100) {
            ShopScreen.itemAt(item).quantity--;
         }

         this.chargeTicks = 0;
         this.releaseTicks = 0;
         // Any paused two-stage charge is cancelled so the new item starts from a fresh charge.
         if (this.activeItem != 100 && this.chargePaused) {
            this.chargePaused = false;
         }
      }
   }

   /**
    * Shows the hp change as floating text and stores the new hp and bar width. For example, going
    * from 100 to 70 shows "- 30". Zero or less ends the turn.
    */
   public final void setHp(long newHp, byte barWidth) {
      boolean decreased = true;
      this.showHpChange = true;
      this.hpBarWidth = barWidth;
      if (newHp < this.hp) {
         this.hpChangeText = "- " + (this.hp - newHp);
         GameScreen.controller.showAt(this.posX, this.posY);
      } else {
         this.hpChangeText = "+ " + (newHp - this.hp);
         decreased = false;
      }

      this.hpTextOffset = 25;
      this.hp = newHp;
      if (newHp <= 0L) {
         this.endTurn();
      }

      if (decreased) {
         GameScreen.notifyUpdate();
      }
   }

   /**
    * Draws the unit when it is near the screen: the body, HP bar, name, rank, floating texts and
    * aim marker. If it is off-screen and on the other side from the current player, an edge marker
    * is drawn instead. The aim preview is drawn last, only on the current player's turn.
    */
   public void draw(Graphics g) {
      if (this.visible) {
         byte team = this.team;
         int left = this.posX;
         int camX = Camera.camX;
         drawn: {
            // The unit counts as on screen when posX lies within 75 pixels beyond either screen
            // edge.
            if (left > camX - 75) {
               left -= 75;
               if (left < camX + GameCanvas.wdith) {
                  byte mode = GameScreen3.mode;
                  // In mode 7, dead units and units with zero hp are not drawn at all.
                  if (mode == 7 && (mode != 7 || this.turnState == 5 || this.hp == 0L)) {
                     break drawn;
                  }

                  body: {
                     // Invisible enemies are not drawn.
                     if (GameScreen.statusText.equals("") && this.invisible) {
                        byte local = GameScreen.localPlayerIndex;
                        // An invisible unit is hidden only from players of another team on the
                        // opposite side. Its floating texts below still show.
                        if (this.team != local && this.sideA != EntitySlots.entities[local].sideA) {
                           break body;
                        }
                     }

                     // A full gauge draws a shield behind the body, stepping through 4 frames 47
                     // pixels tall every 2 draws.
                     if (this.turnState != 5 && this.gunType < 11 && this.gaugeFull) {
                        if (++this.auraTick == 2) {
                           this.auraTick = 0;
                           if (++this.auraFrame > 3) {
                              this.auraFrame = 0;
                           }
                        }

                        g.drawRegion(shieldImage, 0, this.auraFrame * 47, 41, 47, 0, this.posX, this.posY, 33);
                     }

                     int side = this.aimSide;
                     byte state = this.turnState;
                     // During a throw, the body faces throwDir instead of aimSide.
                     int dir = state == 8 ? this.throwDir : side;
                     byte type = this.gunType;
                     int nameOffset = 33;
                     // These gun types have no body or title icon drawn here.
                     if (type != 15 && type != 16 && type != 17 && type != 19 && type != 21 && type != 22 && type != 23 && type != 24) {
                        byte currentMode = GameScreen3.mode;
                        if (currentMode != 7 || currentMode == 7 && state != 5 && this.hp != 0L) {
                           GlassBoard model = this.weaponModel;
                           if (model != null) {
                              model.draw(g, dir, this.frame, this.posX, this.posY);
                           } else {
                              this.jumpAnim.draw(this.frame, this.posX, this.posY, dir, 33, g);
                           }

                           Image icon = this.titleIcon;
                           if (icon != null && GameScreen.started) {
                              // The title icon sits left of the name, half the name's width plus 5
                              // pixels from the centre.
                              g.drawImage(icon, this.posX - ((this.sideA ? Fonts.teamAFont : Fonts.teamBFont).getWidth(this.name) >> 1) - 5, this.posY - 43, 33);
                           }
                        }

                        if (blinkActive && ++blinkTimer == 10) {
                           blinkTimer = 0;
                           blinkActive = false;
                        }

                        if (this.burning && GameCanvas.gameTick % 5 == 0) {
                           new Effect(GameUtil.randomRange(this.posX - 10, this.posX + 10), GameUtil.randomRange(this.posY - 20, this.posY + 2), (byte)10);
                        }

                        if (GameScreen.effectSystem.pending == 0 && this.team == GameScreen.localPlayerIndex && GameCanvas.gameTick % 2 == 0 && ++this.blinkTick == 2) {
                           this.blinkTick = 0;
                        }
                     }

                     if (GameScreen.statusText.equals("")) {
                        byte gun = this.gunType;
                        if (gun != 15 && this.turnState != 5 && this.hp > 0L) {
                           // The bar is placed 40 pixels up, or 46 for gun type 10. Its white
                           // background is always 25 pixels wide.
                           byte barOffset = (byte)(gun == 10 ? 46 : 40);
                           g.setColor(16777215);
                           g.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                           // Bar colour changes with the filled width: above 16, 9 to 16, or 8 and
                           // below.
                           int width = this.hpBarWidth;
                           if (width > 16) {
                              g.setColor(65280);
                           } else if (width > 8) {
                              g.setColor(16744512);
                           } else {
                              g.setColor(16711680);
                           }

                           if (this.hpBarWidth > 25) {
                              this.hpBarWidth = 25;
                           }

                           g.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, this.hpBarWidth, 4);
                           g.setColor(0);
                           g.drawRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                           if (showHpText) {
                              Fonts.FontGreen.drawString(g, "HP: " + this.hp + "/" + this.maxHp, this.posX, this.posY + 5 - barOffset - 29, 2);
                           }
                        }
                     }

                     // The current player's name blinks, visible on game ticks whose value mod 10
                     // is 6 to 9. Special entities show no name or rank.
                     if (GameScreen.statusText.equals("") && !(this instanceof SpecialEntity)) {
                        if (EntitySlots.currentPlayer == this.team) {
                           if (GameCanvas.gameTick % 10 > 5) {
                              (this.sideA ? Fonts.teamAFont : Fonts.teamBFont).drawString(g, this.name, this.posX, this.posY - 50, 2);
                           }
                        } else {
                           (this.sideA ? Fonts.teamAFont : Fonts.teamBFont).drawString(g, this.name, this.posX, this.posY - 50, 2);
                        }

                        byte rankOffset = (byte)(this.gunType == 10 ? 41 : nameOffset);
                        GameScreen3.drawRank(g, this.rank, this.posX, this.posY - rankOffset, 3);
                     }
                  }

                  this.drawHpChange(g);
                  // The floating texts rise one pixel per frame and are cleared after passing
                  // their limit.
                  if (this.showExp) {
                     g.setColor(16711680);
                     Fonts.infoFont.drawString(g, this.expText, this.posX, this.posY - this.expTextOffset, 3);
                     if (++this.expTextOffset > 200) {
                        this.showExp = false;
                        this.expText = "";
                     }
                  }

                  if (this.showScore) {
                     Fonts.infoFont.drawString(g, this.scoreText, this.posX, this.posY - this.scoreTextOffset, 3);
                     g.drawImage(GameScreen2.goldIcon, this.posX + 20, this.posY - this.scoreTextOffset + 10, 3);
                     if (++this.scoreTextOffset > 200) {
                        this.showScore = false;
                        this.scoreText = "";
                     }
                  }

                  // The aim marker is drawn only for the local player, on their own turn and when
                  // not throwing.
                  if (EntitySlots.isCurrentPlayer() && GameScreen.localPlayerIndex == this.team && this.turnState != 8 && !(this instanceof SpecialEntity)) {
                     g.drawImage(markerImage, this.posX + this.aimDx, this.posY - this.aimDy - 11, 3);
                  }

                  g.setColor(0);
                  break drawn;
               }
            }

            // Off-screen enemies get a blinking marker at the screen edge.
            if (team != EntitySlots.currentPlayer && EntitySlots.getCurrentEntity() != null && EntitySlots.getCurrentEntity().sideA != this.sideA) {
               int markX = this.posX;
               int markY = this.posY - 12;
               int camLeft = Camera.camX;
               // No marker is needed when the point is inside the screen, less a margin of 5 left,
               // 10 right, 20 top and 30 bottom.
               if (markX > camLeft + 5 && markX < camLeft + GameCanvas.wdith - 10) {
                  int camTop = Camera.camY;
                  if (markY > camTop + 20 && markY < camTop + GameCanvas.hieght - 30) {
                     break drawn;
                  }
               }

               int camLeft2 = Camera.camX;
               // The marker is clamped onto that margin rectangle so it shows the direction of the
               // unit.
               if (markX < camLeft2 + 5) {
                  markX = camLeft2 + 5;
               } else if (markX > camLeft2 + GameCanvas.wdith - 10) {
                  markX = Camera.camX + GameCanvas.wdith - 10;
               }

               int camTop = Camera.camY;
               if (markY < camTop + 20) {
                  markY = camTop + 20;
               } else if (markY > camTop + GameCanvas.hieght - 30) {
                  markY = Camera.camY + GameCanvas.hieght - 30;
               }

               g.setColor(16711680);
               g.fillRect(markX, markY, 2, 2);
               // The outline around the marker blinks on game ticks whose value mod 10 is 6 to 9.
               if (GameCanvas.gameTick % 10 > 5) {
                  g.drawRect(markX - 2, markY - 2, 5, 5);
               }
            }
         }

         // The frozen icon and the aim preview are drawn whether or not the unit is on screen.
         if (this.frozen) {
            g.drawImage(Effect.frozenIcon, this.posX, this.posY - 12, 3);
         }

         if (EntitySlots.isCurrentPlayer() && EntitySlots.currentPlayer == this.team) {
            this.drawAim(g);
         }
      }
   }

   /**
    * Takes one walking step. It first switches to walking and mirrors the barrel when turning,
    * then moves by the speed. The unit steps up slopes of up to four pixels and is blocked by
    * walls five pixels up. Without ground it is left falling.
    */
   public final void walk(boolean right) {
      byte state = this.turnState;
      int climb = 4;
      // Idle, just-fired and throwing units switch to walking. A charging unit stays in turnState
      // 3 and does not move.
      if (state == 0 || state == 2 || state == 8) {
         this.turnState = 1;
         this.frame = 4;
      }

      byte current = this.turnState;
      // Turning around mirrors the angle about vertical. For example, 60 facing right becomes 120
      // facing left, so the elevation is kept.
      if (current != 3) {
         if (right) {
            if (this.aimSide != 2) {
               this.barrelAngle = 180 - this.barrelAngle;
            }

            this.aimSide = 2;
         } else {
            if (this.aimSide != 0) {
               this.barrelAngle = 180 - this.barrelAngle;
            }

            this.aimSide = 0;
         }
      }

      if (!this.frozen && current == 1) {
         if (!this.moving) {
            this.moving = true;
         }

         if (ItemCatalog.hasTriggers && GameScreen.effects.size() == 0) {
            ItemCatalog.checkTrigger(this.posX, this.posY, (byte)0);
         }

         // Speed boost makes each step 2 pixels, whatever moveSpeed is.
         byte speed = this.moveSpeed;
         if (this.speedBoost) {
            speed = 2;
         }

         // Player-controlled units get at most 60 steps per turn.
         if (!this.isAutonomous) {
            int steps = this.walkSteps;
            if (steps >= 60) {
               return;
            }

            this.walkSteps = steps + 1;
         }

         // Walking frames alternate 4 and 5, changing every third step.
         if (++this.frameTicks > 2) {
            if (++this.frame == 6) {
               this.frame = 4;
            }

            this.frameTicks = 0;
         }

         if (right) {
            this.posX += speed;
         } else {
            this.posX -= speed;
         }

         // Falling is set first, so an unsupported step leaves the unit to updateLanding.
         if (!this.falling) {
            this.falling = true;
         }

         // Solid ground 5 pixels above the feet counts as a wall. The step is undone and its count
         // refunded.
         if (ItemCatalog.isSolid(this.posX, this.posY - 5)) {
            boolean autonomous = this.isAutonomous;
            if (!autonomous) {
               --this.walkSteps;
            }

            if (right) {
               this.posX -= speed;
            } else {
               this.posX += speed;
            }

            this.falling = false;
            if (autonomous && this.posX == this.nextX && this.posY != this.nextY) {
               this.posY = this.nextY;
               return;
            }
         } else {
            // Steps up small slopes of up to four pixels.
            for (; climb >= 0; --climb) {
               // Scans from 4 pixels up down to the feet and takes the highest solid pixel found.
               // The unit stands on it and stops falling.
               if (ItemCatalog.isSolid(this.posX, this.posY - climb)) {
                  this.nextY = this.posY -= climb;
                  this.falling = false;
                  return;
               }
            }
         }
      }
   }

   /**
    * gaugeFull is true exactly when the cap is 100.
    */
   public final void setGauge(byte max) {
      this.maxGauge = max;
      if (max == 100) {
         this.gaugeFull = true;
      }

      if (max != 100) {
         this.gaugeFull = false;
      }
   }

   /**
    * Moves one step toward the target set by setTarget, unless falling. Within half a step of the
    * target it snaps there, finds the ground below it and ends the flight.
    */
   public final void moveToward(int speed) {
      // Reaching the right map edge sends the unit back to x -100. The target becomes the flight's
      // start and SpecialEntity progress is reset, so the flight begins again from the left.
      if (this.posX >= ItemCatalog.width) {
         this.posX = -100;
         this.targetX = this.startX;
         this.targetY = this.startY;
         SpecialEntity.progress = 0;
      }

      // The y arguments are flipped because screen y grows downward. dy is negated back to screen
      // space.
      int angle = GameUtil.atan2(this.targetX - this.posX, this.posY - this.targetY);
      int dx = GameUtil.cos(angle) * speed >> 10;
      int dy = -(GameUtil.sin(angle) * speed >> 10);
      Box step = new Box(dx, dy);
      this.stepX = step.x;
      this.stepY = step.y;
      if (!this.falling) {
         this.posX += this.stepX;
         this.posY += this.stepY;
      }

      // Snaps when inside a box of side speed around the target. With speed 10, that box runs from
      // target-5 up to but not including target+5.
      int half = speed / 2;
      if (this.posX < this.targetX + half && this.posX >= this.targetX - half && this.posY < this.targetY + half && this.posY >= this.targetY - half) {
         this.posX = this.targetX;
         this.posY = this.targetY;
         this.groundY = this.targetY;

         // Scans down to the first solid pixel or the map height. The result is stored in groundY,
         // while posY stays at the target.
         while (this.groundY < ItemCatalog.height && !ItemCatalog.isSolid(this.posX, this.groundY)) {
            ++this.groundY;
         }

         this.bulletType = -1;
         this.arrived = true;
         this.flying = false;
         GameCanvas.cameraReset = true;
      }
   }

   /**
    * Faces right when x is greater than otherX, and otherwise left.
    */
   public final void faceTowards(int x, int otherX) {
      if (x > otherX) {
         this.aimSide = 2;
      } else {
         this.aimSide = 0;
      }
   }

   /**
    * Damage text rises one pixel per frame, from the offset of 25 that setHp sets up to 50, and is
    * then cleared.
    */
   protected final void drawHpChange(Graphics g) {
      if (this.showHpChange) {
         g.setColor(16711680);
         Fonts.damageFont.drawString(g, this.hpChangeText, this.posX, this.posY - this.hpTextOffset, 3);
         if (++this.hpTextOffset > 50) {
            this.showHpChange = false;
            this.hpChangeText = "";
         }
      }
   }

   /**
    * Rescue motion. The unit drops 6 pixels per tick until it is 24 pixels above the rescued unit.
    * It then climbs 6 per tick with that unit carried 24 pixels below, until it is back at homeY.
    */
   public final void updateRetreat() {
      if (this.rescuing) {
         this.falling = false;
         this.direction = 3;
         if (this.descending) {
            int y = this.posY += 6;
            int targetTop = EntitySlots.entities[this.rescueTarget].posY;
            if (y >= targetTop - 24) {
               this.posY = targetTop - 24;
               this.descending = false;
               this.ascending = true;
            }
         }

         if (this.ascending) {
            int y = this.posY;
            this.posY = y - 6;
            Soldier carried = EntitySlots.entities[this.rescueTarget];
            // The carried unit takes the pre-move y plus 18, which equals the new y plus 24, so it
            // moves in step with the rescuer.
            carried.posY = y + 18;
            int newY = this.posY;
            carried.nextY = newY + 24;
            int home = this.homeY;
            if (newY <= home) {
               this.posY = home;
               this.nextY = home;
               this.ascending = false;
               this.rescuing = false;
               GameCanvas.cameraReset = true;
            }
         }
      }
   }

   /**
    * Like showScoreText, but with an exp label and a starting offset of 30.
    */
   public final void showExpText(int value) {
      this.showExp = true;
      this.expTextOffset = 30;
      if (value >= 0) {
         this.expText = "exp: +" + value;
      } else {
         this.expText = "exp: " + value;
      }

      GameScreen.controller.showAt(this.posX, this.posY);
      GameScreen.notifyUpdate();
   }

   /**
    * Only the local player's own unit records checkpoints. Calls for other units are ignored.
    */
   public final void setCheckpoint(int x, int y) {
      if (this.team == GameScreen.localPlayerIndex) {
         this.checkpointX = x;
         this.checkpointY = y;
      }
   }
}
