/*
 * Sends the typed name for the player selected in the owning menu screen, marks that player ready,
 * and shows a confirmation with dialogTimer set to 100.
 */
package game;

final class SubmitNameAction implements Action
{
    private NameInputAction owner;
    
    SubmitNameAction(NameInputAction owner)
    {
        this.owner = owner;
    }
    
    public final void run() 
    {
        MenuScreen screen = owner.menuHolder.screen;
        PlayerInfo info = (PlayerInfo)screen.items.elementAt(screen.selected);
        
        String txt = GameCanvas.fromInput.textField.text();
        
        // An empty input sends nothing and leaves the player unchanged.
        if (txt.length() != 0)
        {
            GameController.instance().sendName(info.playerId, txt);
            info.ready = true;
            GameCanvas.sendDialog(Strings.nameSavedText());            
            GameCanvas.dialogTimer = 100;
        }
    }
}
