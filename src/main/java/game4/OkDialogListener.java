/*
 * Handles commands on a text dialog: the command whose b() text is OK passes the item's l() text
 * to the owner's onTextEntered, and every command then passes GameState2.canvas to the e_2 object
 * got for the midlet and sets the canvas full-screen.
 */
package game4;

import javax.microedition.lcdui.B_2;
import javax.microedition.lcdui.c_2;
import javax.microedition.lcdui.d_2;
import javax.microedition.lcdui.e_2;
import javax.microedition.lcdui.p_2;

final class OkDialogListener implements d_2 {
    private GameState2 owner;
    private final B_2 item;

    OkDialogListener(GameState2 owner, B_2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void a(c_2 command, p_2 displayable) {
        if (command.b().equals("OK")) {
            this.owner.onTextEntered(this.item.l());
        }

        e_2.b(GameState2.midlet).g(GameState2.canvas);
        GameState2.canvas.setFullScreenMode(true);
    }
}
