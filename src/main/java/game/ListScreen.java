/*
 * A scrolling screen with two layouts chosen by the constructor's mode. Mode 0 lists ListEntry
 * rows 50 pixels tall with key and touch selection; mode 1 shows one entry's details, a member
 * list and per-member countdowns. onEnter sets the menu items and, in mode 1, the timers and
 * scroll limit; onUpdate turns input into scrollTarget; updateScroll eases scrollOffset toward it;
 * paint draws using scrollOffset. Mode 0 gets its rows and maxScroll from setItems, and mode 1
 * needs level set before onEnter. Long texts scroll sideways through Box marquees whose x is the
 * offset and y the step direction.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen extends GameScreen2 {
   public static ListScreen current;
   public static ListScreen previous;
   public static boolean pendingRefresh;
   public static boolean active;
   /**
    * Index into items of the highlighted row in mode 0; keys wrap it and clicks clamp it to
    * 0..size-1.
    */
   public int selectedIndex;
   /**
    * Scroll position in pixels that the view moves toward, set by keys, drags and selection
    * changes.
    */
   private int scrollTarget;
   /**
    * Scroll position actually used when painting, moved toward scrollTarget by updateScroll.
    */
   private int scrollOffset;
   /**
    * Sub-pixel remainder of the easing, in sixteenths from 0 to 15.
    */
   private int scrollFraction;
   /**
    * Last easing step, four times the remaining distance.
    */
   private int scrollDelta;
   /**
    * Upper bound for scrollTarget, computed by setItems in mode 0 or by onEnter in mode 1.
    */
   private int maxScroll;
   public ListEntry level;
   /**
    * Per-member countdown end times in seconds; 0 marks a finished timer that paint no longer
    * updates.
    */
   private long[] timers;
   private long[] lastTimes;
   /**
    * Formatted remaining time per member, drawn under each name.
    */
   private String[] remainingText;
   public byte type;
   /**
    * Rows for mode 0, each a ListEntry; setItems replaces the whole Vector.
    */
   Vector items = new Vector();
   /**
    * Marquee state for long texts: x is the horizontal offset, y the step of +1 or -1.
    */
   private Box nameScroller;
   private Box titleScroller;
   private Box valueScroller;
   private Box detailScroller;
   /**
    * scrollOffset captured when a touch drag begins; the drag moves the target relative to it.
    */
   private int dragStart;
   private boolean dragging;
   private int mode;

   public ListScreen(int mode) {
      this.nameScroller = new Box(0, 1);
      this.titleScroller = new Box(0, 1);
      this.valueScroller = new Box(0, 1);
      this.detailScroller = new Box(0, 1);
      this.dragStart = 0;
      this.dragging = false;
      this.mode = mode;
   }

   // Moves a marquee offset one step, bouncing between 5 and -limit
   private static Box advanceCursor(Box box, int limit) {
      // Example with limit 20 and step +1: x rises until it reaches 6, where the step flips, then
      // falls until it reaches -21 and flips back. If limit is below 5 the downward step flips at
      // once, because the test uses the absolute value.
      box.x += box.y;
      if (box.y == -1) {
         if (Math.abs(box.x) > limit) {
            box.y = -box.y;
         }
      }

      if (box.y == 1 && box.x > 5) {
         box.y = -box.y;
      }

      return box;
   }

   @Override
   public final void updateScroll() {
      // Eases the offset toward the target, keeping the sub-step remainder in 4-bit fixed point
      if (this.scrollOffset != this.scrollTarget) {
         // Example: offset 0, target 100, fraction 0 gives delta 400; the offset moves 25 and the
         // fraction stays 0, so each call closes about a quarter of the gap. Negative gaps round
         // toward minus infinity, since >> keeps the sign.
         this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
         int total = this.scrollFraction + this.scrollDelta;
         this.scrollOffset += total >> 4;
         this.scrollFraction = total & 15;
      }
   }

   @Override
   public final void onEnter(GameScreen2 parent) {
      super.onEnter(parent);
      // Mode 0 wires the open, close and menu actions to the three menu items.
      if (this.mode == 0) {
         this.primaryItem = new MenuItem2(Strings.openLabel(), new OpenEntryAction(this));
         this.secondaryItem = new MenuItem2(Strings.closeLabel(), new BackAction());
         this.menuItem = new MenuItem2("Menu", new ListMenuAction(this));
      }

      if (this.mode == 1) {
         // Mode 1 requests the shown entry by id through the controller before setting its menu
         // items.
         GameController.getInstance().selectItem(this.level.id);
         this.menuItem = new MenuItem2("Menu", new DetailMenuAction(this));
         this.secondaryItem = new MenuItem2(Strings.closeLabel(), new CloseDetailAction());
      }

      if (this.mode == 1) {
         // paint indexes these arrays by memberNames, so durations must be at least as long as
         // memberNames.
         this.lastTimes = new long[this.level.durations.length];
         this.timers = new long[this.level.durations.length];
         this.remainingText = new String[this.level.durations.length];

         // Each timer holds its end time in seconds
         for(int i = 0; i < this.level.durations.length; ++i) {
            this.lastTimes[i] = System.currentTimeMillis();
            this.timers[i] = System.currentTimeMillis() / 1000L + this.level.durations[i];
         }

         // Content is 165 pixels of detail block plus 30 per member, minus the height left below
         // the header and 25 more pixels. Example: 4 members, screen 320, header 40 gives 285 -
         // 255 = 30.
         this.maxScroll = this.level.memberNames.length * 30 + 165 - (GameCanvas.hieght - GameScreen2.headerHeight - 25);
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }

         // Returning here keeps mode 1 from resetting the selection and target below.
         return;
      }

      // Mode 0 starts at the first row with the target at the top; scrollOffset keeps its old
      // value and eases back up.
      this.selectedIndex = 0;
      this.scrollTarget = 0;
   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      if (this.mode == 1) {
         // In mode 1, key 8 pushes the target 20 pixels further down, capped at maxScroll.
         if (GameCanvas.keyReleased[8]) {
            StringBuffer debug = new StringBuffer("[dh] cmyLim= ");
            debug.append(this.maxScroll);
            this.scrollTarget += 20;
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         // Key 2 sends the target straight back to the top.
         if (GameCanvas.keyReleased[2]) {
            this.scrollTarget = -20;
            this.scrollTarget = 0;
         }
      }

      // While touching in mode 1, the target is the drag's start offset plus xTouch minus yTouch,
      // clamped to 0..maxScroll.
      if (this.mode == 1 && GameCanvas.onTouch) {
         if (!this.dragging) {
            this.dragStart = this.scrollOffset;
            this.dragging = true;
         }

         this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }
      }

      // A click ends the drag, so the next touch captures a new start offset.
      if (this.mode == 1 && GameCanvas.onClick) {
         this.dragging = false;
      }

      if (this.mode == 0 && this.items.size() > 0) {
         navigation: {
            // Key 8 moves down, wrapping from the last row to the first; the marquees restart so
            // the new row's texts begin unscrolled.
            if (GameCanvas.inputKey[8]) {
               // Clearing the flag makes one press move exactly one row.
               GameCanvas.inputKey[8] = false;
               ++this.selectedIndex;
               if (this.selectedIndex == this.items.size()) {
                  this.selectedIndex = 0;
               }

               this.titleScroller.x = 0;
               this.valueScroller.x = 0;
            } else {
               if (!GameCanvas.inputKey[2]) {
                  // With neither key pressed the target is left to touch handling.
                  break navigation;
               }

               GameCanvas.inputKey[2] = false;
               --this.selectedIndex;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = this.items.size() - 1;
               }

               this.titleScroller.x = 0;
               this.valueScroller.x = 0;
            }

            // Places the selected row near the bottom of the visible area. Example: row 6,
            // scrollHeight 300, margin 30 gives 300 - 240 = 60, then clamped to 0..maxScroll.
            this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.scrollHeight - GameScreen2.margin * 2);
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            // At either end the offset jumps straight to the target, so wrapping around does not
            // animate across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
               this.scrollOffset = this.scrollTarget;
            }
         }

         // Touch dragging works as in mode 1, with the clamps in the opposite order.
         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStart = this.scrollOffset;
               this.dragging = true;
            }

            this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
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
            // Only a click inside the list area that moved less than 10 pixels counts as a tap;
            // longer moves are treated as drags.
            if (GameCanvas.checkClick(0, GameScreen2.margin, GameCanvas.wdith, GameCanvas.hieght - GameScreen2.margin * 2) && Math.abs(dragDistance) < 10) {
               // Row under the tap, from content y = scrollTarget + touch y - margin at 50 pixels
               // per row. Example: target 100, y 130, margin 30 gives 200 / 50 = row 4.
               int clicked = (this.scrollTarget + GameCanvas.yTouch - GameScreen2.margin) / 50;
               // Tapping the already selected row triggers its action
               if (clicked == this.selectedIndex) {
                  // The primary item's action takes precedence; the menu item runs only when there
                  // is no primary item.
                  if (this.primaryItem != null) {
                     this.primaryItem.action.run();
                  } else if (this.menuItem != null) {
                     this.menuItem.action.run();
                  }
               }

               // A tap above the first row or below the last is clamped to a valid index.
               this.selectedIndex = clicked;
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

   @Override
   public final void paint(Graphics graphics) {
      // A full-screen clip comes first, so the backgrounds cover everything before the list
      // translations apply.
      graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.draw(graphics);
      ScrollingBackground.drawBack(graphics);
      if (this.mode == 0) {
         Fonts.TitleFont.draw(graphics, Strings.titleText(), GameCanvas.wdith / 2, 3, 3);
         // Rows are drawn in content coordinates: translating by -scrollOffset moves them up, and
         // each clip starting at y scrollOffset maps back to the area below the title.
         graphics.translate(0, GameScreen2.margin + 5);
         graphics.translate(0, -this.scrollOffset);
         int rowY = 0;

         // rowY advances 50 pixels in the loop header while index increments at the end of the
         // body.
         for(int index = 0; index < this.items.size(); rowY += 50) {
            graphics.setClip(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - GameScreen2.margin * 2 - 5);
            if (index == this.selectedIndex) {
               // The highlight is 49 pixels tall, leaving a one-pixel gap before the next row.
               graphics.setColor(16765440);
               graphics.fillRect(0, rowY, GameCanvas.wdith, 49);
            }

            ListEntry entry = (ListEntry)this.items.elementAt(index);
            Image icon = entry.icon;
            if (icon != null) {
               graphics.drawImage(icon, 4, rowY + 1, 0);
            }

            int titleWidth = Fonts.LargeFont.measure(entry.title);
            int valueWidth = Fonts.SmallFont.measure(Strings.valueLabel() + ": " + entry.valueText);
            int titleX = 0;
            int valueX = 0;
            // Only the selected row scrolls texts that are too wide
            if (index == this.selectedIndex) {
               if (titleWidth > GameCanvas.wdith - 30) {
                  // The marquee advances one step per paint, so its speed follows the frame rate.
                  advanceCursor(this.titleScroller, titleWidth - (GameCanvas.wdith - 30));
               }

               titleX = this.titleScroller.x;
               if (valueWidth > GameCanvas.wdith - 20) {
                  advanceCursor(this.valueScroller, valueWidth - (GameCanvas.wdith - 20));
               }

               valueX = this.valueScroller.x;
            }

            String title = entry.title;
            String levelText = "Level: " + (int)entry.level + "+" + (int)entry.bonus + "%";
            String valueText = Strings.valueLabel() + ": " + entry.valueText;
            // Each text gets its own left clip edge: 20 for the title, 5 for the level line, 0 for
            // the value line.
            graphics.setClip(20, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - GameScreen2.margin * 2 - 5);
            Fonts.LargeFont.draw(graphics, title, 20 + titleX, rowY, 0);
            graphics.setClip(5, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - GameScreen2.margin * 2 - 5);
            Fonts.SmallFont.draw(graphics, levelText, 7, rowY + 34, 0);
            graphics.setClip(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - GameScreen2.margin * 2 - 5);
            Fonts.SmallFont.draw(graphics, valueText, 7 + valueX, rowY + 17, 0);
            graphics.drawImage(GameScreen2.arrowIcon, GameCanvas.wdith - 25, rowY + 16, 0);
            Fonts.LargeFont.draw(graphics, String.valueOf(entry.amount), GameCanvas.wdith - 30, rowY + 17, 1);
            ++index;
         }
      }

      if (this.mode == 1) {
         graphics.translate(0, -this.scrollOffset);
         int titleWidth = Fonts.LargeFont.measure(this.level.title);
         int subtitleWidth = Fonts.LargeFont.measure("( " + this.level.subtitle + " )");
         if (titleWidth > GameCanvas.wdith - 20) {
            // The marquee range is the overflow past the width minus 40.
            advanceCursor(this.nameScroller, titleWidth - (GameCanvas.wdith - 40));
         }

         if (subtitleWidth > GameCanvas.wdith - 20) {
            advanceCursor(this.detailScroller, subtitleWidth - (GameCanvas.wdith - 40));
         }

         int titleX = this.nameScroller.x;
         int subtitleX = this.detailScroller.x;
         // Wide texts are drawn at the marquee offset plus 20; narrow ones at the middle of the
         // screen.
         if (titleWidth > GameCanvas.wdith - 20) {
            Fonts.LargeFont.draw(graphics, this.level.title, titleX + 20, 15, 0);
         } else {
            Fonts.LargeFont.draw(graphics, this.level.title, GameCanvas.wdith / 2 + 5, 15, 3);
         }

         if (subtitleWidth > GameCanvas.wdith - 20) {
            Fonts.LargeFont.draw(graphics, "( " + this.level.subtitle + " )", subtitleX + 20, 35, 0);
         } else {
            Fonts.LargeFont.draw(graphics, "( " + this.level.subtitle + " )", GameCanvas.wdith / 2, 35, 3);
         }

         if (this.level.icon != null) {
            int largeTitleWidth = Fonts.LargeFont.measure(this.level.title);
            if (titleWidth > GameCanvas.wdith - 20) {
               graphics.drawImage(this.level.icon, titleX + 5, 17, 0);
            } else {
               // When the title is centred, the icon sits 10 pixels left of where the title
               // starts.
               graphics.drawImage(this.level.icon, GameCanvas.wdith / 2 - largeTitleWidth / 2 - 10, 17, 0);
            }
         }

         graphics.drawImage(GameScreen2.arrowIcon, GameCanvas.wdith / 2 - 20, 55, 0);
         Fonts.LargeFont.draw(graphics, String.valueOf(this.level.amount), GameCanvas.wdith / 2 + 2, 56, 0);
         String countText = Strings.countLabel() + ": " + this.level.current + "/" + String.valueOf(this.level.capacity);
         String rangeText = Strings.rangeLabel() + ": " + this.level.minValue + Strings.minUnit() + " - " + this.level.maxValue + Strings.maxUnit();
         String levelText = "Level: " + (int)this.level.level + "+" + (int)this.level.bonus + "%";
         String capacityText = Strings.capacityLabel() + ": " + this.level.extra;
         Fonts.SmallFont.draw(graphics, countText, GameCanvas.wdith / 2, 75, 3);
         Fonts.SmallFont.draw(graphics, rangeText, GameCanvas.wdith / 2, 90, 3);
         Fonts.SmallFont.draw(graphics, levelText, GameCanvas.wdith / 2, 105, 3);
         // Progress bar: border, background, then the filled part
         graphics.setColor(1521982);
         graphics.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);
         graphics.setColor(2378093);
         graphics.fillRect(GameCanvas.wdith / 2 - 53, 121, 108, 15);
         // Fill width is bonus percent of 108 pixels, rounded down; for example bonus 50 gives 54.
         int barWidth = 108 * this.level.bonus / 100;
         graphics.setColor(16767817);
         graphics.fillRect(GameCanvas.wdith / 2 - 53, 121, barWidth, 15);
         Fonts.LargeFont.draw(graphics, String.valueOf(this.level.used) + "/" + this.level.total, GameCanvas.wdith / 2 + 1, 120, 2);
         Fonts.SmallFont.draw(graphics, capacityText, GameCanvas.wdith / 2, 140, 3);
         // With no members, the empty message is wrapped to the width minus 50 and drawn in
         // 15-pixel lines from y 185.
         if (this.level.memberNames.length == 0) {
            String message = Strings.emptyMessage();
            String[] lines = Fonts.SmallFont.wrap(message, GameCanvas.wdith - 50);

            for(int i = 0; i < lines.length; ++i) {
               Fonts.LargeFont.draw(graphics, lines[i], GameCanvas.wdith / 2, i * 15 + 185, 3);
            }
         } else {
            int[] remaining = new int[this.level.memberNames.length];

            for(int i = 0; i < this.level.memberNames.length; ++i) {
               if (this.timers[i] != 0L) {
                  this.lastTimes[i] = System.currentTimeMillis() / 1000L;
                  long elapsed = this.lastTimes[i] - this.timers[i];
                  // Once the current second passes the end time the timer is zeroed, so later
                  // frames skip it and keep its last text.
                  if (this.lastTimes[i] > this.timers[i]) {
                     this.timers[i] = 0L;
                     elapsed = 0L;
                  }

                  remaining[i] = (int)((long)remaining[i] - elapsed);
                  this.remainingText[i] = GameUtil.formatTime(remaining[i]);
               }

               // Each member takes 30 pixels, the name at 165 + 30i and its time 15 below,
               // matching the height used for maxScroll.
               Fonts.LargeFont.draw(graphics, this.level.memberNames[i], GameCanvas.wdith / 2, i * 30 + 165, 3);
               Fonts.SmallFont.draw(graphics, Strings.timeLabel() + ": " + this.remainingText[i], GameCanvas.wdith / 2, i * 30 + 180, 3);
            }
         }
      }

      // Undoing every translation lets the superclass paint in screen coordinates.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      super.paint(graphics);
   }

   @Override
   public final void onExit() {
      // On leaving, the background layers are updated and one more easing step is applied.
      ScrollingBackground.updateLayers();
      this.updateScroll();
   }

   /**
    * Replaces the rows and type, requests each entry by id through the controller, and recomputes
    * maxScroll. Example: 10 rows, height 320, margin 30, header 40 gives 500 - 238 = 262. A short
    * list gives a negative limit, and onUpdate's later check against 0 leaves the target at 0.
    */
   public final void setItems(byte type, Vector items) {
      this.items = items;
      this.type = type;

      for(int i = 0; i < this.items.size(); ++i) {
         GameController.getInstance().selectItem(((ListEntry)this.items.elementAt(i)).id);
      }

      this.maxScroll = this.items.size() * 50 - (GameCanvas.hieght - (GameScreen2.margin + GameScreen2.headerHeight) - 12);
   }
}
