/*
 * Callback that sends a stop request with arguments true and -1, then shows the wait dialog.
 */
package game1;

final class StopAction implements Callback {
   @Override
   public final void execute() {
      NetworkClient.getInstance().sendStop(true, -1);
      GameCanvas.sendDialog(Strings.waitText());
   }
}
