/*
 * Shop screen over a static item list that setItems must install before the screen is used. A grid
 * selector picks an item; with buyMode set, left and right keys or the on-screen arrows step a
 * quantity by the item's buyStep and recomputeTotal refreshes the pending total. buy checks the
 * player's coins and gold, sends the order and clears pending counts. Static helpers sync owned
 * and equipped counts and fill slot arrays from ownership.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends SlideScreen {

  public static ShopScreen instance;
  private static ScrollableGridMenu selector;
  /**
   * Pending amount shown in the quantity dialog and read by BuyAction2.
   */
  static int quantity;
  private static int totalCost;
  /**
   * restoreInventory, updateCounts and fillLockStates treat their incoming values as positions in
   * this list.
   */
  private static Vector items = new Vector();
  /**
   * When set, input edits the quantity instead of moving the grid, and paint adds the quantity
   * dialog.
   */
  boolean buyMode;
  private String detailText;
  private MenuItem2 buyButton;

  public ShopScreen() {
    this.leftCommand = new MenuItem2(Strings.menuLabel(), new UpgradeAction2(this));
    this.buyButton = new MenuItem2(Strings.buyLabel(), new BuyAction(this));
    this.centerCommand = this.buyButton;
    new MenuItem2(Strings.cancelLabel(), new CancelAction());
  }

  /**
   * Each ids[i] is a list position whose owned count becomes amounts[i]; only the first count
   * pairs are read, then coin and gold totals are replaced.
   */
  public static void restoreInventory(byte count, byte[] ids, byte[] amounts, long coins, long gold) {
    for (int i = 0; i < count; ++i) {
      itemAt(ids[i]).owned = amounts[i];
    }

    TerrainMidlet.myInfo.coins = coins;
    TerrainMidlet.myInfo.gold = gold;
  }

  /**
   * Replaces the list and rebuilds both grids from the item ids: the selector with 6 and 3, or 4
   * and 2 on touch, and GameScreen3's board with 5 and 3, or 4 and 2.
   */
  public static void setItems(Vector list) {
    items = list;
    int size = list.size();
    int[] ids = new int[size];

    int i;
    for (i = 0; i < size; ++i) {
      ids[i] = itemAt(i).id;
    }

    if (!GameCanvas.isTouch) {
      selector = new ScrollableGridMenu(ids, 6, 3);
    } else {
      selector = new ScrollableGridMenu(ids, 4, 2);
    }

    int[] boardIds = new int[size];

    for (i = 0; i < size; ++i) {
      boardIds[i] = itemAt(i).id;
    }

    if (!GameCanvas.isTouch) {
      GameScreen3.board = new ScrollableGridMenu(boardIds, 5, 3);
    } else {
      GameScreen3.board = new ScrollableGridMenu(boardIds, 4, 2);
    }

  }

  /**
   * Counts start from zero and each non-negative slot adds one, so slots {3, 3, -1} leave item 3
   * at 2.
   */
  public static void updateCounts(int[] slots) {
    for (int i = 0; i < items.size(); ++i) {
      itemAt(i).equipped = 0;
    }

    for (int j = 0; j < slots.length; ++j) {
      int id = slots[j];
      if (id >= 0) {
        ++itemAt(id).equipped;
      }
    }

  }

  /**
   * Needs at least four slots and sixteen items, and edits the given array in place. Other slots
   * naming an unowned item become -2, and unowned items 12 to 15 keep -1 at the end. With eight
   * slots and only item 12 unowned, slot 4 ends -1 and slots 5 to 7 end -2.
   */
  public static int[] fillLockStates(int[] slots) {
    // the last four slots belong to items 12 to 15
    if (itemAt(12).owned > 0) {
      slots[slots.length - 4] = -2;
    } else {
      slots[slots.length - 4] = -1;
    }

    if (itemAt(13).owned > 0) {
      slots[slots.length - 3] = -2;
    } else {
      slots[slots.length - 3] = -1;
    }

    if (itemAt(14).owned > 0) {
      slots[slots.length - 2] = -2;
    } else {
      slots[slots.length - 2] = -1;
    }

    if (itemAt(15).owned > 0) {
      slots[slots.length - 1] = -2;
    } else {
      slots[slots.length - 1] = -1;
    }

    for (int i = 0; i < slots.length; ++i) {
      if (slots[i] >= 0 && itemAt(slots[i]).owned <= 0) {
        slots[i] = -2;
      }

      if (i == slots.length - 1 && itemAt(15).owned <= 0) {
        slots[i] = -1;
      } else if (i == slots.length - 2 && itemAt(14).owned <= 0) {
        slots[i] = -1;
      } else if (i == slots.length - 3 && itemAt(13).owned <= 0) {
        slots[i] = -1;
      } else if (i == slots.length - 4 && itemAt(12).owned <= 0) {
        slots[i] = -1;
      }
    }

    return slots;
  }

  /**
   * selector exists only after setItems has run.
   */
  public static ItemBar selectedItem() {
    return (ItemBar) items.elementAt(selector.selected);
  }

  public static int[] getCounts() {
    int[] counts = new int[items.size()];

    for (int i = 0; i < items.size(); ++i) {
      counts[i] = itemAt(i).owned;
      counts[0] = -1;
      counts[1] = -1;
    }

    return counts;
  }

  public static void resetSelection() {
    for (int i = 0; i < items.size(); ++i) {
      itemAt(i).buyCount = 0;
    }

    totalCost = 0;
  }

  public static ItemBar itemAt(int index) {
    return (ItemBar) items.elementAt(index);
  }

  /**
   * Rebuilds the total from zero: the item at index counts with amount in place of its buyCount,
   * others with a positive buyCount. Index 2 at 50 coins with amount 3 gives 150; item 5 with
   * buyCount 2 at gold price 4 adds 8, for 158.
   */
  private static void recomputeTotal(int index, int amount) {
    totalCost = 0;

    for (int i = 0; i < items.size(); ++i) {
      int cost;
      if (i == index) {
        cost = itemAt(i).coinPrice * amount;
        // a coin price of -1 means the item is sold for gold only
        if (itemAt(i).coinPrice == -1) {
          cost = amount * itemAt(i).goldPrice;
        }

        totalCost += cost;
      } else if (itemAt(i).buyCount > 0) {
        cost = itemAt(i).buyCount * itemAt(i).coinPrice;
        if (itemAt(i).coinPrice == -1) {
          cost = itemAt(i).buyCount * itemAt(i).goldPrice;
        }

        totalCost += cost;
      }
    }

  }

  @Override
  public final void enter(GameScreen2 previous) {
    super.enter(previous);
    // Centers the grid and sets the panel 80 pixels above the middle of the area over the command
    // bar.
    this.panelX = GameCanvas.wdith - selector.width >> 1;
    this.panelY = (GameCanvas.hieght - commandBarHeight) / 2 - 80;
    if (!GameCanvas.isTouch) {
      this.rowSpacing = 157;
      this.rowCount = 3;
    } else {
      this.rowCount = 4;
      this.rowSpacing = 177;
    }

    this.title = Strings.shopTitle();
  }

  @Override
  public final void handleInput() {
    if (!this.buyMode) {
      selector.handleInput();
    } else {
      int left;
      if (GameCanvas.inputKey[4]) {
        // Quantity stays between one buyStep and 99 minus owned; with buyStep 5, owned 90 and
        // quantity 5, a right press gives 10, clamped to 9.
        quantity -= selectedItem().buyStep;
        if (quantity < selectedItem().buyStep) {
          quantity = selectedItem().buyStep;
        }

        recomputeTotal(selector.selected, quantity);
      }

      if (GameCanvas.inputKey[6]) {
        quantity += selectedItem().buyStep;
        if (quantity > 99 - selectedItem().owned) {
          quantity = 99 - selectedItem().owned;
        }

        recomputeTotal(selector.selected, quantity);
      }

      if (GameCanvas.onClick) {
        // Hit boxes match the arrows paint draws at boxX + 45 and boxX + 115, 27 pixels into the
        // dialog.
        left = GameCanvas.wdith - 140 >> 1;
        int top = (GameCanvas.hieght - 80 >> 1) + 27;
        if (GameCanvas.checkClick(left + 45, top, 40, 40)) {
          quantity -= selectedItem().buyStep;
          if (quantity < selectedItem().buyStep) {
            quantity = selectedItem().buyStep;
          }

          recomputeTotal(selector.selected, quantity);
        }

        if (GameCanvas.checkClick(left + 115, top, 40, 40)) {
          quantity += selectedItem().buyStep;
          if (quantity > 99 - selectedItem().owned) {
            quantity = 99 - selectedItem().owned;
          }

          recomputeTotal(selector.selected, quantity);
        }
      }
    }

    super.handleInput();
    // Keys are cleared only here, after the parent has seen them, so each flag steps the quantity
    // once.
    resetKeys();
  }

  @Override
  public final void paint(Graphics q) {
    super.paint(q);
    selector.render(this.panelX, this.panelY + 25, q, getCounts());
    Strings.specialLabel();
    String detail = "";
    String goldPart = "";
    String text;
    // A coin price and a gold price are joined with "-", so 100 and 2 give 100, the coin unit, "-2
    // ", then the gold unit.
    if (!selectedItem().special) {
      text = selectedItem().coinPrice == -1 ? "" : selectedItem().coinPrice + Strings.coinUnit();
      goldPart = selectedItem().goldPrice == -1 ? "" : (selectedItem().coinPrice == -1 ? "" : "-") + selectedItem().goldPrice + " " + Strings.goldUnit();
      detail = text + goldPart;
    } else {
      text = Strings.specialLabel() + ": ";
      detail = text + Strings.specialText();
    }

    this.detailText = detail;
    q.u(2509680);
    // Touch layouts push the money line and detail box 20 pixels lower.
    int touchOffset = GameCanvas.isTouch ? 20 : 0;
    int moneyY = this.panelY + 88 + touchOffset;
    PlayerStats info = TerrainMidlet.myInfo;
    text = info.coins + Strings.coinUnit() + "-" + info.gold + Strings.goldUnit();
    Fonts.textFont.drawString(q, text, GameCanvas.wdith / 2, moneyY + 2, 3);
    if (!GameCanvas.isTouch) {
      q.m(this.panelX - 2, this.panelY + 105 + touchOffset, 124, 46, 6, 7);
    } else {
      q.m(this.panelX - 2, this.panelY + 105 + touchOffset, 164, 46, 6, 7);
    }

    Fonts.detailFont.drawString(q, itemAt(selector.selected).name, this.panelX + 5, this.panelY + 107 + touchOffset, 0);
    Fonts.detailFont.drawString(q, this.detailText, this.panelX + 4, this.panelY + 121 + touchOffset, 0);
    text = selectedItem().owned <= 0 ? "" : Strings.ownedLabel() + ": " + selectedItem().owned + " " + Strings.itemUnit();
    Fonts.detailFont.drawString(q, text, this.panelX + 4, this.panelY + 135 + touchOffset, 0);
    if (this.buyMode && selectedItem().id != 36 && selectedItem().id != 37) {
      // quantity dialog with left and right arrows
      int boxY = GameCanvas.hieght - 80 >> 1;
      int boxX = GameCanvas.wdith - 140 >> 1;
      int index = selector.selected;
      paintFrame(boxX - 5, boxY, 150, 75, q);
      Fonts.textFont.drawString(q, Strings.quantityTitle(), GameCanvas.hw, boxY + 7, 2);
      ItemBar item = itemAt(index);
      item.paintIcon(q, boxX + 20, boxY + 25);
      String line = quantity + " " + Strings.itemUnit();
      Fonts.textFont.drawString(q, line, boxX + 70, boxY + 25, 0);
      // Totals scale by quantity and join with "/", so 3 items at 100 coins and 2 gold read 300,
      // the coin unit, "/6" and a fixed suffix.
      detail = itemAt(index).coinPrice == -1 ? "" : quantity * itemAt(index).coinPrice + Strings.coinUnit();
      goldPart = itemAt(index).goldPrice == -1 ? "" : (itemAt(index).coinPrice == -1 ? "" : "/") + quantity * itemAt(index).goldPrice + " luong";
      line = detail + goldPart;
      Fonts.textFont.drawString(q, line, GameCanvas.hw, boxY + 52, 2);
      // The two arrows shift by 0 to 2 pixels with the tick, moving toward each other.
      q.drawRegion(GameScreen3.iconImages[3], 0, 0, 13, 11, 4, boxX + 45 + GameCanvas.gameTick % 3, boxY + 27, 0);
      q.drawRegion(GameScreen3.iconImages[3], 0, 0, 13, 11, 7, boxX + 115 - GameCanvas.gameTick % 3, boxY + 27, 0);
    }

    this.paintBase(q);
  }

  @Override
  public final void update() {
    super.update();
    selector.applyScroll();
  }

  public final void buy(byte mode, byte itemId, byte amount) {
    // itemId serves as a list position, here and in every itemAt call below.
    recomputeTotal(itemId, amount);
    // A price of -1 makes its product negative, so for a positive amount that currency always
    // passes.
    if (itemAt(itemId).coinPrice * amount <= TerrainMidlet.myInfo.coins && itemAt(itemId).goldPrice * amount <= TerrainMidlet.myInfo.gold) {
      selectedItem().buyCount += amount;
      new StringBuffer("[lt] TONG TIEN= ").append(totalCost);
      // The order goes out only when the total is positive and the panel has rows.
      if (totalCost > 0 && this.rowCount > 0) {
        GameController.getInstance().buyItems(mode, itemId, amount);
        resetSelection();
        GameCanvas.clean();
      }

      if (this.buyMode) {
        this.buyMode = false;
      }
    } else {
      GameCanvas.sendDialog(Strings.notEnoughMoney());
    }
  }
}
