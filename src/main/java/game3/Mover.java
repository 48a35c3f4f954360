package game3;

/**
 * Constructing a Mover spawns an effect of kind 1 at its starting cell.
 */
public final class Mover {
    public int type;
    public int row;
    public int col;
    private boolean falling;
    public boolean finished;
    public boolean scanRequested;
    private int stepCount;
    public static String[] names;
    public static String[] labels;
    public static short[] offsets;

    public Mover(int type, int row, int col) {
        this.type = type;
        this.row = row;
        this.col = col;
        new Effect(this.row, this.col, (byte) 1);
    }

    public final void update() {
        // After removal from zones the method keeps running through the later checks.
        if (this.finished) {
            CameraController.shakeType = 2;
            int[][] points = GameScreen.buildCirclePoints(this.row, this.col);
            for (int i = 0; i < 7; ++i) {
                new Effect(points[0][i], points[1][i], (byte) 7);
            }
            GameScreen.zones.removeElement(this);
        }
        if (this.scanRequested) {
            this.falling = true;
            // Scans 14 rows, from row-7 to row+6, in the current column. falling stays true only
            // if none of them is solid.
            for (int i = 0; i < 14; ++i) {
                if (!BattleManager.isSolid(this.row - 7 + i, this.col)) continue;
                this.falling = false;
                this.stepCount = 0;
                break;
            }
            this.scanRequested = false;
        }
        if (this.falling) {
            int[] hit;
            int oldRow = this.row;
            int oldCol = this.col;
            // The column advances by a growing step: 1, then 2, then 3, so movement speeds up
            // until something is hit.
            this.col = oldCol + ++this.stepCount;
            for (int i = 0; i < 14; ++i) {
                if (!BattleManager.isSolid(this.row - 7 + i, this.col)) continue;
                this.falling = false;
                this.stepCount = 0;
                // On a hit the column snaps to the traced hit column when traceLine finds one.
                hit = Bullet.traceLine(oldRow, oldCol, this.row, this.col);
                if (hit != null) {
                    this.col = hit[1];
                }
                return;
            }
            return;
        }
    }
}
