/*
 * Action whose only effect is calling GameCanvas.clean.
 */
package game;

final class CleanAction2 implements Action {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
