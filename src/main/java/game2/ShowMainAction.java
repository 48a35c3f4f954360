/*
 * Command that asks the shared GameClient instance to run requestMain.
 */
package game2;

final class ShowMainAction implements Command
{

    @Override
    public final void run() {
        GameClient.getInstance().requestMain();
    }
}
