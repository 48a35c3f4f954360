/*
 * Runs GameCanvas.clean; it keeps no state and takes no arguments.
 */
package game2;

final class ClearScreenAction implements Command {

    ClearScreenAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
