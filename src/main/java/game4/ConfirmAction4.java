/*
 * Asks a yes/no question that names the owner's target, and hands itself to the yes action so that
 * action can reach the owning config.
 */
package game4;

final class ConfirmAction4 implements Callback {
    final ConfigA owner;
 
    ConfirmAction4(ConfigA conf) {
        owner = conf;
    }

    @Override
	public final void run() {
        GameCanvas.sendYesNo(Strings.confirmPrefix() + owner.target.name + Strings.confirmSuffix(), new ConfirmYesAction(this));
    }
}
