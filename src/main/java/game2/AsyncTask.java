/*
 * Opens a connection from the key string, treats it as a Registry and looks up the "text" entry
 * when run on a thread. Any exception raised in that block, including a failed open or a failed
 * cast, runs the error command.
 */
package game2;

import connection.Connector;
import lookup.Registry;

public final class AsyncTask implements Runnable
{

    public AsyncTask(String key, String value, Command onSuccess, Command onError)
    {
        this.key = key;
        this.value = value;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void run()
    {
        try
        {
            Registry registry = (Registry)Connector.open(key);
            registry.find("text");
            throw null;
        }
        catch(Exception exception)
        {
            onError.run();
            return;
        }
    }

    private final String key;
    private final String value;
    private final Command onError;
    private final Command onSuccess;
}
