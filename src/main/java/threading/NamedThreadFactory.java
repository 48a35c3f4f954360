/*
 * Creates threads in one ThreadGroup named after the prefix, names them prefix-1, prefix-2 and so
 * on, and gives them one fixed priority. Any Exception thrown from run is logged by the thread's
 * own override. Errors and other throwables escape it and go to the uncaught handler, which logs
 * them under the thread's name.
 */
package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup threadGroup;
    private final String namePrefix;
    private final int priority;
    /**
     * Starts at 1 and is atomic, so newThread calls from several threads still get distinct names.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(final String namePrefix, final int priority) {
        this.priority = priority;
        this.namePrefix = namePrefix;
        this.threadGroup = new ThreadGroup(namePrefix);
    }

    private static void handleUncaught(Thread t, Throwable e) {
        Log.logException(t.getName(), e);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(this.threadGroup, r) {
            @Override
            public void run() {
                try {
                    // Because Exception is caught here, only Errors and other non-Exception
                    // throwables reach the handler set below.
                    super.run();
                } catch (Exception e) {
                    Log.logException("Unhandled exception: ", e);
                }

            }
        };
        thread.setUncaughtExceptionHandler((t, e) -> handleUncaught(t, e));
        thread.setName(this.namePrefix + "-" + this.threadCounter.getAndIncrement());
        thread.setPriority(this.priority);
        return thread;
    }
}
