package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One particle of GameScreen.environment: a spark or a piece of debris that flies with a speed,
 * falls and fades out, then removes itself.
 */
public final class Particle {
    /** Frames 41 by 47 stacked vertically; CombatUnit draws its aim ring from it. */
    public static Image ringSheet;
    private int x;
    private int y;
    private int vx;
    private int vy;
    private int id;
    private int life;

    static {
        try {
            ringSheet = Image.createImage("/effect/ring.png");
        } catch (Exception e) {
        }
    }

    /** A spark that stays where it is. */
    public Particle(int x, int y, byte id) {
        this(x, y, 0, 0, id);
    }

    /** Debris thrown with speed (vx, vy) that gravity pulls down. */
    public Particle(int x, int y, int vx, int vy, int id) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.id = id;
        this.life = 12;
    }

    public void update() {
        this.x += this.vx;
        this.y += this.vy;
        if (this.vx != 0 || this.vy != 0) {
            this.vy++;
        }
        if (--this.life <= 0) {
            GameScreen.environment.removeEffect(this);
        }
    }

    public void paint(Graphics g) {
        g.setColor(this.vy == 0 && this.vx == 0 ? 0xFFFFFF : 0x6B4A2B);
        g.fillRect(this.x - 1, this.y - 1, 2, 2);
    }

    /**
     * Where (x2, y2) lies from (x1, y1): 0 right and above, 1 right and below, 2 left and below,
     * 3 left and above.
     */
    public static int quadrant(int x1, int y1, int x2, int y2) {
        if (x2 >= x1) {
            return y2 < y1 ? 0 : 1;
        }
        return y2 < y1 ? 3 : 2;
    }
}
