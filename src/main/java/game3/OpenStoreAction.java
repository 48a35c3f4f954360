/*
 * Passes the store link to the platform, then exits the MIDlet.
 */
package game3;

final class OpenStoreAction
  implements Action
{
  @Override
  public final void perform() {
    TerrainMidlet.midlet.platformRequest(LinkConfig.storeUrl);
    TerrainMidlet.exit();
  }
}
