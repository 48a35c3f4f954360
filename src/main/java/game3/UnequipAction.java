package game3;

final class UnequipAction
        implements Action {

    UnequipAction(ConfirmUnequipAction confirm) {
        this.confirm = confirm;
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.pleaseWait());
        // The selected id is cast to short, so ids above 32767 wrap negative.
        NetworkClient.getInstance().sendItemCommand((byte) 0, null, (short) confirm.owner.getSelected().itemId, (byte) 1);
    }

    private ConfirmUnequipAction confirm;
}
