/*
 * Callback that uses the owner's currently selected grid slot. It marks the slot empty, puts a new
 * active marker there, tells the game which slot was used, and advances lastIndex.
 */
package game4;

final class GiftAction implements Callback {
  private GridMenuScreen owner;
  GiftAction(GridMenuScreen owner) {
    this.owner = owner;
  }
  public final void run() {
      new StringBuffer("[ho] gift thu ").append(owner.selected).append(" = ").append(owner.slotIds[owner.selected]);
      // The flashing flag is raised on every run, but the slot changes only while flashTick is
      // zero.
      owner.flashing = true;
      if (owner.flashTick == 0) {
          // A slot id of -1 marks a used slot, so a second press on it sends nothing. lastIndex
          // still advances in that case.
          if (owner.slotIds[owner.selected] != -1) {
              owner.slotIds[owner.selected] = -1;
              owner.slots[owner.selected] = new AnimatedMarker();//an hinh item bi used
              owner.slots[owner.selected].active = true;
              Game.instance().useSlot((byte) owner.selected);
          }
          owner.lastIndex++;
      }
  }
}
