/*
 * Callback that clears the main menu's busy flag and then calls startClose(false) on it.
 */
package game1;

final class ResetFlagAction implements Callback {

    private MainMenu owner;

    ResetFlagAction(MainMenu o) {
        owner = o;
    }

    @Override
    public final void execute() {
        owner.busy = false;
        owner.startClose(false);
    }
}
