package game4;

/**
 * Callback that clears the game canvas.
 */
final class CleanAction implements Callback {
    /** Executes canvas cleanup. */
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
