/*
 * Keeps one shared camera position in static fields and eases it, once per update, toward a target
 * picked by the current mode. The lockTo and follow methods only record a mode and a target, so
 * nothing moves until update runs. After easing, update adds an optional shake and then clamps the
 * result to the map. applyCamera translates a Graphics by the negated position so that world
 * coordinates draw in screen space. Mode 0 instead adds offsetX/offsetY once and then clears them.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class CameraController {

	public static byte mode;

	public static int cameraX, cameraY, lastCameraX, lastCameraY,
			shakeType = 0;

	public static int offsetX, offsetY;

	/**
	 * targetIndex indexes EntityManager.entities for mode 1; focusX/Y hold the top-left corner
	 * used by modes 4 and 5.
	 */
	private int targetIndex, focusX, focusY;

	/**
	 * Shake state is per instance while shakeType is static, so any code can start a shake that
	 * this instance then plays out.
	 */
	private int shakeTimer = 0, shakeAmplitude = 20;

	private Bullet targetSprite;

	public CameraController() {
		lastCameraX = 0;
		lastCameraY = 0;
		shakeType = 0;
	}

	/**
	 * Each axis moves by its remaining gap shifted right by i, so a larger i eases more slowly.
	 * For example, cameraX 100, x 180 and i 2 give 100 - (-80 >> 2) = 120. Because the shift is
	 * arithmetic, a positive gap below 2^i gives a step of 0, while a negative gap still steps by
	 * at least one.
	 */
	private static void moveCamera(int x, int y, int i) {
		if (cameraX != x)
			cameraX -= ((cameraX - x) >> i);
		if (cameraY != y)
			cameraY -= ((cameraY - y) >> i);
	}

	public static void applyCamera(Graphics g) {
		g.translate(-cameraX, -cameraY);
	}

	/**
	 * Stores the top-left corner that centres the screen on (x, y).
	 */
	public final void lockTo(int x, int y) {
		mode = 4;
		focusX = x - GameCanvas.wdith / 2;
		focusY = y - GameCanvas.hieght / 2;
	}

	public final void followSprite(Bullet sprite) {
		mode = 7;
		targetSprite = sprite;
	}

	public final void followSpriteLoose(Bullet sprite) {
		mode = 6;
		targetSprite = sprite;
	}

	public final void followSpriteTight(Bullet sprite) {
		mode = 8;
		targetSprite = sprite;
	}

	public final void followEntity(int entityIndex) {
		mode = 1;
		targetIndex = entityIndex;
	}

	public final void followSpriteSmooth(Bullet sprite) {
		mode = 2;
		targetSprite = sprite;
	}

	public final void update() {
		// Records the position from before this frame's move; the bottom clamp below also
		// overwrites lastCameraY.
		lastCameraX = cameraX;
		lastCameraY = cameraY;

		switch (mode) {
		case 0:
			cameraX += offsetX;
			if (offsetX != 0)
				offsetX = 0;
			cameraY += offsetY;
			if (offsetY != 0)
				offsetY = 0;

			break;

		case 1: {
			Unit unit = EntityManager.entities[targetIndex];
			if (unit != null) {
				// The camera aims 40 pixels ahead of the unit on the side it faces: direction 0
				// aims left and direction 2 aims right. Any other direction gives a target x of 0.
				// Vertically, the unit sits 12 pixels above centre.
				int targetX = unit.direction == 0 ? unit.posX - 40
						- GameCanvas.wdith / 2
						: unit.direction == 2 ? unit.posX + 40
								- GameCanvas.wdith / 2 : 0;
				moveCamera(targetX, EntityManager.entities[targetIndex].posY
						- GameCanvas.hieght / 2 - 12, 3);
			}
			break;
		}

		case 2: {
			Bullet sprite = targetSprite;
			// A type-37 sprite heading straight up (angle -90 or 270) stops being followed once
			// its path point reaches y -300 or less. Type 37 otherwise eases with shift 1, faster
			// than the shift 2 used for other types.
			if (sprite.bulletType == 37
					&& (sprite.angle == -90 || sprite.angle == 270)
					&& sprite.pathY[sprite.segmentIndex] <= -300)
				break;

			int camX = sprite.pathX[sprite.segmentIndex] - GameCanvas.wdith / 2;
			int camY = sprite.pathY[sprite.segmentIndex] - GameCanvas.hieght
					/ 2;
			if (sprite.bulletType != 37) {
				moveCamera(camX, camY, 2);
				break;
			}
			moveCamera(camX, camY, 1);
			break;
		}

		case 4:
			moveCamera(focusX, focusY, 2);
			break;

		case 5:
			moveCamera(focusX, focusY, 3);
			break;

		case 6:
			// Puts the sprite one third of the way down the screen rather than at centre.
			moveCamera(
					targetSprite.pathX[targetSprite.segmentIndex]
							- GameCanvas.wdith / 2,
					targetSprite.pathY[targetSprite.segmentIndex]
							- GameCanvas.hieght / 3, 1);
			break;

		case 3:
			// Puts the effect target a quarter of the way across and vertically centred.
			moveCamera(EffectList.targetX - GameCanvas.wdith / 4,
					EffectList.targetY - GameCanvas.hieght / 2, 2);
			break;

		case 7:
			moveCamera(
					targetSprite.pathX[targetSprite.segmentIndex] - GameCanvas.wdith / 2,
					targetSprite.pathY[targetSprite.segmentIndex]
							- GameCanvas.hieght / 3, 1);
			break;

		case 8:
			// Takes x from the current player and y from the sprite's path point.
			moveCamera(EntityManager.getCurrentPlayer().posX
					- GameCanvas.wdith / 2, targetSprite.pathY[targetSprite.segmentIndex]
					- GameCanvas.hieght / 2, 2);
			break;
		}

		// Types 1 and 2 add random jitter of ±5 or ±20 on both axes. Type 3 bounces only
		// vertically: on ticks divisible by 3 it adds the amplitude, otherwise it subtracts it.
		// The amplitude drops by one on every even timer value and never goes below 0. Other
		// nonzero types add no offset but still run the timer.
		if (shakeType != 0) {
			if (shakeType == 1) {
				cameraX += GameUtil.randomRange(-5, 5);
				cameraY += GameUtil.randomRange(-5, 5);
			} else if (shakeType == 2) {
				cameraX += GameUtil.randomRange(-20, 20);
				cameraY += GameUtil.randomRange(-20, 20);
			} else if (shakeType == 3) {
				if (GameCanvas.gameTick % 3 == 0) {
					cameraY += shakeAmplitude;
				} else {
					cameraY -= shakeAmplitude;
				}
				if (shakeTimer % 2 == 0) {
					shakeAmplitude--;
				}
				if (shakeAmplitude < 0) {
					shakeAmplitude = 0;
				}
			}

			shakeTimer++;
			// The timer is checked after it increments, so types 1 and 2 last 11 updates and type
			// 3 lasts 31, after which all shake state resets.
			if (shakeTimer > (shakeType == 3 ? 30 : 10)) {
				shakeType = 0;
				shakeTimer = 0;
				shakeAmplitude = 20;
			}

		}

		// Mode 5 skips clamping altogether. Y may go 1000 pixels above the map top.
		if (mode != 5) {

			int mapHeight = Collision.mapHeight;
			int mapWidth = Collision.mapWidth;

			if (cameraY < -1000) {
				cameraY = -1000;
			}

			if (cameraY > mapHeight - GameCanvas.hieght) {
				lastCameraY = cameraY = mapHeight - GameCanvas.hieght;
			}

			if (cameraX < 0) {
				cameraX = 0;
			}

			// This upper-bound check runs last, so on a map narrower than the screen cameraX ends
			// up negative.
			if (cameraX > mapWidth - GameCanvas.wdith) {
				cameraX = mapWidth - GameCanvas.wdith;
			}

		}
	}

}
