package game0;

/**
 * Sends a gift request for the target player's index to the engine, then shows the waiting dialog.
 */
final class SendGiftAction implements Action {
    private final PlayerData2 target;

    SendGiftAction(final PlayerData2 target) {
        this.target = target;
    }

    @Override public final void perform() {
        Engine.getInstance().sendGift(this.target.index);
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
