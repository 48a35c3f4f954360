/*
 * Callback that opens the shared text prompt with TransferAction on OK and ClearScreenAction4 on
 * cancel, then makes that prompt the active input system.
 */
package game1;

final class ChangeManyAction implements Callback {
    final ShopScreen owner;

    ChangeManyAction(ShopScreen owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        GameCanvas.fromInput.prompt("\u0110\u1ed5i nhi\u1ec1u", new TransferAction(this), new ClearScreenAction4(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
