/*
 * Shows a scrolling list of DataRecord rows over a tiled background, under a header that names the
 * level. setItems stores the rows and computes maxScroll. show resets the selection and places the
 * panel at the right edge, and update then slides the panel in and eases scrollOffset towards
 * scrollTarget each frame. handleInput moves the selection with keys 8 and 2, drags scrollTarget
 * on touch, and selects a row on tap. Most state is static, so every instance shares it.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List screen whose rows slide in from the right. setItems must run before show or paint, since
 * both read the lists it sets.
 */
public final class ItemListScreen extends BaseScreen {

    /**
     * Left edge of the row panel. show sets it to the screen width and update shrinks it towards
     * 0, so the rows slide in from the right.
     */
    private int panelX;
    private static boolean showList = true;
    public static String statusMessage;
    private static Vector gameItems;
    public static Vector items;
    public static int selectedIndex;
    public static int scrollOffset;
    private static int scrollStep;
    /**
     * Low four bits carried between animateScroll calls, so parts of a pixel add up instead of
     * being dropped.
     */
    private static int scrollRemainder;
    /**
     * Largest allowed scroll, set in setItems. It goes negative when all rows fit, and the clamps
     * then settle at 0.
     */
    private static int maxScroll;
    private static Image iconImage = GameScreen.modeImage;
    private static Image selectedImage = GameScreen.lock2Image;
    /**
     * Scroll offset captured when a drag begins. touchActive stays true until a click ends the
     * drag.
     */
    private int touchStartScroll = 0;
    private boolean touchActive = false;
    /**
     * Drawn in the header and sent by goBack to selectLevel.
     */
    public byte level;
    /**
     * Where scrollOffset is heading. Every writer clamps it to at most maxScroll and then to at
     * least 0.
     */
    public static int scrollTarget;
    public static ItemListScreen instance;

    /**
     * Set by show. update slides the panel only while this is true.
     */
    static boolean animating;

    /**
     * Uses the message when it is non-null and non-empty, otherwise the numeric code after the
     * status label.
     */
    public static void setStatusMessage(int statusCode, String message) {
        if (message != null && !message.equals("")) {
            statusMessage = Strings.getStatusLabel() + ": " + message;
        } else {
            statusMessage = Strings.getStatusLabel() + ": " + statusCode;
        }
    }

    /**
     * Tapping the selected row calls the left action, or the right one when left is null.
     */
    public ItemListScreen() {
        super();
        leftCommand = new MenuItem(Strings.getOkText(), new PendingItemAction(this));
        rightCommand = new MenuItem(Strings.getBackText(), new PanelRefreshAction(this));

        centerCommand = new MenuItem(Strings.getSelectText(), new ItemRefreshAction(this));

    }

    /**
     * Shifts the origin below the title band and up by scrollOffset, then draws only the rows near
     * the visible area, filling the selected row's background.
     */
    private static void drawItems(int offsetX, Graphics g) {
        int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.lineHeight;
        g.translate(offsetX, rowHeight + (GameCanvas.isTouch ? 14 : 25));
        int topClip = GameCanvas.isTouch ? -10 : 1;
        g.setClip(offsetX, topClip, GameCanvas.width, GameCanvas.height);
        g.translate(offsetX, -scrollOffset);

        // Starts one row above 0, so the first increment puts row 0 at y 0.
        int itemY = 0 - rowHeight;
        int index = 0;

        for (; index < items.size(); index++) {
            itemY += rowHeight;
            // With rows of 40, scrollOffset 100 and height 320, rows whose y lies from 60 to 420
            // are drawn.
            if (itemY >= scrollOffset - rowHeight && itemY <= scrollOffset + GameCanvas.height) {
                if (index == selectedIndex) {
                    g.setColor(16767817);
                    g.fillRect(offsetX, itemY - (GameCanvas.isTouch ? 10 : 0), GameCanvas.width, rowHeight);
                }

                DataRecord item = (DataRecord) items.elementAt(index);
                // A row with empty text falls back to the status label plus its kind.
                String label = Strings.getStatusLabel() + " " + (int) item.kind;
                if (!item.text.equals("")) {
                    label = item.text;
                }

                // Icon frames are stacked 17 pixels apart, and maxValue picks one: maxValue 2
                // reads from y 34.
                g.drawRegion(iconImage, 0, item.maxValue * 17, 18, 17, 0, offsetX + 8, itemY + 1, 0);

                Fonts.small.draw(g, label, offsetX + 30, itemY + 2, 0);

                Fonts.small.draw(g, (int) item.level + "/" + (int) item.minValue, GameCanvas.width + offsetX - 3, itemY + 2, 1);
                Fonts.small.draw(g, item.count + Strings.getPointsText(), GameCanvas.width + offsetX - 30, itemY + 2, 1);

                if (item.flag) {
                    // Anchor 24 is TOP|RIGHT. The points text is measured so the image sits 5
                    // pixels to its left.
                    g.drawImage(selectedImage, GameCanvas.width + offsetX - 30 - Fonts.small.getWidth(item.count + Strings.getPointsText()) - 5, itemY + 1, 24);
                }
            }
        }

        // Subtracting the current translation returns the origin to 0,0 for later drawing.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * Shows a waiting dialog, then asks the network client to select this screen's level.
     */
    static void goBack(ItemListScreen self) {
        GameCanvas.sendDialogWaiting(Strings.getWaitText());
        NetworkClient.getInstance().selectLevel(self.level);
    }

    /**
     * Also keeps the room list's items for paint. With 10 rows of 40, height 320, lineHeight 20
     * and touch, maxScroll is 400 - (320 - 80 - 5) = 165.
     */
    public static void setItems(Vector itemList) {
        gameItems = RoomListScreen.instance.items;
        items = itemList;

        int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.lineHeight;
        byte extraHeight = (byte) (GameCanvas.isTouch ? 5 : 0);
        maxScroll = items.size() * rowHeight - (GameCanvas.height - (BaseScreen.lineHeight << 2) - extraHeight);
    }

    /**
     * Cancels pending network work before showing the waiting dialog.
     */
    static void showWaitDialog() {
        NetworkClient.getInstance().cancel();
        GameCanvas.sendDialogWaiting(Strings.getWaitText());
    }

    @Override
    public final void show() {
        super.show();
        panelX = GameCanvas.width;
        animating = true;
        selectedIndex = 0;

        // With selectedIndex 0 the scroll formula goes negative once centerY exceeds two lines,
        // so the clamps below give 0. Clamping to 0 last also covers a negative maxScroll.
        scrollTarget = 0 - (GameCanvas.centerY - BaseScreen.lineHeight * 2);
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        // Row 0 is selected, so the offset jumps straight to the target instead of easing.
        if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
            scrollOffset = scrollTarget;
        }
    }

    // Eases scrollOffset towards scrollTarget, keeping the fractional part in 1/16 steps.
    public final void animateScroll() {
        int currentOffset = scrollOffset;
        int target = scrollTarget;
        if (currentOffset != target) {
            // Shift binds looser than minus, so the gap is multiplied by 4. From offset 0 to
            // target 100, 400 >> 4 moves 25, a quarter of the gap, leaving remainder 0.
            int diff = target - currentOffset << 2;
            scrollStep = diff;
            int remainder = diff + scrollRemainder;
            scrollOffset = currentOffset + (remainder >> 4);
            scrollRemainder = remainder & 15;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // The base input still runs, but an empty or null list stops here, so the wrap and clamp
        // steps never see size 0.
        if (items == null || items.size() == 0) return;

        boolean changed = false;
        boolean[] keys = GameCanvas.inputKey;

        // Key 8 moves down and key 2 moves up, wrapping at both ends. Each flag is cleared, so one
        // press moves one row.
        if (keys[8]) {
            keys[8] = false;
            selectedIndex++;
            if (selectedIndex >= items.size()) {
                selectedIndex = 0;
            }
            changed = true;
        } else if (keys[2]) {
            keys[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            changed = true;
        }

        if (GameCanvas.onTouch) {
            if (!touchActive) {
                touchStartScroll = scrollOffset;
                touchActive = true;
            }
            // The target is the offset held when the touch began plus touchStartY minus pointerY.
            scrollTarget = touchStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }

        int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.lineHeight;
        // A click that moved under 10 pixels counts as a tap. A longer move was a drag, and the
        // click only ends it.
        if (GameCanvas.onClick) {
            touchActive = false;
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
                int itemTop = 25 + BaseScreen.lineHeight;
                // pointerY 100, scrollTarget 0 and lineHeight 20 give (100 - 45) / 40 = 1. A tap
                // above the first row gives -1.
                int tapY = GameCanvas.pointerY + scrollTarget - itemTop;
                int clickedIndex = tapY < 0 ? -1 : tapY / rowHeight;
                // Tapping the row that is already selected activates it. Any other tap only moves
                // the selection, clamped to a valid index.
                if (clickedIndex == selectedIndex) {
                    if (leftCommand != null) {
                        leftCommand.action.perform();
                    } else if (rightCommand != null) {
                        rightCommand.action.perform();
                    }
                }
                selectedIndex = clickedIndex;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= items.size()) {
                    selectedIndex = items.size() - 1;
                }
            }
        }

        if (changed) {
            // Keeps the selected row about two rows above the bottom: index 10, rows 40,
            // centerY 300 gives 400 - 220 = 180.
            scrollTarget = selectedIndex * rowHeight - (GameCanvas.centerY - (rowHeight << 1));
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            // On the first or last row the scroll jumps instead of easing.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Layers the background, a row of 32-pixel tiles 62 pixels above the bottom, the level and
        // title header, the rows, and the base screen last.
        Background.draw(g);
        ParallaxBackground.drawLayers(g);

        int tileX = 0;
        int tileY = GameCanvas.height - 62;
        while (tileX <= GameCanvas.width) {
            g.drawImage(TerrainMapScreen.tileBackground, tileX, tileY, 0);
            tileX += 32;
        }

        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        gameItems.elementAt(RoomListScreen.instance.selected);

        Fonts.large.draw(g, Strings.getLevelText() + " " + level, 10, 3, 0);

        // The title band starts at y 25 and is one line high. drawItems places the rows below it.
        g.setColor(2378093);
        g.fillRect(0, 25, GameCanvas.width, BaseScreen.lineHeight);
        Fonts.MediumFont.draw(g, Strings.getTitleText(), 10, 28, 0);

        if (showList) {
            drawItems(panelX, g);
        }

        super.paint(g);
    }

    @Override
    public final void update() {
        ParallaxBackground.scrollLayers();
        animateScroll();

        if (animating && panelX > 0) {
            // Halving with a minimum step of 1 ends exactly at 0: 240, 120, 60, 30, 15, 8, 4, 2,
            // 1, 0.
            panelX -= Math.max(panelX / 2, 1);
        }
    }
}
