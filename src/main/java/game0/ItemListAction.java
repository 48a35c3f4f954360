/*
 * Builds a popup menu with one entry per level in the game state and shows it with the first entry
 * selected.
 */
package game0;

import java.util.Vector;

final class ItemListAction implements Action{
   final GameState state;

   ItemListAction(GameState state) {
      this.state = state;
   }

   @Override
   public final void perform(){
      Vector menu = new Vector();

      for(int i = 0; i < this.state.levels.size(); ++i) {
         // Labels count from 1 (index 0 shows as 1) while SetIndexAction receives the zero-based
         // index.
         menu.addElement(new MenuItem(Strings.stageLabel() + " " + (i + 1), new SetIndexAction(this, i)));
      }

      GameCanvas.menuList.show(menu, 0);
   }
}
