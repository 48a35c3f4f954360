/*
 * Holds a grid cell that update moves down until a solid cell lies in the 14 columns col - 7 to
 * col + 6. Setting pending makes the next update check that span on the current row and move only
 * if none is solid; setting arrived spawns seven effects at ImageBank circle points, sets
 * Camera.shakeType and removes this from ImageBank.pendingEffects, yet update carries on.
 */
package game1;

public final class Walker {
    public int col;
    public int row;
    public int kind;
    public boolean pending;
    public boolean arrived;
    private boolean blocked;
    private int waitFrames;
    public static short[] offsets;
    public static String[] hints;
    public static String[] labels;
    
    public Walker(final int kind, final int col, final int row) {
        super();
        this.kind = kind;
        this.col = col;
        this.row = row;
        new Effect(col, row, (byte)1);
    }
    
    public final void update() {
        if (this.arrived) {
            Camera.shakeType = 2;
            final int[][] paramArray = ImageBank.buildCirclePoints(this.col, this.row);
            for (int i = 0; i < 7; ++i) {
                new Effect(paramArray[0][i], paramArray[1][i], (byte)7);
            }
            ImageBank.pendingEffects.removeElement(this);
        }
        if (this.pending) {
            this.blocked = true;
            for (int i = 0; i < 14; ++i) {
                ImageBank image = ImageBank.instance;
                if (BattleManager.isSolid(this.col - 7 + i, this.row)) {
                    this.blocked = false;
                    this.waitFrames = 0;
                    break;
                }
            }
            this.pending = false;
        }
        if (!this.blocked) {
            return;
        }
        final int x = this.col;
        final int y = this.row;
        // waitFrames grows by one each call and is added to row, so the drop speeds up: from row
        // 10 with waitFrames 0 it reaches 11, 13, then 16.
        final int waitFrames = this.waitFrames + 1;
        this.waitFrames = waitFrames;
        this.row = y + waitFrames;
        for (int i = 0; i < 14; ++i) {
            ImageBank image = ImageBank.instance;
            if (BattleManager.isSolid(this.col - 7 + i, this.row)) {
                this.blocked = false;
                this.waitFrames = 0;
                final int[] points;
                // On landing, row becomes traceLine's second element when traceLine returns an
                // array; otherwise the new row stands.
                final int[] traceLine = points = Bullet.traceLine(x, y, this.col, this.row);
                if (points != null) {
                    this.row = traceLine[1];
                    return;
                }
                break;
            }
        }
    }
}
