/*
 * Command that clears the owning board's session and then calls GameCanvas.clean.
 */
package game2;

final class ClearSessionAction implements Command {
   ClearSessionAction(Board owner) {
      this.owner = owner;
   }

   private Board owner;

   @Override
   public final void run() {
      this.owner.clearSession();
      GameCanvas.clean();
   }
}
