/*
 * Asks the game controller to call its service when the action runs.
 */
package game;

final class CallServiceAction implements Action {

    public final void run() {
        GameController.getInstance().callService();
    }
}
