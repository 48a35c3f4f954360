/*
 * Callback interface whose single method receives a Packet to process.
 */
package game3;

public interface PacketHandler {

    public void handle(Packet packet);
}
