/*
 * Command that stores the number typed in the shared input field as Unit.maxSegments, clears the
 * canvas and saves the data.
 */
package game2;

final class ParseQuantityAction implements Command {

    @Override
    public final void run() {
        short maxSegments;
        try {
            maxSegments = Short.parseShort(GameCanvas.fromInput.inputField.getText());
        } catch (Exception ex) {
            maxSegments = 100;
        }
        Unit.maxSegments = maxSegments;
        GameCanvas.clean();
        Unit.saveData();
    }
}
