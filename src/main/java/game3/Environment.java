/*
 * Keeps a list of Particle effects and adds new ones under caps that depend on
 * GameScreen.gameMode. updateAll and renderAll then visit every particle in list order. Each cap
 * is compared with the size of the whole list, so effects of any id count toward it. removeEffect
 * is the only method here that takes entries out.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Environment {
  private Vector effects;

  public Environment() {
    this.effects = new Vector(); } 
  public final void updateAll() { for (int i = 0; i < this.effects.size(); i++) {
      ((Particle)this.effects.elementAt(i))
        .update();
    } }

  public final void addEffect(int x, int y, byte id)
  {
    // Weather-like effects use a per-mode cap, all others are capped at 30.
    int weatherCap = 300;
    // Mode 2 gives a cap of 0, so ids 7, 13, 19 and 21 are never added there; mode 1 allows 20 and
    // other modes 300.
    if (GameScreen.gameMode == 2) {
      weatherCap = 0;
    }
    else if (GameScreen.gameMode == 1) {
      weatherCap = 20;
    }
    int cap = 30;
    if ((id == 7) || (id == 13) || (id == 19) || (id == 21)) {
      cap = weatherCap;
    }

    if (this.effects.size() < cap) {
      // Id 4 is added only when randomInt(2) returns 0, so it is kept on about half the calls.
      if (id == 4) {
        if (GameUtil.randomInt(2) == 0) {
          this.effects.addElement(new Particle(x, y, id));
        }
      }
      else this.effects.addElement(new Particle(x, y, id));
    }
  }

  public final void addEffectLimited(int x, int y, int mass, int height, byte id) {
    byte cap = 100;
    if (GameScreen.gameMode == 1) {
      cap = 20;
    }
    else if (GameScreen.gameMode == 2) cap = 10;

    // Id 10 skips the cap check. Example in mode 2 with 10 effects already listed: id 10 is still
    // added while id 6 is dropped.
    if (id == 10) this.effects.addElement(new Particle(x, y, mass, height, id));
    else if ((id == 6) || (id == 8) || (id == 9) || (id == 12)) {
      if (this.effects.size() < cap) this.effects.addElement(new Particle(x, y, mass, height, id));
    }
    else
      if (this.effects.size() < cap)
        this.effects.addElement(new Particle(x, y, mass, height, id));
  }

  /**
   * No cap check at all, so the caller decides how many are added.
   */
  public final void addEffectDirect(int x, int y, int mass, int height, int id)
  {
    this.effects.addElement(new Particle(x, y, mass, height, id));
  }

  public final void removeEffect(Particle p)
  {
    this.effects.removeElement(p);
  }

  public final void renderAll(Graphics g)
  {
    for (int i = 0; i < this.effects.size(); i++)
      ((Particle)this.effects.elementAt(i))
        .paint(g);
  }
}
