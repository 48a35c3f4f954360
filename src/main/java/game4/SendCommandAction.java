package game4;

/**
 * Requests a command for the item selected in the owner's owner, with fixed arguments 1 and -1.
 */
final class SendCommandAction implements Callback {
    private CommandMenuAction owner;

    SendCommandAction(CommandMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Game.getInstance().requestCommand((byte)this.owner.owner.getSelectedItem().id, (byte)1, (byte)-1);
    }
}
