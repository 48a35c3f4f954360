package game3;

final class ClearCanvasAction5 implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
