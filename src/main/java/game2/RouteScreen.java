/*
 * Command that pops up a two-item list, a 1000-coin option and a 1-gold option, each bound to its
 * own action that holds this command.
 */
package game2;

import java.util.Vector;

final class RouteScreen
implements Command {
    final WheelScreen owner;

    RouteScreen(WheelScreen wheelScreen) {
        this.owner = wheelScreen;
    }

    @Override
    public final void run() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem("1000 " + Strings.coinUnit(), new SetReadyAction(this)));
        vector.addElement(new MenuItem("1 " + Strings.goldUnit(), new ResetRouteAction(this)));
        GameCanvas.popupList.show(vector, 0);
    }
}
