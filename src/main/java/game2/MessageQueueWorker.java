/*
 * Background loop that holds outgoing packets and sends them in the order they were added. enqueue
 * only appends. run polls every 10 ms for as long as the connection's running flag stays set, and
 * any exception ends the loop.
 */
package game2;

import java.util.Vector;

final class MessageQueueWorker
implements Runnable {
    private ServerConnection connection;
    private final Vector queue;

    public MessageQueueWorker(ServerConnection serverConnection) {
        this.connection = serverConnection;
        this.queue = new Vector();
    }

    public final void enqueue(Packet packet) {
        this.queue.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            while (this.connection.running) {
                // Queued packets are only flushed once the connection is ready.
                if (this.connection.ready) {
                    while (this.queue.size() > 0) {
                        ServerConnection.sendPacket(this.connection, (Packet)this.queue.elementAt(0));
                        // The head is removed only after sendPacket returns, so a packet whose
                        // send throws stays in the queue when run exits.
                        this.queue.removeElementAt(0);
                    }
                }
                try {
                    Thread.sleep(10L);
                    continue;
                }
                catch (InterruptedException interruptedException) {
                    continue;
                }
            }
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
