package game1;

/**
 * Sends a rename for the shop entry selected in the owner's screen, taking the name from the
 * shared input panel.
 */
final class RenameAction implements Callback {
   private BuyItemAction2 owner;

   RenameAction(BuyItemAction2 owner) {
      this.owner = owner;
   }

   @Override
   public final void execute() {
      ConfigD shop = this.owner.shopScreen;
      UnitState state = (UnitState)shop.entries.elementAt(shop.selectedIndex);
      
      String name = GameCanvas.fromInput.panel.getText();
      	
		// An empty name sends nothing and shows no dialog.
		if (name.length() != 0) {
			NetworkClient.getInstance().sendRename(state.index, name);
			GameCanvas.sendDialog(Strings.getRenameSuccess());
		}
   }
}
