/*
 * Callback that clears the canvas and moves the owning EquipScreen's selection back to index 0.
 */
package game4;

final class ResetProgressAction implements Callback {
  private EquipScreen owner;
  ResetProgressAction(EquipScreen owner) {
    this.owner = owner;
  }
  public final void run() {
    GameCanvas.clean();
    owner.selectedIndex = 0;
  }
}
