/*
 * Holds the live Particle objects in one Vector and updates and draws them in insertion order. How
 * many may be added is limited by ImageBank.viewMode and the effect type.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectList {
	private Vector effects = new Vector();

	public final void updateAll() {
		for (int i = 0; i < effects.size(); i++) {
			Particle p = (Particle) effects.elementAt(i);
			p.update();
		}
	}

	/**
	 * The cap counts every effect in the list, not only those of this type. Types 7, 13, 19 and 21
	 * get a cap of 0 in view mode 2, so they are never added there; they get 20 in mode 1 and 300
	 * otherwise. Every other type gets 30. Example: in mode 1 with 25 effects live, a type 7 is
	 * dropped but a type 3 is still added.
	 */
	public final void addEffect(int x, int y, byte effectType) {
		int maxEffects;
		if (ImageBank.viewMode == 2) {
			if (effectType == 7 || effectType == 13 || effectType == 19 || effectType == 21)
				maxEffects = 0;
			else
				maxEffects = 30;
		} else if (ImageBank.viewMode == 1) {
			if (effectType == 7 || effectType == 13 || effectType == 19 || effectType == 21)
				maxEffects = 20;
			else
				maxEffects = 30;
		} else if (effectType == 7 || effectType == 13 || effectType == 19 || effectType == 21)
			maxEffects = 300;
		else
			maxEffects = 30;
		if (effects.size() >= maxEffects)
			return;
		// Type 4 is added only when GameUtil.randomInt(2) returns 0.
		if (effectType == 4) {
			if (GameUtil.randomInt(2) == 0)
				effects.addElement(new Particle(x, y, effectType));
		} else
			effects.addElement(new Particle(x, y, effectType));
	}

	public final void addEffectWithSize(int x, int y, int size, int color, byte effectType) {
		int maxEffects;
		if (ImageBank.viewMode == 1) {
			maxEffects = 20;
		} else if (ImageBank.viewMode == 2) {
			maxEffects = 10;
		} else
			maxEffects = 100;
		// Type 10 is added before any cap check, so it is never dropped.
		if (effectType == 10) {
			effects.addElement(new Particle(x, y, size, color, effectType));
			return;
		}
		if (effectType == 6 || effectType == 8 || effectType == 9 || effectType == 12) {
			if (effects.size() >= maxEffects)
				return;
			effects.addElement(new Particle(x, y, size, color, effectType));
			return;
		}
		if (effects.size() >= maxEffects)
			return;
		effects.addElement(new Particle(x, y, size, color, effectType));
	}

	/**
	 * Adds without checking any cap.
	 */
	public final void addParticle(int x, int y, int color, int alpha, int size) {
		effects.addElement(new Particle(x, y, color, alpha, size));
	}

	public final void removeEffect(Particle particle) {
		effects.removeElement(particle);
	}

	public final void drawAll(Graphics g) {
		for (int i = 0; i < effects.size(); i++) {
			Particle p = (Particle) effects.elementAt(i);
			p.draw(g);
		}
	}
}
