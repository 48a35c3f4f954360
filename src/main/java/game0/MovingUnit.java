/*
 * Ground-seeking unit, stepped once per tick through update. Its constructor spawns a type-1
 * Effect at the start cell. Setting finished sets Camera.shakeMode to 2, spawns seven type-7
 * effects at burst points and removes the unit from the pending list, though the rest of update
 * still runs that tick. Setting checkPending starts a fall unless a solid cell lies in columns
 * col-7..col+6 on the current row. While falling, each tick moves the unit down one row more than
 * the last. When solid ground appears in that window, a line trace from the previous position can
 * correct the landing row.
 */
package game0;

public final class MovingUnit {
   public static String[] labels;
   public static String[] hints;
   public static short[] widths;
   public int level;
   public int col;
   public int row;
   public boolean finished;
   public boolean checkPending;
   private boolean blocked;
   private int blockCount;

   public MovingUnit(int level, int col, int row) {
      this.level = level;
      this.col = col;
      this.row = row;
      new Effect(col, row, (byte)1);
   }

   public final void update() {
      if (this.finished) {
         Camera.shakeMode = 2;
         int[][] points = GameWorldScreen.computeBurstPoints(this.col, this.row);

         for(int i = 0; i < 7; ++i) {
            new Effect(points[0][i], points[1][i], (byte)7);
         }

         GameWorldScreen.pendingEffects.removeElement(this);
      }

      if (this.checkPending) {
         this.blocked = true;

         for(int i = 0; i < 14; ++i) {
            GameWorldScreen screen = GameWorldScreen.instance;
            if (Level.isSolidAt(this.col - 7 + i, this.row)) {
               this.blocked = false;
               this.blockCount = 0;
               break;
            }
         }

         this.checkPending = false;
      }

      // falls faster each step until terrain is found near the current column
      if (this.blocked) {
         int startCol = this.col;
         int startRow = this.row;
         // The fall speeds up: 1 row, then 2, then 3, so the unit has dropped 6 rows after three
         // ticks.
         this.row += ++this.blockCount;

         for(int i = 0; i < 14; ++i) {
            GameWorldScreen screen = GameWorldScreen.instance;
            if (Level.isSolidAt(this.col - 7 + i, this.row)) {
               this.blocked = false;
               this.blockCount = 0;
               // Only the second element of the trace result replaces row; the column is
               // unchanged.
               int[] hit = Bullet.traceLine(startCol, startRow, this.col, this.row);
               if (hit != null) {
                  this.row = hit[1];
               }

               return;
            }
         }
      }

   }
}
