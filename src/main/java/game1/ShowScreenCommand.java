/*
 * Callback that calls show() on the shared MainMenu.instance when executed.
 */
package game1;

final class ShowScreenCommand implements Callback {
    @Override
    public final void execute() {
        MainMenu.instance.show();
    }
}
