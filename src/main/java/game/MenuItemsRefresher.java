/*
 * Rebuilds the command list for a battle screen and installs it on GameCanvas.field_34 from index
 * 0, choosing commands by the panel's mode.
 */
package game;

import java.util.Vector;

final class MenuItemsRefresher implements Action {

    private BattleScreen panel;

    MenuItemsRefresher(BattleScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        if (panel.mode == 2) {
            // Commands for the selected player are only offered for a valid selection
            if (panel.selectedIndex >= 0 && panel.selectedIndex < panel.players.size()) {
                // The host command appears only under GameScreen3's instance, placed before the
                // selected-player command.
                if (panel.parentScreen == GameScreen3.instance) {
                    vector.addElement(panel.hostCommand);
                }
                vector.addElement(panel.selectedCommand);
            }
            // In mode 2 the list command is offered even without a valid selection.
            vector.addElement(panel.listCommand);
        } else {
            // Any mode other than 2 gets these two commands instead.
            vector.addElement(panel.primaryCommand);
            vector.addElement(panel.secondaryCommand);
        }
        GameCanvas.field_34.setCommands(vector, 0);
    }

}
