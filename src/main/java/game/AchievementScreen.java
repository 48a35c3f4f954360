/*
 * Draws the achievement page each frame from its public fields and from TerrainMidlet.myInfo,
 * which supplies the label, the level number (time) and the bar width (count). Within this class
 * the fields are only read in paint, so whoever shows the screen fills them in first.
 */
package game;

import javax.microedition.lcdui.v_2;
import javax.microedition.lcdui.q_2;

public final class AchievementScreen extends GameScreen2 {
  public static AchievementScreen instance;
  
  public long totalPoints;
  
  public long totalGold;
  
  public long exp;
  
  public int expPercent;
  
  public v_2 titleIcon;
  
  public String titleName;
  
  public int maxCount;
  
  public int currentCount;
  
  public int rank;
  
  public AchievementScreen() {
    this.rightCommand = new MenuItem2(Texts.backLabel(), (Action)new CloseAchievementAction());
  }
  
  @Override
  public final void update() {
    super.update();
  }
  
  @Override
  public final void paint(q_2 g) {
    Background.draw(g);
    Fonts.title.drawString(g, "TH\u00c0NH T\u00cdCH", GameCanvas.wdith / 2, 10, 3);
    PlayerStats p = TerrainMidlet.myInfo;
    String s = p.label;
    if (this.titleIcon != null)
      g.d(this.titleIcon, GameCanvas.wdith / 2 - Fonts.normal.getWidth(s) / 2 - 20, 41, 0); 
    Fonts.normal.drawString(g, s, GameCanvas.wdith / 2, 40, 2);
    g.d(rankIcon, GameCanvas.wdith / 2 - 20, 60, 0);
    Fonts.normal.drawString(g, String.valueOf(this.rank), GameCanvas.wdith / 2 + 3, 62, 0);
    Fonts.normal.drawString(g, "(" + this.titleName + ")", GameCanvas.wdith / 2, 80, 2);
    Fonts.Font.drawString(g, this.totalPoints + Texts.pointsUnit() + " - " + this.totalGold + Texts.goldUnit(), GameCanvas.wdith / 2, 100, 2);
    // The plus sign is dropped only when exp + expPercent is negative: with exp 0 and expPercent
    // -5 the line ends " -5%", and with expPercent 12 it ends " +12%".
    Fonts.normal.drawString(g, "Level " + p.time + ((this.exp + this.expPercent < 0L) ? " " : " +") + this.expPercent + "%", GameCanvas.wdith / 2, 120, 2);
    g.u(1521982);
    // The g.l argument sets are nested: the second is inset one pixel inside the first, and the
    // third starts where the second does with width p.count, so p.count from 0 to 100 spans the
    // inner 100 pixels.
    g.l(GameCanvas.wdith / 2 - 50, 145, 102, 17);
    g.u(2378093);
    g.l(GameCanvas.wdith / 2 - 49, 146, 100, 15);
    g.u(16767817);
    g.l(GameCanvas.wdith / 2 - 49, 146, p.count, 15);
    Fonts.normal.drawString(g, this.currentCount + "/" + this.maxCount, GameCanvas.wdith / 2, 145, 2);
    super.paint(g);
  }
  
  @Override
  public final void onHide() {}
}
