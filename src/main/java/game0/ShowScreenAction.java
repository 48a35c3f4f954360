/*
 * Action that shows the shared BattleMenu instance when performed.
 */
package game0;

final class ShowScreenAction implements Action {
   @Override
   public final void perform() {
      BattleMenu.instance.show();
   }
}
