/*
 * Shows a waiting dialog, then sends the selected player index, cast to a byte, through
 * GameClient.
 */
package game2;

final class WaitingDialogAction implements Command {

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        GameClient.getInstance().sendSelection((byte) PlayerSelectScreen.selectedIndex);
    }
}
