/*
 * Resets the owning ChipBoard, then deactivates the shared scroll menu.
 */
package game;

final class ResetAction implements Action
{
    private ChipBoard owner;
    
    public final void run() 
    {
        owner.reset();
        GameCanvas.scrollMenu.active = false;
    }
    
    ResetAction(ChipBoard owner)
    {
        this.owner = owner;
    }
}
