package game3;

/**
 * Calls show on MainController.instance, which must already be assigned.
 */
final class InvokeAction implements Action {
	@Override
	public final void perform() {
		MainController.instance.show();
	}
}
