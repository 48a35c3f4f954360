/*
 * Builds four team-size menu items, from 4 vs 4 down to 1 vs 1, each bound to its own callback,
 * and opens them in GameCanvas.navigator.
 */
package game4;

import java.util.Vector;

final class TeamSizeAction implements Callback {
   @Override
   public final void run() {
      Vector vs = new Vector();
      vs.addElement(new MenuItem("4 vs 4", new OpenMenu8Action()));
      vs.addElement(new MenuItem("3 vs 3", new ShowMainMenuAction()));
      vs.addElement(new MenuItem("2 vs 2", new OpenMenu4Action()));
      vs.addElement(new MenuItem("1 vs 1", new SendRequestAction()));
      GameCanvas.navigator.open(vs, 0);
   }
}
