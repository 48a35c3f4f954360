/*
 * Opens a new OptionsScreen under the options title each time it runs.
 */
package game;

final class OpenOptionsAction 
implements Action
{
    public final void run() 
    {
        GameCanvas.openScreen(
                Strings.optionsText(),
                new OptionsScreen());
    } 
}
