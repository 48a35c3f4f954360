/*
 * Asks the Engine singleton to return to the menu.
 */
package game0;

final class ReturnToMenuCommand implements Action {
    @Override
    public final void perform() {
        Engine.getInstance().returnToMenu();
    }
}
