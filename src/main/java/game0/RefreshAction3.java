/*
 * Action that calls toggleRemember on the login screen.
 */
package game0;

final class RefreshAction3 implements Action {

   private LoginScreen screen;

   RefreshAction3(LoginScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void perform() {
      this.screen.toggleRemember();
   }
}
