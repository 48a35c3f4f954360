package game2;

/**
 * If the shared input's text field is the owner's trade menu, opens an input prompt that runs
 * TradeInputAction or closes. Otherwise it writes the player's name into the trade menu.
 */
final class TradeStartAction implements Command {
    final TradeHost owner;

    TradeStartAction(TradeHost _owner) {
        owner = _owner;
    }
    @Override
	public final void run() {
        if (GameCanvas.fromInput.textField.equals(owner.owner.tradeMenu)) {
            GameCanvas.fromInput.show(Strings.tradeInputTitle(), new TradeInputAction(this), new CloseDialogAction(), 3);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else {
            owner.owner.tradeMenu.setText(TerrainMidlet.myInfo.name);
        }
    }
}
