/*
 * Callback that, while LevelListPage.active is set, shows a wait dialog, requests the player's
 * tier and clears LevelListPage.flagged; otherwise it returns to the main menu.
 */
package game1;

final class ReturnAction implements Callback {

    ReturnAction() {
    }


    @Override
    public final void execute() {
        (new StringBuffer("[dp] isFrommenu= ")).append(LevelListPage.active);
        if (LevelListPage.active) {
            GameCanvas.sendDialog(Strings.pleaseWait());
            NetworkClient.getInstance().requestTier(TerrainMidlet.myInfo.tier);
            LevelListPage.flagged = false;
        } else {
            MainMenu.instance.show();
        }

    }
}
