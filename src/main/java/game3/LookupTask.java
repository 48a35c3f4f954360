package game3;

import connection.Connector;
import lookup.Registry;

public final class LookupTask implements Runnable {

    public LookupTask(String title, String text, Action onSuccess, Action onFailure) {
        this.title = title;
        this.text = text;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    /**
     * Opens title as a connection, casts it to Registry and looks up "text". Any exception,
     * including a failed cast, leads to onFailure.
     */
    @Override
    public final void run() {
        try {
            ((Registry)Connector.open(title)).find("text");
            // Always ends in the failure callback.
            throw null;
        }
        catch (Exception exception) {
            onFailure.perform();
        }
    }

    private final String title;
    private final String text;
    private final Action onFailure;
    private final Action onSuccess;
}
