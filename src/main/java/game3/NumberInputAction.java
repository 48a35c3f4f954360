/*
 * Reads a whole-number amount from the shared input form, checks it against the player's money and
 * sends it. After a send, every player's ready flag is cleared.
 */
package game3;

final class NumberInputAction implements Action {
   private InputAction screen;

   NumberInputAction(InputAction screen) {
      this.screen = screen;
   }

   @Override
   public final void perform() {
      int amount;
      try {
         // Text that is not an integer, or a negative amount, returns at once and leaves the form
         // open. Zero goes through.
         amount = Integer.parseInt(GameCanvas.inputForm.textField.getText());
         if (amount < 0) {
            return;
         }
      } catch (Exception e) {
         return;
      }

      GameCanvas.clean();
      // An amount above the player's money only shows the shortfall message with the money held.
      if (amount > TerrainMidlet.myInfo.money) {
        GameCanvas.sendDialog(Strings.notEnoughMoney() + TerrainMidlet.myInfo.money);
      } else {
        NetworkClient.getInstance().sendMoney(amount);

         // The ready flags cleared are those of the players Vector reached through
         // screen.owner.menu.owner.
         for(int i = 0; i < this.screen.owner.menu.owner.players.size(); ++i) {
            ((PlayerState)this.screen.owner.menu.owner.players.elementAt(i)).ready = false;
         }
      }

   }
}
