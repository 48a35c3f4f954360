package game3;

import connection.Connector;
import lookup.Registry;

public final class LookupTask implements Runnable {

    public LookupTask(String url, String text, Action onSuccess, Action onFailure) {
        this.url = url;
        this.text = text;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    /**
     * Opens url as a connection, casts it to Registry and looks up "text". Any exception,
     * including a failed cast, leads to onFailure.
     */
    @Override
    public final void run() {
        try {
            ((Registry)Connector.open(url)).find("text");
            // Always ends in the failure callback.
            throw null;
        }
        catch (Exception exception) {
            onFailure.perform();
        }
    }

    private final String url;
    private final String text;
    private final Action onFailure;
    private final Action onSuccess;
}
