/*
 * Shows the player's achievement page. paint draws the shared background and a title, then the
 * name from TerrainMidlet.myInfo with an optional avatar beside it, the score and title name, a
 * win-loss line, the level with an experience change, and an experience bar with a count. Public
 * fields are read on every paint, so whatever code fills them decides what appears. update does
 * nothing, and input goes straight to BaseScreen. The right soft command closes the screen through
 * AchievementCloseAction.
 */
package game0;

public final class AchievementScreen extends BaseScreen {

   public static AchievementScreen instance;
   public javax.microedition.lcdui.v_2 avatarImage;
   public String titleName;
   public int score;

   public long expBase;
   public int expGain;
   public long wins;
   public long losses;
   public int currentCount;
   public int maxCount;

   @Override
   public final void paint(javax.microedition.lcdui.q_2 g) {
      Background.draw(g);
      Fonts.titleFont.drawText(g, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
      String name = TerrainMidlet.myInfo.name;
      if(avatarImage != null) {
         // The avatar goes 20 pixels left of the centred name's left edge, which is found by
         // subtracting half the name's width from the centre.
         g.d(avatarImage, GameCanvas.wdith / 2 - Fonts.regularFont.stringWidth(name) / 2 - 20, 41, 0);
      }

      Fonts.regularFont.drawText(g, name, GameCanvas.wdith / 2, 40, 2);
      g.d(BaseScreen.scoreIcon, GameCanvas.wdith / 2 - 20, 60, 0);
      Fonts.regularFont.drawText(g, String.valueOf(this.score), GameCanvas.wdith / 2 + 3, 62, 0);
      Fonts.regularFont.drawText(g, "(" + this.titleName + ")", GameCanvas.wdith / 2, 80, 2);
      Fonts.SmallFont.drawText(g, this.wins + Text.winsSuffix() + " - " + this.losses + Text.suffixText(), GameCanvas.wdith / 2, 100, 2);
      PlayerInfo info = TerrainMidlet.myInfo;
      // The prefix depends on expBase + expGain. If the sum is below zero it is a space, otherwise
      // " +". For example, base 0 with gain 5 prints "Level n +5%".
      Fonts.regularFont.drawText(g, "Level " + info.level + (this.expBase + (long) this.expGain < 0L?" ":" +") + this.expGain + "%", GameCanvas.wdith / 2, 120, 2);
      // experience bar: border, background, filled part
      g.u(1521982);
      g.l(GameCanvas.wdith / 2 - 50, 145, 102, 17);
      g.u(2378093);
      g.l(GameCanvas.wdith / 2 - 49, 146, 100, 15);
      g.u(16767817);
      // The filled width comes straight from info.expBarWidth and is drawn over the 100-pixel
      // background, so values above 100 run past it.
      g.l(GameCanvas.wdith / 2 - 49, 146, info.expBarWidth, 15);
      Fonts.regularFont.drawText(g, this.currentCount + "/" + this.maxCount, GameCanvas.wdith / 2, 145, 2);
      // BaseScreen paints last, so its layer lands on top of this screen's content.
      super.paint(g);
   }

   @Override
   public final void handleInput() {
      super.handleInput();
   }

   @Override
   public final void update() {}

   public AchievementScreen() {
      this.rightCommand = new MenuItem(Text.backText(), new AchievementCloseAction());
   }
}
