/*
 * Repeats a shared tile image over the rectangle at x1, y1 whose extent is x2 by y2. The painting
 * is limited to the rectangle's overlap with the region read at the start, and that region is
 * passed back to g.t afterwards.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class TileFill
{

  public static void fillTiled(q_2 g, int x1, int y1, int x2, int y2)
  {
    int clipX0 = g.p();
    int clipY0 = g.q();
    int clipXEnd = g.o();
    int clipYEnd = g.n();
    int clipDrawX = Math.max(x1, clipX0);
    int clipDrawY = Math.max(y1, clipY0);
    // Across 10..110 with a region of 0..50, clipDrawX is 10 and the width is 40. If there is no
    // overlap, nothing is painted.
    int clipDrawWidth = Math.min(x1 + x2, clipX0 + clipXEnd) - clipDrawX;
    int clipDrawHeight = Math.min(y1 + y2, clipY0 + clipYEnd) - clipDrawY;
    if(clipDrawWidth > 0 && clipDrawHeight > 0)
    {
      g.t(clipDrawX, clipDrawY, clipDrawWidth, clipDrawHeight);
      // The tile counts are x2 / 120 + 1 and y2 / 40 + 1, so a 250 by 90 area gets 3 by 3 tiles.
      for(int x = 0; x < x2 / 120 + 1; x++)
      {
        for(int y = 0; y < y2 / 40 + 1; y++)
          g.d(tile, x * 120 + x1, y * 40 + y1, 0);

      }

      g.t(clipX0, clipY0, clipXEnd, clipYEnd);
    }
  }

  private static v_2 tile;

  static 
  {
    tile = BattleScreen.transparentIcon;
  }
}
