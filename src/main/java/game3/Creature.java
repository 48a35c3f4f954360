package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Creature extends CombatUnit {

	/**
	 * Static, so every Creature shares it. Type 17 writes it and types 17 to 21 draw with it.
	 */
	private static int bobOffset;
	public static int targetX6;
	public static int dropOffset;
	private static Image bongImage;
	private static Image box2Image;
	private int frameIndex;
	private int spriteTick;
	private int hitCounter;
	private int flashFrame;
	private int flashTick;
	private int pulseTick;
	private boolean stopped = false;
	private  int boxY = 0;
	private  boolean boxOpened = false;
	private  int fallSpeed;
	private  int boxFrame;
	private  int box2Tick;
	private  int bongY = BattleManager.screenHeight + 30;
	private  boolean bongOpened = false;
	private  boolean bongMovingDown = true;
	private  boolean bongMovingUp = false;
	public static Image boxImage;
	private  int eyeFrame;
	private  int sway;
	private  int swayY;
	private  int wobbleWidth = 8;
	private  int wobbleTick;
	private  int wobbleTick2;
	private  boolean wobbleReverse;
	private  int blinkFrame;
	private  int blinkTick;
	private int offsetX3;
	private int offsetY3;
	private int faceOffset;
	private int jumpCounter = 18;
	private int[] slotX = new int[6];
	private int[] slotY = new int[6];
	private  boolean effectSpawned;
	
	static {
		// If any load fails, the exception is swallowed, and that image and the ones after it stay
		// null.
		try {
			boxImage = Image.createImage("/item/box.png");
			bongImage = Image.createImage("/item/bongbong.png");
			box2Image = Image.createImage("/item/box2.png");
		} catch (Exception e) {
		}
	}
	
	public Creature(int targetIndex, byte targetType, long damage, long health, boolean isAI, int maxHp, byte gunKind, long shieldId) {
		super(targetIndex, targetType, damage, health, isAI, maxHp, gunKind, null, shieldId);

		if (gunType == 11) {
			new Effect(posX, targetY, (byte) 1);
		}
		if (gunType == 13 || gunType == 14) {
			atLeftSide = true;
		}
		if (gunType == 16 || gunType == 17 || gunType == 19 || gunType == 18 || gunType == 21 || gunType == 20 || gunType == 22 || gunType == 24 || gunType == 25 || gunType == 26) {
			surviving = true;
		}
		if (gunType == 22) {
			int index = 0;
			while (index < 6) {
				if (index == 0) {
					// Slot 0 lies between x 20 and a third of the width. Each later slot sits at
					// least 25 px right of the previous one.
					slotX[index] = GameUtil.randomRange(20, GameCanvas.wdith / 3);
					slotY[index] = GameUtil.randomRange(targetY - 44, this.targetY);
				} else {
					slotX[index] = slotX[index - 1] + 25 + GameUtil.randomRange(0, BattleManager.screenWidth / 3 - 20);
					slotY[index] = GameUtil.randomRange(targetY - 44, this.targetY);
				}
				index++;
			}
		}
		if (gunType == 23) {
			// boxY is still 0 here, so the effect appears at y 0 above posX, where the box starts
			// its fall.
			new Effect(posX, boxY, (byte) 1);
		}

		if (gunType == 25 || gunType == 26) {
			new Effect(posX, targetY, (byte) 1);
		}
	}

	/**
	 * While walking, state alternates 1 and 2 in the two halves of a 10-tick cycle. It shares
	 * pulseTick with the idle animation.
	 */
	private void clampAim() {
		pulseTick++;
		if (pulseTick == 10) {
			pulseTick = 0;
		}
		if (pulseTick < 5) {
			state = 1;
		}
		else {
			state = 2;
		}
	}
	
	private void drawHpBar(Graphics canvasGraphics, int offsetY) {
		if (targetState != 5 && targetHp > 0) {
			canvasGraphics.setColor(16777215);
			canvasGraphics.fillRect(posX - 15 + sway, targetY + 5 - offsetY + swayY, 25, 4);
			// The bar is 25 px wide. Green above 16, orange from 9 to 16, red at 8 or less. The
			// cap below is written back to hpDisplay.
			if (hpDisplay > 16) {
				canvasGraphics.setColor(65280);
			} else if (hpDisplay > 8) {
				canvasGraphics.setColor(16744512);
			} else {
				canvasGraphics.setColor(16711680);
			}
			if (hpDisplay > 25) {
				hpDisplay = 25;
			}
			canvasGraphics.fillRect(posX - 15 + sway, targetY + 5 - offsetY + swayY, hpDisplay, 4);
			canvasGraphics.setColor(0);
			canvasGraphics.drawRect(posX - 15 + sway, targetY + 5 - offsetY + swayY, 25, 4);
			Fonts.main.drawText(canvasGraphics, "HP: " + targetHp + "/" + targetDamage6, posX, targetY + 5 - offsetY - 23, 2);
		}
	}
	
	private void drawBody(Graphics canvasGraphics, int isAlt) {
		// Frame rows are 32 px tall: frameIndex << 5 equals frameIndex * 32, so frame 3 starts at
		// y 96. Anchor 33 is HCENTER|BOTTOM.
		canvasGraphics.drawRegion(isAlt != 0 ? maImage : ma2Image, 0, frameIndex << 5, 35, 32, yDir, posX, targetY, 33);
	}

	@Override
	public final void update() {
		super.update();
		switch (gunType) {
		case 11:
		case 12: {
			if (targetState == 5) {
				state = 3;
				return;
			}
			if (moving && !atLeftSide) {
				if (destX < posX && !pushing) {
					walk(false);
					clampAim();
					return;
				}
				if (destX > posX && !pushing) {
					walk(true);
					clampAim();
					return;
				}
				// Vertical snapping happens only once x has reached destX, in target state 0, and
				// while not pushing.
				if (destX == posX && destY != targetY && targetState == 0 && !pushing) {
					targetY = destY;
				}
			}
			// Only type 12 latches stopped while firing. It clears as soon as firing ends, and
			// state 4 holds until then.
			if (firing) {
				if (gunType == 12) {
					stopped = true;
				}
			} else {
				stopped = false;
			}
			if (stopped) {
				state = 4;
				return;
			}
			pulseTick++;
			if (pulseTick == 10) {
				pulseTick = 0;
			}
			if (pulseTick < 5) {
				state = 0;
			} else {
				state = 1;
			}
			break;
		}
		case 13: {
			if (targetState == 5) {
				aimAngle = 2;
				hold = 1;
				state = 0;
				return;
			}
			// Recoil eases back to rest: recoilX climbs by 2 and is clamped at 0, so -7 becomes
			// -5, -3, -1, 0. recoilY drops by 1 and is clamped at 0.
			if (recoilX < 0) {
				recoilX += 2;
			}
			if (recoilX > 0) {
				recoilX = 0;
			}
			if (recoilY > 0) {
				recoilY--;
			}
			if (recoilY < 0) {
				recoilY = 0;
			}

			if (targetState != 4) {
				blinkTick++;
				if (blinkTick == 10) {
					blinkTick = 0;
				}
				// blinkFrame is 1 for ticks 5 to 9, lowering body and arm by 1 px. It is held at 0
				// in target state 4.
				if (blinkTick == 5) {
					blinkFrame = 1;
				}
				if (blinkTick == 0) {
					blinkFrame = 0;
				}
			}
			if (targetState == 4) {
				blinkTick = 0;
				blinkFrame = 0;
			}
			if (aimAngle != 0) {
				if (posX < moveRange) {
					yDir = 2;
				} else {
					yDir = 0;
				}
			}
			break;
		}
		case 14: {
			if (paused) {
				// A full jump lifts targetY by 18+17+...+1 = 171 px over 18 ticks. Then
				// jumpCounter is restored to 18 and pushing is set.
				targetY -= jumpCounter;
				jumpCounter--;
				if (jumpCounter == 0) {
					paused = false;
					jumpCounter = 18;
					if (!pushing) {
						pushing = true;
					}
					return;
				}
			}
			break;
		}
		case 15: {
			if (targetState != 4) {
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
			// jumpCounter is not reset when it reaches 0 here, so it goes negative and targetY
			// starts growing again: the unit rises 18+17+...+1 = 171 px, then falls faster each
			// tick until isBlocked stops it.
			if (paused) {
				targetY -= jumpCounter;
				jumpCounter--;
				if (jumpCounter == 0) {
					if (!pushing) {
						pushing = true;
					}
				}
			}
			if (paused && BattleManager.isBlocked(posX, targetY)) {
				bullets = true;
				jumpCounter = 18;
				paused = false;
			}
			if (bullets) {
				bullets = false;
				for (int index = 0; index < 4; index++) {
					// Eight debris effects are spread 20 px apart on each side, with speed scaled
					// by chargeTicks/3. With chargeTicks 9 the bounds become 7 and -11..-8.
					GameScreen.environment.addEffectLimited(posX - index * 20, targetY, GameUtil.randomInt(4 + chargeTicks / 3), GameUtil.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3), (byte) 3);
					GameScreen.environment.addEffectLimited(posX + index * 20, targetY, GameUtil.randomInt(4 + chargeTicks / 3), GameUtil.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3), (byte) 3);
				}
				Camera.shakeType = 3;
			}
			break;
		}
		case 16: {
			if (startX) {
				flyToward(10);
				return;
			}
			if (targetState == 4 || targetState == 5) {
				sway = 0;
				swayY = 0;
				return;
			}
			// This runs only on even ticks. sway climbs 10 then falls 10 over a 40-frame cycle.
			// swayY falls 5 then climbs 5 over 20 frames, so both return to their start.
			if (GameCanvas.gameTick % 2 == 0) {
				wobbleTick++;
				if (wobbleTick == 20) {
					wobbleTick = 0;
				}
				if (wobbleTick < 10) {
					sway++;
				} else {
					sway--;
				}

				wobbleTick2++;
				if (wobbleTick2 == 10) {
					wobbleTick2 = 0;
				}
				if (wobbleTick2 < 5) {
					swayY--;
				} else {
					swayY++;
				}
			}
			break;
		}
		case 17: {
			if (targetState == 5) {
				targetY += 1;
				pushing = false;
				if (GameCanvas.gameTick % 5 == 0) {
					new Effect(GameUtil.randomRange(posX - 50, posX + 50), GameUtil.randomRange(targetY - 40, targetY), (byte) 0);
				}
			}
			if (startX) {
				flyToward(10);
				bobOffset = 0;
				if (attackerMapId == 43) {
					// Only on map 43 does the camera target slide down 2 px per tick during
					// flight. dropOffset is static and resets once flight ends.
					dropOffset += 2;
					GameScreen.camera.focusOn(posX, targetY + dropOffset);
				}
			} else {
				dropOffset = 0;
				// While idle, the shared bob follows PlayerRoster.revision. In flight it is held
				// at 0.
				bobOffset = PlayerRoster.revision;
			}

			// Parts of types 18 to 20 are pinned at fixed offsets to this unit only while they are
			// not in state 5. Type 21 stays pinned even in state 5.
			for (int index = 0; index < PlayerRoster.entities.length; index++) {
				CombatUnit player = PlayerRoster.entities[index];
				if (player == null) {
					continue;
				}
				if(player.targetState != 5) {
					if (player.gunType == 18) {
						player.posX = posX + 51;
						player.targetY = targetY + 10;
					}
					if (player.gunType == 19) {
						player.posX = posX - 10;
						player.targetY = targetY + 30;
					}
					if (player.gunType == 20) {
						player.posX = posX - 60;
						player.targetY = targetY - 13;
					}
				}
				if (player.gunType == 21) {
					player.posX = posX + 53;
					player.targetY = targetY - 24;
				}
			}
			break;
		}
		case 22: {
			radius = 5;
			if (startX) {
				pulseTick++;
				if (pulseTick == 4) {
					pulseTick = 0;
				}
				// This is a 4-tick cycle giving body frames 0, 0, 1, 1. It reuses pulseTick.
				if (pulseTick >= 2) {
					bodyFrame = 1;
				} else {
					bodyFrame = 0;
				}
			} else{
				if(targetState == 5) {
					bodyFrame = 3;
				}
				else {
					if(targetState == 8) {
						bodyFrame = 2;
					}
					else {
						bodyFrame = 0;
					}
				}
			}
			if (startX) {
				flyToward(8);
			}
			if (dropping) {
				updateDrop();
			}
			break;
		}
		case 24 : {
			// While map type 7 has a pending reset, the box is snapped to its landing spot and one
			// thread waiting on PacketReceiver.lock is woken. This repeats on every update for as
			// long as pendingReset stays set.
			if(TerrainMapScreen.mapType==7&&PacketReceiver.pendingReset) {
				bongY = targetY;
				bongOpened = true;
				synchronized (PacketReceiver.lock) {
					PacketReceiver.lock.notify();
				}
			}
			if(!bongOpened) {
				// The bong starts at screenHeight + 30 and climbs 9 px per tick until it passes
				// targetY.
				bongY-=9;
				GameScreen.camera.focusOn(posX, bongY);
				if(bongY<targetY) {
					bongOpened = true;
					bongY = targetY;
					// On landing, 2 seconds are added to the countdown, the turn timer is zeroed,
					// and the round-over delay is flagged.
					GameScreen.countdown.seconds+=2;
					GameCanvas.turnDurationSeconds = 0;
					GameCanvas.roundOverDelay = true;
				}
			}
			else {
				// bongMovingDown decreases bongY. Because the direction flips only after passing a
				// bound, bongY swings over targetY-4..targetY+4.
				if(bongMovingDown) {
					bongY--;
				}
				if(bongMovingUp) {
					bongY++;
				}
				if(bongY<targetY-3) {
					bongMovingUp = true;
					bongMovingDown = false;
				}
				if(bongY>targetY+3) {
					bongMovingUp = false;
					bongMovingDown = true;
				}
			}
			if(targetState == 5) {
				// effectSpawned limits the death effect to a single spawn per unit.
				if(!effectSpawned) {
					effectSpawned = true;
					new Effect(posX, targetY, (byte) 1);
				}
			}
			break;
		}
		case 23 : {
			// Same snap-and-notify as the bong case, applied to the falling box.
			if(TerrainMapScreen.mapType==7&&PacketReceiver.pendingReset) {
				boxY = targetY;
				boxOpened = true;
				synchronized (PacketReceiver.lock) {
					PacketReceiver.lock.notify();
				}
			}
			if(!boxOpened) {
				// The fall speeds up by 1 each tick, so boxY grows by triangular numbers: 1, 3, 6,
				// 10 after four ticks.
				fallSpeed++;
				boxY+=fallSpeed;
				GameScreen.camera.focusOn(posX, boxY);
				if(boxY>targetY) {
					boxOpened = true;
					boxY = targetY;
					GameScreen.countdown.seconds+=2;
					GameCanvas.turnDurationSeconds = 0;
					GameCanvas.roundOverDelay = true;
				}
			}
			if(targetState == 5) {
				if(!effectSpawned) {
					effectSpawned = true;
					new Effect(posX, targetY, (byte) 1);
				}
			}
			break;
		}
		case 25 : case 26: {
			if(!mouseDown) {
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
					// The entry at targetIndex6 must be non-null, or this throws. The hit
					// direction is opposite to yDir: yDir 2 gives 0, anything else gives 2.
					PlayerRoster.entities[targetIndex6].startHit(yDir==2?0:2);
					GameScreen.environment.addEffect(PlayerRoster.entities[targetIndex6].posX, PlayerRoster.entities[targetIndex6].targetY, (byte) 22);
				}
				// The hit sequence lasts 18 ticks: frame 2 at tick 5, the strike at tick 10, and
				// release plus the lock notify at tick 18. hitCounter is cleared only while
				// mouseDown is false.
				if (hitCounter == 18) {
					mouseDown = false;
					synchronized (PacketReceiver.lock) {
						PacketReceiver.lock.notify();
					}
				}
			}
			if(startX) {
				flyToward(10);
				return;
			}
			break;
		}
		}
	}

	@Override
	public final void draw(Graphics canvasGraphics) {
		if(!visible) {
			return;
		}
		if (gunType == 13) {
			int transform;
			if (yDir == 2) {
				if (state == 1) {
					offsetX3 = 15;
					offsetY3 = 0;
				}
				if (state == 2) {
					offsetX3 = 15;
					offsetY3 = -5;
				}
				if (state == 3) {
					offsetX3 = 7;
					offsetY3 = -12;
				}
				faceOffset = 4;
				transform = 0;
			} else {
				if (state == 1) {
					offsetX3 = -15;
					offsetY3 = 0;
				}
				if (state == 2) {
					offsetX3 = -15;
					offsetY3 = -5;
				}
				if (state == 3) {
					offsetX3 = -7;
					offsetY3 = -12;
				}
				faceOffset = -4;
				transform = 2;
			}
			if (yDir == 0) {
				recoilX = -recoilX;
			}

			// arm position uses the state before it is forced to 1 below
			int bodyX = posX - faceOffset + ((state == 1 || state == 2) ? recoilX : 0);
			int bodyY = targetY - 10 + blinkFrame + ((state == 2 || state == 3) ? recoilY : 0);
			int armX = posX + offsetX3 + ((state == 1 || state == 2) ? recoilX : 0);
			int armY = targetY - 15 + blinkFrame + offsetY3 + ((state == 2 || state == 3) ? recoilY : 0);
			canvasGraphics.drawRegion(bugBodyImage, 0, 30 * hold, 42, 30, transform, bodyX, bodyY, 33);
			canvasGraphics.drawRegion(bugLegImage, 0, 25 * aimAngle, 44, 25, transform, posX, targetY, 33);
			// This write persists in the field, so state 0 or 6 stays 1 after drawing.
			if (state == 0 || state == 6) {
				state = 1;
			}
			StatusSprite.drawStatus(state, armX, armY, yDir, 33, canvasGraphics);
			drawHpBar(canvasGraphics, 50);
			drawText(canvasGraphics);
		} else if (gunType == 15) {
			if (targetState == 5) {
				canvasGraphics.drawImage(injuredBodyImage, posX, targetY, 33);
			} else {
				// Only states 0 to 3 have artwork here. Higher values are written back as 1.
				if (state > 3) {
					state = 1;
				}

				canvasGraphics.drawImage(legImage, posX, targetY, 33);
				byte type = (byte) (state == 3 ? 33 : 3);
				if (state == 2 || state == 3) {
					offsetX3 = -15;
				} else {
					offsetX3 = -20;
				}

				StatusSprite.drawStatus(state, posX + offsetX3, targetY - 22 + blinkFrame, 0, type, canvasGraphics);

				canvasGraphics.drawImage(bodyImage, posX - 1, targetY - 10 + blinkFrame, 33);

				StatusSprite.drawStatus(state, posX, targetY - 20 + blinkFrame, 0, type, canvasGraphics);

				if (paused) {
					flashTick++;
					if (flashTick == 10) {
						flashTick = 0;
					}
					// flashTick 0..5 gives frame 0 for six ticks, and 6..9 gives frame 1 for four,
					// so the split is uneven.
					if (flashTick <= 5) {
						flashFrame = 0;
					}
					else {
						flashFrame = 1;
					}
					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX - 10, targetY, 17);
					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX + 10, targetY, 17);

					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX - 15, targetY, 17);

					canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX + 15, targetY, 17);

				}
			}
			drawHpBar(canvasGraphics, 60);
			drawText(canvasGraphics);
		} else if (gunType == 16) {

			if (targetState == 8) {
				canvasGraphics.drawRegion(ufoImage, 0, 46, 51, 46, 0, posX + sway, targetY + swayY, 33);
			} else if (targetState == 5) {
				canvasGraphics.drawRegion(ufoImage, 0, 92, 51, 46, 0, posX + sway, targetY + swayY, 33);
			} else {
				canvasGraphics.drawRegion(ufoImage, 0, 0, 51, 46, 0, posX + sway, targetY + swayY, 33);
			}
			if (targetState != 5) {
				if (GameCanvas.gameTick % 3 == 0) {
					canvasGraphics.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, posX + sway, targetY + swayY - 5, 17);
				} else {
					canvasGraphics.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, posX + sway, targetY + swayY - 5, 17);
				}
				if (finished) {
					canvasGraphics.setColor(149905);
					for (int index = 0; index < this.wobbleWidth; index++) {
						// The bright core spans the middle columns. With width 8: 8/2=4 and 8/3=2,
						// so indices 3 to 5 are white and the rest blue.
						if (index < this.wobbleWidth / 2 + this.wobbleWidth / 3 && index > this.wobbleWidth / 2 - this.wobbleWidth / 3) {
							canvasGraphics.setColor(16777215);
						} 
						else {
							canvasGraphics.setColor(5880763);
						}
						canvasGraphics.drawLine(posX - this.wobbleWidth / 2 + index + sway, targetY + swayY, posX - this.wobbleWidth / 2 + index + sway, groundY);
					}
					// The bounds are tested before the step, so the width bounces 8 down to 0 and
					// back. It changes by 1 every other tick, and width 0 draws no columns.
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
		} else if (gunType == 17) {
			canvasGraphics.drawImage(khicauImage, posX, targetY + bobOffset, 33);

			canvasGraphics.drawRegion(fan1Image, 0, 23 * eyeFrame, 4, 23, 0, posX - 8, targetY - 18 + bobOffset, 33);
			// The eye frame toggles on every draw call, so it alternates each frame.
			if (eyeFrame == 0) {
				eyeFrame = 1;
			} else if (eyeFrame == 1) {
				eyeFrame = 0;
			}

			if (GameCanvas.gameTick % 2 == 0) {
				canvasGraphics.drawImage(fan2Image, this.posX + 10, this.targetY - 35 + bobOffset, 33);
				canvasGraphics.drawImage(fan2Image, this.posX + 34, this.targetY - 35 + bobOffset, 33);
			}
			canvasGraphics.drawImage(frontFanImage, posX - 5, targetY - 43 + bobOffset, 33);

			canvasGraphics.drawRegion(fan1Image, 0, 23 * eyeFrame, 4, 23, 0, posX, targetY - 46 + bobOffset, 33);
			int[] destX = new int[] {posX, posX - 30, posX + 20};
			int[] destY = new int[] {targetY - 20, this.targetY - 35, this.targetY - 25};
			if (targetState == 5) {
				for (int index = 0; index < 3; index++) {
					canvasGraphics.drawRegion(injuredImage, 0, 12 * index, 14, 12, 0, destX[index], destY[index] + bobOffset, 0);
				}
			}
		} else if (gunType == 18) {
			// The gun faces the shared targetX6. Within 50 px either way it uses state 1,
			// otherwise state 0 turned toward it.
			if (targetX6 <= posX + 50 && targetX6 >= posX - 50) {
				state = 1;
			} else if (targetX6 > posX + 50) {
				state = 0;
				yDir = 0;
			} else if (targetX6 < posX - 50) {
				state = 0;
				yDir = 2;
			}
			if (state > 1) {
				state = 0;
			}
			canvasGraphics.drawImage(gunImage, posX, targetY - 7 + (targetState != 5 ? bobOffset : 0), 33);

			StatusSprite.drawStatus(state, posX + 2, targetY + ((targetState != 5 ? bobOffset : 0)) - 7, yDir, 3, canvasGraphics);
			drawHpBar(canvasGraphics, -7);
			drawText(canvasGraphics);
		} else if (gunType == 21) {
			if (targetState == 5) {
				StatusSprite.drawStatus(2, posX + 2, targetY + bobOffset - 1, 0, 33, canvasGraphics);
			} else if (GameCanvas.gameTick % 2 == 0) {
				StatusSprite.drawStatus(0, posX + 2, targetY + bobOffset - 1, 0, 33, canvasGraphics);
			} else {
				StatusSprite.drawStatus(1, posX + 2, targetY + bobOffset - 1, 0, 33, canvasGraphics);
			}
			drawHpBar(canvasGraphics, 15);
			drawText(canvasGraphics);
		} else if (gunType == 19) {
			canvasGraphics.drawImage(gunBigImage, posX, targetY + (targetState != 5 ? bobOffset : 0), 33);
			drawHpBar(canvasGraphics, -7);
			drawText(canvasGraphics);
		} else if (gunType == 20) {
			canvasGraphics.drawImage(backFanImage, posX, targetY + (targetState != 5 ? bobOffset : 0), 33);
			drawHpBar(canvasGraphics, 30);
			drawText(canvasGraphics);
		} else if (gunType == 22) {
			canvasGraphics.setColor(8026746);
			// Three guide lines are drawn at d12Y-44, d12Y-22 and d12Y.
			for (int index = 0; index < 3; index++) {
				canvasGraphics.drawLine(0, d12Y + index * 22 - 44, BattleManager.screenWidth, d12Y + index * 22 - 44);
			}
			
			for(int index = 0; index < 3; index++) {
				canvasGraphics.drawImage(spareImage, slotX[index], slotY[index], 3);
			}
			
			// Wall sides pick Sprite transforms: 0/1 upright or rotated 180, 2/3 rotated 90 or 270
			// and anchored RIGHT|BOTTOM (40).
			if (wallSide == 0) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 1, posX + 1, targetY, 33);
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 0, posX, targetY - 22, 33);
			}
			if (wallSide == 1) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 3, posX, targetY, 33);
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 2, posX, targetY - 22, 33);
			}
			if (wallSide == 2) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 4, posX, targetY, 40);

				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 5, posX + 22, targetY, 40);
			}

			if (wallSide == 3) {
				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 6, posX, targetY, 40);

				canvasGraphics.drawRegion(spiderImage, 0, 22 * bodyFrame, 41, 22, 7, posX + 22, targetY, 40);
			}
			if (dropping) {
				canvasGraphics.setColor(5395026);
				canvasGraphics.fillRect(d1X, d12Y - 41, 1, targetY - d12Y);
			}
			drawHpBar(canvasGraphics, 48);
			drawText(canvasGraphics);
		} else {
			if (gunType == 14 && (horizontalSlide || paused)) {
				flashTick++;
				if (flashTick == 10) {
					flashTick = 0;
				}
				if (flashTick <= 5) {
					flashFrame = 0;
				} else {
					flashFrame = 1;
				}

				canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX - 5, targetY + 2, 17);
				canvasGraphics.drawRegion(fireImage, 0, 10 * flashFrame, 5, 10, 0, posX + 5, targetY + 2, 17);
			}
			if(gunType==25) {
				drawBody(canvasGraphics, 0);
				drawHpBar(canvasGraphics, 40);
				drawText(canvasGraphics);
			}
			else if(gunType==26) {
				drawBody(canvasGraphics, 1);
				drawHpBar(canvasGraphics, 40);
				drawText(canvasGraphics);
			}
			else if(gunType==23) {
				if(targetState!=5&&targetHp>0) {
					canvasGraphics.drawImage(boxImage, posX, boxY, 33);
				}
			}
			else if(gunType==24) {
				if(targetState!=5) {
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
				super.draw(canvasGraphics);
			}
		}
	}
}
