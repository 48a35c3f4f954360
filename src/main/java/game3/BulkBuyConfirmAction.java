package game3;

/**
 * Submit key of the "Mua nhiều" input: buys the amount typed for the shop's selected item with
 * the first price (currency 0).
 */
final class BulkBuyConfirmAction implements Action {
    private BulkBuyAction owner;

    BulkBuyConfirmAction(BulkBuyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        String text = GameCanvas.inputForm.textField.getText();
        if (text != null && !text.equals("")) {
            GameCanvas.sendDialogWaiting(Strings.waitingText());
            NetworkClient.getInstance().buyGear((byte) 0, this.owner.owner.getSelectedItem().itemId, Integer.parseInt(text));
        }
    }
}
