package game4;

/**
 * A trap object on the map that can fall until it hits solid ground.
 */
public final class Mover
{
    public int x;
    public int tileX;
    public int tileY;
    public boolean moving;             // When set, the next update spawns effects and removes the trap
    public boolean pending;            // Whether the trap is waiting to start falling
    private boolean falling;           // Whether the trap is currently falling
    private int fallTicks;             // Animation ticks for falling

    public static String[] labels;

    public static String[] keys;

    public static short[] offsets;

    /**
     * Every trap spawns a type 1 effect as soon as it is created.
     */
    public Mover(int x, int tileX, int tileY)
    {
        this.x = x;
        this.tileX = tileX;
        this.tileY = tileY;
        new Effect(tileX, tileY, (byte) 1); // Spawn visual effect
    }

    /**
     * Updates the trap's logic, handling removal or falling behavior.
     */
    public final void update()
    {
        // Spawn effects around the trap and remove it
        if (this.moving)
        {
            // There is no return after removal, so the pending and falling steps below still run
            // in this same call.
            GameState.mode = 2;
            int[][] explosionPoints = BattleScreen.buildRingPoints(this.tileX, this.tileY);
            // buildRingPoints must return at least seven points in each of its two rows.
            for (int i = 0; i < 7; i++)
            {
                new Effect(explosionPoints[0][i], explosionPoints[1][i], (byte) 7);
            }
            BattleScreen.traps.removeElement(this);
        }

        // Start falling unless there is ground under the trap
        if (this.pending)
        {
            this.falling = true;
            for (int i = 0; i < 14; i++)
            {
                // Scans the 14 columns from tileX - 7 to tileX + 6 on the trap's own row.
                if (BattleScreen.instance.isBlocked(this.tileX - 7 + i, this.tileY))
                {
                    this.falling = false;
                    this.fallTicks = 0;
                    break;
                }
            }
            this.pending = false;
        }

        // Handle vertical falling movement
        if (this.falling)
        {
            int startX = this.tileX;
            int startY = this.tileY;

            // Increasing fall speed with ticks
            this.tileY += ++this.fallTicks;

            for (int i = 0; i < 14; i++)
            {
                if (BattleScreen.instance.isBlocked(this.tileX - 7 + i, this.tileY))
                {
                    this.falling = false;
                    this.fallTicks = 0;

                    // Calculate precise collision point
                    int[] lineHit = Bullet.lineCast(startX, startY, this.tileX, this.tileY);
                    if (lineHit != null)
                    {
                        // Without a hit point, the trap stays on the blocked row it reached.
                        this.tileY = lineHit[1];
                    }
                    return;
                }
            }
        }
    }

}
