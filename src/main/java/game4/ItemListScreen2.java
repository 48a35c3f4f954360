/*
 * Shows a scrolling list of NameInfo entries, each drawn with a coin icon and its text, and acts
 * on the chosen one. setItems must be called before update or paint, since both read the items
 * Vector. Keys and taps move the selection and scrollTarget, while tick eases scrollPos toward it
 * and slides offsetX back to 0. activateSelected picks its action from markers in the entry's
 * hint.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen2 extends Screen {
   public static ItemListScreen2 instance;
   private Vector items;
   public int selected;
   private int scrollTarget;
   private int scrollPos;
   private int subPos;
   private int scrollDelta;
   private int maxScroll;
   private int offsetX;
   private int touchStart = 0;
   private boolean touchHeld = false;
   /**
    * Loaded once with the class; a failed load leaves the icon null.
    */
   private static Image coinIcon;

   static {
      try {
         coinIcon = Image.createImage("/coin.png");
      } catch (Exception e) {
         ;
      }

   }

   public ItemListScreen2() {
      ResetV1Action selectAction = new ResetV1Action(this);
      this.leftCommand = new MenuItem("Chọn", selectAction);
      this.middleCommand = new MenuItem("", selectAction);
      this.rightCommand = new MenuItem(Strings.back(), new StartBattleAction());
   }

   // eases scrollPos toward scrollTarget, keeping the remainder in 1/16 steps
   @Override
   public final void updateScroll() {
      int current = this.scrollPos;
      int target = this.scrollTarget;
      if(current != target) {
         // Negative sums shift down with sign, so small upward gaps still move: a gap of -1 gives
         // delta -4, a 1 px step up and subPos 12.
         int delta = this.scrollDelta = target - current << 2;
         int sum = this.subPos + delta;
         this.scrollPos = current + (sum >> 4);
         this.subPos = sum & 15;
      }
   }

   @Override
   public final void update() {
      boolean[] keys = GameCanvas.inputKey;
      if(keys[8] || keys[2]) {
         playSound();
         if(keys[8]) {
            if(++this.selected == this.items.size()) {
               this.selected = 0;
            }
         } else if(--this.selected < 0) {
            this.selected = this.items.size() - 1;
         }

         int index = this.selected;
         // With 20 px rows, index 15 and visibleHeight 200 give 300 - 160 = 140 before clamping.
         this.scrollTarget = index * 20 - (GameCanvas.visibleHeight - 40);
         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         // jump straight to the target at either end of the list
         if(index >= this.items.size() - 1 || this.selected == 0) {
            this.scrollPos = this.scrollTarget;
         }
      }

      if(GameCanvas.onTouch) {
         if(!this.touchHeld) {
            this.touchStart = this.scrollPos;
            this.touchHeld = true;
         }

         if((this.scrollTarget = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch)) < 0) {
            this.scrollTarget = 0;
         }

         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         // While dragging with the first or last item selected, the view follows the finger
         // without easing.
         if(this.selected >= this.items.size() - 1 || this.selected == 0) {
            this.scrollPos = this.scrollTarget;
         }
      }

      if(GameCanvas.onClick) {
         this.touchHeld = false;
         if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
            // Rows are 30 px below the title and a 25 px header: scrollTarget 0, titleHeight 20,
            // yTouch 120 give (120 - 45) / 30 = 2. Tapping the selected row runs the left command
            // first; the row is then clamped into the list.
            int row = (this.scrollTarget + GameCanvas.yTouch - this.titleHeight - 25) / 30;
            if(row == this.selected && this.leftCommand != null) {
               this.leftCommand.action.run();
            }

            this.selected = row;
            if(this.selected < 0) {
               this.selected = 0;
            }

            int size = this.items.size();
            if(this.selected > size - 1) {
               this.selected = size - 1;
            }
         }
      }

      super.update();
   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.draw(g);
      ScrollingBackground.drawLayerBack(g);

      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(GameMenu2.backgroundTile, x, GameCanvas.hieght - 62, 0);
      }

      g.translate(this.offsetX, 0);
      Fonts.LargeFont.drawText(g, Strings.title(), 10, 3, 0);
      g.setColor(1407674);
      g.fillRect(0, 25, GameCanvas.wdith, this.titleHeight);
      Fonts.MediumFont.drawText(g, Strings.subtitle(), 10, 28, 0);
      g.translate(0, this.titleHeight + 25);
      g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - this.titleHeight);
      g.translate(0, -this.scrollPos);
      int y = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         if(i == this.selected) {
            g.setColor(16765440);
            g.fillRect(0, y, GameCanvas.wdith, 20);
         }

         NameInfo info = (NameInfo)this.items.elementAt(i);
         Image icon = coinIcon;
         int rowY = y + 2;
         g.drawImage(icon, 10, rowY, 0);
         Fonts.BodyFont.drawText(g, info.text, 40, rowY, 0);
         // Row spacing matches the row height setItems uses for maxScroll, though the highlight is
         // always 20 px tall.
         if(!GameCanvas.isTouch) {
            y += 20;
         } else {
            y += 30;
         }
      }

      super.paint(g);
   }

   @Override
   public final void tick() {
      int offset = this.offsetX;
      if(offset != 0) {
         // offsetX halves toward 0: -40 goes -20, -10, -5, -3, -2, -1, and -1 >> 1 stays at -1,
         // which is why -1 is snapped to 0 below. Positive values reach 0 unaided.
         this.offsetX = offset + (-offset >> 1);
      }

      if(this.offsetX == -1) {
         this.offsetX = 0;
      }

      this.updateScroll();
   }

   /**
    * Replacing the list resets the selection and scroll. maxScroll is the row height (20 px, or
    * 30 px with touch) per row minus (visibleHeight - 40), floored at 0.
    */
   public final void setItems(Vector items) {
      this.items = items;
      this.selected = 0;
      this.scrollTarget = 0;
      this.scrollPos = 0;
      this.maxScroll = this.items.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.visibleHeight - 40);
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   protected final void activateSelected() {
      NameInfo info = (NameInfo)this.items.elementAt(this.selected);
      String text;
      // Markers are tested in this order, so a hint with several takes the first match; a link has
      // @username replaced by the player's name before going to showScreen.
      if(info.hint.indexOf("http://") != -1) {
         text = Fonts.replace(info.hint, "@username", TerrainMidlet.myInfo.username);
         GameCanvas.showScreen(Strings.openLabel(), new OpenUrlAndExitAction(text));
      } else if(info.hint.indexOf("napthe:") != -1) {
         text = info.hint;
         // The prefix up to and including "napthe:" is removed, and the rest goes to
         // GiftCodeAction with two labels and an empty two-slot array.
         String prefix = text.substring(0, text.indexOf("napthe:") + 7);
         text = Fonts.replace(info.hint, prefix, "");
         String[] values = new String[2];
         String[] labels = new String[]{"Giftcode:", Strings.giftLabel() + ":"};
         GameCanvas.fromInput.prompt(labels[0], new GiftCodeAction(values, text, labels), new ResetCanvasAction(), 0);
         GameCanvas.inputSystem = GameCanvas.fromInput;
      } else if(info.hint.indexOf("nhanqua:") != -1) {
         text = info.hint;
         // Only 7 characters past the marker start are cut, leaving the colon: "nhanqua: ABC"
         // becomes ": ABC", and substring(2) yields "ABC".
         text = Fonts.replace(info.hint, text.substring(0, text.indexOf("nhanqua:") + 7), "");
         Game.getInstance().redeemGift(text.substring(2), "", "");
         GameCanvas.sendDialog(Strings.sentMessage());
      } else {
         // Any other hint sends request type 1 with the entry's title.
         GameCanvas.sendDialog(Strings.sendingRequest());
         Game.getInstance().sendRequest((byte)1, ((NameInfo)this.items.elementAt(this.selected)).title);
      }
   }
}
