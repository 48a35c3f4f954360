/*
 * Shows a grid of GearItems as a panel that slides in over the previous screen. Below the grid are
 * the selected item's name, price and description, plus either a points line or a quantity picker.
 * setItems fills the list and works out the rows and the scroll limit. showOver opens the panel
 * and builds the selection. handleInput either moves the selection by key or tap, or changes
 * amount while quantityMode is set. update eases the static scrollPos toward scrollTarget, and
 * paint draws from scrollPos. The scroll values, column count and cell size are static, so
 * instances share them.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends ItemMenu {
  /**
   * The number of rows in the grid, rounded up, as computed in setItems.
   */
  private static int rowCount;
  private static int cellHeight;
  private static int iconOffsetX;
  private static int iconOffsetY;
  private static int scrollTarget;
  /**
   * The drawn scroll position. update moves it toward scrollTarget and keeps it between 0 and
   * scrollMax.
   */
  private static int scrollPos;
  private static int scrollFraction;
  private static int scrollDelta;
  /**
   * Set in setItems to rowCount*cellHeight-70.
   */
  private static int scrollMax;
  public static ShopScreen instance;
  private static Vector allItems = new Vector();
  private static int columns = 8;
  private static int touchStartScroll = 0;
  private static boolean touchActive = false;
  private int selectedIndex;
  GearItem selectedItem;
  boolean quantityMode;
  private String bonusText;
  public int points;
  private int screenWidth;
  Vector items;
  /**
   * Starts as the number of 16 px rows in the item image. setItems replaces it with the list size.
   * Left and right wrap against it.
   */
  private int itemCount;
  private Scroller textScroller;
  private String descriptionText;
  private String nameText;
  private String priceText;
  /**
   * The pending quantity for the selected item. A selection change resets it to 1.
   */
  int amount;

  public ShopScreen() {
    this.screenWidth = GameCanvas.width;
    this.items = new Vector();
    this.itemCount = GameScreen.itemImage == null ? 0 : GameScreen.itemImage.getHeight() / 16;
    this.textScroller = new Scroller(0, 1);
    this.descriptionText = "";
    this.nameText = "";
    this.priceText = "";
    this.amount = 1;
    // The panel is 170 px wide and centered. Its top sits 85 px above the middle of the space over
    // the command bar.
    panelX = GameCanvas.width / 2 - 85;
    panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2 - 85;
    panelHeight = 180;
    frameStyle = 4;
    title = "Shop S\u1ef1 Ki\u1ec7n";
    initLayout();
    // Both modes make the grid 160 px wide: 4 columns of 40 px on touch, 8 columns of 20 px
    // otherwise. This matches the 160 px wide tap area in handleInput.
    if (GameCanvas.isTouch) {
      columns = 4;
      iconOffsetX = 9;
      iconOffsetY = 5;
      cellHeight = 40;
    } else {
      columns = 8;
      iconOffsetX = 0;
      iconOffsetY = 0;
      cellHeight = 20;
    }

  }

  /**
   * Called again on every selection change, so both soft keys always act on this screen.
   */
  private void buildButtons() {
    leftCommand = new MenuItem("\u0110\u1ed5i", new InputTypeAction(this));
    rightCommand = new MenuItem(Strings.closeLabel(), new ToggleStateAction(this));
  }

  /**
   * Any change of selection drops pending purchases: the quantity goes back to 1, and every item
   * is unmarked with quantity 0. selectedIndex must index into items, so an empty list throws
   * here.
   */
  private void refreshSelection() {
    amount = 1;
    for (int i = 0; i < items.size(); ++i) {
      GearItem item = (GearItem)items.elementAt(i);
      item.quantity = 0L;
      item.ready = false;
    }

    GearItem current = (GearItem)items.elementAt(selectedIndex);
    selectedItem = current;
    descriptionText = current.label;
    if (current.level > 0) {
      // The name gets a "(+level)" prefix when the level is above 0.
      nameText = "(+" + selectedItem.level + ") " + selectedItem.title;
    } else {
      nameText = current.title;
    }

    String price = selectedItem.price + "\u0111i\u1ec3m";
    // The bonus (grade) is shown only when positive.
    bonusText = selectedItem.grade <= 0 ? "" : "(" + selectedItem.grade + Strings.bonusUnit() + ")";
    priceText = "Gi\u00e1 : " + price + bonusText;
    buildButtons();
    textScroller.offset = 0;
    // One row of columns cells per cellHeight. Index 9 in 4 columns of 40 px gives row 2 and a
    // target of 80.
    if ((ShopScreen.scrollTarget = selectedIndex / columns * ShopScreen.cellHeight) < 0) {
      ShopScreen.scrollTarget = 0;
    }

    // For index 0 this cap yields -40; update still keeps the drawn position at 0 or above.
    if (ShopScreen.scrollTarget > selectedIndex * 40 - 40) {
      ShopScreen.scrollTarget = selectedIndex * 40 - 40;
    }

  }

  /**
   * The panel starts one screen width to the left with a target of 0. paint translates by offsetX,
   * so the panel appears to slide in. refreshSelection then sets the texts, the buttons and the
   * scroll target for the current index.
   */
  @Override
  public final void showOver(BaseScreen previous) {
    this.previousScreen = previous;
    this.offsetX = -GameCanvas.width;
    this.targetOffsetX = 0;
    super.show();
    scrollTarget = 0;
    buildButtons();
    refreshSelection();
  }

  @Override
  public final void handleInput() {
    MenuItem command;
    Action action;
    // Each handled key flag is cleared, so one press fires the command only once.
    if (GameCanvas.inputKey[5] || BaseScreen.isKeyDown((byte)2)) {
      GameCanvas.inputKey[5] = false;
      command = this.centerCommand;
      if (command != null) {
        action = command.action;
        if (action != null) {
          action.perform();
        }
      }
    }

    // The left command is skipped while keyHeld[5] is set.
    if ((GameCanvas.inputKey[12] || BaseScreen.isKeyDown((byte)0)) && !GameCanvas.keyHeld[5]) {
      GameCanvas.inputKey[12] = false;
      command = this.leftCommand;
      if (command != null) {
        action = command.action;
        if (action != null) {
          action.perform();
        }
      }
    }

    // Both inputKey[13] and the soft-key path are blocked while keyHeld[5] is set.
    if ((GameCanvas.inputKey[13] || BaseScreen.isKeyDown((byte)1)) && !GameCanvas.keyHeld[5]) {
      GameCanvas.inputKey[13] = false;
      command = this.rightCommand;
      if (command != null) {
        action = command.action;
        if (action != null) {
          action.perform();
        }
      }
    }

    int next;
    // In quantity mode, taps on the 100x200 area left of the screen center count as minus, and
    // taps on the area to the right count as plus, just like the left and right keys.
    if (quantityMode) {
      GearItem selected = getSelectedItem();
      if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.width / 2 - 100, GameCanvas.height / 2 - 100, 100, 200)) {
        GameCanvas.inputKey[4] = false;
        --amount;
        // When the amount reaches zero the item is unmarked and its quantity becomes 0.
        if (amount <= 0) {
          selected.ready = false;
          amount = 0;
        }

        // The item's quantity always follows amount, so the purchase reflects the last change.
        selected.quantity = (long)amount;
      }

      if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.width / 2, GameCanvas.height / 2 - 100, 100, 200)) {
        GameCanvas.inputKey[6] = false;
        // For kind 5 or below, an amount of 100 or more is held at 100 rather than raised.
        if (selected.kind <= 5L && amount >= 100) {
          amount = 100;
        } else {
          ++amount;
        }

        selected.quantity = (long)amount;
        selected.ready = true;
      }
    } else {
      // Left and right wrap around using itemCount. Up and down move by one row and clamp at the
      // ends.
      if (GameCanvas.inputKey[4]) {
        GameCanvas.inputKey[4] = false;
        next = this.selectedIndex - 1;
        this.selectedIndex = next;
        if (next < 0) {
          this.selectedIndex = this.itemCount - 1;
        }

        this.refreshSelection();
      }

      if (GameCanvas.inputKey[6]) {
        GameCanvas.inputKey[6] = false;
        next = this.selectedIndex + 1;
        this.selectedIndex = next;
        if (next > this.itemCount - 1) {
          this.selectedIndex = 0;
        }

        this.refreshSelection();
      }

      if (GameCanvas.inputKey[8]) {
        GameCanvas.inputKey[8] = false;
        next = this.selectedIndex + columns;
        this.selectedIndex = next;
        if (next > this.itemCount - 1) {
          this.selectedIndex = this.itemCount - 1;
        }

        this.refreshSelection();
      }

      if (GameCanvas.inputKey[2]) {
        GameCanvas.inputKey[2] = false;
        next = this.selectedIndex - columns;
        this.selectedIndex = next;
        if (next < 0) {
          this.selectedIndex = 0;
        }

        this.refreshSelection();
      }

      int rows;
      if (GameCanvas.onTouch) {
        rows = rowCount;
        if (!touchActive) {
          touchStartScroll = scrollPos;
          touchActive = true;
        }

        // A drag scrolls from the position held when it began, by touchStartY minus pointerY. The result
        // is kept between 0 and rowCount*40-40.
        ShopScreen.scrollTarget = touchStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY);
        if (ShopScreen.scrollTarget < 0) {
          ShopScreen.scrollTarget = 0;
        }

        if (ShopScreen.scrollTarget > rows * 40 - 40) {
          ShopScreen.scrollTarget = rows * 40 - 40;
        }
      }

      if (GameCanvas.onClick) {
        int top = panelY;
        int left = panelX;
        touchActive = false;

        int index;
        // a short tap inside the grid selects the cell under the pointer
        if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
          // Touch example with 4 columns, 40 px cells, a panel at 0,0 and scrollTarget 0. A tap at
          // x 50 and y 70 gives (70-20)/40 = 1, which is 4, plus (50-8)/40 = 1, so index 5.
          index = (ShopScreen.scrollTarget + GameCanvas.pointerY - top - 20) / ShopScreen.cellHeight * columns + (GameCanvas.pointerX - left - 8) / ShopScreen.cellHeight;
        } else {
          index = -1;
        }

        // Taps outside the grid and drags return here, leaving the selection unchanged.
        if (index == -1) {
          return;
        }

        // Tapping the item that is already selected runs the left command before the selection is
        // refreshed.
        if (index == this.selectedIndex && this.leftCommand != null) {
          this.leftCommand.action.perform();
        }

        this.selectedIndex = index;
        if (this.selectedIndex < 0) {
          this.selectedIndex = 0;
        }

        // The index is clamped against allItems, which setItems fills with the same elements as
        // items.
        if (this.selectedIndex > allItems.size() - 1) {
          this.selectedIndex = allItems.size() - 1;
        }

        this.refreshSelection();
      }
    }

  }

  @Override
  public void paint(Graphics g) {
    // The previous screen is drawn first, so the panel covers it.
    this.previousScreen.paint(g);
    g.translate(this.offsetX, 0);
    BaseScreen.drawPanel(g, panelY, this.frameStyle, this.panelHeight, title);
    g.setColor(3832504);
    g.fillRoundRect(this.screenWidth / 2 - 85, panelY + 23, 170, 78, 6, 6);
    int selected = this.selectedIndex;
    int top = panelY;
    int gridY = top + 29;
    int centerX = this.screenWidth / 2;
    int gridX = centerX - 78;
    // The grid is clipped to its box and shifted up by scrollPos, so rows above the window are
    // hidden.
    g.setClip(centerX - 80, top + 27, 170, 72);
    g.translate(0, -scrollPos);
    g.setColor(16767817);
    int col = 0;
    int row = 0;

    for (int i = 0; i < this.items.size(); ++i) {
      GearItem item = (GearItem)this.items.elementAt(i);
      int cell = ShopScreen.cellHeight;
      int x = col * cell + gridX + ShopScreen.iconOffsetX;
      int y = cell * row + gridY + ShopScreen.iconOffsetY;
      if (i == selected) {
        boolean isTouch = GameCanvas.isTouch;
        int inset = 12;
        int frameX = x - (isTouch ? 12 : 2);
        if (!isTouch) {
          inset = 2;
        }

        g.fillRect(frameX, y - inset, isTouch ? 40 : 20, isTouch ? 40 : 20);
        // without touch the grid scrolls to follow the selection
        if (!GameCanvas.isTouch) {
          // On keys, this puts the selected row 20 px below the top of the grid. For example, row
          // 3 with 20 px cells gives y = gridY+60, so the target is 40.
          ShopScreen.scrollTarget = y - (top + 49);
        }
      }

      // Items marked ready by the quantity picker get a filled background behind their slot.
      if (item.ready) {
        g.setColor(5612786);
        g.fillRect(x, y, 16, 16);
      }

      item.drawSlot(g, x, y, item.level);
      ++col;
      if (col == ShopScreen.columns) {
        ++row;
        col = 0;
      }
    }

    g.setClip(0, 0, 1000, 1000);
    // Resets the vertical translation to 0. The horizontal slide offset stays, so the text below
    // moves with the panel.
    g.translate(0, -g.getTranslateY());
    int boxTop = panelY;
    int clipTop = boxTop + 103;
    int boxX = this.screenWidth / 2 - 85;
    String pointsText = "\u0110i\u1ec3m s\u1ef1 ki\u1ec7n:" + this.points;
    int textWidth = Fonts.SmallFont.getWidth(this.descriptionText);
    // Only descriptions wider than 155 px are moved. textScroller's offset shifts the text
    // horizontally when it is drawn below.
    if (textWidth > 155) {
      GameUtil.bounceOffset(this.textScroller, textWidth - 150);
    }

    int textOffset = this.textScroller.offset;
    this.paintSoftKeys(g);
    // The picker box is centered on the screen. Its two arrows move with gameTick%3 and are drawn
    // in place of the points line.
    if (this.quantityMode) {
      int centerY = GameCanvas.height / 2;
      boxX = GameCanvas.width / 2;
      BaseScreen.drawPanel(boxX - 75, centerY - 30, 150, 60, g);
      Fonts.SmallFont.drawString(g, Strings.quantityTitle(), GameCanvas.centerX, centerY - 15, 2);
      Fonts.SmallFont.drawString(g, this.amount + " " + Strings.quantityUnit(), boxX, centerY + 3, 2);
      Image arrow = TerrainMapScreen.buttonSprites[3];
      int arrowX = boxX - 40 + GameCanvas.gameTick % 3;
      int arrowY = centerY + 5;
      g.drawRegion(arrow, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
      g.drawRegion(TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11, 7, boxX + 30 - GameCanvas.gameTick % 3, arrowY, 0);
    } else {
      Fonts.SmallFont.drawString(g, pointsText, this.screenWidth / 2, boxTop + 102, 3);
    }

    boxX = this.screenWidth / 2 - 85;
    g.setColor(2378093);
    g.fillRoundRect(boxX, boxTop + 117, 170, 16, 6, 6);
    g.fillRoundRect(boxX, boxTop + 137, 170, 16, 6, 6);
    g.fillRoundRect(boxX, boxTop + 157, 170, 16, 6, 6);
    Fonts.LargeFont.drawString(g, this.nameText, boxX + 6, boxTop + 118, 0);
    Fonts.MediumFont.drawString(g, this.priceText, boxX + 6, boxTop + 138, 0);
    // The description is clipped to the 170 px box, so the shifted text does not spill outside it.
    g.setClip(boxX, clipTop, 170, this.panelHeight);
    Fonts.MediumFont.drawString(g, this.descriptionText, boxX + 6 + textOffset, boxTop + 158, 0);
  }

  /**
   * For example, with a target of 80 and a position of 0, delta is 320 and the position moves to
   * 20. If the content is shorter than 70 px, scrollMax is negative and the second clamp keeps the
   * position at 0.
   */
  @Override
  public final void update() {
    super.update();
    // ease the scroll position toward the target in 1/16 steps
    if (scrollPos != scrollTarget) {
      scrollDelta = scrollTarget - scrollPos << 2;
      scrollPos += scrollDelta + scrollFraction >> 4;
      scrollFraction = scrollDelta + scrollFraction & 15;
    }

    if (scrollPos > scrollMax) {
      scrollPos = scrollMax;
    }

    if (scrollPos < 0) {
      scrollPos = 0;
    }
  }

  /**
   * Every item with a matching id gets the icon, duplicates included.
   */
  @Override
  public final void setItemIcon(long id, Image icon) {
    for(int i = 0; i < this.items.size(); ++i) {
      GearItem item = (GearItem)this.items.elementAt(i);
      if (item.itemId == id) {
        item.image = icon;
      }
    }

  }

  @Override
  public final void setItems(Vector newItems) {
    this.selectedIndex = 0;
    allItems.removeAllElements();
    allItems = newItems;
    this.items.removeAllElements();
    int i = 0;

    while(i < allItems.size()) {
      GearItem item = (GearItem)allItems.elementAt(i);
      this.items.addElement(item);
      ++i;
    }

    this.itemCount = this.items.size();
    int size = this.items.size();
    int columns = ShopScreen.columns;
    int rows = size / columns;
    rowCount = rows;
    if (this.itemCount % columns != 0) {
      rowCount = rows + 1;
    }

    // For example, 10 items in 4 columns of 40 px make 3 rows, so scrollMax is 120-70 = 50.
    scrollMax = rowCount * cellHeight - 70;
    GearItem current = (GearItem)this.items.elementAt(this.selectedIndex);
    this.selectedItem = current;
    this.descriptionText = current.label;
    if (current.level > 0) {
      this.nameText = "(+" + this.selectedItem.level + ") " + this.selectedItem.title;
    } else {
      this.nameText = current.title;
    }

    String price = this.selectedItem.price + "\u0111i\u1ec3m";
    this.priceText = "Gi\u00e1 : " + price + "(" + this.selectedItem.grade + Strings.bonusUnit() + ")";
  }

  /**
   * Uses the stored index directly. It throws if items is empty or the index is out of range.
   */
  @Override
  public final GearItem getSelectedItem() {
    return (GearItem)this.items.elementAt(this.selectedIndex);
  }
}
