/*
 * Outside quantity mode it asks the item list screen to close; in quantity mode it leaves that
 * mode, zeroes the selected item's quantity and restores the menu button as the current command.
 */
package game2;

final class ToggleActiveAction implements Command {
    private ItemListScreen3 game;

    ToggleActiveAction(ItemListScreen3 game) {
        this.game = game;
    }

    @Override
    public final void run() {
        ItemListScreen3 screen = this.game;
        if (!screen.quantityMode) {
            screen.closeRequested = true;
        } else {
            screen.quantityMode = false;
            screen.getSelectedItem().quantity = 0L;
            ItemListScreen3 target = this.game;
            target.currentCommand = target.menuButton;
        }
    }
}
