package game3;

import java.util.Vector;

/**
 * Replaces the shared menu list with the five login-screen entries.
 */
final class MainMenuAction implements Action {
    final LoginScreen owner;

    MainMenuAction(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.submitLabel(), new SubmitFormAction(this)));
        v.addElement(new MenuItem(Texts.inputSwitchLabel(), new InputSwitchAction(this)));
        v.addElement(new MenuItem(Texts.optionsLabel(), new OpenOptionsAction(this)));
        v.addElement(new MenuItem(Texts.refreshLabel(), new RefreshCommand()));
        v.addElement(new MenuItem(Texts.exitLabel(), new ExitGameAction()));
        GameCanvas.menuList.setItems(v, 0);
    }
}
