package game3;

/**
 * Moves the typed amount from the player's gold into the selected bet slot. The bets, amounts and
 * placed entries for that slot always change together.
 */
final class BetCommand implements Action {
   private BetState owner;

   BetCommand(BetState owner) {
      this.owner = owner;
   }

   @Override
   public void perform() {
      try {
         if (GameCanvas.inputForm.textField.getText() != null) {
            short amount;
            // An empty input places a single coin
            if (GameCanvas.inputForm.textField.getText().equals("")) {
               if (TerrainMidlet.myInfo.gold > 0L) {
                  BetState state = this.owner;
                  state.bets[state.selected] = (short)(state.bets[state.selected] + 1);
                  TerrainMidlet.myInfo.gold--;
                  state.amounts[state.selected] = state.amounts[state.selected] + 1;
                  state.placed[state.selected] = 1;
               }

               // Once gold reaches zero, every pick is cleared, even when the bet above was
               // refused.
               if (TerrainMidlet.myInfo.gold == 0L) {
                  for(int i = 0; i < 5; ++i) {
                     this.owner.picks[i] = 0;
                  }
               }
            } else {
               // Text that is not a short, including values above 32767, throws and is caught
               // below. All state is then left unchanged.
               amount = Short.parseShort(GameCanvas.inputForm.textField.getText());
               // A bet larger than the coin balance is ignored without any message.
               if (amount >= 0 && TerrainMidlet.myInfo.gold >= amount) {
                  BetState state = this.owner;
                  state.bets[state.selected] = (short)(state.bets[state.selected] + amount);
                  TerrainMidlet.myInfo.gold -= amount;
                  state.amounts[state.selected] = state.amounts[state.selected] + amount;
                  state.placed[state.selected] = 1;
               }

               if (TerrainMidlet.myInfo.gold == 0L) {
                  for(int i = 0; i < 5; ++i) {
                     this.owner.picks[i] = 0;
                  }
               }
            }
         }
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

   }
}
