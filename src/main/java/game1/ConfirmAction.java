package game1;

/**
 * Callback that forwards execute to onConfirm on the static MainMenu.instance.
 */
final class ConfirmAction implements Callback {
   @Override
   public final void execute() {
      MainMenu.instance.onConfirm();
   }
}
