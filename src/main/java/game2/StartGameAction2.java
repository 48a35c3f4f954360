/*
 * Checks the login fields and picks the next step. An empty name gives a message and an empty
 * password a dialog. When Wanderer.names has entries, the screen goes to state 3 with three new
 * menu items; otherwise a LoadGameTask starts on a new thread. Any Exception is printed and
 * swallowed.
 */
package game2;

final class StartGameAction2 implements Action {
    final LoginScreen owner;

    StartGameAction2(LoginScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        try {
            // The name is lower-cased and trimmed, so " Bob " becomes "bob", while the password is
            // used as typed and only an exactly empty one is rejected.
            String userName = this.owner.userField.getText().toLowerCase().trim();
            String password = this.owner.passField.getText();
            if (userName.equals("")) {
                GameCanvas.sendDialog(Strings.missingNameMessage());
                return;
            }

            if (password.equals("")) {
                GameCanvas.inputDialog.show(Strings.missingPasswordMessage(), null, new MenuItem("OK", new ResetStateCommand(this)), null);
                GameCanvas.inputSystem = GameCanvas.inputDialog;
            } else if (Wanderer.names != null && Wanderer.names.length != 0) {
                this.owner.screenState = 3;
                // The index is restored from "mcntn_data", and negative values are clamped to 0.
                this.owner.listIndex = GameUtil.loadFirstByte("mcntn_data");
                if (this.owner.listIndex < 0) {
                    this.owner.listIndex = 0;
                }

                this.owner.secondItem = new MenuItem(Strings.loginLabel(), new LoginAction(this));
                this.owner.firstItem = new MenuItem(Strings.registerLabel(), new ExitGameAction());
                this.owner.thirdItem = new MenuItem(Strings.optionsLabel(), new OptionsAction(this));
            } else {
                new Thread(new LoadGameTask(this)).start();
                this.owner.listIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
