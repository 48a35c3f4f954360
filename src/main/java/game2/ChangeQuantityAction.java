/*
 * Sets up the shared input form with a withdraw command tied to this action and a clearing
 * command, then makes that form the active input.
 */
package game2;

final class ChangeQuantityAction implements Command {

    final ShopMenu page;

    ChangeQuantityAction(final ShopMenu page) {
        this.page = page;
    }

    @Override
    public void run() {
        GameCanvas.fromInput.setup("Đổi nhiều", new WithdrawAction2(this), new ClearScreenAction3(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
