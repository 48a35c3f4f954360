/*
 * Sprite at a tile position whose update acts on two flags set from outside. With spawnPending
 * set, it shakes the camera, spawns seven burst effects and removes itself from
 * GameScreen.sprites. With checkPending set, it scans 14 tiles of its current row, and if none is
 * solid it becomes blocked. While blocked it drops each tick by a growing step until a row with a
 * solid tile is reached, then takes Bullet.findCollision's y when that result is non-null.
 */
package game2;

public final class Wanderer {

    public int kind;
    public boolean checkPending;
    public int tileX;
    public int tileY;
    public boolean spawnPending;
    /**
     * Ticks spent falling; each tick drops this many rows, so three ticks cover 1 + 2 + 3 = 6
     * rows.
     */
    private int blockedSteps;
    private boolean blocked;
    public static String[] descriptions;
    public static String[] names;
    public static short[] frames;

    public Wanderer(int kind, int tileX, int tileY) {
        this.kind = kind;
        this.tileX = tileX;
        this.tileY = tileY;
        new Effect(tileX, tileY, (byte) 1);
    }

    public final void update() {
        if (spawnPending) {
            CameraController.shakeType = 2;
            int[][] points = GameScreen.burstPoints(this.tileX, this.tileY);

            for (int i = 0; i < 7; ++i) {
                new Effect(points[0][i], points[1][i], (byte) 7);
            }

            // Removal doesn't return, so the rest of update still runs this tick.
            GameScreen.sprites.removeElement(this);
        }

        if (checkPending) {
            this.blocked = true;

            for (int i = 0; i < 14; i++) {
                // Scans columns tileX - 7 to tileX + 6 on the current row.
                if (GameScreen.instance.isSolid(this.tileX - 7 + i, this.tileY)) {
                    this.blocked = false;
                    this.blockedSteps = 0;
                    break;
                }
            }

            checkPending = false;
        }

        if (this.blocked) {
            int startX = this.tileX;
            int startY = this.tileY;
            // moves down a growing step each tick until a solid tile is reached
            this.tileY = ++this.blockedSteps + this.tileY;

            for (int i = 0; i < 14; i++) {
                if (GameScreen.instance.isSolid(this.tileX - 7 + i, this.tileY)) {
                    this.blocked = false;
                    this.blockedSteps = 0;
                    // Uses the segment from the tick's start to its landing point; a non-null
                    // result replaces the landing row with hit[1].
                    int[] hit = Bullet.findCollision(startX, startY, this.tileX, this.tileY);
                    if (hit != null) {
                        this.tileY = hit[1];
                    }
                    break;
                }
            }
        }
    }
}
