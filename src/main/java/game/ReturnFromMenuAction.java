/*
 * Leaves a menu: with a pending ListScreen refresh it shows a wait dialog, requests the player's
 * info by id and clears ListScreen.active; otherwise it reopens the main menu.
 */
package game;

final class ReturnFromMenuAction implements Action {
    @Override
    public final void run() {
        new StringBuffer("[dp] isFrommenu= ").append(ListScreen.pendingRefresh);
        if (ListScreen.pendingRefresh) {
            GameCanvas.sendDialog(Strings.waitText());
            GameController.getInstance().requestPlayerInfo(TerrainMidlet.myInfo.id);
            ListScreen.active = false;
        } else {
            MainMenuScreen.instance.onEnter();
        }

    }
}
