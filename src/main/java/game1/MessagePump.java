/*
 * Runs as a background loop that hands queued packets to the connection handler in arrival order.
 */
package game1;

import java.util.Vector;

final class MessagePump
implements Runnable {
    private final Vector queue;
    private ConnectionHandler owner;

    public MessagePump(ConnectionHandler connectionHandler) {
        this.owner = connectionHandler;
        this.queue = new Vector();
    }

    /**
     * Packets can be added at any time and wait until the handler reports ready.
     */
    public final void enqueue(Packet dataInputStream) {
        this.queue.addElement(dataInputStream);
    }

    @Override
    public final void run() {
        try {
            while (true) {
                // Clearing running on the handler ends the loop.
                if (!this.owner.running) return;
                if (this.owner.ready) {
                    // The head is dispatched before it is removed, so it stays queued while being
                    // handled.
                    while (this.queue.size() > 0) {
                        ConnectionHandler.dispatch(this.owner, (Packet)this.queue.elementAt(0));
                        this.queue.removeElementAt(0);
                    }
                }
                try {
                    Thread.sleep(10L);
                    continue;
                }
                catch (InterruptedException interruptedException) {}
            }
        }
        catch (Exception exception) {
            // Any exception, including one from dispatch, ends the thread and leaves remaining
            // packets queued.
            return;
        }
    }
}
