/*
 * Shows the done message as a waiting dialog, then sends the selected character index cast to a
 * byte.
 */
package game3;

final class WaitDialogAction implements Action {
   @Override
   public final void perform() {
      GameCanvas.sendDialogWaiting(Strings.doneMessage());
      NetworkClient.getInstance().sendCharacter((byte)CharacterSelectScreen.selectedIndex);
   }
}
