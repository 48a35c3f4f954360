/*
 * Sets the game world end state to 3 when performed.
 */
package game0;

final class MatchPhaseAction implements Action {
   @Override
   public final void perform() {
      GameWorldScreen.endState = 3;
   }
}
