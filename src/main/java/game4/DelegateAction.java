package game4;

final class DelegateAction implements Action {

    private CharacterSelectScreen screen;

 	DelegateAction(CharacterSelectScreen _instance) {
        screen = _instance;
    }

    @Override
	public final void perform() {
        // Delegates straight to the screen's goBack.
        screen.goBack();
    }
}
