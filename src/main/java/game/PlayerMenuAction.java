/*
 * Builds and shows the player menu for a GameScreen3. Which entries appear depends on three
 * things: whether the screen's current id is the local player's id, whether any other player is
 * present, and whether the screen is a BauCuaScreen. Cancel, move and skip are always appended
 * last, in that order.
 */
package game;

import java.util.Vector;

final class PlayerMenuAction implements Action {
    final GameScreen3 owner;

    PlayerMenuAction(GameScreen3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        if (GameScreen3.getCurrentId(this.owner) == TerrainMidlet.myInfo.id) {
            menuItems.addElement(GameScreen3.getBackButton(this.owner));
            menuItems.addElement(GameScreen3.getNextButton(this.owner));
        }

        // The invite and kick items are built on every run but added only when their conditions
        // hold.
        MenuItem2 inviteAllAction = new MenuItem2(Strings.invite(), new ShowMenuAction(this));
        MenuItem2 kickAction = new MenuItem2("Kick..", new RosterListRefresher(this));
        GameScreen3 screen = this.owner;
        boolean hasOtherPlayers = false;
        // Exit is offered when the local player's stats entry is not enabled, or when the current
        // id belongs to the local player.
        if (!((PlayerStats) screen.players.elementAt(GameScreen3.getMyIndex(screen))).enabled || GameScreen3.getCurrentId(this.owner) == TerrainMidlet.myInfo.id) {
            menuItems.addElement(GameScreen3.getExitButton(this.owner));
        }

        if (GameScreen3.getCurrentId(this.owner) == TerrainMidlet.myInfo.id) {
            menuItems.addElement(inviteAllAction);
        }

        if (screen instanceof BauCuaScreen) {
			menuItems.addElement(new MenuItem2("LICH SU BAUCUA", new SaveTask((BauCuaScreen)screen)));
		}
        for (int i = 0; i < this.owner.players.size(); ++i) {
            int id = ((PlayerStats) this.owner.players.elementAt(i)).id;
            // Ids equal to the local id or to -1 don't count; the first other id ends the search.
            if (id != TerrainMidlet.myInfo.id && id != -1) {
                hasOtherPlayers = true;
                break;
            }
        }

        if (hasOtherPlayers) {
            menuItems.addElement(GameScreen3.getRankButton(this.owner));
        }

        if (hasOtherPlayers && GameScreen3.getCurrentId(this.owner) == TerrainMidlet.myInfo.id) {
            menuItems.addElement(kickAction);
        }

        if (hasOtherPlayers) {
            menuItems.addElement(new MenuItem2(Strings.promote(), new PlayerListAction(this)));
        }

        menuItems.addElement(GameScreen3.getCancelButton(this.owner));
        menuItems.addElement(GameScreen3.getMoveButton(this.owner));
        menuItems.addElement(GameScreen3.getSkipButton(this.owner));
        GameCanvas.menuScreen.showMenu(menuItems, 0);
    }
}
