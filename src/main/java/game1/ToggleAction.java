/*
 * Flips the Unit.hintsOn setting and saves the settings immediately.
 */
package game1;

final class ToggleAction implements Action
{
    @Override
    public final void execute()
    {
        Unit.hintsOn = !Unit.hintsOn;
        Unit.saveSettings();
    }
}
