package game3;

/**
 * Constructing a Mover spawns an effect of kind 1 at its starting cell.
 */
public final class Mover {
    public int type;
    public int x;
    public int y;
    private boolean falling;
    public boolean finished;
    public boolean scanRequested;
    private int stepCount;
    public static String[] names;
    public static String[] labels;
    public static short[] offsets;

    public Mover(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
        new Effect(this.x, this.y, (byte) 1);
    }

    public final void update() {
        // After removal from zones the method keeps running through the later checks.
        if (this.finished) {
            CameraController.shakeType = 2;
            int[][] points = GameScreen.buildCirclePoints(this.x, this.y);
            for (int i = 0; i < 7; ++i) {
                new Effect(points[0][i], points[1][i], (byte) 7);
            }
            GameScreen.zones.removeElement(this);
        }
        if (this.scanRequested) {
            this.falling = true;
            // Scans 14 pixels, from x-7 to x+6, on the current line. falling stays true only
            // if none of them is solid.
            for (int i = 0; i < 14; ++i) {
                if (!BattleManager.isSolid(this.x - 7 + i, this.y)) continue;
                this.falling = false;
                this.stepCount = 0;
                break;
            }
            this.scanRequested = false;
        }
        if (this.falling) {
            int[] hit;
            int oldX = this.x;
            int oldY = this.y;
            // y advances by a growing step: 1, then 2, then 3, so movement speeds up
            // until something is hit.
            this.y = oldY + ++this.stepCount;
            for (int i = 0; i < 14; ++i) {
                if (!BattleManager.isSolid(this.x - 7 + i, this.y)) continue;
                this.falling = false;
                this.stepCount = 0;
                // On a hit y snaps to the traced hit y when traceLine finds one.
                hit = Bullet.traceLine(oldX, oldY, this.x, this.y);
                if (hit != null) {
                    this.y = hit[1];
                }
                return;
            }
            return;
        }
    }
}
