/*
 * Marks the gate's screen finished, clears the canvas, then runs that screen's right-button
 * action, in that order.
 */
package game2;

final class FinishAction
        implements Command {

    private LevelGateAction gate;

    FinishAction(final LevelGateAction gate) {
        this.gate = gate;
    }

    @Override
    public final void run() {
        this.gate.screen.finished = true;
        GameCanvas.clean();
        this.gate.screen.rightButton.action.run();
    }
}
