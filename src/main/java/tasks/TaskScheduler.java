package tasks;

import java.util.PriorityQueue;
import javax.microedition.lcdui.Display;

public class TaskScheduler {
    public static TaskScheduler instance = new TaskScheduler();
    /**
     * Same ordering as RunnableQueue: lower priority value first, then older timestamp first.
     */
    private static final PriorityQueue<Task> tasks = new PriorityQueue<>(10, (t1, t2) -> compareTasks(t1, t2));

    private TaskScheduler() {

    }

    /**
     * Drains under the Display.lock lock, so code holding that lock cannot run at the same time.
     */
    public static void runAll() {
        synchronized (Display.lock) {
            while (!tasks.isEmpty()) {
                tasks.poll().run();
            }
        }
    }

    private static int compareTasks(Task t1, Task t2) {
        if (t1.priority != t2.priority) {
            return Integer.compare(t1.priority, t2.priority);
        }

        return Long.compare(t1.getTimestamp(), t2.getTimestamp());
    }
}
