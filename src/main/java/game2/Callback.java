/*
 * Single-method interface for code that handles a Packet.
 */
package game2;

public interface Callback {
    void handle(Packet packet);
}
