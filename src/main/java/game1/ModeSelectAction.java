/*
 * Action that sets GameData.stateStep to 3 when executed.
 */
package game1;

final class ModeSelectAction implements Action
{
    @Override
    public final void execute()
    {
        GameData.stateStep = 3;
    }
}
