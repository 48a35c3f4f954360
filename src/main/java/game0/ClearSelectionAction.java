/*
 * Action tied to an equip list screen: perform sends item command 2 with empty arguments, shows a
 * wait message, and resets the screen's selectedIndex and reserved to 0.
 */
package game0;

final class ClearSelectionAction implements Action {

   private EquipListScreen screen;

   ClearSelectionAction(EquipListScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void perform() {
      Engine.getInstance().sendItemCommand((byte)2, null, (short)-1, (byte)-1);
      GameCanvas.field_4(Strings.waitMessage());
      this.screen.selectedIndex = 0;
      this.screen.reserved = 0;
   }
}
