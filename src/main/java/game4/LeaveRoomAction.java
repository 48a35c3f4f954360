/*
 * Clears the canvas dialogs first, then drops the owning equip screen's selection.
 */
package game4;

final class LeaveRoomAction implements Callback {
  private EquipScreen owner;

  LeaveRoomAction(EquipScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    GameCanvas.clean();
    this.owner.clearSelection();
  }
}
