/*
 * A command with no state of its own that calls GameCanvas.clean when run.
 */
package game2;

final class ClearScreenAction5 implements Command {
   @Override
   public final void run() {
      GameCanvas.clean();
   }
}
