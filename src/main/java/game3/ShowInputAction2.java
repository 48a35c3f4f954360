package game3;

final class ShowInputAction2 implements Action {
    ShowInputAction2() {}
    @Override
    public final void perform() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
