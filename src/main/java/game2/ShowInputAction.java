/*
 * Makes the input form the canvas's active input system.
 */
package game2;

final class ShowInputAction implements Command {
    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
