/*
 * Opens the shared menu screen, starting at its first entry, with four team-size choices from 4 vs
 * 4 down to 1 vs 1, each bound to its own action.
 */
package game0;

import java.util.Vector;

final class TeamSizeMenuAction implements Action {
	TeamSizeMenuAction() {
	}

	@Override
	public final void perform() {
		Vector options = new Vector();
		options.addElement(new MenuItem("4 vs 4", new ServerRequestAction8()));
		options.addElement(new MenuItem("3 vs 3", new OpenMenuAction2()));
		options.addElement(new MenuItem("2 vs 2", new ServerRequestAction4()));
		options.addElement(new MenuItem("1 vs 1", new ServerCommandAction()));
		GameCanvas.menuScreen.show(options, 0);
	}
}
