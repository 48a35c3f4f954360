/*
 * Clears the canvas, then asks the platform to open the stored URL.
 */
package game4;

final class OpenUrlAction implements Callback {
  private final String url;

  OpenUrlAction(String url) {
    this.url = url;
  }

  @Override
  public final void run() {
    GameCanvas.clean();
    TerrainMidlet.instance.platformRequest(this.url);
  }
}
