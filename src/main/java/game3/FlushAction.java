/*
 * Shows the MainController instance each time it is performed and keeps no state.
 */
package game3;

final class FlushAction implements Action {
   @Override
   public final void perform() {
      MainController.instance.show();
   }
}
