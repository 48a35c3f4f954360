package game3;

import java.util.Vector;

/**
 * The sender thread: sends queued packets in order while the session runs.
 */
final class MessageDispatcher implements Runnable {
    private Settings owner;
    private final Vector pending;

    public MessageDispatcher(final Settings owner) {
        this.owner = owner;
        pending = new Vector();
    }

    public final void enqueue(final Packet packet) {
        pending.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            // Polls every 10 ms until the connection stops running.
            while (true) {
                if (!owner.running) {
                    break;
                }

                // Packets queued while disconnected are held and sent once the connection is up
                // again.
                if (owner.connected) {
                    while (pending.size() > 0) {
                        // A packet is removed only after its send returns. An exception ends this
                        // thread and leaves that packet queued.
                        Settings.send(owner, (Packet) pending.elementAt(0));
                        pending.removeElementAt(0);
                    }
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                }
            }
        } catch (Exception ex2) {
        }
    }
}
