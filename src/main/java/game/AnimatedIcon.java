/*
 * Animates a swaying box that, once asked to exit, opens into its content, chosen by kind: text,
 * an item image with text, or an icon with text. tick advances the animation each frame. draw
 * paints the box and also records the position that tick later uses for the opening effect, so
 * draw should run before the box finishes.
 */
package game;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class AnimatedIcon {
	
    public int value;
    public int kind;
    public long imageId = -1L;
    public String text;
    private int x, y;
    private int frameCounter = 0;
    private int swayIndex = GameUtil.randomRange(0, 5);
    public v_2 icon;
    public boolean animating = false;
    public boolean exitRequested = false;
    private boolean finished = false;
    /**
     * Ten offsets: six alternating ±2 sway frames, then four at rest; swayIndex starts at a random
     * place so boxes drawn together sway out of step.
     */
    private int[] frameoffestX = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};

    public final void tick() {

        // nếu có animation thì tính frame thôi
        if (animating) {
            frameCounter++;
            if (++swayIndex == this.frameoffestX.length) {
                swayIndex = 0;
            }

            // A box finishes only after more than 15 animated ticks and an exit request; kind 2
            // also waits for icon to be non-null, so it keeps swaying until an icon is assigned.
            if (kind != 2) {
                // sau 15 frame thì mở hộp và tạo hiệu ứng
                if (frameCounter > 15 && exitRequested) {
                    animating = false;
                    finished = true;
                    exitRequested = false;
                    // Uses the position stored by the most recent draw call; the Effect object is
                    // not kept here.
                    new Effect(this.x, this.y + 6, (byte) 1);
                }
            } else if (frameCounter > 15 && icon != null && exitRequested) {
                animating = false;
                finished = true;
                exitRequested = false;
                new Effect(this.x, this.y + 6, (byte) 1);
            }
        }
    }

    public final void draw(q_2 g, int X, int Y) {
        this.x = X;
        this.y = Y;

        // Kinds other than 0 to 3 draw nothing once finished, and kind 2 also draws nothing while
        // icon is null.
        if (finished) {
            if (kind == 0 || kind == 1) {
                Fonts.normal.drawString(g, text, X, Y, 3);
            }

            if (kind == 3) {
                ItemBar.drawItem(g, this.imageId, X - 8, Y - 8);
                Fonts.normal.drawString(g, text, X + 8, Y + 6, 3);
            }

            if (kind == 2 && icon != null) {
                g.d(icon, X, Y, 3);
                Fonts.normal.drawString(g, text, X + 8, Y + 6, 3);
            }
        } else {
            g.d(SpecialEntity.boxImage,
                X + frameoffestX[swayIndex],
                Y, 3
            );
        }
    }
}
