package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The bullets of the current shot (GameScreen.projectiles) and the shot-wide effects. A shot
 * starts with startPath; each bullet reports itself finished through notifyMove, and when the last
 * one is gone ending is set, so GameScreen sends the next start once every unit stands still.
 */
public final class EffectList {
    /** Angle of the spinning bullets, turned every update. */
    public static int spiralAngle;
    /** A shot's bullets are still in flight. */
    public static boolean queued;
    public static boolean active;
    public static int activeCount;
    public static boolean ending;
    /** Beams from {x1, y1} to {x2, y2}, drawn while boxesActive. */
    public static Vector boxes = new Vector();
    public static boolean boxesActive;
    /** Where the last bullet finished; the camera looks there in mode 3. */
    public static int centerX;
    public static int centerY;
    private static final int BEAM_TICKS = 10;
    public Vector items = new Vector();
    /** Sprite set of the bullets: 0 normal, 1 special. */
    public byte variant;
    public int forceLevel;
    /** The tick on which a type 17 or 19 bullet fires its second stage. */
    public int forceTicks;
    private int beamTicks;

    /**
     * One bullet per path; type 48 also gets its hit points.
     */
    public void startPath(byte shotKind, byte shooter, byte bulletType, short[][] pathX, short[][] pathY, byte force, byte stageTick, short[][] hitX, short[][] hitY, int bulletId) {
        this.variant = shotKind;
        this.forceLevel = force;
        this.forceTicks = stageTick;
        this.items.removeAllElements();
        for (int i = 0; i < pathX.length; i++) {
            if (pathX[i] == null || pathX[i].length == 0) {
                continue;
            }
            if (bulletType == 48 && hitX[i] != null) {
                this.items.addElement(new Bullet(bulletType, pathX[i], pathY[i], shooter, hitX[i], hitY[i]));
            } else {
                this.items.addElement(new Bullet(bulletType, pathX[i], pathY[i], shooter, bulletId));
            }
        }
        activeCount = this.items.size();
        queued = activeCount > 0;
        active = queued;
        ending = !queued;
        if (queued) {
            GameScreen.camera.followTarget((Bullet) this.items.elementAt(0));
        }
    }

    /**
     * A bullet is finished: exploded at (x, y) when hit is true, or left the map.
     */
    public void notifyMove(Bullet bullet, boolean hit, int x, int y, int prevX, int prevY, byte owner) {
        if (!this.items.removeElement(bullet)) {
            return;
        }
        activeCount = this.items.size();
        centerX = x;
        centerY = y;
        if (activeCount > 0) {
            GameScreen.camera.followTarget((Bullet) this.items.elementAt(0));
        } else {
            queued = false;
            active = false;
            ending = true;
            // The reader thread parked by the shot's message (22/84) goes on 20 frames later.
            GameCanvas.notifyCounter = 0;
            GameCanvas.notifyPending = true;
        }
    }

    public void update() {
        spiralAngle = (spiralAngle + 15) % 360;
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (i < this.items.size()) {
                ((Bullet) this.items.elementAt(i)).update();
            }
        }
        if (boxesActive && ++this.beamTicks >= BEAM_TICKS) {
            this.beamTicks = 0;
            boxesActive = false;
            boxes.removeAllElements();
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Bullet) this.items.elementAt(i)).render(g);
        }
        if (boxesActive) {
            g.setColor(0xFFFFFF);
            for (int i = 0; i < boxes.size(); i++) {
                int[] b = (int[]) boxes.elementAt(i);
                g.drawLine(b[0], b[1], b[2], b[3]);
            }
        }
    }

    public void spawnPuff(int x, int y) {
        GameScreen.environment.addEffect(x, y, (byte) 4);
    }

    public void triggerBurst(int x, int y) {
        new Effect(x - 20, y, (byte) 0);
        new Effect(x + 20, y, (byte) 0);
        new Effect(x, y - 20, (byte) 0);
    }

    public static void spawnFlash(int x, int y) {
        GameScreen.blastEffect = true;
        GameScreen.blastX = x;
        GameScreen.blastY = y;
    }

    public static void spawnSmoke(int x, int y) {
        GameScreen.smokeEffect = true;
        GameScreen.smokeX = x;
        GameScreen.smokeY = y;
    }

    /**
     * The ring of effects at the ground below x.
     */
    public static void spawnWave(int x) {
        int y = 0;
        while (y < BattleManager.mapHeight && !BattleManager.isSolid(x, y)) {
            y++;
        }
        GameScreen.circleEffect = true;
        GameScreen.circleX = x;
        GameScreen.circleY = y;
    }

    public static void spawnMark(int x, int y) {
        new Effect(x, y, (byte) 11);
    }

    /** Removes the map objects. */
    public static void clear() {
        BattleManager.mapObjects.removeAllElements();
    }

    /** Drops the bullets still in flight. */
    public static void flush() {
        GameScreen.projectiles.items.removeAllElements();
        activeCount = 0;
        queued = false;
        active = false;
        ending = true;
    }

    /** Ends the running effects. */
    public static void finishAll() {
        GameScreen.effects.removeAllElements();
    }
}
