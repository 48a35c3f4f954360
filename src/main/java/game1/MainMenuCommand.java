/*
 * Opens the command menu at its first entry with five actions: submit, menu toggle, main-menu
 * entry, refresh and start game. The first three receive this command as owner, so they can reach
 * the LoginScreen held here.
 */
package game1;

import java.util.Vector;

final class MainMenuCommand implements Callback
{
    final LoginScreen owner;

    MainMenuCommand(LoginScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        Vector items = new Vector();
        items.addElement(new MenuItem(Strings.submitLabel(), new SubmitAction(this)));
        items.addElement(new MenuItem(Strings.menuToggleLabel(), new MenuToggleAction(this)));
        items.addElement(new MenuItem(Strings.mainMenuEntryLabel(), new MainMenuEntryAction(this)));
        items.addElement(new MenuItem(Strings.refreshLabel(), new RefreshAction6()));
        items.addElement(new MenuItem(Strings.startGameLabel(), new StartGameAction2()));
        GameCanvas.commandMenu.open(items, 0);
    }
}
