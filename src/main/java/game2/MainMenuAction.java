/*
 * Command that shows the shared menu with five options labelled from Strings, starting at the
 * first; the first three actions receive this command as their owner and the last two are built
 * without one.
 */
package game2;

import java.util.Vector;

final class MainMenuAction implements Command {
   final LoginScreen owner;

   MainMenuAction(LoginScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector options = new Vector();
      options.addElement(new MenuItem(Strings.optionOne(), new SubmitAccountAction(this)));
      options.addElement(new MenuItem(Strings.optionTwo(), new TradeStartAction(this)));
      options.addElement(new MenuItem(Strings.optionThree(), new OptionThreeAction(this)));
      options.addElement(new MenuItem(Strings.optionFour(), new RefreshAction4()));
      options.addElement(new MenuItem(Strings.optionFive(), new ShowLoadingAction()));
      GameCanvas.menu.show(options, 0);
   }
}
