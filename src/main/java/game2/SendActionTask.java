/*
 * Command that sends the selected ItemInfo2's id, the constant 2 and the selected index to
 * GameClient. Each value is cast to a byte, so id 300 is sent as 44.
 */
package game2;

final class SendActionTask implements Command {

    private LevelSelectScreen menu;

    SendActionTask(LevelSelectScreen menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        LevelSelectScreen current = this.menu;
        ItemInfo2 item = (ItemInfo2) current.items.elementAt(current.selectedIndex);
        GameClient.getInstance().sendAction((byte) (int) item.id, (byte) 2, (byte) this.menu.selectedIndex);
    }
}
