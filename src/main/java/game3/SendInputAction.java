/*
 * Sends the input form's current text as the name, then shows the name-saved message.
 */
package game3;

final class SendInputAction implements Action {
   @Override
   public final void perform() {
    NetworkClient.getInstance().sendName(GameCanvas.inputForm.textField.getText());
    GameCanvas.sendDialog(Strings.nameSavedMessage());
   }
}
