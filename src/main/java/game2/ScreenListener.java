/*
 * Callbacks for entering, leaving and refreshing a screen and for incoming packets.
 */
package game2;

public interface ScreenListener {
   void onEnter();

   void onExit();

   void onRefresh();

   void onEvent(Packet packet);
}
