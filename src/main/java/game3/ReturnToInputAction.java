package game3;

final class ReturnToInputAction implements Action {
    ReturnToInputAction() {}
    @Override
    public final void perform() {
        GameCanvas.inputSystem = GameCanvas.inputForm;
    }
}
