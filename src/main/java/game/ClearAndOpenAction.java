/*
 * Clears the canvas, then moves the owner's login screen to its password step: menu item 1
 * selected, password emptied and enabled, username field disabled, and the screen's sessionState
 * copied from the password field.
 */
package game;

final class ClearAndOpenAction 
implements Action
{
     private LoginCallback owner;

    public  final void run() 
    {
        GameCanvas.clean();
        
        LoginScreen screen = this.owner.panel;
        
        screen.selectedMenuItem = 1;
        screen.passwordField   .setText  ("");
        screen.usernameField   .enabled   = false;
        screen.passwordField   .enabled   = true;

        screen.sessionState = screen.passwordField.sessionState;
    }
    
    ClearAndOpenAction(LoginCallback owner)
    {
        this.owner = owner;
    }
}
