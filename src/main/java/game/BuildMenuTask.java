/*
 * Fills the command menu with entries for the current state. Three toggle entries take their
 * labels from Soldier flags at build time. A frame-count entry is always added, a second frame
 * entry appears only for certain weapons, and then a time entry and a back entry follow.
 */
package game;

import java.util.Vector;

final class BuildMenuTask implements Action {
    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(
                new MenuItem2(Soldier.showAimArc ? "T\u1eaeT VẼ CĂN GÓC" : "BẬT VẼ CĂN GÓC",
                              new ToggleFlagAction5()));

        items.addElement(
                new MenuItem2(Soldier.showHpText ? "T\u1eaeT VẼ HP" : "BẬT VẼ HP",
                              new ToggleFlagCommand()));

        items.addElement(
                new MenuItem2(Soldier.showDebugInfo ? "T\u1eaeT NHẬN LOA LỚN" : "BẬT NHẬN LOA LỚN",
                              new ToggleFlagAction()));

        items.addElement(
                new MenuItem2("CÀI SỐ FRAME", new SetFrameAction()));

        // The gun type of the local player's slot decides the extra entry: only types 6 and 8 get
        // the second frame setting.
        byte weapon =
                EntitySlots.entries[GameScreen.localPlayerIndex].gunType;

        if (weapon == 6 || weapon == 8) {
            items.addElement(
                    new MenuItem2("CÀI FRAME 2", new FrameTestTask()));
        }

        items.addElement(
                new MenuItem2("XEM GIỜ", new ViewRankAction()));

        items.addElement(
                new MenuItem2("TRỞ LẠI", new NoopActionB()));

        // The list is handed to the command menu as built here, so the toggle labels show the
        // flags as they stood when this task ran.
        GameCanvas.commandMenu.setItems(items);
    }
}
