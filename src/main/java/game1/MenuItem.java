/*
 * Pairs a menu label with the Callback that runs when the entry is chosen; both fields are public
 * and can be reassigned.
 */
package game1;

public final class MenuItem {
	public String label;
	public Callback action;

	public MenuItem(String text, Callback action) {
		this.label = text;
		this.action = action;
	}
}
