/*
 * Opens the canvas menu list with exactly the two stored menu items, in order, passing 2 as the
 * second argument.
 */
package game3;

import java.util.Vector;

final class ShowPairAction implements Action {
	private final MenuItem first;
	private final MenuItem second;

	ShowPairAction(MenuItem first, MenuItem second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void perform() {
		Vector options = new Vector();
		options.addElement(this.first);
		options.addElement(this.second);
		GameCanvas.menuList.open(options, 2);
	}
}
