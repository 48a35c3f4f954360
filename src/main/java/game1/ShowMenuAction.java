/*
 * Callback that opens a four-entry popup menu, building the list again on each call.
 */
package game1;

import java.util.Vector;

final class ShowMenuAction implements Callback {
    final PlayerMenuAction owner;


    ShowMenuAction(PlayerMenuAction owner) {
        this.owner = owner;
    }


    @Override
    public final void execute() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(Strings.inputPromptLabel(), new InputPromptCommand(this)));
        items.addElement(new MenuItem(Strings.inputDialogLabel(), new InputDialogTask()));
        items.addElement(new MenuItem(Strings.teamSizeLabel(), new ShowTeamSizeMenuAction()));
        items.addElement(new MenuItem(Strings.showInputLabel(), new ShowInputAction3()));
        GameCanvas.popupMenu.show(items, 0);
    }
}
