/*
 * Shows the amount prompt, handing the entry to ParseAmountAction, then makes that prompt the
 * active GameCanvas input system.
 */
package game1;

final class InputPromptCommand implements Callback
{
    final ShowMenuAction owner;

    InputPromptCommand(ShowMenuAction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        GameCanvas.fromInput.show(Strings.amountPrompt(), new ParseAmountAction(this), new ClearScreenTask(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
