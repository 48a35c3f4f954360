/*
 * Sends a use-item request for the panel's current item, with its id narrowed to a byte, so ids
 * above 127 wrap negative.
 */
package game2;

final class SendAction implements Command {
    private MenuPanel menu;

    SendAction(MenuPanel menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        GameClient.getConnection().sendUseItem((byte) (int) this.menu.panel.currentItem().id, (byte) 1, (byte) -1);
    }
}
