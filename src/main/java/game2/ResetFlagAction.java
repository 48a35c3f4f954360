/*
 * Command that clears the menu's pending-action flag, then calls beginClose(false) on the menu.
 */
package game2;

final class ResetFlagAction implements Command
{

    ResetFlagAction(GameMenu gameMenu)
    {
        menu = gameMenu;
    }

    @Override
    public final void run()
    {
        menu.actionPending = false;
        menu.beginClose(false);
    }

    private GameMenu menu;
}
