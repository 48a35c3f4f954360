/*
 * Acts on the equipment menu's selected item in one of three ways: it shows the item's stat text,
 * or sends an item action and confirms it, or shows the item's label.
 */
package game3;

final class CheckStartsWithAction implements Action {
   private EquipmentMenuAction holder;

   CheckStartsWithAction(EquipmentMenuAction holder) {
      this.holder = holder;
   }

   @Override
   public final void perform() {
      if (!this.holder.owner.getSelectedItem().useImage) {
        GameCanvas.sendDialog(this.holder.owner.getSelectedItem().getStatText());
      } else if (this.holder.owner.getSelectedItem().label.startsWith(Strings.codePrefix())) {
        GameCanvas.sendDialog(Strings.doneMessage());
        // Reached only for items with useImage set whose label starts with the code prefix. itemId
        // is cast to a byte and sent with 1 and -1.
        NetworkClient.getInstance().requestItemAction(
                (byte)this.holder.owner.getSelectedItem().itemId, (byte)1, (byte)-1);
      } else {
        GameCanvas.sendDialog(this.holder.owner.getSelectedItem().label);
      }

   }
}
