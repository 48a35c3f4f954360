/*
 * When coming from the menu, it shows a wait dialog, sends the player's level selection and clears
 * the pause flag; otherwise it reopens the battle menu.
 */
package game0;

final class ReturnAction implements Action {

	ReturnAction() {
		super();
	}

	@Override
	public final void perform() {
		new StringBuffer("[dp] isFrommenu= ")
				.append(LevelSelectScreen.isFromMenu);
		if (LevelSelectScreen.isFromMenu) {
			GameCanvas.sendDialog(
					Text.waitMessage());
			Engine.getInstance()
					.sendSelection(TerrainMidlet.myInfo.levelId);
			LevelSelectScreen.isPaused = false;
		} else {
			BattleMenu.instance.show();
		}
	}

}
