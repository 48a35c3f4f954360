/*
 * Runnable that opens a socket to address and port for a NetworkClient, stores its streams, starts
 * its writer and reader threads and reports the result to the listener. A ConnectWatcher thread is
 * started alongside it. NetworkClient.aborted is reset at the start and decides whether a failure
 * is reported.
 */
package game2;

final class ConnectTask implements Runnable
{

    final NetworkClient owner;
    private final String address;
    private final int port;

    ConnectTask(final NetworkClient owner, final String address, final int port) {
        this.owner = owner;
        this.address = address;
        this.port = port;
    }


    @Override
    public final void run() {
        NetworkClient.aborted = false;
        new StringBuffer().append("Connect: ").append(this.address).append(":").append(this.port);
        new Thread(new ConnectWatcher(this)).start();
        this.owner.connecting = true;
        // Drops this thread to priority 1, the lowest Java thread priority, while connecting.
        Thread.currentThread().setPriority(1);
        this.owner.busy = true;
        try {
            NetworkClient.setConnection(this.owner, (O.g_2)O.b_2.a("socket://" + this.address + ":" + this.port));
            NetworkClient.setOutputStream(this.owner, NetworkClient.getConnection(this.owner).c());
            this.owner.input = NetworkClient.getConnection(this.owner).f();
            new Thread(NetworkClient.createWriter(this.owner)).start();
            (this.owner.reader = new Thread(new MessageReader(this.owner))).start();
            // A packet with code −27 is sent right after the threads start and before onConnected
            // fires.
            NetworkClient.sendPacket(this.owner, new Packet((byte)(-27)));
            this.owner.connecting = false;
            this.owner.listener.onConnected();
        }
        catch (Exception ex) {
            // On any exception it waits 500 ms. It then disconnects and calls onConnectFailed only
            // if the attempt was not aborted and a listener is set.
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex2) {}
            if (!NetworkClient.aborted) {
                new StringBuffer().append("cannot connect to ").append(this.address).append(":").append(this.port);
                final NetworkClient owner = this.owner;
                if (owner.listener != null) {
                    owner.disconnect();
                    this.owner.listener.onConnectFailed();
                }
            }
        }
    }
}
