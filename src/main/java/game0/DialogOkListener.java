/*
 * Command listener for a native TextBox. On the OK command it hands the box's text to the game
 * state. On any command it returns the display to the game canvas in full-screen mode.
 */
package game0;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class DialogOkListener implements CommandListener {
	private GameState2 screen;

    private final TextBox target;

    DialogOkListener(GameState2 screen, TextBox target) {
    	this.screen = screen;
        this.target = target;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Commands are matched by label, so any command labelled "OK" submits and every other
        // command returns without submitting.
        if (command.getLabel().equals("OK")) {
           screen.onTextEntered(target.getString());
        }

        // This runs for every command, so the text box is dismissed either way.
        Display.getDisplay(GameState2.midlet).setCurrent(GameState2.canvas);
        GameState2.canvas.setFullScreenMode(true);
    }
}
