/*
 * Opens the selected gift slot of a GridMenuScreen. Every run marks a price as pending. Only while
 * the owner's tick is 0 does it replace an unopened slot (id not -1) with a pending GiftItem, send
 * the slot index through GameController, and count the open.
 */
package game;

final class GiftAction 
implements Action
{
    private GridMenuScreen owner;
    
    public final void run() 
    {
            StringBuffer buffer = new StringBuffer ("[ho] gift thu ");
            buffer.append (this.owner.selected).append (" = ").append(this.owner.ids [owner.selected]);
	
		this.owner.pricePending = true;
		
		if (this.owner.tick == 0)
		{
		    // A slot already set to -1 is not sent again, but openedCount still rises.
		    if (this.owner.ids [owner.selected] != -1)
		    {
                    this.owner.ids [owner.selected] = -1;
			
                    owner.slots [owner.selected] = new GiftItem (); 
			
                    this.owner.slots [owner.selected].pending = true;
			
                    GameController.instance().sendSlotOpened ((byte)owner.selected);
		    }
	
                    this.owner.openedCount ++;	
		}
    }
    
    GiftAction (GridMenuScreen owner)
    {
            this.owner = owner;
    }
}
