/*
 * Command that resets the game menu's scroll when the current screen is dirty, then clears the
 * input system.
 */
package game2;

final class ResetInputAction implements Command
{

    ResetInputAction()
    {
    }

    @Override
    public final void run()
    {
        if(GameCanvas.cScreen.dirty)
            GameMenu.instance.resetScroll();
        GameCanvas.inputSystem = null;
    }
}
