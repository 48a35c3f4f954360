/*
 * Action with an empty perform, doing nothing when invoked.
 */
package game0;

final class NoOpAction implements Action {
   @Override
   public final void perform() {
   }
}
