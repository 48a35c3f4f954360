/*
 * Sends request code 8 through the Engine singleton when performed.
 */
package game0;

final class ServerRequestAction8 implements Action {

   @Override
   public final void perform() {
      Engine.getInstance().sendRequest(8);
   }
}
