/*
 * Contract for code that receives a Packet through handle().
 */
package game1;

public interface Handler {
    void handle(Packet packet);
}
