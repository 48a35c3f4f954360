package game3;

import java.sql.Timestamp;

/**
 * "XEM GIỜ": shows the clock time (hh:mm:ss) in a dialog.
 */
final class ShowTimeAction implements Action {

    @Override
    public final void perform() {
        // Characters 11..18 of Timestamp.toString are hh:mm:ss, as BauCuaGame reads them.
        GameCanvas.sendDialog(new Timestamp(System.currentTimeMillis()).toString().substring(11, 19));
    }
}
