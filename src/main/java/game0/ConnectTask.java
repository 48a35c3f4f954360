/*
 * Runs on its own thread to open a socket for a Connection. It starts a ConnectWatcher thread,
 * opens the socket, wires input and output, and starts the sender and reader threads. It then
 * sends an opening message and notifies the listener. On any failure it waits 500 ms and, unless
 * Connection.cancelled was set meanwhile, closes the connection and reports the failure.
 */
package game0;

final class ConnectTask implements Runnable {
    @Override
    public final void run() {
        // Resets the flag so a cancel from an earlier attempt does not hide this attempt's
        // failure.
        Connection.cancelled = false;
        new StringBuffer("Connect: ").append(this.host).append(":").append(this.port);
        (new Thread(new ConnectWatcher(this))).start();
        this.owner.connecting = true;
        Thread.currentThread().setPriority(1);
        this.owner.running = true;

        try {
            int port = this.port;
            Connection.setSocket(this.owner, (O.g_2) O.b_2.a("socket://" + this.host + ":" + port));
            // The socket must be stored first, because input and output are both fetched from it
            // through getSocket.
            Connection.setInput(this.owner, Connection.getSocket(this.owner).c());
            this.owner.output = Connection.getSocket(this.owner).f();
            (new Thread(Connection.getSender(this.owner))).start();
            this.owner.readerThread = new Thread(new MessageReader(this.owner));
            this.owner.readerThread.start();
            // The opening message is queued only after the sender and reader are running.
            Connection.sendMessage(this.owner, new Message((byte) -27));
            this.owner.connecting = false;
            this.owner.listener.onConnected();
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interrupted) {
            }

            if (!Connection.cancelled) {
                new StringBuffer("cannot connect to ").append(this.host).append(":").append(this.port);
                // Failure is reported only while a listener is attached.
                if (this.owner.listener != null) {
                    this.owner.close();
                    this.owner.listener.onConnectFailed();
                }
            }

        }
    }

    final Connection owner;
    private final String host;
    private final int port;

    ConnectTask(Connection owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }
}
