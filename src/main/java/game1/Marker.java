/*
 * A floating marker that shows a shaking box image until it is revealed, then draws its label and
 * an icon chosen by kind. tick advances the shake and, once more than 15 frames have passed while
 * flagVisible is set, reveals the marker. The reveal spawns an Effect at the position that draw
 * last stored, so draw must run before the reveal for the effect to land in place.
 */
package game1;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class Marker {

    public String label;
    public v_2 icon;
    public long iconColor;
    private int frame;
    private int frameIndex;
    public boolean active;
    public boolean flagVisible;
    private boolean hidden;
    /**
     * Kinds 0 and 1 show only the label. Kind 2 shows icon plus label, and kind 3 shows the
     * ItemInfo icon for iconColor plus label.
     */
    public int kind;
    /**
     * Horizontal shake steps: six alternating -2/+2 shifts, then four still frames, cycled by
     * frameIndex.
     */
    private int[] offsets;
    public int lifeTicks;
    private int anchorX;
    private int anchorY;

    public Marker() {
        this.iconColor = -1L;
        this.frame = 0;
        // Starts from a random point in the shake cycle, so markers created together do not move
        // in step.
        this.frameIndex = MathUtil.randomRange(0, 5);
        this.active = false;
        this.flagVisible = false;
        this.hidden = false;
        this.offsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};
    }

    public final void tick() {
        if (this.active) {
            // frame counts ticks while the marker is active, and frameIndex wraps back to 0 after
            // the tenth offset.
            ++this.frame;
            ++this.frameIndex;
            if (this.frameIndex == this.offsets.length) {
                this.frameIndex = 0;
            }

            // Kind 2 also waits for its icon, so a kind 2 marker without an icon keeps shaking
            // past 15 frames.
            if (this.kind != 2) {
                if (this.frame > 15 && this.flagVisible) {
                    this.active = false;
                    this.hidden = true;
                    this.flagVisible = false;
                    // The Effect is not stored here. The +6 places it below the last drawn anchor.
                    new Effect(this.anchorX, this.anchorY + 6, (byte) 1);
                }
            } else if (this.frame > 15 && this.icon != null && this.flagVisible) {
                this.active = false;
                this.hidden = true;
                this.flagVisible = false;
                new Effect(this.anchorX, this.anchorY + 6, (byte) 1);
            }
        }

    }

    public final void draw(q_2 g, int x, int y) {
        // Stores the position that tick later uses for the reveal effect.
        this.anchorX = x;
        this.anchorY = y;
        if (this.hidden) {
            if (this.kind == 0 || this.kind == 1) {
                Fonts.normalFont.drawString(g, this.label, x, y, 3);
            }

            if (this.kind == 3) {
                ItemInfo.drawIcon(g, this.iconColor, x - 8, y - 8);
                Fonts.normalFont.drawString(g, this.label, x + 8, y + 6, 3);
            }

            if (this.kind == 2 && this.icon != null) {
                g.d(this.icon, x, y, 3);
                Fonts.normalFont.drawString(g, this.label, x + 8, y + 6, 3);
            }
        } else {
            // Before the reveal, only the box is drawn, shifted by the current shake offset.
            g.d(Enemy.boxImage, x + this.offsets[this.frameIndex], y, 3);
        }

    }
}
