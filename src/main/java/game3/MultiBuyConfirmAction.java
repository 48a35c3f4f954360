package game3;

/**
 * Submit key of the "Mua nhiều" input: buys the amount typed for the shop's selected item with
 * the second price (currency 1).
 */
final class MultiBuyConfirmAction implements Action {
    private MultiBuyAction owner;

    MultiBuyConfirmAction(MultiBuyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        String text = GameCanvas.inputForm.textField.getText();
        if (text != null && !text.equals("")) {
            GameCanvas.sendDialogWaiting(Strings.waitingText());
            NetworkClient.getInstance().buyGear((byte) 1, this.owner.owner.getSelectedItem().itemId, Integer.parseInt(text));
        }
    }
}
