/*
 * Sends the typed amount as a transferMoney of kind 1 and clears the canvas.
 */
package game2;

final class DepositAction implements Command {
    @Override
	public void run() {
        // Null or empty text skips both steps and leaves the prompt open.
        if (GameCanvas.fromInput.textField.getText() != null && !"".equals(GameCanvas.fromInput.textField.getText())) {
            GameClient.getInstance().transferMoney((byte)1, Integer.parseInt(GameCanvas.fromInput.textField.getText()));
            GameCanvas.clean();
        }
    }
}
