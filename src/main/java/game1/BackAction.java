/*
 * Soft-key callback that returns to the main menu by showing MainMenu.instance.
 */
package game1;

final class BackAction implements Callback {

    BackAction() {
    }


    @Override
    public final void execute() {
        MainMenu.instance.show();
    }
}
