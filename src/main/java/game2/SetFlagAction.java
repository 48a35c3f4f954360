/*
 * Sets ready to true on the screen reached through the start-game action's owner.
 */
package game2;

final class SetFlagAction implements Command {

    private StartGameAction action;

    SetFlagAction(final StartGameAction action) {
        this.action = action;
    }

    @Override

    public final void run() {
            action.owner.screen.ready = true;
    }
}
