/*
 * Opens the shared input form for a bulk purchase and routes input to it. The submit action
 * receives this handler so it can reach menu.
 */
package game1;

final class BuyBulkHandler implements Callback {

    final ItemMenu menu;

    BuyBulkHandler(ItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void execute() {
        GameCanvas.fromInput.show("Mua nhi\u1ec1u",
                new BuyBulkSubmitAction(this),
                new ClearScreenAction4(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
