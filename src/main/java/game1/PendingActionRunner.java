/*
 * Passes execution on to the shared MainMenu instance.
 */
package game1;

final class PendingActionRunner implements Callback {

    @Override
    public final void execute() {
        MainMenu.instance.execute();
    }
}
