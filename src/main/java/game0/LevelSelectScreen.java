/*
 * Draws and drives a level screen in one of two modes fixed at construction: mode 0 lists
 * LevelInfo rows 50 px tall with a movable highlight, mode 1 shows one level's details with a
 * countdown per note. handleInput moves scrollTarget from keys and touch drags, clamped to
 * maxScroll; tick eases scrollPos toward it through updateScroll; paint translates by scrollPos
 * before drawing. Mode 0 relies on setItems for its rows and scroll limit, while mode 1 needs
 * level set before onEnter, which preloads it, starts its timers and computes the limit. Box
 * offsets scroll text wider than the screen back and forth.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends BaseScreen {
   public static LevelSelectScreen instance;
   public static LevelSelectScreen secondaryInstance;
   public static boolean pendingReset;
   public static boolean isPaused;
   Vector items = new Vector();
   public int selectedIndex;
   /**
    * scrollPos is the drawn offset in pixels and scrollTarget where input wants it; scrollFraction
    * keeps the sixteenths left between easing steps, and maxScroll is the upper bound for
    * scrollTarget.
    */
   private int scrollTarget;
   private int scrollPos;
   private int scrollFraction;
   private int scrollDelta;
   private int maxScroll;
   public LevelInfo level;
   /**
    * Per timer: the deadline in epoch seconds (0 once expired), the last second seen, and the
    * countdown text drawn under each note; built in onEnter for mode 1.
    */
   private long[] timeLeft;
   private long[] lastTick;
   private String[] timeText;
   /**
    * Marquee offsets for the mode 1 name, the selected row's name, the selected row's count text
    * and the mode 1 subtitle.
    */
   private Box nameScroll = new Box(0, 1);
   private Box itemScroll = new Box(0, 1);
   private Box valueScroll = new Box(0, 1);
   private Box subtitleScroll = new Box(0, 1);
   private int dragStartPos = 0;
   private boolean dragging = false;
   private int mode;
   public byte pageId;

   public LevelSelectScreen(int type) {
      this.mode = type;
   }

   // Moves a marquee offset one step, turning back above 5 and below -maxDelta.
   private static Box advance(Box p, int maxDelta) {
      int pos = p.pos + p.speed;
      p.pos = pos;
      // Turning happens after the move, so the offset passes each limit by one: starting at 0 with
      // speed 1 and maxDelta 12 it runs up to 6, down to -13, then back up.
      if (p.speed == -1 && Math.abs(pos) > maxDelta) {
         p.speed = -p.speed;
      }

      if (p.speed == 1 && p.pos > 5) {
         p.speed = -p.speed;
      }

      return p;
   }

   // Eases scrollPos toward scrollTarget, keeping a 4-bit fixed-point remainder.
   @Override
   public final void updateScroll() {
      int pos = this.scrollPos;
      int target = this.scrollTarget;
      if (pos != target) {
         // The gap is scaled by 4 and added to a remainder in sixteenths, so each call moves about
         // a quarter of it: 0 toward 100 steps by 25, then by 300 >> 4 = 18 with 12 left over.
         // Masking with 15 keeps the remainder in 0..15 even for negative gaps, since >> rounds
         // down.
         this.scrollDelta = target - pos << 2;
         this.scrollFraction += this.scrollDelta;
         int fraction = this.scrollFraction;
         this.scrollPos += fraction >> 4;
         this.scrollFraction = fraction & 15;
      }

   }

   @Override
   public final void onEnter(BaseScreen from) {
      super.onEnter(from);
      // Mode 0 installs play, back and menu soft keys; mode 1 preloads the shown level and
      // installs only menu and back.
      if (this.mode == 0) {
         this.leftItem = new MenuItem(Strings.play(), new ConfirmSelectAction(this));
         this.rightItem = new MenuItem(Strings.back(), new ReturnAction());
         this.centerItem = new MenuItem("Menu", new MenuOpenAction(this));
      }

      if (this.mode == 1) {
         Engine engine = Engine.instance();
         LevelInfo info = this.level;
         engine.preload(info.id);
         this.centerItem = new MenuItem("Menu", new BuildMenuAction(this));
         this.rightItem = new MenuItem(Strings.back(), new BackAction());
      }

      if (this.mode == 1) {
         LevelInfo current = this.level;
         // The arrays are sized by timers but paint reads them per note, so a level needs at least
         // as many timers as notes.
         this.lastTick = new long[current.timers.length];
         this.timeLeft = new long[this.level.timers.length];
         this.timeText = new String[this.level.timers.length];

         for(int i = 0; i < this.level.timers.length; ++i) {
            this.lastTick[i] = System.currentTimeMillis();
            // lastTick starts in milliseconds, but paint overwrites it with seconds before reading
            // it.
            this.timeLeft[i] = System.currentTimeMillis() / 1000L + (long)this.level.timers[i];
         }

         // Notes start at y 165 and take 30 px each, so the limit is how far they overrun the
         // visible height (hieght minus footerHeight minus 25): 4 notes against 200 px give 285 -
         // 200 = 85.
         this.maxScroll = this.level.notes.length * 30 + 165 - (GameCanvas.hieght - footerHeight - 25);
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }
      } else {
         // Only the selection and target reset; scrollPos keeps its value and eases back to the
         // top through updateScroll.
         this.selectedIndex = 0;
         this.scrollTarget = 0;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if (this.mode == 1) {
         // Releasing the key at index 8 moves the target 20 px further, capped at maxScroll; the
         // key at index 2 sends it to 0.
         if (GameCanvas.keyReleased[8]) {
            StringBuffer debug = new StringBuffer("[dh] cmyLim= ");
            int limit = this.maxScroll;
            debug.append(limit);
            this.scrollTarget += 20;
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         if (GameCanvas.keyReleased[2]) {
            this.scrollTarget = -20;
            this.scrollTarget = 0;
         }

         // While touching, the target is the offset stored when the touch began plus xTouch minus
         // yTouch; onClick ends the drag, so the next touch stores a fresh start.
         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStartPos = this.scrollPos;
               this.dragging = true;
            }

            this.scrollTarget = this.dragStartPos + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
         }
      }

      if (this.mode == 0 && this.items.size() > 0) {
         boolean[] keys = GameCanvas.inputKey;
         boolean moved = false;
         if (keys[8]) {
            // Clearing the key consumes the press so one press moves one row; zeroing both
            // marquees starts the new row's text unscrolled.
            keys[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
               this.selectedIndex = 0;
            }

            this.itemScroll.pos = 0;
            this.valueScroll.pos = 0;
            moved = true;
         } else if (keys[2]) {
            keys[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }

            this.itemScroll.pos = 0;
            this.valueScroll.pos = 0;
            moved = true;
         }

         int index = this.selectedIndex;
         if (moved) {
            // Rows are 50 px apart: row 6 with 200 px of visible list gives 300 - 200 = 100 before
            // clamping.
            this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.visibleHeight - margin * 2);
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            // Landing on the first or last row, including by wrapping, jumps scrollPos to the
            // target instead of easing across the list.
            if (index == this.items.size() - 1 || this.selectedIndex == 0) {
               this.scrollPos = this.scrollTarget;
            }
         }

         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStartPos = this.scrollPos;
               this.dragging = true;
            }

            this.scrollTarget = this.dragStartPos + (GameCanvas.xTouch - GameCanvas.yTouch);
            // Clamping to maxScroll before 0 matters: setItems can leave maxScroll negative when
            // all rows fit, and this order still ends at 0.
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
            int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
            int top = margin;
            // A release counts as a tap only inside the list rectangle and with under 10 px of net
            // drag; the row is (scrollTarget + yTouch - margin) / 50, e.g. (100 + 80 - 30) / 50 =
            // 3 with margin 30.
            if (GameCanvas.checkClick(0, top, GameCanvas.wdith, GameCanvas.hieght - top * 2) && Math.abs(dragDistance) < 10) {
               index = (this.scrollTarget + GameCanvas.yTouch - top) / 50;
               // Tapping the row already selected runs the left soft key's action, or the center
               // one if there is no left item; any other row only becomes selected, clamped to the
               // list.
               if (index == this.selectedIndex) {
                  MenuItem item = this.leftItem;
                  if (item != null) {
                     item.action.perform();
                  } else {
                     item = this.centerItem;
                     if (item != null) {
                        item.action.perform();
                     }
                  }
               }

               this.selectedIndex = index;
               if (index < 0) {
                  this.selectedIndex = 0;
               }

               if (this.selectedIndex >= this.items.size()) {
                  this.selectedIndex = this.items.size() - 1;
               }
            }
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.draw(g);
      ScrollingBackground.drawLayers(g);
      if (this.mode == 0) {
         Fonts.TitleFont.draw(g, Strings.title(), GameCanvas.wdith / 2, 3, 3);
         // Shifting down by margin + 5 and up by scrollPos lets rows be drawn at content y (row *
         // 50); each clip starting at scrollPos is the list's top in these coordinates.
         g.translate(0, margin + 5);
         g.translate(0, -this.scrollPos);
         int rowY = 0;

         for(int row = 0; row < this.items.size(); ++row) {
            int clipTop = this.scrollPos;
            g.setClip(0, clipTop, GameCanvas.wdith, clipTop + (GameCanvas.hieght - margin * 2) - 5);
            if (row == this.selectedIndex) {
               g.setColor(16765440);
               g.fillRect(0, rowY, GameCanvas.wdith, 49);
            }

            LevelInfo info = (LevelInfo)this.items.elementAt(row);
            if (info.icon != null) {
               g.drawImage(info.icon, 4, rowY + 1, 0);
            }

            int nameWidth = Fonts.SmallFont.stringWidth(info.name);
            int countWidth = Fonts.SmallFont.stringWidth(Strings.countLabel() + ": " + info.status);
            int nameOffset = 0;
            int countOffset = 0;
            // Only the selected row's name and count text scroll, and only when wider than the
            // screen minus 30 or minus 20; marquees advance once per paint.
            if (row == this.selectedIndex) {
               int screenWidth = GameCanvas.wdith;
               if (nameWidth > screenWidth - 30) {
                  advance(this.itemScroll, nameWidth - (screenWidth - 30));
               }

               nameOffset = this.itemScroll.pos;
               int availWidth = GameCanvas.wdith;
               if (countWidth > availWidth - 20) {
                  advance(this.valueScroll, countWidth - (availWidth - 20));
               }

               countOffset = this.valueScroll.pos;
            }

            String name = info.name;
            String levelText = "Level: " + info.level + "+" + info.progress + "%";
            String countText = Strings.countLabel() + ": " + info.status;
            clipTop = this.scrollPos;
            // Separate left clip edges keep the scrolled name right of x 20 and the level line
            // right of x 5.
            g.setClip(20, clipTop, GameCanvas.wdith, clipTop + (GameCanvas.hieght - margin * 2) - 5);
            Fonts.NormalFont.draw(g, name, nameOffset + 20, rowY, 0);
            clipTop = this.scrollPos;
            g.setClip(5, clipTop, GameCanvas.wdith, clipTop + (GameCanvas.hieght - margin * 2) - 5);
            Fonts.SmallFont.draw(g, levelText, 7, rowY + 34, 0);
            clipTop = this.scrollPos;
            g.setClip(0, clipTop, GameCanvas.wdith, clipTop + (GameCanvas.hieght - margin * 2) - 5);
            Fonts font = Fonts.SmallFont;
            int labelY = rowY + 17;
            font.draw(g, countText, 7 + countOffset, labelY, 0);
            g.drawImage(arrowIcon, GameCanvas.wdith - 25, rowY + 16, 0);
            Fonts.NormalFont.draw(g, String.valueOf(info.points), GameCanvas.wdith - 30, labelY, 1);
            rowY += 50;
         }
      }

      if (this.mode == 1) {
         g.translate(0, -this.scrollPos);
         int nameWidth = Fonts.SmallFont.stringWidth(this.level.name);
         int subtitleWidth = Fonts.SmallFont.stringWidth("( " + this.level.subtitle + " )");
         int screenWidth = GameCanvas.wdith;
         // Text wider than width - 20 scrolls with its range measured against width - 40: 200 px
         // of text on a 176 px screen gives maxDelta 64 and turns at -65.
         if (nameWidth > screenWidth - 20) {
            advance(this.nameScroll, nameWidth - (screenWidth - 40));
         }

         screenWidth = GameCanvas.wdith;
         if (subtitleWidth > screenWidth - 20) {
            advance(this.subtitleScroll, subtitleWidth - (screenWidth - 40));
         }

         int nameOffset = this.nameScroll.pos;
         int subtitleOffset = this.subtitleScroll.pos;
         if (nameWidth > GameCanvas.wdith - 20) {
            Fonts.NormalFont.draw(g, this.level.name, nameOffset + 20, 15, 0);
         } else {
            Fonts.NormalFont.draw(g, this.level.name, GameCanvas.wdith / 2 + 5, 15, 3);
         }

         if (subtitleWidth > GameCanvas.wdith - 20) {
            Fonts.NormalFont.draw(g, "( " + this.level.subtitle + " )", subtitleOffset + 20, 35, 0);
         } else {
            Fonts.NormalFont.draw(g, "( " + this.level.subtitle + " )", GameCanvas.wdith / 2, 35, 3);
         }

         // The icon sits left of the name, following the marquee when it scrolls, otherwise 10 px
         // left of the centred title's start as measured in NormalFont.
         if (this.level.icon != null) {
            int titleWidth = Fonts.NormalFont.stringWidth(this.level.name);
            int width = GameCanvas.wdith;
            if (nameWidth > width - 20) {
               g.drawImage(this.level.icon, nameOffset + 5, 17, 0);
            } else {
               g.drawImage(this.level.icon, width / 2 - titleWidth / 2 - 10, 17, 0);
            }
         }

         g.drawImage(arrowIcon, GameCanvas.wdith / 2 - 20, 55, 0);
         Fonts.NormalFont.draw(g, String.valueOf(this.level.points), GameCanvas.wdith / 2 + 2, 56, 0);
         String progressText = Strings.progressLabel() + ": " + this.level.solved + "/" + this.level.total;
         String rewardText = Strings.rewardLabel() + ": " + this.level.minLevel + Strings.rangeSeparator() + " - " + this.level.maxLevel + Strings.maxLevelSuffix();
         String levelText = "Level: " + this.level.level + "+" + this.level.progress + "%";
         String playersText = Strings.playersLabel() + ": " + this.level.players;
         Fonts.SmallFont.draw(g, progressText, GameCanvas.wdith / 2, 75, 3);
         Fonts.SmallFont.draw(g, rewardText, GameCanvas.wdith / 2, 90, 3);
         Fonts.SmallFont.draw(g, levelText, GameCanvas.wdith / 2, 105, 3);
         g.setColor(1521982);
         // A 110x17 frame, a 108x15 track and a fill of progress * 108 / 100 px: 50 gives 54, and
         // the fill stays within the track only for progress in 0..100.
         g.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);
         g.setColor(2378093);
         g.fillRect(GameCanvas.wdith / 2 - 53, 121, 108, 15);
         int barWidth = this.level.progress * 108 / 100;
         g.setColor(16767817);
         g.fillRect(GameCanvas.wdith / 2 - 53, 121, barWidth, 15);
         Fonts.NormalFont.draw(g, this.level.current + "/" + this.level.limit, GameCanvas.wdith / 2 + 1, 120, 2);
         Fonts.SmallFont.draw(g, playersText, GameCanvas.wdith / 2, 140, 3);
         String[] notes = this.level.notes;
         // With no notes a wrapped message is drawn instead, 15 px per line from y 185.
         if (notes.length == 0) {
            String message = Strings.emptyMessage();
            String[] lines = Fonts.SmallFont.wrap(message, GameCanvas.wdith - 50);

            for(int line = 0; line < lines.length; ++line) {
               Fonts.NormalFont.draw(g, lines[line], GameCanvas.wdith / 2, line * 15 + 185, 3);
            }
         } else {
            int[] remaining = new int[notes.length];

            for(int i = 0; i < this.level.notes.length; ++i) {
               // A zero deadline marks an expired timer whose text stays as last formatted.
               // Otherwise remaining is deadline minus now in seconds (deadline 1000 at 940 gives
               // 60); once now passes the deadline both values are zeroed, so the final text is
               // formatTime(0).
               if (this.timeLeft[i] != 0L) {
                  this.lastTick[i] = System.currentTimeMillis() / 1000L;
                  long[] ticks = this.lastTick;
                  long tick = ticks[i];
                  long[] ends = this.timeLeft;
                  if (tick > ends[i]) {
                     ends[i] = 0L;
                     ticks[i] = 0L;
                  }

                  remaining[i] = (int)((long)remaining[i] - (ticks[i] - ends[i]));
                  this.timeText[i] = GameUtil.formatTime(remaining[i]);
               }

               Fonts.NormalFont.draw(g, this.level.notes[i], GameCanvas.wdith / 2, i * 30 + 165, 3);
               Fonts.SmallFont.draw(g, Strings.timeLeftLabel() + ": " + this.timeText[i], GameCanvas.wdith / 2, i * 30 + 180, 3);
            }
         }
      }

      // Undo all translation so the base class paints in screen coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      super.paint(g);
   }

   @Override
   public final void tick() {
      ScrollingBackground.scrollLayers();
      this.updateScroll();
   }

   public final void setItems(byte id, Vector list) {
      this.items = list;
      this.pageId = id;

      for(byte i = 0; i < this.items.size(); i = (byte)(i + 1)) {
         Engine.instance().preload(((LevelInfo)this.items.elementAt(i)).id);
      }

      // Not clamped: 3 rows against 200 px visible (hieght minus margin, footerHeight and 12) give
      // 150 - 200 = -50, which handleInput's clamp order turns into 0.
      this.maxScroll = this.items.size() * 50 - (GameCanvas.hieght - (margin + footerHeight) - 12);
   }
}
