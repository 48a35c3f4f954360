/*
 * Draws the player's achievement page: a title, the player's id with an optional title image,
 * rank, title name, experience range, level with percent, and a points bar. The public fields are
 * set from outside, and paint reads them together with TerrainMidlet.myInfo on every frame. The
 * right command leaves the page through AchievementBackAction.
 */
package game1;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class AchievementScreen extends BaseScreen2 {

    public String titleName;
    public int rank;
    public long baseExp;
    public int levelPercent;

    /**
     * Shown as the two ends of the experience line, each followed by its own suffix from Strings.
     */
    public long currentExp;
    public long nextExp;

    public int currentPoints;
    public int maxPoints;
    public v_2 titleImage;
    public static AchievementScreen instance = null;

    public AchievementScreen() {
        // Only the right command is set here, so back is the one command this class adds.
        this.rightCommand = new MenuItem(Strings.backLabel(), new AchievementBackAction());
    }

    @Override
    public final void onOpen() {
        super.onOpen();
    }

    @Override
    public final void paint(q_2 g) {
        Background.draw(g);
        Fonts.titleFont.drawString(g, "TH\u00c0NH T\u00cdCH", GameCanvas.wdith / 2, 10, 3);
        String myName = TerrainMidlet.myInfo.id;
        if (this.titleImage != null) {
            // Puts the image 20 px left of the centered name's left edge. With a 240 px canvas and
            // a 60 px name, x = 120 - 30 - 20 = 70.
            g.d(this.titleImage, GameCanvas.wdith / 2 - Fonts.normalFont.getWidth(myName) / 2 - 20, 41, 0);
        }

        Fonts.normalFont.drawString(g, myName, GameCanvas.wdith / 2, 40, 2);
        g.d(rankIcon, GameCanvas.wdith / 2 - 20, 60, 0);
        Fonts.normalFont.drawString(g, String.valueOf(this.rank), GameCanvas.wdith / 2 + 3, 62, 0);
        Fonts.normalFont.drawString(g, "(" + this.titleName + ")", GameCanvas.wdith / 2, 80, 2);
        Fonts.SmallFont.drawString(g, this.currentExp + Strings.currentValueSuffix() + " - " + this.nextExp + Strings.amountSuffix(), GameCanvas.wdith / 2, 100, 2);
        UnitState myInfo = TerrainMidlet.myInfo;
        // The " +" is dropped when levelPercent is negative, so a negative value shows
        // only its own minus sign.
        Fonts.normalFont.drawString(g, "Level " + myInfo.timer + (this.levelPercent < 0 ? " " : " +") + this.levelPercent + "%", GameCanvas.wdith / 2, 120, 2);
        // Draws the points bar as a 102x17 frame, then a 100x15 track inside it, then a fill whose
        // width is myInfo.hits pixels. Values from 0 to 100 stay inside the track.
        g.u(1521982);
        g.l(GameCanvas.wdith / 2 - 50, 145, 102, 17);
        g.u(2378093);
        g.l(GameCanvas.wdith / 2 - 49, 146, 100, 15);
        g.u(16767817);
        g.l(GameCanvas.wdith / 2 - 49, 146, myInfo.hits, 15);
        // The points text is drawn after the fill so it sits on top of the bar.
        Fonts.normalFont.drawString(g, this.currentPoints + "/" + this.maxPoints, GameCanvas.wdith / 2, 145, 2);
        // Called last, so anything the base class paints lands over this screen's content.
        super.paint(g);
    }

    @Override
    public final void onClose() {
    }
}
