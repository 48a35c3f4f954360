/*
 * Shows the info text in a GameCanvas dialog when run.
 */
package game;

final class ShowInfoAction 
implements Action
{
   public final void run()    {     GameCanvas.sendDialog(Strings.infoText());  }   
}
