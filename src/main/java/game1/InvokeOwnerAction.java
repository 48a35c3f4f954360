package game1;

/**
 * Callback bound at construction to one ResultListScreen; executing it calls that screen's
 * confirmSelection.
 */
final class InvokeOwnerAction implements Callback {
   private ResultListScreen owner;

   InvokeOwnerAction(ResultListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      this.owner.confirmSelection();
   }
}
