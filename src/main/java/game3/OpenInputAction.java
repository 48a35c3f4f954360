/*
 * When the owner's menu has a valid selection, opens the shared input form with a prompt naming
 * the selected item, wiring SubmitNameAction for submit and CancelMailInputAction for cancel.
 * While delayTimer is positive it shows a busy dialog instead.
 */
package game3;

final class OpenInputAction implements Action {
    final ShowOptionsAction owner;

    OpenInputAction(ShowOptionsAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        MenuScreen menu = owner.screen;
        int index = menu.selectedIndex;
        if (index >= 0 && index < menu.items.size()) {
            if (GameCanvas.delayTimer > 0) {
                GameCanvas.sendDialog(Strings.getBusyMessage());
            } else {
                MenuScreen current = owner.screen;
                ListItem item = (ListItem) current.items.elementAt(current.selectedIndex);
                GameCanvas.inputForm.open(Strings.getInputPrompt() + item.name + ":", new SubmitNameAction(this),
                        new CancelMailInputAction(), 0);
                // The form becomes the active input system; ClearInputAction sets this back to
                // null.
                GameCanvas.inputSystem = GameCanvas.inputForm;
            }
        }
    }
}
