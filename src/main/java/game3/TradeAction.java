package game3;

final class TradeAction implements Action {
   private ConfirmExitAction offer;

   TradeAction(ConfirmExitAction offer) {
      this.offer = offer;
   }

   @Override
   public final void perform() {
    // Sends trade command 1, 1 for the level of the offer owner's selected entry.
    NetworkClient.getInstance().sendTrade((byte)1, (byte)1, this.offer.owner.selectedItem().level);
   }
}
