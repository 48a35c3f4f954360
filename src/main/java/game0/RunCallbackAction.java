/*
 * Re-runs onShow on the shared MapScreen instance.
 */
package game0;

final class RunCallbackAction implements Action {
	RunCallbackAction() {
	}

	@Override
	public final void perform() {
		MapScreen.instance.onShow();
	}
}
