/*
 * Sends request code 4 through the Engine singleton when performed.
 */
package game0;

final class Team2Screen implements Action {
   @Override
   public final void perform() {
      Engine.getInstance().sendRequest(4);
   }
}
