/*
 * Drops the active input system first, then resets the main menu layout only when the current
 * screen is visible.
 */
package game;

final class CloseAndResetAction 
implements Action
{
   public final void run()
    { 
        
        GameCanvas.inputSystem = null;
        
        if (GameCanvas.cScreen.visible)
        {
            MainMenuScreen.instance.resetLayout();
        }   
		
	}	
}
