/*
 * Background loop that forwards queued packets to a Connection in arrival order. enqueue appends
 * from any thread; run polls every 10 ms while the connection's running flag holds and sends only
 * while ready is set.
 */
package game4;

import java.util.Vector;

final class MessageQueueWorker implements Runnable {

    private Connection receiver;
    private final Vector queue;

    public MessageQueueWorker(Connection _net) {
        this.receiver = _net;
        this.queue = new Vector();
    }

    public final void enqueue(Packet m) {
        queue.addElement(m);
    }

    @Override
    public final void run() {
        try {
            while (receiver.running) {
                if (receiver.ready) {
                    while (queue.size() > 0) {
                        // The head packet is removed only after its send returns, so a send that
                        // throws ends the loop with that packet still queued.
                        Connection.send(receiver, ((Packet) queue.elementAt(0)));
                        queue.removeElementAt(0);
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                }
            }
        } catch (Exception e) {
        }
    }
}
