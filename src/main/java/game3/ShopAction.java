package game3;

/**
 * Shop entry of the clan detail's menu: asks the server for the shop (its reply, -3 mode 3, opens
 * ShopScreen).
 */
final class ShopAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialogWaiting(Strings.waitingText());
        NetworkClient.getInstance().requestScreen((byte) 3, (byte) 0);
    }
}
