/*
 * Screen with two modes fixed at construction: mode 0 lists LevelInfo entries as 50-pixel rows
 * with one selected, and mode 1 shows the details of selectedItem with a countdown per message.
 * onShow sets the soft-key items and, in mode 1, the timer arrays and scroll limit, while setItems
 * supplies the mode 0 list and its scroll limit. handleInput moves scrollTarget and the selection
 * from keys, drags and taps, update eases scrollOffset toward scrollTarget, and paint draws at
 * scrollOffset. Text too wide for the screen slides back and forth through ScrollState marquees
 * advanced on each paint.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends BaseScreen {
   /**
    * Row highlighted in mode 0; key presses wrap it within 0..items.size() - 1 and taps clamp it
    * into that range.
    */
   public int selectedIndex;
   /**
    * Scroll position requested by input, clamped into 0..scrollMax; scrollOffset eases toward it
    * in updateScroll.
    */
   private int scrollTarget;
   /**
    * Vertical scroll in pixels applied when painting.
    */
   private int scrollOffset;
   /**
    * Sub-pixel remainder of the eased scroll in sixteenths, left in 0..15 after each step.
    */
   private int scrollFraction;
   private int scrollStep;
   /**
    * Largest scroll allowed, content height minus visible height; onShow sets it in mode 1 and
    * setItems in mode 0.
    */
   private int scrollMax;
   /**
    * Level shown in mode 1; it must be set before onShow runs in that mode.
    */
   public LevelInfo selectedItem;
   public byte listKind;
   /**
    * LevelInfo entries drawn as rows in mode 0.
    */
   Vector items;
   /**
    * Marquee for the mode 1 title; subtitleScroller serves the mode 1 subtitle, and the two
    * selected scrollers serve the name and owner line of the selected row in mode 0.
    */
   private ScrollState titleScroller;
   private ScrollState selectedTitleScroller;
   private ScrollState selectedSubtitleScroller;
   private ScrollState subtitleScroller;
   /**
    * scrollOffset captured on the first touch frame; drag targets are measured from it.
    */
   private int dragStartOffset;
   /**
    * Set on the first onTouch frame of a drag and cleared when onClick arrives.
    */
   private boolean dragging;
   /**
    * 0 for the list, 1 for the detail view.
    */
   private int screenMode;
   /**
    * Mode 1 countdowns, one slot per entry in selectedItem.timers: timerEnds holds an end time in
    * seconds and becomes 0 once passed, timerStarts is reused for the current second, and
    * timerTexts keeps the last formatted remaining time.
    */
   private long[] timerEnds;
   private long[] timerStarts;
   private String[] timerTexts;
   public static boolean inputLocked;
   public static boolean touchEnabled;
   public static ItemListScreen activeScreen;
   public static ItemListScreen pendingScreen;

   /**
    * Starts with an empty list and four marquee states each built from (0, 1); the mode decides
    * all later behaviour.
    */
   public ItemListScreen(int mode) {
      this.items = new Vector();
      this.titleScroller = new ScrollState(0, 1);
      this.selectedTitleScroller = new ScrollState(0, 1);
      this.selectedSubtitleScroller = new ScrollState(0, 1);
      this.subtitleScroller = new ScrollState(0, 1);
      this.dragStartOffset = 0;
      this.dragging = false;
      this.screenMode = mode;
   }

   /**
    * Sets soft-key items for the mode. In mode 1 it reads selectedItem's id, timers and messages,
    * so selectedItem must be set first; in mode 0 it resets the selection and scroll target.
    */
   @Override
   public final void onShow(BaseScreen previous) {
      super.onShow(previous);
      if (this.screenMode == 0) {
         this.leftItem = new MenuItem(Strings.selectLabel(), new ConfirmSelectAction(this));
         this.rightItem = new MenuItem(Strings.backLabel(), new ReturnFromMenuAction());
         this.menuItem = new MenuItem("Menu", new OpenMenuAction(this));
      }

      if (this.screenMode == 1) {
         // Requests a prefetch of the shown level by its id.
         GameClient.getInstance().prefetchLevel(this.selectedItem.id);
         this.menuItem = new MenuItem("Menu", new ShowMenuAction(this));
         this.rightItem = new MenuItem(Strings.backLabel(), new BackToMenuAction());
      }

      if (this.screenMode == 1) {
         // The arrays are sized from timers while paint indexes them per message, so paint relies
         // on there being at least as many timers as messages.
         this.timerStarts = new long[this.selectedItem.timers.length];
         this.timerEnds = new long[this.selectedItem.timers.length];
         this.timerTexts = new String[this.selectedItem.timers.length];

         for(int i = 0; i < this.selectedItem.timers.length; ++i) {
            // timerStarts takes milliseconds here, but timerEnds is in seconds: a 90-second timer
            // started at second 1000 ends at 1090.
            this.timerStarts[i] = System.currentTimeMillis();
            this.timerEnds[i] = System.currentTimeMillis() / 1000L + (long)this.selectedItem.timers[i];
         }

         // Detail content is 165 pixels of header plus 30 per message, and the visible part is
         // hieght less headerHeight and 25. With 2 messages, hieght 320 and headerHeight 40 this
         // is 225 - 255 = -30, clamped to 0 so short content cannot scroll.
         this.scrollMax = 165 + this.selectedItem.messages.length * 30 - (GameCanvas.hieght - BaseScreen.headerHeight - 25);
         if (this.scrollMax < 0) {
            this.scrollMax = 0;
         }
      } else {
         // scrollOffset keeps its old value, so the list eases back to the top from its previous
         // position.
         this.selectedIndex = 0;
         this.scrollTarget = 0;
      }

   }

   /**
    * Reads input after the base class: in mode 1 it scrolls the detail view, in mode 0 it moves
    * the selection, scrolls and handles taps.
    */
   @Override
   public final void handleInput() {
      super.handleInput();
      if (this.screenMode == 1) {
         // Each release of key 8 scrolls 20 pixels further, stopping at scrollMax; key 2 returns
         // to the top.
         if (GameCanvas.keyReleased[8]) {
            new StringBuffer("[dh] cmyLim= ").append(this.scrollMax);
            this.scrollTarget += 20;
            if (this.scrollTarget > this.scrollMax) {
               this.scrollTarget = this.scrollMax;
            }
         }

         if (GameCanvas.keyReleased[2]) {
            this.scrollTarget = -20;
            this.scrollTarget = 0;
         }

         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStartOffset = this.scrollOffset;
               this.dragging = true;
            }

            // The target is the drag-start offset plus xTouch - yTouch, clamped into 0..scrollMax.
            this.scrollTarget = this.dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.scrollMax) {
               this.scrollTarget = this.scrollMax;
            }
         }

         // Releasing ends the drag.
         if (GameCanvas.onClick) {
            this.dragging = false;
         }
      }

      MenuItem item;
      // List handling needs at least one row, so the wrap and clamp arithmetic below never runs on
      // an empty list.
      if (this.screenMode == 0 && this.items.size() > 0) {
         if (GameCanvas.inputKey[8]) {
            // Clearing the flag makes one press move exactly one row.
            GameCanvas.inputKey[8] = false;
            ++this.selectedIndex;
            // Stepping past the last row wraps to 0: with 5 items, index 5 becomes 0.
            if (this.selectedIndex == this.items.size()) {
               this.selectedIndex = 0;
            }

            // The newly selected row's marquees restart at offset 0.
            this.selectedTitleScroller.position = 0;
            this.selectedSubtitleScroller.position = 0;
            // Aims the view at the selected 50-pixel row: with selectedIndex 6, viewY 200 and
            // margin 20 the target is 300 - 160 = 140, then clamped into 0..scrollMax.
            this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.viewY - BaseScreen.margin * 2);
            if (this.scrollTarget > this.scrollMax) {
               this.scrollTarget = this.scrollMax;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            // On the first or last row the offset jumps straight to the target, so a wrap does not
            // ease across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
               this.scrollOffset = this.scrollTarget;
            }
         } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selectedIndex;
            // Stepping above row 0 wraps to the last row.
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }

            this.selectedTitleScroller.position = 0;
            this.selectedSubtitleScroller.position = 0;
            this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.viewY - BaseScreen.margin * 2);
            if (this.scrollTarget > this.scrollMax) {
               this.scrollTarget = this.scrollMax;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
               this.scrollOffset = this.scrollTarget;
            }
         }

         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStartOffset = this.scrollOffset;
               this.dragging = true;
            }

            this.scrollTarget = this.dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget > this.scrollMax) {
               this.scrollTarget = this.scrollMax;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }
         }

         // A release ends the drag and counts as a tap only inside the area between the top and
         // bottom margins and when xTouch - yTouch is under 10 in size.
         if (GameCanvas.onClick) {
            this.dragging = false;
            int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
            int top = BaseScreen.margin;
            if (GameCanvas.checkClick(0, top, GameCanvas.wdith, GameCanvas.hieght - top * 2) && Math.abs(dragDistance) < 10) {
               // Row index is the content y divided by the 50-pixel row height: scrollTarget 100,
               // yTouch 75 and margin 25 give 150 / 50 = 3.
               int row = (this.scrollTarget + GameCanvas.yTouch - top) / 50;
               // Tapping the already selected row triggers its action
               if (row == this.selectedIndex) {
                  // The left soft-key action wins; the menu action runs only when there is no left
                  // item.
                  if (this.leftItem != null) {
                     item = this.leftItem;
                     item.action.run();
                  } else if (this.menuItem != null) {
                     item = this.menuItem;
                     item.action.run();
                  }
               }

               // The tapped row becomes the selection, clamped into the list so a tap below the
               // last row selects the last one.
               this.selectedIndex = row;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = 0;
               }

               if (this.selectedIndex >= this.items.size()) {
                  this.selectedIndex = this.items.size() - 1;
               }
            }
         }
      }

   }

   /**
    * Draws the backdrop and parallax, then the list or detail content shifted by scrollOffset,
    * then the base class last so its output lands on top.
    */
   @Override
   public final void paint(Graphics g) {
      g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Backdrop.draw(g);
      Parallax.drawBackground(g);
      if (this.screenMode == 0) {
         Fonts.FontYellow.drawText(g, Strings.screenTitle(), GameCanvas.wdith / 2, 3, 3);
         // List rows start 5 pixels below the margin and move up by the current scroll.
         g.translate(0, BaseScreen.margin + 5);
         g.translate(0, -this.scrollOffset);
         int rowY = 0;

         for(int index = 0; index < this.items.size(); ++index) {
            g.t(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.margin * 2 - 5 + this.scrollOffset);
            LevelInfo entry;
            if (index == this.selectedIndex) {
               g.u(16765440);
               g.l(0, rowY, GameCanvas.wdith, 49);
            }

            entry = (LevelInfo)this.items.elementAt(index);
            if (entry.image != null) {
               g.drawImage(entry.image, 4, rowY + 1, 0);
            }

            int nameWidth = Fonts.FontSmall.stringWidth(entry.name);
            int ownerWidth = Fonts.FontSmall.stringWidth(Strings.ownerLabel() + ": " + entry.owner);
            int nameShift = 0;
            int ownerShift = 0;
            // Only the selected row scrolls text that is too wide
            if (index == this.selectedIndex) {
               // The overflow passed on is how far the text exceeds its space: a 250-pixel name on
               // a 240-wide screen overflows by 250 - 210 = 40.
               if (nameWidth > GameCanvas.wdith - 30) {
                  advanceScroller(this.selectedTitleScroller, nameWidth - (GameCanvas.wdith - 30));
               }

               // Read even when the text fits; key navigation resets it to 0 so a new selection
               // starts unshifted.
               nameShift = this.selectedTitleScroller.position;
               if (ownerWidth > GameCanvas.wdith - 20) {
                  advanceScroller(this.selectedSubtitleScroller, ownerWidth - (GameCanvas.wdith - 20));
               }

               ownerShift = this.selectedSubtitleScroller.position;
            }

            String name = entry.name;
            // Level and percent are cast to int, so level 7 at 35 percent reads "Level: 7+35%".
            String levelText = "Level: " + (int)entry.level + "+" + (int)entry.percent + "%";
            String ownerText = Strings.ownerLabel() + ": " + entry.owner;
            g.t(20, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.margin * 2 - 5 + this.scrollOffset);
            // Within a row the name sits at offset 0, the owner line at 17 and the level line at
            // 34.
            Fonts.FontNormal.drawText(g, name, 20 + nameShift, rowY, 0);
            g.t(5, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.margin * 2 - 5 + this.scrollOffset);
            Fonts.FontSmall.drawText(g, levelText, 7, rowY + 34, 0);
            g.t(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.margin * 2 - 5 + this.scrollOffset);
            Fonts.FontSmall.drawText(g, ownerText, 7 + ownerShift, rowY + 17, 0);
            g.drawImage(arrowImage, GameCanvas.wdith - 25, rowY + 16, 0);
            Fonts.FontNormal.drawText(g, String.valueOf(entry.count), GameCanvas.wdith - 30, rowY + 17, 1);
            // Rows are a fixed 50 pixels, the same height handleInput uses for its row and scroll
            // arithmetic.
            rowY += 50;
         }
      }

      if (this.screenMode == 1) {
         g.translate(0, -this.scrollOffset);
         int titleWidth = Fonts.FontSmall.stringWidth(this.selectedItem.name);
         int subtitleWidth = Fonts.FontSmall.stringWidth("( " + this.selectedItem.subtitle + " )");
         // Text wider than the screen minus 20 is marqueed and drawn from x 20 plus the shift;
         // narrower text is drawn at mid-screen with anchor 3.
         if (titleWidth > GameCanvas.wdith - 20) {
            (advanceScroller(this.titleScroller, titleWidth - (GameCanvas.wdith - 40))).position = this.titleScroller.position;
         }

         if (subtitleWidth > GameCanvas.wdith - 20) {
            (advanceScroller(this.subtitleScroller, subtitleWidth - (GameCanvas.wdith - 40))).position = this.subtitleScroller.position;
         }

         int titleShift = this.titleScroller.position;
         int subtitleShift = this.subtitleScroller.position;
         if (titleWidth > GameCanvas.wdith - 20) {
            Fonts.FontNormal.drawText(g, this.selectedItem.name, 20 + titleShift, 15, 0);
         } else {
            Fonts.FontNormal.drawText(g, this.selectedItem.name, GameCanvas.wdith / 2 + 5, 15, 3);
         }

         if (subtitleWidth > GameCanvas.wdith - 20) {
            Fonts.FontNormal.drawText(g, "( " + this.selectedItem.subtitle + " )", 20 + subtitleShift, 35, 0);
         } else {
            Fonts.FontNormal.drawText(g, "( " + this.selectedItem.subtitle + " )", GameCanvas.wdith / 2, 35, 3);
         }

         if (this.selectedItem.image != null) {
            // Beside a scrolling title the image moves with the shift; otherwise it is placed half
            // the name's FontNormal width plus 10 left of mid-screen.
            int nameWidth = Fonts.FontNormal.stringWidth(this.selectedItem.name);
            if (titleWidth > GameCanvas.wdith - 20) {
               g.drawImage(this.selectedItem.image, 5 + titleShift, 17, 0);
            } else {
               g.drawImage(this.selectedItem.image, GameCanvas.wdith / 2 - nameWidth / 2 - 10, 17, 0);
            }
         }

         g.drawImage(arrowImage, GameCanvas.wdith / 2 - 20, 55, 0);
         Fonts.FontNormal.drawText(g, String.valueOf(this.selectedItem.count), GameCanvas.wdith / 2 + 2, 56, 0);
         String progressText = Strings.progressLabel() + ": " + this.selectedItem.current + "/" + this.selectedItem.max;
         String rewardText = Strings.rewardLabel() + ": " + this.selectedItem.minReward + Strings.rewardUnitMin() + " - " + this.selectedItem.maxReward + Strings.rewardUnitMax();
         String levelText = "Level: " + (int)this.selectedItem.level + "+" + (int)this.selectedItem.percent + "%";
         String capacityText = Strings.capacityLabel() + ": " + this.selectedItem.capacity;
         Fonts.FontSmall.drawText(g, progressText, GameCanvas.wdith / 2, 75, 3);
         Fonts.FontSmall.drawText(g, rewardText, GameCanvas.wdith / 2, 90, 3);
         Fonts.FontSmall.drawText(g, levelText, GameCanvas.wdith / 2, 105, 3);
         g.u(1521982);
         g.l(GameCanvas.wdith / 2 - 54, 120, 110, 17);
         g.u(2378093);
         g.l(GameCanvas.wdith / 2 - 53, 121, 108, 15);
         g.u(16767817);
         // The width argument scales percent to the 108-pixel inner area: 50 gives 54 and 100
         // gives 108.
         g.l(GameCanvas.wdith / 2 - 53, 121, this.selectedItem.percent * 108 / 100, 15);
         Fonts.FontNormal.drawText(g, this.selectedItem.done + "/" + this.selectedItem.total, GameCanvas.wdith / 2 + 1, 120, 2);
         Fonts.FontSmall.drawText(g, capacityText, GameCanvas.wdith / 2, 140, 3);
         // Messages start at y 165 and take 30 pixels each, message then time, matching the 165 +
         // 30 per message that onShow uses for scrollMax.
         int lineY = 165;
         String[] messages = this.selectedItem.messages;
         // With no messages a placeholder is wrapped to the screen width minus 50 and drawn from y
         // 185, 15 pixels per line.
         if (messages.length == 0) {
            String emptyText = Strings.emptyMessage();
            String[] lines = Fonts.FontSmall.wrap(emptyText, GameCanvas.wdith - 50);

            for(int line = 0; line < lines.length; ++line) {
               Fonts.FontNormal.drawText(g, lines[line], GameCanvas.wdith / 2, line * 15 + 185, 3);
            }
         } else {
            // remaining starts at 0 on every paint, so it ends up as the end second minus the
            // current second.
            int[] remaining = new int[messages.length];

            for(int msgIndex = 0; msgIndex < this.selectedItem.messages.length; ++msgIndex) {
               if (this.timerEnds[msgIndex] != 0L) {
                  this.timerStarts[msgIndex] = System.currentTimeMillis() / 1000L;
                  // While running, elapsed is negative: ending at 1090 and painting at second 1030
                  // gives elapsed -60 and remaining 0 - (-60) = 60.
                  long elapsed = this.timerStarts[msgIndex] - this.timerEnds[msgIndex];
                  // Once the current second passes the end, timerEnds becomes 0 and remaining 0;
                  // later paints skip the slot and keep the last formatted text.
                  if (this.timerStarts[msgIndex] > this.timerEnds[msgIndex]) {
                     this.timerEnds[msgIndex] = 0L;
                     elapsed = 0L;
                  }
                  remaining[msgIndex] = (int)((long)remaining[msgIndex] - elapsed);
                  this.timerTexts[msgIndex] = GameUtil.formatTime(remaining[msgIndex]);
               }

               Fonts.FontNormal.drawText(g, messages[msgIndex], GameCanvas.wdith / 2, lineY, 3);
               lineY += 15;
               Fonts.FontSmall.drawText(g, Strings.timeLabel() + ": " + this.timerTexts[msgIndex], GameCanvas.wdith / 2, lineY, 3);
               lineY += 15;
            }
         }
      }

      g.translate(-g.r(), -g.s());
      super.paint(g);
   }

   // Moves a marquee offset back and forth, reversing at the overflow width and at 5
   private static ScrollState advanceScroller(ScrollState scroller, int overflow) {
      // Starting with step 1 and overflow 40, position climbs to 6, turns, falls to -41, turns
      // again, and keeps sliding between those bounds.
      scroller.position += scroller.step;
      if (scroller.step == -1 && Math.abs(scroller.position) > overflow) {
         scroller.step = -scroller.step;
      }

      if (scroller.step == 1 && scroller.position > 5) {
         scroller.step = -scroller.step;
      }

      return scroller;
   }

   @Override
   public final void update() {
      Parallax.updateLayers();
      this.updateScroll();
   }

   // Eases the scroll offset toward its target using 1/16 fixed-point steps
   @Override
   public final void updateScroll() {
      if (this.scrollOffset != this.scrollTarget) {
         // Subtraction binds tighter than <<, so the step is four times the remaining distance in
         // sixteenths: from 0 toward 100 the first call moves 400 >> 4 = 25 pixels, the next 300
         // >> 4 = 18 keeping 12 as the fraction.
         this.scrollStep = this.scrollTarget - this.scrollOffset << 2;
         this.scrollFraction += this.scrollStep;
         this.scrollOffset += this.scrollFraction >> 4;
         // The arithmetic shift rounds down for negative steps too, and & 15 keeps the fraction in
         // 0..15.
         this.scrollFraction &= 15;
      }

   }

   /**
    * Replaces the list, prefetches each level by id, and sets scrollMax from 50 pixels per row
    * minus the visible height: 10 items, hieght 320, margin 20 and headerHeight 40 give 500 - (320
    * - 60 - 12) = 252.
    */
   public final void setItems(byte kind, Vector list) {
      this.items = list;
      this.listKind = kind;

      for(byte i = 0; i < this.items.size(); ++i) {
         GameClient.getInstance().prefetchLevel(((LevelInfo)this.items.elementAt(i)).id);
      }

      this.scrollMax = this.items.size() * 50 - (GameCanvas.hieght - (BaseScreen.margin + BaseScreen.headerHeight) - 12);
   }
}
