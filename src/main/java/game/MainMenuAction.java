/*
 * Builds the five-entry login menu of new game, load, help, reload and exit, then opens it in the
 * shared GameCanvas panel when run.
 */
package game;

import java.util.Vector;

final class MainMenuAction implements Action {
   final LoginScreen owner;

   MainMenuAction(LoginScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector items = new Vector();
      // Entries that need the login screen receive this action and reach it through owner.
      items.addElement(new MenuItem2(Strings.newGameLabel(), new ValidateFormAction(this)));
      items.addElement(new MenuItem2(Strings.loadLabel(), new ToggleInputCommand(this)));
      items.addElement(new MenuItem2(Strings.helpLabel(), new ShowHelpAction(this)));
      items.addElement(new MenuItem2(Strings.reloadLabel(), new ReloadAction()));
      items.addElement(new MenuItem2(Strings.exitLabel(), new RunStartupAction()));
      GameCanvas.panel.open(items, 0);
   }
}
