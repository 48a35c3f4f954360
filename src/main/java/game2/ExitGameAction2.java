/*
 * Command that resets the game menu's scroll and then calls GameCanvas.clean(), in that order.
 */
package game2;

final class ExitGameAction2 implements Command {
    private GameMenu screen;

    ExitGameAction2(GameMenu screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.resetScroll();
        GameCanvas.clean();
    }
}
