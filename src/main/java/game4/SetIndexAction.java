/*
 * Writes a fixed index into the owner's target, then refreshes it.
 */
package game4;

final class SetIndexAction implements Callback {
  private SlotMenuAction owner;
  private final int index;

  SetIndexAction(SlotMenuAction owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run() {
    // The index is set before refresh so the refresh sees the new value.
    this.owner.owner.index = this.index;
    this.owner.owner.refresh();
  }
}
