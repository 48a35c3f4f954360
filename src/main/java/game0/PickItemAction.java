/*
 * Acts on ItemListMenu's selected entry in its shared static list, doing nothing while that list
 * is empty. After recording the item's type and text as status, an enabled item opens a text
 * prompt whose input SendRequestCommand handles.
 */
package game0;

final class PickItemAction implements Action{
   private ItemListMenu browser;

   PickItemAction(ItemListMenu browser) {
      this.browser = browser;
   }

   @Override
   public final void perform(){
      if (ItemListMenu.items.size() != 0) {
         ItemListMenu menu = this.browser;
         ItemData item = (ItemData)ItemListMenu.items.elementAt(ItemListMenu.selectedIndex);
         ItemListMenu.setStatus(item.typeId, item.text);
         if (item.enabled) {
            GameCanvas.fromInput.show(Strings.inputPrompt() + ":", new SendRequestCommand(menu, item), new CancelInputAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
         } else {
            // A disabled item enters the menu's level at once with its type and empty text, then
            // reports the purchase.
            MapScreen.gold = menu.level;
            Engine.instance().enterLevel(menu.level, item.typeId, "");
            GameCanvas.showNotice(Strings.purchaseDone());
         }
      }
   }
}
