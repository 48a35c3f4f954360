/*
 * Draws small tile effects. drawDamageText fills a coloured square and writes the damage beside
 * it. drawSpinningOrbs draws up to four trails of six orbs that travel round the border of a
 * square with side tileSize - 2. Each orb's position comes from orbitX and orbitY at
 * GameCanvas.gameTick minus a delay, so the trails turn as the tick grows. The type chooses the
 * palette and which trails appear.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public class SpinEffectRenderer
{
  /**
   * Tile side in pixels; the orbit square has side 2 less, so 16.
   */
  private static int tileSize = 18;
  /**
   * Indexed by damage capped at 16, so damage must not be negative.
   */
  private int[] colors = { 0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744 };
  /**
   * Five palettes with six colours each, one colour per orb of a trail.
   */
  private int[][] orbColors = { { 18687, 16869, 15052, 13235, 11161, 9344 }, { 45824, 39168, 32768, 26112, 19712, 13056 }, { 16744192, 15037184, 13395456, 11753728, 10046464, 8404992 }, { 13500671, 12058853, 10682572, 9371827, 7995545, 6684800 }, { 16711705, 15007767, 13369364, 11730962, 10027023, 8388621 } };

  /**
   * Orb 0 is 2 pixels wide and the rest are 1, so each trail has a larger lead orb.
   */
  private int[] orbSizes = { 2, 1, 1, 1, 1, 1 };

  /**
   * The holder class creates the single instance when it is first used.
   */
  public static SpinEffectRenderer getInstance() {
    return InstanceHolder.instance;
  }

  // Horizontal offset along the border of a square, one side per quarter period.
  private static int orbitX(int tick) { int p = tileSize - 2;
    // Example with p 16: tick 20 gives mod 20 and x 16. A negative tick wraps to the lap's end.
    int mod = (tick % (p * 4) + p * 4) % (p * 4);

    // Side 1 moves x from 0 to p-1, side 2 holds x at p, side 3 moves it back from p to 1, and
    // side 4 holds it at 0.
    if ((mod >= 0) && (mod < p)) return mod % p;
    if ((p <= mod) && (mod < p * 2)) return p;
    if ((p * 2 <= mod) && (mod < p * 3)) return p - mod % p;
    return 0;
  }

  // Vertical offset along the same square path as orbitX.
  private static int orbitY(int tick) {
    int p = tileSize - 2;
    int mod = (tick % (p * 4) + p * 4) % (p * 4);

    // y is 0 on side 1, rises from 0 to p-1 on side 2, holds p on side 3 and falls from p to 1 on
    // side 4. With orbitX, the point goes clockwise on screen. Example with p 16: mod 40 gives x 8
    // and y 16.
    if ((mod >= 0) && (mod < p)) return 0;
    if ((p <= mod) && (mod < p * 2)) return mod % p;
    if ((p * 2 <= mod) && (mod < p * 3)) return p;
    return p - mod % p;
  }

  public final void drawDamageText(int x, int y, int damage, Graphics g) {
    // Example: damage 20 uses colors[16], and damage 0 to 3 fill with colour 0.
    g.setColor(this.colors[Math.min(damage, 16)]);
    g.fillRect(x - 1, y + 1, tileSize - 1, tileSize - 1);
    Fonts.font.drawString(g, new StringBuilder().append("+").append(damage).toString(), x + 11, y - 5, 0);
  }

  public final void drawSpinningOrbs(int x, int y, int type, Graphics g)
  {
    int p = tileSize - 2;
    // Type below 4 uses palette 0, 4 to 7 uses 1, 8 to 11 uses 2, 12 to 14 uses 3, and above 14
    // uses 4.
    int palette = 0;
    if (type >= 4) {
      if (type < 8)
        palette = 1;
      else if (type < 12)
        palette = 2;
      else if (type > 14)
        palette = 4;
      else {
        palette = 3;
      }

    }

    for (int i = 0; i < this.orbSizes.length; i++) {
      // Subtracting p / 2 centres the square on x and y. Orb i lags the lead by 4 ticks per index,
      // so at tick 100, orb 2 is placed as for tick 92.
      int ox = x - p / 2 + orbitX(GameCanvas.gameTick - (i << 2));
      int oy = y - p / 2 + orbitY(GameCanvas.gameTick - (i << 2));

      g.setColor(this.orbColors[palette][i]);
      g.fillRect(ox - this.orbSizes[i] / 2, oy - this.orbSizes[i] / 2, this.orbSizes[i], this.orbSizes[i]);
    }

    // Types 4 and 8 add a trail half a lap (2p ticks) behind the first, in the palette one below,
    // so 0 or 1.
    if ((type == 4) || (type == 8)) {
      for (int i = 0; i < this.orbSizes.length; i++) {
        int ox = x - p / 2 + orbitX(GameCanvas.gameTick - (p * 2 + (i << 2)));
        int oy = y - p / 2 + orbitY(GameCanvas.gameTick - (p * 2 + (i << 2)));

        g.setColor(this.orbColors[(palette - 1)][i]);
        g.fillRect(ox - this.orbSizes[i] / 2, oy - this.orbSizes[i] / 2, this.orbSizes[i], this.orbSizes[i]);
      }
    }

    // Also half a lap behind, but in the type's own palette; types 1, 4 and 8 leave it out.
    if ((type != 1) && (type != 4) && (type != 8))
      for (int i = 0; i < this.orbSizes.length; i++) {
        int ox = x - p / 2 + orbitX(GameCanvas.gameTick - p * 2 - (i << 2));
        int oy = y - p / 2 + orbitY(GameCanvas.gameTick - p * 2 - (i << 2));

        g.setColor(this.orbColors[palette][i]);
        g.fillRect(ox - this.orbSizes[i] / 2, oy - this.orbSizes[i] / 2, this.orbSizes[i], this.orbSizes[i]);
      }

    // A quarter lap (p ticks) behind; types 1, 2, 4, 5, 8, 9 and 12 stop before this trail.
    if ((type != 1) && (type != 4) && (type != 8) && (type != 12) && (type != 2) && (type != 5) && (type != 9))
      for (int i = 0; i < this.orbSizes.length; i++) {
        int ox = x - p / 2 + orbitX(GameCanvas.gameTick - p - (i << 2));
        int oy = y - p / 2 + orbitY(GameCanvas.gameTick - p - (i << 2));

        g.setColor(this.orbColors[palette][i]);
        g.fillRect(ox - this.orbSizes[i] / 2, oy - this.orbSizes[i] / 2, this.orbSizes[i], this.orbSizes[i]);
      }

    // Three quarters of a lap behind, for types outside the listed set such as 0, 7, 11 and 14.
    // Those types show four trails spaced a quarter lap apart.
    if ((type != 1) && (type != 4) && (type != 8) && (type != 12) && (type != 2) && (type != 5) && (type != 9) && (type != 13) && (type != 3) && (type != 6) && (type != 10) && (type != 15))
      for (int i = 0; i < this.orbSizes.length; i++) {
        int ox = x - p / 2 + orbitX(GameCanvas.gameTick - p * 3 - (i << 2));
        int oy = y - p / 2 + orbitY(GameCanvas.gameTick - p * 3 - (i << 2));

        g.setColor(this.orbColors[palette][i]);
        g.fillRect(ox - this.orbSizes[i] / 2, oy - this.orbSizes[i] / 2, this.orbSizes[i], this.orbSizes[i]);
      }
  }

  private static final class InstanceHolder
  {
    public static final SpinEffectRenderer instance = new SpinEffectRenderer();
  }
}
