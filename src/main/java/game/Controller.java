/*
 * Lifecycle contract with start, stop and reset plus a Packet listener setter.
 */
package game;

public interface Controller {
   void start();

   void stop();

   void reset();

   void setListener(Packet listener);
}
