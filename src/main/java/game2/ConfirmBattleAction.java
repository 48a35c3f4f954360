/*
 * Confirms a battle for the player selected on MapScreen, then shows UnitListScreen if a unit
 * selection exists, or else the main menu.
 */
package game2;

final class ConfirmBattleAction implements Command {
    private MapScreen owner;

    ConfirmBattleAction(MapScreen _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        final PlayerState v = (PlayerState)this.owner.players.elementAt(MapScreen.getSelected(this.owner));
        // Allowed when the selected player is not unlocked or is the host; otherwise only a
        // not-allowed dialog appears and nothing is sent.
        if (!v.unlocked || v.index == MapScreen.getHostIndex(this.owner)) {
            GameClient.getInstance().confirmBattle();
            if (UnitListScreen.selection == null) {
                MainMenu.instance.show();
            } else {
                UnitListScreen.instance.show();
            }
        } else {
            GameCanvas.sendDialog(Strings.notAllowedText());
        }
    }
}
