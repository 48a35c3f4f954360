/*
 * Callback that makes fromInput the active input system on GameCanvas.
 */
package game1;

final class ShowInputAction implements Callback {

    ShowInputAction() {
    }


    @Override
    public final void execute() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
