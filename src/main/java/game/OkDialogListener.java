/*
 * Form command listener. When the pressed command's label is "OK", it passes the value of
 * source.l() to the owner's onConfirm. For every command it then passes GameState2.gameCanvas to
 * e_2.b(midlet).g and turns on the canvas's full-screen mode.
 */
package game;

final class OkDialogListener implements javax.microedition.lcdui.d_2 {
    private GameState2 owner;
    private final javax.microedition.lcdui.B_2 source;

    OkDialogListener(GameState2 owner, javax.microedition.lcdui.B_2 source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void a(javax.microedition.lcdui.c_2 command, javax.microedition.lcdui.p_2 displayable) {
        if (command.b().equals("OK")) {
            this.owner.onConfirm(source.l());
        }

        javax.microedition.lcdui.e_2.b(GameState2.midlet).g(GameState2.gameCanvas);
        GameState2.gameCanvas.setFullScreenMode(true);
    }
}
