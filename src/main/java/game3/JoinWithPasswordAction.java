package game3;

final class JoinWithPasswordAction implements Action {
    private ItemListScreen owner;
    private final DataRecord target;

    JoinWithPasswordAction(ItemListScreen owner, DataRecord target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void perform() {
        // The input text is read when the action runs and sent with owner.level and target.kind;
        // a waiting dialog follows.
        NetworkClient.getInstance().sendChoice(owner.level, target.kind, GameCanvas.inputForm.textField.getText());
        GameCanvas.sendDialogWaiting(Strings.sendingText());
    }
}
