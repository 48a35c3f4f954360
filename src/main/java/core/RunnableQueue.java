/*
 * Queues runnables by priority: post wraps each one in a Task stamped with the current time, and
 * runAll drains the queue, lowest priority number first and older first among equals. Both methods
 * lock the instance. A task run by runAll may post again on the same thread and is drained in the
 * same loop, while other threads wait.
 */
package core;

import java.util.Comparator;
import java.util.PriorityQueue;
import tasks.Task;

public class RunnableQueue {
    public static final RunnableQueue INSTANCE =  new RunnableQueue();
    private final PriorityQueue<Task> queue;

    public RunnableQueue() {
        queue = new PriorityQueue<>(10, new Comparator<Task>() {
            @Override
            public int compare(Task o1, Task o2) {
                if (o1.getPriority() != o2.getPriority()) {
                    return Integer.compare(o1.getPriority(), o2.getPriority());
                }

                // Tasks stamped in the same millisecond with equal priority compare equal and have
                // no fixed order.
                return Long.compare(o1.getTimestamp(), o2.getTimestamp());

            }
        });
    }
    public synchronized void post(int priority, Runnable task) {
        queue.offer(new Task(priority, task));
    }

    public synchronized void runAll() {
        while(!queue.isEmpty()) {
            queue.poll().run();
        }
    }
}
