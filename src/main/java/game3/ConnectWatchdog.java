package game3;

/**
 * Gives up a connect that has not finished after ten seconds and reports it as failed.
 */
final class ConnectWatchdog implements Runnable {
    private final ConnectTask task;

    ConnectWatchdog(ConnectTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
        }
        Settings owner = task.owner;
        if (owner.connecting && !Settings.userClosed) {
            owner.disconnect();
            if (owner.listener != null) {
                owner.listener.stop();
            }
        }
    }
}
