package game4;

final class InvokeGameAction implements Action {

    InvokeGameAction() {
    }

    @Override
	public final void perform() {
        // Only asks the shared Game instance to request an update.
        Game.getInstance().requestUpdate();
    }
}
