/*
 * Command that fills a list with four team-size choices, 4 vs 4 down to 1 vs 1, each wired to its
 * own command, and shows it through the canvas menu.
 */
package game2;

import java.util.Vector;

final class TeamSizeAction implements Command {
   @Override
   public final void run() {
      Vector options = new Vector();
      options.addElement(new MenuItem("4 vs 4", new Team4Screen()));
      options.addElement(new MenuItem("3 vs 3", new OpenMenuAction()));
      options.addElement(new MenuItem("2 vs 2", new Team2Screen()));
      options.addElement(new MenuItem("1 vs 1", new SelectSlotAction()));
      GameCanvas.menu.show(options, 0);
   }
}
