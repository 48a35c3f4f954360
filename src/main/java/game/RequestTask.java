/*
 * Runnable holding a key, a message and two actions. run passes key to O.b_2.a, casts the result
 * and calls its a method with "text", then runs onSuccess from the catch block, which every path
 * through the try reaches.
 */
package game;

public final class RequestTask 
implements Runnable
{
    private final String key;
    private final String message;
    private final Action onSuccess;
    private final Action onFailure;

    /**
     * The parameter order puts onFailure before onSuccess.
     */
    public RequestTask(String key, String message, Action onFailure, Action onSuccess) 
    {
        this.key = key;
        this.message = message;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() 
    {
        try
        {
            Q.a_2 connection = (Q.a_2) O.b_2.a (this.key);
            connection.a("text");
            
            throw null;
        }
        catch (Exception e)
        {
            this.onSuccess.run();
        }
    }
}
