/*
 * Serves both as a rejection handler for executors and as an uncaught exception handler for
 * threads and pools. A rejected task is never run: it is dropped silently after shutdown, and
 * otherwise only a message is logged.
 */
package threading;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class LoggingExceptionHandler implements RejectedExecutionHandler, Thread.UncaughtExceptionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) {
            return;
        }

        Log.logMessage("Unhandled exception");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.logException("Unhandled exception: " + e.getMessage() + " on thread " + t, e);
    }
}
