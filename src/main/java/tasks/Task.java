/*
 * Pairs a runnable with a priority and its creation time in milliseconds, used for ordering. run()
 * prints and swallows any Exception, so one failing task does not stop a drain loop.
 */
package tasks;

public class Task {

    Runnable task;
    int priority;
    long timestamp;
    public Task(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public void run() {
        try {
            task.run();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
