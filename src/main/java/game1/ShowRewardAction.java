/*
 * Callback that shows a wait dialog first, then sends an item action for the owner screen's
 * selected entry, with its id cast to short.
 */
package game1;

final class ShowRewardAction implements Callback {
    private ConfirmAction2 owner;
    ShowRewardAction(ConfirmAction2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        GameCanvas.sendDialog(Strings.pleaseWait());
        NetworkClient.getInstance().sendItemAction((byte) 0, null, (short) owner.screen.getSelectedEntry().id, (byte) 1);

    }
}
