package game2;

final class WithdrawAction implements Command {
    @Override
	public void run() {
        // Integer.parseInt throws on non-digit text; no transfer is made and clean() still runs.
        if (GameCanvas.fromInput.textField.getText() != null && !"".equals(GameCanvas.fromInput.textField.getText())) {
            try {
                GameClient.getInstance().transferMoney((byte)0, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
            } catch (NumberFormatException e) {
            }
            GameCanvas.clean();
        }
    }
}
