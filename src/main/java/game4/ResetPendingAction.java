/*
 * On confirm, a menu not in quantity mode is just marked pending. A menu that is in quantity mode
 * leaves it instead, and the selected entry's timestamp and the menu command are reset.
 */
package game4;

final class ResetPendingAction implements Callback {
  private MenuScreen world;

  ResetPendingAction(MenuScreen world) {
    this.world = world;
  }

  @Override
  public final void run() {
    if (!this.world.quantityMode) {
      this.world.pending = true;
    } else {
      this.world.quantityMode = false;
      this.world.getSelected().timestamp = 0L;
      this.world.command = this.world.menuCommand;
    }
  }
}
