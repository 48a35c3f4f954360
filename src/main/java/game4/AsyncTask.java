/*
 * Runnable whose run looks up the object for its key and calls it with "text". Every path ends in
 * the catch block, so onSuccess runs whether that call returns or throws an Exception.
 */
package game4;

public final class AsyncTask implements Runnable {
    private final String key;
    private final String value;
    private final Callback onSuccess;
    private final Callback onFailure;

    /**
     * The failure callback comes before the success callback, so callers pass them in that order.
     */
    public AsyncTask(String key, String value, Callback onFailure, Callback onSuccess) {
        this.key = key;
        this.value = value;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        try {
            ((Q.a_2) O.b_2.a(key)).a("text");
            // always ends in the catch block below
            throw null;
        } catch (Exception e) {
            onSuccess.run();
            return;
        }
    }
}
