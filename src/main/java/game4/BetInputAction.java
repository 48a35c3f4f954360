/*
 * Moves a bet typed into the shared input field from the local player's chips onto the selected
 * slot of a BetState. The slot's count and amount grow by the bet, and the slot is marked as
 * placed. Whenever the player's chips end at zero, the five pending entries are cleared.
 */
package game4;

final class BetInputAction implements Callback {
   private BetState room;

   BetInputAction(BetState room) {
      this.room = room;
   }

   @Override
   public void run() {
      try {
         short value;
         // A null text leaves everything untouched.
         if(GameCanvas.fromInput.textField.getText() != null) {
            // an empty field places a single chip
            if(GameCanvas.fromInput.textField.getText().equals("")) {
               PlayerData info = TerrainMidlet.myInfo;
               if(info.chips > 0L) {
                  BetState state = this.room;
                  BetState slotState = this.room;
                  state.counts[slotState.selectedSlot]++;
                  --info.chips;
                  slotState = this.room;
                  slotState.amounts[state.selectedSlot] += 1L;
                  slotState.placed[slotState.selectedSlot] = 1;
               }

               // This check also runs when no chip could be placed, so an already empty balance
               // still clears pending.
               if(info.chips == 0L) {
                  for(value = 0; value < 5; ++value) {
                     this.room.pending[value] = 0;
                  }
               }

               return;
            }

            // parseShort accepts only -32768..32767, so "70000" or non-digit text throws and is
            // caught below with nothing changed.
            value = Short.parseShort(GameCanvas.fromInput.textField.getText());
            PlayerData info = TerrainMidlet.myInfo;
            // The bet is applied only when it is not negative and the player has at least that many chips. Otherwise
            // counts, amounts and chips stay as they were.
            if(value >= 0 && info.chips >= (long)value) {
               BetState state = this.room;
               BetState slotState = this.room;
               state.counts[slotState.selectedSlot] += (short)value;
               info.chips -= (long)value;
               state = this.room;
               state.amounts[slotState.selectedSlot] += (long)value;
               state.placed[state.selectedSlot] = 1;
            }

            // With chips left, control simply leaves the try and pending is kept.
            if(info.chips == 0L) {
               for(value = 0; value < 5; ++value) {
                  this.room.pending[value] = 0;
               }

               return;
            }
         }

      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
   }
}
