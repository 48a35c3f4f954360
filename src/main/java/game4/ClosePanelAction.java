/*
 * Callback that passes its owning MenuState to the static MenuState.closePanel.
 */
package game4;

final class ClosePanelAction implements Callback {
   private MenuState owner;

   ClosePanelAction(MenuState owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MenuState.closePanel(this.owner);
   }
}
