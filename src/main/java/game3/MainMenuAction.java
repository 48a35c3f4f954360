/*
 * Opens the login screen's menu with five fixed entries: submit, input switch, options, refresh
 * and exit. The first three actions receive this action, whose owner field gives them the login
 * screen.
 */
package game3;

import java.util.Vector;

final class MainMenuAction implements Action {
    final LoginScreen owner;

    MainMenuAction(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Strings.submitLabel(), new SubmitFormAction(this)));
        v.addElement(new MenuItem(Strings.inputSwitchLabel(), new InputSwitchAction(this)));
        v.addElement(new MenuItem(Strings.optionsLabel(), new OpenOptionsAction(this)));
        v.addElement(new MenuItem(Strings.refreshLabel(), new RefreshCommand()));
        v.addElement(new MenuItem(Strings.exitLabel(), new ExitGameAction()));
        GameCanvas.menuList.open(v, 0);
    }
}
