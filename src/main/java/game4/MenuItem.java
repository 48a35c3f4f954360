/*
 * Pairs a display label with the Callback run when the entry is chosen.
 */
package game4;

public final class MenuItem {
   public String label;
   public Callback action;

   public MenuItem(String label, Callback action) {
      this.label = label;
      this.action = action;
   }
}
