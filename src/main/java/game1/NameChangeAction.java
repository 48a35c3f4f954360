package game1;

/**
 * Handles one step of a text-input sequence on GameCanvas.fromInput. Empty text brings up the
 * name-empty dialog. Otherwise the text goes into labels[1] and the same panel moves on to the
 * prompts[2] step.
 */
final class NameChangeAction implements Callback {
   final InputAction owner;
   private final String[] labels;
   private final String[] prompts;

   NameChangeAction(InputAction owner, String[] labels, String[] prompts) {
      this.owner = owner;
      this.labels = labels;
      this.prompts = prompts;
   }

   @Override
   public final void execute() {
      if (GameCanvas.fromInput.panel.getText().equals("")) {
         GameCanvas.showDialog(Strings.getNameEmptyMessage(), new RestoreInputAction());
      } else {
         // labels is passed by reference, so ConfirmPasswordAction receives the array holding this
         // value.
         this.labels[1] = GameCanvas.fromInput.panel.getText();
         GameCanvas.fromInput.showMessage(this.prompts[2], new ConfirmPasswordAction(this.labels), new ClearAndExitAction(this), 2);
      }

   }
}
