package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short animation at a world point. Constructing one adds it to GameScreen.effects; it removes
 * itself after its last frame.
 */
public final class Effect {
    /** The zone marker, two frames of 28 by 15 stacked vertically. */
    public static Image effectImage;
    /** Drawn over a stunned unit. */
    public static Image statusIcon;
    /** One row of 32 by 32 frames per effect type. */
    private static Image sheet;
    private static final int FRAMES = 8;
    public int x;
    public int y;
    public byte type;
    public byte team;
    public byte itemId;
    private int frame;

    static {
        try {
            sheet = Image.createImage("/effect/effect.png");
            effectImage = Image.createImage("/effect/zone.png");
            statusIcon = Image.createImage("/effect/stun.png");
        } catch (Exception e) {
        }
    }

    public Effect(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        GameScreen.effects.addElement(this);
    }

    /**
     * An item effect, shown for the unit of the given team.
     */
    public Effect(int x, int y, byte type, byte team, byte itemId) {
        this(x, y, type);
        this.team = team;
        this.itemId = itemId;
    }

    public void update() {
        // Smoke (type 0) and item effects drift upwards.
        if (this.type == 0 || this.type == 3 || this.type == 5) {
            this.y--;
        }
        if (++this.frame >= FRAMES) {
            GameScreen.effects.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        g.drawRegion(sheet, this.frame * 32, this.type * 32, 32, 32, 0, this.x, this.y, 3);
    }
}
