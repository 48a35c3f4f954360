/*
 * Calls GameCanvas.clean(); passed with ConfirmNameAction when the name input opens.
 */
package game0;

final class ClearScreenTask implements Action {
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
