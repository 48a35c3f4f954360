/*
 * Models an object on the grid. Creating one spawns an effect at its cell, and repeated update
 * calls drive it. Setting pending makes the next update check the 14 cells col-7..col+6 in its
 * row. If none is blocked, it moves to higher rows each call until that span meets a blocked cell,
 * then settles using a traced line. Setting finished triggers a camera shake, a ring of seven
 * effects and removal from GameScreen.projectiles.
 */
package game;

public final class Mover {
    public static String[] names;
    public static String[] descriptions;
    public static short[] values;

    public boolean finished;
    public boolean pending;
    private boolean waiting;
    private int waitCount;
    public int kind;
    public int col;
    public int row;

    public Mover(final int kind, final int col, final int row) {
        this.kind = kind;
        this.col = col;
        this.row = row;
        new Effect(col, row, (byte) 1);
    }

    public final void update() {
        if (this.finished) {
            Camera.shakeType = 2;
            final int[][] explosionPoints = GameScreen.buildRingPoints(col, row);
            for (int i = 0; i < 7; i++)
                new Effect(explosionPoints[0][i], explosionPoints[1][i], (byte) 7);
            GameScreen.projectiles.removeElement(this);
        }
        if (pending) {
            waiting = true;
            for (int i = 0; i < 14; i++) {
                if (GameScreen.instance.isBlocked(col - 7 + i, row)) {
                    waiting = false;
                    waitCount = 0;
                    break;
                }
            }
            pending = false;
        }
        if (waiting) {
            final int oldCol = col;
            final int oldRow = row;
            // The step grows by one each call, so from row 10 the rows go 11, 13, 16, 20.
            ++waitCount;
            this.row = row + waitCount;
            for (int i = 0; i < 14; i++) {
                if (GameScreen.instance.isBlocked(col - 7 + i, row)) {
                    waiting = false;
                    waitCount = 0;
                    // A step can skip over cells, so traceLine between the old and new positions
                    // picks the row to settle on. A null result keeps the new row.
                    final int[] temp = Bullet.traceLine(oldCol, oldRow, col, row);
                    if (temp != null)
                        this.row = temp[1];
                    return;
                }
            }
        }
    }
}
