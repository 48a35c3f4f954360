/*
 * Buffers outgoing packets and, on its own thread, sends them in arrival order while the owning
 * account is connected, polling every 10 ms until the account stops running.
 */
package game;

import java.util.Vector;

final class MessageQueueThread implements Runnable {

  private Account owner;
  private final Vector messages;

  public MessageQueueThread(Account owner) {
    this.owner = owner;
    this.messages = new Vector();
  }

  public final void enqueue(Packet packet) {
    this.messages.addElement(packet);
  }

  @Override
  public final void run() {
    try {
      do {
        if (!this.owner.running) {
          return;
        }

        // flush queued packets only while connected
        if (this.owner.connected) {
          while (this.messages.size() > 0) {
            // The head is sent before it is removed, so if sending throws the packet stays queued;
            // the outer catch then ends the thread.
            Account.send(this.owner, (Packet) this.messages.elementAt(0));
            this.messages.removeElementAt(0);
          }
        }

        try {
          Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
      } while (true);
    } catch (Exception e) {
    }
  }
}
