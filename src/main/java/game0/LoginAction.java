/*
 * Checks the login form of the owning LoginScreen. An empty username shows a dialog, an empty
 * password opens a message box whose OK starts the game, and otherwise a password-confirmation
 * input opens with NameCheckAction on OK.
 */
package game0;

final class LoginAction implements Action {

	private MainMenuAction action;

	LoginAction(MainMenuAction action) {
		this.action = action;
	}

	@Override
	public final void perform() {
		LoginScreen dct = action.owner;
		// Lowercased and trimmed, so "  Bob " and "bob" are the same name; the password is used
		// exactly as typed.
		String n = dct.caroPanel.getText().toLowerCase()
				.trim();
		String p = dct.passPanel.getText();
		if (n.equals("") == true) {
			GameCanvas.sendDialog(Text.emptyUsernameMessage());
		} else {
			if (p.equals("")) {
				GameCanvas.messageBox.showMessage(Text.emptyPasswordMessage(),
						null, new MenuItem("OK",
								new StartGameAction(dct)),
						null);
				GameCanvas.inputSystem = GameCanvas.messageBox;
			} else {
				GameCanvas.fromInput.setup(Text.confirmPasswordPrompt(),
						new NameCheckAction(dct),
						new CleanAction(),
						2);
				GameCanvas.inputSystem = GameCanvas.fromInput;
			}
		}
	}

}
