package game3;

final class CharacterSelectBackAction implements Action {
    private CharacterSelectScreen screen;

    CharacterSelectBackAction(CharacterSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        // Delegates to the screen's goBack.
        screen.goBack();
    }
}
