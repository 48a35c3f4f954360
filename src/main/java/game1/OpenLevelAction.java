/*
 * Callback that opens a new OptionsScreen titled with Strings.optionsTitle().
 */
package game1;

final class OpenLevelAction
        implements Callback {

    @Override
    public final void execute() {
        GameCanvas.showScreen(Strings.optionsTitle(), new OptionsScreen());
    }
}
