/*
 * Fills the canvas menu layout with the settings menu. It holds three toggles whose labels follow
 * the current CombatUnit flags, a frame count entry, a second frame entry for gun kinds 6 and 8
 * only, a time view and a back item.
 */
package game3;

import java.util.Vector;

final class MenuBuilderAction
  implements Action {
  MenuBuilderAction() {
  }

  @Override
  public final void perform() {
    Vector items = new Vector();

    // The prefix is TẮT while the flag is true and BẬT while it is false, so the label changes
    // each time the menu is rebuilt.
    items.addElement(new MenuItem(new StringBuilder().append(CombatUnit.showTrajectory ? "TẮT" : "BẬT").append(" VẼ CĂN GÓC").toString(), new ToggleTrajectoryAction()));

    items.addElement(new MenuItem(new StringBuilder().append(CombatUnit.showHpText ? "TẮT" : "BẬT").append(" VẼ HP").toString(), new ToggleFlagAction()));

    items.addElement(new MenuItem(new StringBuilder().append(CombatUnit.showDebug ? "TẮT" : "BẬT").append(" NHẬN LOA LỚN").toString(), new ToggleAction()));

    items.addElement(new MenuItem("CÀI SỐ FRAME", new FrameLimitInputAction()));

    // Reads the local player's entry, so PlayerRoster.entities must hold one at
    // GameScreen.myIndex.
    byte gunKind = PlayerRoster.entities[GameScreen.myIndex].gunKind;
    if ((gunKind == 6) || (gunKind == 8)) items.addElement(new MenuItem("CÀI FRAME 2", new FrameTwoInputAction()));

    items.addElement(new MenuItem("XEM GIỜ", new ShowTimeAction()));
    items.addElement(new MenuItem("TRỞ LẠI", new SettingsBackAction()));

    GameCanvas.menuLayout.setItems(items);
  }
}
