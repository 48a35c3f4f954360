/*
 * A projectile that steps along a precomputed path of x/y points, one point per update, draws
 * itself each frame, and starts impact effects when its path or timer ends. init reads the bullet
 * type and the shared GameScreen.projectiles.variant to pick a sprite and a set of behaviour
 * flags. update moves the bullet, emits trail particles, checks map bounds and collisions, and
 * calls finishHit at the end of the path or on type-specific events. finishHit stuns a nearby
 * unit, spawns effects, marks terrain and passes the bullet to
 * GameScreen.projectiles.handleBullet. Images are static and shared by every instance, and a
 * caller is expected to construct a bullet and then call update and render once per tick.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {

	/**
	 * Selects the behaviour branches in init, update, finishHit and render, which all compare it
	 * against literal numbers.
	 */
	public byte bulletType;
	
	/**
	 * Parallel arrays of path points; index 0 is the launch point, so both arrays must hold at
	 * least one element. The arrays are stored by reference, not copied.
	 */
	public short[]pathX, pathY;
	
	/**
	 * Movement direction from GameUtil.atan2, set only for type 37 and compared against -90, 270
	 * and 90 to choose a facing and a particle offset.
	 */
	public int angle;
	
	/**
	 * Advanced by one per update while the bullet is inside the bounds, and never past
	 * pathX.length - 1 by that step.
	 */
	public int segmentIndex = 0; //current move index int the path
	
	/**
	 * Row selector into effectNoImage while emitsSpark is set; it cycles 0..4 and each row is 32
	 * pixels high.
	 */
	private int spriteFrame = 0;
	
	/**
	 * Passed to GameCanvas.cutImageFromSlices and drawGridFrame. It is 0 unless the five-argument
	 * constructor sets it before init, and type 11 with projectile variant 1 forces it back to 0.
	 */
	private int variant;
	
	private int size = 10;
	
	/**
	 * When set, update calls sendUpdate with particle 0, which leaves a trail particle on every
	 * fourth tick.
	 */
	private boolean reachedTarget = false;
	
	/**
	 * Steps animation frames backwards; it is used only when animated is false.
	 */
	private boolean reverseAnim = false;
	
	/**
	 * Steps animation frames forwards on each update through animateFrame(false).
	 */
	private boolean animated = false;
	
	/**
	 * Set for types 14 and 40, which emit a pulsing pair of particles around the bullet through
	 * spin.
	 */
	private boolean spiral = false;
	
	/**
	 * render draws image first if present, then animation, then staticImage, and the type 15 beam
	 * only when all three are null.
	 */
	private AnimatedSprite animation = null;
	
	/**
	 * Drawn rotated by rotation through GameCanvas.drawRotated.
	 */
	private Image image;
	
	private Image staticImage = null;
	
	private int frame = 0;
	/**
	 * Counts the updates of a type 48 frame change; at 3 the change ends and the counter resets.
	 */
	private  int frameTick;
	
	/**
	 * When set, update calls sendUpdate with particle 1 on every fourth tick.
	 */
	private boolean emitsFlame = false;
	
	/**
	 * When set, update derives frame and rotation from the direction moved since the last tick.
	 */
	private boolean fading = false;
	
	/**
	 * Update counter for type 15. It sets the beam width in render, and the bullet is handed off
	 * when it reaches 26.
	 */
	private int fadeCounter;
	
	/**
	 * Throttle counter for sendUpdate.
	 */
	private int sendCounter = 0;
	
	private int posX, posY;
	
	/**
	 * Assigned only when the bullet leaves the bounds; passed on to handleBullet along with the
	 * position.
	 */
	private int lastX, lastY;
	
	/**
	 * Index into EntityManager.entities of the unit that fired the bullet.
	 */
	private byte ownerIndex;
	
	/**
	 * Set once the bullet lands exactly on Unit.offsetX/offsetY. After that, render overlays the
	 * effectNoImage animation.
	 */
	private boolean emitsSpark;
	
	/**
	 * Emits particle 21 jittered by up to 7 pixels each tick, plus a midpoint particle after long
	 * jumps.
	 */
	private boolean hasGlow = false;

	/**
	 * Emits particle 19 jittered by up to 3 pixels each tick, unless gameMode is 2, plus a
	 * midpoint particle after long jumps.
	 */
	private boolean hasSmoke = false;
	
	/**
	 * Latches true after the first successful Collision.checkHit so the check is not repeated.
	 */
	private boolean landed;
	
	/**
	 * Type 15 flag that makes the next update call finishHit. It starts true, so the first update
	 * already strikes.
	 */
	private boolean pendingReset = false;
	
	/**
	 * False only for type 15, which switches on the fadeCounter countdown in update and the beam
	 * drawing in render.
	 */
	private boolean persistent = true;
	
	/**
	 * Set for type 28 at the end of its path; waitAndExpire then counts 20 updates before
	 * finishing.
	 */
	private boolean expiring = false;
	
	/**
	 * Direction in which spin moves swingAngle; it flips every third call.
	 */
	private boolean swinging = false;
	
	private int swingAngle = 0;
	
	private int swingTick = 0;
	
	/**
	 * Starts at 4 and spin sets it to 2 after the first call, so the first swing step is larger
	 * than the later ones.
	 */
	private int swingStep = 4;
	
	private boolean hasAura = false;
	
	private boolean sparkles = false;
	
	/**
	 * When set, facing is recomputed each update from which side of the current player the bullet
	 * is on.
	 */
	private boolean tracksTarget = false;
	
	/**
	 * Passed as the transform argument to drawFrame. It is 0 or 2 from setFacingByPlayer, and 0 or
	 * 3 for type 37.
	 */
	private int facing = 0;
	
	// per-frame growth of the beam drawn by bullet type 49
	public static int stepX;
	
	public static int stepY;
	
	/**
	 * Waypoints for type 48, filled only by the six-argument constructor through buildPath; for
	 * other constructors it stays null.
	 */
	private Vector points;
	
	/**
	 * Index of the next type 48 waypoint to be matched.
	 */
	private int pointIndex;
	
	/**
	 * 3 or 1, chosen from the direction of travel when a waypoint is reached, and shown on top of
	 * frameOffset for a short time.
	 */
	private int frameStep;
	
	/**
	 * Grows by 4 at each reached waypoint, so each waypoint moves the sprite into the next block
	 * of four frames.
	 */
	private int frameOffset;
	
	private boolean frameChanging = false;
	
	/**
	 * Direction in degrees used to rotate image.
	 */
	private int rotation;
		
	/**
	 * Shared tick counter used by updateFlight, waitAndExpire, fallDown and the flying types; each
	 * type uses it for only one of these purposes.
	 */
	private int ageTicks = 0;
	
	/**
	 * Type 17 flag; when set, finishHit records a drop through projectiles.recordDrop.
	 */
	private boolean pendingDrop = false;
	
	/**
	 * Type 26 flag; when set, finishHit calls EffectList.dropPending.
	 */
	private boolean returnPending = false;
	
	/**
	 * Current length of the first type 49 beam segment, measured from pathX[0]/pathY[0].
	 */
	private int offsetX, offsetY;
	
	/**
	 * Current length of the second type 49 beam segment, measured from the target point.
	 */
	private int shiftX, shiftY;
	
	/**
	 * Set after the type 49 bullet has waited 10 updates at its second-to-last point; it enables
	 * beam drawing in render.
	 */
	private boolean drawReady;
	
	/**
	 * Marks that the first beam segment has reached the target and the second segment has started
	 * growing.
	 */
	private boolean done;
		
	/**
	 * For type 49, the path point with the smallest y, later replaced by the parked position; it
	 * is where the two beam segments meet.
	 */
	private int targetX, targetY;
	
	/**
	 * Counts parked updates before drawReady is set.
	 */
	private int pollCounter;
	
	/**
	 * Suppresses all drawing; set for type 36 when the current player's weapon is 13 or 14.
	 */
	private boolean hidden = false;
	
	/**
	 * Beam colour sampled from the type 49 slice image in init.
	 */
	private int color;
	
	public static byte[] cachedData;
	
	/**
	 * Id source for the Effect2 objects created by web bullets; it starts at 200 and grows by one
	 * per web hit.
	 */
	public static int nextObjectId;
	
	/**
	 * These images are shared by all bullets and loaded once by the static initializer below.
	 */
	private static Image bombImage;
	private static Image specialBulletImage;
	private static Image grenadeImage;
	private static Image webImage;
	private static Image chuoiImage;
	private static Image gaBullImage;
	public static Image rocketImage;
	private static Image goldenEggImage;
	private static Image eggImage;
	private static Image mouseBulletImage;
	private static Image meteorImage;
	private static Image danImage;
	private static Image missileImage;
	private static Image khoangImage;
	private static Image daodatImage;
	private static Image daodat2Image;
	private static Image starImage;
	public static Image gunIconImage;
	private static Image bigMissileImage;
	private static Image laserImage;
	private static Image cannonImage;
	private static Image liquidImage;
	private static Image boomerangImage;
	private static Image effectNoImage;
	private static Image acidImage;
	
	static {
	  // Most item images come from one archive. A missing entry leaves the matching field to
	  // whatever getImage returns.
	  ImageArchive itemArchive = new ImageArchive("/item/item");
      	bombImage = itemArchive.getImage("bomb.png");
      	specialBulletImage = itemArchive.getImage("specialbullet.png");
      	grenadeImage = itemArchive.getImage("grenade.png");
      	webImage = itemArchive.getImage("web.png");
      	chuoiImage = itemArchive.getImage("chuoi2.png");
      	gaBullImage = itemArchive.getImage("gaBull2.png");
      	rocketImage = itemArchive.getImage("rocket2.png");
      	goldenEggImage = itemArchive.getImage("trungvang.png");
      	eggImage = itemArchive.getImage("trung2.png");
      	mouseBulletImage = itemArchive.getImage("chuotBull.png");
      	meteorImage = itemArchive.getImage("thienthach.png");
      	danImage = itemArchive.getImage("dan.png");
      	missileImage = itemArchive.getImage("13Missile.png");
      	khoangImage = itemArchive.getImage("khoang.png");
      	daodatImage = itemArchive.getImage("daodat.png");
      	daodat2Image = itemArchive.getImage("daodat2.png");
      	starImage = itemArchive.getImage("saobang.png");
      	gunIconImage = itemArchive.getImage("gunIcon.png");
      	bigMissileImage = itemArchive.getImage("bigMissile.png"); 
      	laserImage = itemArchive.getImage("laser.png");
      	cannonImage = itemArchive.getImage("cannon.png");
      	liquidImage = itemArchive.getImage("chatlong.png");
      	boomerangImage = itemArchive.getImage("boomerang-big.png");
      	// These two load directly; any exception is swallowed, which leaves the field null.
      	try {
      	    effectNoImage = Image.createImage("/effect/no.png");
            acidImage = Image.createImage("/item/axit.png");
      	}catch(Exception e){
      	    
      	}
      	cachedData = null;
      	nextObjectId = 200;
	}
	
	/**
	 * Leaves variant at its default of 0.
	 */
	public Bullet(byte bulletType, short[] pathX, short[] pathY, byte owner) {
		
		 init(bulletType, pathX, pathY, owner);
	}
	
	/**
	 * Translates the codes 1-10, 14 and 15 into bullet type numbers handled by init, for example 9
	 * to 49 and 10 to 48. Every other code, including 11 to 13, gives 0.
	 */
	public static byte mapTypeToImageId(byte mapType) {
        switch (mapType) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 9;
            case 4: return 10;
            case 5: return 11;
            case 6: return 19;
            case 7: return 21;
            case 8: return 17;
            case 9: return 49;
            case 10: return 48;
            case 14: return 33;
            case 15: return 37;
            default: return 0;
        }
    }
	
	/**
	 * Sets up a freshly constructed bullet. It stores the path, sets the start position, and picks
	 * visuals and flags from bulletType and the projectile variant. Afterwards it applies
	 * type-wide side effects: the type 49 target, camera shake, immediate impacts, player weapon
	 * state, the launch particle and the screen flash.
	 */
	private void init(byte bulletType, short[]pathX, short[]pathY, byte owner) {
		
		this.bulletType = bulletType;
		this.ownerIndex = owner;
		
		 this.pathX = pathX;
		 this.pathY = pathY;
		 
		 // The bullet starts at the first path point, so an empty path throws here.
		 this.posX = pathX[0];
		 this.posY = pathY[0];
		 image = null;
		 // Most cases test only variants 0 and 1; any other value leaves the defaults, such as no
		 // image or animation.
		 byte vari = GameScreen.projectiles.variant;
		 System.out.println("BulletId:" + bulletType);
		 switch(bulletType) {
		 
		 case 0:
		     if(vari == 0) {
		    	 // Variant 0 draws a sliced static image with a smoke trail; variant 1 uses the
		    	 // animated cannon sprite with a glow trail.
		    	 staticImage = GameCanvas.cutImageFromSlices(0, variant);
		    	 hasSmoke = true;
		    	 animation = null;
		     }
		     if(vari == 1) {
		    	 hasGlow = true;
		    	 animation = new AnimatedSprite(cannonImage,14,14);
		    	 animated = true;
		    	 staticImage = null;
		     }
		     break;
		 
		 case 1:
		     image = GameCanvas.cutImageFromSlices(1, variant);
		     fading = true;
		     reachedTarget = true;
		     break;
		     
		 case 2:
		     if(vari == 0) {
			 animation = new AnimatedSprite(2,16,16);
			 animation.frameCount = 2;
			 animated = true;
		     }
		     if(vari == 1) {
			 animation = new AnimatedSprite(2,16,16);
			 animation.frameCount = 2;
			 animated = true;
		     }
			 break;
			
		case 3:
			animation = new AnimatedSprite(bombImage,24,24);
			animated = true;
		    emitsFlame = true;
			break;
			
		case 4:
		case 16:
		    animation = new AnimatedSprite(specialBulletImage,32,32);
			reachedTarget = true;
			animated = true;
			break;
			
		case 5:
		case 36:
			animation = new AnimatedSprite(specialBulletImage,32,32);
			// Types 5 and 36 never set animated, so their frame stays 0. They trail particles only
			// while the current player is not exploding.
			if(!EntityManager.getCurrentPlayer().exploding) {
				reachedTarget = true;
			}
			break;
			
		case 6:
			animation = new AnimatedSprite(5,20,20);
			animation.frameCount = 4;
			animated = true;
		break;
		
		case 7:
		case 31:
			animation = new AnimatedSprite(grenadeImage,8);
			// Grenades and webs animate forwards when launched to the right of the player and
			// backwards otherwise.
			setAnimMode();
			reachedTarget = true;
			break;
			
		case 8:
		case 56:
			animation = new AnimatedSprite(webImage,12,12);
			setAnimMode();
			reachedTarget = true;
			break;
			
		case 9:
			if(vari == 0) {
			    Image img = GameCanvas.cutImageFromSlices(3, variant);
			    animation = new AnimatedSprite(img,4);
			}
			if(vari == 1) {
				animation = new AnimatedSprite(chuoiImage,4);
			}
			setFacingByPlayer();
			animated = true;
			break;
			
		case 10:
				if(vari == 0) {
					image = GameCanvas.cutImageFromSlices(4, variant);
					fading = true;
				}
				if(vari == 1) {
					image = GameCanvas.cutImageFromSlices(4, variant);
					fading = true;
					hasGlow = true;
				}
			break;

		case 11:
			if(vari == 0) {
				animation = new AnimatedSprite(5,20,20);
				animation.frameCount = 4;
				emitsFlame = true;
				animated = true;
			}
			if(vari == 1) {
				// Variant 1 forces the slice variant to 0 so the dan sprite grid starts from its
				// first row.
				variant = 0;
				animation = new AnimatedSprite(danImage,18,18);
				reachedTarget = true;
				animated = true;
			}
		break;
		
		case 12:
			animation = new AnimatedSprite(5,20,20);
			animation.frameCount = 4;
			emitsFlame = true;
			animated = true;
		break;
		
		case 13:
			hasAura = true;
		break;
		
		case 14:
		case 40:
			spiral = true;
			break;
			
		case 15:
			pendingReset = true;
			persistent = false;
			break;
			
		case 17:
		case 18:
			if(vari == 0) {
				Image img = GameCanvas.cutImageFromSlices(8, variant);
			    animation = new AnimatedSprite(img, 8);
			}
			if(vari == 1) {
				Image img = GameCanvas.cutImageFromSlices(8, variant);
				animation = new AnimatedSprite(img, 8);
				hasGlow = true;
			}
			animated = true;
			tracksTarget = true;
			break;
			
		case 19:
		    if(vari == 0) {
			image = GameCanvas.cutImageFromSlices(6, variant);
		    }
		    if(vari == 1) {
			image = gaBullImage;
			sparkles = true;
			hasSmoke = true;
		    }
			fading = true;
			break;
			
		case 20:
		    if(vari == 0) {
			animation = new AnimatedSprite(goldenEggImage,12,11);
		    }
		    if(vari == 1)
			animation = new AnimatedSprite(eggImage,20,20);
			animated = true;
			break;
			
		case 21:
		    if(vari == 0) {
			Image img = GameCanvas.cutImageFromSlices(7, variant);
			animation = new AnimatedSprite(img,4);
			animated = true;
		    }
		    if(vari == 1) {
			animation = new AnimatedSprite(boomerangImage,4);
			animated = true;
			hasGlow = true;
		    }
			break;
			
		case 23:
			animation = new AnimatedSprite(starImage,15,15);
			animated = true;
			fading = true;
			break;
			
		case 22:
			animation = new AnimatedSprite(mouseBulletImage,25,13);
			animated = true;
			tracksTarget = true;
			break;
		case 24:
			animation = new AnimatedSprite(meteorImage,27,28);
			animated = true;
			break;
		case 25:
			animation = new AnimatedSprite(daodatImage,16,16);
			animated = true;
			break;
			
		case 52:
			animation = new AnimatedSprite(daodat2Image,24,24);
			animated = true;
			break;
			
		case 27:
		case 33:
		case 26:
			image = rocketImage;
			fading = true;
			reachedTarget = true;
			break;
			
		case 29:
			image = rocketImage;
			fading = true;
			break;
			
		case 28:
			animation = new AnimatedSprite(missileImage, 23,23);
			// The missile does not animate in flight; update turns animation on when it reaches
			// the end of its path.
			animated = false;
			break;
			
		case 30:
			animation = new AnimatedSprite(khoangImage,32,32);
			animated = true;
			break;
			
		case 41:
		case 32: 
			staticImage = null;
		    reachedTarget = true;
		break;
					
		case 34:
			hasAura = true;
			break;
			
		case 55:
			animation = new AnimatedSprite(liquidImage,20,20);
			animated = true;
			staticImage = null;
			break;
			
		case 54:
		animation = new AnimatedSprite(starImage,15,15);
		animated = true;
		fading = true;
		break;
		
		case 37:
			animation = new AnimatedSprite(bigMissileImage,18,39);
			animated = true;
		break;

		case 43:
			staticImage = Unit.bombImage;
		break;
		
		case 57:
			hasAura = true;
		break;
		
		case 44:
			animation = new AnimatedSprite(laserImage,19, 19);
			fading = true;
		break;
		
		case 51:
		case 53:
		hasSmoke = true;
		break;
		
		case 47:
		    animation = new AnimatedSprite(acidImage,15,15);
			fading = true;
		break;
		
		case 48:
			animation = new AnimatedSprite(null,14,14);
		break;
		
		case 49: {
		    new StringBuffer("[p] ID BULLET= ").append(variant);
		   	Image img = GameCanvas.cutImageFromSlices(9, variant);
			staticImage = img;
			if(GameScreen.gameMode == 0) {
				hasSmoke = true;
			}
			// Samples the slice image to colour the beam. With scan length equal to width, rgb[5]
			// is the pixel at x 5, y 0 for images at least 6 pixels wide.
			int width = img.getWidth();
			int height = img.getHeight();
			
			int[] rgb = new int[width * height];
			
			img.getRGB(rgb, 0, width, 0, 0, width, height);
			color = rgb[5];
		break;
		}
		
		default:
			break;
		}
		// The beam's first segment runs from the launch point to the path point with the smallest
		// y.
		if(bulletType == 49) {
			int[] low = findLowestPoint(pathX, pathY);
		    targetX = low[0];
		    targetY = low[1];
		}
		// Shake is cleared on every launch, so only types 31, 32 and 35, or a later impact, can
		// turn it on again.
		Camera.shakeType = 0;
		// These types explode at the launch point as soon as they are created, before any update.
		if(bulletType == 31 || bulletType == 32 || bulletType == 35) {
			finishHit();
			if(EntityManager.getCurrentPlayer().weaponType != 15) {
				Camera.shakeType = 2;
			}
		}
		
		// While the player's weapon is 13, firing resets the player's stray tick and move step. A
		// type 36 shot also hides itself and stores the path's final x in the player's index.
		if(EntityManager.getCurrentPlayer().weaponType == 13) {
		    EntityManager.getCurrentPlayer().strayTick = -5;
		    EntityManager.getCurrentPlayer().moveStep = 5;
			if(bulletType == 36) {
				EntityManager.getCurrentPlayer().kills = 1;
				EntityManager.getCurrentPlayer().index = pathX[pathX.length - 1];
			    hidden = true;
			}
		}
		
		if(EntityManager.getCurrentPlayer().weaponType == 14 && bulletType == 36) {
			EntityManager.getCurrentPlayer().index = pathX[pathX.length - 1];
			EntityManager.getCurrentPlayer().paused = true;
			hidden = true;
		}
		
		// Launch puff: projectile variant 1 creates an Effect at the start point, and other
		// variants add a capped particle; a few types are excluded in each mode.
		if(GameScreen.projectiles.variant == 1) {
		    if(bulletType != 11 && bulletType != 18){
			new Effect(pathX[0], pathY[0], (byte)0);
		    }
		} else {
		    if(bulletType != 42 && bulletType != 47) {
			GameScreen.terrain.addCappedParticle((int)pathX[0], (int)pathY[0], (byte)0);
		    }
		}
		
		if(bulletType == 45) {
			GameCanvas.flashActive = true;
			GameCanvas.flashTick = 0;
		}
		
		// finishHit's general branch sets slot 0 again on impact.
		PlayerState2.setSlot(1);
	}
	
	/**
	 * Chooses the next animation frame. Types 3, 4 and 20 follow the global tick, so tickCounter 0
	 * to 3 gives frames 0, 0, 1, 1. Type 55 advances only on even game ticks, and other types step
	 * by one and wrap at frameCount. In reverse, frame decreases while it is non-negative, and
	 * once it has gone below zero the next call wraps it to frameCount - 1. Type 4 in reverse
	 * still follows the tick.
	 */
	private void animateFrame(boolean reversable) {
	
		if(!reversable) {
			if(bulletType == 3) {
				frame = (GameScreen.tickCounter / 2) % 2;
			} else if(bulletType == 4) {
				frame = (GameScreen.tickCounter /2) % 2;
			} else if(bulletType == 20) {
				frame = (GameScreen.tickCounter /2) % 2;
			} else if(bulletType == 55) {
				if(GameCanvas.gameTick % 2 == 0)
					frame++;
			} else {
				frame++;
			}
			if(frame == animation.frameCount) {
				frame = 0;
			}
		} else {
		    if(frame >= 0) {
				if(bulletType == 4) {
					frame =  (GameScreen.tickCounter /2) % 2;
				} else {
					frame--;
				}
		    } else {
			frame = animation.frameCount -1;
		    }
		}
		
	}
	
	/**
	 * Wraps the extra points in ScrollState waypoints. Only type 48 gets any, and other types get
	 * an empty Vector.
	 */
	private void buildPath(short[]px, short[]py) {
		points = new Vector();

		if(bulletType == 48) {
			for (int i = 0; i < px.length; i++) {
	            points.addElement(new ScrollState(px[i], py[i]));
			}
		}
		
		new StringBuffer("[p] POSTION LENGHT= ").append(points.size());
	}
	
	/**
	 * True for the five types listed, 4, 14, 16, 23 and 28.
	 */
	public static boolean isSpinning(int bulletType) {
	    return bulletType == 4 || bulletType == 14 || bulletType == 16 || bulletType == 23 || bulletType == 28;
	}
	
	/**
	 * Walks a Bresenham-style line from start to end and returns the first point where
	 * Collision.isSolid is true, or null if none is. It checks longest + 1 points, ending at the
	 * end point. For (0,0) to (4,2), longest is 4, shortest is 2 and error starts at 2, so the
	 * points checked are (0,0), (1,1), (2,1), (3,2) and (4,2).
	 */
	public static  int[] lineTrace(int startX, int startY, int endX, int endY) {
		int x = startX;
		int y = startY;

		int deltaX = endX - startX;
		int deltaY = endY - startY;

		int sx = 0;
		int sy = 0;
		int runX = 0;
		int runY = 0;

		if (deltaX < 0) {
			//hướng trái.
			sx = -1;
		}
		else  
			if (deltaX > 0) {
			//phải.
			sx = 1;
		}
		if (deltaY < 0){
			//hướng lên.
			sy = -1;
		}
		else if (deltaY > 0){
			sy = 1;
		}

		int longest = Math.abs(deltaX);
		int shortest = Math.abs(deltaY);

		// When the vertical distance is at least as large as the horizontal one, the axes swap
		// roles, so non-diagonal steps move only in y.
		if (!(longest > shortest)){
			longest = Math.abs(deltaY);
			shortest = Math.abs(deltaX);
			if (deltaY < 0)
				runY = -1;
			else if (deltaY > 0)
				runY = 1;
			runX = 0;
		} else {
			runX = sx;
		}

		// Starting error at half of longest centres the diagonal steps along the line.
		int error = longest >> 1;

		for (int i = 0; i <= longest; i++){
			GameScreen gs = GameScreen.instance;
			if(Collision.isSolid(x, y)){
				return new int[]{x, y};
			}

			error += shortest;
			if (error >= longest){
				error -= longest;
				x += sx;
				y += sy;
			}
			else{
				x += runX;
				y += runY;
			}
		}
		return null;
	}
	
	/**
	 * Facing 0 when the bullet is to the right of the current player, otherwise 2.
	 */
	private void setFacingByPlayer() {
		if(posX > EntityManager.getCurrentPlayer().posX) {
			facing = 0;
		} else {
			facing = 2;
		}
	}
	
	/**
	 * Emits the given particle on every fourth call: the counter reaches 4 and is then reset to 0.
	 */
	private void sendUpdate(byte particle) {
		
		sendCounter++;
		if(sendCounter > 3) {
			GameScreen.terrain.addCappedParticle((int)posX, (int)posY, particle);
			sendCounter = 0;
		}
	}
	
	/**
	 * Types 17 and 19 count ageTicks in update and act when it equals projectiles.force in games
	 * with more than one player.
	 */
	public static boolean isFlyingType(int type) {
		return  type == 17 || type == 19;
	}
	
	/**
	 * Returns the first path point with the smallest y value. For py {50, 30, 40, 30} it returns
	 * the point at index 1. Because the minimum is taken from py itself, the second loop always
	 * finds a match when py is non-empty.
	 */
	private static int[] findLowestPoint(short[] px,short[]py) {
		int maxY = py[0];
		for(int i = 1; i < py.length; i++) {
			if(py[i] < maxY) {
				maxY = py[i];
			}
		}
		for(int i = 0; i < py.length; i++) {
			if(py[i] == maxY) {
				return new int[]{px[i], py[i]};
			}
		}
		return null;
	}
	
	private void setAnimMode() {
		if(posX > EntityManager.getCurrentPlayer().posX) {
			animated = true;
		} else {
			reverseAnim = true;
		}
	}
	
	/**
	 * Emits a pair of particles mirrored about the bullet, at a distance that swings back and
	 * forth. Starting from 0, swingAngle goes -4, -6, -8, then -6, -4, -2, and then repeats
	 * between -8 and -2. The >> 10 scaling gives the inner ring, and sign 1 adds an outer ring
	 * with >> 9, twice the distance.
	 */
	private void spin(int sign) {
		if(swinging) {
			swingAngle += swingStep;
		} else {
			swingAngle -= swingStep;
		}
		
		swingStep = 2;
		
		int addX1 = posX + ((GameUtil.cos(EffectList.spinAngle) * swingAngle) >> 10);
		int addY1 = posY - ((GameUtil.random(EffectList.spinAngle) * swingAngle) >> 10);
		
		int addX2 = posX - ((GameUtil.cos(EffectList.spinAngle) * swingAngle) >> 10);
		int addY2 = posY + ((GameUtil.random(EffectList.spinAngle) * swingAngle) >> 10);
		
		// Both inner particles use 7 when sign is 0 and 13 otherwise.
		GameScreen.terrain.addCappedParticle((int)addX1, (int)addY1, sign != 0? (byte)13 : (byte)7);
		GameScreen.terrain.addCappedParticle((int)addX2, (int)addY2, sign == 0? (byte)7 : (byte)13);
		
		// second, wider ring
		if(sign == 1) {
			addX1 = posX + ((GameUtil.cos(EffectList.spinAngle) * swingAngle) >> 9);
			addY1 = posY - ((GameUtil.random(EffectList.spinAngle) * swingAngle) >> 9);
			
			addX2 = posX - ((GameUtil.cos(EffectList.spinAngle) * swingAngle) >> 9);
			addY2 = posY + ((GameUtil.random(EffectList.spinAngle) * swingAngle) >> 9);
			
			GameScreen.terrain.addCappedParticle((int)addX1, (int)addY1, (byte)7);
			GameScreen.terrain.addCappedParticle((int)addX2, (int)addY2, (byte)7);
		}
		
		if(++swingTick == 3) {
			swingTick = 0;
			swinging = !swinging;
		}
	}
	
	/**
	 * Type 25 digs through terrain: every tick inside solid ground it throws a dirt particle and
	 * marks a hit. It finishes once it leaves the map sides or bottom, or rises above y 100.
	 */
	private void updateFlight() {
		ageTicks++;
		GameScreen gs = GameScreen.instance;
		
		if(Collision.isSolid(posX,posY)) {
			
			GameScreen.terrain.addLimitedParticle((int)posX, (int) posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)2);
		    Collision.markHit(posX, posY, bulletType);
		}
		
		if(posX < 0 || posX > Collision.mapWidth || posY > Collision.mapHeight || posY < 100) {
			finishHit();
		}
	}
	
	/**
	 * For type 28 after its path ends, this counts 20 updates, then resets the counter and
	 * finishes the missile.
	 */
	private void waitAndExpire() {
		if(expiring) {
		    if(++ageTicks == 20) {
			ageTicks = 0;
			finishHit();
		    }
		}
	}
	
	/**
	 * Type 30 drops 2 pixels below its path point each tick. update reloads posY from the path
	 * first, so the drop does not accumulate. Solid ground under it is marked 5 pixels higher and
	 * throws two dirt particles.
	 */
	private void fallDown() {
		posY += 2;
		
		GameScreen gs = GameScreen.instance;
			
		if(Collision.isSolid(posX, posY)) {
		    Collision.markHit(posX,posY - 5, bulletType);
			GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte)2);
			GameScreen.terrain.addLimitedParticle(posX, posY, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte)2);
		}
		
		ageTicks++;
		if(ageTicks == 0) {
			finishHit();
		}
	}
	
	/**
	 * Clears the pending drop or return for types 17 and 26 and puts projectiles.mode back to 1.
	 */
	private void resetFlags() {
		if(bulletType == 26) {
			returnPending = false;
			GameScreen.projectiles.mode = 1;
		}
		
		if(bulletType == 17) {
			pendingDrop = false;
			GameScreen.projectiles.mode = 1;
		}
	}
	
	/**
	 * Resolves an impact at posX/posY. It stuns the first unit whose box contains the point, runs
	 * type-specific effects and terrain marking, and hands the bullet to handleBullet unless the
	 * type is 15. A unit at (100,200) has a box from x 83 to 117 and y 171 to 205, so a hit at
	 * (110,190) stuns it.
	 */
	private void finishHit() {
		// stun the first unit standing at the impact point
		if(bulletType != 6 && bulletType != 5 && bulletType != 22 && bulletType != 30) {
			for(int i = 0; i < EntityManager.entities.length; i++) {
				Unit ob = EntityManager.entities[i];
		
				if(ob == null) continue;
				int x = ob.posX;
				int y = ob.posY;
				if(GameUtil.isInRect(posX, posY, x - 17, y - 29, 2 * 17, 2 * 17)) {
				    // The stun argument is 2 for units whose direction is non-zero and 0
				    // otherwise.
				    ob.stun(ob.direction != 0? 2 : 0);
					break;
			    }
			}
		}
		if(bulletType == 34) {
		    new Effect(posX, posY, (byte)1);
		}
		else if(bulletType == 4) {
			EffectList.spawnSmoke(posX, posY);
		}
		else if(bulletType == 14) {
			EffectList.spawnSpark(posX, posY);
		}
		else if(bulletType == 13) {
			EffectList.spawnColumn(posX);
		}
		else if(bulletType == 23) {
			EffectList.spawnFlash();
		}
		else if(bulletType == 16) {
			new Effect(posX, posY, (byte)0);
			GameScreen.projectiles.recordHitAt(posX, posY);
		}
		else if(bulletType == 17) {
			
			if(pendingDrop) {
				GameScreen.projectiles.recordDrop(posX, posY);
			}
			new Effect(posX, posY, (byte)0);
			GameScreen gs = GameScreen.instance;
			
			Collision.markHit(posX,posY, bulletType);
		}
		else if(bulletType == 26) {
			
			if(returnPending) {
				EffectList.dropPending();
			}
			new Effect(posX, posY, (byte)0);
			GameScreen gs = GameScreen.instance;
			
			Collision.markHit(posX,posY, bulletType);
		}
		else if(bulletType == 28) {
			EffectList.spawnWave();
			new Effect(posX, posY, (byte)0);
		}
		else if(bulletType == 30) {
		    new Effect(posX, posY, (byte)1);
		}
		else if(bulletType == 5 || bulletType == 36) {
			// Types 5 and 36 move the owner to the impact point and unlock its input. If the
			// player was exploding, weapon-specific state is reset instead of spawning an effect.
			EntityManager.setPosition(ownerIndex, (short)posX, (short)posY);
			EntityManager.entities[ownerIndex].moving = true;
			EntityManager.entities[ownerIndex].inputLocked = false;
			if(!EntityManager.getCurrentPlayer().exploding) {
				new Effect(posX, posY, (byte)1);
			} else {
				if(EntityManager.getCurrentPlayer().weaponType == 13) {
					EntityManager.getCurrentPlayer().kills = 0;
					EntityManager.getCurrentPlayer().moveStep = 8;
					GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)3);
					GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte)3);
					GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte)3);
				}
				if(EntityManager.getCurrentPlayer().weaponType == 14) {
					EntityManager.getCurrentPlayer().fired = false;
					EntityManager.getCurrentPlayer().paused = false;
				}
			}
		}
		else if(bulletType == 8 || bulletType == 56) {
			
			// The web effect is offset by (-21,-20) from the impact point and registered with
			// Collision.
			Effect2 eff = new Effect2(nextObjectId++,posX - 21,posY - 20, Effect2.looping, true);
			
			Collision.addEffect(eff);
			
		    new Effect(posX, posY, (byte)1);
		}
		else if(bulletType == 57) {
			new Effect(posX, posY, (byte)1);
		}
		else if(bulletType == 53) {
		}
		else if(bulletType == 47) {
			new Effect(posX, posY, (byte)10);
			GameScreen gs = GameScreen.instance;
			
			Collision.markHit(posX,posY, bulletType);
		}
		else {
			new StringBuffer("[p] x Last= ").append(posX).append(" y Last= ").append(posY);
			
			GameScreen gs = GameScreen.instance;
			Collision.markHit(posX,posY, bulletType);
			// range feeds GameUtil.randomInt below; a result above zero picks particle 2,
			// otherwise 3.
			int range = 3;
			if(bulletType == 0
			    ||(bulletType == 7 || bulletType == 3
			      || bulletType == 31|| bulletType == 32)) {
				range = 2;
				
				// Types 31 and 32 also hide the current player.
				if(bulletType == 31 || bulletType == 32) {
					EntityManager.getCurrentPlayer().visible = false;
				}
			}

			if(bulletType == 31) {
			    new Effect(posX-30, posY+5, (byte)0);
			    new Effect(posX, posY, (byte)0);
			    new Effect(posX+30, posY+5, (byte)0);
			    	
			    GameScreen.terrain.addCappedParticle((int)posX-30, (int)posY+5, (byte)4);
			    GameScreen.terrain.addCappedParticle((int)posX, (int)posY, (byte)4);
			    GameScreen.terrain.addCappedParticle((int)posX+30, (int)posY+5, (byte)4);
			    	
			    GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)3);
				GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte)3);
				GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte)3);
			}

			// Two rounds, each throwing a pair of particles mirrored left and right and moving
			// upward; type 19 uses particle 8 instead.
			for(int i = 0; i < 2; i++) {
				byte b = GameUtil.randomInt(range) > 0? (byte)2 : (byte)3;
				
				if(bulletType == 19) {
				    b = 8;
				}
				GameScreen.terrain.addLimitedParticle(posX, posY, Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), b);
				GameScreen.terrain.addLimitedParticle(posX, posY, -Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), b);
			}
			if(bulletType == 3) { 
		    	new Effect(posX-30, posY+5, (byte)0);
		    	new Effect(posX, posY, (byte)0);
		    	new Effect(posX+30, posY+5, (byte)0);
		    	
		    	GameScreen.terrain.addCappedParticle((int)posX-30, (int)posY+5, (byte)4);
		    	GameScreen.terrain.addCappedParticle((int)posX, (int)posY, (byte)4);
		    	GameScreen.terrain.addCappedParticle((int)posX+30, (int)posY+5, (byte)4);

			} 
			else if(bulletType == 15) {
				new Effect(posX, posY+20, (byte)0);
		    	GameScreen.terrain.addCappedParticle((int)posX, (int)posY, (byte)4);
			}
			
			else if(bulletType == 13) {
			}
			
			else if(bulletType == 19) {
				GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)10);
			}
			
			else if(bulletType == 22) {
				new Effect(posX-30, posY+5, (byte)0);
				new Effect(posX, posY, (byte)0);
				new Effect(posX + 30, posY + 5, (byte) 0);
				GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)9);
			}
			else if(bulletType == 35) {
				if(EntityManager.getCurrentPlayer().weaponType != 15) {
					new Effect(posX - 15, posY + 15, (byte) 0);
					new Effect(posX + 15, posY + 15, (byte) 0);
				}
			}
			else if(bulletType == 37) {
			    // These branches only set a position and an active flag on GameScreen, which then
			    // plays the matching effect.
			    GameScreen.circleEffectActive = true;
			    GameScreen.effectCenterX = posX;
			    GameScreen.effectCenterY = posY;
			}
			else if(bulletType == 40) {
			    GameScreen.sparkActive = true;
			    GameScreen.sparkBaseX = posX;
			    GameScreen.sparkBaseY = posY;
			}
			else if(bulletType == 54) {
			    GameScreen.blastActive = true;
			    GameScreen.blastBaseX = posX;
			    GameScreen.blastBaseY = posY;
			}
			else if(bulletType == 50) {
			    GameScreen.hitActive = true;
			    GameScreen.hitBaseX = posX;
			    GameScreen.hitBaseY = posY;
			    Camera.shakeType = 2;
			}
			else if(bulletType == 55) {
			    GameScreen.explosionActive = true;
			    GameScreen.explosionBaseX = posX;
			    GameScreen.explosionBaseY = posY;
			}
			else if(bulletType == 55) {
			   new Effect(posX, posY, (byte)15);
			}
			else if(bulletType == 54) {
			    new Effect(posX, posY, (byte)14);
			}
			else if(bulletType == 42) {
				// queue a hit from every living unit with weapon 16 towards the impact point
				for(int i = 0; i < EntityManager.entities.length; i++) {
					Unit ob = EntityManager.entities[i];
					
					if(ob == null) continue;
					
					if(ob.weaponType == 16 && ob.state != 5) {
						EffectList.pendingHits.addElement(new ScrollState(ob.posX, ob.posY,
							    posX, posY));
					}
				}

				// Tells EffectList that pendingHits has new entries.
				EffectList.hitsQueued = true;
			}
			else if(bulletType == 45) {
				// Draws a particle from the owner to the impact point in addition to the spark.
				GameScreen.terrain.addParticle(EntityManager.entities[ownerIndex].posX,
					    EntityManager.entities[ownerIndex].posY, posX, posY, 0);
				GameScreen.sparkActive = true;
				GameScreen.sparkBaseX = posX;
				GameScreen.sparkBaseY = posY;
			}
			else if(bulletType == 43) {
			    new Effect(posX, posY, (byte)7);
			}
			else if(bulletType == 44) {
			    new Effect(posX, posY, (byte)9);
			}
			else if(bulletType == 48) {
			    new Effect(posX, posY, (byte)7);
			}
			else if(bulletType == 51) {
			    new Effect(posX, posY, (byte)12);
			}
			else if(bulletType != 53) {
				if(GameScreen.projectiles.variant == 0) {
					if(bulletType == 49) {
						new Effect(posX, posY, (byte)9);
					} else {
						new Effect(posX, posY, (byte)0);
						GameScreen.terrain.addCappedParticle((int)posX, (int)posY, (byte)4);
					}
				    
				} 
				else {
					if(bulletType == 0) {
						new Effect(posX, posY, (byte)0);
						new Effect(posX-35, posY, (byte)0);
				    	new Effect(posX+35, posY, (byte)0);
					} else if(bulletType == 10) {
						new Effect(posX, posY, (byte)7);
					} 
					else if(bulletType == 49) {
						for(int i = 0; i < 3; i++) {
							// Queues three strikes that start at y 0 at random x positions across
							// the visible screen and end at the impact point.
							int randX = GameUtil.randomRange(Camera.cameraX, GameCanvas.wdith + Camera.cameraX);
							EffectList.pendingHits.addElement(new ScrollState(randX, 0, posX, posY));
						}

						EffectList.hitsQueued = true;
						new Effect(posX, posY, (byte)0);
					} else if(bulletType != 20 && bulletType != 9) {
						new Effect(posX, posY, (byte)0);
						GameScreen.terrain.addCappedParticle((int)posX, (int)posY, (byte)4);
					}
					else {
						new Effect(posX, posY, (byte)7);
					}
				    Camera.shakeType = 2;
				}
			}
			PlayerState2.setSlot(0);
		}
	
		// Type 15 skips the hand-off here because update calls handleBullet itself when
		// fadeCounter reaches 26.
		if(bulletType != 15) {
			GameScreen.projectiles.handleBullet(this, true, posX, posY, lastX, lastY, ownerIndex);
		}
		
		// Resynchronises entity positions once if a unit flagged that it needs it.
		if(Unit.needRedraw) {
			EntityManager.syncPositions();
			Unit.needRedraw = false;
		}
	}
	
	/**
	 * Advances the bullet by one tick. The order is: take the position from the current path
	 * point, handle type 49 parking, emit trails and type behaviours, update the animation frame,
	 * test collision, then either step to the next point, finish at the last point, or hand off
	 * when the bullet is out of bounds.
	 */
	public final  void update() {
		
		// The previous position is kept to compute direction and jump distance for this tick.
		int oldX = posX;
        int oldY = posY;
        short[] px = pathX;
        int seg = segmentIndex;
        
        posX = px[seg];
        posY = (short)pathY[seg];
        
        // When both beam steps are non-zero, type 49 parks on its second-to-last point, for
        // example index 3 of a 5-point path. It returns early there, so nothing below runs and
        // segmentIndex stops advancing. After 10 parked updates it sets drawReady, and render
        // takes over. When either step is zero, it simply finishes at the last point.
        if(bulletType == 49) {
        	if (stepX != 0 && stepY != 0) {
        		if(seg == px.length - 2) {
        			targetX = posX;
        			targetY = posY;
        			if(targetX < 0 || targetX > Collision.mapWidth) {
        				finishHit();
        			}
        			if(++pollCounter == 10) {
        				pollCounter = 0;
        				drawReady = true;
        			}
                    return;
                }
        	} else if (seg == px.length - 1){
        		finishHit();
        		return;
        	}
        }
        
		if(GameScreen.gameMode != 2) {
			if(hasSmoke) {
			    GameScreen.terrain.addCappedParticle((posX + GameUtil.randomRange(-3, 3)),(posY + GameUtil.randomRange(-3, 3)), (byte)19);
	        }
		}
		
		// Forcing segmentIndex to at least 1 keeps segmentIndex - 1 valid while the exploding
		// player is dragged one point behind the bullet.
		if(bulletType == 36) {
			if(segmentIndex <= 0) {
				segmentIndex = 1;
			}
			if(EntityManager.getCurrentPlayer().exploding) {
				EntityManager.getCurrentPlayer().posX = pathX[segmentIndex - 1];
				EntityManager.getCurrentPlayer().posY = pathY[segmentIndex - 1];
			}
		}
		
		// Runs only when segmentIndex was pushed past the last index, which the advance at the end
		// of update never does by itself. Type 28 switches to its 20-tick expiry instead of
		// finishing.
		if(segmentIndex > pathX.length - 1) {
			segmentIndex = pathX.length - 1;
			if(bulletType == 27) {
			    new Effect(posX, posY, (byte)0);
			}
			resetFlags();
			posX = pathX[segmentIndex];
			posY = pathY[segmentIndex];
			if(bulletType != 28) {
				finishHit(); 
			}
			
			if(bulletType == 28) {
				expiring = true;
				animated = true;
			}
		}
		
		if(reachedTarget) {
			sendUpdate((byte)0);
		} 
		if(emitsFlame) {
			sendUpdate((byte)1);
		}
		
		if(hasGlow) {
		    GameScreen.terrain.addCappedParticle((posX + GameUtil.randomRange(-7, 7)),(posY + GameUtil.randomRange(-7, 7)), (byte)21);
	    }
		
		// Landing exactly on the unit offset point spawns an explosion and starts the spark
		// overlay.
		if(posX == Unit.offsetX && posY == Unit.offsetY) {
			new Effect(posX, posY, (byte)0);
			emitsSpark = true;
		}
		
		// Type 48 waypoint check. When the bullet reaches the next waypoint it picks frameStep 3
		// for directions 0 and 1 and 1 otherwise, then moves frameOffset on by 4. For the first
		// waypoint reached in direction 0, frame is 7 for two updates and then settles on 4.
		if(bulletType == 48 && pointIndex < points.size()) {
			ScrollState p = (ScrollState)points.elementAt(pointIndex);
	
	        int checkX = p.pointX;
	        int checkY = p.pointY;
	        
	        int direction = Geometry.direction(oldX, oldY, posX, posY);
	        
	        int newFrame = (direction == 0 || direction == 1)? 3 : 1;
	        
	        if(posX == checkX && posY == checkY) {
	        	frameStep = newFrame;
	            frameChanging = true;
	            pointIndex++;
	            frameOffset += 4;
	        }
		}
		
		if(frameChanging) {
			frame = frameStep + frameOffset;
			frameTick++;
			
			if(frameTick == 3) {
				frameTick = 0;
				frameChanging = false;
				frame = frameOffset;
			}
			
			new StringBuffer("[p] CURR FRAME= ").append(frame);
		}
		
		if(hasSmoke) { // fill the gap between two far apart positions
			int dx = Math.abs(posX - oldX);
			int dy = Math.abs(posY - oldY);
			
			// A jump from (0,0) to (12,4) adds one particle near the midpoint (6,2).
			if(dx >= 10 || dy >= 10) {
				GameScreen.terrain.addCappedParticle(((posX + oldX)/2) + GameUtil.randomRange(-3, 3), (((posY + oldY)/2) + GameUtil.randomRange(-3, 3)), (byte)19);
			}
	    }
		
		if(sparkles) {
			if(GameCanvas.gameTick % 10 == 0)
				GameScreen.terrain.addLimitedParticle(posX, posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)8);
	    }
		
		if(hasGlow) { // fill the gap between two far apart positions
			int dx = GameUtil.randomRange(-7, 7);
			int dy = GameUtil.randomRange(-7, 7);
			if(Math.abs(posX - oldX) >= 10 ||  Math.abs(posY - oldY) >= 10)
			    GameScreen.terrain.addCappedParticle(((posX + oldX)/2) + dx,(( posY + oldY)/2) + dy, (byte)21);
	    }
		
		// Types 17 and 19 act only in multiplayer, on the tick where ageTicks equals
		// projectiles.force. Type 17 drops and finishes immediately, raising mode by 3; type 19
		// spawns a wave at its position.
		if(isFlyingType(bulletType)) {
			ageTicks++;
			
			new StringBuffer("[p] TIME COUNT= ").append(ageTicks).append(" FORCE2= ").append(GameScreen.projectiles.force);
			
			if(EffectList.playerCount > 1) {
				EffectList projectiles = GameScreen.projectiles;
				if(ageTicks == projectiles.force && bulletType == 17) {
					pendingDrop = true;
					projectiles.mode += 3;
					finishHit();
				}
				
				if(ageTicks == GameScreen.projectiles.force && bulletType == 19) {
					EffectList.spawnWaveAt(posX, posY);
				}
			}
		}
		
		if(spiral) {
			if(bulletType == 14) {
				spin(0);
			}
			if(bulletType == 40) {
				spin(1);
			}
		}
		
		if(bulletType == 25) {
			updateFlight();
		}
		
		if(bulletType == 52) {
			if(Collision.isSolid(posX,posY)) {
				
				GameScreen.terrain.addLimitedParticle((int)posX, (int) posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte)2);
			    new Effect(posX, posY, (byte)0);
			    Collision.markHit(posX, posY, bulletType);
			}
		}
		
		if(bulletType == 28) {
			waitAndExpire();
		}
		
		if(bulletType == 30) {
			fallDown();
		}
		
		if(hasAura) {
		    GameScreen.terrain.addCappedParticle((int)posX,(int)posY, (byte)1);
		}
		
		if(fading) {
			// frame = dir * 2 / 45 maps the angle to one of 16 direction frames, so dir 90 gives
			// frame 4. Type 44 folds frames above 7 back, so frame 10 becomes 5.
			int dir = GameUtil.atan2(posX - oldX, posY - oldY);
			frame = (dir << 1) / 45;
			rotation = dir;
			
			if(bulletType == 44) {
				if(frame > 7) {
					frame = 15 - frame;
				}
			}
		}
		
		if(tracksTarget) {
			setFacingByPlayer();
		}
		
		// For type 37 moving straight up or down, this sets facing and emits a particle 15 pixels
		// behind it on even game ticks.
		if(animated) {
			 if(bulletType == 37) {
			     angle = GameUtil.atan2(posX - oldX, posY - oldY);
			     if(angle == -90 || angle == 270) {
				 	facing = 0;
				 	if(GameCanvas.gameTick % 2 == 0)
				 	    GameScreen.terrain.addCappedParticle(posX, posY + 15, (byte)15);
			     }
			     if(angle == 90) {
				 	facing = 3;
				 	if(GameCanvas.gameTick % 2 == 0)
				 	    GameScreen.terrain.addCappedParticle(posX, posY - 15, (byte)15);
			     }
			}
			animateFrame(false);
		} else if(reverseAnim){
			animateFrame(true);
		}

		if(bulletType == 4) {
		    if(GameScreen.gameMode == 0) {
			GameScreen.showTitle = true;
		    }
		}
		
		if(bulletType == 23 || bulletType == 54) {
			GameScreen.terrain.addCappedParticle((posX - GameUtil.randomInt(5)),(posY - GameUtil.randomInt(5)), (byte)11);
			GameScreen.terrain.addCappedParticle((posX + GameUtil.randomInt(5)),(posY + GameUtil.randomInt(5)), (byte)11);
			GameScreen.terrain.addCappedParticle((posX + GameUtil.randomInt(5)),(posY - GameUtil.randomInt(5)), (byte)11);
		}
		// Type 15 strikes on updates 1, 5 and 8: pendingReset starts true and is set again at
		// counts 5 and 8. On update 26 it hands itself off and stops.
		if(bulletType == 15) {
			if(!persistent) {
				fadeCounter++;
				if(fadeCounter == 26) {
					GameScreen.projectiles.handleBullet(this, true, posX, posY, lastX, lastY, ownerIndex);
					return;
				}
				else {
					
					if(fadeCounter == 5 || fadeCounter == 8) {
						pendingReset = true;
					}
				}
			}
			
			if(pendingReset) {
				pendingReset = false;
				finishHit();
			} 
		}
		
		// Type 0 checks with hit kind 1 and the other types with 0.
		if(Collision.enabled && !landed) {
			int hitType = bulletType == 0 ? 1 : 0;
			boolean ahit = Collision.checkHit(posX, posY, (byte)hitType);
			if(ahit) {
				landed = true;
			}
		}
		
		// Horizontal margin outside the map before the bullet counts as gone. With a map 800 wide,
		// type 19 stays in play from x -500 to 1300 and other types from -64 to 864. There is no
		// top limit, and the bottom limit is mapHeight + 100.
		short threshold = 64;
		if(bulletType == 19) {
			threshold = 500;
		}
		
		if(posX >= -threshold && posX <= (Collision.mapWidth + threshold) && posY <= Collision.mapHeight + 100) {
			// At the last point, type 26 in multiplayer sets returnPending and mode 4 before
			// finishing; single player sets mode 1.
			if(segmentIndex < pathX.length - 1) {
				segmentIndex += 1;
			} else {
				if(bulletType == 26) {
				    if(EffectList.playerCount != 1) {
					returnPending = true;
					GameScreen.projectiles.mode = 4;
				    } else {
					GameScreen.projectiles.mode = 1;
				    }
				}
				finishHit(); 
			}
		} else {
			// Out of bounds: no impact effects run. The bullet is handed off with the finished
			// flag false and its last position.
			if(GameScreen.showTitle) {
				GameScreen.showTitle = false;
			}
			lastX = posX;
	        lastY = posY;
	        resetFlags();
			GameScreen.projectiles.handleBullet(this, false, posX, posY, lastX, lastY, ownerIndex);
		}
	}
	
	/**
	 * Draws the bullet at posX/posY, with anchor 3 centring it. For type 49 it also advances and
	 * draws the two-segment beam, so the beam's progress and its final finishHit depend on render
	 * being called.
	 */
	public final  void render(Graphics g) {
		
		if(!hidden && bulletType != 31) {
		    if(emitsSpark) {
				spriteFrame++;
				
				if(spriteFrame == 5) {
				    spriteFrame = 0;
				}
				// Each spark frame is a 32 by 32 cell stacked vertically in effectNoImage.
				g.drawRegion(effectNoImage,0, spriteFrame * 32, 32, 32, 0, posX, posY, 3);
		    }

		    if(image != null) {
			GameCanvas.drawRotated(image, rotation, g, posX, posY, true);
		    } else if(animation != null) {
			if(bulletType == 2 || bulletType == 11) {
			    if(bulletType == 2) {
				animation.drawGridFrame(g, frame, posX, posY, variant, 2);
			    } else {
				animation.drawGridFrame(g, frame, posX, posY, variant, 4);
			    }
			} else {
			    animation.drawFrame(frame, posX, posY, facing, 3, g);
			}
		    } else if(staticImage != null) {
			// Types 0 to 8 and 49 cut their slice image again on each draw. A variant of -1 draws
			// nothing. The fallback treats staticImage as a vertical strip of square frames, so
			// width 16 and variant 2 start at y 32.
			if((bulletType >= 0 && bulletType <= 8) || bulletType == 49) {
			    if(bulletType == 49) {
				
				Image img = GameCanvas.cutImageFromSlices(9, variant);
				if(img != null) {
				    g.drawImage(img, posX, posY, 3);
				}
			    } else {
				if(variant != -1) {
				    Image img = GameCanvas.cutImageFromSlices(0, variant);
				    if(img != null) {
					g.drawImage(img, posX, posY, 3);
				    } else {
					g.drawRegion(staticImage,0,
							     variant * staticImage.getWidth(),
							     staticImage.getWidth(),
							     staticImage.getWidth(),
							     0,
							     posX,
							     posY,
							     3);
				    }
				}
			    }
			} else {
			    g.drawImage(staticImage,posX,posY,3);
			}
		    } else if(!persistent) {
			// vertical beam that narrows as fadeCounter grows
			int dx = posX - 10;
			// The beam runs from y -500 down to posY + 20 and narrows in steps. Below count 15 it
			// has four layers 20, 16, 10 and 4 pixels wide; at 15-16 it has three; at 17-19 it has
			// two; at 20-22 only the 4-pixel core remains; from 23 it is not drawn.
			if(fadeCounter < 15) {
			    g.setColor(16771821);
			    g.fillRect(dx,-500,2 * 10,posY+520);
			    g.setColor(16756407);
			    g.fillRect(posX-8,-500,2 * 8,posY+520);
			    g.setColor(16737907);
			    g.fillRect(posX-5,-500,2 * 5,posY+520);
			    g.setColor(15745615);
			    g.fillRect(posX-2,-500,2 * 2,posY+520);
			}
			if(fadeCounter >= 15 && fadeCounter < 17) {
			    g.setColor(16771821);
	            g.fillRect(posX-7,-500,2 * 7,posY+520);
	            g.setColor(16737907);
	            g.fillRect(posX-5,-500,2 * 5,posY+520);
	            g.setColor(15745615);
	            g.fillRect(posX-2,-500,2 * 2,posY+520);
			}
			if(fadeCounter >= 17 && fadeCounter < 20) {
			    g.setColor(16771821);
            	g.fillRect(posX-4,-500,2 * 4,posY+520);
            	g.setColor(15745615);
            	g.fillRect(posX-2,-500,2 * 2,posY+520);
			}
			if(fadeCounter >= 20 && fadeCounter < 23) {
			    g.setColor(16771821);
			    g.fillRect(posX-2,-500,2 * 2,posY+520);
			}
		    }
		    
		    // beam grows from the start to the lowest point, then from there to the end of the path
		    if(bulletType == 49 && drawReady) {
		    	// Projectile variant 1 uses a fixed colour; other variants use the colour sampled
		    	// in init.
		    	int color = 0;
		    	if(GameScreen.projectiles.variant != 1) {
		    	    color = this.color;
		    	} else {
		    	    color = 718162;
		    	}
		    	// First phase: the tip from the launch point grows by stepX/stepY each frame and
		    	// the camera follows it. Once the tip's y passes above targetY, it is clamped
		    	// exactly onto the target.
		    	if(!done) {
			    offsetX += stepX;
		            offsetY += stepY;

		            GameScreen.viewport.centerOn(pathX[0] + offsetX, pathY[0] + offsetY);
		            
		            if(pathY[0] + offsetY < targetY) {
		                offsetY = targetY - pathY[0];
		                offsetX = targetX - pathX[0];
		                done = true;
		            }
		    	} else {
		    	    // Second phase: shiftY is subtracted, so the step that raised the first tip
		    	    // lowers this one. When the tip reaches the last path y, the bullet jumps to
		    	    // the last point and finishes.
		    	    shiftX += stepX;
		            shiftY += stepY;
		            
		            GameScreen.viewport.centerOn(targetX + shiftX, targetY - shiftY);
		            
		            if(targetY - shiftY >= pathY[pathY.length-1]) {
		                posX = pathX[pathX.length-1];
		                posY = pathY[pathY.length-1];
		            
		                finishHit();
		            }
		    	}
		    	
		    	// Game mode 2 draws single lines; other modes draw size parallel lines with a
		    	// white core.
		    	if(GameScreen.gameMode == 2) {
		    	    g.setColor(color);
		    	    g.drawLine(pathX[0], pathY[0], pathX[0] + offsetX, pathY[0] + offsetY);
			    g.setColor(color);
			    g.drawLine(targetX, targetY, targetX + shiftX, targetY - shiftY);
			} else {
			for(int i = 0; i < size; i++) {
				if(i < size / 2 + size / 4 && i > size / 2 - size / 4) {
					g.setColor(0xffffff);
				} else {
				    g.setColor(color);
				}
				g.drawLine(pathX[0] - size / 2 + i, pathY[0], pathX[0] - size / 2 + i + offsetX, pathY[0] + offsetY);
			}
				
			for(int i = 0; i < size; i++) {
				if(i < size / 2 + size / 4 && i > size / 2 - size / 4) {
					g.setColor(0xffffff);
				} else {
				    g.setColor(color);
				}
			g.drawLine(targetX - size / 2 + i, targetY, targetX - size / 2 + i + shiftX, targetY - shiftY);
			}
			}
		    }
		}
	}
	
	/**
	 * variant must be set before init, because init and the image cutting read it.
	 */
	public Bullet(byte bulletType, short[] pathX, short[] pathY, byte owner, int variant) {
		this.variant = variant;
		init(bulletType, pathX, pathY, owner);
	}
	
	/**
	 * The waypoints are built after init and are used only by type 48; variant stays 0.
	 */
	public Bullet(byte bulletType, short[] pathX, short[] pathY, byte owner, short[] pointsX, short[] pointsY) {
		init(bulletType, pathX, pathY, owner);
		buildPath(pointsX, pointsY);
	}
}
