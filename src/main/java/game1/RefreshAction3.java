/*
 * Callback that passes execution on to refresh on the ConfigD it was built with.
 */
package game1;

final class RefreshAction3 implements Callback {
   private ConfigD config;

   RefreshAction3(ConfigD config) {
      this.config = config;
   }

   @Override
   public final void execute() {
      this.config.refresh();
   }
}
