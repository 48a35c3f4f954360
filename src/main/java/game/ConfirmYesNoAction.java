/*
 * Asks a yes/no question built from the selected item's name between two text parts, passing this
 * action to the ConfirmListener.
 */
package game;

final class ConfirmYesNoAction implements Action {

    final ItemListScreen3 screen;

    ConfirmYesNoAction(ItemListScreen3 screen) {
        this.screen = screen;
    }

    public final void run() {
        GameCanvas.sendYesNo(Strings.getConfirmPrefix()
                + screen.selectedItem.name
                + Strings.getConfirmSuffix(), new ConfirmListener(this));
    }
}
