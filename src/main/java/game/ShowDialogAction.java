/*
 * Shows the confirm text in a GameCanvas dialog when run.
 */
package game;

final class ShowDialogAction 
implements Action
{
    public final void run() 
    { 
        GameCanvas.sendDialog (Strings.confirmText ()); 
    }
}
