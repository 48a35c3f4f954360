/*
 * Callback contract with three parameterless notifications and one carrying a Packet.
 */
package game1;

public interface Callback2 {
    void onFirst();

    void onSecond();

    void onThird();

    void onData(Packet data);
}
