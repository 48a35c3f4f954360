/*
 * Command that clears the canvas and sets the owning ItemListScreen4's selection back to index 0.
 */
package game2;

final class ResetLevelAction implements Command
{

    ResetLevelAction(ItemListScreen4 owner)
    {
        screen = owner;
    }

    @Override
    public final void run()
    {
        GameCanvas.clean();
        screen.selectedIndex = 0;
    }

    private ItemListScreen4 screen;
}
