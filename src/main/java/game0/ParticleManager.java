/*
 * Keeps a Vector of Particle objects and drives them through update and paint passes. spawn and
 * spawnTyped add a particle only while the list is below a cap based on GameWorldScreen.gameMode,
 * and addParticle adds with no cap. removeParticle takes out the first matching element. updateAll
 * and paintAll re-read the list size on every step, so particles appended during a pass are
 * visited in that same pass.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleManager {
    
    private Vector entities = new Vector();
    
    public final void updateAll() {
        for (int i = 0; i < this.entities.size(); i++) {
            ((Particle)this.entities.elementAt(i)).update();
        }
    }
    
    /**
     * The mode-based cap is 0 in mode 2, 20 in mode 1 and 300 otherwise. It applies only to kinds
     * 7, 13, 19 and 21, and every other kind uses a fixed cap of 30. For example, in mode 2 a
     * kind-5 particle still spawns while fewer than 30 exist, but a kind-7 particle never spawns.
     */
    public final void spawn(final int n, final int n2, final byte b) {
        final byte gameMode = GameWorldScreen.gameMode;
        int n3;
        if (gameMode == 2) {
            n3 = 0;
        }
        else if (gameMode == 1) {
            n3 = 20;
        }
        else {
            n3 = 300;
        }
        int n4 = n3;
        if (b != 7 && b != 13 && b != 19 && b != 21) {
            n4 = 30;
        }
        if (this.entities.size() < n4) {
            // Kind 4 is thinned further: even below the cap, it is added only when
            // GameUtil.randomInt(2) returns 0.
            if (b == 4) {
                if (GameUtil.randomInt(2) == 0) {
                    this.entities.addElement(new Particle(n, n2, b));
                }
            }
            else {
                this.entities.addElement(new Particle(n, n2, b));
            }
        }
    }
    
    /**
     * Caps here are 20 in mode 1, 10 in mode 2 and 100 otherwise. Kind 10 is always added
     * regardless of size. Every other kind, whether in the 6/8/9/12 branch or the final branch, is
     * added only while the list is below the cap.
     */
    public final void spawnTyped(final int n, final int n2, final int n3, final int n4, final byte b) {
        final byte gameMode = GameWorldScreen.gameMode;
        int n5;
        if (gameMode == 1) {
            n5 = 20;
        }
        else if (gameMode == 2) {
            n5 = 10;
        }
        else {
            n5 = 100;
        }
        if (b == 10) {
            this.entities.addElement(new Particle(n, n2, n3, n4, b));
        }
        else if (b == 6 || b == 8 || b == 9 || b == 12) {
            if (this.entities.size() < n5) {
                this.entities.addElement(new Particle(n, n2, n3, n4, b));
            }
        }
        else if (this.entities.size() < n5) {
            this.entities.addElement(new Particle(n, n2, n3, n4, b));
        }
    }
    
    /**
     * Uses the five-argument Particle constructor with no cap check, so each call grows the list.
     */
    public final void addParticle(final int n, final int n2, final int n3, final int n4, final int n5) {
        this.entities.addElement(new Particle(n, n2, n3, n4, n5));
    }
    
    public final void removeParticle(final Particle particle) {
        this.entities.removeElement(particle);
    }
    
    public final void paintAll(final Graphics lcdGraphics) {
        for (int i = 0; i < this.entities.size(); ++i) {
            ((Particle)this.entities.elementAt(i)).paint(lcdGraphics);
        }
    }
}
