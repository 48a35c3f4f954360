/*
 * Simulates and draws one projectile that steps along a precomputed path (xPath/yPath), one point
 * per update call. The constructors run init, which picks the sprite source and a set of behaviour
 * flags from the bullet type and the projectile manager's variant. update moves to the current
 * path point, emits trail and type-specific effects, and calls detonate at the end of the path;
 * leaving the map instead reports the bullet without an explosion. render draws the current state,
 * and for type 49 it also advances the beam and can trigger detonation itself. All instances share
 * the static images, the beam steps stepX/stepY and the map-object id counter.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
	/**
	 * Per-draw increments of the type 49 beam tip, added in render. update also checks that both
	 * are non-zero before holding the beam at its second-to-last path point.
	 */
	public static int stepX;
	public static int stepY;
	private static Image bombImage;
	private static Image specialBulletImage;
	private static Image grenadeImage;
	static Image webImage;
	private static Image chainImage;
	private static Image gaBullImage;
	public static Image rocketImage;
	private static Image goldEggImage;
	private static Image eggImage;
	private static Image mouseBulletImage;
	private static Image meteorImage;
	private static Image dartImage;
	private static Image missileImage;
	private static Image holeImage;
	private static Image knifeImage;
	private static Image knife2Image;
	private static Image starImage;
	public static Image gunIcon;
	/** The hook drawn on the login screen; set by GameCanvas.loadContent. */
	public static Image hookImage;
	private static Image bigMissileImage;
	private static Image laserImage;
	private static Image cannonImage;
	private static Image chatlongImage;
	private static Image boomerangImage;
	private static Image glowImage;
	private static Image acidImage;
	/** Bullet types per gun, from the config packet 64. */
	public static byte[] dataBytes;
	/**
	 * Id given to the map object placed by a web detonation (types 8 and 56); starts at 200 and is
	 * incremented after each use, so no two webs get the same id.
	 */
	public static int nextObjectId;
	/**
	 * Direction of travel, written only for type 37 in update.
	 */
	public int angle;
	/**
	 * Set once the bullet lands exactly on CombatUnit.mapOffsetX/mapOffsetY; from then on render
	 * draws the looping glow frames behind the sprite.
	 */
	private boolean reachedTarget;
	public byte bulletType;
	public short[] xPath;
	public short[] yPath;
	/**
	 * Turn waypoints of type 48, each an int pair {x, y}, consumed in order through pathIndex.
	 */
	private Vector pathPoints;
	/**
	 * A single image drawn rotated by rotation; when set, render uses it in preference to
	 * animation and currentImage.
	 */
	private Image frameImage;
	/**
	 * Apex of the type 49 beam: found by findLowestPoint in init and overwritten in update when
	 * the beam halts.
	 */
	private int lastX;
	private int lastY;
	/**
	 * False while the type 49 beam climbs from the path start to the apex, true while its second
	 * leg runs from the apex toward the last path point.
	 */
	private boolean returning;
	private int tickCounter;
	/**
	 * Tip offsets of the two beam legs relative to the path start and to the apex respectively;
	 * both grow by stepX/stepY on every render call once trailVisible is set.
	 */
	private int offsetX;
	private int offsetY;
	private int returnOffsetX;
	private int returnOffsetY;
	private int posX;
	private int posY;
	/**
	 * Index into pathPoints of the next waypoint to be reached.
	 */
	private int pathIndex;
	/**
	 * Only set just before an off-map removal, where it equals the current position; the value is
	 * passed on to notifyMove.
	 */
	private int prevX;
	/**
	 * Grows by 4 each time a type 48 waypoint is reached, so each leg of the path uses a later
	 * block of four frames.
	 */
	private int pathFrameOffset;
	private int prevY;
	/**
	 * Counts the three update ticks the turning frame of type 48 stays on screen.
	 */
	private int subFrame;
	/**
	 * Age of a type 15 strike in update ticks; it drives both the detonation schedule and the beam
	 * width in render.
	 */
	private int lifeTicks;
	private boolean trailVisible;
	private int frameBase;
	private int rotation;
	/**
	 * Index into PlayerRoster.entities of the unit that fired this bullet.
	 */
	private byte ownerIndex;
	/**
	 * Beam colour sampled from the type 49 sprite in init.
	 */
	private int pixelColor;
	/**
	 * Stays true after BattleManager.checkTrigger first accepts this bullet, so the trigger fires
	 * at most once per bullet.
	 */
	private boolean markedDone;
	/**
	 * Orientation passed to RotatedSpriteSheet.drawFrame; set by setFacingByPlayer and by the
	 * vertical checks for type 37.
	 */
	private int facing = 0;
	/**
	 * Set for type 26 and type 17 respectively in update, cleared by resetFlags, and read by
	 * detonate to decide whether the extra effect runs.
	 */
	private boolean launched = false;
	private boolean primed = false;
	/**
	 * Set for type 28 at the end of its path; it starts the 20-tick countdown in
	 * updateTimedExpire.
	 */
	private boolean expiring = false;
	private boolean rotates = false;
	private boolean faceByPlayer = false;
	private Image currentImage = null;
	private RotatedSpriteSheet animation = null;
	private int frameIndex = 0;
	private int hitCounter = 0;
	private boolean leavesSmoke = false;
	private boolean smoking = false;
	private boolean glowing = false;
	private boolean stopped = false;
	private boolean animated = false;
	private boolean wobbles = false;
	private boolean animatedReverse = false;
	/**
	 * For type 15, the pending-detonation request that update consumes. noTimer is false only for
	 * type 15, which enables its lifeTicks schedule.
	 */
	private boolean countdown = false;
	private boolean noTimer = true;
	private boolean flashing = false;
	private boolean spinning = false;
	/**
	 * Row of the 5-frame, 32 px glow strip drawn once reachedTarget is set; it cycles 0..4.
	 */
	private int glowFrame = 0;
	/**
	 * Index of the path point used for the current position; it is public, so it can be moved from
	 * outside, and update clamps it at the path's end.
	 */
	public int pathStep = 0;
	/**
	 * Number of parallel lines that make up the width of the type 49 beam.
	 */
	private int size = 10;
	private boolean phaseStart = false;
	private int spiralRadius = 0;
	private int flipCounter = 0;
	/**
	 * The first spiral step is 4 px; updateSpinner drops it to 2 after its first call.
	 */
	private int spiralStep = 4;
	/**
	 * Tick counter shared by the timed types, updateFalling, updateTimedExpire and updateDrop;
	 * each type uses at most one of these routines.
	 */
	private int ticks = 0;
	/**
	 * True during the three ticks in which a type 48 bullet shows its turning frame.
	 */
	private boolean turningAtWaypoint = false;
	/**
	 * Hides the bullet entirely; init sets it for type 36 when the current player's gun kind is 13
	 * or 14.
	 */
	private boolean skipDraw = false;
	/**
	 * Slice index used to cut per-weapon sprites through GameCanvas.cutImageFromSlices; it is 0
	 * unless the index constructor sets it.
	 */
	private int bulletIndex;

	static {
		// Loads all shared sprites once, when the class is first used. The last two are read as
		// standalone resources, not from the archive; an exception while reading them is swallowed
		// and leaves them unset.
		ResourceArchive loader = new ResourceArchive("/item/item");
		bombImage = loader.loadImage("bomb.png");
		specialBulletImage = loader.loadImage("specialbullet.png");
		grenadeImage = loader.loadImage("grenade.png");
		webImage = loader.loadImage("web.png");
		chainImage = loader.loadImage("chuoi2.png");
		gaBullImage = loader.loadImage("gaBull2.png");
		rocketImage = loader.loadImage("rocket2.png");
		goldEggImage = loader.loadImage("trungvang.png");
		eggImage = loader.loadImage("trung2.png");
		mouseBulletImage = loader.loadImage("chuotBull.png");
		meteorImage = loader.loadImage("thienthach.png");
		dartImage = loader.loadImage("dan.png");
		missileImage = loader.loadImage("13Missile.png");
		holeImage = loader.loadImage("khoang.png");
		knifeImage = loader.loadImage("daodat.png");
		knife2Image = loader.loadImage("daodat2.png");
		starImage = loader.loadImage("saobang.png");
		gunIcon = loader.loadImage("gunIcon.png");
		bigMissileImage = loader.loadImage("bigMissile.png");
		laserImage = loader.loadImage("laser.png");
		cannonImage = loader.loadImage("cannon.png");
		chatlongImage = loader.loadImage("chatlong.png");
		boomerangImage = loader.loadImage("boomerang-big.png");
		try {
			glowImage = Image.createImage("/effect/no.png");
			acidImage = Image.createImage("/item/axit.png");
		} catch (Exception e) {
		}
		// Reset when the class loads, so the bullet types per gun are known only after the config
		// packet fills this in.
		dataBytes = null;
		nextObjectId = 200;
	}

	/**
	 * Leaves bulletIndex at 0, so any sliced sprite uses the first slice.
	 */
	public Bullet(byte type, short[] xs, short[] ys, byte owner) {
		init(type, xs, ys, owner);
	}

	/**
	 * bulletIndex has to be assigned before init because init passes it to cutImageFromSlices when
	 * it picks the sprite.
	 */
	public Bullet(byte type, short[] xs, short[] ys, byte owner, int index) {
		bulletIndex = index;
		init(type, xs, ys, owner);
	}

	/**
	 * The waypoints are built after init because buildPathPoints tests bulletType, which init
	 * assigns.
	 */
	public Bullet(byte type, short[] xs, short[] ys, byte owner, short[] pointXs, short[] pointYs) {
		init(type, xs, ys, owner);
		buildPathPoints(pointXs, pointYs);
	}

	/**
	 * Maps a weapon code to the bullet type used by init; for example weapon 3 gives type 9 and
	 * weapon 9 gives type 49. Codes without a case, such as 11, fall back to type 0.
	 */
	public static byte toBulletType(byte weapon) {
		switch (weapon) {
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
	 * Precondition: xs and ys must be non-empty, since the start position is read from index 0.
	 * The switch only picks visuals and flags; the steps after it deal with spawn-time side
	 * effects (immediate blasts, player marks, muzzle effect).
	 */
	private void init(byte type, short[] xs, short[] ys, byte owner) {
		bulletType = type;
		ownerIndex = owner;
		xPath = xs;
		yPath = ys;
		posX = xs[0];
		posY = ys[0];
		frameImage = null;
		// Variant 0 and 1 select different art for the same type; the flags set below must match
		// what update and render expect for that art.
		byte variant = GameScreen.projectiles.variant;
		System.out.println("BulletId:" + (int) type);
		switch (type) {
		case 0:
			if (variant == 0) {
				currentImage = GameCanvas.cutImageFromSlices(0, bulletIndex);
				smoking = true;
				animation = null;
			}
			if (variant == 1) {
				glowing = true;
				animation = new RotatedSpriteSheet(cannonImage, 14, 14);
				animated = true;
				currentImage = null;
			}
			break;
		case 1:
			frameImage = GameCanvas.cutImageFromSlices(1, bulletIndex);
			rotates = true;
			leavesSmoke = true;
			break;
		case 2:
			if (variant == 0) {
				(animation = new RotatedSpriteSheet(2, 16, 16)).frameCount = 2;
				animated = true;
			}
			if (variant == 1) {
				(animation = new RotatedSpriteSheet(2, 16, 16)).frameCount = 2;
				animated = true;
			}
			break;
		case 3:
			animation = new RotatedSpriteSheet(bombImage, 24, 24);
			animated = true;
			stopped = true;
			break;
		case 4:
		case 16:
			animation = new RotatedSpriteSheet(specialBulletImage, 32, 32);
			leavesSmoke = true;
			animated = true;
			break;
		case 5:
		case 36:
			animation = new RotatedSpriteSheet(specialBulletImage, 32, 32);
			// The smoke trail is suppressed while the current player is falling.
			if (!PlayerRoster.getCurrentPlayer().falling) {
				leavesSmoke = true;
			}
			break;
		case 6:
			(animation = new RotatedSpriteSheet(5, 20, 20)).frameCount = 4;
			animated = true;
			break;
		case 7:
		case 31:
			animation = new RotatedSpriteSheet(grenadeImage, 8);
			// Picks the spin direction: the animation runs forward when the bullet starts to the
			// right of the current player and backward otherwise.
			setVisibilityByPlayer();
			leavesSmoke = true;
			break;
		case 8:
		case 56:
			animation = new RotatedSpriteSheet(webImage, 12, 12);
			setVisibilityByPlayer();
			leavesSmoke = true;
			break;
		case 9:
			if (variant == 0) {
				Image img = GameCanvas.cutImageFromSlices(3, bulletIndex);
				animation = new RotatedSpriteSheet(img, 4);
			}
			if (variant == 1) {
				animation = new RotatedSpriteSheet(chainImage, 4);
			}
			setFacingByPlayer();
			animated = true;
			break;
		case 10:
			if (variant == 0) {
				frameImage = GameCanvas.cutImageFromSlices(4, bulletIndex);
				rotates = true;
			}
			if (variant == 1) {
				frameImage = GameCanvas.cutImageFromSlices(4, bulletIndex);
				rotates = true;
				glowing = true;
			}
			break;
		case 11:
			if (variant == 0) {
				(animation = new RotatedSpriteSheet(5, 20, 20)).frameCount = 4;
				stopped = true;
				animated = true;
			}
			if (variant == 1) {
				// Forces the first dart frame regardless of the index passed to the constructor.
				bulletIndex = 0;
				animation = new RotatedSpriteSheet(dartImage, 18, 18);
				leavesSmoke = true;
				animated = true;
			}
			break;
		case 12:
			(animation = new RotatedSpriteSheet(5, 20, 20)).frameCount = 4;
			stopped = true;
			animated = true;
			break;
		case 13:
			flashing = true;
			break;
		case 14:
		case 40:
			wobbles = true;
			break;
		case 15:
			countdown = true;
			noTimer = false;
			break;
		case 17:
		case 18:
			if (variant == 0) {
				Image img = GameCanvas.cutImageFromSlices(8, bulletIndex);
				animation = new RotatedSpriteSheet(img, 8);
			}
			if (variant == 1) {
				Image img = GameCanvas.cutImageFromSlices(8, bulletIndex);
				animation = new RotatedSpriteSheet(img, 8);
				glowing = true;
			}
			animated = true;
			faceByPlayer = true;
			break;
		case 19:
			if (variant == 0) {
				frameImage = GameCanvas.cutImageFromSlices(6, bulletIndex);
			}
			if (variant == 1) {
				frameImage = gaBullImage;
				spinning = true;
				smoking = true;
			}
			rotates = true;
			break;
		case 20:
			if (variant == 0) {
				animation = new RotatedSpriteSheet(goldEggImage, 12, 11);
			}
			if (variant == 1) {
				animation = new RotatedSpriteSheet(eggImage, 20, 20);
			}
			animated = true;
			break;
		case 21:
			if (variant == 0) {
				Image img = GameCanvas.cutImageFromSlices(7, bulletIndex);
				animation = new RotatedSpriteSheet(img, 4);
				animated = true;
			}
			if (variant == 1) {
				animation = new RotatedSpriteSheet(boomerangImage, 4);
				animated = true;
				glowing = true;
			}
			break;
		case 22:
			animation = new RotatedSpriteSheet(mouseBulletImage, 25, 13);
			animated = true;
			faceByPlayer = true;
			break;
		case 23:
			animation = new RotatedSpriteSheet(starImage, 15, 15);
			animated = true;
			rotates = true;
			break;
		case 24:
			animation = new RotatedSpriteSheet(meteorImage, 27, 28);
			animated = true;
			break;
		case 25:
			animation = new RotatedSpriteSheet(knifeImage, 16, 16);
			animated = true;
			break;
		case 26:
		case 27:
		case 33:
			frameImage = rocketImage;
			rotates = true;
			leavesSmoke = true;
			break;
		case 28:
			animation = new RotatedSpriteSheet(missileImage, 23, 23);
			// Type 28 is not animated in flight; update turns animation on only once it reaches
			// the end of its path.
			animated = false;
			break;
		case 29:
			frameImage = rocketImage;
			rotates = true;
			break;
		case 30:
			animation = new RotatedSpriteSheet(holeImage, 32, 32);
			animated = true;
			break;
		case 32:
		case 41:
			currentImage = null;
			leavesSmoke = true;
			break;
		case 34:
			flashing = true;
			break;
		case 37:
			animation = new RotatedSpriteSheet(bigMissileImage, 18, 39);
			animated = true;
			break;
		case 43:
			currentImage = CombatUnit.bombImage;
			break;
		case 44:
			animation = new RotatedSpriteSheet(laserImage, 19, 19);
			rotates = true;
			break;
		case 47:
			animation = new RotatedSpriteSheet(acidImage, 15, 15);
			rotates = true;
			break;
		case 48:
			animation = new RotatedSpriteSheet(null, 14, 14);
			break;
		case 49: {
			new StringBuffer("[p] ID BULLET= ").append(bulletIndex);
			Image img = GameCanvas.cutImageFromSlices(9, bulletIndex);
			currentImage = img;
			if (GameScreen.gameMode == 0) {
				smoking = true;
			}
			int width = img.getWidth();
			int height = img.getHeight();
			// Copies the whole sprite into an ARGB array so that a single pixel can serve as the
			// beam colour.
			int[] pixels = new int[width * height];
			img.getRGB(pixels, 0, width, 0, 0, width, height);
			// the beam takes its color from the bullet sprite
			pixelColor = pixels[5];
			break;
		}
		case 51:
		case 53:
			smoking = true;
			break;
		case 52:
			animation = new RotatedSpriteSheet(knife2Image, 24, 24);
			animated = true;
			break;
		case 54:
			animation = new RotatedSpriteSheet(starImage, 15, 15);
			animated = true;
			rotates = true;
			break;
		case 55:
			animation = new RotatedSpriteSheet(chatlongImage, 20, 20);
			animated = true;
			currentImage = null;
			break;
		case 57:
			flashing = true;
			break;
		default:
			break;
		}
		if (type == 49) {
			// the beam turns back at the path point with the smallest y
			int[] top = findLowestPoint(xs, ys);
			lastX = top[0];
			lastY = top[1];
		}
		// Each new bullet clears the camera shake; the instant blasts below may set it again.
		CameraController.shakeType = 0;
		// Types 31, 32 and 35 explode at their spawn point (xs[0], ys[0]) during construction,
		// before any update.
		if (type == 31 || type == 32 || type == 35) {
			detonate();
			if (PlayerRoster.getCurrentPlayer().gunKind != 15) {
				CameraController.shakeType = 2;
			}
		}
		if (PlayerRoster.getCurrentPlayer().gunKind == 13) {
			PlayerRoster.getCurrentPlayer().markX = -5;
			PlayerRoster.getCurrentPlayer().markY = 5;
			// slot takes the x of the final path point, the spot the player is moved to.
			if (type == 36) {
				PlayerRoster.getCurrentPlayer().total = 1;
				PlayerRoster.getCurrentPlayer().slot = xPath[xPath.length - 1];
				skipDraw = true;
			}
		}
		if (PlayerRoster.getCurrentPlayer().gunKind == 14 && type == 36) {
			PlayerRoster.getCurrentPlayer().slot = xPath[xPath.length - 1];
			PlayerRoster.getCurrentPlayer().pendingShot = true;
			skipDraw = true;
		}
		// Muzzle effect at the path start: variant 1 makes it a standalone Effect (skipped for 11
		// and 18), other variants add it to the environment (skipped for 42 and 47).
		if (GameScreen.projectiles.variant == 1) {
			if (type != 11 && type != 18) {
				new Effect(xPath[0], yPath[0], (byte) 0);
			}
		} else if (type != 42 && type != 47) {
			GameScreen.environment.addEffect(xPath[0], yPath[0], (byte) 0);
		}
		if (type == 45) {
			GameCanvas.notifyPending = true;
			GameCanvas.notifyCounter = 0;
		}
		// Set to 1 while a shot is in flight; the general detonation branch sets it back to 0.
		Session.setId(1);
	}

	/**
	 * Picks the next frame of animation. Forward: types 3, 4 and 20 follow the global frame count,
	 * so frames 0,1 give index 0 and frames 2,3 give index 1; type 55 advances only on even game
	 * ticks, and every other type advances one frame per call. Reverse steps down and wraps to the
	 * last frame.
	 */
	private void animateFrame(boolean reverse) {
		if (!reverse) {
			if (bulletType == 3) {
				frameIndex = GameScreen.frameCount / 2 % 2;
			} else if (bulletType == 4) {
				frameIndex = GameScreen.frameCount / 2 % 2;
			} else if (bulletType == 20) {
				frameIndex = GameScreen.frameCount / 2 % 2;
			} else if (bulletType != 55 || GameCanvas.gameTick % 2 == 0) {
				frameIndex++;
			}
			// Wraps only when the index lands exactly on frameCount, which holds for the one-step
			// increments above.
			if (frameIndex == animation.frameCount) {
				frameIndex = 0;
			}
		} else {
			// An index that is already negative is reset to the last frame without stepping
			// further.
			if (frameIndex < 0) {
				frameIndex = animation.frameCount - 1;
				return;
			}
			if (bulletType == 4) {
				frameIndex = GameScreen.frameCount / 2 % 2;
				return;
			}
			frameIndex--;
			if (frameIndex < 0) {
				frameIndex = animation.frameCount - 1;
			}
		}
	}

	/**
	 * Only type 48 keeps its points; any other type gets an empty vector, and update reads
	 * pathPoints only for type 48.
	 */
	private void buildPathPoints(short[] xs, short[] ys) {
		pathPoints = new Vector();
		if (bulletType == 48) {
			for (int i = 0; i < xs.length; i++) {
				pathPoints.addElement(new int[] {xs[i], ys[i]});
			}
		}
		new StringBuffer().append("[p] POSTION LENGHT= ").append(pathPoints.size());
	}

	/**
	 * Membership test for five types (4, 14, 16, 23, 28), all of which get their own effect in
	 * detonate.
	 */
	public static boolean isSpecialBullet(int type) {
		return type == 4 || type == 14 || type == 16 || type == 23 || type == 28;
	}

	// Walks the line from start to end and returns the first blocked point, or null.
	public static int[] traceLine(int startX, int startY, int endX, int endY) {
		// Integer line walk: the longer axis moves every step, and an error term that starts at
		// half its length decides when the shorter axis also moves. Example (0,0)→(4,2): it checks
		// (0,0), (1,1), (2,1), (3,2), (4,2), that is longest+1 points including both ends. A
		// zero-length line checks only the start.
		int dx = endX - startX;
		int dy = endY - startY;
		int minorStepY = -1;
		int sx = dx < 0 ? -1 : dx > 0 ? 1 : 0;
		int minorStepX = sx;
		int sy = dy < 0 ? -1 : dy > 0 ? 1 : 0;
		int longest = Math.abs(dx);
		int shortest = Math.abs(dy);
		// When |dx| <= |dy| the y axis is the long one, so on a non-diagonal step only y moves.
		// Ties land here, and since the error reaches longest on every step, each step is
		// diagonal.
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
		int step = longest >> 1;
		for (int i = 0; i <= longest; i++) {
			if (BattleManager.isSolid(startX, startY)) {
				return new int[] { startX, startY };
			}
			step += shortest;
			if (step >= longest) {
				step -= longest;
				startX += sx;
				startY += sy;
			} else {
				startX += minorStepX;
				startY += minorStepY;
			}
		}
		return null;
	}

	/**
	 * facing 0 when the bullet is right of the current player, otherwise 2; drawFrame uses it to
	 * mirror the sprite.
	 */
	private void setFacingByPlayer() {
		if (posX > PlayerRoster.getCurrentPlayer().posX) {
			facing = 0;
		} else {
			facing = 2;
		}
	}

	/**
	 * Throttles trail effects to every fourth call: the counter goes 1, 2, 3, then 4, which emits
	 * and resets.
	 */
	private void emitEffect(byte effectType) {
		if (++hitCounter > 3) {
			GameScreen.environment.addEffect(posX, posY, effectType);
			hitCounter = 0;
		}
	}

	/**
	 * Types that count ticks toward GameScreen.projectiles.forceTicks in update.
	 */
	public static boolean isTimedType(int type) {
		return type == 17 || type == 19;
	}

	/**
	 * ys must be non-empty, and xs at least as long.
	 */
	private static int[] findLowestPoint(short[] xs, short[] ys) {
		// A screen y grows downward, so the smallest y is the highest point. With ys {50, 20, 20},
		// index 1 is returned, because the first match wins.
		short minY = ys[0];
		for (int i = 1; i < ys.length; i++) {
			short y = ys[i];
			if (y < minY) {
				minY = y;
			}
		}
		for (int i = 0; i < ys.length; i++) {
			short y = ys[i];
			if (y == minY) {
				return new int[] { xs[i], y };
			}
		}
		return null;
	}

	/**
	 * Despite its name this chooses animation direction: forward when right of the current player,
	 * reverse otherwise.
	 */
	private void setVisibilityByPlayer() {
		if (posX > PlayerRoster.getCurrentPlayer().posX) {
			animated = true;
		} else {
			animatedReverse = true;
		}
	}

	/**
	 * Adds a pair of effects mirrored through the bullet along EffectList.spiralAngle; mode 1 adds
	 * a second pair at twice the distance (>> 9 instead of >> 10). The radius moves by spiralStep
	 * and reverses direction every third call: 0 → -4, -6, -8, then -6, -4, -2, then -4 and so on.
	 * A negative radius just swaps the two sides.
	 */
	private void updateSpinner(int mode) {
		int offX;
		int offY;
		int mirrorOffX;
		int mirrorOffY;
		if (phaseStart) {
			spiralRadius += spiralStep;
		} else {
			spiralRadius -= spiralStep;
		}
		spiralStep = 2;
		offX = posX + (GameUtil.cos(EffectList.spiralAngle) * spiralRadius >> 10);
		offY = posY - (GameUtil.sin(EffectList.spiralAngle) * spiralRadius >> 10);
		mirrorOffX = posX - (GameUtil.cos(EffectList.spiralAngle) * spiralRadius >> 10);
		mirrorOffY = posY + (GameUtil.sin(EffectList.spiralAngle) * spiralRadius >> 10);
		// Mode 0 uses effect 7 for both points, mode 1 uses 13 for both.
		GameScreen.environment.addEffect(offX, offY, (byte) (mode != 0 ? 13 : 7));
		GameScreen.environment.addEffect(mirrorOffX, mirrorOffY, (byte) (mode == 0 ? 7 : 13));
		if (mode == 1) {
			offX = posX + (GameUtil.cos(EffectList.spiralAngle) * spiralRadius >> 9);
			offY = posY - (GameUtil.sin(EffectList.spiralAngle) * spiralRadius >> 9);
			mirrorOffX = posX - (GameUtil.cos(EffectList.spiralAngle) * spiralRadius >> 9);
			mirrorOffY = posY + (GameUtil.sin(EffectList.spiralAngle) * spiralRadius >> 9);
			GameScreen.environment.addEffect(offX, offY, (byte) 7);
			GameScreen.environment.addEffect(mirrorOffX, mirrorOffY, (byte) 7);
		}
		flipCounter++;
		if (flipCounter == 3) {
			flipCounter = 0;
			phaseStart = !phaseStart;
		}
	}

	/**
	 * Type 25 digs: on every tick spent inside solid terrain it carves a hole and sprays debris,
	 * and it does not stop there. It detonates only when it leaves the map sideways, drops below
	 * the map, or is above y 100.
	 */
	private void updateFalling() {
		ticks++;
		if (BattleManager.isSolid(posX, posY)) {
			GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
			BattleManager.carveHole(posX, posY, bulletType);
		}
		if (posX < 0 || posX > BattleManager.mapWidth || posY > BattleManager.mapHeight || posY < 100) {
			detonate();
		}
	}

	/**
	 * Does nothing until expiring is set; then it detonates on the 20th call and resets ticks.
	 */
	private void updateTimedExpire() {
		if (!expiring) {
			return;
		}
		ticks++;
		if (ticks == 20) {
			ticks = 0;
			detonate();
		}
	}

	/**
	 * Shifts the position of this tick 2 px below the path point, since update reloads posY from
	 * the path on every call, and carves while that point is solid.
	 */
	private void updateDrop() {
		posY += 2;
		if (BattleManager.isSolid(posX, posY)) {
			// The hole is carved 5 px above the hit point.
			BattleManager.carveHole(posX, posY - 5, bulletType);
			GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
			GameScreen.environment.addEffectLimited(posX, posY, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
		}
		ticks++;
		if (ticks == -0) {
			detonate();
		}
	}

	/**
	 * Clears the per-flight state that detonate reads and returns the shared force level to 1, so
	 * the next shot starts fresh.
	 */
	private void resetFlags() {
		switch (bulletType) {
		case 26:
			launched = false;
			GameScreen.projectiles.forceLevel = 1;
			break;
		case 17:
			primed = false;
			GameScreen.projectiles.forceLevel = 1;
			break;
		}
	}

	private void detonate() {
		// Every type except 5, 6, 22 and 30 knocks back the first unit whose 34×34 box contains
		// the impact. The box's top-left is (px-17, py-29), so a unit at (100, 200) is hit from
		// (83, 171) onward. The knock direction follows the unit's facing, and only one unit is
		// hit.
		if (bulletType != 6 && bulletType != 5 && bulletType != 22 && bulletType != 30) {
			for (int i = 0; i < PlayerRoster.entities.length; i++) {
				CombatUnit player = PlayerRoster.entities[i];
				if (player != null) {
					int px = player.posX;
					int py = player.posY;
					if (GameUtil.isInRect(posX, posY, px - 17, py - 29, 34, 34)) {
						CombatUnit hit = PlayerRoster.entities[i];
						hit.startHit(hit.facing != 0 ? 2 : 0);
						break;
					}
				}
			}
		}
		if (bulletType == 34) {
			new Effect(posX, posY, (byte) 1);
		} else if (bulletType == 4) {
			EffectList.spawnFlash(posX, posY);
		} else if (bulletType == 14) {
			EffectList.spawnSmoke(posX, posY);
		} else if (bulletType == 13) {
			EffectList.spawnWave(posX);
		} else if (bulletType == 23) {
			EffectList.clear();
		} else if (bulletType == 16) {
			new Effect(posX, posY, (byte) 0);
			GameScreen.projectiles.spawnPuff(posX, posY);
		} else if (bulletType == 17) {
			// The burst happens only if update primed the bullet by reaching forceTicks; otherwise
			// this is a plain explosion.
			if (primed) {
				GameScreen.projectiles.triggerBurst(posX, posY);
			}
			new Effect(posX, posY, (byte) 0);
			BattleManager.carveHole(posX, posY, bulletType);
		} else if (bulletType == 26) {
			if (launched) {
				EffectList.flush();
			}
			new Effect(posX, posY, (byte) 0);
			BattleManager.carveHole(posX, posY, bulletType);
		} else if (bulletType == 28) {
			EffectList.finishAll();
			new Effect(posX, posY, (byte) 0);
		} else if (bulletType == 30) {
			new Effect(posX, posY, (byte) 1);
		} else if (bulletType == 5 || bulletType == 36) {
			// Types 5 and 36 move their owner to the impact point and end its aiming. The visual
			// effect depends on whether the current player is falling and on its gun kind.
			PlayerRoster.setPosition(ownerIndex, (short) posX, (short) posY);
			CombatUnit player = PlayerRoster.entities[ownerIndex];
			if (!player.moving) {
				player.moving = true;
			}
			player.aiming = false;
			if (!PlayerRoster.getCurrentPlayer().falling) {
				new Effect(posX, posY, (byte) 1);
			} else {
				if (PlayerRoster.getCurrentPlayer().gunKind == 13) {
					PlayerRoster.getCurrentPlayer().total = 0;
					PlayerRoster.getCurrentPlayer().markY = 8;
					GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
					GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
					GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
				}
				if (PlayerRoster.getCurrentPlayer().gunKind == 14) {
					PlayerRoster.getCurrentPlayer().launching = false;
					PlayerRoster.getCurrentPlayer().pendingShot = false;
				}
			}
		} else if (bulletType == 8 || bulletType == 56) {
			// Places a map object whose origin is 21 px left of and 20 px above the impact, using
			// a fresh id.
			BattleManager.add(new MapObject(nextObjectId++, posX - 21, posY - 20, MapObject.typeCode, true));
			new Effect(posX, posY, (byte) 1);
		} else if (bulletType == 57) {
			new Effect(posX, posY, (byte) 1);
		} else if (bulletType == 53) {
			// no impact effect
		} else if (bulletType == 47) {
			new Effect(posX, posY, (byte) 10);
			BattleManager.carveHole(posX, posY, bulletType);
		} else {
			new StringBuffer("[p] x Last= ").append(posX).append(" y Last= ").append(posY);
			// General branch: carve, then debris, then a per-type blast. spread is 2 for types 0,
			// 3, 7, 31 and 32 and 3 for all the others; it feeds randomInt, which picks debris
			// type 2 or 3.
			BattleManager.carveHole(posX, posY, bulletType);
			int spread;
			if (bulletType != 0 && bulletType != 7 && bulletType != 3 && bulletType != 31 && bulletType != 32) {
				spread = 3;
			} else {
				if (bulletType == 31 || bulletType == 32) {
					PlayerRoster.getCurrentPlayer().visible = false;
				}
				spread = 2;
			}
			if (bulletType == 31) {
				new Effect(posX - 30, posY + 5, (byte) 0);
				new Effect(posX, posY, (byte) 0);
				new Effect(posX + 30, posY + 5, (byte) 0);
				GameScreen.environment.addEffect(posX - 30, posY + 5, (byte) 4);
				GameScreen.environment.addEffect(posX, posY, (byte) 4);
				GameScreen.environment.addEffect(posX + 30, posY + 5, (byte) 4);
				GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
				GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
				GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
			}
			// Two iterations with a left piece and a right piece each give four debris pieces;
			// type 19 always uses debris 8.
			for (int i = 0; i < 2; i++) {
				byte debris = (byte) (GameUtil.randomInt(spread) > 0 ? 2 : 3);
				if (bulletType == 19) {
					debris = 8;
				}
				GameScreen.environment.addEffectLimited(posX, posY, Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), debris);
				GameScreen.environment.addEffectLimited(posX, posY, -Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), debris);
			}
			if (bulletType == 3) {
				new Effect(posX - 30, posY + 5, (byte) 0);
				new Effect(posX, posY, (byte) 0);
				new Effect(posX + 30, posY + 5, (byte) 0);
				GameScreen.environment.addEffect(posX - 30, posY + 5, (byte) 4);
				GameScreen.environment.addEffect(posX, posY, (byte) 4);
				GameScreen.environment.addEffect(posX + 30, posY + 5, (byte) 4);
			} else if (bulletType == 15) {
				new Effect(posX, posY + 20, (byte) 0);
				GameScreen.environment.addEffect(posX, posY, (byte) 4);
			} else if (bulletType != 13) {
				if (bulletType == 19) {
					GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 10);
				} else if (bulletType == 22) {
					new Effect(posX - 30, posY + 5, (byte) 0);
					new Effect(posX, posY, (byte) 0);
					new Effect(posX + 30, posY + 5, (byte) 0);
					GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 9);
				} else if (bulletType == 35) {
					if (PlayerRoster.getCurrentPlayer().gunKind != 15) {
						new Effect(posX - 15, posY + 15, (byte) 0);
						new Effect(posX + 15, posY + 15, (byte) 0);
					}
				} else if (bulletType == 37) {
					// These types only record a position and set a flag on GameScreen, which draws
					// the effect itself.
					GameScreen.circleEffect = true;
					GameScreen.circleX = posX;
					GameScreen.circleY = posY;
				} else if (bulletType == 40) {
					GameScreen.hitEffect = true;
					GameScreen.hitX = posX;
					GameScreen.hitY = posY;
				} else if (bulletType == 54) {
					GameScreen.blastEffect = true;
					GameScreen.blastX = posX;
					GameScreen.blastY = posY;
				} else if (bulletType == 50) {
					GameScreen.smokeEffect = true;
					GameScreen.smokeX = posX;
					GameScreen.smokeY = posY;
					CameraController.shakeType = 2;
				} else if (bulletType == 55) {
					GameScreen.sparkEffect = true;
					GameScreen.sparkX = posX;
					GameScreen.sparkY = posY;
				} else if (bulletType == 55) {
					new Effect(posX, posY, (byte) 15);
				} else if (bulletType == 54) {
					new Effect(posX, posY, (byte) 14);
				} else if (bulletType == 42) {
					// Links every living unit of gun kind 16 (state other than 5) to the impact
					// point, one box entry per unit.
					for (int i = 0; i < PlayerRoster.entities.length; i++) {
						CombatUnit unit = PlayerRoster.entities[i];
						if (unit != null && unit.gunKind == 16 && unit.state != 5) {
							EffectList.boxes.addElement(new int[] {unit.posX, unit.posY, posX, posY});
						}
					}
					EffectList.boxesActive = true;
				} else if (bulletType == 45) {
					CombatUnit owner = PlayerRoster.entities[ownerIndex];
					GameScreen.environment.addEffectDirect(owner.posX, owner.posY, posX, posY, 0);
					GameScreen.hitEffect = true;
					GameScreen.hitX = posX;
					GameScreen.hitY = posY;
				} else if (bulletType == 43) {
					new Effect(posX, posY, (byte) 7);
				} else if (bulletType == 44) {
					new Effect(posX, posY, (byte) 9);
				} else if (bulletType == 48) {
					new Effect(posX, posY, (byte) 7);
				} else if (bulletType == 51) {
					new Effect(posX, posY, (byte) 12);
				} else if (bulletType != 53) {
					// Variant 0 uses one standard blast. Variant 1 picks a larger per-type blast
					// and always shakes the camera.
					if (GameScreen.projectiles.variant == 0) {
						if (bulletType == 49) {
							new Effect(posX, posY, (byte) 9);
						} else {
							new Effect(posX, posY, (byte) 0);
							GameScreen.environment.addEffect(posX, posY, (byte) 4);
						}
					} else {
						if (bulletType == 0) {
							new Effect(posX, posY, (byte) 0);
							new Effect(posX - 35, posY, (byte) 0);
							new Effect(posX + 35, posY, (byte) 0);
						} else if (bulletType == 10) {
							new Effect(posX, posY, (byte) 7);
						} else if (bulletType == 49) {
							// Three entries start at a random x across the visible screen, at y 0,
							// and end at the impact.
							for (int i = 0; i < 3; i++) {
								EffectList.boxes.addElement(new int[] {GameUtil.randomRange(CameraController.cameraX, GameCanvas.width + CameraController.cameraX), 0, posX, posY});
							}
							EffectList.boxesActive = true;
							new Effect(posX, posY, (byte) 0);
						} else if (bulletType != 20 && bulletType != 9) {
							new Effect(posX, posY, (byte) 0);
							GameScreen.environment.addEffect(posX, posY, (byte) 4);
						} else {
							new Effect(posX, posY, (byte) 7);
						}
						CameraController.shakeType = 2;
					}
				}
			}
			Session.setId(0);
		}
		// Every type except 15 reports its end to the manager on each detonation; type 15
		// detonates several times and reports only once, from update at lifeTicks 26.
		if (bulletType != 15) {
			GameScreen.projectiles.notifyMove(this, true, posX, posY, prevX, prevY, ownerIndex);
		}
		// cameraLocked, set when a unit fires, is consumed once per detonation.
		if (CombatUnit.cameraLocked) {
			PlayerRoster.syncPositions();
			CombatUnit.cameraLocked = false;
		}
	}

	/**
	 * Runs one tick. The previous position (px, py) is kept before moving so that the direction
	 * and the step length can be derived from it. pathStep advances at the end, unless the bullet
	 * left the map or an early return fired.
	 */
	public final void update() {
		int px = posX;
		int py = posY;
		posX = xPath[pathStep];
		posY = yPath[pathStep];
		// When both beam steps are set, type 49 halts at the second-to-last point: it records that
		// point as the apex and turns on trailVisible after 10 ticks. The early return keeps
		// pathStep from advancing, and render finishes the beam. Without beam steps it simply
		// detonates at the last point.
		if (bulletType == 49) {
			if (stepX != 0 && stepY != 0) {
				if (pathStep == xPath.length - 2) {
					lastX = posX;
					lastY = posY;
					if (posX < 0 || posX > BattleManager.mapWidth) {
						detonate();
					}
					tickCounter++;
					if (tickCounter == 10) {
						tickCounter = 0;
						trailVisible = true;
					}
					return;
				}
			} else {
				if (pathStep == xPath.length - 1) {
					detonate();
					return;
				}
			}
		}
		if (GameScreen.gameMode != 2) {
			if (smoking) {
				GameScreen.environment.addEffect(posX
						+ GameUtil.randomRange(-3, 3), posY
						+ GameUtil.randomRange(-3, 3),
						(byte) 19);
			}
		}
		// pathStep is raised to at least 1 so that pathStep - 1 is valid; a falling current player
		// is then dragged one point behind the bullet.
		if (bulletType == 36) {
			if (pathStep <= 0) {
				pathStep = 1;
			}
			if (PlayerRoster.getCurrentPlayer().falling) {
				PlayerRoster.getCurrentPlayer().posX = xPath[pathStep - 1];
				PlayerRoster.getCurrentPlayer().posY = yPath[pathStep - 1];
			}
		}
		// Reached only when pathStep was pushed past the end from outside; it clamps the index and
		// ends the flight. Type 28 instead starts its timed expiry.
		if (pathStep > xPath.length - 1) {
			pathStep = xPath.length - 1;
			if (bulletType == 27) {
				new Effect(posX, posY, (byte) 0);
			}
			resetFlags();
			posX = xPath[pathStep];
			posY = yPath[pathStep];
			if (bulletType != 28) {
				detonate();
			}
			if (bulletType == 28) {
				expiring = true;
				animated = true;
			}
		}
		if (leavesSmoke) {
			emitEffect((byte) 0);
		}
		if (stopped) {
			emitEffect((byte) 1);
		}
		if (glowing) {
			GameScreen.environment.addEffect(posX
					+ GameUtil.randomRange(-7, 7), posY
					+ GameUtil.randomRange(-7, 7), (byte) 21);
		}
		if (posX == CombatUnit.mapOffsetX && posY == CombatUnit.mapOffsetY) {
			new Effect(posX, posY, (byte) 0);
			reachedTarget = true;
		}
		if (bulletType == 48 && pathIndex < pathPoints.size()) {
			int[] p = (int[]) pathPoints.elementAt(pathIndex);
			int nx = p[0];
			int ny = p[1];
			// On landing exactly on the next waypoint, type 48 chooses turn frame 3 for quadrants
			// 0 and 1 and frame 1 otherwise, then moves to the next block of four frames.
			int dir = Particle.quadrant(px, py, posX, posY);
			int base = dir == 0 || dir == 1 ? 3 : 1;
			if (posX == nx && posY == ny) {
				frameBase = base;
				turningAtWaypoint = true;
				pathIndex++;
				pathFrameOffset += 4;
			}
		}
		if (turningAtWaypoint) {
			// Example: reaching the first waypoint in quadrant 0 shows frame 3 + 4 = 7 for three
			// ticks and then settles on frame 4.
			frameIndex = frameBase + pathFrameOffset;
			subFrame++;
			if (subFrame == 3) {
				subFrame = 0;
				turningAtWaypoint = false;
				frameIndex = pathFrameOffset;
			}
			new StringBuffer()
					.append("[p] CURR FRAME= ").append(frameIndex);
		}
		// When a step moves 10 px or more on either axis, an extra puff goes at the midpoint, so
		// fast bullets leave no visible gap in their trail.
		if (smoking && (Math.abs(posX - px) >= 10 || Math.abs(posY - py) >= 10)) {
			GameScreen.environment.addEffect((posX + px) / 2 + GameUtil.randomRange(-3, 3), (posY + py) / 2 + GameUtil.randomRange(-3, 3), (byte) 19);
		}
		if (spinning && GameCanvas.gameTick % 10 == 0) {
			GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 8);
		}
		if (glowing) {
			int rx = GameUtil.randomRange(-7, 7);
			int ry = GameUtil.randomRange(-7, 7);
			if (Math.abs(posX - px) >= 10 || Math.abs(posY - py) >= 10) {
				GameScreen.environment.addEffect((posX + px) / 2 + rx, (posY + py) / 2 + ry, (byte) 21);
			}
		}
		if (isTimedType(bulletType)) {
			ticks++;
			new StringBuffer().append("[p] TIME COUNT= ").append(ticks).append(" FORCE2= ").append(GameScreen.projectiles.forceTicks);
			// The timed behaviour runs only while more than one effect is active. Type 17 primes
			// at exactly forceTicks, raises the force level by 3 and explodes in mid-flight; type
			// 19 drops a mark at that tick.
			if (EffectList.activeCount > 1) {
				if (ticks == GameScreen.projectiles.forceTicks && bulletType == 17) {
					primed = true;
					GameScreen.projectiles.forceLevel += 3;
					detonate();
				}
				if (ticks == GameScreen.projectiles.forceTicks && bulletType == 19) {
					EffectList.spawnMark(posX, posY);
				}
			}
		}
		if (wobbles) {
			if (bulletType == 14) {
				updateSpinner(0);
			}
			if (bulletType == 40) {
				updateSpinner(1);
			}
		}
		if (bulletType == 25) {
			updateFalling();
		}
		if (bulletType == 52 && BattleManager.isSolid(posX, posY)) {
			GameScreen.environment.addEffectLimited(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
			new Effect(posX, posY, (byte) 0);
			BattleManager.carveHole(posX, posY, bulletType);
		}
		if (bulletType == 28) {
			updateTimedExpire();
		}
		if (bulletType == 30) {
			updateDrop();
		}
		if (flashing) {
			GameScreen.environment.addEffect(posX, posY, (byte) 1);
		}
		// Frames are 22.5° apart: angle 90 gives index 4 and 180 gives 8. rotation keeps the raw
		// angle for rotateImage.
		if (rotates) {
			int ang = GameUtil.atan2(posX - px, posY - py);
			int idx = (ang << 1) / 45;
			frameIndex = idx;
			rotation = ang;
			// The laser sheet is mirrored for the lower half of angles: index 10 becomes frame 5.
			if (bulletType == 44 && idx > 7) {
				frameIndex = 15 - idx;
			}
		}
		if (faceByPlayer) {
			setFacingByPlayer();
		}
		if (animated) {
			// For type 37 flying straight up (-90 or 270) the facing is 0, with exhaust 15 px
			// below; flying straight down (90) the facing is 3, with exhaust above. The effects
			// are added on even ticks only.
			if (bulletType == 37) {
				int ang = GameUtil.atan2(posX - px, posY - py);
				angle = ang;
				if (ang == -90 || ang == 270) {
					facing = 0;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.environment.addEffect(posX, posY + 15, (byte) 15);
					}
				}
				if (angle == 90) {
					facing = 3;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.environment.addEffect(posX, posY - 15, (byte) 15);
					}
				}
			}
			animateFrame(false);
		} else {
			if (animatedReverse) {
				animateFrame(true);
			}
		}
		if (bulletType == 4 && GameScreen.gameMode == 0) {
			GameScreen.showDark = true;
		}
		if (bulletType == 23 || bulletType == 54) {
			GameScreen.environment.addEffect(posX - GameUtil.randomInt(5), posY - GameUtil.randomInt(5), (byte) 11);
			GameScreen.environment.addEffect(posX + GameUtil.randomInt(5), posY + GameUtil.randomInt(5), (byte) 11);
			GameScreen.environment.addEffect(posX + GameUtil.randomInt(5), posY - GameUtil.randomInt(5), (byte) 11);
		}
		// Schedule for type 15: init sets countdown, so it detonates at lifeTicks 1 and again at 5
		// and 8; at 26 it reports itself finished and returns before moving further.
		if (bulletType == 15) {
			if (!noTimer) {
				lifeTicks++;
				if (lifeTicks == 26) {
					GameScreen.projectiles.notifyMove(this, true, posX, posY, prevX, prevY, ownerIndex);
					return;
				} else {
					if (lifeTicks == 5 || lifeTicks == 8) {
						countdown = true;
					}
				}
			}
			if (countdown) {
				countdown = false;
				detonate();
			}
		}
		if (BattleManager.hazardsActive) {
			if (!markedDone) {
				// Type 0 checks hazards in mode 1, all other types in mode 0.
				int mode = bulletType == 0 ? 1 : 0;
				if (BattleManager.checkTrigger(posX, posY, (byte) mode)) {
					markedDone = true;
				}
			}
		}
		// Off-map test: type 19 may go 500 px past either side edge, all other types 64 px; any
		// type may drop up to 100 px below the map. Past that, the bullet is reported with false,
		// meaning it is removed without detonating, and the darkening is cleared.
		short margin = (short) (bulletType == 19 ? 500 : 64);
		if (posX < -margin || posX > BattleManager.mapWidth + margin || posY > BattleManager.mapHeight + 100) {
			if (GameScreen.showDark) {
				GameScreen.showDark = false;
			}
			prevX = posX;
			prevY = posY;
			resetFlags();
			GameScreen.projectiles.notifyMove(this, false, posX, posY, prevX, prevY, ownerIndex);
		} else {
			// At the last point, type 26 sets the force level to 4 and launches unless exactly one
			// effect is active, in which case the level is 1; then it detonates.
			if (pathStep < xPath.length - 1) {
				pathStep++;
			} else {
				if (bulletType == 26) {
					if (EffectList.activeCount != 1) {
						launched = true;
						GameScreen.projectiles.forceLevel = 4;
					} else {
						GameScreen.projectiles.forceLevel = 1;
					}
				}
				detonate();
			}
		}
	}

	/**
	 * Draws nothing for hidden bullets or type 31, which exploded in init. The sprite comes from
	 * frameImage (rotated) first, then animation, then currentImage; with none of these set, a
	 * type 15 beam is drawn instead. Anchor 3 is HCENTER | VCENTER, so each sprite is centred on
	 * the position.
	 */
	public final void render(Graphics graphics) {
		if (!skipDraw && bulletType != 31) {
			if (reachedTarget) {
				glowFrame++;
				if (glowFrame == 5) {
					glowFrame = 0;
				}
				// The glow strip stacks 32×32 frames vertically; glowFrame selects the row.
				graphics.drawRegion(glowImage, 0, glowFrame * 32, 32, 32, 0, posX, posY, 3);
			}
			if (frameImage == null) {
				if (animation == null) {
					if (currentImage != null) {
						if ((bulletType >= 0 && bulletType <= 8)
							|| bulletType == 49) {
							// Types 0–8 and 49 re-cut their sliced sprite on every draw. When the
							// cut returns nothing, a square frame of currentImage's width is taken
							// from row bulletIndex.
							if (bulletType == 49) {
								Image img = GameCanvas.cutImageFromSlices(9, bulletIndex);
								if (img != null) {
									graphics.drawImage(img, posX, posY, 3);
								}
							} else if (bulletIndex != -1) {
								Image img = GameCanvas.cutImageFromSlices(0, bulletIndex);
								if (img != null) {
									graphics.drawImage(img, posX, posY, 3);
								} else {
									graphics.drawRegion(currentImage, 0, bulletIndex * currentImage.getWidth(), currentImage.getWidth(), currentImage.getWidth(), 0, posX, posY, 3);
								}
							}
						} else {
							graphics.drawImage(currentImage, posX, posY, 3);
						}
					} else {
						// vertical beam that narrows as lifeTicks grows
						if (!noTimer) {
							// The strike is a column from y -500 down to 20 px below the bullet.
							// Its bands narrow with age: 20/16/10/4 px wide before tick 15,
							// 14/10/4 until 17, 8/4 until 20, 4 until 23, and nothing afterwards.
							int x = posX - 10;
							if (lifeTicks < 15) {
								graphics.setColor(16771821);
								graphics.fillRect(x, -500, 20, posY + 520);
								graphics.setColor(16756407);
								graphics.fillRect(posX - 8, -500, 16, posY + 520);
								graphics.setColor(16737907);
								graphics.fillRect(posX - 5, -500, 10, posY + 520);
								graphics.setColor(15745615);
								graphics.fillRect(posX - 2, -500, 4, posY + 520);
							}
							if (lifeTicks >= 15 && lifeTicks < 17) {
								graphics.setColor(16771821);
								graphics.fillRect(posX - 7, -500, 14, posY + 520);
								graphics.setColor(16737907);
								graphics.fillRect(posX - 5, -500, 10, posY + 520);
								graphics.setColor(15745615);
								graphics.fillRect(posX - 2, -500, 4, posY + 520);
							}
							if (lifeTicks >= 17 && lifeTicks < 20) {
								graphics.setColor(16771821);
								graphics.fillRect(posX - 4, -500, 8, posY + 520);
								graphics.setColor(15745615);
								graphics.fillRect(posX - 2, -500, 4, posY + 520);
							}
							if (lifeTicks >= 20 && lifeTicks < 23) {
								graphics.setColor(16771821);
								graphics.fillRect(posX - 2, -500, 4, posY + 520);
							}
						}
					}
				} else {
					// Types 2 and 11 use sliced sheets with 2 and 4 frames per slice respectively;
					// all others draw a frame of their own sheet with facing.
					if (bulletType != 2 && bulletType != 11) {
						animation.drawFrame(frameIndex, posX, posY, facing, 3, graphics);
					} else if (bulletType == 2) {
						animation.drawSliceFrame(graphics, frameIndex, posX, posY, bulletIndex, 2);
					} else {
						animation.drawSliceFrame(graphics, frameIndex, posX, posY, bulletIndex, 4);
					}
				}
			} else {
				GameCanvas.rotateImage(frameImage, rotation, graphics, posX, posY, true);
			}
			// Beam animation runs here in render, so it advances once per draw call. The first leg
			// grows from the path start with the camera following it until its tip passes above
			// the apex, where it is clamped to the apex. The second leg grows from the apex with
			// stepY applied in the opposite vertical sense, and detonates at the final path point
			// once it reaches that point's y.
			if (bulletType == 49 && trailVisible) {
				int drawColor;
				// Variant 1 uses a fixed colour; otherwise the colour sampled from the sprite in
				// init is used.
				if (GameScreen.projectiles.variant != 1) {
					drawColor = pixelColor;
				} else {
					drawColor = 718162;
				}
				if (!returning) {
					offsetX += stepX;
					offsetY += stepY;
					GameScreen.camera.focusOn(offsetX + xPath[0], offsetY + yPath[0]);
					if (offsetY + yPath[0] < lastY) {
						offsetY = lastY - yPath[0];
						offsetX = lastX - xPath[0];
						returning = true;
					}
				} else {
					returnOffsetX += stepX;
					returnOffsetY += stepY;
					GameScreen.camera.focusOn(returnOffsetX + lastX, lastY - returnOffsetY);
					if (lastY - returnOffsetY >= yPath[yPath.length - 1]) {
						posX = xPath[xPath.length - 1];
						posY = yPath[yPath.length - 1];
						detonate();
					}
				}
				if (GameScreen.gameMode != 2) {
					for (int i = 0; i < size; i++) {
						if (i < size / 2 + size / 4 && i > size / 2 - size / 4) {
							graphics.setColor(16777215);
						} else {
							graphics.setColor(drawColor);
						}
						graphics.drawLine(xPath[0] - size / 2 + i, yPath[0], xPath[0] - size / 2 + i + offsetX, offsetY + yPath[0]);
					}
					for (int i = 0; i < size; i++) {
						if (i < size / 2 + size / 4 && i > size / 2 - size / 4) {
							graphics.setColor(16777215);
						} else {
							graphics.setColor(drawColor);
						}
						graphics.drawLine(lastX - size / 2 + i, lastY, lastX - size / 2 + i + returnOffsetX, lastY - returnOffsetY);
					}
				} else {
					// In game mode 2 each leg is a single line in drawColor.
					graphics.setColor(drawColor);
					graphics.drawLine(xPath[0], yPath[0], offsetX + xPath[0], offsetY + yPath[0]);
					graphics.setColor(drawColor);
					graphics.drawLine(lastX, lastY, returnOffsetX + lastX, lastY - returnOffsetY);
				}
			}
		}
	}
}
