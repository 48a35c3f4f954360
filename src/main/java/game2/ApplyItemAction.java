/*
 * Sends an apply-item request with the owner's selected id cast to a byte, then shows a waiting
 * dialog.
 */
package game2;

final class ApplyItemAction implements Command {

    private TaskListScreen owner;
    
    ApplyItemAction(final TaskListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameClient.getInstance().sendApplyItem((byte) 1, (byte) this.owner.getSelected().id);
        GameCanvas.sendDialog(Strings.waitingText());
    }
}
