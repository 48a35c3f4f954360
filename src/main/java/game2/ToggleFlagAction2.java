/*
 * Command that flips GameScreen.roomReady between true and false each time it runs.
 */
package game2;

final class ToggleFlagAction2 implements Command
{

    @Override
    public final void run() {
        GameScreen.roomReady = !GameScreen.roomReady;
    }
}
