/*
 * Shows a scrollable list of ItemData rows that slides in from the right and lets the user pick a
 * row by key or touch. setItems must run before the screen is shown, because onShow, handleInput
 * and paint all read items and maxScroll. Input and painting share the static selectedIndex,
 * scrollTarget and scrollOffset. handleInput only moves scrollTarget, update eases scrollOffset
 * toward it through animateScroll, and paint draws the rows at scrollOffset and slideX.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListMenu extends BaseScreen {

    public static ItemListMenu instance;
    /**
     * Shown in the title and handed to the engine by exitToPrevious.
     */
    public byte level;
    public static String statusText;
    public static Vector items;
    public static int selectedIndex;
    public static int scrollTarget;
    public static int scrollOffset;
    /**
     * Low four bits of the scroll accumulator, carried between frames so small moves still add up.
     */
    private static int scrollRemainder;
    private static int scrollStep;
    /**
     * Largest scroll offset; it is negative when every row fits on screen, and clamping to zero
     * afterwards wins.
     */
    private static int maxScroll;
    static boolean animating;
    private static boolean showList = true;
    private static Vector sourceList;
    private static Image iconImage = GameWorldScreen.modeImage;
    private static Image checkImage = GameWorldScreen.lockImage2;
    /**
     * Horizontal offset of the list. It starts at screen width on show and shrinks to zero.
     */
    private int slideX;

    /**
     * scrollOffset at the start of the current drag; dragging stays true until a click ends it.
     */
    private int dragStart = 0;
    private boolean dragging = false;

    public ItemListMenu() {
        leftButton = new MenuItem(Text.pickLabel(),
                new PickItemAction(this));
        rightButton = new MenuItem(Text.backLabel(), new CallbackAction(this));
        centerButton = new MenuItem(Text.resetLabel(), new ResetAction3(this));
    }

    /**
     * The text status wins unless it is null or empty. For example, setStatus(3, "") gives the
     * prefix plus ": 3".
     */
    public static void setStatus(int status1, String status2) {
        if (status2 == null || status2.equals("")) {
            statusText = Text.levelPrefix() + ": " + status1;
        } else {
            statusText = Text.levelPrefix() + ": " + status2;
        }
    }

    /**
     * Row height is 40 on touch screens and unitSize otherwise. Shifting up by scrollOffset and
     * starting listOffset one row above zero puts row i at y = i * rowHeight.
     */
    private static void drawList(final int x, Graphics g) {
        int i;
        g.translate(x, (GameCanvas.isTouch ? 14 : 25) + (GameCanvas.isTouch ? 40 : BaseScreen.unitSize));
        g.setClip(x, GameCanvas.isTouch ? -10 : 1,
                GameCanvas.wdith, GameCanvas.hieght);
        g.translate(x, 0 - scrollOffset);
        int listOffset = 0 - (GameCanvas.isTouch ? 40 : BaseScreen.unitSize);
        for (i = 0; i < items.size(); i++) {
            listOffset += GameCanvas.isTouch ? 40 : BaseScreen.unitSize;
            // rows outside the visible area are skipped
            if (listOffset < scrollOffset - (GameCanvas.isTouch ? 40 : BaseScreen.unitSize)
                    || listOffset > scrollOffset + GameCanvas.hieght) {
            } else {
                if (i == selectedIndex) {
                    g.setColor(0xffdb49);
                    // On touch screens the highlight starts 10 pixels higher, so it covers the
                    // text drawn near the row top.
                    g.fillRect(x, listOffset - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith,
                            (GameCanvas.isTouch ? 40 : BaseScreen.unitSize));
                }

                ItemData item = (ItemData) items.elementAt(i);
                String typeStr = Text.levelPrefix() + " " + item.typeId;
                // A non-empty custom text replaces the default "prefix typeId" label.
                if (!item.text.equals("")) {
                    typeStr = item.text;
                }

                // Icons are 18x17 frames stacked vertically, and item.maxLevel picks the frame.
                g.drawRegion(iconImage, 0, item.maxLevel * 17, 18, 17, 0, x + 8,
                        listOffset + 1, 0);
                Fonts.smallFont.drawText(g, typeStr, x + 30, listOffset + 2, 0);
                Fonts.smallFont.drawText(g,
                        item.subType + "/" + item.minLevel,
                        GameCanvas.wdith + x - 3, listOffset + 2, 1);

                Fonts.smallFont.drawText(g, item.count + Text.unitSuffix(),
                        GameCanvas.wdith + x - 30, listOffset + 2, 1);
                if (((ItemData) items.elementAt(i)).enabled) {
                    // Anchor 24 is TOP|RIGHT, so the check's right edge sits 5 pixels left of the
                    // count text.
                    g.drawImage(checkImage, GameCanvas.wdith + x - 30
                            - Fonts.smallFont.textWidth(item.count + Text.unitSuffix()) - 5,
                            listOffset + 1, 24);
                }
            }
        }
        // Moves the origin back to zero so later drawing is not shifted by the list's translation.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    static void exitToPrevious(ItemListMenu menu) {
        GameCanvas.showLoadingMessage(Text.loadingText());
        Engine.getInstance().setLevel(
                menu.level);
    }

    /**
     * maxScroll is the full list height minus the visible area. For example, with 10 touch rows of
     * 40, height 320 and unitSize 20: 400 - (320 - 80 - 5) = 165.
     */
    public static void setItems(Vector i) {
        sourceList = ItemListScreen.instance.items;
        items = i;
        int itemHeight = (GameCanvas.isTouch ? 40 : BaseScreen.unitSize);
        byte startY = (byte) (GameCanvas.isTouch ? 5 : 0);
        maxScroll = items.size() * itemHeight
                - ((GameCanvas.hieght) - (BaseScreen.unitSize << 2) - startY);
    }

    static void showLoading() {
        Engine.getInstance().prepareLoading();
        GameCanvas.sendDialogWating(Text.loadingText());
    }

    @Override
    public final void onShow() {
        super.onShow();
        slideX = GameCanvas.wdith;
        animating = true;
        selectedIndex = 0;
        // Uses the same formula as the selection scroll for row 0, then clamps it into
        // zero..maxScroll. Because row 0 is selected, the offset jumps there with no easing.
        scrollTarget = 0 - (GameCanvas.visibleHeight - (BaseScreen.unitSize << 1));
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
            scrollOffset = scrollTarget;
        }
    }

    // eases scrollOffset toward scrollTarget in 1/16 steps, keeping the fractional remainder
    @Override
    public final void animateScroll() {
        if (scrollOffset != scrollTarget) {
            // Each frame moves a quarter of the gap. For example, offset 0 and target 100 give a
            // step of 400, so the offset moves +25 and the remainder resets to 0. The next gap of
            // 75 moves +18 and leaves 12. Arithmetic shift and the mask keep negative gaps
            // working.
            scrollStep = (scrollTarget - scrollOffset) << 2;
            scrollRemainder += scrollStep;
            scrollOffset += scrollRemainder >> 4;
            scrollRemainder &= 0xf;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // With no rows, the wrap and clamp below would set selectedIndex to -1, so input stops
        // here.
        if (items == null || items.size() == 0) {
            return;
        }
        boolean scrollChanged;
        // Keys are cleared after use, so one press moves exactly one row, wrapping at both ends.
        if (GameCanvas.inputKey[8]) {
            scrollChanged = true;
            GameCanvas.inputKey[8] = false;
            selectedIndex++;
            if (selectedIndex >= items.size()) {
                selectedIndex = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            scrollChanged = true;
            GameCanvas.inputKey[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
        } else {
            scrollChanged = false;
        }
        if (GameCanvas.onTouch) {

            if (!dragging) {
                dragStart = scrollOffset;
                dragging = true;
            }
            // The drag target is the offset captured at drag start plus xTouch - yTouch, held
            // within zero..maxScroll.
            scrollTarget = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
        int itemHeight = GameCanvas.isTouch ? 40 : BaseScreen.unitSize;
        if (GameCanvas.onClick) {
            dragging = false;
            // A difference under 10 counts as a tap. The row is (scrollTarget + yTouch - (25 +
            // unitSize)) / rowHeight. For example, (80 + 125 - 45) / 40 = row 4.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                int startY = 25 + BaseScreen.unitSize;
                int index = (scrollTarget + GameCanvas.yTouch - startY) / itemHeight;
                // tapping the already selected row triggers its action
                if (index == selectedIndex) {
                    // The left action runs before the right one, and only one of them runs.
                    if (leftButton != null) {
                        leftButton.action.perform();
                    } else if (rightButton != null) {
                        rightButton.action.perform();
                    }
                }

                selectedIndex = index;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= items.size()) {
                    selectedIndex = items.size() - 1;
                }
            }
        }

        if (scrollChanged) {
            // Places the selected row two rows above the bottom of the visible height. At the
            // first or last row the offset jumps, so a wrap-around does not scroll through the
            // whole list.
            scrollTarget = selectedIndex * itemHeight
                    - (GameCanvas.visibleHeight - (itemHeight << 1));
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        ScrollingBackground.drawLayers(g);
        // Tiles the image every 32 pixels along a strip 62 pixels above the bottom edge.
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(MapScreen.backgroundImage, i, GameCanvas.hieght - 62, 0);
        }
        g.setClip(0, 0, GameCanvas.wdith,
                GameCanvas.hieght);
        sourceList.elementAt(ItemListScreen.instance.selected);

        Fonts.titleFont.drawText(g,
                Text.titleLabel() + " " + level, 10, 3, 0);
        g.setColor(0x24496d);
        g.fillRect(0, 25, GameCanvas.wdith,
                BaseScreen.unitSize);
        String subTitle = Text.subtitle();
        Fonts.mediumFont.drawText(g, subTitle,
                10, 28, 0);

        if (showList) {
            drawList(slideX, g);
        }

        // The base painting comes last, so it draws over the list.
        super.paint(g);
    }

    @Override
    public final void update() {
        ScrollingBackground.scrollLayers();
        animateScroll();
        // slide the list in from the right
        if (animating) {
            if (slideX > 0) {
                // Halves the gap each frame but moves at least 1. For example, 240 goes to 120,
                // 60, 30, 15, 8, 4, 2, 1, 0.
                slideX -= Math.max((slideX >> 1), 1);
            }
        }
    }
}
