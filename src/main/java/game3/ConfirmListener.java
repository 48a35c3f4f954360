package game3;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for a command screen. Only a command whose getLabel() is "OK" submits
 * state.getString(); every command then returns to the game canvas.
 */
final class ConfirmListener implements CommandListener {
	private ScrollList owner;
	private final TextBox state;

	ConfirmListener(ScrollList owner, TextBox state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void commandAction(Command c, Displayable d) {
		if (c.getLabel().equals("OK")) {
			this.owner.submit(this.state.getString());
		}

		// Full-screen mode is set again after setCurrent so the canvas comes back full-screen.
		Display.getDisplay(TerrainMidlet.midlet).setCurrent(GameCanvas.gameCanvas);
		GameCanvas.gameCanvas.setFullScreenMode(true);
	}
}
