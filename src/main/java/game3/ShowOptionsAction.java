/*
 * Opens the shared dialog panel with the selected list item's text and routes input to it. The
 * dialog offers an open-input choice, a blank-labelled entry with the same action, and close.
 */
package game3;

final class ShowOptionsAction implements Action {
	final MenuScreen screen;
	ShowOptionsAction(MenuScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		// An index outside the list, including a negative one, makes this do nothing.
		if (this.screen.selectedIndex >= 0
				&& this.screen.selectedIndex < this.screen.items.size()) {
			ListItem item = (ListItem) this.screen.items.elementAt(this.screen.selectedIndex);
			OpenInputAction openAction;

			openAction = new OpenInputAction(this);
			GameCanvas.dialogPanel
					.setLines(
							item.text,
							new MenuItem(Strings.openInputLabel(),
									openAction),
							new MenuItem("",
									openAction),
							new MenuItem(Strings.closeLabel(), new CloseMailDialogAction()));
			GameCanvas.inputSystem = GameCanvas.dialogPanel;
		}
	}
}
