/*
 * Calls GameCanvas.clean when run and has no other effect.
 */
package game2;

final class ClearAction implements Command {

    ClearAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();

    }
}
