/*
 * Copies the local player's current position into its last position, refreshes the HUD, then
 * lowers the game screen's counter by one through its static accessors.
 */
package game2;

final class SlotShiftAction
implements Command {
    private GameScreen owner;

    SlotShiftAction(GameScreen gameScreen) {
        this.owner = gameScreen;
    }

    @Override
    public final void run() {
        EntityManager.entities[GameScreen.localPlayerIndex].lastPosX = EntityManager.entities[GameScreen.localPlayerIndex].posX;
        EntityManager.entities[GameScreen.localPlayerIndex].lastPosY = EntityManager.entities[GameScreen.localPlayerIndex].posY;
        GameScreen.hud.refresh();
        GameScreen.setCounter(this.owner, GameScreen.getCounter(this.owner) - 1);
    }
}
