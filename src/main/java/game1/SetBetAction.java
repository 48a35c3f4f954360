/*
 * Reads a shot power from the shared text input and applies it to Unit.shotPower when a match is
 * in progress. For character types 6 and 8 it then opens a second power prompt prefilled with
 * Unit.maxPower; other types close the input.
 */
package game1;

final class SetBetAction implements Action {
    public static int handled = 0;

    @Override
    public void execute() {
        // Used when the text is not a whole number, including empty input.
        int wind = 30;

        try {
            wind = Integer.parseInt(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
            // invalid input keeps the default power
        }

        if (PlayerRegistry.entities == null) {
            GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
        } else {
            Unit.shotPower = wind;
            byte type = PlayerRegistry.entities[GameData.localPlayerIndex].characterType;
            if (type != 6 && type != 8) {
                GameCanvas.clean();
            } else {
                GameCanvas.fromInput.open("Lực bắn 2", new ParseIntAction(), new CancelAction(), 1);
                GameCanvas.fromInput.textField.setText(String.valueOf(Unit.maxPower));
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }

            // Set only on the in-match path; with no match it keeps its old value.
            handled = 1;
        }
    }
}
