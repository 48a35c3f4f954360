/*
 * Sends an item command for the selected bundle. The bundle's time limit is cut to a byte, so 200
 * becomes -56; the command also carries the constant 2 and the selected index.
 */
package game0;

final class UseItemAction2 implements Action {
   private GameState screen;

   UseItemAction2(GameState screen) {
      this.screen = screen;
   }

   @Override
   public final void perform() {
      ItemBundle bundle = (ItemBundle)this.screen.bundles.elementAt(this.screen.selectedIndex);
      Engine engine = Engine.getInstance();
      byte limit = (byte)((int)bundle.timeLimit);
      engine.sendItemCommand((byte)limit, (byte)2, (byte)this.screen.selectedIndex);
   }
}
