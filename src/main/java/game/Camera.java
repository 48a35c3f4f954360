/*
 * Keeps a shared camera offset that eases toward a target chosen by a mode, adds optional shake
 * and clamps the result to the map. The setters store a target (an actor's path, an entity slot or
 * a fixed point) together with a mode number. update() runs once per frame, and applyTransform
 * then shifts a Graphics by the result. Position, shake type and mode are static, so every Camera
 * instance moves the same view.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Camera {
	public static int camX;
	public static int camY;
	/**
	 * Position from before the latest update.
	 */
	public static int lastCamX;
	public static int lastCamY;
	/**
	 * 1 and 2 jitter each axis by up to 5 or 20 units, and 3 bobs vertically with decaying
	 * strength. Any other nonzero value only advances the counter.
	 */
	public static int shakeType;
	public static int panX;
	public static int panY;
	public static byte mode;
	private Bullet actor;
	private int index;
	private int shakeCounter = 0;
	private int shakeStrength = 20;
	private int offsetX;
	private int offsetY;

	/**
	 * Each axis moves by its distance shifted right by speedShift, so a larger shift is slower.
	 * Example: camX 100, destX 20, shift 2 gives 80>>2 = 20, and camX becomes 80. The shift rounds
	 * down, so approaching from above can stall up to 2^speedShift - 1 units short.
	 */
	private static void smoothMove(int destX, int destY, int speedShift) {
		if (camX != destX)
			camX -= camX - destX >> speedShift;

		if (camY != destY)
			camY -= camY - destY >> speedShift;

	}

	public static void applyTransform(Graphics g) {
		g.translate(-camX, -camY);
	}

	/**
	 * The stored offsets centre (x, y) on screen. Mode 5 reuses them at a slower rate and without
	 * clamping.
	 */
	public final void focusOn(int x, int y) {
		mode = 4;
		offsetX = x - GameCanvas.wdith / 2;
		offsetY = y - GameCanvas.hieght / 2;
	}

	/**
	 * Modes 6 and 7 run the same branch: the actor's current path point is centred horizontally
	 * and placed a third of the way down the screen.
	 */
	public final void followActor(Bullet actor) {
		mode = 7;
		this.actor = actor;
	}

	public final void trackActor(Bullet actor) {
		mode = 6;
		this.actor = actor;
	}

	public final void focusPlayer(Bullet actor) {
		mode = 8;
		this.actor = actor;
	}

	public final void followIndex(int entityIndex) {
		mode = 1;
		index = entityIndex;
	}

	public final void followActorExact(Bullet actor) {
		mode = 2;
		this.actor = actor;
	}

	public final void update() {
		lastCamX = camX;
		lastCamY = camY;
		int targetY;
		switch (mode) {
		case 0:
			// A pan is applied once, then cleared.
			camX += panX;
			if (panX != 0)
				panX = 0;

			camY += panY;
			if (panY != 0)
				panY = 0;
			break;
		case 1:
			if (EntitySlots.entities[index] != null) {
				// The view leads the entity by 40 units on the side given by aimSide 0 or 2. Any
				// other aimSide aims at x 0.
				if (EntitySlots.entities[index].aimSide == 0)
					targetY = EntitySlots.entities[index].posX - 40 - GameCanvas.wdith / 2;
				else if (EntitySlots.entities[index].aimSide == 2)
					targetY = EntitySlots.entities[index].posX + 40 - GameCanvas.wdith / 2;
				else
					targetY = 0;

				smoothMove(targetY, EntitySlots.entities[index].posY - GameCanvas.hieght / 2 - 12, 3);
			}
			break;
		case 2:
			// A type-37 actor pointing straight up and past y -300 leaves the camera where it is.
			if (this.actor.type == 37 && (this.actor.angle == -90 || this.actor.angle == 270)
					&& this.actor.ys[this.actor.stepIndex] <= -300) {
				break;
			}

			targetY = this.actor.xs[this.actor.stepIndex] - GameCanvas.wdith / 2;
			int targetY1 = this.actor.ys[this.actor.stepIndex] - GameCanvas.hieght / 2;
			if (this.actor.type == 37) {
				smoothMove(targetY, targetY1, 1);
			} else {
				smoothMove(targetY, targetY1, 2);
			}
			break;
		case 3:
			smoothMove(EffectManager.focusX - GameCanvas.wdith / 4, EffectManager.focusY - GameCanvas.hieght / 2, 2);
			break;
		case 4:
			smoothMove(offsetX, offsetY, 2);
			break;
		case 5:
			smoothMove(offsetX, offsetY, 3);
			break;
		case 6:
			smoothMove(this.actor.xs[this.actor.stepIndex] - GameCanvas.wdith / 2,
					this.actor.ys[this.actor.stepIndex] - GameCanvas.hieght / 3, 1);
			break;
		case 7:
			smoothMove(this.actor.xs[this.actor.stepIndex] - GameCanvas.wdith / 2,
					this.actor.ys[this.actor.stepIndex] - GameCanvas.hieght / 3, 1);
			break;
		case 8:
			smoothMove(EntitySlots.getCurrentEntity().posX - GameCanvas.wdith / 2,
					this.actor.ys[this.actor.stepIndex] - GameCanvas.hieght / 2, 2);
		}

		if (shakeType != 0) {
			if (shakeType == 1) {
				camX += GameUtil.randomRange(-5, 5);
				camY += GameUtil.randomRange(-5, 5);
			} else if (shakeType == 2) {
				camX += GameUtil.randomRange(-20, 20);
				camY += GameUtil.randomRange(-20, 20);
			} else if (shakeType == 3) {
				if (GameCanvas.gameTick % 3 == 0) {
					camY += this.shakeStrength;
				} else {
					camY -= this.shakeStrength;
				}

				if (this.shakeCounter % 2 == 0) {
					--this.shakeStrength;
				}

				if (this.shakeStrength < 0) {
					this.shakeStrength = 0;
				}
			}

			++this.shakeCounter;
			// The counter is bumped before the check, so type 3 lasts 31 updates and the others
			// 11.
			if (this.shakeCounter > (shakeType == 3 ? 30 : 10)) {
				this.shakeStrength = 20;
				shakeType = 0;
				this.shakeCounter = 0;
			}
		}

		// Shake is added before clamping, so the shaken view stays in bounds. The max checks run
		// last, so a map 200 wide on a 240-wide screen leaves camX at -40.
		if (mode != 5) {
			targetY = ItemCatalog.mapHeight;
			int targetX = ItemCatalog.mapWidth;
			if (camY < -1000) {
				camY = -1000;
			}

			if (camY > targetY - GameCanvas.hieght) {
				camY = targetY - GameCanvas.hieght;
				// lastCamY is also set, so a clamped frame shows no vertical movement.
				lastCamY = camY;
			}

			if (camX < 0) {
				camX = 0;
			}

			if (camX > targetX - GameCanvas.wdith) {
				camX = targetX - GameCanvas.wdith;
			}
		}

	}

	/**
	 * Resets only the shared last position and the shake type, not camX, camY or mode.
	 */
	public Camera() {
		lastCamX = 0;
		lastCamY = 0;
		shakeType = 0;
	}
}
