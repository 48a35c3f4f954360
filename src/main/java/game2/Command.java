/*
 * Single-method callback that menu items, prompts and dialogs run when chosen.
 */
package game2;

public interface Command {
   void run();
}
