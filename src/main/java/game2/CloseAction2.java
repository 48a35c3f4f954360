/*
 * Marks the panel of the owner's owner as closed, then clears the game canvas.
 */
package game2;

final class CloseAction2 implements Action {
    private LevelGateAction owner;

    CloseAction2(LevelGateAction action) {
        this.owner = action;
    }

    @Override
    public final void run() {
        this.owner.owner.panelOpen = false;
        GameCanvas.clean();
    }
}
