/*
 * Runnable that shows a loading dialog, loads game data, clears the canvas, then puts the owning
 * login screen into state 3 with connect, menu and back commands.
 */
package game;

final class LoadTask implements Runnable {
    private CreateSubmitTask owner;

    LoadTask(CreateSubmitTask creator) {
        this.owner = creator;
    }

    /**
     * Static accessor that hands the owning CreateSubmitTask to code that holds this task.
     */
    static CreateSubmitTask getOwnerState(LoadTask loadTask) {

        return loadTask.owner;

    }

    @Override
    public final void run() {
        // An exception from any step is printed and swallowed, and the steps after the failing
        // one, including the state change, do not run.
        try {
            GameCanvas.sendDialog(Texts.loadingMessage());
            TerrainMidlet.loadData();
            GameCanvas.clean();
            LoginScreen loginScreen = this.owner.owner;
            loginScreen.state = 3;
            loginScreen.leftCommand = new MenuItem2(Texts.connectLabel(), (Action) (new ServerConnectAction(this)));
            this.owner.owner.centerCommand = new MenuItem2(Texts.menuLabel(), (Action) (new LoginMenuAction()));
            this.owner.owner.rightCommand = new MenuItem2(Texts.backLabel(), (Action) (new LoginBackAction(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
