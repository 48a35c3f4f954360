/*
 * Keeps the live particles in one Vector and passes update and render calls to each of them in
 * list order. The add methods differ only in how they limit growth. Each cap is compared with the
 * total list size, not with a per-type count, and depends on GameScreen.gameMode.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.q_2;

public final class ParticleManager {
    private Vector particles;

    public ParticleManager() {
        particles = new Vector();
    }

    public final void updateAll() {
        // size() is re-read on each step, so a removal at or before index i during update shifts
        // the next particle into i, and that particle waits for the next pass.
        for(int i = 0; i < particles.size(); ++i) {
            ((Particle)particles.elementAt(i)).update();
        }

    }

    public final void addCappedParticle(int x, int y, byte type) {
        byte mode = GameScreen.gameMode;
        boolean defaultCap = false;
        // For types 7, 13, 19 and 21, mode 2 allows none, mode 1 allows up to 20 particles and any
        // other mode 300; for example, in mode 1 with 25 particles a type 13 is dropped while a
        // type 3 still fits under 30.
        int modeCap = mode == 2 ? 0 : (mode == 1 ? 20 : 300);
        // only types 7, 13, 19 and 21 use the mode-dependent cap
        if (type != 7 && type != 13 && type != 19 && type != 21) {
            defaultCap = true;
        }

        if (particles.size() < (defaultCap ? 30 : modeCap)) {
            if (type == 4) {
                // type 4 is only spawned half of the time
                if (GameUtil.randomInt(2) == 0) {
                    particles.addElement(new Particle(x, y, type));
                }
            } else {
                particles.addElement(new Particle(x, y, type));
            }

        }
    }

    public final void addLimitedParticle(int x, int y, int vx, int vy, byte type) {
        int mode = GameScreen.gameMode;
        byte cap = 100;
        if (mode == 1) {
            cap = 20;
        }

        if (mode == 2) {
            cap = 10;
        }

        // Type 10 is never limited; other types stop at 100 particles in total, or at 20 in mode 1
        // and 10 in mode 2.
        if (type == 10) {
            particles.addElement(new Particle(x, y, vx, vy, type));
        } else if (type != 6 && type != 8 && type != 9 && type != 12) {
            if (particles.size() < cap) {
                particles.addElement(new Particle(x, y, vx, vy, type));
            }

        } else {
            if (particles.size() < cap) {
                particles.addElement(new Particle(x, y, vx, vy, type));
            }

        }
    }

    public final void addParticle(int x, int y, int vx, int vy, int type) {
        particles.addElement(new Particle(x, y, vx, vy, type));
    }

    public final void removeParticle(Particle particle) {
        particles.removeElement(particle);
    }

    public final void renderAll(q_2 g) {
        for(int i = 0; i < particles.size(); ++i) {
            ((Particle)particles.elementAt(i)).render(g);
        }

    }
}
