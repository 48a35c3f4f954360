/*
 * Command that clears the game canvas through GameCanvas.clean when it runs.
 */
package game2;

final class ClearScreenAction2 implements Command
{

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
