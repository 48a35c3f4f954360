/*
 * Command that fills the shared menu with one entry per level on the owning screen and shows it
 * from entry 0.
 */
package game2;

import java.util.Vector;

final class ItemListAction implements Command {
   final LevelSelectScreen owner;

   ItemListAction(LevelSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector options = new Vector();

      for(int index = 0; index < this.owner.levels.size(); ++index) {
         // Labels count from 1, so index 2 reads as the level label followed by 3.
         options.addElement(new MenuItem(Strings.levelLabel() + " " + (index + 1), new SetModeAction2(this, index)));
      }

      GameCanvas.menu.show(options, 0);
   }
}
