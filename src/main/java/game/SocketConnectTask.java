/*
 * Opens the account's socket connection on the thread that runs it and starts the reading threads.
 * A keep-alive thread starts first, then the account is marked as connecting and started. Once the
 * connection gives the account its streams, two reader threads start, a first packet with code -27
 * goes out, connecting is cleared and the listener hears onConnected. Any exception leads to a
 * half-second pause and, unless the account is closing, a disconnect and onFailed.
 */
package game;

final class SocketConnectTask implements Runnable {

    final Account owner;
    private final String host;
    private final int port;

    SocketConnectTask(Account gameClient, String address, int portNumber) {
        this.owner = gameClient;
        this.host = address;
        this.port = portNumber;
    }

    public final void run() {
        // Cleared so a failure on this attempt is reported unless a close is requested during it.
        Account.closing = false;
        StringBuffer msg = new StringBuffer("Connect: ");
        msg.append(this.host).append(":").append(this.port);
        (new Thread(new KeepAliveTask(this))).start();
        this.owner.connecting = true;
        Thread.currentThread().setPriority(1);
        this.owner.started = true;
        try {
            int port = this.port;
            owner.connection = (O.g_2) O.b_2.a("socket://" + this.host + ":" + port);
            Account.setOutputStream(owner, this.owner.connection.c());
            this.owner.inputStream = this.owner.connection.f();
            (new Thread(Account.createReceiver(this.owner))).start();
            this.owner.receiver = new Thread(new MessageReader(this.owner));
            this.owner.receiver.start();
            Account.sendPacket(this.owner, new Packet((byte) -27));
            this.owner.connecting = false;
            this.owner.listener.onConnected();
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e1) {
            }
            // A close requested during the pause suppresses the failure report.
            if (!Account.closing) {
                StringBuffer msg2 = new StringBuffer("cannot connect to ");
                msg2.append(this.host).append(":").append(this.port);
                // Without a listener the failure is dropped and no disconnect is made.
                if (this.owner.listener != null) {
                    this.owner.disconnect();
                    this.owner.listener.onFailed();
                }
            }
        }
    }
}
