/*
 * Grid shop screen listing only the items whose type matches the player's type, with balance and
 * price lines and pay softkeys chosen per item. setItems fills the filtered list, and
 * setParentScreen then indexes it, so at least one item must match. handleInput moves
 * selectedIndex and calls refreshSelection to rebuild the texts and softkeys. Here scrollPos is
 * the wanted offset and scrollTarget the drawn one, which tick eases toward scrollPos. Layout and
 * scroll fields are static and shared by all instances.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ItemFilterScreen extends SlideInScreen {

   public static ItemFilterScreen instance;
   private int width;
   private Vector filteredItems;
   /**
    * The last list passed to setItems, held statically.
    */
   private static Vector allItems = new Vector();
   private int selectedIndex;
   private int itemCount;
   /**
    * Number of grid rows after filtering, rounded up.
    */
   private static int pageTotal;
   private Bounds scroller;
   private Bounds detailScroller;
   private String selectedName;
   private String selectedDetail;
   private String infoText;
   /**
    * Cell size: 40 on touch, 20 otherwise.
    */
   private static int rowHeight;
   /**
    * Device cell offsets; EquipListScreen's paint also reads these.
    */
   public static int offsetX;
   public static int offsetY;
   private static int perRow = 8;
   /**
    * Public and reset by EquipListScreen when its list was empty.
    */
   public static int scrollPos;
   private static int scrollTarget;
   private static int scrollFrac;
   private static int scrollVel;
   private static int maxScroll;
   /**
    * Current item, set by setItems and refreshSelection and read by buildButtons.
    */
   Equipment2 selected;
   private static int touchStartScroll = 0;
   private static boolean touchDragging = false;

   public ItemFilterScreen() {
      this.width = GameCanvas.wdith;
      this.filteredItems = new Vector();
      // Starting count until setItems replaces it with the filtered size.
      this.itemCount = GameWorldScreen.itemImage.k() / 16;
      this.scroller = new Bounds(0, 1);
      this.detailScroller = new Bounds(0, 1);
      this.selectedName = "";
      this.selectedDetail = "";
      this.infoText = "";
      this.rightMenu = new MenuItem(Strings.closeLabel(), new CloseItemFilterAction(this));
      this.posX = GameCanvas.wdith / 2 - 85;
      this.posY = (GameCanvas.hieght - BaseScreen.bottomBarHeight) / 2 - 85;
      this.panelHeight = 180;
      this.visibleRows = 4;
      this.description = Strings.itemFilterTitle();
      this.updateCursorY();
      // Static layout is set on each construction and applies to every instance.
      if(GameCanvas.isTouch) {
         perRow = 4;
         offsetX = 9;
         offsetY = 5;
         rowHeight = 40;
      } else {
         perRow = 8;
         offsetX = 0;
         offsetY = 0;
         rowHeight = 20;
      }

   }

   /**
    * Chooses the softkey. When levelReq and secondaryId are both not -1, a Menu offers both pay
    * options; when only secondaryId is set, the second option; in any other case, including no
    * selection, the first.
    */
   private void buildButtons() {
      MenuItem first = new MenuItem(Strings.firstPayLabel(), new ConfirmActionTask(this));
      MenuItem second = new MenuItem(Strings.secondPayLabel(), new ConfirmCommand(this));
      MenuItem pair = new MenuItem("Menu", new MenuPairAction(first, second));
      if(this.selected != null) {
         if(this.selected.secondaryId != -1 && this.selected.levelReq != -1) {
            this.menu = pair;
            return;
         }
         if(this.selected.levelReq == -1 && this.selected.secondaryId != -1) {
            this.menu = second;
            return;
         }
      }

      this.menu = first;
   }

   private void refreshSelection() {
      this.selected = (Equipment2)this.filteredItems.elementAt(this.selectedIndex);
      this.selectedName = this.selected.bonusText();
      this.selectedDetail = this.selected.description + " (lvl " + (int)this.selected.kind + ")";
      // The second price gets a "-" in front when a first price exists, so both read as
      // first-second. A value of -1 leaves that price out.
      String secondPrice = new StringBuilder().append(this.selected.levelReq == -1 ? "" : "-").append(this.selected.secondaryId).append(Strings.secondCurrencyUnit()).toString();
      String secondText = this.selected.secondaryId == -1 ? "" : secondPrice;
      String firstPrice = this.selected.levelReq + Strings.firstCurrencyUnit();
      String firstText = this.selected.levelReq == -1 ? "" : firstPrice;
      // Days are shown only when expireDays is 0 or more.
      String daysText = this.selected.expireDays >= 0 ? "(" + (int)this.selected.expireDays + Strings.daysUnit() + ")" : "";
      this.infoText = Strings.priceLabel() + ": " + firstText + secondText + daysText;
      this.buildButtons();
      this.scroller.x = 0;
      int index = this.selectedIndex;
      // Wanted scroll from the row, assuming 4 cells per row of 40 pixels, e.g. index 9 gives 2 *
      // 40 = 80.
      if((scrollPos = index / 4 * 40) < 0) {
         scrollPos = 0;
      }

      if(scrollPos > index * 40 - 40) {
         scrollPos = index * 40 - 40;
      }

   }

   /**
    * Resets the wanted scroll and refreshes from the current index; the filtered list must not be
    * empty.
    */
   @Override
   public final void setParentScreen(BaseScreen parent) {
      super.setParentScreen(parent);
      scrollPos = 0;
      this.buildButtons();
      this.refreshSelection();
   }

   /**
    * Keys 4 and 6 step with wrap-around, keys 8 and 2 move a row with clamping, and every move
    * calls refreshSelection so the texts and softkeys follow.
    */
   @Override
   public final void handleInput(){
       super.handleInput();
       
   if(GameCanvas.inputKey[4]){
       GameCanvas.inputKey[4] = false;
       int mouseScroll2 = --this.selectedIndex;
       // Wraps, so stepping back from 0 selects itemCount - 1.
       if(mouseScroll2<0)
           this.selectedIndex = this.itemCount-1;
       this.refreshSelection();
   }
   
   if(GameCanvas.inputKey[6]){
       GameCanvas.inputKey[6] = false;
       int mouseScroll2 = ++this.selectedIndex;
       if(mouseScroll2>this.itemCount-1)
           this.selectedIndex = 0;
       this.refreshSelection();
   }
   
    if(GameCanvas.inputKey[8]) {
               GameCanvas.inputKey[8] = false;
               int mouseScroll2 = this.selectedIndex += perRow;
               if(mouseScroll2 > this.itemCount - 1) {
                  this.selectedIndex = this.itemCount - 1;
               }

               this.refreshSelection();
            }
            
    if(GameCanvas.inputKey[2]) {
               GameCanvas.inputKey[2] = false;
               int mouseScroll2 = this.selectedIndex -= perRow;
               if(mouseScroll2 < 0) {
                  this.selectedIndex = 0;
               }

               this.refreshSelection();
            }
            
    // dragging scrolls the grid from where the drag started
    if(GameCanvas.onTouch){
            if(!touchDragging){
            // The drag base is taken once per drag from the drawn offset.
            touchStartScroll = scrollTarget;
            touchDragging = true;
         }
            // Sets the wanted scroll directly, clamped to 0 through (pageTotal - 1) * 40; tick
            // then eases the drawn offset toward it.
            scrollPos = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if(scrollPos<0)
                scrollPos = 0;
            if(scrollPos>pageTotal*40-40)
                scrollPos = pageTotal*40-40;
            }
    if(GameCanvas.onClick){
            int XList = -1;
            // Every click ends a drag.
            touchDragging = false;
            int mouseScroll2 = GameCanvas.xTouch - GameCanvas.yTouch;
            // grid cell under the touch point
            if (Math.abs(mouseScroll2)<10 && GameCanvas.checkClick(this.posX, this.posY + 20, 160, 80)) {
                // The wanted offset is added so the row counts from the top of the whole grid.
                int row = (scrollPos + GameCanvas.yTouch - this.posY - 20) / rowHeight;
                int col = (GameCanvas.field_12 - this.posX - 8) / rowHeight;
                XList = row * perRow + col;
            }
            
            if (XList == -1) {
                return;
            }
            // Tapping the selected cell again runs the current menu softkey, such as a pay option.
            if (XList == this.selectedIndex) {
                MenuItem otherMenu = this.menu;
                if (otherMenu != null) {
                    otherMenu.action.perform();
                }
            }

            this.selectedIndex = XList;
            if(XList<0) this.selectedIndex = 0;
            // Clamped into range, so a tap on an empty cell after the last item selects the last
            // item.
            if(this.selectedIndex>this.filteredItems.size()-1) this.selectedIndex = this.filteredItems.size()-1;
            this.refreshSelection();
   }
   }
   
   /**
    * Draws the grid clipped and shifted by scrollTarget, then the balance line, three bands and
    * the item's detail, price and bonus texts. Any exception while painting is printed instead of
    * propagating.
    */
   @Override
   public final void paint(Graphics g) {
       try{
            super.paint(g);
            g.setColor(3832504);
            g.m(width / 2 - 85, posY + 23, 170, 78, 6, 6);
            int byI, mouseScroll2, mouseY, XList, i;
            int col2 = posY + 29;
            int row2 = width / 2 - 78;
            g.setClip(width / 2 - 80, posY + 27, 170, 72);
            g.translate(0, -scrollTarget);
            g.setColor(16767817);
            for (int mouseX = 0, row = 0, col = 0; mouseX < filteredItems.size(); mouseX++) {
                Equipment2 item = (Equipment2) filteredItems.elementAt(mouseX);
                mouseScroll2 = (col * rowHeight) + row2 + offsetX;
                mouseY = (row * rowHeight) + col2 + offsetY;
                if (mouseX == this.selectedIndex) {
                    boolean dt = GameCanvas.isTouch;
                    g.l(mouseScroll2 - (dt ? 12 : 2), mouseY - (dt ? 12 : 2), dt ? 40 : 20, dt ? 40 : 20);
                    if (!GameCanvas.isTouch) {
                        // Without touch, the selected cell sets scrollPos so that it sits near
                        // posY + 49.
                        scrollPos = mouseY - (posY + 49);
                    }
                }
                if (item.selected) {
                    g.setColor(5612786);
                    g.l(mouseScroll2, mouseY, 16, 16);
                    g.setColor(16767817);
                }

                item.render(g, mouseScroll2, mouseY, item.level);
                col++;
                if (col == perRow) {
                    row++;
                    col = 0;
                }
            }
            
            g.setClip(0, 0, 1000, 1000);
            g.translate(0, -g.getTranslateY());
            col2 = this.posY + 103;
            row2 = width / 2 - 85;
            
            PlayerData2 my_i = TerrainMidlet.myInfo;
            String mouseScroll1 = Strings.balanceLabel() + ": " + my_i.damage + Strings.firstCurrencyUnit() + "-" + my_i.cooldown + Strings.secondCurrencyUnit();
            XList = Fonts.SmallFont.getWidth(this.selectedName);
            mouseY = Fonts.SmallFont.getWidth(this.infoText);
            // For text wider than 155 pixels, TextScroller.advance gets width - 150, e.g. 50 for a
            // 200-pixel line; the scroller's x then offsets the text.
            if(XList>160-5){
                TextScroller.advance(scroller, XList-150);
            }
            if(mouseY>160-5){
                TextScroller.advance(detailScroller, mouseY-150);
            }
            // Offsets are read after advancing and added to the price and bonus lines' x
            // positions.
            XList = scroller.x;
            i = detailScroller.x;
            Fonts.SmallFont.drawString(g, mouseScroll1, this.width / 2, this.posY + 102, 3);
            g.setColor(2378093);
            g.m(row2, col2 + 14, 170, 16, 6, 6);
            g.m(row2, col2 + 34, 170, 16, 6, 6);
            g.m(row2, col2 + 54, 170, 16, 6, 6);
            g.setClip(row2, col2, 170, this.panelHeight);
            byI = width / 2 - 79;
            // Detail, price and bonus lines sit 20 pixels apart inside the three bands drawn
            // above.
            Fonts.LargeFont.drawString(g, this.selectedDetail, byI, this.posY + 118, 0);
            Fonts.MediumFont.drawString(g, this.infoText,byI + i, this.posY + 138, 0);
            Fonts.MediumFont.drawString(g, this.selectedName, byI + XList, this.posY + 158, 0);
            renderBase(g);
       }catch(Exception e){
           e.printStackTrace();
       }
   }

   @Override
   public final void tick() {
      super.tick();
      if(scrollTarget != scrollPos) {
         // Eases the drawn offset toward scrollPos by about a quarter of the gap per tick, with a
         // 4-bit carry. E.g. a gap of -20 gives -80 >> 4 = -5.
         scrollVel = scrollPos - scrollTarget << 2;
         scrollTarget += scrollVel + scrollFrac >> 4;
         scrollFrac = scrollVel + scrollFrac & 15;
      }

      // Clamped to maxScroll first and then to 0, so a negative maxScroll ends at 0.
      if(scrollTarget > maxScroll) {
         scrollTarget = maxScroll;
      }

      if(scrollTarget < 0) {
         scrollTarget = 0;
      }

   }

   /**
    * Resets the selection to 0, keeps only items whose type equals the player's type, recomputes
    * rows and maxScroll, and fills the texts for the first match.
    */
   public final void setItems(Vector withItems) {
      this.selectedIndex = 0;
      allItems.removeAllElements();
      allItems = withItems;
      this.filteredItems.removeAllElements();

      for(int my_i = 0; my_i < allItems.size(); ++my_i) {
         Equipment2 item = (Equipment2)allItems.elementAt(my_i);
         if(item.type == TerrainMidlet.myInfo.type) {
            this.filteredItems.addElement(item);
         }
      }

      this.itemCount = this.filteredItems.size();
      // Rounds up, e.g. 9 items at 8 per row give 2 rows.
      pageTotal = this.filteredItems.size() / perRow;
      if(this.filteredItems.size() % perRow != 0) {
         ++pageTotal;
      }

      // Leaves 70 pixels visible, e.g. 2 rows of 20 give -30, which tick clamps to 0.
      maxScroll = pageTotal * rowHeight - 70;
      this.selected = (Equipment2)this.filteredItems.elementAt(this.selectedIndex);
      this.selectedName = this.selected.bonusText();
      if(this.selected.level > 0) {
         this.selectedDetail = "(+" + this.selected.level + ") " + this.selected.description;
      } else {
         this.selectedDetail = this.selected.description;
      }

      // This shorter price text is replaced by the full one the next time refreshSelection runs.
      this.infoText = "Giá: " + this.selected.levelReq + Strings.firstCurrencyUnit() + "(" + (int)this.selected.expireDays + "ngày)";
   }

   /**
    * No empty check: the filtered list must hold selectedIndex.
    */
   public final Equipment2 getCurrentItem() {
      return (Equipment2)this.filteredItems.elementAt(this.selectedIndex);
   }
}
