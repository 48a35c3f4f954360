/*
 * Callback whose only effect is to call GameCanvas.clean when run.
 */
package game1;

final class ClearScreenAction4
implements Callback {
    ClearScreenAction4() {
    }

    @Override
    public void execute() {
        GameCanvas.clean();
    }
}
