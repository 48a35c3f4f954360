/*
 * Runs one connection attempt to host:port on its own low-priority thread. It stores the opened
 * stream in the owning Connection, starts a writer thread and a MessageReader thread, then sends
 * the first packet and reports onConnected. A ConnectTimeout thread is started alongside the
 * attempt. On failure it waits briefly and, unless Connection.aborted was set, cleans up and
 * reports onConnectFailed.
 */
package game4;

final class ConnectThread implements Runnable {
    final Connection owner;
    private final String host;
    private final int port;
 
    ConnectThread(Connection conn, String h, int p) {
        owner = conn;
        host = h;
        port = p;
    }

    @Override
    public final void run() {
        // Cleared at the start so that an abort left over from an earlier attempt does not silence
        // this attempt's failure report.
        Connection.aborted = false;
        (new StringBuffer("Connect: ")).append(host).append(":").append(port);
        (new Thread(new ConnectTimeout(this))).start();
        owner.connecting = true;
        Thread.currentThread().setPriority(1);
        owner.busy = true;
        try {
            Connection.setConnection(owner, (O.g_2)O.b_2.a("socket://" + host + ":" + port));
            Connection.setOutput(owner, Connection.getStream(owner).c());
            owner.dataIn = Connection.getStream(owner).f();
            (new Thread(Connection.createWriter(owner))).start();
            owner.readerThread = new Thread(new MessageReader(owner));
            owner.readerThread.start();
            // Sent only after both the writer and reader threads are running, so the first
            // exchange has both sides in place.
            Connection.sendPacket(owner, new Packet((byte) -27));
            owner.connecting = false;
            owner.callback.onConnected();
        } 
        catch(Exception ex) {
            try {
                Thread.sleep(500L);
            } 
            catch(InterruptedException e) {
            }
            // If aborted was set during the failed attempt or the 500 ms pause, the failure is not
            // reported.
            if(Connection.aborted)
                return;
            (new StringBuffer("cannot connect to ")).append(host).append(":").append(port);
            // Failure is reported only when a callback is set, and cleanup runs before
            // onConnectFailed.
            if(owner.callback != null) {
                owner.cleanup();
                owner.callback.onConnectFailed();
                return;
            }
        }
    }
}
