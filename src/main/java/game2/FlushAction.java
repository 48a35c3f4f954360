/*
 * Command that flushes the owning Board, then deactivates the canvas's shared scroll menu.
 */
package game2;

final class FlushAction implements Command
{

    FlushAction(Board owner)
    {
        board = owner;
    }

    @Override
    public final void run()
    {
        board.flush();
        GameCanvas.scrollMenu.active = false;
    }

    private Board board;
}
