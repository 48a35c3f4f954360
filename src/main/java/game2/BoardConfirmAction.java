/*
 * Opens a confirmation prompt and gives it two actions, one for each answer, both built around the
 * stored board.
 */
package game2;

final class BoardConfirmAction implements Command {
   private Board board;

   BoardConfirmAction(Board board) {
      this.board = board;
   }

   @Override
   public final void run() {
      GameCanvas.showConfirm(Strings.confirmPrompt(), new ResetCounterAction(this.board), new ClearSessionAction(this.board));
   }
}
