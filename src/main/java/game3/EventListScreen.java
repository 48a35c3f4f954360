/*
 * Shows a vertical list of text entries, each drawn with a coin icon, and acts on the selected
 * entry. setItems must run before input or paint, because both index into items and use scrollMax.
 * Key and touch input change selected and scrollGoal, update eases scrollPos toward that goal and
 * pulls slideX back to zero, and paint draws the rows shifted up by scrollPos. activateItem picks
 * its behavior from the entry's label: a link to confirm, a gift-code form, a gift claim, or a
 * purchase request. The left and center commands share one PerformAction built with this screen.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class EventListScreen extends BaseScreen {
   public static EventListScreen instance;
   /**
    * Loaded once in the static block; a failed load is swallowed and leaves the icon null.
    */
   private static Image coinIcon;
   private Vector items;
   public int selected;
   private int scrollGoal;
   private int scrollPos;
   /**
    * Low four bits carried between animation steps, so short distances still add up to whole
    * pixels over several frames.
    */
   private int scrollFrac;
   private int scrollVel;
   /**
    * Largest allowed scrollGoal, computed in setItems and never below 0.
    */
   private int scrollMax;
   /**
    * Horizontal offset for everything painted by this screen; update halves it toward zero each
    * frame.
    */
   private int slideX;
   /**
    * scrollPos at the moment the current drag began, so the drag moves relative to that point.
    */
   private int dragStart;
   private boolean dragging = false;

   static {
      try {
         coinIcon = Image.createImage("/coin.png");
      } catch (Exception e) {
      }

   }

   public EventListScreen() {
      PerformAction action = new PerformAction(this);
      this.leftCommand = new MenuItem("Chọn", action);
      this.centerCommand = new MenuItem("", action);
      this.rightCommand = new MenuItem(Strings.back(), new InvokeAction());
   }

   /**
    * Moves a quarter of the remaining distance per call in fixed point with four fraction bits.
    * Example: pos 0 and goal 80 give velocity 320, step 320, pos 20 and fraction 0; the next call
    * has distance 60 and adds 15.
    */
   public final void animateScroll() {
      if (this.scrollPos != this.scrollGoal) {
         this.scrollVel = this.scrollGoal - this.scrollPos << 2;
         int step = this.scrollFrac + this.scrollVel;
         this.scrollPos += step >> 4;
         this.scrollFrac = step & 15;
      }

   }

   @Override
   public final void handleInput() {
      // Key 8 moves the selection forward, wrapping from the last entry back to 0.
      if (GameCanvas.inputKey[8]) {
         BaseScreen.playClick();
         ++this.selected;
         if (this.selected == this.items.size()) {
            this.selected = 0;
         }

         // Keeps the selected row in view, counting rows as 20 pixels. Example: selected 10 and
         // centerY 160 give 200 - 120 = 80.
         this.scrollGoal = this.selected * 20 - (GameCanvas.centerY - 40);
         if (this.scrollGoal < 0) {
            this.scrollGoal = 0;
         }

         if (this.scrollGoal > this.scrollMax) {
            this.scrollGoal = this.scrollMax;
         }

         // At either end of the list the position jumps straight to the goal, so a wrap does not
         // animate across the whole list.
         if (this.selected >= this.items.size() - 1 || this.selected == 0) {
            this.scrollPos = this.scrollGoal;
         }
      } else if (GameCanvas.inputKey[2]) {
         BaseScreen.playClick();
         --this.selected;
         if (this.selected < 0) {
            this.selected = this.items.size() - 1;
         }

         this.scrollGoal = this.selected * 20 - (GameCanvas.centerY - 40);
         if (this.scrollGoal < 0) {
            this.scrollGoal = 0;
         }

         if (this.scrollGoal > this.scrollMax) {
            this.scrollGoal = this.scrollMax;
         }

         if (this.selected >= this.items.size() - 1 || this.selected == 0) {
            this.scrollPos = this.scrollGoal;
         }
      }

      if (GameCanvas.onTouch) {
         // The drag start is captured only on the first touch frame; a click clears dragging so
         // the next drag captures a fresh start.
         if (!this.dragging) {
            this.dragStart = this.scrollPos;
            this.dragging = true;
         }

         // The drag offset is touchStartY minus pointerY, added to the position where the drag began.
         this.scrollGoal = this.dragStart + (GameCanvas.touchStartY - GameCanvas.pointerY);
         if (this.scrollGoal < 0) {
            this.scrollGoal = 0;
         }

         if (this.scrollGoal > this.scrollMax) {
            this.scrollGoal = this.scrollMax;
         }

         if (this.selected >= this.items.size() - 1 || this.selected == 0) {
            this.scrollPos = this.scrollGoal;
         }
      }

      if (GameCanvas.onClick) {
         this.dragging = false;
         // A short tap selects a row; tapping the selected row activates it
         if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
            // Here rows are counted as 30 pixels below the 25-pixel header and the lineHeight bar.
            // Example: scrollGoal 0, pointerY 115 and lineHeight 30 give (115 - 30 - 25) / 30 = 2.
            int index = (this.scrollGoal + GameCanvas.pointerY - BaseScreen.lineHeight - 25) / 30;
            // The action runs against the old selection before it is replaced, and is skipped when
            // no left command is set.
            if (index == this.selected && this.leftCommand != null) {
               this.leftCommand.action.perform();
            }

            // Taps above the first row or below the last one clamp to those rows.
            this.selected = index;
            if (this.selected < 0) {
               this.selected = 0;
            }

            if (this.selected > this.items.size() - 1) {
               this.selected = this.items.size() - 1;
            }
         }
      }

      // The base screen's input handling runs after this list's own keys and touch.
      super.handleInput();
   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
      Background.draw(g);
      ParallaxBackground.drawLayers(g);

      for(int x = 0; x <= GameCanvas.width; x += 32) {
         g.drawImage(TerrainMapScreen.tileBackground, x, GameCanvas.height - 62, 0);
      }

      // slideX shifts the title, the bar and the list together; these translations are still in
      // effect when super.paint is called.
      g.translate(this.slideX, 0);
      Fonts.LargeFont.draw(g, Strings.title(), 10, 3, 0);
      g.setColor(1407674);
      g.fillRect(0, 25, GameCanvas.width, BaseScreen.lineHeight);
      Fonts.MediumFont.draw(g, Strings.subtitle(), 10, 28, 0);
      // The origin moves below the header bar, the clip keeps rows out of the header and the
      // bottom strip, and the scroll offset is applied last so row y starts at 0.
      g.translate(0, 25 + BaseScreen.lineHeight);
      g.setClip(0, 1, GameCanvas.width, GameCanvas.height - 53 - BaseScreen.lineHeight);
      g.translate(0, -this.scrollPos);
      int y = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         if (i == this.selected) {
            g.setColor(16765440);
            g.fillRect(0, y, GameCanvas.width, 20);
         }

         TextBundle item = (TextBundle)this.items.elementAt(i);
         g.drawImage(coinIcon, 10, y + 2, 0);
         Fonts.NormalFont.draw(g, item.text, 40, y + 2, 0);
         if (!GameCanvas.isTouch) {
            y += 20;
         } else {
            y += 30;
         }
      }

      super.paint(g);
   }

   /**
    * Replaces the list and returns to its top with the first entry selected.
    */
   public final void setItems(Vector items) {
      this.items = items;
      this.selected = 0;
      this.scrollGoal = 0;
      this.scrollPos = 0;
      // Example: 12 items with centerY 160 give 240 - 120 = 120. Short lists get 0.
      this.scrollMax = items.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.centerY - 40);
      if (this.scrollMax < 0) {
         this.scrollMax = 0;
      }

   }

   @Override
   public final void update() {
      // slideX halves toward zero each frame using an arithmetic shift, which rounds toward
      // negative infinity.
      if (this.slideX != 0) {
         this.slideX += -this.slideX >> 1;
      }

      // A negative offset would stay at -1 because 1 >> 1 is 0, so that case is forced to 0.
      // Example: -5 goes to -3, -2, -1, then 0.
      if (this.slideX == -1) {
         this.slideX = 0;
      }

      this.animateScroll();
   }

   /**
    * Checks the label in this order: a link, then the napthe: marker, then the nhanqua: marker,
    * otherwise a purchase keyed by the entry's title.
    */
   protected final void activateItem() {
      TextBundle item = (TextBundle)this.items.elementAt(this.selected);
      if (item.label.indexOf("http://") != -1) {
         // Replaces @username in the link with the player's name before asking whether to open it.
         String url = Fonts.replace(item.label, "@username", TerrainMidlet.myInfo.name);
         GameCanvas.sendYesNo(Strings.openUrlLabel(), new OpenUrlAndExitAction(url));
      } else {
         String code;
         if (item.label.indexOf("napthe:") != -1) {
            code = item.label;
            // Seven characters is the length of the napthe: marker, so everything up to and
            // including the marker is removed and the rest is the code.
            code = Fonts.replace(code, code.substring(0, item.label.indexOf("napthe:") + 7), "");
            String[] values = new String[2];
            String[] prompts = new String[]{"Giftcode:", Strings.giftCodeLabel() + ":"};
            // The form gets a fresh two-slot values array and both prompts, then becomes the
            // active input system.
            GameCanvas.inputForm.open(prompts[0], new GiftCodeAction(values, code, prompts), new CancelGiftCodeAction(), 0);
            GameCanvas.inputSystem = GameCanvas.inputForm;
         } else if (item.label.indexOf("nhanqua:") != -1) {
            code = item.label;
            // The cut stops before the colon, so the remaining text starts with it; substring(2)
            // then drops the colon and the next character before the code is sent.
            code = Fonts.replace(code, code.substring(0, item.label.indexOf("nhanqua:") + 7), "");
            NetworkClient.getInstance().claimGift(code.substring(2), "", "");
            GameCanvas.sendDialog(Strings.processing());
         } else {
            GameCanvas.sendDialog(Strings.sent());
            // Any other entry sends a purchase of type 1 named by the selected entry's title.
            NetworkClient.getInstance().sendPurchase((byte)1, ((TextBundle)this.items.elementAt(this.selected)).title);
         }
      }

   }
}
