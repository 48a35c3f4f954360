/*
 * Opens a socket to host:port on its own low-priority thread and connects the streams to the
 * Settings owner. It starts a watchdog thread first. It then opens the connection, the input and
 * output streams, the sender thread and a MessageReader thread. Only after that does it send the
 * first packet, clear connecting and start the listener. If any step throws, it waits half a
 * second and then disconnects and stops the listener, unless Settings.userClosed was set in the
 * meantime or there is no listener.
 */
package game3;

import connection.Connector;
import connection.StreamConnection;

final class ConnectTask implements Runnable {
    final Settings owner;
    private final String host;
    private final int port;

    ConnectTask(Settings owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        // Cleared before connecting, so a failure in this attempt is handled unless a close is
        // requested while it runs.
        Settings.userClosed = false;
        new StringBuffer("Connect: ").append(host).append(":").append(port);
        new Thread(new ConnectWatchdog(this)).start();
        owner.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        owner.running = true;
        try {
            Settings.setConnection(owner, (StreamConnection) Connector.open("socket://" + host + ":" + port));
            Settings.setInput(owner, Settings.getConnection(owner).openDataInputStream());
            owner.output = Settings.getConnection(owner).openDataOutputStream();
            new Thread(Settings.getSender(owner)).start();
            owner.readerThread = new Thread(new MessageReader(owner));
            owner.readerThread.start();
            // Sent only after the reader thread is running, so the reply to this first packet has
            // a reader.
            Settings.send(owner, new Packet((byte) -27));
            owner.connecting = false;
            owner.listener.start();
        } catch (Exception ex) {
            try {
                // The pause gives a close request that arrives during the failure time to set
                // userClosed before the check below.
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            if (!Settings.userClosed) {
                new StringBuffer("cannot connect to ").append(host).append(":").append(port);
                if (owner.listener != null) {
                    owner.disconnect();
                    owner.listener.stop();
                }
            }
        }
    }
}
