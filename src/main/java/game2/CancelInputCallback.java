/*
 * Clears the active text input, resets the menu scroll if a menu is visible, then runs the wrapped
 * command.
 */
package game2;

final class CancelInputCallback implements Command {
    private final Command delegate;

    CancelInputCallback(Command where) {
        delegate = where;
    }

    @Override
    public final void run() {
        GameCanvas.inputSystem = null;

        if (GameCanvas.cScreen.menuVisible)
            GameMenu.instance.resetScroll();

        delegate.run();
    }
}
