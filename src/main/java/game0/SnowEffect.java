/*
 * Simulates a field of falling flakes in two modes chosen by init. Mode 0 draws a shared image per
 * flake, and mode 1 draws short strokes slanted by GameWorldScreen.aimX. init must run before
 * updateFlakes or any draw method, because it sets count and sizes the parallel arrays.
 * updateFlakes moves each flake down by its speed and sideways by a drift from aimX, and recycles
 * flakes that leave the area. Kind-2 flakes are drawn by drawFlakes, other kinds by drawStreaks,
 * and drawWind draws every flake, but only in mode 1.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect
{
    private static Image snowImage;
    /**
     * Parallel per-flake arrays, each of length count: position, sideways step per update, fall
     * speed, kind, and a flag.
     */
    private int[] xs;
    private int[] ys;
    private int[] vys;
    private int[] speeds;
    private int[] kinds;
    private int count;
    private int mode;
    private boolean[] flags;
    /**
     * Only init reads this: the initial y range ends at Level.height minus offsetY.
     */
    public int offsetY;
    /**
     * In mode 1, minSpeed and maxSpeed bound the flake count chosen by init, while minSize and
     * maxSize bound each flake's fall speed.
     */
    public int minSpeed;
    public int maxSpeed;
    public int minSize;
    public int maxSize;
    /**
     * Sideways pixels per update in mode 1 whenever aimX is nonzero.
     */
    public int windStep;
    
    public SnowEffect() {
        this.offsetY = 0;
        this.minSpeed = 99;
        this.maxSpeed = 100;
        this.minSize = 15;
        this.maxSize = 20;
        this.windStep = 7;
    }
    
    /**
     * Mode 0 drift is aimX >> 4, which rounds down: aimX 40 gives 2 and aimX -40 gives -3. Mode 1
     * drift is 1 when aimX is 0, otherwise +windStep or -windStep by the sign of aimX.
     */
    public final void updateFlakes() {
        for (int i = 0; i < this.count; ++i) {
            final int[] ys = this.ys;
            final int n = i;
            ys[n] += this.speeds[i];
            final int mode = this.mode;
            if (mode == 0) {
                this.vys[i] = GameWorldScreen.aimX >> 4;
            }
            if (mode == 1) {
                this.vys[i] = ((GameWorldScreen.aimX == 0) ? 1 : ((GameWorldScreen.aimX > 0) ? this.windStep : (-this.windStep)));
            }
            {
                final int[] xs = this.xs;
                final int n2 = i;
                xs[n2] += this.vys[i];
                // A flake is recycled when y goes above -200 or below groundY + 40, or x leaves
                // -10 to Level.width. Only flakes that fell past groundY + 40 spawn a kind-6
                // Effect where they landed. The new y can be anywhere from -100 to groundY + 40,
                // so a flake may reappear mid-screen.
                if (this.ys[i] < -200 || this.ys[i] > Background.groundY + 40 || this.xs[i] > Level.width || this.xs[i] < -10) {
                    if (this.ys[i] > Background.groundY + 40) {
                        new Effect(this.xs[i], this.ys[i], (byte)6);
                    }
                    this.xs[i] = GameUtil.randomRange(-10, Level.width);
                    this.ys[i] = GameUtil.randomRange(-100, Background.groundY + 40);
                }
            }
        }
    }
    
    /**
     * Mode 0 picks 150 to 200 flakes with fall speeds 1 to 3, while mode 1 uses the public bounds.
     * For any other mode, count keeps its previous value, which is 0 on a new instance.
     */
    public final void init(final int mode) {
        this.mode = mode;
        if (mode == 0) {
            this.count = GameUtil.randomRange(150, 200);
        }
        if (this.mode == 1) {
            this.count = GameUtil.randomRange(this.minSpeed, this.maxSpeed);
        }
        // The image is static and shared across instances, loaded by the first init that finds it
        // null. If loading throws, the field stays null and a later init tries again.
        if (SnowEffect.snowImage == null) {
            try {
                SnowEffect.snowImage = Image.createImage("/tuyet.png");
            }
            catch (Exception ex) {}
        }
        this.xs = new int[this.count];
        this.ys = new int[this.count];
        this.vys = new int[this.count];
        this.speeds = new int[this.count];
        this.kinds = new int[this.count];
        this.flags = new boolean[this.count];
        for (int i = 0; i < this.count; ++i) {
            this.xs[i] = GameUtil.randomRange(-10, Level.width);
            this.ys[i] = GameUtil.randomRange(-100, Level.height - this.offsetY);
            this.vys[i] = 0;
            if (this.mode == 0) {
                this.speeds[i] = GameUtil.randomRange(1, 3);
            }
            if (this.mode == 1) {
                this.speeds[i] = GameUtil.randomRange(this.minSize, this.maxSize);
            }
            this.kinds[i] = GameUtil.randomRange(1, 3);
            // Only even-indexed flakes of kind 2 get their flag set.
            if (this.kinds[i] == 2 && i % 2 == 0) {
                this.flags[i] = true;
            }
        }
    }
    
    /**
     * Handles only kind-2 flakes. Mode 0 draws the shared image at the flake's top-left. Mode 1
     * draws a 4-pixel-tall stroke, nearly upright when aimX is 0 and otherwise leaning 3 to 4
     * pixels toward the sign of aimX, using two lines.
     */
    public final void drawFlakes(final Graphics lcdGraphics) {
        for (int i = 0; i < this.count; ++i) {
            if (this.kinds[i] == 2) {
                if (this.mode == 0) {
                    lcdGraphics.drawImage(SnowEffect.snowImage, this.xs[i], this.ys[i], 0);
                }
                if (this.mode == 1) {
                    int n = Math.abs(GameWorldScreen.aimX);
                    final int aimX = GameWorldScreen.aimX;
                    lcdGraphics.setColor(15987699);
                    if (n == 0) {
                        lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 4);
                    }
                    if (n > 0) {
                        lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + ((aimX > 0) ? 4 : (-4)), this.ys[i] + 4);
                        lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + ((aimX > 0) ? 3 : (-3)), this.ys[i] + 4);
                    }
                }
            }
        }
    }
    
    /**
     * Draws every flake, whatever its kind, as a 2-pixel-tall stroke in mode 1; in mode 0 it draws
     * nothing.
     */
    public final void drawWind(final Graphics lcdGraphics) {
        for (int i = 0; i < this.count; ++i) {
            if (this.mode == 1) {
                int n = Math.abs(GameWorldScreen.aimX);
                final int aimX = GameWorldScreen.aimX;
                lcdGraphics.setColor(10921638);
                if (n == 0) {
                    lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
                }
                if (n > 0) {
                    lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + ((aimX > 0) ? 2 : (-2)), this.ys[i] + 2);
                }
            }
        }
    }
    
    /**
     * Handles flakes not of kind 2. Mode 0 uses the colour set before the loop, while mode 1 sets
     * its own colour for each flake and draws a 2-pixel stroke leaning with aimX.
     */
    public final void drawStreaks(final Graphics lcdGraphics) {
        lcdGraphics.setColor(10742731);
        for (int i = 0; i < this.count; ++i) {
            if (this.kinds[i] != 2) {
                if (this.mode == 0) {
                    lcdGraphics.l(this.xs[i], this.ys[i], 2, 2);
                }
                if (this.mode == 1) {
                    int n = Math.abs(GameWorldScreen.aimX);
                    final int aimX = GameWorldScreen.aimX;
                    lcdGraphics.setColor(11908790);
                    if (n == 0) {
                        lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
                    }
                    if (n > 0) {
                        lcdGraphics.drawLine(this.xs[i], this.ys[i], this.xs[i] + ((aimX > 0) ? 2 : (-2)), this.ys[i] + 2);
                    }
                }
            }
        }
    }
}
