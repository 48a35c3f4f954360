/*
 * Command whose only effect is calling GameCanvas.clean().
 */
package game2;

final class CleanAction implements Command {
    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
