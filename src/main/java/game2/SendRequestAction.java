/*
 * Sends, through the owner's target, a request with byte 0, the current character's name and the
 * selected character index.
 */
package game2;

final class SendRequestAction implements Command {
    private LevelGateAction owner;

    SendRequestAction(LevelGateAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.target.sendRequest((byte)0, CharScreen.current().name, (byte)CharScreen.selectedIndex);
    }
}
