/*
 * Action that sets GameScreen.phase to 1 and nothing else.
 */
package game3;

final class SetFlagAction
        implements Action {

    @Override
    public final void perform() {
        GameScreen.phase = 1;
    }
}
