package game3;

/**
 * Calls chooseSelected on the screen given at construction, each time it is performed.
 */
final class PickMapAction implements Action {
    private SelectionScreen screen;
    
    PickMapAction(final SelectionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void perform() {
        this.screen.chooseSelected();
    }
}
