/*
 * Does nothing when performed, for slots that need an Action but no effect.
 */
package game3;

final class EmptyAction implements Action {
   @Override
   public final void perform() {}
}
