/*
 * Callback whose only effect is to call GameCanvas.clean when run.
 */
package game1;

final class ClearDisplayAction
implements Callback {
    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
