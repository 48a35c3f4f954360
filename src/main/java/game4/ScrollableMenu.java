/*
 * Pop-up list of MenuItem entries. init sizes and places the panel from the labels, selects the
 * first entry and resets scrolling. update then reads keys and touch input each call and runs the
 * chosen entry's action. scrollOffset, savedOffset and maxScroll are static, so every instance
 * shares them. init must run before update.
 */
package game4;

import java.util.Vector;

public final class ScrollableMenu {
  public int panelX, panelY;
  public int panelWidth, panelHeight;
  public Vector items;
  public int selected;
  public int itemSpacing;

  public int panelBottom;
  public boolean active;
  /**
   * savedOffset is the base for touch drags. It is updated only when the selection sits on the
   * first or last entry.
   */
  public static int scrollOffset,  savedOffset;
  private int touchStart = 0;
  private boolean touchActive = false;

  public static int spareA,  spareB;

  public static int maxScroll;
public final void update() {
    boolean[] k = GameCanvas.inputKey;
    // Up and down wrap around, and the offset keeps the selected row two rows below the top. With
    // lineHeight 20 and spacing 10, selected 5 gives 150 - 60 = 90. A negative result is clamped
    // to 0 below.
    if (k[2]) {
        selected--;
        if (selected < 0) {
            selected = items.size() - 1;
        }
        scrollOffset = selected * (GameScreen.lineHeight + itemSpacing) - (GameScreen.lineHeight + itemSpacing) * 2;
    } else if (k[8]) {
        selected++;
        if (selected > items.size() - 1) {
            selected = 0;
        }
        scrollOffset = selected * (GameScreen.lineHeight + itemSpacing) - (GameScreen.lineHeight + itemSpacing) * 2;
    } else if (k[5] || k[12]
            || GameScreen.isKeyPressed((byte) 2)
            || GameScreen.isKeyPressed((byte) 0)) {
        // The panel is deactivated before the action runs. An action that calls init again, as
        // BuildMenuAction does, therefore leaves the menu active. Empty items just close the
        // panel.
        active = false;
        if (items.size() > 0) {
            ((MenuItem) items.elementAt(selected)).action.run();
        }
    } else if (GameCanvas.inputKey[13] || GameScreen.isKeyPressed((byte) 1)) {
        // Cancel closes the panel without running anything.
        active = false;
    }
    //touch
    if (GameCanvas.onTouch) {
        if (!touchActive) {
            touchStart = savedOffset;
            touchActive = true;

        }
        // The drag offset is the saved base plus xTouch minus yTouch.
        scrollOffset = touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
    }
    if (GameCanvas.onClick) {
        touchActive = false;
        int xx = GameCanvas.xTouch - GameCanvas.yTouch;
        // This is a tap, not a drag: the difference is under 10 in magnitude and the click is
        // inside the panel.
        if (Math.abs(xx) < 10 && GameCanvas.checkClick(panelX, panelY, panelWidth, panelHeight)) {
            touchActive = false;
            // The first tap on a row selects it, and a second tap on the same row runs it.
            int index = (GameCanvas.yTouch - panelBottom + savedOffset) / (GameScreen.lineHeight + itemSpacing);
            if (selected != index) {
                selected = index;
            } else {
                active = false;
                if (items.size() > 0) {
                    ((MenuItem) items.elementAt(selected)).action.run();
                }
            }
        }
    }

    // Both the key and touch paths are clamped here to the range 0 to maxScroll.
    if (scrollOffset > maxScroll) {
        scrollOffset = maxScroll;
    }
    if (scrollOffset < 0)
    {
        scrollOffset = 0;
    }
    if (selected == items.size() - 1 || selected == 0) {
        savedOffset = scrollOffset;
    }
    GameScreen.refresh();
}

  /**
   * x picks the placement: 0 for left, 1 for right, and anything else for centred. Touch screens
   * get 10 pixels of extra row spacing.
   */
  public final void init(Vector items, int x) {
    this.items = items;
    if (GameCanvas.isTouch) {
       itemSpacing = 10;
    } else {
       itemSpacing = 0;
    }
    int visibleCount;
    MenuItem item;
    panelWidth = 0;
    panelHeight = 0;
    for (int i = 0; i < items.size(); i++) {
      item = (MenuItem) items.elementAt(i);
      int lineWidth = Fonts.SmallFont.getWidth(item.label);
      if (lineWidth > panelWidth) panelWidth = lineWidth;
      panelHeight += (GameScreen.lineHeight + itemSpacing);
    }
    // Width is the widest label plus 10, at least 115. A widest label of 80 gives 90, which is
    // raised to 115. Height is one row per item plus 4: three items at lineHeight 15 on touch give
    // 79.
    panelWidth += 10;
    if (panelWidth < 115) panelWidth = 115;
    panelHeight += 4;
    if (x == 0) panelX = 2;
    else if (x == 1) panelX = GameCanvas.wdith - panelWidth - 2;
    else panelX = (GameCanvas.wdith >> 1) - (panelWidth >> 1);
    panelY = GameCanvas.hieght - 21 - panelHeight - 6 - itemSpacing;
    panelBottom = GameCanvas.hieght - (GameScreen.lineHeight + itemSpacing);
    // The row count that fits above the bottom bar on touch screens, fixed at 7 otherwise. Longer
    // lists get a panel capped to that many rows.
    visibleCount = (GameCanvas.hieght - GameScreen.bottomBarHeight - 10) / (itemSpacing + GameScreen.lineHeight);
    if(!GameCanvas.isTouch)
          visibleCount = 7;
    if (items.size() > visibleCount) {
      panelY = GameCanvas.hieght - (GameScreen.lineHeight + itemSpacing) * visibleCount - 31 - itemSpacing;
      panelHeight = (GameScreen.lineHeight + itemSpacing) * visibleCount + 4;
    }
    if(GameCanvas.hieght < 200 && !GameCanvas.isTouch)
        panelY += 10;
    active = true;
    selected = 0;
    // The hidden rows times row height. With 10 items, 7 visible and rows of 15, this is 45. Zero
    // when all rows fit.
    maxScroll = GameScreen.lineHeight * items.size() + itemSpacing * items.size() - ((GameScreen.lineHeight + itemSpacing) * visibleCount);
    if (maxScroll < 0) maxScroll = 0;
    scrollOffset = 0;
    savedOffset = 0;
  }
}
