/*
 * Simulates weather flakes in parallel arrays. init sizes and seeds them for a mode, update moves
 * each flake and respawns those that leave the area, and the three draw methods split the drawing
 * by kind. Mode 0 draws falling snow; mode 1 draws slanted strokes whose direction follows the
 * sign of ImageBank.aimX. init must run before update or any draw, because the arrays are created
 * there.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {

	private static Image snowImage;
	private int[] xs;
	private int[] ys;
	private int[] drift;
	private int[] speeds;
	private int[] kinds;
	private int count;
	private int mode;
	private boolean[] visible;
	public int offsetY = 0;
	public int minSpeed = 99;
	public int maxSpeed = 100;
	public int minSize = 15;
	public int maxSize = 20;
	public int windStrength = 7;

	public final void update() {
		for (int i = 0; i < this.count; i++) {
			// Each flake moves by its own speed on every call. Drift is recomputed on every call,
			// so a change in aimX bends all flakes at once.
			this.ys[i] += this.speeds[i];
			if (this.mode == 0)
				this.drift[i] = ImageBank.aimX >> 4;
			if (this.mode == 1) {
				this.drift[i] = ImageBank.aimX == 0 ? 1 : (ImageBank.aimX > 0 ? windStrength : -windStrength);
				// In mode 1 the drift follows the wind direction; x and the respawn check are
				// applied below.
			}
			this.xs[i] = this.xs[i] + this.drift[i];
			// A flake that leaves the area is put back at a random spot. Only a flake that fell
			// below bottomY + 40 also spawns a type 6 Effect where it left.
			if (this.ys[i] < -200 || this.ys[i] > Background.bottomY + 40 || this.xs[i] > GameMap.width
					|| this.xs[i] < -10) {
				if (this.ys[i] > Background.bottomY + 40) {
					new Effect(this.xs[i], this.ys[i], (byte) 6);
				}
				this.xs[i] = GameUtil.randomRange(-10, GameMap.width);
				this.ys[i] = GameUtil.randomRange(-100, Background.bottomY + 40);
			}
		}
	}

	public final void init(int mode) {
		this.mode = mode;
		// Mode 0 takes its count from GameUtil.randomRange(150, 200), and mode 1 from the minSpeed
		// and maxSpeed fields, 99 and 100 by default. Any other mode keeps the previous count,
		// which is 0 on a new instance.
		if (this.mode == 0)
			this.count = GameUtil.randomRange(150, 200);
		if (this.mode == 1)
			this.count = GameUtil.randomRange(minSpeed, maxSpeed);
		// The image is static and loaded once for all instances; a failed load is ignored and
		// leaves it null.
		if (snowImage == null) {
			try {
				snowImage = Image.createImage("/tuyet.png");
			} catch (Exception e) {
			}
		}
		this.xs = new int[count];
		this.ys = new int[count];
		this.drift = new int[count];
		this.speeds = new int[count];
		this.kinds = new int[count];
		this.visible = new boolean[count];
		for (int i = 0; i < this.count; i++) {
			this.xs[i] = GameUtil.randomRange(-10, GameMap.width);
			this.ys[i] = GameUtil.randomRange(-100, GameMap.height - offsetY);
			this.drift[i] = 0;
			if (this.mode == 0)
				this.speeds[i] = GameUtil.randomRange(1, 3);
			// In mode 1 the speed comes from the minSize and maxSize fields, roughly 15 to 20
			// pixels per call with the defaults, against 1 to 3 in mode 0.
			if (this.mode == 1)
				this.speeds[i] = GameUtil.randomRange(minSize, maxSize);
			// Flakes of kind 2 are drawn by drawFlakeMarks; all other kinds are drawn by
			// drawSnowflakes.
			this.kinds[i] = GameUtil.randomRange(1, 3);
			if (this.kinds[i] == 2 && i % 2 == 0) {
				this.visible[i] = true;
			}
		}
	}

	public final void drawFlakeMarks(Graphics g) {
		for (int i = 0; i < this.count; i++) {
			if (this.kinds[i] == 2) {
				if (this.mode == 0) { // modo 0: imagen de copo
					g.drawImage(snowImage, this.xs[i], this.ys[i], 0);
				}
				if (this.mode == 1) { // modo 1: líneas inclinadas según aimX
					g.setColor(0xF3F3F3);
					int n = Math.abs(ImageBank.aimX);
					int amountX = ImageBank.aimX > 0 ? 4 : -4;
					int amountX2 = ImageBank.aimX > 0 ? 3 : -3;
					if (n == 0) {
						g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 4);
					}
					if (n > 0) {
						g.drawLine(this.xs[i], this.ys[i], this.xs[i] + amountX, this.ys[i] + 4);
						g.drawLine(this.xs[i], this.ys[i], this.xs[i] + amountX2, this.ys[i] + 4);
					}
				}
			}
		}
	}

	public final void drawWindStreaks(Graphics g) {
		for (int i = 0; i < this.count; i++) {
			// Draws every flake regardless of kind, but only in mode 1; in mode 0 this method
			// draws nothing.
			if (this.mode == 1) { // modo 1: líneas inclinadas según aimX
				// Dibuja trazos cortos
				g.setColor(0xA6A6A6); // Gris
				int n = Math.abs(ImageBank.aimX);
				int amountX = ImageBank.aimX > 0 ? 2 : -2;
				if (n == 0) {
					g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
				}
				if (n > 0) {
					g.drawLine(this.xs[i], this.ys[i], this.xs[i] + amountX, this.ys[i] + 2);
				}
			}
		}
	}

	public final void drawSnowflakes(Graphics g) {
		// The colour is set once here. In mode 1 the first flake switches it to grey, and it stays
		// grey for the rest of the loop.
		g.setColor(0xA3EBCB);
		for (int i = 0; i < this.count; i++) {
			if (this.kinds[i] != 2) { // Excluye los copos de tipo 2
				if (this.mode == 0) { // modo 0: puntos
					// Dibuja puntos de 2x2
					g.fillRect(this.xs[i], this.ys[i], 2, 2);
				}
				if (this.mode == 1) { // modo 1: líneas inclinadas según aimX
					// Dibuja líneas cortas
					g.setColor(0xB5B6B6); // Gris claro
					int n = Math.abs(ImageBank.aimX);
					int amountX = ImageBank.aimX > 0 ? 2 : -2;
					if (n == 0) {
						g.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
					}
					if (n > 0) {
						g.drawLine(this.xs[i], this.ys[i], this.xs[i] + amountX, this.ys[i] + 2);
					}
				}
			}
		}
	}
}
