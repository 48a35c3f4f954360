/*
 * Draws the player's achievement page: a title, the player's name with an optional avatar, a rank
 * icon with its value and title, experience totals, a level line and a progress bar with a count.
 * paint reads only fields that other code must fill beforehand, plus TerrainMidlet.myInfo. It
 * calls the base paint last, so the base screen's drawing lands on top of this page. update only
 * defers to the base class, and tick does nothing.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementScreen extends BaseScreen {
   public int currentCount;
   public int maxCount;
   public static AchievementScreen instance;
   public int rankValue;
   public String rankTitle;
   public Image avatarImage;
   public long totalExp;
   public long levelExp;
   public int levelPercent;
   public long totalNeed;

   public AchievementScreen() {
      this.backButton = new MenuItem(Strings.backLabel(), new BackAction());
   }

   @Override
   public final void update() {
      super.update();
   }

   @Override
   public final void paint(Graphics graphics) {
      Backdrop.draw(graphics);
      Fonts.FontYellow.drawText(graphics, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
      String playerName = TerrainMidlet.myInfo.title;
      if (this.avatarImage != null) {
         // The avatar sits 20 pixels left of the centred name's left edge. With a width of 240 and
         // a name 60 pixels wide, x = 120 - 30 - 20 = 70.
         graphics.drawImage(this.avatarImage, GameCanvas.wdith / 2 - Fonts.FontNormal.stringWidth(playerName) / 2 - 20, 41, 0);
      }

      Fonts.FontNormal.drawText(graphics, playerName, GameCanvas.wdith / 2, 40, 2);
      graphics.drawImage(BaseScreen.rankIcon, GameCanvas.wdith / 2 - 20, 60, 0);
      Fonts.FontNormal.drawText(graphics, String.valueOf(this.rankValue), GameCanvas.wdith / 2 + 3, 62, 0);
      Fonts.FontNormal.drawText(graphics, "(" + this.rankTitle + ")", GameCanvas.wdith / 2, 80, 2);
      Fonts.FontSmall.drawText(graphics, this.totalExp + Strings.expUnit() + " - " + this.totalNeed + Strings.suffix(), GameCanvas.wdith / 2, 100, 2);
      PlayerState info = TerrainMidlet.myInfo;
      // " +" is dropped when levelPercent is negative, since that number already
      // carries its minus.
      Fonts.FontNormal.drawText(graphics, "Level " + info.score + (this.levelPercent < 0 ? " " : " +") + this.levelPercent + "%", GameCanvas.wdith / 2, 120, 2);
      graphics.setColor(1521982);
      // The outer box is 102x17 and the inner track is 100x15, so a one-pixel border remains on
      // each side.
      graphics.fillRect(GameCanvas.wdith / 2 - 50, 145, 102, 17);
      graphics.setColor(2378093);
      graphics.fillRect(GameCanvas.wdith / 2 - 49, 146, 100, 15);
      graphics.setColor(16767817);
      // The fill is info.hp pixels wide from the track's left edge, so an hp from 0 to 100 fills
      // the 100-pixel track in proportion.
      graphics.fillRect(GameCanvas.wdith / 2 - 49, 146, info.hp, 15);
      // The count text is drawn after the bar so it shows over the fill.
      Fonts.FontNormal.drawText(graphics, this.currentCount + "/" + this.maxCount, GameCanvas.wdith / 2, 145, 2);
      super.paint(graphics);
   }

   @Override
   public final void tick() {
   }
}
