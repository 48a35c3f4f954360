/*
 * Callback that builds a menu of four team sizes, from 4 vs 4 down to 1 vs 1, each with its own
 * action, and shows it through the canvas menu.
 */
package game1;

import java.util.Vector;

final class ShowTeamSizeMenuAction implements Callback
{
    @Override
    public final void execute() {
        final Vector m = new Vector<>();
        m.addElement(new MenuItem("4 vs 4", new OpenMenuAction2()));
        m.addElement(new MenuItem("3 vs 3", new GoToMenuAction()));
        m.addElement(new MenuItem("2 vs 2", new OpenMenuFourAction()));
        m.addElement(new MenuItem("1 vs 1", new SaveGameAction()));
        GameCanvas.menu.show(m, 0);
    }
}
