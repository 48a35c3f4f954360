package game3;

import java.util.Vector;

final class OpenMenuAction implements Action {

    OpenMenuAction(LevelListScreen levellistscreen) {
        screen = levellistscreen;
    }

    @Override
    public final void perform() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(Strings.shopTitle(), new ShopAction()));
        vector.addElement(new MenuItem(Strings.infoTitle(), new PlayerInfoAction(this)));
        // The delete and about entries appear only when the level value equals the player's
        // id.
        if(screen.level.level == TerrainMidlet.myInfo.id) {
            vector.addElement(new MenuItem(Strings.deleteTitle(), new ShowInputDialogAction()));
            vector.addElement(new MenuItem(Strings.aboutTitle(), new OpenAboutInputAction()));
        }
        // Placement 0 opens the menu at the left edge.
        GameCanvas.menuList.open(vector, 0);
    }

    final LevelListScreen screen;
}
