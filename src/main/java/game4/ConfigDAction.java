/*
 * Callback that hides a ConfigD and sends a request chosen by its actionType. Non-positive types
 * send the negated type as an action byte with the target id. Type 3 requests config, type 5 sends
 * the ChoiceScreen selection, and any other type sends the target; these three also show a wait
 * dialog.
 */
package game4;

final class ConfigDAction implements Callback
{
    private ConfigD config;
    
    ConfigDAction(final ConfigD config) {
        this.config = config;
    }
    
    @Override
	public final void run() {
        this.config.visible = false;
        if (this.config.actionType <= 0) {
            // Example: actionType -2 sends action byte 2, and 0 sends 0.
            GameClient.getInstance().sendConfigAction((byte)(-this.config.actionType), this.config.targetId);
        }
        else if (this.config.actionType == 3) {
            GameClient.getInstance().requestConfig(true, -1);
            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        }
        else if (this.config.actionType == 5) {
            GameClient.getInstance().sendConfigChoice((byte)this.config.targetId, ChoiceScreen.instance.selection.id);
            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        }
        else {
            GameClient.getInstance().sendConfigTarget(this.config.targetId);
            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        }
    }
}
