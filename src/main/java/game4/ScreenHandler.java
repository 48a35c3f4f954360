/*
 * Declares lifecycle hooks plus a callback that receives a Packet result.
 */
package game4;

public interface ScreenHandler {
    void start();

    void stop();

    void pause();

    void onResult(Packet p1);
}
