package game3;

/**
 * Same steps as CloseScreenAction, but the input system is cleared before the view reset.
 */
final class ResetInputAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.inputSystem = null;
        if(GameCanvas.cScreen.resettable)
            MainController.instance.resetView();
    }
}
