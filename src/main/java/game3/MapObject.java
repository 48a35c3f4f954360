package game3;

import javax.microedition.lcdui.Graphics;

/**
 * A map object left by a bullet, such as a web: a 42 by 40 box that units stand on and that a
 * bullet passing through destroys (BattleManager.checkSurface).
 */
public final class MapObject {
    /** The type of a web. */
    public static byte typeCode = 0;
    /** The "drawRGB" setting: off by default, on when the stored byte is 0. */
    public static boolean useDrawRGB;
    public int id;
    public int x;
    public int y;
    public byte type;
    public boolean active;
    private int frame;

    public MapObject(int id, int x, int y, byte type, boolean active) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.type = type;
        this.active = active;
    }

    public boolean contains(int px, int py) {
        return this.active && px >= this.x && px < this.x + 42 && py >= this.y && py < this.y + 40;
    }

    public void update() {
        this.frame++;
    }

    public void draw(Graphics g) {
        g.drawImage(Bullet.webImage, this.x + 21, this.y + 20, 3);
    }
}
