package game3;

final class PanelRefreshAction implements Action {
   private ItemListScreen panel;

   PanelRefreshAction(ItemListScreen panel) {
      this.panel = panel;
   }

   @Override
   public final void perform() {
    // Delegates to the static goBack with the panel captured at construction.
    ItemListScreen.goBack(this.panel);
   }
}
