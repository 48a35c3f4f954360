package game3;

import java.util.Vector;

/**
 * Labels count from 1 while SetValueAction receives the 0-based index.
 */
final class ListItemsAction implements Action {
    final SettingsModel owner;

    ListItemsAction(SettingsModel settingsModel) {
        this.owner = settingsModel;
    }

    @Override
    public final void perform() {
        Vector items = new Vector();
        for (int i = 0; i < owner.items.size(); i++) {
            items.addElement(new MenuItem(Texts.itemLabel() + " " + (i + 1), new SetValueAction(this, i)));
        }
        GameCanvas.menuList.setItems(items, 0);
    }
}
