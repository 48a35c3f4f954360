package game3;

import java.util.Vector;

final class RoomSubMenuAction
        implements Action {

    RoomSubMenuAction(RoomMenuCommand menu) {
        this.menu = menu;
    }

    @Override
    public final void perform() {
        // Menu order is fixed: input, input dialog, team mode, input name. The menu opens at index
        // 0.
        Vector<MenuItem> options = new Vector<MenuItem>();
        options.addElement(new MenuItem(Strings.inputOptionLabel(), new InputAction(this)));
        options.addElement(new MenuItem(Strings.inputDialogOptionLabel(), new InputDialogAction()));
        options.addElement(new MenuItem(Strings.teamModeLabel(),
                new TeamModeMenuAction()));
        options.addElement(new MenuItem(Strings.inputNameLabel(), new InputNameAction()));
        GameCanvas.menuList.open(options, 0);
    }

    final RoomMenuCommand menu;
}
