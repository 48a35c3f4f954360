/*
 * Callback that asks a yes/no question with the player's money between two fixed strings, and
 * passes a new BuyAction2 for the yes answer.
 */
package game4;

final class ConfirmAction2 implements Callback
{

  public final void run()
  {
    GameCanvas.sendYesNo((new StringBuffer()).append(Strings.buyConfirmPrefix()).append(TerrainMidlet.myInfo.money).append(Strings.buyConfirmSuffix()).toString(), new BuyAction2());
  }

  ConfirmAction2()
  {
  }
}
