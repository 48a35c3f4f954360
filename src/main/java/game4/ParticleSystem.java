/*
 * Holds live Particle objects in one Vector and updates and paints them in insertion order. New
 * spawns are capped by BattleScreen.viewMode and particle kind.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ParticleSystem {
	private Vector items = new Vector();

	public final void update() {
		// size() is read again on every pass, so elements appended during the loop are also
		// visited.
		for (int i = 0; i < this.items.size(); i++) {
			((Particle) this.items.elementAt(i)).update();
		}
	}

	public final void spawn(int x, int y, byte kind) {
		// capLow is 0 in view mode 2, 20 in mode 1, and 300 in any other mode.
		int capLow = BattleScreen.viewMode == 2 ? 0 : (BattleScreen.viewMode == 1 ? 20 : 300);
		// Kinds 7, 13, 19 and 21 use the mode cap; any other kind is capped at 30. In mode 2 those
		// four kinds never spawn here.
		int capHigh = (kind == 7 || kind == 13 || kind == 19 || kind == 21) ? capLow : 30;
		if (this.items.size() < capHigh) {
			if (kind == 4) {
				// Kind 4 is added only when randomInt(2) returns 0.
				if (GameUtils.randomInt(2) == 0) {
					this.items.addElement(new Particle(x, y, kind));
				}
			} else {
				this.items.addElement(new Particle(x, y, kind));
			}
		}
	}

	public final void spawnLimited(int x, int y, int radius, int param, byte kind) {
		// The cap is 100, 20 in view mode 1, or 10 in mode 2.
		int cap = 100;
		if (BattleScreen.viewMode == 1) {
			cap = 20;
		}
		if (BattleScreen.viewMode == 2) {
			cap = 10;
		}
		// Kind 10 bypasses the cap entirely.
		if (kind == 10) {
			this.items.addElement(new Particle(x, y, radius, param, kind));
			return;
		}
		// Kinds 6, 8, 9 and 12 get the same cap check as every other kind.
		if (kind == 6 || kind == 8 || kind == 9 || kind == 12) {
			if (this.items.size() < cap) {
				this.items.addElement(new Particle(x, y, radius, param, kind));
			}
		} else if (this.items.size() < cap) {
			this.items.addElement(new Particle(x, y, radius, param, kind));
		}
	}

	public final void add(int x, int y, int radius, int param, int kind) {
		// Unlike spawn and spawnLimited, add appends with no cap.
		this.items.addElement(new Particle(x, y, radius, param, kind));
	}

	public final void remove(Particle p) {
		this.items.removeElement(p);
	}

	public final void render(Graphics g) {
		for (int i = 0; i < this.items.size(); i++) {
			((Particle) this.items.elementAt(i)).paint(g);
		}
	}
}
