package game3;

import javax.microedition.lcdui.Graphics;

/**
 * The player's own profile, opened after the server answers with packet 99: level and progress,
 * the five base stats and the unspent points.
 */
public final class ProfileScreen extends BaseScreen {
    public static ProfileScreen instance;

    public ProfileScreen() {
        leftCommand = new MenuItem(Strings.backLabel(), new BackToMainMenuAction());
    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        ParallaxBackground.drawLayers(g);
        PlayerState p = TerrainMidlet.myInfo;
        Fonts.highlightFont.drawString(g, Strings.profileLabel(), GameCanvas.centerX, 5, 2);
        int x = GameCanvas.centerX - 70;
        int y = 30;
        Fonts.normalFont.drawString(g, p.name, x, y, 0);
        y += BaseScreen.lineHeight;
        Fonts.normalFont.drawString(g, Strings.getLevelText() + " " + p.level + " (" + p.levelPercent + "%)", x, y, 0);
        String[] labels = {Strings.firstStatLabel(), Strings.secondStatLabel(), Strings.thirdStatLabel(),
                Strings.fourthStatLabel(), Strings.fifthStatLabel()};
        for (int i = 0; i < 5; ++i) {
            y += BaseScreen.lineHeight;
            Fonts.normalFont.drawString(g, labels[i] + ": " + p.baseStats[i], x, y, 0);
        }
        y += BaseScreen.lineHeight;
        Fonts.normalFont.drawString(g, p.exp + Strings.getPointsText(), x, y, 0);
        y += BaseScreen.lineHeight;
        Fonts.normalFont.drawString(g, Strings.recordLabel() + ": " + p.cup, x, y, 0);
        super.paint(g);
    }

    /**
     * The room menu's "LICH SU BAUCUA": shows the Bau Cua history lines the server sent
     * (packet -98, step 5), one per line.
     */
    public final void showHistory(BauCuaGame game) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < BauCuaGame.logLines.size(); ++i) {
            text.append(BauCuaGame.logLines.elementAt(i)).append('\n');
        }
        GameCanvas.sendDialog(text.toString());
    }
}
