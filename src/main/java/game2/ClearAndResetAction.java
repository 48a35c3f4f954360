/*
 * Command that clears the canvas and resets the owning ConfirmAction4's screen. It selects menu
 * entry 1, empties the password field and sets its ready flag, disables the user field, and takes
 * the next state from the password field.
 */
package game2;

final class ClearAndResetAction implements Command
{

    ClearAndResetAction(ConfirmAction4 owner)
    {
        action = owner;
    }

    @Override
    public final void run()
    {
        GameCanvas.clean();
        action.screen.menuIndex = 1;
        action.screen.passField.setName("");
        action.screen.userField.enabled = false;
        action.screen.passField.ready = true;
        action.screen.nextState = action.screen.passField.nextStateId;
    }

    private ConfirmAction4 action;
}
