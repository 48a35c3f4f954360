/*
 * Clears the active flag on the owner's owner, then cleans the canvas.
 */
package game0;

final class StopAction implements Action
{
    private GoldCheckAction owner;
    
    StopAction(final GoldCheckAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void perform() {
        this.owner.owner.active = false;
        GameCanvas.clean();
    }
}
