package game1;

final class ParseIntAction implements Action
{
    @Override
    public final void execute()
    {
        // falls back to 30 when the input is not a number
        int value = 30;
        // Any exception, including empty or null text, keeps the default.
        try {
            value = Integer.parseInt(GameCanvas.fromInput.textField.getText());
        }
        catch (Exception e) {
        }
        Unit.maxPower = value;
        // Stores the value, flags it as handled and then clears the input.
        SetBetAction.handled = 1;
        GameCanvas.clean();
    }
}
