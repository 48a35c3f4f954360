/*
 * Sends a gift to the current value of the owner's selected PlayerStats entry, then shows a
 * waiting dialog.
 */
package game;

final class SendGiftAction 
implements Action
{
    private BattleScreen owner;
    
    public final void run() 
    {
        int selectedId = ((PlayerStats)this.owner.items.elementAt(
                this.owner.selected)).current;
        GameController.instance().sendGift(selectedId);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
    
    SendGiftAction(BattleScreen owner)
    {
        this.owner = owner;
    }
}
