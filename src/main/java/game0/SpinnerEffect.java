/*
 * Draws animated markers for a level value. drawSpinner runs up to four trails of six dots around
 * a square path whose phase comes from GameCanvas.gameTick, adding trails as the level rises
 * within a colour band. drawBonus fills a coloured block and labels it "+level". One shared
 * instance is reached through getInstance.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public class SpinnerEffect {
  /**
   * SIZE - 2 = 16 is the side of the square path, so one lap is 64 steps of gameTick.
   */
  private static int SIZE = 18;
  /**
   * drawBonus indexes this by level capped at 16, so level must be 0 or more.
   */
  private int[] palette = 
    new int[] { 
      0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 
      4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744 };

  /**
   * Five colour rows chosen by level band, each with one colour per trail dot from the lead dot to
   * the tail.
   */
  private int[][] ringColors = { 
    { 18687, 16869, 15052, 13235, 11161, 9344 }, 
    { 45824, 39168, 32768, 26112, 19712, 13056 }, 
    { 16744192, 15037184, 13395456, 11753728, 10046464, 8404992 }, 
    { 13500671, 12058853, 10682572, 9371827, 7995545, 6684800 }, 
    { 16711705, 15007767, 13369364, 11730962, 10027023, 8388621 } };

  /**
   * Dot 0 leads and is 2 pixels wide; the five trailing dots are 1 pixel.
   */
  private int[] dotSizes = new int[] { 2, 1, 1, 1, 1, 1 };

  public static SpinnerEffect getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Folds any step count into 0 to 63 first, so -4 becomes 60. It then walks the square clockwise
   * on screen: top edge for 0-15, right edge for 16-31, bottom edge for 32-47, left edge for
   * 48-63. For example, step 20 gives x = 16.
   */
  private static int orbitX(int i) {
	  int case1 = SIZE - 2;
	  i = (i % (case1 << 2) + (case1 << 2)) % (case1 << 2);
	  return (0 <= i && i < case1) ? i % case1 : ((case1 <= i && i < case1 << 1) ? case1 : ((case1 << 1 <= i && i < 3 * case1) ? case1 - i % case1 : 0));
  }

  /**
   * Uses the same folding and edges as orbitX. For example, step 20 gives y = 4 and step 40 gives
   * y = 16, so step 40 lands at (8, 16).
   */
  private static int orbitY(int i) {
	  int case1 = SIZE - 2;
	  i = (i % (case1 << 2) + (case1 << 2)) % (case1 << 2);
	  return (0 <= i && i < case1) ? 0 : ((case1 <= i && i < case1 << 1) ? i % case1 : ((case1 << 1 <= i && i < 3 * case1) ? case1 : case1 - i % case1));
  }

  /**
   * Colour comes from palette[min(level, 16)], and the label sits 11 pixels right of and 5 above
   * (x, y).
   */
  public final void drawBonus(int x, int y, int level, Graphics graphics) {
    graphics.setColor(palette[Math.min(level, 16)]);
    graphics.l(x - 1, y + 1, SIZE - 1, SIZE - 1);
    Fonts.small.drawText(graphics, "+" + level, x + 11, y - 5, 0);
  }

  public final void drawSpinner(int x, int y, int level, Graphics graphics) {
    // Determine base offset color index
    int offset = 0;
    // Bands: levels up to 3 use row 0, 4-7 row 1, 8-11 row 2, 12-14 row 3, and 15 or more row 4.
    if (level >= 4 && level < 8)
      offset = 1;
    if (level >= 8 && level < 12)
      offset = 2;
    if (level >= 12 && level <= 14)
      offset = 3;
    if (level > 14)
      offset = 4;

    // First orbit (start)
    for (int i = 0; i < dotSizes.length; i++) {
      // Subtracting 4 * i makes each dot trail the one ahead by 4 steps. Shifting by 8, half the
      // side, centres the square on (x, y).
      int px = x - ((SIZE - 2) / 2) + orbitX(GameCanvas.gameTick - (i << 2));
      int py = y - ((SIZE - 2) / 2) + orbitY(GameCanvas.gameTick - (i << 2));
      graphics.setColor(ringColors[offset][i]);
      graphics.l(px - dotSizes[i] / 2, py - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
    }

    // Special case with different offset color (when level == 4 or 8)
    if (level == 4 || level == 8) {
      // At levels 4 and 8 a trail half a lap (32 steps) behind is drawn in the previous band's
      // colours.
      for (int i = 0; i < dotSizes.length; i++) {
        int px = x - ((SIZE - 2) / 2) + orbitX(GameCanvas.gameTick - ((SIZE - 2) << 1) - (i << 2));
        int py = y - ((SIZE - 2) / 2) + orbitY(GameCanvas.gameTick - ((SIZE - 2) << 1) - (i << 2));
        graphics.setColor(ringColors[offset - 1][i]);
        graphics.l(px - dotSizes[i] / 2, py - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
      }
    }

    // Second orbit with offset (skip if level == 1,4,8)
    if (level != 1 && level != 4 && level != 8) {
      // Half-lap trail in the current band's colours, drawn at every level except 1, 4 and 8.
      for (int i = 0; i < dotSizes.length; i++) {
        int px = x - ((SIZE - 2) / 2) + orbitX(GameCanvas.gameTick - ((SIZE - 2) << 1) - (i << 2));
        int py = y - ((SIZE - 2) / 2) + orbitY(GameCanvas.gameTick - ((SIZE - 2) << 1) - (i << 2));
        graphics.setColor(ringColors[offset][i]);
        graphics.l(px - dotSizes[i] / 2, py - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
      }
    }

    // Third orbit with different offset (skip many levels)
    if (!(level == 1 || level == 4 || level == 8 || level == 12 || level == 2 || level == 5 || level == 9)) {
      // Quarter-lap trail (16 steps behind), skipped for levels 1, 2, 4, 5, 8, 9 and 12. For
      // example, level 5 draws only the lead trail and the half-lap one.
      for (int i = 0; i < dotSizes.length; i++) {
        int px = x - ((SIZE - 2) / 2) + orbitX(GameCanvas.gameTick - (SIZE - 2) - (i << 2));
        int py = y - ((SIZE - 2) / 2) + orbitY(GameCanvas.gameTick - (SIZE - 2) - (i << 2));
        graphics.setColor(ringColors[offset][i]);
        graphics.l(px - dotSizes[i] / 2, py - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
      }
    }

    // Fourth orbit (skipped for many other levels)
    if (!(level == 1 || level == 4 || level == 8 || level == 12 || level == 2 || level == 5 || level == 9 ||
          level == 13 || level == 3 || level == 6 || level == 10 || level == 15)) {
      // Trail 48 steps behind. Among levels 1 to 15 it shows only at 7, 11 and 14, and it shows at
      // every level above 15. Level 0 and below match none of the skip lists, so they draw all
      // four trails.
      for (int i = 0; i < dotSizes.length; i++) {
        int px = x - ((SIZE - 2) / 2) + orbitX(GameCanvas.gameTick - ((SIZE - 2) * 3) - (i << 2));
        int py = y - ((SIZE - 2) / 2) + orbitY(GameCanvas.gameTick - ((SIZE - 2) * 3) - (i << 2));
        graphics.setColor(ringColors[offset][i]);
        graphics.l(px - dotSizes[i] / 2, py - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
      }
    }
  }

  /**
   * INSTANCE is created when getInstance first touches this holder class, not when SpinnerEffect
   * itself loads.
   */
  private static final class InstanceHolder {
    public static final SpinnerEffect INSTANCE = new SpinnerEffect();
  }
}
