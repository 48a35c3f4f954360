/*
 * Holds one process-wide general executor, scheduler and ForkJoinPool, created once by init and
 * used through the static execute and schedule methods. Each runnable submitted through them is
 * wrapped in SafeRunnable, so a throwable reaches the thread's handler and does not cancel a
 * fixed-rate schedule. init must come before execute or schedule, because the pools are null until
 * then. Creating the pools also schedules a purge of cancelled tasks every five minutes.
 */
package threading;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private ScheduledThreadPoolExecutor scheduler;
    private ThreadPoolExecutor executor;
    private ForkJoinPool forkJoinPool;

    private static final class InstanceHolder {
        private static final ThreadManager INSTANCE = new ThreadManager();

    }

    public static void execute(Runnable runnable) {
        getInstance().executor.execute(new SafeRunnable(runnable));
    }

    public static ThreadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void init(int numThreads, int numSchedulerThreads) {
        // Locking on the class makes concurrent init calls build the pools once. A non-null
        // scheduler marks that this is done, and later calls with other sizes are ignored.
        synchronized (ThreadManager.class) {
            ThreadManager instance = getInstance();

            if (instance.scheduler == null) {
                instance.createPools(numThreads, numSchedulerThreads);
            }
        }
    }

    private void createPools(int numThreads, int numSchedulerThreads) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("ThreadPoolExecutor", Thread.NORM_PRIORITY);

        NamedThreadFactory scheduledThreadFactory = new NamedThreadFactory("ScheduledThreadPool", Thread.NORM_PRIORITY);
        LoggingExceptionHandler loggingExceptionHandler = new LoggingExceptionHandler();

        // With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor only adds threads past its
        // core size when the queue is full, which never happens here. So the pool stays at
        // numThreads threads.
        this.executor = new ThreadPoolExecutor(numThreads, Integer.MAX_VALUE, 5L, TimeUnit.MINUTES, new LinkedBlockingQueue(), namedThreadFactory, loggingExceptionHandler);

        this.scheduler = new ScheduledThreadPoolExecutor(numSchedulerThreads, scheduledThreadFactory, loggingExceptionHandler);

        // A cancelled scheduled task is taken out of the scheduler's queue at once instead of
        // waiting for its delay to pass.
        this.scheduler.setRemoveOnCancelPolicy(true);

        // asyncMode false gives LIFO handling of locally forked tasks, and worker failures go to
        // the logging handler.
        this.forkJoinPool = new ForkJoinPool(numThreads, ForkJoinPool.defaultForkJoinWorkerThreadFactory, loggingExceptionHandler, false);

        // purge cancelled tasks every five minutes
        ThreadManager.schedule(this::purgePools, 300000L, 300000L);
    }

    private void purgePools() {
        // Removes cancelled futures still held in both work queues.
        this.scheduler.purge();
        this.executor.purge();
    }

    /**
     * This is half the milliseconds left before System.nanoTime() plus a delay would overflow a
     * long, fixed when the class loads. For a nanoTime near 0 that is 9223372036854 ms halved,
     * which is about 4.6e12 ms.
     */
    private static final long maxDelayMillis = TimeUnit.NANOSECONDS.toMillis(Long.MAX_VALUE - System.nanoTime()) / 2L;

    /**
     * A delay above the limit returns null and schedules nothing. A period above the limit gives a
     * single run after the delay. A repeating task needs a positive period, since zero or a
     * negative value clamps to 0, which scheduleAtFixedRate refuses with IllegalArgumentException.
     */
    public static ScheduledFuture<?> schedule(Runnable command, long delay, long period) {
        long delayMillis = clamp(delay);
        if (delayMillis == -1L) {
            return null;
        }
        long periodMillis = clamp(period);
        if (periodMillis == -1L) {
            return getInstance().scheduler.schedule(new SafeRunnable(command), delayMillis, TimeUnit.MILLISECONDS);
        }
        return getInstance().scheduler.scheduleAtFixedRate(new SafeRunnable(command), delayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    private static long clamp(long delayMillis) {
        // A negative value becomes 0, and a value above maxDelayMillis returns the marker -1. For
        // example, -5 gives 0, 300000 gives 300000, and Long.MAX_VALUE gives -1.
        long clampedDelay = Math.max(0L, Math.min(maxDelayMillis, delayMillis));
        if (delayMillis > clampedDelay) {
            return -1L;
        }
        return clampedDelay;
    }

    private ThreadManager() {
    }
}
