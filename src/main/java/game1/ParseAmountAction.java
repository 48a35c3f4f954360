/*
 * Callback that reads the shared prompt's text as an amount and sends it if the player has that
 * much money. If the text is not an integer or is negative, it returns at once and leaves the
 * prompt on screen. Otherwise it clears the screen and either reports the shortfall (money 500,
 * amount 600) or sends the amount and unflags every unit on the owner's screen.
 */
package game1;

final class ParseAmountAction implements Callback {
    private InputPromptCommand owner;

    ParseAmountAction(InputPromptCommand screen) {
        this.owner = screen;
    }

    @Override
    public final void execute() {
        int amount;
        try {
            amount = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
            if (amount < 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        GameCanvas.clean();
        if (amount > TerrainMidlet.myInfo.money) {
            GameCanvas.sendDialog(Strings.notEnoughMoneyText() + TerrainMidlet.myInfo.money);
        } else {
            NetworkClient.getInstance().sendAmount(amount);

            for (int i = 0; i < this.owner.parent.menu.screen.units.size(); ++i) {
                ((UnitState) this.owner.parent.menu.screen.units.elementAt(i)).flagged = false;
            }
        }
    }
}
