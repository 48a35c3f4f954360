/*
 * If the level list was loaded, requests the player's current room and shows a wait message.
 * Otherwise it opens the main menu.
 */
package game4;

final class ResumeAction3 implements Callback {
  @Override
  public final void run() {
    new StringBuffer("[dp] isFrommenu= ").append(LevelListScreen.loaded);
    if (LevelListScreen.loaded) {
      GameCanvas.sendDialog(Strings.pleaseWait());
      Game.getInstance().requestRoom(TerrainMidlet.myInfo.roomId);
      LevelListScreen.menuOpen = false;
    } else {
      GameMenu.instance.open();
    }

  }
}
