/*
 * Callback that builds a list menu and shows it left-aligned. The shop and player info entries are
 * always added; two more entries are added only when the owner's level world equals
 * TerrainMidlet.myInfo.world.
 */
package game1;

import java.util.Vector;

final class OpenMenuAction implements Callback {

    final LevelListPage owner;

    OpenMenuAction(LevelListPage owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Strings.shopTitle(), new ShopAction()));
        v.addElement(new MenuItem(Strings.playerInfoTitle(), new PlayerInfoAction(this)));
        if (owner.level.world == TerrainMidlet.myInfo.world) {
            v.addElement(new MenuItem(Strings.inputTitle(), new InputOpenAction()));
            v.addElement(new MenuItem(Strings.aboutTitle(), new OpenInputAction()));
        }
        // init resets selection and scroll and marks the shared list menu active.
        GameCanvas.listMenu.init(v, 0);
    }
}
