/*
 * Callback for the step after a name is typed into GameCanvas.fromInput. An empty entry shows a
 * name-required message whose action is RestoreInputAction. Otherwise the text is stored and the
 * same input dialog is reused to ask for the next value, with ConfirmPasswordAction to confirm and
 * ExitCommand to cancel.
 */
package game4;

final class RenameAction2 implements Callback
	{
final NameInputAction owner;   private final String[] params, prompts;
	RenameAction2(NameInputAction o, String[] p, String[] s)
		{ owner = o;  params = p;prompts = s; }
	@Override
	public final void run ()
        {
        if (GameCanvas.fromInput.menu.getText().equals (""))
            {
            GameCanvas.showMessageDialog(Strings.nameRequired(),new RestoreInputAction());
            }
        else
            {
            // params is shared with ConfirmPasswordAction, so slot 1 carries the name to the next
            // step.
            this.params[1] = GameCanvas.fromInput.menu.getText();
            GameCanvas.fromInput.showMessage(
                this.prompts[2], new ConfirmPasswordAction(this.params),
                new ExitCommand (this), 2);
            }
        }
	}
