/*
 * A no-op action: perform returns at once and the class holds no state.
 */
package game3;

final class IdleAction implements Action {
   @Override
   public final void perform() {}
}
