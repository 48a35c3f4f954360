package game1;

import java.util.Vector;

final class RouteScreen
implements Callback {
    final LuckyWheelScreen owner;

    RouteScreen(LuckyWheelScreen luckyWheelScreen) {
        this.owner = luckyWheelScreen;
    }

    @Override
    public final void execute() {
        // Two payment choices, 1000 coins or 1 gold, with the first preselected.
        Vector vector = new Vector();
        vector.addElement(new MenuItem("1000 " + Strings.getCoinUnit(), new ResetStateAction(this)));
        vector.addElement(new MenuItem("1 " + Strings.getGoldUnit(), new ResetSelectionAction(this)));
        GameCanvas.commandMenu.show(vector, 0);
    }
}
