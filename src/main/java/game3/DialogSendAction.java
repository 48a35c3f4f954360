package game3;

final class DialogSendAction implements Action {
    private VerifyAction target;

    DialogSendAction(VerifyAction target) {
        this.target = target;
    }

    @Override
    public final void perform() {
        LargeImage equip = this.target.state;
        // The waiting dialog goes up before the edited slot ids are sent.
        GameCanvas.sendDialogWaiting(Strings.waitingMessage());
        NetworkClient.getInstance().sendEquipSlots(equip.slotIds);
    }
}
