/*
 * Contract for objects driven through lifecycle calls and fed incoming packets.
 */
package game3;

public interface ScreenHandler
{
  void start();
  
  void stop();
  
  void pause();
  
  void handle(Packet packet);
}
