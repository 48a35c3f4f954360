package game4;

/**
 * Sets the shared ImageBank state step to 3 when run.
 */
final class StateThreeAction implements Callback {
    @Override
    public final void run() {
        ImageBank.stateStep = 3;
    }
}
