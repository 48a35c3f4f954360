/*
 * Drives the per-tick behaviour and drawing of combat units whose look and motion depend on
 * gunKind, on top of the shared CombatUnit logic. update() first runs the inherited update, then
 * advances the counters, offsets and positions for its kind; draw() reads those values to choose
 * sprite rows, offsets and anchors, and for some kinds also advances its own counters. Static
 * fields are shared by every instance: kind 17 sets bobOffset each tick and moves the kind 18 to
 * 21 units in PlayerRoster to fixed offsets from itself, and kind 18 aims at aimTargetX. Kinds 23
 * and 24 notify PacketReceiver.lock on map type 7 when pendingReset is set, and kinds 25 and 26
 * notify it when a hit sequence ends, so a thread waiting on that lock can continue.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Creature extends CombatUnit {

	/**
	 * Shared vertical offset for kinds 17 to 21. Kind 17 sets it to PlayerRoster.revision while
	 * not launching and to 0 while launching.
	 */
	private static int bobOffset;
	/**
	 * Shared x position that kind 18 turns its gun toward in draw.
	 */
	public static int aimTargetX;
	/**
	 * Grows by 2 each tick while a kind 17 unit with gunType 43 is launching, moving the camera
	 * focus below it. It is reset to 0 whenever kind 17 is not launching.
	 */
	public static int dropOffset;
	private static Image bongImage;
	private static Image box2Image;
	/**
	 * Row of the ma or ma2 sheet for kinds 25 and 26. Rows are 32 px tall: 0 and 1 are idle, 2 and
	 * 3 belong to the hit sequence.
	 */
	private int frameIndex;
	/** Body frame of the spider sprite, chosen in update. */
	private int bodyFrame;
	/**
	 * Ten-tick idle cycle counter for kinds 25 and 26.
	 */
	private int spriteTick;
	/**
	 * Ticks since hasPendingDamage was seen set; drives the hit frames and the strike.
	 */
	private int hitCounter;
	/**
	 * Flame row (0 or 1) for kinds 14 and 15. It is advanced inside draw, so its speed follows
	 * draw calls.
	 */
	private int flashFrame;
	private int flashTick;
	/**
	 * Shared by animateWalk, the kind 11/12 idle cycle and the kind 22 four-tick cycle.
	 */
	private int pulseTick;
	private boolean stopped = false;
	/**
	 * Y of the falling kind 23 box. It starts at 0 and is snapped to posY on landing.
	 */
	private  int boxY = 0;
	private  boolean boxOpened = false;
	/**
	 * Grows by 1 each tick, so boxY runs 1, 3, 6, 10, 15 as the box speeds up.
	 */
	private  int fallSpeed;
	private  int boxFrame;
	private  int box2Tick;
	/**
	 * The kind 24 bong starts 30 px below the map and climbs up to posY.
	 */
	private  int bongY = BattleManager.mapHeight + 30;
	private  boolean bongOpened = false;
	private  boolean bongMovingDown = true;
	private  boolean bongMovingUp = false;
	public static Image boxImage;
	/**
	 * Toggles between 0 and 1 on every kind 17 draw to pick the fan row.
	 */
	private  int eyeFrame;
	/**
	 * Hover offsets for kind 16, added to every drawn part and to the HP bar.
	 */
	private  int sway;
	private  int swayY;
	/**
	 * Number of beam lines for kind 16. It shrinks to 0 and grows back to 8.
	 */
	private  int wobbleWidth = 8;
	private  int swayTick;
	private  int swayYTick;
	private  boolean wobbleReverse;
	private  int blinkFrame;
	private  int blinkTick;
	private int armOffsetX;
	private int armOffsetY;
	private int faceOffset;
	/**
	 * Pixels lifted on the current jump tick for kinds 14 and 15; it drops by 1 each tick.
	 */
	private int jumpCounter = 18;
	/**
	 * Six random spots for kind 22; draw uses only the first three.
	 */
	private int[] slotX = new int[6];
	private int[] slotY = new int[6];
	/**
	 * Makes sure the death effect of kinds 23 and 24 is created once.
	 */
	private  boolean effectSpawned;
	
	static {
		// Loads run in order and the exception is swallowed, so a failure skips the loads after
		// it.
		try {
			boxImage = Image.createImage("/item/box.png");
			bongImage = Image.createImage("/item/bongbong.png");
			box2Image = Image.createImage("/item/box2.png");
		} catch (Exception e) {
		}
	}
	
	public Creature(int targetIndex, byte targetType, long damage, long health, boolean isAI, int maxHp, byte gunKind, long shieldId) {
		super(targetIndex, targetType, damage, health, isAI, maxHp, gunKind, null, shieldId);

		// Kind 11 announces its arrival with an effect of type 1 at its position.
		if (gunKind == 11) {
			new Effect(posX, posY, (byte) 1);
		}
		// Kinds 13 and 14 start out falling.
		if (gunKind == 13 || gunKind == 14) {
			falling = true;
		}
		if (gunKind == 16 || gunKind == 17 || gunKind == 19 || gunKind == 18 || gunKind == 21 || gunKind == 20 || gunKind == 22 || gunKind == 24 || gunKind == 25 || gunKind == 26) {
			isLocal = true;
		}
		if (gunKind == 22) {
			// The first slot sits between 20 and a third of the screen width. Each later slot
			// steps right by 25 plus randomRange(0, mapWidth/3 - 20); with mapWidth 300 that is 25
			// plus a value from randomRange(0, 80). Every y lies in the 44 px band above posY.
			int index = 0;
			while (index < 6) {
				if (index == 0) {
					slotX[index] = GameUtil.randomRange(20, GameCanvas.width / 3);
					slotY[index] = GameUtil.randomRange(posY - 44, this.posY);
				} else {
					slotX[index] = slotX[index - 1] + 25 + GameUtil.randomRange(0, BattleManager.mapWidth / 3 - 20);
					slotY[index] = GameUtil.randomRange(posY - 44, this.posY);
				}
				index++;
			}
		}
		if (gunKind == 23) {
			// boxY is still 0 here, so the effect appears at the top where the box starts falling.
			new Effect(posX, boxY, (byte) 1);
		}

		if (gunKind == 25 || gunKind == 26) {
			new Effect(posX, posY, (byte) 1);
		}
	}

	/**
	 * While walking, frame alternates 1 and 2 in the two halves of a 10-tick cycle. It shares
	 * pulseTick with the idle animation.
	 */
	private void animateWalk() {
		pulseTick++;
		if (pulseTick == 10) {
			pulseTick = 0;
		}
		if (pulseTick < 5) {
			frame = 1;
		}
		else {
			frame = 2;
		}
	}
	
	/**
	 * Draws a 25x4 bar with a white background and a black outline, filled to hpDisplay px. The
	 * fill is green above 16, orange above 8 and red otherwise. offsetY lifts the bar, and the HP
	 * text goes 23 px above it.
	 */
	private void drawHpBar(Graphics canvasGraphics, int offsetY) {
		if (state != 5 && health > 0) {
			canvasGraphics.setColor(16777215);
			canvasGraphics.fillRect(posX - 15 + sway, posY + 5 - offsetY + swayY, 25, 4);
			if (hpDisplay > 16) {
				canvasGraphics.setColor(65280);
			} else if (hpDisplay > 8) {
				canvasGraphics.setColor(16744512);
			} else {
				canvasGraphics.setColor(16711680);
			}
			// The clamp runs after the colour is chosen and writes back to the field. For example,
			// 30 gives green and a full 25 px fill.
			if (hpDisplay > 25) {
				hpDisplay = 25;
			}
			canvasGraphics.fillRect(posX - 15 + sway, posY + 5 - offsetY + swayY, hpDisplay, 4);
			canvasGraphics.setColor(0);
			canvasGraphics.drawRect(posX - 15 + sway, posY + 5 - offsetY + swayY, 25, 4);
			Fonts.main.drawText(canvasGraphics, "HP: " + health + "/" + maxHealth, posX, posY + 5 - offsetY - 23, 2);
		}
	}
	
	/**
	 * A nonzero isAlt picks maImage, 0 picks ma2Image. The 35x32 region is mirrored by facing and
	 * anchored at HCENTER|BOTTOM (33).
	 */
	private void drawBody(Graphics canvasGraphics, int isAlt) {
		canvasGraphics.drawRegion(isAlt != 0 ? maImage : ma2Image, 0, frameIndex << 5, 35, 32, facing, posX, posY, 33);
	}

	@Override
	public final void update() {
		// The inherited update runs first, so state, moving and the flags read below are current.
		// Kinds without a case here do nothing more.
		super.update();
		switch (gunKind) {
		case 11:
		case 12: {
			if (state == 5) {
				frame = 3;
				return;
			}
			// The AI takes one moveHorizontal step per tick toward nextX. The early returns keep
			// the walk frame from being overwritten by the idle cycle below.
			if (isAI && !falling) {
				if (nextX < posX && !moving) {
					moveHorizontal(false);
					animateWalk();
					return;
				}
				if (nextX > posX && !moving) {
					moveHorizontal(true);
					animateWalk();
					return;
				}
				// Vertical snapping happens only once x has reached nextX, in state 0, and
				// while not moving.
				if (nextX == posX && nextY != posY && state == 0 && !moving) {
					posY = nextY;
				}
			}
			// Only type 12 latches stopped while firing. It clears as soon as firing ends, and
			// frame 4 holds until then.
			if (updated) {
				if (gunKind == 12) {
					stopped = true;
				}
			} else {
				stopped = false;
			}
			if (stopped) {
				frame = 4;
				return;
			}
			// Idle shows frame 0 for five ticks, then frame 1 for five.
			pulseTick++;
			if (pulseTick == 10) {
				pulseTick = 0;
			}
			if (pulseTick < 5) {
				frame = 0;
			} else {
				frame = 1;
			}
			break;
		}
		case 13: {
			if (state == 5) {
				// total and counter select the leg row (25 px) and body row (30 px) that draw uses
				// for kind 13.
				total = 2;
				counter = 1;
				frame = 0;
				return;
			}
			// Recoil eases back to rest: markX climbs by 2 and is clamped at 0, so -7 becomes
			// -5, -3, -1, 0. markY drops by 1 and is clamped at 0.
			if (markX < 0) {
				markX += 2;
			}
			if (markX > 0) {
				markX = 0;
			}
			if (markY > 0) {
				markY--;
			}
			if (markY < 0) {
				markY = 0;
			}

			if (state != 4) {
				blinkTick++;
				if (blinkTick == 10) {
					blinkTick = 0;
				}
				// blinkFrame is 1 for ticks 5 to 9, lowering body and arm by 1 px. It is held at 0
				// in state 4.
				if (blinkTick == 5) {
					blinkFrame = 1;
				}
				if (blinkTick == 0) {
					blinkFrame = 0;
				}
			}
			if (state == 4) {
				blinkTick = 0;
				blinkFrame = 0;
			}
			// While total is nonzero, the unit faces slot: right (2) when slot lies to the right
			// of posX, otherwise 0.
			if (total != 0) {
				if (posX < slot) {
					facing = 2;
				} else {
					facing = 0;
				}
			}
			break;
		}
		case 14: {
			if (pendingShot) {
				// A full jump lifts posY by 18+17+...+1 = 171 px over 18 ticks. Then
				// jumpCounter is restored to 18 and moving is set.
				posY -= jumpCounter;
				jumpCounter--;
				if (jumpCounter == 0) {
					pendingShot = false;
					jumpCounter = 18;
					if (!moving) {
						moving = true;
					}
					return;
				}
			}
			break;
		}
		case 15: {
			if (state != 4) {
				blinkTick++;
				if (blinkTick == 10) {
					blinkTick = 0;
				}
				if (blinkTick == 5) {
					blinkFrame = 1;
				}
				if (blinkTick == 0) {
					blinkFrame = 0;
				}
			}
			// jumpCounter is not reset when it reaches 0 here, so it goes negative and posY
			// starts growing again: the unit rises 18+17+...+1 = 171 px, then falls faster each
			// tick until isSolid stops it.
			if (pendingShot) {
				posY -= jumpCounter;
				jumpCounter--;
				if (jumpCounter == 0) {
					if (!moving) {
						moving = true;
					}
				}
			}
			if (pendingShot && BattleManager.isSolid(posX, posY)) {
				willSpawnFinal = true;
				jumpCounter = 18;
				pendingShot = false;
			}
			// Spawns eight effects, one pair at each of 0, 20, 40 and 60 px either side; the two
			// at offset 0 coincide. With chargeTicks 9 they use randomInt(7) and randomRange(-11,
			// -8). The camera then shakes.
			if (willSpawnFinal) {
				willSpawnFinal = false;
				for (int index = 0; index < 4; index++) {
					GameScreen.environment.addEffectLimited(posX - index * 20, posY, GameUtil.randomInt(4 + chargeTicks / 3), GameUtil.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3), (byte) 3);
					GameScreen.environment.addEffectLimited(posX + index * 20, posY, GameUtil.randomInt(4 + chargeTicks / 3), GameUtil.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3), (byte) 3);
				}
				CameraController.shakeType = 3;
			}
			break;
		}
		case 16: {
			// While launching, only flyToward runs and the sway is left as it is.
			if (launching) {
				flyToward(10);
				return;
			}
			if (state == 4 || state == 5) {
				sway = 0;
				swayY = 0;
				return;
			}
			// Sway moves every second gameTick. sway climbs for 10 steps and falls for 10, and
			// swayY falls for 5 and rises for 5, so both return to their starting value after a
			// full cycle.
			if (GameCanvas.gameTick % 2 == 0) {
				swayTick++;
				if (swayTick == 20) {
					swayTick = 0;
				}
				if (swayTick < 10) {
					sway++;
				} else {
					sway--;
				}

				swayYTick++;
				if (swayYTick == 10) {
					swayYTick = 0;
				}
				if (swayYTick < 5) {
					swayY--;
				} else {
					swayY++;
				}
			}
			break;
		}
		case 17: {
			if (state == 5) {
				// A dead kind 17 sinks 1 px per tick, throwing an effect every fifth gameTick
				// somewhere within 50 px sideways and 40 px above.
				posY += 1;
				moving = false;
				if (GameCanvas.gameTick % 5 == 0) {
					new Effect(GameUtil.randomRange(posX - 50, posX + 50), GameUtil.randomRange(posY - 40, posY), (byte) 0);
				}
			}
			if (launching) {
				flyToward(10);
				bobOffset = 0;
				if (gunType == 43) {
					dropOffset += 2;
					GameScreen.camera.focusOn(posX, posY + dropOffset);
				}
			} else {
				dropOffset = 0;
				bobOffset = PlayerRoster.revision;
			}

			// Attached parts follow this unit each tick at fixed offsets: 18 at (+51, +10), 19 at
			// (-10, +30), 20 at (-60, -13). A dead part is left where it is, but kind 21 at (+53,
			// -24) is moved even when dead.
			for (int index = 0; index < PlayerRoster.entities.length; index++) {
				CombatUnit player = PlayerRoster.entities[index];
				if (player == null) {
					continue;
				}
				if(player.state != 5) {
					if (player.gunKind == 18) {
						player.posX = posX + 51;
						player.posY = posY + 10;
					}
					if (player.gunKind == 19) {
						player.posX = posX - 10;
						player.posY = posY + 30;
					}
					if (player.gunKind == 20) {
						player.posX = posX - 60;
						player.posY = posY - 13;
					}
				}
				if (player.gunKind == 21) {
					player.posX = posX + 53;
					player.posY = posY - 24;
				}
			}
			break;
		}
		case 22: {
			// Rewritten every tick, so changes elsewhere do not last for kind 22.
			moveSpeed = 5;
			if (launching) {
				// While launching, bodyFrame alternates every two ticks. Otherwise it shows 3 when
				// dead, 2 in state 8 and 0 in any other state.
				pulseTick++;
				if (pulseTick == 4) {
					pulseTick = 0;
				}
				if (pulseTick >= 2) {
					bodyFrame = 1;
				} else {
					bodyFrame = 0;
				}
			} else{
				if(state == 5) {
					bodyFrame = 3;
				}
				else {
					if(state == 8) {
						bodyFrame = 2;
					}
					else {
						bodyFrame = 0;
					}
				}
			}
			if (launching) {
				flyToward(8);
			}
			if (dropActive) {
				updateDrop();
			}
			break;
		}
		case 24 : {
			// On map type 7 with pendingReset, the climb is skipped: the bong is placed at posY
			// and the thread waiting on the lock is woken.
			if(TerrainMapScreen.mapType==7&&PacketReceiver.pendingReset) {
				bongY = posY;
				bongOpened = true;
				synchronized (PacketReceiver.lock) {
					PacketReceiver.lock.notify();
				}
			}
			if(!bongOpened) {
				// The bong starts at mapHeight + 30 and climbs 9 px per tick until it passes
				// posY.
				bongY-=9;
				GameScreen.camera.focusOn(posX, bongY);
				if(bongY<posY) {
					bongOpened = true;
					bongY = posY;
					// On landing, 2 seconds are added to the countdown, notifyCounter is zeroed,
					// and notifyPending is set.
					GameScreen.countdown.seconds+=2;
					GameCanvas.notifyCounter = 0;
					GameCanvas.notifyPending = true;
				}
			}
			else {
				// bongMovingDown decreases bongY. Because the direction flips only after passing a
				// bound, bongY swings over posY-4..posY+4.
				if(bongMovingDown) {
					bongY--;
				}
				if(bongMovingUp) {
					bongY++;
				}
				if(bongY<posY-3) {
					bongMovingUp = true;
					bongMovingDown = false;
				}
				if(bongY>posY+3) {
					bongMovingUp = false;
					bongMovingDown = true;
				}
			}
			if(state == 5) {
				if(!effectSpawned) {
					effectSpawned = true;
					new Effect(posX, posY, (byte) 1);
				}
			}
			break;
		}
		case 23 : {
			// Same shortcut as kind 24: on map type 7 with pendingReset the box lands at once and
			// the lock is notified.
			if(TerrainMapScreen.mapType==7&&PacketReceiver.pendingReset) {
				boxY = posY;
				boxOpened = true;
				synchronized (PacketReceiver.lock) {
					PacketReceiver.lock.notify();
				}
			}
			if(!boxOpened) {
				fallSpeed++;
				boxY+=fallSpeed;
				GameScreen.camera.focusOn(posX, boxY);
				if(boxY>posY) {
					boxOpened = true;
					boxY = posY;
					GameScreen.countdown.seconds+=2;
					GameCanvas.notifyCounter = 0;
					GameCanvas.notifyPending = true;
				}
			}
			if(state == 5) {
				if(!effectSpawned) {
					effectSpawned = true;
					new Effect(posX, posY, (byte) 1);
				}
			}
			break;
		}
		case 25 : case 26: {
			if(!hasPendingDamage) {
				spriteTick++;
				if(spriteTick==10) {
					spriteTick = 0;
				}
				if(spriteTick<5) {
					frameIndex = 0;
				}
				else {
					frameIndex = 1;
				}
				hitCounter = 0;
			}
			else {
				if(++hitCounter==5) {
					frameIndex = 2;
				}
				if(hitCounter==10) {
					frameIndex = 3;
					// The entry at pendingDamage must be non-null, or this throws. The hit
					// direction is opposite to facing: facing 2 gives 0, anything else gives 2.
					PlayerRoster.entities[pendingDamage].startHit(facing==2?0:2);
					GameScreen.environment.addEffect(PlayerRoster.entities[pendingDamage].posX, PlayerRoster.entities[pendingDamage].posY, (byte) 22);
				}
				// The hit sequence lasts 18 ticks: frame 2 at tick 5, the strike at tick 10, and
				// release plus the lock notify at tick 18. hitCounter is cleared only while
				// hasPendingDamage is false.
				if (hitCounter == 18) {
					hasPendingDamage = false;
					synchronized (PacketReceiver.lock) {
						PacketReceiver.lock.notify();
					}
				}
			}
			// While launching, kinds 25 and 26 still run the hit logic above and then fly.
			if(launching) {
				flyToward(10);
				return;
			}
			break;
		}
		}
	}

	@Override
	public final void draw(Graphics canvasGraphics) {
		// Invisible units draw nothing, not even the HP bar.
		if(!visible) {
			return;
		}
		if (gunKind == 13) {
			int transform;
			// The arm offsets are kept in fields, so frames other than 1 to 3 reuse the offsets
			// from an earlier draw.
			if (facing == 2) {
				if (frame == 1) {
					armOffsetX = 15;
					armOffsetY = 0;
				}
				if (frame == 2) {
					armOffsetX = 15;
					armOffsetY = -5;
				}
				if (frame == 3) {
					armOffsetX = 7;
					armOffsetY = -12;
				}
				faceOffset = 4;
				transform = 0;
			} else {
				if (frame == 1) {
					armOffsetX = -15;
					armOffsetY = 0;
				}
				if (frame == 2) {
					armOffsetX = -15;
					armOffsetY = -5;
				}
				if (frame == 3) {
					armOffsetX = -7;
					armOffsetY = -12;
				}
				faceOffset = -4;
				transform = 2;
			}
			// markX is at most 0 after update, so for facing 0 the recoil becomes positive. Either
			// way the body and arm shift away from the facing direction.
			int recoil = facing == 0 ? -markX : markX;

			// arm position uses the frame before it is forced to 1 below
			int bodyX = posX - faceOffset + ((frame == 1 || frame == 2) ? recoil : 0);
			int bodyY = posY - 10 + blinkFrame + ((frame == 2 || frame == 3) ? markY : 0);
			int armX = posX + armOffsetX + ((frame == 1 || frame == 2) ? recoil : 0);
			int armY = posY - 15 + blinkFrame + armOffsetY + ((frame == 2 || frame == 3) ? markY : 0);
			canvasGraphics.drawRegion(bugBodyImage, 0, 30 * counter, 42, 30, transform, bodyX, bodyY, 33);
			canvasGraphics.drawRegion(bugLegImage, 0, 25 * total, 44, 25, transform, posX, posY, 33);
			// This write persists in the field, so frame 0 or 6 stays 1 after drawing.
			if (frame == 0 || frame == 6) {
				frame = 1;
			}
			gunSprite.drawFrame(frame, armX, armY, facing, 33, canvasGraphics);
			drawHpBar(canvasGraphics, 50);
			drawText(canvasGraphics);
		} else if (gunKind == 15) {
			if (state == 5) {
				canvasGraphics.drawImage(injuredBodyImage, posX, posY, 33);
			} else {
				// Only frames 0 to 3 have artwork here. Higher values are written back as 1.
				if (frame > 3) {
					frame = 1;
				}

				canvasGraphics.drawImage(legImage, posX, posY, 33);
				// Frame 3 anchors the arm at HCENTER|BOTTOM; other frames use HCENTER|VCENTER (3).
				byte anchor = (byte) (frame == 3 ? 33 : 3);
				if (frame == 2 || frame == 3) {
					armOffsetX = -15;
				} else {
					armOffsetX = -20;
				}

				// The arm sprite is drawn before the body and again after it, 5 px right and 2 px
				// lower, so one copy appears behind the body and one in front.
				gunSprite.drawFrame(frame, posX + armOffsetX, posY - 22 + blinkFrame, 0, anchor, canvasGraphics);

				canvasGraphics.drawImage(bodyImage, posX - 1, posY - 10 + blinkFrame, 33);

				gunSprite.drawFrame(frame, posX, posY - 20 + blinkFrame, 0, anchor, canvasGraphics);

				if (pendingShot) {
					// Flame row 0 covers ticks 0 to 5 and row 1 covers ticks 6 to 9, because the
					// test is <= 5. Four flames are drawn at ±10 and ±15 px.
					flashTick++;
					if (flashTick == 10) {
						flashTick = 0;
					}
					if (flashTick <= 5) {
						flashFrame = 0;
					}
					else {
						flashFrame = 1;
					}
					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX - 10, posY, 17);
					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX + 10, posY, 17);

					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX - 15, posY, 17);

					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX + 15, posY, 17);

				}
			}
			drawHpBar(canvasGraphics, 60);
			drawText(canvasGraphics);
		} else if (gunKind == 16) {

			// UFO rows are 46 px tall: row 1 in state 8, row 2 when dead, row 0 otherwise.
			if (state == 8) {
				canvasGraphics.drawRegion(ufoImage, 0, 46, 51, 46, 0, posX + sway, posY + swayY, 33);
			} else if (state == 5) {
				canvasGraphics.drawRegion(ufoImage, 0, 92, 51, 46, 0, posX + sway, posY + swayY, 33);
			} else {
				canvasGraphics.drawRegion(ufoImage, 0, 0, 51, 46, 0, posX + sway, posY + swayY, 33);
			}
			if (state != 5) {
				if (GameCanvas.gameTick % 3 == 0) {
					canvasGraphics.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, posX + sway, posY + swayY - 5, 17);
				} else {
					canvasGraphics.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, posX + sway, posY + swayY - 5, 17);
				}
				// The beam is wobbleWidth vertical lines from the hull down to groundY. Lines
				// strictly between w/2 - w/3 and w/2 + w/3 are white; for w = 8 that is indices 3
				// to 5. The width then steps by 1 every second gameTick between 8 and 0.
				if (reachedTarget) {
					canvasGraphics.setColor(149905);
					for (int index = 0; index < this.wobbleWidth; index++) {
						if (index < this.wobbleWidth / 2 + this.wobbleWidth / 3 && index > this.wobbleWidth / 2 - this.wobbleWidth / 3) {
							canvasGraphics.setColor(16777215);
						} 
						else {
							canvasGraphics.setColor(5880763);
						}
						canvasGraphics.drawLine(posX - this.wobbleWidth / 2 + index + sway, posY + swayY, posX - this.wobbleWidth / 2 + index + sway, groundY);
					}
					if (this.wobbleWidth == 0) {
						this.wobbleReverse = true;
					}
					if (this.wobbleWidth == 8) {
						this.wobbleReverse = false;
					}
					if (GameCanvas.gameTick % 2 == 0) {
						if (!this.wobbleReverse) {
							this.wobbleWidth -= 1;
						} else {
							this.wobbleWidth += 1;
						}
					}
				}
			}
			drawHpBar(canvasGraphics, 55);
			drawText(canvasGraphics);
		} else if (gunKind == 17) {
			canvasGraphics.drawImage(khicauImage, posX, posY + bobOffset, 33);

			canvasGraphics.drawRegion(fan1Image, 0, 23 * eyeFrame, 4, 23, 0, posX - 8, posY - 18 + bobOffset, 33);
			if (eyeFrame == 0) {
				eyeFrame = 1;
			} else if (eyeFrame == 1) {
				eyeFrame = 0;
			}

			if (GameCanvas.gameTick % 2 == 0) {
				canvasGraphics.drawImage(fan2Image, this.posX + 10, this.posY - 35 + bobOffset, 33);
				canvasGraphics.drawImage(fan2Image, this.posX + 34, this.posY - 35 + bobOffset, 33);
			}
			canvasGraphics.drawImage(frontFanImage, posX - 5, posY - 43 + bobOffset, 33);

			canvasGraphics.drawRegion(fan1Image, 0, 23 * eyeFrame, 4, 23, 0, posX, posY - 46 + bobOffset, 33);
			// Three injury marks are placed around the body and drawn only when dead, with anchor
			// 0 (top-left).
			int[] injuredX = new int[] {posX, posX - 30, posX + 20};
			int[] injuredY = new int[] {posY - 20, this.posY - 35, this.posY - 25};
			if (state == 5) {
				for (int index = 0; index < 3; index++) {
					canvasGraphics.drawRegion(injuredImage, 0, 12 * index, 14, 12, 0, injuredX[index], injuredY[index] + bobOffset, 0);
				}
			}
		} else if (gunKind == 18) {
			// The gun faces the shared aimTargetX. Within 50 px either way it uses frame 1,
			// otherwise frame 0 turned toward it.
			if (aimTargetX <= posX + 50 && aimTargetX >= posX - 50) {
				frame = 1;
			} else if (aimTargetX > posX + 50) {
				frame = 0;
				facing = 0;
			} else if (aimTargetX < posX - 50) {
				frame = 0;
				facing = 2;
			}
			if (frame > 1) {
				frame = 0;
			}
			// bobOffset is ignored once the part is dead, so it stops bobbing with its carrier.
			canvasGraphics.drawImage(gunImage, posX, posY - 7 + (state != 5 ? bobOffset : 0), 33);

			gunSprite.drawFrame(frame, posX + 2, posY + ((state != 5 ? bobOffset : 0)) - 7, facing, 3, canvasGraphics);
			drawHpBar(canvasGraphics, -7);
			drawText(canvasGraphics);
		} else if (gunKind == 21) {
			if (state == 5) {
				// A dead unit shows frame 2; otherwise frames 0 and 1 alternate on gameTick
				// parity.
				gunSprite.drawFrame(2, posX + 2, posY + bobOffset - 1, 0, 33, canvasGraphics);
			} else if (GameCanvas.gameTick % 2 == 0) {
				gunSprite.drawFrame(0, posX + 2, posY + bobOffset - 1, 0, 33, canvasGraphics);
			} else {
				gunSprite.drawFrame(1, posX + 2, posY + bobOffset - 1, 0, 33, canvasGraphics);
			}
			drawHpBar(canvasGraphics, 15);
			drawText(canvasGraphics);
		} else if (gunKind == 19) {
			canvasGraphics.drawImage(gunBigImage, posX, posY + (state != 5 ? bobOffset : 0), 33);
			drawHpBar(canvasGraphics, -7);
			drawText(canvasGraphics);
		} else if (gunKind == 20) {
			canvasGraphics.drawImage(backFanImage, posX, posY + (state != 5 ? bobOffset : 0), 33);
			drawHpBar(canvasGraphics, 30);
			drawText(canvasGraphics);
		} else if (gunKind == 22) {
			canvasGraphics.setColor(8026746);
			// Three guide lines are drawn at spawnY-44, spawnY-22 and spawnY.
			for (int index = 0; index < 3; index++) {
				canvasGraphics.drawLine(0, spawnY + index * 22 - 44, BattleManager.mapWidth, spawnY + index * 22 - 44);
			}
			
			// Only three of the six slots are drawn.
			for(int index = 0; index < 3; index++) {
				canvasGraphics.drawImage(spareImage, slotX[index], slotY[index], 3);
			}
			
			// facingDir 0 and 1 stack two 22 px halves vertically using Sprite transforms. Values
			// 2 and 3 place them side by side 22 px apart, anchored BOTTOM|RIGHT (40).
			if (facingDir == 0) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 1, posX + 1, posY, 33);
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 0, posX, posY - 22, 33);
			}
			if (facingDir == 1) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 3, posX, posY, 33);
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 2, posX, posY - 22, 33);
			}
			if (facingDir == 2) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 4, posX, posY, 40);

				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 5, posX + 22, posY, 40);
			}

			if (facingDir == 3) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 6, posX, posY, 40);

				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 7, posX + 22, posY, 40);
			}
			if (dropActive) {
				canvasGraphics.setColor(5395026);
				// The thread is 1 px wide, starts 41 px above spawnY and is posY - spawnY px tall.
				canvasGraphics.fillRect(spawnX, spawnY - 41, 1, posY - spawnY);
			}
			drawHpBar(canvasGraphics, 48);
			drawText(canvasGraphics);
		} else {
			// Kind 14 shows two flames under it while needsLanding or pendingShot is set, then
			// falls through to the inherited draw.
			if (gunKind == 14 && (needsLanding || pendingShot)) {
				flashTick++;
				if (flashTick == 10) {
					flashTick = 0;
				}
				if (flashTick <= 5) {
					flashFrame = 0;
				} else {
					flashFrame = 1;
				}

				canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX - 5, posY + 2, 17);
				canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX + 5, posY + 2, 17);
			}
			if(gunKind==25) {
				drawBody(canvasGraphics, 0);
				drawHpBar(canvasGraphics, 40);
				drawText(canvasGraphics);
			}
			else if(gunKind==26) {
				drawBody(canvasGraphics, 1);
				drawHpBar(canvasGraphics, 40);
				drawText(canvasGraphics);
			}
			else if(gunKind==23) {
				// The box shows only while the unit is alive; once health reaches 0 nothing is
				// drawn.
				if(state!=5&&health>0) {
					canvasGraphics.drawImage(boxImage, posX, boxY, 33);
				}
			}
			else if(gunKind==24) {
				if(state!=5) {
					// The bong alternates between two 35 px rows every five draws. The box2 image
					// sits 8 px above bongY.
					box2Tick++;
					if(box2Tick==10) {
						box2Tick = 0;
					}
					if(box2Tick<5) {
						boxFrame = 0;
					}
					else {
						boxFrame = 1;
					}
					canvasGraphics.drawImage(box2Image, posX, bongY-8, 33);
					canvasGraphics.drawRegion(bongImage, 0, 35*boxFrame, 35, 35, 0, posX, bongY, 33);
				}
			}
			else {
				// Kinds with no case of their own, such as 11, 12 and 14, use the inherited
				// drawing.
				super.draw(canvasGraphics);
			}
		}
	}
}
