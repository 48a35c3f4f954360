/*
 * Calls only GameCanvas.clean() when this Action is performed.
 */
package game0;

final class CleanAction2 implements Action
{
    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
