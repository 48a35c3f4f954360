/*
 * Builds a four-item menu of team sizes from 4 vs 4 down to 1 vs 1, each with its own action, and
 * shows it with index 0.
 */
package game;

import java.util.Vector;

final class TeamSizeMenuAction implements Action {
   @Override
   public final void run() {
      Vector v = new Vector();
      v.addElement(new MenuItem("4 vs 4", new ShowScreenAction()));
      v.addElement(new MenuItem("3 vs 3", new OpenShopAction()));
      v.addElement(new MenuItem("2 vs 2", new OpenMenuAction2()));
      v.addElement(new MenuItem("1 vs 1", new NetworkAction()));
      GameCanvas.menu.show(v, 0);
   }
}
