/*
 * Cancel step of TextInputAction's second prompt: resets input on that action's main menu screen,
 * then clears the canvas.
 */
package game;

final class RefreshCanvasAction implements Action {
    private TextInputAction action;

    RefreshCanvasAction(TextInputAction textInputAction) {
        this.action = textInputAction;
    }

    @Override
    public final void run() {
        this.action.screen.resetInput();
        GameCanvas.clean();
    }
}
