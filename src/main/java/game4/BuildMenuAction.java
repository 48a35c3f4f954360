/*
 * Callback that fills the shared scroll menu with shop and request entries. It adds help and about
 * entries only when the owner's level minLevel equals the current user id. It then opens the panel
 * on the left, since init treats position 0 as left-aligned.
 */
package game4;

import java.util.Vector;

final class BuildMenuAction implements Callback {
  final LevelListScreen owner;
  BuildMenuAction(LevelListScreen owner) {
    this.owner = owner;
  }
  public final void run() {
    Vector v = new Vector();
     v.addElement(new MenuItem(Strings.getShopLabel(), new ShopAction()));
    // The request entry's action receives this callback.
    v.addElement(new MenuItem(Strings.getRequestLabel(), new PlayerInfoAction(this)));
    if(owner.level.minLevel == TerrainMidlet.myInfo.userId)
    {
       v.addElement(new MenuItem(Strings.getHelpLabel(), new HelpAction()));
       v.addElement(new MenuItem(Strings.getAboutLabel(), new AboutAction()));
    }
    GameCanvas.scrollMenu.init(v, 0);
  }

  
}
