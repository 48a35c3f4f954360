/*
 * Command that sets GameScreen.actionFlag to 1.
 */
package game2;

final class SetFlagAction2 implements Command {
    @Override
    public final void run() {
        GameScreen.actionFlag = 1;
    }
}
