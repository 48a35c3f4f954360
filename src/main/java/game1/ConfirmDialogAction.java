/*
 * Shows a two-way choice for the confirm question. Both outcomes get the same GameState: one goes
 * to ResetStatsAction and the other to CloseAndCleanCommand.
 */
package game1;

final class ConfirmDialogAction implements Callback {

    private GameState state;

    ConfirmDialogAction(GameState state) {
        this.state = state;
    }

    @Override
    public final void execute() {
        GameState gameState = this.state;
        GameCanvas.showChoice(Strings.confirmQuestion(), new ResetStatsAction(gameState), new CloseAndCleanCommand(gameState));
    }
}
