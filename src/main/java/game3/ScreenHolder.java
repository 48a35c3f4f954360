package game3;

import java.util.Vector;

/**
 * Centre key of WheelScreen: a popup choosing the stake of the next spin, bigValue or
 * smallValue.
 */
final class ScreenHolder implements Action {
    final WheelScreen screen;

    ScreenHolder(WheelScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        Vector items = new Vector();
        items.addElement(new MenuItem(this.screen.bigValue + " " + Strings.moneyUnit(), new ApplyStateAction(this)));
        items.addElement(new MenuItem(this.screen.smallValue + " " + Strings.goldUnit(), new ResetSelectionAction(this)));
        GameCanvas.menuList.open(items, 0);
    }
}
