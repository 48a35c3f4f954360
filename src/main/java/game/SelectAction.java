/*
 * Commits a fixed selection: stores type in GameScreen3.gold, updates the item list status, and
 * sends type and value with an empty name.
 */
package game;

final class SelectAction implements Action {
   private final byte type;
   private final byte value;
   private final String text;

   SelectAction(byte type, byte value, String text) {
      this.type = type;
      this.value = value;
      this.text = text;
   }

   @Override
   public final void run() {
      GameScreen3.gold = this.type;
      ItemListScreen.setStatus(this.value, this.text);
      GameController.getInstance().sendSelection(this.type, this.value, "");
   }
}
