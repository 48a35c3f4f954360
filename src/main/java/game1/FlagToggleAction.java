/*
 * Callback with two outcomes on an ItemMenu: an inactive menu is only marked pendingClose, while
 * an active one is deactivated, has its timer restarted from 0 and gets useCommand as its center
 * command.
 */
package game1;

final class FlagToggleAction implements Callback {

    private ItemMenu game;


    FlagToggleAction(ItemMenu game) {
        this.game = game;
    }


    @Override
    public final void execute() {
        ItemMenu menu = this.game;
        if (!menu.active) {
            menu.pendingClose = true;
            return;
        }

        menu.active = false;
        menu.getTimer().startTime = 0L;
        menu.centerCommand = menu.useCommand;

    }
}
