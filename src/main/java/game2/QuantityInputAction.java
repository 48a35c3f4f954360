/*
 * Reads an amount from the shared input form. If it does not exceed the player's coins, sends it
 * through GameClient and clears unlocked on every PlayerState in the owner's screen entries.
 */
package game2;

final class QuantityInputAction implements Command {

    private InputPromptAction owner;

    QuantityInputAction(final InputPromptAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int amount;
        try {
            amount = Integer.parseInt(GameCanvas.fromInput.menu.getText());
        } catch (Exception ex) {
            return;
        }
        // Like a parse failure, a negative amount returns before clean and leaves the form up;
        // zero is accepted and sent.
        if (amount < 0) {
            return;
        }
        GameCanvas.clean();

        if (amount > TerrainMidlet.myInfo.coins) {
            GameCanvas.sendDialog(Strings.notEnoughCoinsText()+ TerrainMidlet.myInfo.coins);
        } else {
            GameClient.getInstance().sendCoins(amount);

            for(int i=0;i<owner.owner.screen.entries.size();i++)
            {
                ((PlayerState)owner.owner.screen.entries.elementAt(i)).unlocked=false;
            }
        }
    }
}
