package game3;

final class DialogSendAction implements Action {
    private VerifyAction target;

    DialogSendAction(VerifyAction target) {
        this.target = target;
    }

    @Override
    public final void perform() {
        EquipScreen equip = this.target.state;
        // The waiting dialog goes up before the request for selectedId is sent.
        GameCanvas.sendDialogWating(Strings.waitingMessage());
        NetworkClient.getInstance().sendRequest(equip.selectedId);
    }
}
