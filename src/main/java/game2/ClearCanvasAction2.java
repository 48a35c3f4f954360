/*
 * Command whose only effect is calling GameCanvas.clean() when run.
 */
package game2;

final class ClearCanvasAction2 implements Command
{

    ClearCanvasAction2()
    {
    }

    @Override
    public final void run()
    {
        GameCanvas.clean();
    }
}
