package game1;

/**
 * Callback that runs ListScreen.openWaitDialog, which resets the network client and shows the wait
 * dialog.
 */
final class ShowWaitAction implements Callback {
   private ListScreen owner;

   ShowWaitAction(ListScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      ListScreen.openWaitDialog();
   }
}
