/*
 * Closes the state object held by the owning VerifyAction when this callback runs.
 */
package game4;

final class CloseScreenAction3 implements Callback {

    private VerifyAction owner;

    CloseScreenAction3(VerifyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.state.close();
    }

}
