package game3;

/**
 * Resets the view first when the current screen allows it, then drops the active input system.
 */
final class CloseScreenAction implements Action {

    @Override
    public final void perform() {
        if(GameCanvas.cScreen.resettable)
            MainController.instance.resetView();
        GameCanvas.inputSystem = null;
    }

}
