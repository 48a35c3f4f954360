/*
 * Calls GameCanvas.clean when the action fires, as a ready-made Action callback.
 */
package game0;

final class CanvasClearAction implements Action {
    @Override
    public final void perform() { GameCanvas.clean(); }
}
