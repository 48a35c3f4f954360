/*
 * Draws the player's achievement page: a header, the local player's name with an optional title
 * icon beside it, rank, title, an experience range, level with a signed bonus percentage, and a
 * progress bar with a numeric count. All shown values come from public fields filled by other
 * code, plus the name, level and bar width from TerrainMidlet.myInfo. The only command is a back
 * entry built in the constructor, and render calls the superclass render after its own drawing.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class AchievementScreen extends GameScreen {
   public static AchievementScreen instance;
   public long exp;
   public int bonusPercent;
   public long currentExp;
   public long needExp;
   public int rank;
   public String title;
   public v_2 titleIcon;
   public int progressCurrent;
   public int progressMax;

   public AchievementScreen() {
      super.rightCommand = new MenuItem(Strings.backLabel(), new BackAction());
   }

   @Override
   public final void handleInput() {
      super.handleInput();
   }

   @Override
   public final void render(q_2 graphics) {
      Background.paint(graphics);
      Fonts.header.drawString(graphics, "TH\u00c0NH T\u00cdCH", GameCanvas.wdith / 2, 10, 3);
      String text = TerrainMidlet.myInfo.name;
      v_2 icon = this.titleIcon;
      if (icon != null) {
         // The icon's x is half the canvas width, minus half the name's width, minus 20. With a
         // 240-wide canvas and an 80-pixel name that gives 120 - 40 - 20 = 60.
         graphics.d(icon, GameCanvas.wdith / 2 - Fonts.regular.stringWidth(text) / 2 - 20, 41, 0);
      }

      Fonts.regular.drawString(graphics, text, GameCanvas.wdith / 2, 40, 2);
      graphics.d(GameScreen.rankIcon, GameCanvas.wdith / 2 - 20, 60, 0);
      Fonts.regular.drawString(graphics, String.valueOf(this.rank), GameCanvas.wdith / 2 + 3, 62, 0);
      Fonts.regular.drawString(graphics, "(" + this.title + ")", GameCanvas.wdith / 2, 80, 2);
      // currentExp takes the alternate unit string and needExp the main one, joined by a dash.
      Fonts.SmallFont.drawString(graphics, this.currentExp + Strings.altCurrencyUnit() + " - " + this.needExp + Strings.currencyUnit(), GameCanvas.wdith / 2, 100, 2);
      text = "Level " + TerrainMidlet.myInfo.level;
      // A "+" is added only when bonusPercent is non-negative. A negative bonusPercent
      // prints its own minus sign, e.g. "Level 3 -5%".
      if (this.bonusPercent < 0) {
         text = text + " ";
      } else {
         text = text + " +";
      }

      Fonts.regular.drawString(graphics, text + this.bonusPercent + "%", GameCanvas.wdith / 2, 120, 2);
      graphics.u(1521982);
      // The three calls pass nested boxes. The first is 102 by 17, the second is 100 by 15 and one
      // pixel inside it, and the third shares that inner origin with expBarWidth as its width, so
      // a width of 100 matches the inner box.
      graphics.l(GameCanvas.wdith / 2 - 50, 145, 102, 17);
      graphics.u(2378093);
      graphics.l(GameCanvas.wdith / 2 - 49, 146, 100, 15);
      graphics.u(16767817);
      PlayerData info = TerrainMidlet.myInfo;
      graphics.l(GameCanvas.wdith / 2 - 49, 146, info.expBarWidth, 15);
      Fonts.regular.drawString(graphics, this.progressCurrent + "/" + this.progressMax, GameCanvas.wdith / 2, 145, 2);
      super.render(graphics);
   }

   @Override
   public final void onLeave() {
   }
}
