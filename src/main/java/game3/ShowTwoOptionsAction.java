package game3;

import java.util.Vector;

final class ShowTwoOptionsAction
        implements Action {

    ShowTwoOptionsAction(MenuItem first, MenuItem second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void perform() {
        Vector<MenuItem> options = new Vector<MenuItem>();
        options.addElement(this.first);
        options.addElement(this.second);
        // Shows exactly the two given items, first then second, passing 2 to open.
        GameCanvas.menuList.open(options, 2);
    }

    private final MenuItem first;
    private final MenuItem second;
}
