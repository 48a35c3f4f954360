/*
 * Callback that only calls GameCanvas.clean() when executed.
 */
package game1;

final class CleanScreenAction implements Callback {

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
