/*
 * Draws a badge for an hp value. drawDamageText draws a square coloured by hp plus a "+hp" label,
 * and drawOrbitingDots runs trails of dots around that square's border. orbitX and orbitY map a
 * tick count to a point on the border. Each trail is a fixed tick offset from the shared
 * GameCanvas.gameTick, so the trails keep their spacing as the tick advances. The single instance
 * comes from a holder class.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public class OrbitEffects {
	private static final class InstanceHolder {
		public static final OrbitEffects instance = new OrbitEffects();
	}
	private static int cellSize = 18;
	private int[] levelColors = { 0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851,
			3932211, 4587571, 5046280, 6684682, 3359744 };
	private int[][] orbitColors = { { 18687, 16869, 15052, 13235, 11161, 9344 },
			{ 45824, 39168, 32768, 26112, 19712, 13056 },
			{ 16744192, 15037184, 13395456, 11753728, 10046464, 8404992 },
			{ 13500671, 12058853, 10682572, 9371827, 7995545, 6684800 },
			{ 16711705, 15007767, 13369364, 11730962, 10027023, 8388621 } };
	private int[] orbitSizes = { 2, 1, 1, 1, 1, 1 };

	public static OrbitEffects getInstance() {
		return InstanceHolder.instance;
	}

	// Horizontal offset of a point running around the border of a square
	private static int orbitX(int t) {
		// With cellSize 18 the side is 16 and one loop takes 64 ticks. p 0–15 runs along the top,
		// 16–31 down the right side, 32–47 back along the bottom and 48–63 up the left. Example: t
		// = 20 gives p = 20, so x = 16 here and y = 4. A negative t yields a negative p, which
		// matches no range and falls to the last return.
		int size = cellSize - 2;
		int p = t % (size * 4);
		if (p >= 0 && p < size)
			return p % size;
		if (size <= p && p < size << 1)
			return size;
		if (size << 1 <= p && p < size * 3)
			return size - p % size;
		return 0;
	}

	// Vertical offset of a point running around the border of a square
	private static int orbitY(int t) {
		// Follows the same 64-tick loop as orbitX, so the two together trace the square from its
		// top-left corner across, down, back and up.
		int size = cellSize - 2;
		int p = t % (size * 4);
		if (p >= 0 && p < size)
			return 0;
		if (size <= p && p < size << 1)
			return p % size;
		if (size << 1 <= p && p < size * 3)
			return size;
		return size - p % size;
	}

	public final void drawDamageText(int x, int y, int hp, Graphics g) {
		// hp above 16 reuses the colour at index 16. hp must not be negative, since it indexes the
		// array directly.
		g.setColor(levelColors[Math.min(hp, 16)]);
		int bx = x - 1;
		int by = y + 1;
		int bw = cellSize - 1;
		int bh = cellSize - 1;
		g.l(bx, by, bw, bh);
		Fonts.numberFont.drawString(g, "+" + hp, x + 11, y - 5, 0);
	}

	public final void drawOrbitingDots(int x, int y, int hp, Graphics g) {
		int size = cellSize - 2;
		int scheme;
		// hp below 4 picks scheme 0, 4–7 scheme 1, 8–11 scheme 2, 12–14 scheme 3, and 15 or more
		// scheme 4; each scheme is one row of orbitColors.
		if (hp >= 4) {
			if (hp < 8)
				scheme = 1;
			else if (hp < 12)
				scheme = 2;
			else if (hp > 14)
				scheme = 4;
			else
				scheme = 3;
		} else
			scheme = 0;
		// The base trail is always drawn. Its six dots follow each other 4 ticks apart, so the
		// trail spans 24 ticks, one and a half sides.
		for (int i = 0; i < orbitSizes.length; i++) {
			int ox = x - size / 2 + orbitX(GameCanvas.gameTick - (i << 2));
			int oy = y - size / 2 + orbitY(GameCanvas.gameTick - (i << 2));
			g.setColor(orbitColors[scheme][i]);
			int dotSize = orbitSizes[i];
			g.l(ox - dotSize / 2, oy - dotSize / 2, dotSize, dotSize);
		}
		// At hp 4 and 8 the half-loop trail takes the previous scheme's colours. The scheme - 1
		// index is valid because these hp values give schemes 1 and 2.
		if ((hp == 4 || hp == 8))
			for (int i = 0; i < orbitSizes.length; i++) {
				int ox = x - size / 2 + orbitX(GameCanvas.gameTick - size * 2 - (i << 2));
				int oy = y - size / 2 + orbitY(GameCanvas.gameTick - size * 2 - (i << 2));
				g.setColor(orbitColors[scheme - 1][i]);
				int dotSize = orbitSizes[i];
				g.l(ox - dotSize / 2, oy - dotSize / 2, dotSize, dotSize);
			}
		// Further trails run a half, a quarter and three quarters of a loop behind the base trail,
		// and the exclusion lists decide how many show. Example: hp 1 shows only the base trail,
		// hp 2 shows two trails, hp 6 three and hp 7 all four.
		if ((hp != 1 && hp != 4 && hp != 8)) {
			for (int i = 0; i < orbitSizes.length; i++) {
				int ox = x - size / 2 + orbitX(GameCanvas.gameTick - size * 2 - (i << 2));
				int oy = y - size / 2 + orbitY(GameCanvas.gameTick - size * 2 - (i << 2));
				g.setColor(orbitColors[scheme][i]);
				int dotSize = orbitSizes[i];
				g.l(ox - dotSize / 2, oy - dotSize / 2, dotSize, dotSize);
			}

		}
		if (hp != 1 && hp != 4 && hp != 8 && hp != 12 && hp != 2 && hp != 5 && hp != 9) {
			for (int i = 0; i < orbitSizes.length; i++) {
				int ox = x - size / 2 + orbitX(GameCanvas.gameTick - size - (i << 2));
				int oy = y - size / 2 + orbitY(GameCanvas.gameTick - size - (i << 2));
				g.setColor(orbitColors[scheme][i]);
				int dotSize = orbitSizes[i];
				g.l(ox - dotSize / 2, oy - dotSize / 2, dotSize, dotSize);
			}
		}
		if ((hp != 1 && hp != 4 && hp != 8 && hp != 12 && hp != 2 && hp != 5)
				&& (hp != 9 && hp != 13 && hp != 3 && hp != 6 && hp != 10 && hp != 15)) {
			for (int i = 0; i < orbitSizes.length; i++) {
				int ox = x - size / 2 + orbitX(GameCanvas.gameTick - size * 3 - (i << 2));
				int oy = y - size / 2 + orbitY(GameCanvas.gameTick - size * 3 - (i << 2));
				g.setColor(orbitColors[scheme][i]);
				int dotSize = orbitSizes[i];
				g.l(ox - dotSize / 2, oy - dotSize / 2, dotSize, dotSize);
			}

		}
	}
}
