/*
 * Sets CombatUnit.markIndex from the input form's text, using 30 on any parse failure, then marks
 * RoomBetCommand done and cleans the canvas.
 */
package game3;

final class ParseInputAction implements Action {

    @Override
    public final void perform() {
        int mark = 30;
        try {
            String text = GameCanvas.inputForm.textField.getText();
            mark = Integer.parseInt(text);
        } catch (Exception e) {
            // keep the default of 30
        }
        CombatUnit.markIndex = mark;
        RoomBetCommand.done = 1;
        GameCanvas.clean();
    }
}
