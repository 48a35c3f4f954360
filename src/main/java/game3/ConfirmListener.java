package game3;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Listener for a command screen. Only a command whose b() is "OK" submits state.l(); every command
 * then returns to the game canvas.
 */
final class ConfirmListener implements CommandListener {
	private GameState2 owner;
	private final TextBox state;

	ConfirmListener(GameState2 owner, TextBox state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void commandAction(Command c, Displayable d) {
		if (c.b().equals("OK")) {
			this.owner.submit(this.state.l());
		}

		// Full-screen mode is set again after setCurrent so the canvas comes back full-screen.
		Display.getDisplay(GameState2.midlet).setCurrent(GameState2.canvas);
		GameState2.canvas.setFullScreenMode(true);
	}
}
