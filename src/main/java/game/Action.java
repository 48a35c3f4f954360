/*
 * Single-method callback; menu items hold one and call run() when activated.
 */
package game;

public interface Action {
   void run();
}
