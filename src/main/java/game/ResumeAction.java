/*
 * Clears the main menu's dialog flag, then starts closing it with false.
 */
package game;

final class ResumeAction implements Action
{
    private MainMenuScreen screen;
    
    public final void run() 
    {
        screen.dialogOpen = false;
        screen.startClose(false);
    }
    
    ResumeAction(MainMenuScreen screen)
    {
        this.screen = screen;
    }
}
