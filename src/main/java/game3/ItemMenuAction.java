package game3;

import java.util.Vector;

/**
 * The popup always has a back entry. The extra entry appears only when the current item's
 * expiryDays is 0.
 */
final class ItemMenuAction
implements Action {
    final LargeImage screen;

    ItemMenuAction(LargeImage screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        Vector vector = new Vector();
        // An empty list skips getSelectedItem, so it is never called without items.
        if (this.screen.items.size() != 0) {
            if (this.screen.getSelectedItem().expiryDays == 0) {
                vector.addElement(new MenuItem("Gia h\u1ea1n", new ShowDialogAction(this)));
            }
            vector.addElement(new MenuItem(Strings.forwardLabel(), new ForwardAction(this)));
        }
        vector.addElement(new MenuItem(Strings.backLabel(), new StartGameAction(this)));
        GameCanvas.menuList.open(vector, 0);
    }
}
