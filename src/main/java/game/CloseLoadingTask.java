/*
 * Unpauses the screen held by the owning upgrade action, then clears the canvas.
 */
package game;

final class CloseLoadingTask implements Action {
    private UpgradeAction2 owner;

    CloseLoadingTask(UpgradeAction2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.screen.paused = false;
        GameCanvas.clean();
    }
}
