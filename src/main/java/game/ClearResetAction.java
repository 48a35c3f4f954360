/*
 * Clears the canvas and moves the owning EquipScreen's cursor back to its first entry, index 0.
 */
package game;

final class ClearResetAction 
implements Action
{
    private EquipScreen owner;
    
    public final void run() 
    {
        GameCanvas.clean();
        
        owner.cursor = 0;
    }
    
    ClearResetAction(EquipScreen owner)
    {
        this.owner = owner;
    }
}
