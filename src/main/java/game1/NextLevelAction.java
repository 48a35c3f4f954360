/*
 * Asks the server for the level after the owner screen's current one and shows a waiting dialog.
 */
package game1;

final class NextLevelAction implements Callback {
   private LevelPrompt owner;

   NextLevelAction(LevelPrompt owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      NetworkClient.getInstance().requestLevel((byte)(this.owner.screen.level + 1));
      GameCanvas.sendDialog(Strings.waitingMessage());
   }
}
