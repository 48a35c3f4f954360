/*
 * Same two steps as ResetInputAction in the opposite order: it clears the input system first, then
 * resets the scroll if the screen is dirty.
 */
package game2;

final class ResetSaveAction implements Command
{

    ResetSaveAction()
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.inputSystem = null;
        if(GameCanvas.cScreen.dirty)
            GameMenu.instance.resetScroll();
    }
}
