/*
 * Callback that sets GameData.stateStep to 1 and does nothing else.
 */
package game1;

final class SetFlagAction implements Callback {

    SetFlagAction() {
    }

    @Override
    public final void execute() {
        GameData.stateStep = 1;
    }
}
