/*
 * Shows a scrollable grid of item icons, with a panel below for the selected item's title, stats,
 * sliding description and the player's coins. setItems loads the list and sizes the grid, and
 * onEnter builds the soft buttons and the selection. update moves the selection by keys or taps,
 * or changes the quantity while quantityMode is on, and paint draws the grid shifted up by
 * scrollOffset. updateScroll eases scrollOffset toward scrollTarget, which refreshSelection, touch
 * dragging and, on key devices, paint all set. The grid layout fields are static, so every
 * instance shares them.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemListScreen3 extends BaseScreen3 {

	public static ItemListScreen3 instance;
    private int screenWidth;
    /**
     * Number of cells; first estimated from the item sheet, then replaced by the list size in
     * setItems, and used as the wrap bound for key moves.
     */
    private int itemCount;
    private int selectedIndex;
    /**
     * Copy of the elements of sourceItems in grid order: element j sits at column j % columnCount,
     * row j / columnCount.
     */
    Vector items;
    ItemData selectedItem;

    /**
     * Horizontal slide state for the description text, moved by GameUtil.bounce when the text is
     * too wide.
     */
    private ScrollState scrollBar;

    private String description;
    private String title;
    private String statsText;

    /**
     * Last vector passed to setItems, kept by reference.
     */
    private static Vector sourceItems = new Vector();
    private static int columnCount = 8;
    private static int rowCount;
    private static int cellSize;
    private static int cellOffsetX;
    private static int cellOffsetY;
    /**
     * scrollTarget is where the grid should scroll to, scrollOffset the vertical offset paint
     * actually uses, and scrollRemainder the low four bits carried between easing steps.
     */
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollRemainder; 
    private static int scrollVelocity;
    private static int maxScroll;

    /**
     * Offset saved when a touch drag begins; dragging stays true until the next click ends the
     * drag.
     */
    private static int dragStartScroll = 0;
    private static boolean dragging = false;

    MenuItem menuButton;
    /**
     * When true, left and right change quantity instead of moving the selection, and paint shows
     * the quantity prompt.
     */
    boolean quantityMode;
    private String countText;

    public ItemListScreen3() {

    	screenWidth = GameCanvas.wdith;
        items = new Vector();
        // The sheet stacks 16-pixel icons vertically, so its height divided by 16 gives a starting
        // cell count.
        itemCount = GameScreen.itemImage.getHeight() / 16;
        scrollBar = new ScrollState(0, 1);
        description = "";
        title = "";
        statsText = "";
        quantity = 1;
        
        // Places the panel 85 pixels left of the screen center and 85 pixels above the center of
        // the area over the footer.
        panelX = GameCanvas.wdith / 2 - 85;
        panelY = (GameCanvas.hieght - footerHeight) / 2 - 85;
        panelHeight = 180;
        visibleRows = 4;
        screenTitle = Strings.getScreenTitle();
        initLayout();

        // Touch devices get 40-pixel cells in 4 columns with an inset, key devices 20-pixel cells
        // in 8 columns; being static, this resets the layout for all instances.
        if(GameCanvas.isTouch){
        	columnCount = 4;
        	cellOffsetX = 9;
        	cellOffsetY = 5;
        	cellSize = 40;
        }else {
        	columnCount = 8;
        	cellOffsetX = cellOffsetY = 0;
        	cellSize = 20;
        }
        
        
    }

     /**
      * Chooses the left button from the selected item: the Menu button offering both buys when
      * defenseBonus and level are both set, buy many when only defenseBonus is set, otherwise buy
      * one. The center and right buttons are rebuilt only when an item is selected, and right is
      * shown only for an initialized item.
      */
     private void buildButtons() {
    	 	BuyBulkAction buyOne = new BuyBulkAction(this);
        BuyManyAction buyMany = new BuyManyAction(this);
        MenuItem buyOneButton = new MenuItem(Strings.getBuyOneLabel(), buyOne);
        MenuItem buyManyButton = new MenuItem(Strings.getBuyManyLabel(), buyMany);
        ShowMenuAction3 showMenuAction3 = new ShowMenuAction3(this, buyOneButton, buyManyButton);
        MenuItem showMenuButton = new MenuItem("Menu", showMenuAction3);

        if (selectedItem == null) {
            leftButton = buyOneButton;
        } else {
            if (selectedItem.defenseBonus != -1 && selectedItem.level != -1) {
                leftButton = showMenuButton;
            } else if (selectedItem.level == -1 && selectedItem.defenseBonus != -1) {
                leftButton = buyManyButton;
            } else {
                leftButton = buyOneButton;
            }
            
            
            centerButton = new MenuItem(Strings.getToggleLabel(), new ToggleActiveAction(this));

            menuButton = new MenuItem(Strings.getStartLabel(),
                    new StartAction(this, showMenuButton, buyManyButton, buyOneButton));
                    
            if(getSelectedItem().initialized)
            	rightButton = menuButton;
            else rightButton = null;
        }
    }

     /**
      * Clears every item's quantity and selected flag, resets quantity to 1, then rebuilds title,
      * stats and buttons for the item at selectedIndex; an empty list makes elementAt throw.
      */
     private void refreshSelection() {
    	 quantity = 1;
    	 for (int i = 0; i < items.size(); i++) {
             ItemData item = (ItemData) items.elementAt(i);
             item.maxStack = 0;
             item.selected = false;
        }
         
        selectedItem = (ItemData) items.elementAt(selectedIndex);
        

        
        description = selectedItem.description;
        // A positive index becomes a prefix, so index 3 gives "(+3) " before the name.
        if (selectedItem.index > 0) {
            title = "(+" + selectedItem.index + ") " + selectedItem.itemName;
        } else {
            title = selectedItem.itemName;
        }
        
        // Each stats part is dropped when its value is -1; the bonus gets a leading dash only when
        // a level is present, so level 5 and bonus 2 read as 5, the level suffix, -2, the unit
        // suffix.
        String itemSuffix1 = (selectedItem.level == -1 ? "" : "-") + selectedItem.defenseBonus + Strings.getUnitSuffix();
        itemSuffix1 =selectedItem.defenseBonus == -1 ? "":itemSuffix1;
        String itemSuffix2 = selectedItem.level + Strings.getLevelSuffix();
        itemSuffix2 = selectedItem.level == -1 ? "":itemSuffix2;
        // Durability is cut to an int and shown in parentheses only when positive.
        countText = selectedItem.durability>0 ? "("+(int)selectedItem.durability+Strings.getDurabilitySuffix()+")":"";
        statsText = Strings.getQuantityLabel() + ": " + itemSuffix2+ itemSuffix1 + countText;
        
        buildButtons();
 
        // Restarts the description slide for the new item.
        scrollBar.position = 0;

        // Aims at the item's row of 4 at 40 pixels per row, capped at the index times 40 minus 40:
        // index 9 gives 80, under its cap of 320. Index 0 gives a cap of -40, which the clamp in
        // updateScroll turns into 0.
        scrollTarget = (selectedIndex / 4) * 40;
        if(scrollTarget < 0) scrollTarget = 0;
        if(scrollTarget>(selectedIndex * 40) - 40) scrollTarget = (selectedIndex * 40) - 40;
        
    }

     /**
      * Quantity picked in quantity mode; refreshSelection sets it back to 1.
      */
     int quantity = 1;
    /**
     * refreshSelection calls buildButtons again, so the first buildButtons here works from the
     * previous selectedItem.
     */
    public void onEnter(BaseScreen previousScreen) {
        super.onEnter(previousScreen);
        scrollTarget = 0;
        buildButtons();
        refreshSelection();
    }

     public void update() {
        super.update();

        boolean[] keyStates = GameCanvas.inputKey;
        // The left key or a tap in the box left of center lowers the quantity, and the right key
        // or the box right of center raises it; each change is copied into the item's maxStack.
        if (quantityMode) {
            ItemData item = getSelectedItem();
            if (GameCanvas.inputKey[4] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith/2-100,GameCanvas.hieght/2-100,100,200))) {
                // Clearing the key makes one press change the value once.
                GameCanvas.inputKey[4] = false;
                
                quantity--;
                // At zero or below, quantity stays 0 and the item is unselected.
                if (quantity <= 0) {
                    item.selected = false;
                    quantity = 0;
                }
                item.maxStack = quantity;
            }
            if (GameCanvas.inputKey[6] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith/2,GameCanvas.hieght/2-100,100,200))) {
                GameCanvas.inputKey[6] = false;
                // For items with stackCount of 5 or less, a quantity already above 100 is set back
                // to 100 instead of growing.
                if (item.stackCount <= 5 && quantity > 100) {
                    quantity = 100;
                } else {
                    quantity++;
                }
                item.maxStack = quantity;
                item.selected = true;
            }
        } else {


            // Left and right move one cell and wrap at the ends; down and up move a whole row and
            // stop at the last or first item.
            if (keyStates[4]) {
                keyStates[4] = false;
                selectedIndex -= 1;
                if (selectedIndex < 0) selectedIndex = itemCount-1;
                refreshSelection();
            }
            if (keyStates[6]) {
                keyStates[6] = false;
                selectedIndex += 1;
                if (selectedIndex > itemCount-1) selectedIndex = 0;
                refreshSelection();
            }
            
            if (keyStates[8]) {
            	keyStates[8] = false;
                selectedIndex += columnCount;
                if (selectedIndex > itemCount-1) selectedIndex = itemCount-1;
                refreshSelection();
            }
            if (keyStates[2]) {
            	keyStates[2] = false;
                selectedIndex -= columnCount;
                if (selectedIndex < 0) selectedIndex = 0;
                refreshSelection();
            }
            
            // While the pointer is held, the target is the offset saved at drag start shifted by
            // xTouch minus yTouch, clamped to the rows' height less one 40-pixel row.
            if(GameCanvas.onTouch) {
            	int maxRows = rowCount;
            	
            	if (!dragging) {
    					dragStartScroll = scrollOffset; // salva o valor no início do drag
    					dragging = true;
    				}
            		
            		scrollTarget = dragStartScroll + (GameCanvas.xTouch- GameCanvas.yTouch);
            	
            	if(scrollTarget<0) scrollTarget = 0;
            	if(scrollTarget>(maxRows * 40) - 40) scrollTarget = (maxRows * 40) - 40;
            	
            	
            }
            
            // A click ends any drag; if xTouch and yTouch differ by less than 10 and the click
            // lands in the grid area, it picks a cell.
            if(GameCanvas.onClick) {
            	 int pnx = panelX;
                 int pny = panelY;
                 dragging = false;
                 
                if (Math.abs(GameCanvas.xTouch- GameCanvas.yTouch)<10 && GameCanvas.checkClick(pnx, pny + 20, 160, 80)) {
                	// map the touch point to a grid cell, taking the scroll into account
                	int sr = scrollOffset;
                	// Row counts from the scrolled top of the grid, 20 pixels below the panel top,
                	// and column from 8 pixels in; with 40-pixel cells, a tap 50 pixels into the
                	// grid at scroll 40 is row 2.
                	int row = (GameCanvas.yTouch+(sr) - pny - 20)/cellSize;
                	int col = (GameCanvas.pointerX- pnx-8)/cellSize;
                	
                	int index = (col + row * columnCount);
                	
                	if(index==-1) return;
                	// Tapping the cell that is already selected also runs the left button's action
                	// before the selection is refreshed.
                	if(index==selectedIndex) {
                		if (leftButton != null) {
                            leftButton.action.run();
                        }
                	}
                	selectedIndex = index;
                	// Out-of-range cells are clamped to the first or last item of sourceItems.
                	if(selectedIndex<0) selectedIndex = 0;
            		if(selectedIndex>sourceItems.size()-1) selectedIndex = sourceItems.size()-1;
            		refreshSelection();
                }
            }
            
        }
    }

     /**
      * Draws the grid in a clipped, translated box, then restores the transform and draws the info
      * rows, the coins line or quantity prompt, and the description.
      */
     public void paint(Graphics g) {
    	 
        super.paint(g);

        g.setColor(0x3A7AB8);
        g.fillRoundRect(screenWidth/2-85, panelY+23, 170, 78, 6, 6);
        int sel = selectedIndex;
        
        int py = panelY+29;
    
        int px = screenWidth/2-78;
        g.setClip(screenWidth/2-80, panelY+27, 170, 72);
        
        // Translating the whole grid lets each cell use its plain row position.
        g.translate(0, -scrollOffset);
        
        
               
        int x = 0, y = 0;
        g.setColor(0xFFDB49);
        
        for (int j = 0; j < items.size(); j++) {
            ItemData item = (ItemData) items.elementAt(j);
            int itemX = x * cellSize + px+cellOffsetX;
            int itemY = y * cellSize + py+cellOffsetY;
            // The selected cell gets a yellow backing square; on key devices it also sets
            // scrollTarget to the cell's row position minus 20, so row 3 with 20-pixel cells gives
            // 40.
            if (j == sel) {
                g.fillRect(itemX-(GameCanvas.isTouch?12:2), itemY-(GameCanvas.isTouch?12:2), GameCanvas.isTouch?40:20, GameCanvas.isTouch?40:20);
                if(!GameCanvas.isTouch)scrollTarget = itemY - (panelY+49);
            }
            
            // Items flagged selected, as raising the quantity does, get a blue backing square.
            if (item.selected) {
                g.setColor(0x55A4F2);
                g.fillRect(itemX, itemY, 16, 16);
            }
            
            item.drawItem(g, itemX, itemY, item.index);
            
            // Wraps after columnCount cells, matching the index math used for taps.
            x++;
            if (x == columnCount) {
                x = 0;
                y++;
            }
        }
        
        // Undoes the grid translation by subtracting the current Y translation.
        g.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getTranslateY());

        py = panelY+103;
        px = screenWidth/2-85;

        PlayerState playerInfo = TerrainMidlet.myInfo;
        String goldText = Strings.getGoldLabel() + ": " + playerInfo.coins + Strings.getLevelSuffix() + "-" + playerInfo.gold + Strings.getUnitSuffix();
        int descriptionWidth = Fonts.FontSmall.stringWidth(description);
        // Descriptions wider than 155 pixels slide back and forth over their overflow past 150
        // through scrollBar.position.
        if (descriptionWidth > 155) {
            GameUtil.bounce(scrollBar, descriptionWidth - 150);
        }

        int scrollPosition = scrollBar.position;
        
        paintFrame(g);
        
        // The quantity prompt replaces the coins line and moves px to the screen center, so the
        // three info rows below start there instead of at the panel's left edge.
        if (quantityMode) {
            int centerY = GameCanvas.hieght/2;
            px = GameCanvas.wdith / 2;
            drawPanel(px-75, centerY-30, 150, 60, g);
            Fonts.FontSmall.drawText(g, Strings.getPromptLabel(), GameCanvas.hw, centerY-15, 2);
            Fonts.FontSmall.drawText(g, quantity+" "+Strings.getItemsLabel(), px, centerY+3, 2);
            // The two arrows wiggle by up to 2 pixels with gameTick.
            g.drawRegion(MapScreen.cornerImages[3], 0,0,13,11,4, px-40+GameCanvas.gameTick%3,centerY+5, 0);
            g.drawRegion(MapScreen.cornerImages[3], 0,0,13,11,7, px+30-GameCanvas.gameTick%3,centerY+5, 0);
        } else {
            Fonts.FontSmall.drawText(g, goldText, screenWidth / 2, panelY + 102, 3);
        }


        g.setColor(0x24496D);
        g.fillRoundRect(px, py+14, 170, 16, 6, 6);
        g.fillRoundRect(px, py+34, 170, 16, 6, 6);
        g.fillRoundRect(px, py+54, 170, 16, 6, 6);
        
        Fonts.LargeFont.drawText(g, title, px + 6, py + 15, 0);
        Fonts.MediumFont.drawText(g, statsText, px + 6, py + 35, 0);
        // Clips the sliding description to its row.
        g.setClip(px, py, 170, panelHeight);
        Fonts.MediumFont.drawText(g, description, px + 6 + scrollPosition, py + 55, 0);



    }

    public void updateScroll()  {
    	super.updateScroll();
    	
    	 // ease scrollOffset toward scrollTarget in 1/16 steps, carrying the remainder
    	 if (scrollOffset != scrollTarget) {
             // The gap times 4 plus the carried bits is applied in sixteenths, so each step covers
             // about a quarter of the gap: from 0 toward 80 the first step moves 20.
             scrollVelocity = (scrollTarget - scrollOffset) << 2;
             int acceleration = scrollRemainder + scrollVelocity;
             scrollOffset += acceleration >> 4;
             scrollRemainder = acceleration & 0xF;
         }
         // The upper clamp runs first, so a negative maxScroll still settles at 0.
         if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    	if (scrollOffset  < 0) scrollOffset = 0;
     }

    /**
     * Sets the image on every item whose itemId matches, so duplicate ids all get it.
     */
    public void setItemIcon(long ID, Image _image) {
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            if (item.itemId == ID) {
                item.iconImage = _image;
            }
        }

    }

    /**
     * Resets the selection to the first item, copies the items and derives rowCount and maxScroll:
     * 20 items in 8 columns give 3 rows, and with 20-pixel cells maxScroll is -10, which
     * updateScroll holds at 0. An empty vector makes elementAt(0) throw.
     */
    public void setItems(Vector newItems) {
        selectedIndex = 0;
        // This empties the vector passed in on the previous call, since sourceItems holds that
        // caller's reference, unless the same vector is passed again.
        if (sourceItems != newItems) sourceItems.removeAllElements();
        sourceItems = newItems;
        items.removeAllElements();
        for (int i = 0; i < sourceItems.size(); i++) {
            ItemData item = (ItemData)sourceItems.elementAt(i);
            items.addElement(item);
        }

        itemCount = items.size();
        
        // A partial last row counts as a full row.
        rowCount = items.size() / columnCount;
        if(itemCount%columnCount!=0)
        	rowCount++;
        
        maxScroll = rowCount*cellSize-70;
        
        // Sets title and stats without clearing flags or building buttons; these stats always show
        // level and durability.
        this.selectedItem = (ItemData) items.elementAt(selectedIndex);
        description = selectedItem.description;
        if (selectedItem.index > 0) {
            title = "(+" + selectedItem.index + ") " + selectedItem.itemName;
        } else {
            title = selectedItem.itemName;
        }
        
        statsText = Strings.getQuantityLabel()+": "+selectedItem.level+ Strings.getLevelSuffix()+"("+ (int)selectedItem.durability+Strings.getDurabilitySuffix()+")";
    }

    /**
     * Reads items at selectedIndex directly rather than the cached selectedItem.
     */
    public ItemData getSelectedItem() {
        return (ItemData) items.elementAt(selectedIndex);
    }

    
}
