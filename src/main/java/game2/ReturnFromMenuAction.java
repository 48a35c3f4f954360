/*
 * When ItemListScreen input is locked, shows a wait dialog, sends the player's type and turns
 * touch off; otherwise it re-enters the shared GameMenu.
 */
package game2;

final class ReturnFromMenuAction implements Command {
    @Override
    public final void run() {
        (new StringBuffer("[dp] isFrommenu= ")).append(ItemListScreen.inputLocked);
        if (ItemListScreen.inputLocked) {
            GameCanvas.sendDialog(Strings.pleaseWait());
            GameClient.getInstance().sendType(TerrainMidlet.myInfo.type);
            ItemListScreen.touchEnabled = false;
        } else {
            GameMenu.instance.onEnter();
        }

    }
}
