package game3;

final class RefreshAction4 implements Action {
    private CharacterSelectScreen screen;

    RefreshAction4(CharacterSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        // Delegates to the screen's goBack.
        screen.goBack();
    }
}
