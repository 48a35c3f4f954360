/*
 * Runs a delegate and passes any throwable, Errors included, to the current thread's uncaught
 * exception handler instead of letting it propagate. This keeps the executor from seeing the
 * failure.
 */
package threading;

public class SafeRunnable implements Runnable {
    private final Runnable delegate;

    public SafeRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        try {
            this.delegate.run();
        } catch (Throwable e) {
            Thread thread = Thread.currentThread();
            // When no handler is set on the thread, Java returns its ThreadGroup here, so the
            // throwable is still reported.
            Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(thread, e);
            }
        }

    }
}
