/*
 * Opens the gift in the owner's selected grid slot: it always sets pendingFlag, and while
 * flagTicks is zero it advances pageIndex and, when the slot holds an id, clears it to -1, places
 * a fresh active sprite there and asks the engine to open that slot.
 */
package game0;

final class OpenGiftAction implements Action
{
    private GridMenuScreen owner ;
	OpenGiftAction(GridMenuScreen s_)
	{
		owner = s_ ;
	}
    @Override
    final public void perform()
    {
    	new StringBuffer("[ho] gift thu ").append(owner.selected).append(" = ").append(owner.slotIds[owner.selected]);
		 
		{
			owner.pendingFlag = true;
			if (owner.flagTicks == 0)
			{
				if (owner.slotIds[owner.selected] != -1)
				{
			 	 	owner.slotIds[owner.selected]= -1; 
			 	 	owner.items[owner.selected] = new AnimatedSprite();
			 	 	owner.items[owner.selected].active=true; 
			 	 	Engine c =Engine.getInstance();
					c.openGift((byte) (owner.selected));
				}
				
			 	owner.pageIndex++;
			}
		}  
    } 
}
