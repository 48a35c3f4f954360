/*
 * Interface for code that receives packets, one packet per handle call.
 */
package game4;

public interface PacketHandler {
  void handle(Packet packet);
}
