/*
 * setItems sorts the given vector by level and builds items, with one header per level. Inside
 * each level, rows are ordered by type. handleInput moves the selection with keys 8 and 2,
 * skipping headers. It scrolls by drag, and a tap selects a row or runs the left or center
 * command. update eases scrollY toward targetScroll in 1/16 px steps, and paint draws the rows
 * offset by scrollY. A row is 40 px high on touch screens and lineHeight otherwise, which paint
 * raises to lineHeight + 3 for headers on non-touch screens.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List of entries grouped by level, with each group led by a header row whose type is -1. The
 * three icon images are taken from GameScreen once, when the class loads.
 */
public final class RoomListScreen extends BaseScreen {
    public static RoomListScreen instance;
    /**
     * Index into items, header rows included. setItems sets it to 1, the row after the first
     * header.
     */
    public int selected;
    private static Image levelIcons = GameScreen.statImage;
    private static Image separatorImage = GameScreen.trsImage;
    private static Image itemIcon = GameScreen.iconImage;
    private int scrollY;
    /**
     * Remainder of the eased scroll in sixteenths of a pixel, always 0 to 15.
     */
    private int scrollFraction;
    private int targetScroll;
    private int maxScroll;
    private int scrollDelta;
    /**
     * Header titles, indexed by an entry's level.
     */
    public static String[] itemNames;
    public Vector items;
    private int touchStartScroll;
    private boolean dragging;

    public RoomListScreen() {
        this.touchStartScroll = 0;
        this.dragging = false;
        // Left opens OpenRoomAction, center disconnects and shows a wait dialog, right runs
        // RunPendingAction.
        this.leftCommand = new MenuItem(Strings.buyLabel(), new OpenRoomAction(this));
        this.centerCommand = new MenuItem(Strings.useLabel(), new ShowWaitAction(this));
        this.rightCommand = new MenuItem(Strings.cancelLabel(), new RunPendingAction());
    }
    
    /**
     * Sorts the range low..high (inclusive) in place, ascending by level only, with the last element
     * as pivot. Entries with equal levels may change order. An empty or one-element range returns
     * at once.
     */
    private static void quickSort(final Vector vector, int low, int high) {
        while (high - low > 0) {
            // The pivot is the level of the element at high. Elements below it stay left of the
            // final pivot position.
            final byte level = ((ListEntry)vector.elementAt(high)).level;
            int i = low - 1;
            int right = high;
            while (true) {
                int left = i + 1;
                if (((ListEntry)vector.elementAt(left)).level >= level) {
                    // Scans right down from high to the next element with level at most the pivot.
                    // The scan stops at index 0, not at low.
                    while (right > 0) {
                        if (((ListEntry)vector.elementAt(--right)).level <= level) {
                            break;
                        }
                    }
                    // When the scans cross, the pivot is swapped into left, so low..i holds only
                    // smaller levels.
                    if (left >= right) {
                        swap(vector, left, high);
                        // Only the left part recurses. The outer loop handles the right part, with
                        // low moved just past the pivot.
                        quickSort(vector, low, i);
                        low = i + 2;
                        break;
                    }
                    swap(vector, left, right);
                    i = left;
                }
                else {
                    i = left;
                }
            }
        }
    }
    
    private static void swap(final Vector vector, final int first, final int second) {
        final Object held = vector.elementAt(second);
        vector.setElementAt(vector.elementAt(first), second);
        vector.setElementAt(held, first);
    }
    
    static void showWaiting() {
        // The disconnect happens before the waiting dialog opens.
        NetworkClient.getInstance().disconnect();
        GameCanvas.sendDialogWaiting(Strings.waitingText());
    }
    
    public final void updateScroll() {
        if (this.scrollY != this.targetScroll) {
            // The gap times 4, plus the kept remainder, shifted right by 4 moves a quarter of the
            // gap. Example: gap 10 and fraction 0 give sum 40, a step of 2 and a kept 8. Gap -10
            // gives sum -40, a step of -3 and fraction 8 (-40 & 15). A gap of 1 adds 4 sixteenths
            // per frame until a whole pixel builds up.
            final int step = this.targetScroll - this.scrollY << 2;
            this.scrollDelta = step;
            final int sum = this.scrollFraction + step;
            this.scrollY += sum >> 4;
            this.scrollFraction = (sum & 0xF);
        }
    }
    
    @Override
    public final void handleInput() {
        super.handleInput();
        final boolean[] inputKey = GameCanvas.inputKey;
        // set when the selection was moved with the keys
        boolean moved;
        // Moving down past the end wraps to 1, because index 0 is a header. One header is skipped.
        // Example: for [H, a, b, H, c], selected 2 goes to 3, a header, then to 4. From 4 it goes
        // to 5, which is out of range, so it wraps to 1.
        if (inputKey[8]) {
            inputKey[8] = false;
            if (++this.selected >= this.items.size()) {
                this.selected = 1;
            }
            if (!this.items.isEmpty() && ((ListEntry)this.items.elementAt(this.selected)).type == -1) {
                ++this.selected;
            }
            if (this.selected >= this.items.size()) {
                this.selected = 1;
            }
            moved = true;
        }
        else if (inputKey[2]) {
            inputKey[2] = false;
            // Moving up from 1 reaches the header at 0, skips it to -1, then wraps to the last
            // row.
            if (--this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            if (!this.items.isEmpty() && ((ListEntry)this.items.elementAt(this.selected)).type == -1) {
                --this.selected;
            }
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            moved = true;
        }
        else {
            moved = false;
        }
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.touchStartScroll = this.scrollY;
                this.dragging = true;
            }
            // While the touch is held, the drag offset touchStartY - pointerY is added to the scroll
            // taken at touch start. The result is clamped to 0..maxScroll.
            if ((this.targetScroll = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY)) > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }
        int lineHeight;
        // Must match the 40 px row height paint uses on touch screens, or taps would map to the
        // wrong row.
        if (GameCanvas.isTouch) {
            lineHeight = 40;
        }
        else {
            lineHeight = BaseScreen.lineHeight;
        }
        if (GameCanvas.onClick) {
            this.dragging = false;
            final int drag = GameCanvas.touchStartY - GameCanvas.pointerY;
            // Movement under 10 counts as a tap. Tapping the row already selected runs the left
            // action, or the center action when there is no left item. A tap on a header row is
            // ignored.
            if (Math.abs(drag) < 10) {
                // The row comes from targetScroll, not scrollY. Example: targetScroll 80, pointerY
                // 125, lineHeight 40 give (80 + 125 - 5) / 40 = 5.
                final int tapped = (this.targetScroll + GameCanvas.pointerY - 5) / lineHeight;
                // A negative row or a header row ends input handling. A row past the end is not
                // rejected here and is clamped to the last row below.
                if (tapped < 0 || tapped < this.items.size() && ((ListEntry)this.items.elementAt(tapped)).type == -1) {
                    return;
                }
                // The command runs for the row already selected, before selected is reassigned.
                if (tapped == this.selected) {
                    if (this.leftCommand != null) {
                        this.leftCommand.action.perform();
                    }
                    else if (this.centerCommand != null) {
                        this.centerCommand.action.perform();
                    }
                }
                this.selected = tapped;
                if (tapped < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.items.size()) {
                    this.selected = (this.items.size() - 1);
                }
            }
        }
        if (moved) {
            // Tries to center the selected row in the list area. Example: selected 5, lineHeight
            // 20, height 320 give 100 - 132 = -32, clamped to 0.
            this.targetScroll = this.selected * lineHeight - (GameCanvas.height - 35 - BaseScreen.lineHeight) / 2;
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            // The last row and rows 0 and 1 jump straight there instead of easing.
            if (this.selected == this.items.size() - 1 || this.selected <= 1) {
                this.scrollY = this.targetScroll;
            }
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        Background.draw(graphics);
        ParallaxBackground.drawLayers(graphics);
        for (int i = 0; i <= GameCanvas.width; i += 32) {
            graphics.drawImage(TerrainMapScreen.tileBackground, i, GameCanvas.height - 62, 0);
        }
        final int listBottom = GameCanvas.height - 15 - BaseScreen.lineHeight;
        // Screens narrower than 150 px get a clip 10 px taller.
        graphics.setClip(0, 0, GameCanvas.width, listBottom + (GameCanvas.width >= 150 ? 0 : 10));
        if (GameCanvas.isTouch) {
            graphics.translate(0, 6);
        }
        graphics.translate(0, -this.scrollY);
        // On touch, the highlight extends 10 px above and below the row text.
        final byte pad = (byte)(GameCanvas.isTouch ? 10 : 0);
        int rowY = 0;
        for (int j = 0; j < this.items.size(); ++j) {
            final ListEntry listEntry = (ListEntry)this.items.elementAt(j);
            // Header rows are never highlighted, even when selected points at one.
            if (j == this.selected && listEntry.type != -1) {
                graphics.setColor(16767817);
                graphics.fillRect(1, rowY + 3 - pad, GameCanvas.width - 2, BaseScreen.lineHeight + (pad << 1));
            }
            int rowHeight;
            if (listEntry.type == -1) {
                if (separatorImage == null) {
                    // missing art: no separators
                } else if (!GameCanvas.isTouch) {
                    // Draws width / imageWidth + 1 copies, so the strip reaches past the right
                    // edge. Touch screens draw two strips, one above and one below the title.
                    for (int k = 0; k <= GameCanvas.width / separatorImage.getWidth(); ++k) {
                        graphics.drawImage(separatorImage, separatorImage.getWidth() * k, rowY + 2, 0);
                    }
                }
                else {
                    for (int l = 0; l <= GameCanvas.width / separatorImage.getWidth(); ++l) {
                        graphics.drawImage(separatorImage, separatorImage.getWidth() * l, rowY - 9, 0);
                    }
                    for (int l = 0; l <= GameCanvas.width / separatorImage.getWidth(); ++l) {
                        graphics.drawImage(separatorImage, separatorImage.getWidth() * l, rowY + 13, 0);
                    }
                }
                Fonts.title.draw(graphics, RoomListScreen.itemNames[listEntry.level], 10, rowY + 3, 0);
                if (GameCanvas.isTouch) {
                    rowHeight = 40;
                }
                else {
                    rowHeight = BaseScreen.lineHeight + 3;
                }
            }
            else {
                try {
                    // itemIcon holds 12x14 frames stacked vertically, one per level. If the region
                    // falls outside the image, drawRegion throws and frame 0 is drawn instead.
                    graphics.drawRegion(itemIcon, 0, listEntry.level * 14, 12, 14, 0, 10, rowY + 6, 0);
                }
                catch (Exception ex) {
                    graphics.drawRegion(itemIcon, 0, 0, 12, 14, 0, 10, rowY + 6, 0);
                }
                if (listEntry.text != null && listEntry.text.length() != 0) {
                    Fonts.regular.draw(graphics, listEntry.text, 30, rowY + 5, 0);
                }
                else {
                    // With no text, the row shows levelPrefix followed by the type number.
                    Fonts.regular.draw(graphics, Strings.levelPrefix() + " " + (int) listEntry.type, 30, rowY + 5, 0);
                }
                final byte flag = listEntry.flag;
                // A flag from 0 to 2 picks a 7x7 frame from levelIcons. Any other flag draws no
                // icon.
                if (flag >= 0 && flag <= 2) {
                    graphics.drawRegion(levelIcons, 0, flag * 7, 7, 7, 0, GameCanvas.width - 20, rowY + 9, 0);
                }
                if (GameCanvas.isTouch) {
                    rowHeight = 40;
                }
                else {
                    rowHeight = BaseScreen.lineHeight;
                }
            }
            rowY += rowHeight;
        }
        super.paint(graphics);
    }
    
    @Override
    public final void update() {
        ParallaxBackground.scrollLayers();
        this.updateScroll();
        // When scrollY is out of range and nearly settled, the target is pulled back to the
        // nearest bound.
        if (Math.abs(this.targetScroll - this.scrollY) < 15 && this.scrollY < 0) {
            this.targetScroll = 0;
        }
        if (Math.abs(this.targetScroll - this.scrollY) < 10 && this.scrollY > this.maxScroll) {
            this.targetScroll = this.maxScroll;
        }
    }
    
    /**
     * index counts rows of the grouped list, so header rows count.
     */
    public final void setItemName(final int index, final String text) {
        ((ListEntry)this.items.elementAt(index)).text = text;
    }
    
    /**
     * The caller's vector is sorted in place, so its order changes. Each new, higher level adds
     * one header. Entries with level -1 or lower add no header, because level starts at -1.
     */
    public final void setItems(final Vector vector) {
        this.items = new Vector();
        // An empty vector gives high -1, so the sort does nothing and items stays empty.
        quickSort(vector, 0, vector.size() - 1);
        byte level = -1;
        for (int i = 0; i < vector.size(); ++i) {
            final ListEntry listEntry = (ListEntry)vector.elementAt(i);
            final byte entryLevel = listEntry.level;
            if (level < entryLevel) {
                this.items.addElement(new ListEntry(entryLevel));
                level = entryLevel;
            }
            int pos;
            // Walks back from the end until it reaches a header or a row whose type is at most the
            // new one, then inserts after it. Equal types keep their arrival order. Example: [H,
            // 3, 7] plus type 5 stops at 3 and gives [H, 3, 5, 7].
            for (pos = this.items.size() - 1; pos > 0; --pos) {
                final byte type = ((ListEntry)this.items.elementAt(pos)).type;
                if (type == -1 || type <= listEntry.type) {
                    break;
                }
            }
            this.items.insertElementAt(listEntry, pos + 1);
        }
        this.targetScroll = 0;
        this.scrollY = 0;
        this.selected = 1;
        int lineHeight;
        if (GameCanvas.isTouch) {
            lineHeight = 40;
        }
        else {
            lineHeight = BaseScreen.lineHeight;
        }
        // Example: 10 rows at 40 px on a 320 px screen give 400 - 250 = 150. A short list clamps
        // to 0.
        this.maxScroll = this.items.size() * lineHeight - (GameCanvas.height - 70);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }
}
