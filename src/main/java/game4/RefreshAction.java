/*
 * Callback that calls refresh on the GameState2 it was built with.
 */
package game4;

final class RefreshAction implements Callback
{
    public final void run()
    {
        owner.refresh();
    }

    RefreshAction(GameState2 gameState)
    {
        owner = gameState;
    }

    private GameState2 owner;
}
