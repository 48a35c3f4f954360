/*
 * Reads an integer from the input form into Unit.bounceMark, falling back to 30 for empty or
 * non-numeric text, then sets the level to 1 and clears input.
 */
package game2;

final class ParseIntInputAction implements Command {

    ParseIntInputAction() { }

    @Override
    public final void run() {
        int bounceMark = 0;
        try {
            bounceMark = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
        } catch (Exception e) {
            bounceMark = 30;
        }

        Unit.bounceMark = bounceMark;

        SetLevelAction.level = 1;
        GameCanvas.clean();
    }
}
