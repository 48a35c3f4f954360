/*
 * Runs one unit in a turn-based artillery battle and keeps the images and aim settings that all
 * units share. Each frame the game calls handleInput for the acting unit. Keys there change the
 * angle, through increaseAngle or decreaseAngle, then clampAngle, then updateDirectionAndPose;
 * they also walk the unit with move and build a charge. When the charge ends, fire picks an ammo
 * type and sendShot hands it to the game. update runs the pose state machine, remote movement,
 * falling and timers, and draw paints the sprite, HP bar, texts and aim guide. The static settings
 * are read from storage when the class loads and written back by saveSettings in the same order.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Gunner
{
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
	 * Set by fire and applyRemoteShot; cleared only when a moving unit falls below the map in
	 * updateFalling.
	 */
	public static boolean actionLocked;
	public static boolean gunCocked;

	/**
	 * Per-weapon minimum elevation in degrees, indexed by weaponType. It must hold an entry for
	 * every weaponType below 11 before a unit of that type is built or clamped. Example: a limit
	 * of 20 lets a right-facing unit aim from 20 to 89 and a left-facing one from 91 to 160.
	 */
	public static short[] angleLimits;

	/**
	 * Copied from the carrot coordinates of the last shot applied by applyRemoteShot.
	 */
	public static int lastSpawnX;
	public static int lastSpawnY;
	/**
	 * Set once a held fire key reaches full charge. While it stays true, handleInput ignores all
	 * input.
	 */
	public static boolean shotPending;
	/**
	 * Cleared by draw after flashTimer counts 10 draws; flashTimer is static, so every unit's draw
	 * advances the same count.
	 */
	public static boolean hitFlash;
	private static int flashTimer;
	/**
	 * Shared by every type 13 and 15 projectile drawn. bugFrame cycles 0 to 9, and bugBob is 1
	 * from frame 5 to frame 9, which lifts the body one pixel for half the cycle.
	 */
	private static int bugBob;
	private static int bugFrame;
	private static int drawOffsetY;
	/**
	 * Type 17 bob: eyeFrame cycles 0 to 19, and eyeOffset is -1 for frames 0 to 10 and 0 after
	 * that.
	 */
	private static int eyeFrame;
	private static int eyeOffset;
	private static Image targetMarkerImage;
	private static Image armImage;
	/**
	 * Sprite strips indexed by weaponType. loadImages fills them, and the constructor reads them
	 * to build md2.
	 */
	public static Image[] weaponImages;
	private static Image shadowImage;
	/**
	 * Serves two roles: it is the launch speed, in pixels per step, of every aim-guide path, and
	 * it is the number of charge ticks after which a held fire key fires by itself.
	 */
	public static int shotSpeed;
	/**
	 * Overcharge ticks that auto-fire a timed shot. It is also the step at which ammo 6 and 8
	 * guide paths branch and the label drawn in a different colour.
	 */
	public static int maxCharge;
	/**
	 * The five fields from here to labelInterval are persisted in this order. maxSegments below
	 * zero means guide paths are limited only by the screen and map edges.
	 */
	public static boolean showHealthBars;
	public static boolean showAimGuide;
	public static boolean autoSave;
	public static short maxSegments;
	/**
	 * Used as a modulus when guide labels are drawn for ammo 6 and 8, so it must not be zero. With
	 * 5, labels appear at steps 5, 10, 15 and so on.
	 */
	public static short labelInterval;

	/**
	 * Phases of the drop begun by startTeleport: descending until 24 pixels above the target unit,
	 * then rising back to homeY.
	 */
	private boolean rising;
	private boolean descending;
	public boolean outOfBounds;
	public int damageAmount;
	public boolean moving;
	private int targetX;
	private int targetY;
	private int launchX;
	private int launchY;
	private int deltaX;
	private int deltaY;
	boolean pendingReset;
	public int groundY;
	private int aimDx;
	public int returnTimer;
	private int aimDy;
	public int returnX;
	public int returnY;
	private int poseTimer;
	public int auxX;
	public int auxY;
	/**
	 * Paths and delays kept from a type 43 shot; a later type 47 shot reads entry [2][3] of each.
	 */
	private short[][] trajectoryXs;
	private short[][] trajectoryYs;
	public int extraValue;
	private int spareTick;
	private int animTimer;
	private int animFrame;
	private boolean landed;
	private String floatText;
	public boolean updated;
	private String expText;
	private int floatTimer;
	public boolean marked;
	private String scoreText;
	private int expTimer;
	private int scoreTimer;
	/**
	 * Power sent with the next shot: 1, doubled to 2 by item 2.
	 */
	private byte shotPower;
	public int fxId;
	public byte style;
	public boolean floating;
	public byte styleLevel;
	public boolean impulsed;
	public boolean showIcon;
	public Image badgeImage;
	public int slot;
	public boolean invisible;
	public boolean speedBoost;
	public boolean damageSet;
	public boolean busy;
	public boolean iceEffect;
	private int iceTimer;
	public String name;
	public boolean itemUsed;
	public boolean aiming;
	/**
	 * When false, draw returns at once and nothing of the unit is painted.
	 */
	public boolean visible2 = true;
	public boolean disabled = false;
	public boolean launched = false;
	public int spawnCount = 0;
	public int pauseTicks = 0;
	public int itemId = -1;
	public int lastCharge = 0;
	public int lastOverCharge = 0;
	public int moveCount = 0;
	private boolean fullyCharged = false;
	public boolean charging = false;
	/**
	 * Bytes are enough because both counters stop at shotSpeed or maxCharge, which default to 30.
	 */
	public byte chargeTicks = 0;
	public byte overchargeTicks = 0;
	public int angle2 = 0;
	/**
	 * Degrees added per angle key tick. It is reset to 1 when neither angle key is held and grows
	 * by 2 up to 15 while one is, so a held key moves 1, 3, 5, ... then 15 degrees per tick.
	 */
	private int angleStep = 0;
	/**
	 * Frame of md2 or weaponModel. Poses 0 to 3 are aim poses, 4 and 5 walk, 6 hurt, 7 dead and 8
	 * to 9 the death loop.
	 */
	public int poseIndex = 5;
	/**
	 * Facing stored by beginHurt and used as the draw direction while state is 8.
	 */
	private int sliceRemainder = 2;
	/**
	 * 0 idle, 1 walking, 2 after a released shot, 3 charging, 4 shot applied from the server, 5
	 * dead, 7 dying loop, 8 hurt; these are the values assigned in this class.
	 */
	public byte state = 0;
	public int facing = 1;
	public boolean myTurn = false;
	private boolean dropReported = false;
	public byte ammoType = 0;
	private int fallSpeed = 0;
	private int sliceStep = 1;
	public boolean returningHome = false;
	/**
	 * Ticks until the next warning particle over a dead unit. It counts 100 down to 0 and is then
	 * reset, so one spawns every 101 updates.
	 */
	private int warnTimer = 100;
	public boolean dropping = false;
	private byte targetIndex = -1;
	public boolean pendingLaunch = false;
	/**
	 * HP bar fill in pixels. draw caps it at 25, the bar's full width.
	 */
	public int hpBarValue = 25;
	private boolean floatTimerActive = false;
	private boolean expTextActive = false;
	private boolean scoreTextActive = false;
	public byte moveSpeed = 1;
	public int index;
	public byte ownerId;
	public boolean remote;
	public int facingDir;
	public byte weaponType;
	private Avatar weaponModel;
	/** De biet o side trai hay side phai */
	public boolean mirrored;
	private int bulletId;
	/**
	 * Frame strip for the unit body. It stays null for weapon types the constructor builds no
	 * FrameSet for, so draw tests it before use.
	 */
	public FrameSet md2;
	/**
	 * While true, update calls updateFalling, which moves the unit down until it lands.
	 */
	public boolean inFlight;
	public boolean fallRequested;
	public boolean canTurn;
	public int posX;
	public int posY;
	public int homeX;
	public int homeY;
	public int nextX;
	public int nextY;
	public int syncX;
	public int syncY;
	public short prevX;
	/**
	 * Item slot record; useItem sets a used slot to -1 outside mode 7.
	 */
	public int[] history;
	public long maxHp;
	public long hp;
	public boolean smoking;

	static {
		// These defaults stay for any field the stored record does not supply.
		showHealthBars = true;
		showAimGuide = true;
		autoSave = true;
		maxSegments = -1;
		labelInterval = 1;
		weaponImages = new Image[25];
		// Takes whatever Particle.auraImage holds when this class is first initialised; later
		// changes to that field are not seen here.
		shadowImage = Particle.auraImage;
		shotSpeed = 30;
		maxCharge = 30;
		// Reads must match the write order in saveSettings. A read that throws is swallowed, so
		// fields read before it keep their stored values and the rest keep the defaults.
		try {
			byte[] data = GameUtils.loadBytes("V9Data");
			if (data != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				showHealthBars = dis.readBoolean();
				showAimGuide = dis.readBoolean();
				autoSave = dis.readBoolean();
				maxSegments = dis.readShort();
				labelInterval = dis.readShort();
				dis.close();
				bais.close();
			}
		} catch (Exception e) {}
	}

	/**
	 * Builds a unit at a spawn point. Its starting angle is the weapon's minimum elevation on the
	 * side it faces. Example: limit 30 gives 150 when facing left and 30 when facing right, and
	 * weapon types 11 and up start at 0. Side membership comes from owner parity outside mode 5,
	 * the bullet id from the first model part, and the body sprite from a per-type frame size.
	 * loadImages must have run first, because every FrameSet reads weaponImages. Positions arrive
	 * as long and are cut to int.
	 */
	public Gunner(int index, byte ownerId, long posX, long posY,
			boolean remote, int facingDir, byte weaponType, Avatar weaponModel,
			long maxHp) {
		this.index = index;
		this.ownerId = ownerId;
		this.remote = remote;
		this.facingDir = facingDir;
		this.weaponType = weaponType;
		this.weaponModel = weaponModel;
		int startAngle;
		if (weaponType < 11) {
			if (facingDir != 2) {
				startAngle = 180 - angleLimits[weaponType];
			} else {
				startAngle = angleLimits[weaponType];
				if (startAngle < 0) {
					startAngle = 0;
				}
			}
		} else {
			startAngle = 0;
		}
		this.angle2 = startAngle;
		// Even owner ids form one side; in mode 5 no unit is mirrored.
		this.mirrored = GameMenu2.mode != 5 && ownerId % 2 == 0;
		if (weaponModel != null) {
			this.bulletId = weaponModel.parts[0].partId;
		}
		new StringBuffer("[co] ID BULLET = ").append(this.bulletId);
		// Each branch sets frame width and height for that weapon's strip. Types 16, 17, 19, 20
		// and 22 to 26 get no FrameSet, and every slot loadImages leaves null is among these
		// types.
		if (weaponType == 3) {
			md2 = new FrameSet(weaponImages[weaponType], 30, 32);
		} else if (weaponType == 6) {
			md2 = new FrameSet(weaponImages[weaponType], 29, 24);
		} else if (weaponType == 7) {
			md2 = new FrameSet(weaponImages[weaponType], 32, 32);
		} else if (weaponType == 11) {
			md2 = new FrameSet(weaponImages[weaponType], 18, 19);
		} else if (weaponType == 12) {
			md2 = new FrameSet(weaponImages[weaponType], 30, 28);
		} else if (weaponType == 14) {
			md2 = new FrameSet(weaponImages[weaponType], 24, 30);
		} else if (weaponType == 13) {
			md2 = new FrameSet(weaponImages[weaponType], 15, 15);
		} else if (weaponType == 15) {
			md2 = new FrameSet(weaponImages[weaponType], 35, 40);
		} else if (weaponType == 9) {
			md2 = new FrameSet(weaponImages[weaponType], 24, 24);
		} else if (weaponType == 10) {
			md2 = new FrameSet(weaponImages[weaponType], 32, 32);
		} else if (weaponType == 16) {
		} else if (weaponType == 18) {
			md2 = new FrameSet(weaponImages[weaponType], 21, 20);
		} else if (weaponType == 17 || weaponType == 19) {
		} else if (weaponType == 21) {
			md2 = new FrameSet(weaponImages[weaponType], 12, 12);
		} else if (weaponType == 20 || weaponType == 22 || weaponType == 23
				|| weaponType == 24 || weaponType == 25 || weaponType == 26) {
		} else {
			md2 = new FrameSet(weaponImages[weaponType], 24, 24);
		}
		// Starting in flight lets the first updates drop the unit onto the ground under its spawn
		// point.
		this.inFlight = true;
		this.fallRequested = false;
		this.canTurn = true;
		this.posX = (int) posX;
		this.posY = (int) posY;
		// Home, target, sync and last-sent positions all start at the spawn, so remote stepping
		// and move reports have nothing to catch up on.
		this.homeX = this.posX;
		this.homeY = this.posY;
		this.nextX = this.posX;
		this.nextY = this.posY;
		this.syncX = this.posX;
		this.syncY = this.posY;
		this.prevX = (short) this.posX;
		this.itemId = -1;
		this.history = new int[8];
		this.maxHp = maxHp;
		this.hp = maxHp;
		this.smoking = false;
	}

	/**
	 * Paints the predicted flight of the next shot. The start point is 20 pixels along the barrel
	 * from 12 pixels above the feet, and the sine and cosine values are shifted right by 10, a
	 * fixed-point scale of 1024. GameScene.aimX and aimY, scaled by a per-ammo percentage, become
	 * per-step acceleration in hundredths. Example: aimX 50 at 70% gives 35, which adds 1 to dx
	 * about every third step.
	 */
	private void drawAimGuide(Graphics g3) {
		if (weaponType <= 9 && showAimGuide) {
			int startX, startY, dx, dy;
			startX = posX + (GameUtils.cos(angle2) * 20 >> 10);
			startY = posY - 12 - (GameUtils.sin(angle2) * 20 >> 10);
			dx = shotSpeed * GameUtils.cos(angle2) >> 10;
			dy = -(shotSpeed * GameUtils.sin(angle2) >> 10);
			// A used item with a case here draws its own path and returns. Items 18 and 23 draw
			// nothing, and unlisted ids fall through to the weapon's path.
			if (itemUsed) {
				switch (itemId) {
				case 1:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, 0, 0, 80, 0xffff0000);
					return;
				case 6:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 70 / 100, GameScene.aimY * 70 / 100, 90, 0xff0000);
					return;
				case 7:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 70 / 100, GameScene.aimY * 70 / 100, 80, 0xff0000);
					return;
				case 8:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, 0, 0, 80, 0xff0000);
					return;
				case 9:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 70 / 100, GameScene.aimY * 70 / 100, 70, 0xFFFF00);
					return;
				case 11:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, 0, 0, 100, 0xff0000);
					return;
				case 16:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 10 / 100, GameScene.aimY * 10 / 100, 50, 0xff0000);
					return;
				case 17:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 50 / 100, GameScene.aimY * 50 / 100, 120, 0xFFFF00);
					return;
				case 18:
					return;
				case 19:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 30 / 100, GameScene.aimY * 30 / 100, 60, 0xFFFF00);
					return;
				case 20:
					// A gravity of -50 makes this path curve upward instead of down.
					drawBallisticPath(g3, 0, startX, startY, dx, dy, 0, 0, -50, 0xff0000);
					return;
				case 21:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 20 / 100, GameScene.aimY * 20 / 100, 100, 0xFFFF00);
					return;
				case 22:
					drawBallisticPath(g3, 0, startX, startY, dx, dy / 2, 0, 0, 20, 0xFFFF00);
					return;
				case 23:
					return;
				case 25:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 5 / 100, GameScene.aimY * 5 / 100, 60, 0xFFFF00);
					return;
				case 26:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 10 / 100, GameScene.aimY * 10 / 100, 100, 0xff0000);
					return;
				case 28:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, 0, 0, 80, 0xFFFF00);
					return;
				case 29:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 6 / 100, GameScene.aimY * 6 / 100, 60, 0xFFFF00);
					return;
				// Three paths, 5 degrees apart, centred on the aim angle.
				case 30: {
					int ax = GameScene.aimX * 70 / 100;
					int ay = GameScene.aimY * 70 / 100;
					int a = angle2 - 5;
					for (int m = 0; m < 3; m++, a += 5) {
						drawBallisticPath(g3, 0, posX + (GameUtils.cos(a) * 20 >> 10),
								posY - 12 - (GameUtils.sin(a) * 20 >> 10),
								shotSpeed * GameUtils.cos(a) >> 10,
								-(shotSpeed * GameUtils.sin(a) >> 10),
								ax, ay, 70, 0xFFFF00);
					}
					return;
				}
				case 31:
					drawBallisticPath(g3, 0, startX, startY, dx, dy, 0, 0, 120, 0xFFFF00);
					return;
				default:
					break;
				}
			}
			// Weapon types pass their own number as ammoType, so drawBallisticPath applies the
			// branch, bounce, split and turn rules of types 6 to 9. Item paths pass 0 and get a
			// plain arc.
			switch (weaponType) {
			case 0:
				drawBallisticPath(g3, 0, startX, startY, dx, dy, GameScene.aimX * 80 / 100, GameScene.aimY * 80 / 100, 100, 0xff);
				return;
			case 1:
				drawBallisticPath(g3, 1, startX, startY, dx, dy, GameScene.aimX * 50 / 100, GameScene.aimY * 50 / 100, 50, 0xff);
				return;
			case 2: {
				int ax = GameScene.aimX * 80 / 100;
				int ay = GameScene.aimY * 80 / 100;
				int a = angle2 - 5;
				for (int m = 0; m < 3; m++, a += 5) {
					drawBallisticPath(g3, 2, posX + (GameUtils.cos(a) * 20 >> 10),
							posY - 12 - (GameUtils.sin(a) * 20 >> 10),
							shotSpeed * GameUtils.cos(a) >> 10,
							-(shotSpeed * GameUtils.sin(a) >> 10),
							ax, ay, 60, 0xff);
				}
				return;
			}
			// Four paths at -6, -2, +2 and +6 degrees around the aim angle.
			case 3: {
				int ax = GameScene.aimX * 40 / 100;
				int ay = GameScene.aimY * 40 / 100;
				int a = angle2 - 6;
				for (int m = 0; m < 4; m++, a += 4) {
					drawBallisticPath(g3, 3, posX + (GameUtils.cos(a) * 20 >> 10),
							posY - 12 - (GameUtils.sin(a) * 20 >> 10),
							shotSpeed * GameUtils.cos(a) >> 10,
							-(shotSpeed * GameUtils.sin(a) >> 10),
							ax, ay, 90, 0xff);
				}
				return;
			}
			case 4:
				drawBallisticPath(g3, 4, startX, startY, dx, dy, GameScene.aimX * 50 / 100, GameScene.aimY * 50 / 100, 80, 0xff);
				return;
			case 5:
				drawBallisticPath(g3, 5, startX, startY, dx, dy, GameScene.aimX * 30 / 100, GameScene.aimY * 30 / 100, 90, 0xff);
				return;
			case 6:
				drawBallisticPath(g3, 6, startX, startY, dx, dy, GameScene.aimX * 20 / 100, GameScene.aimY * 20 / 100, 50, 0xff);
				return;
			case 7:
				drawBallisticPath(g3, 7, startX, startY, dx, dy, GameScene.aimX * 10 / 100, GameScene.aimY * 10 / 100, 50, 0xff);
				return;
			case 8:
				drawBallisticPath(g3, 8, startX, startY, dx, dy, GameScene.aimX * 30 / 100, GameScene.aimY * 30 / 100, 100, 0xff);
				return;
			case 9: {
				int ax = GameScene.aimX * 40 / 100;
				int ay = GameScene.aimY * 40 / 100;
				// When not spectating, this guide is drawn 5 pixels per step faster than
				// shotSpeed.
				if (!GameScene.spectating) {
					dx = (shotSpeed + 5) * GameUtils.cos(angle2) >> 10;
					dy = -((shotSpeed + 5) * GameUtils.sin(angle2) >> 10);
				}
				drawBallisticPath(g3, 9, startX, startY, dx, dy, ax, ay, 70, 0xff);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Keeps the angle on the side being faced. Facing left (0) keeps it between 91 and 180 minus
	 * the limit; facing right (2) keeps it between the limit and 89. If 180 minus the limit fell
	 * below 91, the lower bound, applied second, would win.
	 */
	private void clampAngleBySide() {
		int i;
		if (facingDir == 0) {
			i = angle2;
			short limit = angleLimits[weaponType];
			if (i > 180 - limit) {
				angle2 = 180 - limit;
			}
			if (angle2 < 91) {
				angle2 = 91;
			}
		}
		if (facingDir == 2) {
			i = angle2;
			short limit = angleLimits[weaponType];
			if (i < limit) {
				angle2 = limit;
			}
			if (angle2 > 89) {
				angle2 = 89;
			}
		}
	}

	/**
	 * Items 20, 22 and 23 replace the normal range. Item 20 allows 180 to 225 facing left and -45
	 * to 0 facing right, item 22 fixes 91 or 89 with pose 3, and item 23 fixes -269 or -89. Any
	 * other item, or none, falls back to clampAngleBySide.
	 */
	private void clampAngle() {
		if (itemUsed) {
			if (facingDir == 0) {
				if (itemId == 20) {
					if (angle2 > 225) {
						angle2 = 225;
					}
					if (angle2 < 180) {
						angle2 = 180;
					}
				} else if (itemId == 22) {
					if (angle2 != 91) {
						angle2 = 91;
						poseIndex = 3;
					}
				} else if (itemId == 23) {
					angle2 = -269;
				} else {
					clampAngleBySide();
				}
			}

			// A left-facing unit has already been clamped above, so it must not reach the shared
			// call at the end.
			if (facingDir != 2) {
				return;
			}
			if (itemId == 20) {
				if (angle2 > 0) {
					angle2 = 0;
				}
				if (angle2 < -45) {
					angle2 = -45;
				}
				return;
			}
			if (itemId == 22) {
				if (angle2 != 89) {
					angle2 = 89;
					poseIndex = 3;
				}
				return;
			}
			if (itemId == 23) {
				angle2 = -89;
				return;
			}
		}

		clampAngleBySide();
	}

	/**
	 * Draws one projectile or special sprite centred at its bottom (MIDP anchor 33,
	 * HCENTER|BOTTOM). Types 13, 15, 16, 17, 22, 25 and 26 have hand-built drawings; any other
	 * type uses weaponModel if given, otherwise a vertical strip. Strip frames are spriteSize
	 * pixels tall: 24 by default, 32 for types 3 and 7, 28 for 12, 30 for 14 and 22 for 10.
	 * Example: type 3, frame 2 reads rows 64 to 95.
	 */
	public static void drawProjectile(Graphics g2, int type, int animFrame, int x, int y, int transform, Avatar weaponModel) {
		byte spriteSize = (byte) (type != 3 ? 24 : 32);
		spriteSize = (byte) (type != 7 ? spriteSize : 32);
		spriteSize = (byte) (type != 12 ? spriteSize : 28);
		// Type 14 always shows its first frame.
		if (type == 14) {
			spriteSize = 30;
			animFrame = 0;
		}
		spriteSize = (byte) (type != 10 ? spriteSize : 22);

		if (type == 13) {
			++bugFrame;
			if (bugFrame == 10) {
				bugFrame = 0;
			}
			if (bugFrame == 5) {
				bugBob = 1;
			}
			if (bugFrame == 0) {
				bugBob = 0;
			}

			// Body and gun rise one pixel on the bob while the legs stay fixed.
			g2.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bugBob, 33);
			g2.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
			g2.drawRegion(bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bugBob, 33);
		} else if (type == 15) {
			++bugFrame;
			if (bugFrame == 10) {
				bugFrame = 0;
			}
			if (bugFrame == 5) {
				bugBob = 1;
			}
			if (bugFrame == 0) {
				bugBob = 0;
			}

			g2.drawImage(legImage, x, y, 33);
			drawOffsetY = -20;
			g2.drawRegion(armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bugBob, 3);
			g2.drawImage(bodyImage, x - 1, y - 10 + bugBob, 33);
			g2.drawRegion(armImage, 0, 0, 35, 40, 0, x, y - 20 + bugBob, 3);
		} else if (type == 16) {
			g2.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);
			// The flame alternates between two 11-pixel rows, taking the lower one on two of every
			// three ticks.
			if (GameCanvas.gameTick % 3 == 0) {
				g2.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
			} else {
				g2.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
			}
		} else if (type == 17) {
			++eyeFrame;
			if (eyeFrame == 20) {
				eyeFrame = 0;
			}
			if (eyeFrame <= 10) {
				eyeOffset = -1;
			} else {
				eyeOffset = 0;
			}

			g2.drawImage(Background.skyImage, x, eyeOffset + y, 33);
		} else if (type == 22) {
			g2.setColor(8026746);
			g2.drawRegion(spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
			g2.drawRegion(spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
		} else if (type == 25) {
			g2.drawRegion(maImage, 0, 0, 35, 32, 0, x, y, 33);
		} else if (type == 26) {
			g2.drawRegion(ma2Image, 0, 0, 35, 32, 0, x, y, 33);
		} else if (weaponModel != null) {
			weaponModel.draw(g2, transform, animFrame, x, y);
		} else {
			Image image = weaponImages[type];
			// The strip must hold at least animFrame+1 frames of spriteSize height.
			g2.drawRegion(image, 0, animFrame * spriteSize, image.getWidth(), spriteSize, transform, x, y, 33);
		}
	}

	private void drawThickLine(Graphics g2, int x1, int y1, int x2, int y2, int halfWidth) {
		int steps;
		int offsetY;
		int offsetX;
		int dx;
		int dy;
		if (halfWidth < 1) {
			halfWidth = 1;
		}

		dx = x2 - x1;
		dy = y2 - y1;
		steps = Math.max(Math.abs(dx), Math.abs(dy));
		if (steps == 0) {
			int size = halfWidth * 2 + 1;
			g2.fillRect(x1 - halfWidth, y1 - halfWidth, size, size);
		} else {
			// parallel lines offset perpendicular to the direction
			for (int n = -halfWidth; n <= halfWidth; ++n) {
				offsetX = dy * n / steps;
				offsetY = -dx * n / steps;
				g2.drawLine(x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2);
			}
		}
	}

	/**
	 * Ends the turn for this unit and sends the shot. A used item maps to a fixed ammo type at
	 * power 1. Item 2 doubles the power to 2 and then sends the weapon's own ammo. Any itemId with
	 * no case, including -1 for no item, sends the weapon's ammo at power 1.
	 */
	private void fire() {
		this.myTurn = false;
		actionLocked = true;
		this.updated = true;
		this.shotPower = 1;
		gunCocked = true;
		new StringBuffer("[co] GUN= ").append(this.weaponType);
		this.ammoType = Bullet.convertId(this.weaponType);
		switch (itemId) {
		case 1:
			sendShot((byte) 5, (byte) 1);
			break;
		case 2:
			this.shotPower <<= 1;
		default:
			sendShot(this.ammoType, this.shotPower);
			return;
		case 6:
			sendShot((byte) 6, (byte) 1);
			break;
		case 7:
			sendShot((byte) 7, (byte) 1);
			break;
		case 8:
			sendShot((byte) 4, (byte) 1);
			break;
		case 9:
			sendShot((byte) 8, (byte) 1);
			break;
		case 11:
			sendShot((byte) 16, (byte) 1);
			break;
		case 16:
			sendShot((byte) 14, (byte) 1);
			break;
		case 17:
			sendShot((byte) 13, (byte) 1);
			break;
		case 18:
			sendShot((byte) 22, (byte) 1);
			break;
		case 19:
			sendShot((byte) 26, (byte) 1);
			break;
		case 20:
			sendShot((byte) 25, (byte) 1);
			break;
		case 21:
			sendShot((byte) 23, (byte) 1);
			break;
		case 22:
			sendShot((byte) 28, (byte) 1);
			break;
		case 23:
			sendShot((byte) 30, (byte) 1);
			break;
		case 24:
			sendShot((byte) 50, (byte) 1);
			break;
		case 25:
			sendShot((byte) 51, (byte) 1);
			break;
		case 26:
			sendShot((byte) 52, (byte) 1);
			break;
		case 27:
			sendShot((byte) 53, (byte) 1);
			break;
		case 28:
			sendShot((byte) 54, (byte) 1);
			break;
		case 29:
			sendShot((byte) 55, (byte) 1);
			break;
		case 30:
			sendShot((byte) 56, (byte) 1);
			break;
		case 31:
			sendShot((byte) 57, (byte) 1);
			break;
		}
	}

	/**
	 * Uses the remote call while spectating and the local call otherwise; position and angle are
	 * cut to short for the message. The charge values sent are kept in lastCharge and
	 * lastOverCharge.
	 */
	private void sendShot(byte ammoType, byte shotpower) {
		if (GameScene.spectating) {
			Player.getGame().sendRemoteShot(ammoType, (short) posX, (short) posY, (short) angle2, chargeTicks,
					overchargeTicks, shotpower);
		} else {
			Player.getGame().sendLocalShot(ammoType, (short) posX, (short) posY, (short) angle2, chargeTicks,
					overchargeTicks, shotpower);
		}
		lastCharge = chargeTicks;
		lastOverCharge = overchargeTicks;
	}

	/**
	 * Steps an integer trajectory, drawing one segment per step. Acceleration and gravity build up
	 * in hundredths and are moved into the velocity when they reach 100. Example: gravity 80
	 * leaves remainders 80, 60, 40 and adds 1 to dy on steps 2 and 3. Drawing stops once the path
	 * descends below the camera view or leaves the map by more than 100 pixels; it also stops when
	 * drawSteps reaches a non-negative maxSegments. Since drawSteps starts at 1, maxSegments 5
	 * draws four segments.
	 */
	private void drawBallisticPath(Graphics g0, int ammoType, int startX, int startY, int dx, int dy,
			int accelX, int accelY, int gravity, int color) {
		g0.setColor(color);

		// Fixed from the initial dx, so the ammo 7 curve keeps pulling the same way after dx
		// changes sign.
		byte goLeft = (byte) (dx <= 0 ? 1 : 0);
		byte bounceCount = -1;
		int lastX = startX;
		int lastY = startY;
		int drawSteps = 1;
		int accelRemY = 0;
		int gravityRem = 0;
		int accelRemX = 0;
		while (Gunner.maxSegments < 0 || drawSteps < Gunner.maxSegments) {
			int nextX = lastX + dx;
			int nextY = lastY + dy;
			drawThickLine(g0, lastX, lastY, nextX, nextY, 1);
			// Labels number steps 1 to 30, placed at the start of each labelled segment; the label
			// equal to maxCharge gets its own colour.
			if ((ammoType == 6 || ammoType == 8) && drawSteps > 1 && drawSteps <= 31
					&& (drawSteps - 1) % Gunner.labelInterval == 0) {
				int label = drawSteps - 1;
				if (label == maxCharge) {
					g0.setColor(5592343);
				} else {
					g0.setColor(16711680);
				}

				g0.drawString(String.valueOf(label), lastX, lastY + 5, 65);
				g0.setColor(color);
			}

			accelRemX += accelX;
			accelRemY += accelY;
			gravityRem += gravity;
			// Java's / and % truncate toward zero, so a negative remainder keeps its sign and also
			// triggers once it reaches -100.
			if (Math.abs(accelRemX) >= 100) {
				dx += accelRemX / 100;
				accelRemX %= 100;
			}

			if (Math.abs(accelRemY) >= 100) {
				dy += accelRemY / 100;
				accelRemY %= 100;
			}

			if (Math.abs(gravityRem) >= 100) {
				dy += gravityRem / 100;
				gravityRem %= 100;
			}

			if (dy > 0 && nextY > GameState.cameraY + GameCanvas.hieght) {
				return;
			}

			if (nextX < -100 || nextX > MapTiles.width + 100) {
				break;
			}

			// At step maxCharge a second path drops from 8 pixels below with no starting speed,
			// half the acceleration and gravity 30. It is drawn as ammo 0, so it never branches
			// again.
			if (ammoType == 6) {
				if (drawSteps == maxCharge) {
					drawBallisticPath(g0, 0, nextX, nextY + 8, 0, 0, accelX / 2, accelY / 2, 30, 0xffff00);
				}

				g0.setColor(color);
			} else if (ammoType == 7) {
				if (bounceCount == 0) {
					if (goLeft != 0) {
						dx++;
					} else {
						dx--;
					}
					++bounceCount;
				} else if (bounceCount > 0) {
					if (goLeft != 0) {
						dx += 2;
					} else {
						dx -= 2;
					}
				} else if (dy > 0) {
					++bounceCount;
				}
			} else if (ammoType == 8) {
				// At step maxCharge the path splits into three paths 15 degrees apart at half
				// launch speed (>>11), keeping the acceleration and gravity. Nothing past the
				// split is drawn from this path.
				if (drawSteps == maxCharge) {
					// split into three paths at the marked step
					int slopeDeg = angle2 + GameUtils.normalizeAngle(GameUtils.atan2Deg(posX - lastX, posY - lastY));
					if (angle2 < 90) {
						slopeDeg = 180 - slopeDeg;
					}

					slopeDeg -= 15;

					for (int f = 0; f < 3; slopeDeg += 15) {
						drawBallisticPath(g0, 0, lastX + (GameUtils.cos(slopeDeg)
								* 20 >> 10), lastY - 12 - (GameUtils.sin(slopeDeg)
								* 20 >> 10), Gunner.shotSpeed * GameUtils.cos(slopeDeg)
								>> 11, -(Gunner.shotSpeed * GameUtils.sin(slopeDeg) >> 11),
								accelX, accelY, gravity,
								16776960);
						++f;
					}

					return;
				}
			} else if (ammoType == 9 && bounceCount < 0 && dy >= 0) {
				// once falling, aim straight back at the launch point
				int direction = GameUtils.atan2Deg(nextX - startX, startY - nextY);
				int speed = Gunner.shotSpeed;
				dx = GameUtils.cos(direction) * speed >> 10;
				dy = GameUtils.sin(direction) * speed >> 10;
				if (speed <= 1) {
					dx = GameUtils.cos(direction) * 2 >> 10;
					dy = GameUtils.sin(direction) * 2 >> 10;
				}

				// Doubling raises the speed until |dx| is at least 15; for example 4 becomes 8,
				// then 16. It is skipped when dx is 0, because doubling 0 would never end the
				// loop.
				if (dx != 0) {
					while (Math.abs(dx) < 15) {
						dx += dx;
						dy += dy;
					}
				}

				g0.setColor(-65536);
				accelX = 0;
				accelY = 0;
				gravity = 0;
				bounceCount = 0;
				accelRemY = 0;
				gravityRem = 0;
				accelRemX = 0;
			}

			++drawSteps;
			lastX = nextX;
			lastY = nextY;
		}
	}

	/**
	 * Fills the shared images from one archive, looked up by file name. It must run before any
	 * unit is constructed. Slots 13 and 15 reuse the bug gun and arm images, so those weapon
	 * strips share them.
	 */
	public static void loadImages(byte[] data) {
		ResourceArchive archive = new ResourceArchive(data);
		targetMarkerImage = GameScene.hongTamIcon;
		weaponImages[0] = archive.getImage("yellowP.png");
		weaponImages[1] = archive.getImage("cuteGirl.png");
		weaponImages[2] = archive.getImage("greenP.png");
		weaponImages[3] = archive.getImage("conKhiP.png");
		weaponImages[4] = archive.getImage("rocketer.png");
		weaponImages[5] = archive.getImage("robot.png");
		weaponImages[6] = archive.getImage("ga.png");
		weaponImages[7] = archive.getImage("tazz.png");
		weaponImages[8] = archive.getImage("apache.png");
		weaponImages[9] = archive.getImage("cowg.png");
		weaponImages[10] = archive.getImage("magenta.png");
		weaponImages[11] = archive.getImage("bosssmall.png");
		weaponImages[12] = archive.getImage("bossbig.png");
		bugGunImage = archive.getImage("bug_gun.png");
		bugBodyImage = archive.getImage("bug_body.png");
		bugLegImage = archive.getImage("bug_leg.png");
		fireImage = archive.getImage("fire.png");
		armImage = archive.getImage("arm.png");
		legImage = archive.getImage("leg.png");
		bodyImage = archive.getImage("body.png");
		injuredBodyImage = archive.getImage("body_injured.png");
		weaponImages[14] = archive.getImage("bossrobot.png");
		ufoImage = archive.getImage("UFO.png");
		ufoFireImage = archive.getImage("UFOFire.png");
		khicauImage = archive.getImage("khicau.png");
		gunImage = archive.getImage("gun.png");
		bombImage = archive.getImage("bomb.png");
		fan1Image = archive.getImage("fan1.png");
		fan2Image = archive.getImage("fan2.png");
		gunBigImage = archive.getImage("gunbig.png");
		maImage = archive.getImage("ma.png");
		ma2Image = archive.getImage("ma2.png");
		backFanImage = archive.getImage("back_fan.png");
		frontFanImage = archive.getImage("front_fan.png");
		injuredImage = archive.getImage("injured.png");
		spiderImage = archive.getImage("spider.png");
		weaponImages[18] = archive.getImage("mainGun.png");
		weaponImages[21] = archive.getImage("eye.png");

		weaponImages[13] = bugGunImage;
		weaponImages[15] = armImage;
	}

	/**
	 * Advances one tick of falling. Floating or dropping units stop in place unless dead, and
	 * types 25 and 26 always stop, spawning an effect and hiding if dead. Below the map by more
	 * than 200 pixels, a moving unit is marked out of bounds and its drop is reported once by the
	 * local owner. Otherwise fallSpeed grows by sliceStep each tick, and the unit moves down one
	 * pixel at a time, fallSpeed+1 pixels, testing the ground first at each. Example: the first
	 * tick checks 2 pixels and the next 3.
	 */
	private void updateFalling() {
		int steps;
		if (this.floating || this.dropping) {
			if (this.weaponType == 25 || this.weaponType == 26) {
				this.inFlight = false;
				this.moving = false;
				if (this.state == 5) {
					new Effect(this.posX, this.posY, (byte) 1);
					this.visible2 = false;
				}

				return;
			}

			if (this.state != 5) {
				this.inFlight = false;
				this.moving = false;
				return;
			}
		}

		if (this.posY > MapTiles.height + 200) {
			actionLocked = false;
			if (this.moving) {
				this.outOfBounds = true;
				this.moving = false;
				if (this.state != 5 && GameScene.localPlayerIndex == this.ownerId && !this.dropReported) {
					Player.getGame().sendPosition((short) this.posX, (short) this.posY);
					this.dropReported = true;
				}

				this.inFlight = false;
				// Being out of bounds also ends spectating and sends status 1 to the game.
				if (GameScene.spectating) {
					Player.getGame().sendStatus((byte) 1);
					GameScene.spectating = false;
				}
			}

			this.nextY = this.posY;
			if (this.state != 1) {
				this.syncPosition(this.posX, this.nextY);
			}
		} else {
			steps = Math.abs(this.fallSpeed += this.sliceStep);
			if (steps < 1) {
				steps = 1;
			}

			for (int i2 = 0; i2 <= steps; ++i2) {
				// Landing resets fallSpeed, so the next fall starts slow again.
				if (MapTiles.isSolid(this.posX, this.posY)) {
					this.fallSpeed = 0;
					this.inFlight = false;
					if (this.moving) {
						this.outOfBounds = true;
						this.moving = false;
						if (UnitRegistry.getCurrentUnit().weaponType == 15) {
							this.impulsed = true;
						}
					}

					this.nextY = this.posY;
					if (this.state != 1) {
						this.syncPosition(this.posX, this.nextY);
					}

					// Only the local owner's unit, after item 23 and with input active, reports
					// where it landed.
					if (this.ownerId == GameScene.localPlayerIndex && this.state != 1 && !Settings.freezeInput && this.canTurn && this.itemId == 23) {
						UnitRegistry.setUnitPosition(this.ownerId, (short) this.posX, (short) this.posY);
					}

					return;
				}

				++this.posY;
			}
		}

		// Each unit triggers the trap at its position only once, tracked by landed. The landing
		// path returns before reaching this check.
		if (MapTiles.enabled && !this.landed && MapTiles.applyTrap(this.posX, this.posY, (byte) 2)) {
			this.landed = true;
		}
	}

	/**
	 * Ignored while walking. Adds the current step, grows the step by 2 up to 15, then clamps and
	 * updates the pose.
	 */
	private void increaseAngle() {
		if (this.state != 1) {
			this.angle2 += angleStep;
			if (angleStep < 15)
				this.angleStep += 2;
			clampAngle();
			this.updateDirectionAndPose();
		}
	}

	private void decreaseAngle() {
		if (this.state != 1) {
			this.angle2 -= angleStep;
			if (angleStep < 15)
				this.angleStep += 2;
			clampAngle();
			this.updateDirectionAndPose();
		}
	}

	/**
	 * Writes in the same order the static initializer reads; any write or storage failure is
	 * swallowed.
	 */
	public static void saveSettings() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeBoolean(showHealthBars);
			dos.writeBoolean(showAimGuide);
			dos.writeBoolean(autoSave);
			dos.writeShort(maxSegments);
			dos.writeShort(labelInterval);
			dos.flush();
			GameUtils.saveBytes(baos.toByteArray(), "V9Data");
			dos.close();
			baos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs for the unit whose turn it is, locally or while spectating, unless a shot is pending,
	 * an input screen is open or the unit is dead. Key 2 raises the elevation on either side and
	 * key 8 lowers it, since a left-facing angle rises as it shrinks toward 91. Keys 4 and 6 walk.
	 * Holding key 5 charges and releasing it fires. Key 5 held together with 4 or 6 counts as
	 * released.
	 */
	public final void handleInput() {
		if (!shotPending && GameCanvas.inputSystem == null && (!remote && myTurn || GameScene.spectating) && this.state != 5) {
			if (!BattleScreen.keysLocked) {
				if (GameCanvas.keyReleased[2] && !this.inFlight) {
					if (this.facingDir == 2) {
						this.increaseAngle();
					} else {
						this.decreaseAngle();
					}
				} else if (!GameCanvas.keyReleased[8]) {
					this.angleStep = 1;
				}
			} else if (!GameCanvas.keyReleased[8]) {
				this.angleStep = 1;
			}

			if (!BattleScreen.keysLocked) {
				if (GameCanvas.keyReleased[8] && !this.inFlight) {
					if (this.facingDir == 0) {
						this.increaseAngle();
					} else {
						this.decreaseAngle();
					}
				} else if (!GameCanvas.keyReleased[2]) {
					this.angleStep = 1;
				}
			} else if (!GameCanvas.keyReleased[2]) {
				this.angleStep = 1;
			}

			if (!BattleScreen.keysLocked) {
				if (GameCanvas.keyReleased[4] && !this.inFlight && !GameCanvas.keyReleased[6] && !GameCanvas.keyReleased[5]) {
					this.move(false);
				}
			} else if (GameCanvas.keyReleased[4] && !this.inFlight) {
				BattleScreen.leftPressed = false;
				this.move(false);
			}

			if (!BattleScreen.keysLocked) {
				if (GameCanvas.keyReleased[6] && !this.inFlight && !GameCanvas.keyReleased[4] && !GameCanvas.keyReleased[5]) {
					this.move(true);
				}
			} else if (GameCanvas.keyReleased[6] && !this.inFlight) {
				BattleScreen.rightPressed = false;
				this.move(true);
			}

			if (GameCanvas.keyReleased[5] && !inFlight && !GameCanvas.keyReleased[4] && !GameCanvas.keyReleased[6]) {
				// A pending SendAmountAction takes this press, so no charge starts on this tick.
				if (SendAmountAction.done == 1) {
					SendAmountAction.done = 0;
					if (!inFlight) this.inFlight = true;
					GameCanvas.keyReleased[5] = false;
					return;
				}
				GameCanvas.inputKey[12] = false;
				GameCanvas.inputKey[13] = false;

				// The first two held ticks only count chargeTicks; the third enters state 3, stops
				// the round timer and decides whether this shot uses overcharge. Example with
				// shotSpeed 30: the count reaches 30 on the 31st held tick and fires without a
				// release.
				if (state != 3 && chargeTicks > 1) {
					state = 3;
					ammoType = Bullet.convertId(weaponType);
					if (Bullet.isTimed(ammoType) && !itemUsed) {
						charging = true;
					} else if (aiming) {
						charging = Bullet.isTimed(ammoType);
					} else {
						charging = false;
					}
					GameScene.roundTimer.stop();
				} else if (!charging) {
					if (++this.chargeTicks >= shotSpeed) {
						this.fire();
						if (Bullet.isTimed(ammoType)) {
							charging = true;
						}
						BattleScreen.startNext();
						shotPending = true;
					}
				} else if (!fullyCharged) {
					if (++this.chargeTicks >= shotSpeed) {
						fullyCharged = true;
					}
				} else if (++this.overchargeTicks >= maxCharge) {
					this.fire();
					this.fullyCharged = false;
					BattleScreen.startNext();
					shotPending = true;
				}
			} else if (!this.charging) {
				// A release during a plain charge fires at the ticks built so far; a release
				// before charging began just clears the count.
				if (chargeTicks > 1 && this.state == 3) {
					this.state = 2;
					fire();
					BattleScreen.startNext();
				} else {
					this.chargeTicks = 0;
				}
			} else if (this.state == 3) {
				if (!fullyCharged) {
					fullyCharged = true;
				} else if (this.overchargeTicks > 1) {
					this.state = 2;
					this.fire();
					this.fullyCharged = false;
					BattleScreen.startNext();
				}
			} else {
				this.chargeTicks = 0;
				this.overchargeTicks = 0;
			}

			// Walking ends once the key for the current facing is released. A move is sent only if
			// x changed since the last one sent.
			if (this.state == 1) {
				if (!GameCanvas.keyReleased[4] && facingDir == 0 || !GameCanvas.keyReleased[6] && facingDir == 2) {
					this.state = 0;
					this.updateDirectionAndPose();
					if (this.prevX != this.posX) {
						new StringBuffer("[co] INPUT x= ").append((short) posX).append(" y= ").append((short) posY);
						Player.getGame().sendMove((short) this.posX, (short) this.posY);
					}
					this.prevX = (short) this.posX;
				}
			}
		}
	}

	/**
	 * Shows a score change that rises from 35 to 200 pixels above the unit, with a bubble icon.
	 * Examples: 5 gives " +5" and -3 gives " -3". The camera focuses on the unit first.
	 */
	public final void showScoreDelta(int i) {
		this.scoreTextActive = true;
		this.scoreTimer = 35;
		if (i >= 0) {
			this.scoreText = " +" + i;
		} else {
			this.scoreText = " " + i;
		}

		GameScene.cameraController.focusOn(this.posX, this.posY);
		GameScene.waitForFrame();
	}

	/**
	 * Throws four particles from 12 pixels above the feet, two to each side, and requests a
	 * repaint.
	 */
	public final void explode() {
		GameScene.particleSystem.spawn(this.posX, this.posY - 12, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 20);
		GameScene.particleSystem.spawn(this.posX, this.posY - 12, GameUtils.randomInt(3), GameUtils.randomRange(-8, -4), (byte) 20);
		GameScene.particleSystem.spawn(this.posX, this.posY - 12, -GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 20);
		GameScene.particleSystem.spawn(this.posX, this.posY - 12, -GameUtils.randomInt(3), GameUtils.randomRange(-8, -4), (byte) 20);
		GameCanvas.effectTick = 0;
		GameCanvas.repaintRequested = true;
	}

	/**
	 * Ignored while already hurt or dead; the given direction is the facing used to draw the hurt
	 * pose.
	 */
	public final void beginHurt(int direction) {
		if (state != 8 && state != 5) {
			state = 8;
			poseTimer = 0;
			poseIndex = 6;
			sliceRemainder = direction;
		}
	}

	/**
	 * Sets facing and aim pose from the angle. Angles above 90 and below 255 face left, with pose
	 * 1 for 166 to 195, 2 for 116 to 165, 3 for 91 to 115 and 0 above 195. All other angles face
	 * right, with 3 above 65, 2 for 16 to 65, 1 for -14 to 15 and 0 below that. Examples: 150
	 * faces left with pose 2, 300 faces right with pose 3, and -269 faces right with pose 0.
	 */
	public final void updateDirectionAndPose() {
		if (this.angle2 < 255 && this.angle2 > 90) {
			this.facingDir = 0;
			if (this.angle2 <= 195) {
				if (this.angle2 > 165) {
					this.poseIndex = 1;
					return;
				}

				if (this.angle2 > 115) {
					this.poseIndex = 2;
					return;
				}

				this.poseIndex = 3;
				return;
			}
		} else {
			this.facingDir = 2;
			if (this.angle2 > 65) {
				this.poseIndex = 3;
				return;
			}

			if (this.angle2 > 15) {
				this.poseIndex = 2;
				return;
			}

			if (this.angle2 > -15) {
				this.poseIndex = 1;
				return;
			}
		}

		this.poseIndex = 0;
	}

	/**
	 * update then loops poses 8 and 9 while state stays 7.
	 */
	public final void startDeath() {
		poseIndex = 8;
		state = 7;
	}

	/**
	 * Advances one game tick. It moves styleLevel toward style in steps of 2, runs the state
	 * timers, recomputes the aim marker offset, steps remote units toward the server position and
	 * starts or continues falling. It also re-applies the weapon's angle limit when no item is
	 * used, runs the ice effect and ends a return move.
	 */
	public void update() {
		if (UnitRegistry.currentIndex == GameScene.localPlayerIndex) {
			if (this.styleLevel < this.style) this.styleLevel += 2;
			if (this.styleLevel > this.style) this.styleLevel = this.style;
		}
		switch (this.state) {
		case 5:
			byte type = this.weaponType;
			if (type != 23 && type != 24 && type != 25 && type != 26) {
				if (this.warnTimer <= 0) {
					GameScene.particleSystem.spawnWarning(this.posX, this.posY - 8, (byte) 5);
					this.warnTimer = 100;
				} else {
					--this.warnTimer;
				}
			}
			break;
		case 7:
			// Every 5 ticks the death frame moves on, wrapping 9 back to 8.
			if (++this.poseTimer > 4) {
				++this.poseIndex;
				if (poseIndex == 10) {
					this.poseIndex = 8;
				}

				this.poseTimer = 0;
			}
			break;
		case 8:
			++this.poseTimer;
			// After 26 hurt ticks a unit with no hp dies; any other returns to idle with its aim
			// pose.
			if (this.poseTimer > 25) {
				if (hp <= 0L) {
					die();
				} else {
					state = 0;
					this.updateDirectionAndPose();
					this.poseTimer = 0;
				}
			}
		}
		aimDx = shotSpeed * GameUtils.cos(angle2) >> 10;
		aimDy = shotSpeed * GameUtils.sin(angle2) >> 10;
		// Remote units walk one step per tick toward nextX and then snap to nextY if idle.
		if (remote && !floating && !busy && !inFlight) {
			if (this.nextX < this.posX) {
				new StringBuffer("[co] x= ").append(posX).append(" nextx= ").append(nextX);
				move(false);
			} else if (this.nextX > this.posX) {
				new StringBuffer("[co] x= ").append(posX).append(" nextx= ").append(nextX);
				move(true);
			}
			if (this.nextX == this.posX) {
				if (this.nextY != this.posY && state == 0) this.posY = this.nextY;
			}
		}
		// Held while input is frozen, then turned into a fall.
		if (fallRequested && !Settings.freezeInput) {
			if (!this.inFlight) {
				this.inFlight = true;
			}
			fallRequested = false;
			moving = true;
		}

		if (this.inFlight) {
			this.updateFalling();
		}

		if (!itemUsed) {
			if (weaponType <= 9 && weaponType != 15 && weaponType != 17) {
				if (facingDir == 0 && angle2 > 180 - angleLimits[weaponType]) {
					angle2 = 180 - angleLimits[weaponType];
				}

				if (facingDir == 2 && angle2 < angleLimits[weaponType]) {
					angle2 = angleLimits[weaponType];
				}
			}
		}

		if (iceEffect) {
			++iceTimer;
			// The ice effect lasts 20 ticks, spawning a puff every other game tick.
			if (iceTimer == 20) {
				iceTimer = 0;
				iceEffect = false;
				GameCanvas.repaintRequested = true;
			}

			if (GameCanvas.gameTick % 2 == 0) {
				int fxX = GameUtils.randomRange(this.posX - 10, this.posX + 10);
				int fxY = GameUtils.randomRange(this.posY - 20, this.posY + 2);
				new Effect(fxX, fxY, (byte) 10);
			}
		}

		if (this.state == 1) {
			// Arriving at the return point wakes the thread waiting on ServerMessageHandler.lock.
			if (this.posX == returnX && this.posY == returnY && returningHome) {
				returningHome = false;
				new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(this.posX).append("y = ").append(this.posY);
				synchronized (ServerMessageHandler.lock) {
					ServerMessageHandler.lock.notify();
				}
			}
		}
		if (returningHome) {
			++returnTimer;
			// After 200 ticks of returning, the unit jumps to the return point and wakes the
			// waiting thread.
			if (this.returnTimer == 200) {
				this.posX = this.returnX;
				this.posY = this.returnY;
				returnTimer = 0;
				returningHome = false;
				synchronized (ServerMessageHandler.lock) {
					ServerMessageHandler.lock.notify();
				}
			}
		}
	}

	/**
	 * Marks the unit dead and clears invisibility and speed boost. Floating types 17 and 21 return
	 * before the lock is notified; other floating units are set falling. Every other path wakes
	 * the thread waiting on ServerMessageHandler.lock.
	 */
	private void die() {
		state = 5;
		hp = 0L;
		poseIndex = 7;
		if (invisible) {
			invisible = false;
		}
		if (speedBoost) {
			speedBoost = false;
		}
		if (floating) {
			if (weaponType == 21) {
				return;
			}
			if (weaponType == 17) {
				return;
			}
			if (!inFlight) {
				inFlight = true;
			}
		}
		synchronized (ServerMessageHandler.lock) {
			ServerMessageHandler.lock.notify();
		}
	}

	/**
	 * The drop itself runs in updateDrop; home is stored so the unit can climb back.
	 */
	public final void startTeleport(byte targetIndex) {
		dropping = true;
		this.targetIndex = targetIndex;
		descending = true;
		homeX = posX;
		homeY = posY;
	}

	/**
	 * Applies a shot received from the server. It places the unit at the shot position and faces
	 * it toward the first path point, except for type 36, which needs paths[0] to be non-empty. It
	 * then sets the angle and pose, hands the paths to projectileManager and enters state 4. Types
	 * 35, 43, 44 and 47 each add a step.
	 */
	public final void applyRemoteShot(byte face, byte weapontype, short x, short y, byte type, short[][] paths, short[][] delays,
			byte powerBar, byte overCharge, short player_angle, short[][] accXY, short[][] gravity, int carrotX, int carrotY) {
		this.updated = true;
		actionLocked = true;
		this.pendingReset = false;
		if (UnitRegistry.isCurrentLocal() && this.ownerId == GameScene.localPlayerIndex) {
			this.myTurn = false;
		}

		this.prevX = x;
		this.nextX = x;
		this.posX = x;
		this.nextY = y;
		this.posY = y;
		Gunner.lastSpawnX = carrotX;
		Gunner.lastSpawnY = carrotY;
		new StringBuffer("[co] ASDASDASD=").append(paths.length);
		this.syncPosition(x, y);
		if (type != 36) {
			if (paths[0][0] > x) {
				this.facingDir = 2;
			} else {
				this.facingDir = 0;
			}
		}

		this.ammoType = type;
		angle2 = player_angle;
		this.updateDirectionAndPose();
		GameScene.projectileManager.spawn(face, weapontype, type, paths, delays, powerBar, overCharge, accXY, gravity, bulletId);
		this.state = 4;
		if (type == 35) {
			launched = true;
		}

		if (type == 43) {
			trajectoryXs = paths;
			trajectoryYs = delays;
			// Moves the unit whose index is weapontype to 100 pixels past the map's right edge, at
			// y delays[0][0].
			UnitRegistry.moveUnit(weapontype, (short) (MapTiles.width + 100), delays[0][0]);
		}

		if (type == 44) {
			short[] firstPath = paths[0];
			FallingItemSprite.targetX7 = firstPath[firstPath.length - 1];
		}

		if (type == 47) {
			// Needs a type 43 shot with entries at [2][3] to have come first. Any exception is
			// swallowed and facing stays as it was.
			try {
				int side = Particle.checkHit(this.posX, this.posY, trajectoryXs[2][3], trajectoryYs[2][3]);
				if (side == 0) {
					this.facing = 0;
				} else if (side == 1) {
					this.facing = 1;
				} else if (side == 2) {
					this.facing = 2;
				} else if (side == 3) {
					this.facing = 3;
				}
			} catch (Exception e) {
			}
		}
	}

	public final void setDamage(int damage) {
		this.damageSet = true;
		this.damageAmount = damage;
	}

	/**
	 * Starts a move handled by moveToTarget; the launch point is kept as the return target for a
	 * map wrap.
	 */
	public final void setTarget(int x, int y) {
		this.pendingLaunch = true;
		this.targetX = x;
		this.targetY = y;
		this.launchX = this.posX;
		this.launchY = this.posY;
		if (this.targetX > this.launchX) {
			this.facing = 1;
			this.facingDir = 2;
		} else {
			this.facing = 0;
			this.facingDir = 0;
		}
	}

	/**
	 * Has two phases. With apply false, it tells the game once per turn, guarded by itemUsed, and
	 * clears the history slot outside mode 7. With apply true, it runs the item's effect, stores
	 * itemId, returns to idle, takes one from the local owner's inventory and clears any charge.
	 * Item 100 only shows effect 38 and uses no inventory.
	 */
	public final void useItem(int item, boolean apply, int slotIndex) {
		if (!apply) {
			if (!itemUsed) {
				Player.getGame().sendItemUse((byte) item);
				if (GameMenu2.mode != 7) {
					this.history[slotIndex] = -1;
				}

				itemUsed = true;
			}
		} else {
			if (item != 100) {
				switch (item) {
				case 0:
				case 2:
				case 32:
				case 33:
					this.aiming = true;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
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
					this.aiming = false;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					break;
				case 3:
					this.aiming = true;
					this.speedBoost = true;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					if (!invisible) {
						new Effect(this.posX, this.posY, (byte) 4, ownerId, (byte) item);
					}
					break;
				case 4:
				case 34:
					this.aiming = true;
					this.invisible = true;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					new Effect(this.posX, this.posY, (byte) 4, ownerId, (byte) item);
					break;
				case 5:
					this.aiming = true;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					break;
				case 10:
					this.aiming = true;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					// These items set the angle straight away; clampAngle then holds it while the
					// item is active.
					break;
				case 20:
					if (this.facingDir == 2) {
						angle2 = 0;
					}
					if (this.facingDir == 0) {
						angle2 = 180;
					}
					this.aiming = false;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					break;
				case 22:
					angle2 = 89;
					this.aiming = false;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					break;
				case 23:
					angle2 = -89;
					this.aiming = false;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					break;
				case 35:
					this.aiming = true;
					new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) item);
					new Effect(this.posX, this.posY, (byte) 4, ownerId, (byte) item);
					break;
				default:
					break;
				}
			} else {
				new Effect(this.posX, this.posY - 12, (byte) 5, ownerId, (byte) 38);
			}
			itemId = item;
			new StringBuffer("[co] ITEM USE= ").append(this.itemId);
			this.state = 0;
			if (!invisible) {
				new Effect(this.posX, this.posY - 12, (byte) 3, ownerId, (byte) item);
			}

			if (this.ownerId == GameScene.localPlayerIndex && item != 100) {
				Inventory.getItem(item).quantity--;
			}

			this.chargeTicks = 0;
			this.overchargeTicks = 0;
			if (this.itemId != 100 && this.fullyCharged) {
				this.fullyCharged = false;
			}
		}
	}

	/**
	 * Shows the change as floating text. Example: hp 100 to 70 shows "- 30", while an equal value
	 * shows "+ 0". Only a loss focuses the camera and waits a frame, and hp at or below 0 calls
	 * die.
	 */
	public final void updateHp(long newHp, byte barValue) {
		boolean lost = true;
		floatTimerActive = true;
		this.hpBarValue = barValue;
		if (newHp < this.hp) {
			this.floatText = "- " + (this.hp - newHp);
			GameScene.cameraController.focusOn(this.posX, this.posY);
		} else {
			this.floatText = "+ " + (newHp - this.hp);
			lost = false;
		}

		this.floatTimer = 25;
		this.hp = newHp;
		if (newHp <= 0L) {
			die();
		}

		if (lost) {
			GameScene.waitForFrame();
		}
	}

	/**
	 * Paints a unit whose x lies within 75 pixels of the screen. It draws the shadow, body, badge,
	 * HP bar, name, icon, floating texts and the local aim marker. A unit off screen to the side
	 * may instead get an edge marker if it is an enemy of the acting unit. The mark and the aim
	 * guide are drawn in every case.
	 */
	public void draw(Graphics g30) {
		if (!visible2) return;
		int left = this.posX;
		int camX = GameState.cameraX;
		onScreen: {
			if (left > camX - 75) {
				left -= 75;
				if (left < camX + GameCanvas.wdith) {
					byte mode = GameMenu2.mode;
					// The condition holds only in mode 7 for a dead unit, and that skips
					// everything but the mark and guide.
					if (mode == 7 && (mode != 7 || this.state == 5 || this.hp == 0L)) {
						break onScreen;
					}
					body: {
						// An invisible unit on the other side from the local player is not drawn,
						// but its texts still are.
						if (GameScene.overlayText.equals("") && invisible) {
							byte local = GameScene.localPlayerIndex;
							if (this.ownerId != local && this.mirrored != UnitRegistry.units[local].mirrored) {
								break body;
							}
						}
						if (state != 5 && this.weaponType < 11 && this.showIcon) {
							// The shadow cycles 4 frames of 47 pixels, changing every second draw.
							if (++this.animTimer == 2) {
								this.animTimer = 0;
								if (++this.animFrame > 3) {
									this.animFrame = 0;
								}
							}

							g30.drawRegion(shadowImage, 0, this.animFrame * 47, 41, 47, 0, this.posX, this.posY, 33);
						}

						int dir = this.state == 8 ? this.sliceRemainder : this.facingDir;
						if (weaponType != 15 && weaponType != 16 && weaponType != 17 && weaponType != 19
								&& weaponType != 21 && weaponType != 22 && weaponType != 23 && weaponType != 24) {
							byte currentMode = GameMenu2.mode;
							if (currentMode != 7 || currentMode == 7 && this.state != 5 && this.hp != 0L) {
								if (weaponModel != null) {
									weaponModel.draw(g30, dir, this.poseIndex, this.posX, this.posY);
								} else if (md2 != null) {
									md2.paintFrame(this.poseIndex, this.posX, this.posY, dir, 33, g30);
								}
								Image img = badgeImage;
								if (img != null && GameScene.roomReady) {
									g30.drawImage(img,
											this.posX - ((mirrored ? Fonts.smallFont : Fonts.largeFont).measureWidth(this.name) >> 1) - 5,
											this.posY - 43, 33);
								}
							}

							if (hitFlash && ++flashTimer == 10) {
								flashTimer = 0;
								hitFlash = false;
							}

							if (smoking && GameCanvas.gameTick % 5 == 0) {
								int fxX = GameUtils.randomRange(this.posX - 10, this.posX + 10);
								int fxY = GameUtils.randomRange(this.posY - 20, this.posY + 2);
								new Effect(fxX, fxY, (byte) 10);
							}

							if (GameScene.projectileManager.activeCount == 0 && this.ownerId == GameScene.localPlayerIndex
									&& GameCanvas.gameTick % 2 == 0 && ++spareTick == 2) {
								spareTick = 0;
							}
						}

						if (GameScene.overlayText.equals("")) {
							if (weaponType != 15 && state != 5 && hp > 0L) {
								byte barOffset = (byte) (this.weaponType == 10 ? 46 : 40);
								g30.setColor(16777215);
								g30.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
								// The fill uses three colour bands, split at 16 and 8; capping at
								// 25 keeps it inside the outline.
								if (this.hpBarValue > 16) {
									g30.setColor(65280);
								} else if (this.hpBarValue > 8) {
									g30.setColor(16744512);
								} else {
									g30.setColor(16711680);
								}

								if (this.hpBarValue > 25) {
									this.hpBarValue = 25;
								}

								g30.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, this.hpBarValue, 4);
								g30.setColor(0);
								g30.drawRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
								if (showHealthBars) {
									Fonts.boldFont.drawText(g30, "HP: " + this.hp + "/" + this.maxHp, this.posX, this.posY + 5 - barOffset - 29, 2);
								}
							}
						}

						if (GameScene.overlayText.equals("") && !(this instanceof FallingItemSprite)) {
							if (UnitRegistry.currentIndex == ownerId) {
								// The acting unit's name blinks, shown on ticks ending in 6 to 9.
								if (GameCanvas.gameTick % 10 > 5)
									(mirrored ? Fonts.smallFont : Fonts.largeFont).drawText(g30, name, this.posX, this.posY - 50, 2);
							} else {
								(mirrored ? Fonts.smallFont : Fonts.largeFont).drawText(g30, name, this.posX, this.posY - 50, 2);
							}
							byte iconOffset = (byte) (this.weaponType == 10 ? 41 : 33);
							GameMenu2.drawIcon(g30, this.fxId, this.posX, this.posY - iconOffset, 3);
						}
					}

					this.drawFloatText(g30);
					if (this.expTextActive) {
						g30.setColor(16711680);
						Fonts.titleFont.drawText(g30, this.expText, this.posX, this.posY - this.expTimer, 3);
						if (++this.expTimer > 200) {
							this.expTextActive = false;
							this.expText = "";
						}
					}

					if (this.scoreTextActive) {
						Fonts.titleFont.drawText(g30, this.scoreText, this.posX, this.posY - this.scoreTimer, 3);
						g30.drawImage(BattleScreen.bubbleIcon, this.posX + 20, this.posY - this.scoreTimer + 10, 3);
						if (++this.scoreTimer > 200) {
							this.scoreTextActive = false;
							this.scoreText = "";
						}
					}

					// The marker sits aimDx and aimDy pixels along the aim from 11 pixels above
					// the feet.
					if (UnitRegistry.isCurrentLocal() && GameScene.localPlayerIndex == ownerId && state != 8
							&& !(this instanceof FallingItemSprite)) {
						g30.drawImage(targetMarkerImage, this.posX + aimDx, this.posY - aimDy - 11, 3);
					}

					g30.setColor(0);
					break onScreen;
				}
			}

			// edge marker for an off-screen enemy
			if (this.ownerId != UnitRegistry.currentIndex && UnitRegistry.getCurrentUnit() != null
					&& UnitRegistry.getCurrentUnit().mirrored != this.mirrored) {
				// Reached only when the unit is off screen to the side; the marker is clamped 5
				// pixels from the left edge, 10 from the right, 20 from the top and 30 from the
				// bottom.
				int markX = this.posX;
				int markY = this.posY - 12;
				if (markX > GameState.cameraX + 5 && markX < GameState.cameraX + GameCanvas.wdith - 10) {
					if (markY > GameState.cameraY + 20 && markY < GameState.cameraY + GameCanvas.hieght - 30) {
						break onScreen;
					}
				}
				if (markX < GameState.cameraX + 5) {
					markX = GameState.cameraX + 5;
				} else if (markX > GameState.cameraX + GameCanvas.wdith - 10) {
					markX = GameState.cameraX + GameCanvas.wdith - 10;
				}
				if (markY < GameState.cameraY + 20) {
					markY = GameState.cameraY + 20;
				} else if (markY > GameState.cameraY + GameCanvas.hieght - 30) {
					markY = GameState.cameraY + GameCanvas.hieght - 30;
				}

				g30.setColor(16711680);
				g30.fillRect(markX, markY, 2, 2);
				if (GameCanvas.gameTick % 10 > 5) {
					g30.drawRect(markX - 2, markY - 2, 5, 5);
				}
			}
		}

		if (marked) g30.drawImage(Effect.MARK, posX, posY - 12, 3);
		if (UnitRegistry.isCurrentLocal() && UnitRegistry.currentIndex == ownerId) this.drawAimGuide(g30);
	}

	/**
	 * Turns to face the given side and walks one step. Turning mirrors the angle, so 150 becomes
	 * 30, and turning is skipped while charging. Walking needs state 1 and no mark. The step is
	 * moveSpeed pixels, or 2 with speed boost, and a local unit gets at most 61 counted steps.
	 * Meeting ground 5 pixels above the feet counts as a wall, so the step and its count are
	 * undone.
	 */
	public final void move(boolean right) {
		int climb = 4;
		if (state == 0 || state == 2 || state == 8) {
			state = 1;
			poseIndex = 4;
		}
		byte current = state;
		if (current != 3) {
			if (right) {
				if (facingDir != 2) this.angle2 = 180 - angle2;
				facingDir = 2;
			} else {
				if (facingDir != 0) this.angle2 = 180 - angle2;
				facingDir = 0;
			}
		}
		if (!marked && current == 1) {
			if (!moving) this.moving = true;
			if (MapTiles.enabled && GameScene.pendingEffects.size() == 0) MapTiles.applyTrap(posX, posY, (byte) 0);
			byte speed = this.moveSpeed;
			if (speedBoost) speed = 2;
			if (!remote) {
				if (moveCount > 60) return;
				moveCount++;
			}
			if (++poseTimer > 2) {
				if (++poseIndex == 6) poseIndex = 4;
				poseTimer = 0;
			}
			if (right) this.posX += speed;
			else this.posX -= speed;

			if (!inFlight) this.inFlight = true;
			if (MapTiles.isSolid(posX, posY - 5)) {
				if (!remote)
					moveCount--;
				if (right) this.posX -= speed;
				else this.posX += speed;
				inFlight = false;
				if (remote && posX == nextX) {
					if (posY != nextY) {
						posY = nextY;
						return;
					}
				}
			} else {
				// step up small ledges
				for (; climb >= 0; climb--) {
					if (MapTiles.isSolid(posX, posY - climb)) {
						nextY = posY -= climb;
						inFlight = false;
						return;
					}
				}
			}
		}
	}

	/**
	 * The shadow icon shows only for style 100.
	 */
	public final void setStyle(byte style) {
		this.style = style;
		if (style == 100) {
			showIcon = true;
		}
		if (style != 100) {
			showIcon = false;
		}
	}

	/**
	 * Moves speed pixels toward the target along the angle to it, but only while not in flight. It
	 * snaps once inside a box of half the speed; with speed 10 that means x from targetX-5 up to,
	 * but not including, targetX+5. It then scans down from the target for ground and clears
	 * ammoType. Passing the map width wraps the unit to x -100 and retargets the launch point.
	 */
	public final void moveToTarget(int speed) {
		if (this.posX >= MapTiles.width) {
			this.posX = -100;
			targetX = launchX;
			targetY = launchY;
			FallingItemSprite.wrapCount = 0;
		}
		int direction = GameUtils.atan2Deg(targetX - this.posX, this.posY - targetY);
		int stepX = GameUtils.cos(direction) * speed >> 10;
		int stepY = -(GameUtils.sin(direction) * speed >> 10);
		MoveVector step = new MoveVector(stepX, stepY);
		deltaX = step.x;
		deltaY = step.y;
		if (!inFlight) {
			this.posX += deltaX;
			this.posY += deltaY;
		}
		int half = speed / 2;
		if (this.posX < targetX + half && this.posX >= targetX - half) {
			if (this.posY < targetY + half && this.posY >= targetY - half) {
				this.posX = targetX;
				this.posY = targetY;
				groundY = targetY;
				while (groundY < MapTiles.height) {
					if (MapTiles.isSolid(this.posX, groundY)) {
						break;
					}
					groundY++;
				}
				ammoType = -1;
				pendingReset = true;
				pendingLaunch = false;
				GameCanvas.repaintRequested = true;
			}
		}
	}

	public final void faceToward(int toX, int fromX) {
		if (toX > fromX) {
			facingDir = 2;
		} else {
			facingDir = 0;
		}
	}

	/**
	 * The text rises one pixel per draw from 25 to 50 pixels above the unit, then clears.
	 */
	protected final void drawFloatText(Graphics g3) {
		if (floatTimerActive) {
			g3.setColor(16711680);
			Fonts.valueFont.drawText(g3, floatText, posX, this.posY - this.floatTimer, 3);
			++this.floatTimer;
			if (this.floatTimer > 50) {
				this.floatTimerActive = false;
				this.floatText = "";
			}
		}
	}

	/**
	 * Descends 6 pixels per tick until 24 pixels above the target unit, then rises 6 per tick
	 * carrying that unit 24 pixels below. It stops at homeY, with targetIndex naming a valid unit.
	 */
	public final void updateDrop() {
		if (this.dropping) {
			this.inFlight = false;
			facing = 3;
			if (descending) {
				this.posY += 6;
				int carrierY = UnitRegistry.units[this.targetIndex].posY;
				if (this.posY >= carrierY - 24) {
					this.posY = carrierY - 24;
					descending = false;
					rising = true;
				}
			}
			if (rising) {
				posY -= 6;
				Gunner unit = UnitRegistry.units[this.targetIndex];
				unit.posY = this.posY + 24;
				unit.nextY = this.posY + 24;
				if (this.posY <= this.homeY) {
					this.posY = this.homeY;
					this.nextY = this.homeY;
					this.rising = false;
					this.dropping = false;
					GameCanvas.repaintRequested = true;
				}
			}
		}
	}

	/**
	 * Same rising text as showScoreDelta, starting at 30 pixels; for example 12 gives "exp: +12".
	 */
	public final void showExpGain(int exp) {
		this.expTextActive = true;
		this.expTimer = 30;
		if (exp >= 0) this.expText = "exp: +" + exp;
		else this.expText = "exp: " + exp;
		GameScene.cameraController.focusOn(this.posX, this.posY);
		GameScene.waitForFrame();
	}

	/**
	 * Only the local player's units record sync coordinates; calls for any other unit are ignored.
	 */
	public final void syncPosition(int syncX, int syncY) {
		if (this.ownerId == GameScene.localPlayerIndex) {
			this.syncX = syncX;
			this.syncY = syncY;
		}
	}
}
