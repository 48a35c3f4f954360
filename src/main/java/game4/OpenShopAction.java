/*
 * Callback that shows a new OptionsScreen under the shop title.
 */
package game4;

final class OpenShopAction implements Callback {
  public final void run() {
      GameCanvas.showScreen(Strings.getShopTitle(), new OptionsScreen());
  }
}
