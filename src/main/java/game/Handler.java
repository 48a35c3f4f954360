/*
 * Callback contract: an implementation receives one Packet for each call to accept.
 */
package game;

public interface Handler {
    void accept(Packet packet);
}
