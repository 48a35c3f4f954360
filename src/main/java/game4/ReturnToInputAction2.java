/*
 * Callback that makes the shared text input the active input system again.
 */
package game4;

final class ReturnToInputAction2 implements Callback {
   @Override
   public final void run() {
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
