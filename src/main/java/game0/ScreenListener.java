/*
 * Callbacks a screen receives when shown, hidden, updated, and when a Message arrives.
 */
package game0;

public interface ScreenListener {
   void onShow();

   void onHide();

   void onUpdate();

   void onMessage(Message message);
}
