/*
 * Checks the login screen's username and password fields, then either starts a background load or
 * sets up the screen's three menu items. The username is lowercased and trimmed, but the password
 * is used exactly as typed. An empty field stops the step with a dialog, and nothing else changes.
 */
package game;

final class CreateSubmitTask implements Action {
    final LoginScreen owner;

    CreateSubmitTask(LoginScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        try {
            String username = this.owner.usernameField
                    .getText()
                    .toLowerCase()
                    .trim();
            String password = this.owner.passwordField
                    .getText();

            // An empty username only sends a dialog. An empty password opens the message dialog
            // with a single OK item that runs ResetStateAction.
            if (username.equals("")) {
                GameCanvas.sendDialog(Strings.missingUsername());
                return;
            }

            if (password.equals("")) {
                GameCanvas.messageDialog.show(
                        Strings.missingPassword(),
                        null,
                        new MenuItem2("OK", new ResetStateAction(this)),
                        null);
                // Input is routed to the message dialog so that its OK item can be chosen.
                GameCanvas.inputSystem = GameCanvas.messageDialog;
                return;
            }

            String[] names = Mover.names;
            // A load is needed when Mover.names is null or empty. It runs on a new thread, so this
            // handler returns at once with the selection reset to 0.
            boolean needsLoad = (names == null || names.length == 0);

            if (needsLoad) {
                Thread th = new Thread(new LoadTask(this));
                th.start();

                this.owner.selectedIndex = 0;
            } else {
                // With names already present, the screen goes to state 3 and gets three fresh menu
                // items.
                this.owner.state = 3;
                // The saved selection is the first byte stored under mcntn_data, and a negative
                // result is clamped to 0.
                this.owner.selectedIndex = GameUtil.loadFirstByte("mcntn_data");
                if (this.owner.selectedIndex < 0) {
                    this.owner.selectedIndex = 0;
                }

                this.owner.firstItem =
                        new MenuItem2(Strings.menuItem1(), new OptionsOpenAction(this));
                this.owner.secondItem =
                        new MenuItem2(Strings.menuItem2(), new StartGameAction());
                this.owner.thirdItem =
                        new MenuItem2(Strings.menuItem3(), new ExitAction(this));
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the screen stays as far as the earlier
            // steps left it.
            e.printStackTrace();
        }
    }
}
