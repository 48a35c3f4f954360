package game3;

final class ClearScreenAction5 implements Action {
    ClearScreenAction5() {}
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
