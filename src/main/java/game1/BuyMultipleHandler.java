/*
 * Opens the shared input form for buying several items and routes input to it.
 * BuyMultipleSubmitAction receives this handler so it can reach menu.
 */
package game1;

final class BuyMultipleHandler implements Callback {

    final ItemMenu menu;

    BuyMultipleHandler(ItemMenu menu) {
        this.menu = menu;
    }

    @Override
    public void execute() {
        GameCanvas.fromInput.show("Mua nhi\u1ec1u",
                new BuyMultipleSubmitAction(this),
                new ClearScreenAction4(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
