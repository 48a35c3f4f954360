/*
 * Clears stored data through GameUtil.clearStorage when performed; holds no state.
 */
package game3;

final class RefreshCommand implements Action {
   @Override
   public final void perform() {
      GameUtil.clearStorage();
   }
}
