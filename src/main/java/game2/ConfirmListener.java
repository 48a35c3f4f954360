package game2;

/**
 * Command listener for a GameState2 prompt holding a B_2 choice: on OK it passes choice.l() to the
 * screen's confirm.
 */
final class ConfirmListener implements javax.microedition.lcdui.CommandListener {
    private GameState2 screen;
    private final javax.microedition.lcdui.B_2 choice;

    ConfirmListener(GameState2 _screen, javax.microedition.lcdui.B_2 _choice) {
        screen = _screen;
        choice = _choice;
    }
    @Override
	public final void commandAction(javax.microedition.lcdui.Command c, javax.microedition.lcdui.Displayable d) {
        // Compares c.b() with the literal "OK", so every other command skips confirm.
        if (c.b().equals("OK")) {
            screen.confirm(choice.l());
        }
        // Runs for OK and any other command alike, ending with the canvas set to full-screen mode.
        javax.microedition.lcdui.Display.getDisplay(GameState2.midlet).g(GameState2.canvas);
        GameState2.canvas.setFullScreenMode(true);
    }
}
