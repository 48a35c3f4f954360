/*
 * Buys the item selected on SelectionScreen if the player's coins cover its cost, sending its
 * index minus indexOffset; otherwise it shows a not-enough-coins dialog.
 */
package game;

final class BuyAction3 implements Action {
    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.coins >= SelectionScreen.costs[SelectionScreen.selectedIndex]) {
			 GameController.instance().sendBuy(
					(byte) (SelectionScreen.selectedIndex - SelectionScreen
							.indexOffset), (byte) 0);
			GameCanvas.showMessage(Strings.boughtMessage());
			
        } else {
            GameCanvas.sendDialog(Strings.notEnoughCoins());
        }

    }
}
