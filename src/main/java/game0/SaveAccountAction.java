/*
 * Validates the login form's name and password. It then either starts loading game data on a new
 * thread or moves the login screen to state 3 with fresh login, exit and register menu items.
 */
package game0;

final class SaveAccountAction implements Action
{
    final LoginScreen owner;
    
    SaveAccountAction(final LoginScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void perform() {
        try {
            // The name is lower-cased and trimmed only for the empty check, so a name made only of
            // spaces is rejected.
            String lowerCase = this.owner.caroPanel.getText().toLowerCase();
            String trim = lowerCase.trim();
            String passPanel = this.owner.passPanel.getText();
            if (trim.equals("")) {
                GameCanvas.sendDialog(Strings.getEmptyNameMessage());
                return;
            }
            // An empty password shows a dialog whose OK runs ResetStateAction, and input is routed
            // to that dialog.
            if (passPanel.equals("")) {
                lowerCase = Strings.getEmptyPassMessage();
                GameCanvas.dialog.show(lowerCase, null, new MenuItem("OK", new ResetStateAction(this)), null);
                GameCanvas.inputSystem = GameCanvas.dialog;
                return;
            }
            // When MovingUnit.labels is null or empty, data is loaded by LoadGameRunnable on a new
            // thread, menuIndex is reset to 0, and the menu items are not built here.
            if (MovingUnit.labels == null || MovingUnit.labels.length == 0) {
                new Thread(new LoadGameRunnable(this)).start();
                this.owner.menuIndex = 0;
                return;
            }
            this.owner.screenState = 3;
            // menuIndex is restored from the first byte of the "mcntn_data" record, and a negative
            // result is clamped to 0.
            this.owner.menuIndex = GameUtil.loadFirstByte("mcntn_data");
            if (this.owner.menuIndex < 0) {
                this.owner.menuIndex = 0;
            }
            this.owner.loginItem = new MenuItem(Strings.getLoginText(), new LoginMenuAction(this));
            this.owner.exitItem = new MenuItem(Strings.getExitText(), new ExitGameTask());
            this.owner.registerItem = new MenuItem(Strings.getRegisterText(), new RegisterMenuAction(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
