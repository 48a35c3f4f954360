/*
 * Rebuilds the options menu from the current player settings on each call and hands the new list
 * to GameCanvas.menuLayout.
 */
package game0;

import java.util.Vector;

final class OpenMenuAction3 implements Action
{
    @Override
    public final void perform() {
        final Vector vector = new Vector();
        // Each toggle label starts with one of two prefixes picked from the flag's current value,
        // so the text changes each time the menu is rebuilt after a toggle.
        vector.addElement(new MenuItem(String.valueOf(Player.showTrails ? "TẮT" : "BẬT") + " VẼ CĂN GÓC", new ToggleAction()));
        vector.addElement(new MenuItem(String.valueOf(Player.showHpBars ? "TẮT" : "BẬT") + " VẼ HP", new ToggleFlagTask()));
        vector.addElement(new MenuItem(String.valueOf(Player.soundOn ? "TẮT" : "BẬT") + " NHẬN LOA LỚN", new ToggleFlagAction()));
        vector.addElement(new MenuItem("CÀI SỐ FRAME", new FrameMaxAction()));
        // The frame-2 entry is added only when the local player's gunId is 6 or 8; any other value
        // falls through the switch and adds nothing.
        switch (EntityRegistry.objects[GameWorldScreen.localPlayerIndex].gunId) {
            case 6:
            case 8: {
                vector.addElement(new MenuItem("CÀI FRAME 2", new FrameTwoInputAction()));
                break;
            }
        }
        vector.addElement(new MenuItem("XEM GIỜ", new ShowTimeAction()));
        vector.addElement(new MenuItem("TRỞ LẠI", new IdleAction()));
        GameCanvas.menuLayout.setItems(vector);
    }
}
