/*
 * Closes the panel of the lobby it was built with, through the static Lobby.closePanel.
 */
package game2;

final class ClosePanelAction implements Command {
   private Lobby lobby;

   ClosePanelAction(Lobby lobby) {
      this.lobby = lobby;
   }

   @Override
   public final void run() {
      Lobby.closePanel(this.lobby);
   }
}
