/*
 * Login step: shows a loading message, runs TerrainMidlet.loadData and GameCanvas.clean, then puts
 * the owner's form into state 3 with connect, options and back commands. An exception is printed
 * and skips the steps after it.
 */
package game4;

final class LoadTaskRunnable implements Runnable {
   private LoginAction owner;

   LoadTaskRunnable(LoginAction owner) {
      this.owner = owner;
   }

   static LoginAction getOwner(LoadTaskRunnable runnable) {
      return runnable.owner;
   }

   @Override
   public final void run() {
      try {
         GameCanvas.sendDialog(Strings.loadingMessage());
         TerrainMidlet.loadData();
         GameCanvas.clean();
         LoginScreen screen = this.owner.form;
         screen.screenState = 3;
         screen.centerCommand = new MenuItem(Strings.connectLabel(), new ConnectServerAction(this));
         this.owner.form.leftCommand = new MenuItem(Strings.optionsLabel(), new OptionsAction());
         this.owner.form.rightCommand = new MenuItem(Strings.backLabel(), new ResetStateAction(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
