/*
 * Makes the local player's current position its new spawn point, refreshes the HUD and lowers the
 * owner's menu option by one.
 */
package game1;

final class UndoMoveAction
implements Callback {
    private GameData owner;

    UndoMoveAction(GameData gameData) {
        this.owner = gameData;
    }

    @Override
    public final void execute() {
        PlayerRegistry.entities[GameData.localPlayerIndex].spawnX = PlayerRegistry.entities[GameData.localPlayerIndex].x;
        PlayerRegistry.entities[GameData.localPlayerIndex].spawnY = PlayerRegistry.entities[GameData.localPlayerIndex].y;
        GameData.hud.refresh();
        GameData.setMenuOption(this.owner, GameData.getMenuOption(this.owner) - 1);
    }
}
