/*
 * Shows a scrolling list of DialogText entries, each drawn with a coin icon, and runs the chosen
 * entry's command. setItems must be called first, because it supplies the list and resets the
 * selection and scroll bounds that input and drawing rely on. Key presses, drags and taps set
 * targetScroll, and tick eases scrollPos toward it while also damping bounceOffset. activateItem
 * reads the selected entry's button text: web links are confirmed before opening, two marker
 * prefixes start gift flows, and anything else is sent to the server as a menu choice.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen2 extends BaseScreen2 {
    /**
     * Single shared instance slot; it starts empty and is not set here.
     */
    public static ItemListScreen2 instance = null;
    private Vector items;
    public int selectedIndex;
    private static Image coinIcon;
    /**
     * targetScroll is where the list should end up; scrollPos is where it is drawn now, in pixels
     * from the top.
     */
    private int targetScroll;
    private int scrollPos;
    /**
     * Fraction of a pixel, in sixteenths, carried between animation ticks.
     */
    private int scrollRemainder;
    private int scrollStep;
    private int maxScroll;
    private int bounceOffset;
    private int dragOrigin = 0;
    private boolean dragging = false;

    static {
        try {
            // If the icon fails to load it stays null and the error is dropped.
            coinIcon = Image.createImage("/coin.png");
        } catch (Exception e) {
        }

    }

    public ItemListScreen2() {
        // The left and center buttons share one selection action.
        PauseAction2 selectAction = new PauseAction2(this);
        this.leftButton = new MenuItem("Chọn", selectAction);
        this.centerButton = new MenuItem("", selectAction);
        this.rightButton = new MenuItem(Strings.backLabel(), new RunAction());
    }

    @Override
    public final void animateScroll() {
        if (this.scrollPos != this.targetScroll) {
            // Moves a quarter of the remaining gap per tick in 1/16-pixel fixed point: going from
            // 0 toward 100 the step is 400, so scrollPos gains 25 and the leftover bits stay in
            // scrollRemainder.
            this.scrollStep = this.targetScroll - this.scrollPos << 2;
            this.scrollRemainder += this.scrollStep;
            this.scrollPos += this.scrollRemainder >> 4;
            // Keeps only the sub-pixel remainder; the arithmetic shift above rounds down, so
            // upward gaps work the same way.
            this.scrollRemainder &= 15;
        }

    }

    @Override
    public final void handleInput() {
        // Key 8 moves the selection down and key 2 moves it up, both wrapping around the ends of
        // the list.
        boolean selected = GameCanvas.inputKey[8];
        if (selected || GameCanvas.inputKey[2]) {
            resetKeys();
            int index;
            if (selected) {
                ++this.selectedIndex;
                if (this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                }
            } else {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }

            // Keeps the selected row in view with 20-pixel rows: for row 12 and a viewHeight of
            // 200 the target is 240 minus 160, so 80, then clamped to 0..maxScroll.
            this.targetScroll = this.selectedIndex * 20 - (GameCanvas.viewHeight - 40);
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            index = this.selectedIndex;
            // At the first or last item the list jumps at once instead of easing, so a wrap does
            // not animate across the whole list.
            if (index >= this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.targetScroll;
            }
        }

        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                // The scroll offset at drag start; the drag distance is added to it until release.
                this.dragOrigin = this.scrollPos;
                this.dragging = true;
            }

            // The difference between the two touch coordinates serves as the drag distance.
            this.targetScroll = this.dragOrigin + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollPos = this.targetScroll;
            }
        }

        if (GameCanvas.onClick) {
            this.dragging = false;
            // a short drag counts as a tap on a row
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // Converts the tap to a row from the scroll offset, the title area and 30-pixel
                // rows.
                int index = (this.targetScroll + GameCanvas.yTouch - titleHeight - 25) / 30;
                // Tapping the row that is already selected activates it through the left button.
                if (index == this.selectedIndex) {
                    MenuItem button = this.leftButton;
                    if (button != null) {
                        button.action.execute();
                    }
                }

                // The tapped row becomes the selection, clamped into the list bounds.
                this.selectedIndex = index;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }

        super.handleInput();
    }

    @Override
    public final void draw(Graphics g) {
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.render(g);
        CloudLayer.drawBackClouds(g);

        int x;
        // Tiles the ground image every 32 pixels along a strip 62 pixels above the bottom.
        for (x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(RoomScreen.tileImage, x, GameCanvas.hieght - 62, 0);
        }

        // The header slides sideways by bounceOffset, which tick shrinks toward zero.
        g.translate(this.bounceOffset, 0);
        Fonts.LargeFont.drawString(g, Strings.itemListTitle(), 10, 3, 0);
        g.u(1407674);
        g.l(0, 25, GameCanvas.wdith, titleHeight);
        Fonts.MediumFont.drawString(g, Strings.itemListSubtitle(), 10, 28, 0);
        g.translate(0, titleHeight + 25);
        g.t(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - titleHeight);
        // Shifts drawing up by the scroll offset so rows can be laid out at fixed positions.
        g.translate(0, -this.scrollPos);

        for (int i = 0; i < this.items.size(); ++i) {
            // Rows are 30 pixels apart on touch devices and 20 otherwise, while the highlight
            // stays 20 pixels tall.
            int rowHeight = GameCanvas.isTouch ? 30 : 20;
            int y = rowHeight * i;
            if (i == this.selectedIndex) {
                g.u(16765440);
                g.l(0, y, GameCanvas.wdith, 20);
            }

            DialogText item = (DialogText) this.items.elementAt(i);
            g.drawImage(coinIcon, 10, y + 2, 0);
            Fonts.TitleFont.drawString(g, item.text, 40, y + 2, 0);
        }

        super.draw(g);
    }

    @Override
    public final void tick() {
        if (this.bounceOffset != 0) {
            // Halves the offset each tick: 10 goes to 5, then 2, 1 and 0.
            this.bounceOffset += -this.bounceOffset >> 1;
        }

        // At -1 the halving step adds 1 >> 1, which is 0, so without this the value would stay at
        // -1.
        if (this.bounceOffset == -1) {
            this.bounceOffset = 0;
        }

        this.animateScroll();
    }

    public final void setItems(Vector list) {
        this.items = list;
        this.selectedIndex = 0;
        this.targetScroll = 0;
        this.scrollPos = 0;
        // Content height minus the visible area: 10 rows of 20 pixels with a viewHeight of 200
        // give 200 minus 160, so 40.
        this.maxScroll = list.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.viewHeight - 40);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

    }

    /**
     * The checks run in order, so a button text containing a web link never reaches the marker
     * branches.
     */
    protected final void activateItem() {
        DialogText item = (DialogText) this.items.elementAt(this.selectedIndex);
        if (item.button.indexOf("http://") != -1) {
            // The @username token in the link is replaced with the player's name before the
            // confirm prompt.
            String url = Fonts.replace(item.button, "@username", TerrainMidlet.myInfo.username);
            GameCanvas.showConfirm(Strings.openLinkPrompt(), new OpenUrlAndExitAction(url));
        } else if (item.button.indexOf("napthe:") != -1) {
            String command = item.button;
            // Drops everything up to and including the marker, leaving the code that is passed to
            // the gift-code action.
            String prefix = command.substring(0, command.indexOf("napthe:") + "napthe:".length());
            String code = Fonts.replace(item.button, prefix, "");
            String[] values = new String[2];
            String[] labels = new String[]{"Giftcode:", Strings.giftFieldLabel() + ":"};
            // Opens the shared text input on the first label; the second label and the values
            // array go to the gift-code action.
            GameCanvas.fromInput.open(labels[0], new GiftCodeAction(values, code, labels), new ResetCanvasAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else if (item.button.indexOf("nhanqua:") != -1) {
            String command = item.button;
            // The prefix ends 7 characters into the marker, leaving its last character at the
            // start of code; substring(2) then drops that character and the next before the code
            // is sent.
            String prefix = command.substring(0, command.indexOf("nhanqua:") + 7);
            String code = Fonts.replace(item.button, prefix, "");
            NetworkClient.getInstance().receiveGift(code.substring(2), "", "");
            GameCanvas.sendDialog(Strings.waitMessage());
        } else {
            GameCanvas.sendDialog(Strings.sendingMessage());
            // Any other entry sends its title to the server as menu choice 1.
            NetworkClient.getInstance().sendMenuChoice((byte) 1, ((DialogText) this.items.elementAt(this.selectedIndex)).title);
        }

    }
}
