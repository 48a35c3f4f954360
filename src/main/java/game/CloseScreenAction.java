/*
 * Resets the main menu layout when the current screen is visible, then drops the active input
 * system.
 */
package game;

final class CloseScreenAction 
implements Action
{
    public final void run() 
    {
        if (GameCanvas.cScreen.visible)
            MainMenuScreen.instance.resetLayout();
        GameCanvas.inputSystem = null;
    }
}
