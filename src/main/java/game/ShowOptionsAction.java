/*
 * When the ListScreen's selection is in range, opens the option dialog with that save slot's
 * status text, offers name input and cancel, and routes input to the dialog; out of range it does
 * nothing.
 */
package game;

final class ShowOptionsAction implements Action {

    ShowOptionsAction(ListScreen outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (outer.selectedIndex >= 0 && outer.selectedIndex < outer.items.size()) {
            SaveSlot slot = (SaveSlot) (outer.items.elementAt(outer.selectedIndex));

            // The same NameInputAction backs both the labelled entry and the blank one.
            NameInputAction nameInput = new NameInputAction(this);
            MenuItem2 confirmItem = new MenuItem2(Strings.nameInputLabel(), nameInput);
            MenuItem2 blankItem = new MenuItem2("", nameInput);
            MenuItem2 cancelItem = new MenuItem2(Strings.cancelLabel(), new CleanAction());

            GameCanvas.optionDialog.show(slot.statusText, confirmItem, blankItem, cancelItem);
            GameCanvas.inputSystem = GameCanvas.optionDialog;
        }
    }

    final ListScreen outer;
}
