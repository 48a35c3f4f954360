/*
 * Flips Unit.optionA and saves the data straight away.
 */
package game2;

final class ToggleFlagAction implements Command {

    ToggleFlagAction() { }

    @Override
    public final void run() {
        Unit.optionA = !Unit.optionA;
        Unit.saveData();
    }
}
