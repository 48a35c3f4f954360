package game3;

final class MenuBackAction
        implements Action {

    @Override
    public final void perform() {
        new StringBuffer("[dp] isFrommenu= ").append(LevelListScreen.initialized);
        // When initialized, shows a wait dialog, leaves the room by myInfo.id and clears paused;
        // otherwise returns to the main controller.
        if (LevelListScreen.initialized) {
            GameCanvas.sendDialog(Strings.pleaseWait());
            NetworkClient.getInstance().leaveRoom(TerrainMidlet.myInfo.id);
            LevelListScreen.paused = false;
        } else {
            MainController.instance.show();
        }
    }
}
