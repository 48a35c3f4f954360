package game3;

final class OpenStoreAction
  implements Action
{
  @Override
  public final void run() {
    // Requests the store URL, then quits the game.
    TerrainMidlet.instance.platformRequest(LinkConfig.storeUrl);
    TerrainMidlet.quit();
  }
}
