/*
 * Moves falling particles in one of two modes chosen by init. Mode 0 uses 150 to 200 slow
 * particles, drawn as an image or as small squares. Mode 1 uses about 100 fast particles, drawn as
 * short lines that lean with GameScreen.aimX. init must run before update or any paint method,
 * because they all loop over count and the arrays it allocates. Each update moves every particle,
 * steers its sideways drift from aimX, and respawns it at random once it leaves the area.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {
    private static Image flakeImage;

    /**
     * Number of particles set by init, and every per-particle array below has this length.
     */
    private int count;
    /**
     * The mode passed to init, either 0 or 1. Any other value keeps the previous count, which
     * starts at 0.
     */
    private int mode;

    private int[] xs;
    private int[] ys;
    /**
     * update adds vx to y, so vx holds each particle's fall speed.
     */
    private int[] vx;
    /**
     * update adds vy to x, so vy holds the sideways drift.
     */
    private int[] vy;
    /**
     * Type 2 particles are drawn by paintFlakes and all others by paintStreaks.
     */
    private int[] types;
    private boolean[] flags;

    /**
     * offsetY lowers the bottom of the initial spawn band. The min and max fields set mode 1's
     * count and fall-speed ranges, and windStep sets its sideways step.
     */
    public int offsetY = 0;
    public int minCount = 99;
    public int maxCount = 100;
    public int minSpeed = 15;
    public int maxSpeed = 20;
    public int windStep = 7;

    public final void update() {
        for (int i = 0; i < count; ++i) {
            ys[i] += vx[i];

            if (mode == 0) {
                // Mode 0 drifts by aimX >> 4, which divides by 16 rounding down. Example: aimX 40
                // gives 2 and aimX -5 gives -1.
                vy[i] = GameScreen.aimX >> 4;
            }

            if (mode == 1) {
                // Mode 1 drifts a fixed windStep in the direction of aimX, or 1 pixel right when
                // aimX is 0.
                vy[i] = (GameScreen.aimX == 0)
                        ? 1
                        : (GameScreen.aimX <= 0 ? -windStep : windStep);
            }

            // In both modes x drifts by vy, and a particle that leaves the area is respawned.
            {
                xs[i] += vy[i];

                // A particle is out of the area above y -200, below groundY + 40, right of
                // BattleManager.width, or left of x -10.
                if (ys[i] < -200 || ys[i] > Background.groundY + 40
                        || xs[i] > BattleManager.width || xs[i] < -10) {

                    // Only falling below the ground spawns an Effect of type 6 at the exit point.
                    // Leaving sideways or upward does not.
                    if (ys[i] > Background.groundY + 40) {
                        new Effect(xs[i], ys[i], (byte) 6);
                    }

                    // A respawn picks a new random position but keeps the particle's fall speed
                    // and type. Its height range reaches groundY + 40, not the initial spawn band.
                    xs[i] = GameUtil.randomRange(-10, BattleManager.width);
                    ys[i] = GameUtil.randomRange(-100, Background.groundY + 40);
                }
            }
        }
    }

    public final void init(int equalizer) {
        mode = equalizer;

        if (equalizer == 0) {
            count = GameUtil.randomRange(150, 200);
        }

        if (mode == 1) {
            count = GameUtil.randomRange(minCount, maxCount);
        }

        // The image is static, so it is loaded once for all instances. A failed load is ignored
        // and leaves it null.
        if (flakeImage == null) {
            try {
                flakeImage = Image.createImage("/tuyet.png");
            } catch (Exception ignored) {}
        }

        // The arrays are reallocated on every init, so calling init again restarts all particles.
        xs = new int[count];
        ys = new int[count];
        vy = new int[count];
        vx = new int[count];
        types = new int[count];
        flags = new boolean[count];

        for (int i = 0; i < count; ++i) {
            xs[i] = GameUtil.randomRange(-10, BattleManager.width);
            ys[i] = GameUtil.randomRange(-100, BattleManager.height - offsetY);
            // Drift starts at 0 and is first set by update.
            vy[i] = 0;

            if (mode == 0) {
                vx[i] = GameUtil.randomRange(1, 3);
            }

            if (mode == 1) {
                vx[i] = GameUtil.randomRange(minSpeed, maxSpeed);
            }

            // Only type 2 is treated apart. Even-indexed type 2 particles also get their flag set.
            types[i] = GameUtil.randomRange(1, 3);

            if (types[i] == 2) {
                if (i % 2 == 0) {
                    flags[i] = true;
                }
            }
        }
    }

    public final void paintFlakes(Graphics g) {
        for (int i = 0; i < count; ++i) {
            // Only type 2 particles are drawn here. The rest are drawn by paintStreaks.
            if (types[i] != 2) continue;

            if (mode == 0) {
                g.drawImage(flakeImage, xs[i], ys[i], 0);
            }

            if (mode == 1) {
                g.setColor(15987699);
                int windStrength = Math.abs(GameScreen.aimX);

                // With no wind there is one short, nearly upright line. With wind there are two
                // 4-pixel-tall lines leaning 4 and 3 pixels with aimX, giving a thicker stroke.
                if (windStrength == 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 4);
                }

                if (windStrength > 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + (GameScreen.aimX <= 0 ? -4 : 4), ys[i] + 4);
                    g.drawLine(xs[i], ys[i], xs[i] + (GameScreen.aimX <= 0 ? -3 : 3), ys[i] + 4);
                }
            }
        }
    }

    public final void paintTrails(Graphics g) {
        for (int i = 0; i < count; ++i) {

            // Only mode 1 draws here: a 2-pixel tail for every particle, whatever its type.
            if (mode == 1) {
                g.setColor(10921638);
                int windStrength = Math.abs(GameScreen.aimX);

                if (windStrength == 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 2);
                }

                if (windStrength > 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + (GameScreen.aimX <= 0 ? -2 : 2), ys[i] + 2);
                }
            }
        }
    }
    public final void paintStreaks(Graphics g) {
        // This color is used for mode 0 squares. Mode 1 sets its own color for each particle.
        g.setColor(10742731);
        for (int i = 0; i < count; ++i) {

            if (types[i] == 2) continue;

            if (mode == 0) {
                g.fillRect(xs[i], ys[i], 2, 2);
            }

            if (mode == 1) {
                g.setColor(11908790);
                int windStrength = Math.abs(GameScreen.aimX);

                if (windStrength == 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + 1, ys[i] + 2);
                }

                if (windStrength > 0) {
                    g.drawLine(xs[i], ys[i], xs[i] + (GameScreen.aimX <= 0 ? -2 : 2), ys[i] + 2);
                }
            }
        }
    }
}
