/*
 * Opens the shared popup menu with exactly two prepared items, first then second, and passes 2 to
 * open; perform simply delegates to execute.
 */
package game0;

import java.util.Vector;

final class ChoiceMenuAction implements Action {

	private final MenuItem first, second;

	ChoiceMenuAction(MenuItem first, MenuItem second) {
		super();
		this.first = first;
		this.second = second;
	}

	@Override
	public final void perform() {
		execute();
	}

	public final void execute() {
		final Vector vector = new Vector();

		vector.addElement(first);
		vector.addElement(second);

		GameCanvas.popupMenu.open(vector, 2);
	}

}
