/*
 * Callback that closes the given GameState and then clears the canvas through GameCanvas.clean.
 */
package game1;

final class CloseAndCleanCommand implements Callback
{
    private GameState gameState;

    CloseAndCleanCommand(GameState gameState)
    {
        this.gameState = gameState;
    }

    @Override
    public final void execute()
    {
        this.gameState.close();
        GameCanvas.clean();
    }
}
