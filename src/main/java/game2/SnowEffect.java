/*
 * Simulates falling flakes in parallel arrays, one slot per flake, of one of two kinds chosen by
 * init: kind 0 with vertical steps of 1 to 3, kind 1 with steps of 15 to 20. init sizes the
 * arrays; before it runs, count is 0, so update and the draw methods do nothing. update moves each
 * flake by its own vertical step and a wind-driven horizontal step from
 * GameScreen.windIconsAnchor, and respawns flakes that leave the area. The draw methods split
 * flakes by flakeIndex: drawFlakes handles index 2, drawMixed the rest, and drawStreaks every
 * flake, for kind 1 only.
 */
package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class SnowEffect {
    /**
     * Loaded once and shared by all instances; a failed load is ignored and leaves it null.
     */
    private static v_2 flakeImage;
    private int[] x;
    private int[] y;
    /**
     * Per-flake horizontal step; it is zero after init and is set from the wind on each update.
     */
    private int[] flakeSizeY;
    /**
     * Per-flake vertical step, added to y on each update.
     */
    private int[] flakeSizeX;
    /**
     * Value from randomRange(1, 3) that decides which draw method paints the flake.
     */
    private int[] flakeIndex;
    private int count;
    private int effectType;
    /**
     * Set only for even slots whose flakeIndex is 2.
     */
    private boolean[] isStatic;
    /**
     * Lowers the upper limit of the starting y range in init.
     */
    public int flakeCountZero = 0;
    /**
     * This field and startXRange are the lower and upper bounds of the flake count for kind 1.
     */
    public int spawnXRange = 99;
    public int startXRange = 100;
    /**
     * This field and spawnYRange bound the kind 1 vertical step.
     */
    public int minFlakeSpeed = 15;
    public int spawnYRange = 20;
    /**
     * Size of the kind 1 horizontal step when there is wind.
     */
    public int xturn = 7;

    public final void update() {
        for (int i = 0; i < this.count; i++) {
            int[] y = this.y;
            y[i] = y[i] + this.flakeSizeX[i];
            if (this.effectType == 0) {
                // Kind 0 drifts by the wind shifted right by 4, which rounds down: 40 gives 2 and
                // -40 gives -3.
                this.flakeSizeY[i] = GameScreen.windIconsAnchor >> 4;
            }
            if (this.effectType == 1) {
                int[] drift = this.flakeSizeY;
                int wind = GameScreen.windIconsAnchor;
                // Kind 1 uses a fixed step: 1 with no wind, otherwise xturn in the direction of
                // the wind's sign.
                drift[i] = wind == 0 ? 1 : wind > 0 ? this.xturn : -this.xturn;
            }
            {
                int[] x = this.x;
                int newX = x[i] + this.flakeSizeY[i];
                x[i] = newX;
                int curY = this.y[i];
                // respawn flakes that left the screen; those that hit the ground leave an effect
                if (curY < -200 || curY > Backdrop.groundY + 40 || newX > Collision.rightBound || newX < -10) {
                    // Only flakes past the ground line create an Effect of kind 6 at their last
                    // position; respawned flakes get a random y from -100 down to the ground line.
                    if (curY > Backdrop.groundY + 40) {
                        new Effect(this.x[i], this.y[i], (byte) 6);
                    }
                    this.x[i] = GameUtil.randomRange(-10, Collision.rightBound);
                    this.y[i] = GameUtil.randomRange(-100, Backdrop.groundY + 40);
                }
            }
        }
    }

    public final void init(int effectType) {
        this.effectType = effectType;
        // Kinds other than 0 and 1 keep the previous count, and the arrays are sized from it.
        if (effectType == 0) {
            this.count = GameUtil.randomRange(150, 200);
        }
        if (this.effectType == 1) {
            this.count = GameUtil.randomRange(this.spawnXRange, this.startXRange);
        }
        if (flakeImage == null) {
            try {
                flakeImage = v_2.e("/tuyet.png");
            } catch (Exception e) {
            }
        }
        this.x = new int[this.count];
        this.y = new int[this.count];
        this.flakeSizeY = new int[this.count];
        this.flakeSizeX = new int[this.count];
        this.flakeIndex = new int[this.count];
        this.isStatic = new boolean[this.count];
        for (int i = 0; i < this.count; i++) {
            this.x[i] = GameUtil.randomRange(-10, Collision.rightBound);
            // Start positions span the whole area down to bottomBound minus flakeCountZero, not
            // just the top.
            this.y[i] = GameUtil.randomRange(-100, Collision.bottomBound - this.flakeCountZero);
            this.flakeSizeY[i] = 0;
            if (this.effectType == 0) {
                this.flakeSizeX[i] = GameUtil.randomRange(1, 3);
            }
            if (this.effectType == 1) {
                this.flakeSizeX[i] = GameUtil.randomRange(this.minFlakeSpeed, this.spawnYRange);
            }
            this.flakeIndex[i] = GameUtil.randomRange(1, 3);
            if (this.flakeIndex[i] == 2 && i % 2 == 0) {
                this.isStatic[i] = true;
            }
        }
    }

    public final void drawFlakes(q_2 g) {
        for (int i = 0; i < this.count; i++) {
            if (this.flakeIndex[i] == 2) {
                if (this.effectType == 0) {
                    g.d(flakeImage, this.x[i], this.y[i], 0);
                }
                if (this.effectType == 1) {
                    // Kind 1 calls g.e from the flake to a point 4 below it and, with any wind, 4
                    // toward the wind's sign, plus a second call 3 across.
                    g.u(0xf3f3f3);
                    int wind = Math.abs(GameScreen.windIconsAnchor);
                    int idx = GameScreen.windIconsAnchor;
                    int height = 4;
                    if (wind == 0) {
                        g.e(this.x[i], this.y[i], this.x[i] + 1, this.y[i] + height);
                    }
                    if (wind > 0) {
                        g.e(this.x[i], this.y[i], this.x[i] + (idx > 0 ? height : -height), this.y[i] + height);
                        g.e(this.x[i], this.y[i], this.x[i] + (idx > 0 ? height - 1 : -(height - 1)), this.y[i] + height);
                    }
                }
            }
        }
    }

    /**
     * Paints every flake, for kind 1 only, with height 2 and a darker colour; with any wind, the
     * end leans 2 toward the wind's sign.
     */
    public final void drawStreaks(q_2 g) {
        for (int i = 0; i < this.count; i++) {
            if (this.effectType == 1) {
                g.u(0xa6a6a6);
                int wind = Math.abs(GameScreen.windIconsAnchor);
                int index = GameScreen.windIconsAnchor;
                int height = 2;
                if (wind == 0) {
                    g.e(this.x[i], this.y[i], this.x[i] + 1, this.y[i] + height);
                }
                if (wind > 0) {
                    g.e(this.x[i], this.y[i], this.x[i] + (index > 0 ? 2 : -2), this.y[i] + height);
                }
            }
        }
    }

    public final void drawMixed(q_2 g) {
        // Set once before the loop for kind 0; kind 1 replaces it with its own colour on each
        // flake.
        g.u(0xa3ebcb);
        for (int i = 0; i < this.count; i++) {
            if (this.flakeIndex[i] != 2) {
                if (this.effectType == 0) {
                    g.l(this.x[i], this.y[i], 2, 2);
                }
                if (this.effectType == 1) {
                    g.u(0xb5b6b6);
                    int wind = Math.abs(GameScreen.windIconsAnchor);
                    int index = GameScreen.windIconsAnchor;
                    int height = 2;
                    if (wind == 0) {
                        g.e(this.x[i], this.y[i], this.x[i] + 1, this.y[i] + height);
                    }
                    if (wind > 0) {
                        g.e(this.x[i], this.y[i], this.x[i] + (index <= 0 ? -height : height), this.y[i] + height);
                    }
                }
            }
        }
    }
}
