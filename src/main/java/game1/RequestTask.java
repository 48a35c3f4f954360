/*
 * Runnable holding two callbacks and two strings. run passes the key to a lookup, calls the result
 * with a fixed argument, and then reaches the success callback through the catch block.
 */
package game1;

public final class RequestTask implements Runnable {

    private final Callback onFailure;
    private final Callback onSuccess;
    private final String key, value;

    /**
     * Argument order is key, value, failure callback, success callback; the last parameter becomes
     * onSuccess.
     */
    public RequestTask(String type, String server, Callback onFail, Callback p) {
        key = type;
        value = server;
        onSuccess = p;
        onFailure = onFail;
    }

    @Override
    public final void run() {
        try {
            ((Q.a_2) O.b_2.a(key)).a("text");
            // always ends in the callback below
            throw null;
        } catch (Exception e) {
            onSuccess.execute();
        }
    }
}
