/*
 * Submits the turn in the game world, then calls GameCanvas.clean().
 */
package game0;

final class ResetCleanTask implements Action {
    @Override
    public final void perform() {
        GameWorldScreen.submitTurn();
        GameCanvas.clean();
    }
}
