/*
 * Drops the active input system and resets the main view when the current screen is resettable,
 * then runs the wrapped next action.
 */
package game3;

final class ClearInputAction implements Action {
    private final Action next;

    ClearInputAction(Action next) {
        this.next = next;
    }

    @Override
    public final void perform() {
        GameCanvas.inputSystem = null;
        if (GameCanvas.cScreen.resettable) {
            MainController.instance.resetView();
        }

        next.perform();
    }
}
