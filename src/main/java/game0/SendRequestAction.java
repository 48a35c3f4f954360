/*
 * Sends an Engine request with codes 1 and 0, carrying the name from the confirm task owner's
 * info.
 */
package game0;

final class SendRequestAction implements Action
{
    private ConfirmYesNoTask task;
    
    SendRequestAction(final ConfirmYesNoTask task) {
        this.task = task;
    }
    
    @Override
    public final void perform() {
        Engine.getInstance().sendRequest((byte)1, (byte)0, this.task.owner.getInfo().name);
    }
}
