/*
 * Requests a refresh through Game and shows a waiting dialog meanwhile.
 */
package game4;

final class ShowWaitDialogAction implements Callback {

    @Override
    public final void run() {
        Game.getInstance().requestRefresh();
        GameCanvas.sendDialogWating(Strings.waitText());
    }
}
