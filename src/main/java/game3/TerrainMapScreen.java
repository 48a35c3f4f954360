/*
 * Runs the room screen before a match: eight player slots, the selected map, the local player's
 * item slots and a one-line chat box. Player data arrives through setPlayers, which installs the
 * shared players vector, the bet, the turn holder and myIndex; swapPlayer, removeById, setBet and
 * setCurrentTurn then change it in place. Each frame, handleInput moves the item cursor from keys
 * and taps, update counts down the timers and picks the three soft keys, and paint draws
 * everything from the same fields. Static images come from GameScreen and resource files when the
 * class loads, and loadMaps later fills mapImages and mapFrame from an archive. update reads
 * players.elementAt(myIndex) and selectionPanel on every frame, so both must be set before the
 * first update.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Room screen that shows the player slots, the selected map, the item slots and the chat.
 */
public class TerrainMapScreen extends BaseScreen {

    /**
     * Twelve display names kept as a static table.
     */
    public static final String[] CHARACTER_NAMES = {
            "GUNNER", "MISS 6", "ELECTICIAN", "KING KONG",
            "ROCKETER", "GRANOS", "CHICKY", "TARZAN",
            "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"
    };

    public static TerrainMapScreen current;

    /**
     * Holds PlayerState entries, one per slot, and is replaced as a whole by setPlayers. An entry
     * with id -1 is an empty slot that paint skips. Unless mapType is 7, paint reads indices 0 to
     * 7, so it needs at least eight entries.
     */
    public Vector players = new Vector();
    /**
     * Only emptied here, by clear.
     */
    public Vector items = new Vector();
    /**
     * A bet of 0 hides the bet line in paint.
     */
    public int bet;
    /**
     * Holds a player id, not a slot index; it is compared with PlayerState.id to mark the turn
     * holder and to give the local player the start key.
     */
    public int currentTurn;

    /**
     * Screen anchors for the eight player slots, filled in the constructor. Even slots sit near
     * the left edge and odd slots near the right edge, which is why paint flips the odd ones.
     */
    public int[] slotX = new int[8];
    public int[] slotY = new int[8];

    /**
     * Slot index of the local player in players. It stays -1 until setPlayers finds the player or
     * swapPlayer moves them.
     */
    private int myIndex = -1;
    /**
     * Type code for each of the eight item slots, where -2 marks an empty slot in initSlots. show
     * replaces it with the result of ItemShopScreen.fillLockStates.
     */
    public int[] slotTypes = new int[8];
    /**
     * Selected item slot, from 0 to 7, on a grid of four columns and two rows, so slot = row * 4 +
     * column.
     */
    private int cursor;
    /**
     * Counted down once per update. While it is above zero, the ready loop in update leaves the
     * centre key empty.
     */
    public int cooldown;
    /**
     * While true, the cursor keys and grid taps are ignored, selectionPanel is updated and
     * painted, and the soft keys reduce to confirmItem.
     */
    private boolean locked = false;
    /**
     * Set when the HUD area is tapped and cleared only by closeMenu. While set, paint shows the
     * enlarged grid and taps on it move the cursor.
     */
    private boolean menuOpen;
    private boolean busy = false;
    /**
     * hudX/hudY are the top-left corner of the small slot grid. bubbleX/bubbleY are the origin of
     * the enlarged grid near the centre.
     */
    private int hudX = 0;
    private int hudY = 0;
    private int bubbleX = 0;
    private int bubbleY = 0;

    /**
     * Index into mapImages and BattleManager.names; paint shows it one-based, so map 0 is labelled
     * "1.".
     */
    public static byte currentMap = 0;
    /**
     * Value 7 draws every player at slot 0's position. Value 5 draws the animated map icon and
     * uses the right team font for every name.
     */
    public static byte mapType;
    /**
     * Its text decides the soft key set in update: with text, the keys serve the chat; with none,
     * the room keys apply.
     */
    public static ScrollList messageBox;
    /**
     * Not created in this class. update calls applyScroll on it every frame, so it has to exist
     * before the screen first updates.
     */
    public static ScrollableGrid selectionPanel;
    /**
     * Set to 30 by startFlashTimer and counted down by one per update until it reaches 0.
     */
    private int flashTimer = 0;

    private MenuItem chatItem;
    private MenuItem formationItem;
    private MenuItem refreshItem;
    private MenuItem actionItem;
    private MenuItem startItem;
    private MenuItem confirmItem;
    private MenuItem menuItem;
    private MenuItem backItem;
    private MenuItem playerInfoItem;
    private MenuItem messagesItem;
    private MenuItem leaveItem;
    private MenuItem helpItem;
    private MenuItem tradeItem;
    private MenuItem readyItem;

    private static Image spriteSheet;
    public static Image tileBackground;
    private static Image fontSprite;
    public static Image[] images = new Image[3];
    private static Image lineSprite;
    public static Image randomMapIcon;
    public static Image mapSprite;
    public static Image mapSpriteAlt;
    public static Image[] mapImages;
    /**
     * mapIndices and mapIcons are read only when mapType is 5, to pick the animated map icon.
     */
    public static byte[] mapIndices;
    public static byte[] mapIcons;
    public static Image mapFrame;
    /**
     * A byte, so the gold shown in the header ranges from -128 to 127.
     */
    public static byte gold;

    public static Image[] buttonSprites;

    public static Image chatIcon;

    static {
        // These are references taken once, when the class loads. Later reassignment of the
        // GameScreen fields does not reach this class.
        buttonSprites = new Image[]{GameScreen.buttonImages[0], GameScreen.buttonImages[1], GameScreen.buttonImages[2], GameScreen.buttonImages[3], GameScreen.buttonImages[4]};

        spriteSheet = GameScreen.quanhamImage;
        tileBackground = GameScreen.menuBgImage;
        fontSprite = ItemIcon.iconSheet;

        // The three loads share one try. If one load fails, that image and the ones after it stay
        // null, and any later use of a null image in paint ends that frame in paint's outer catch.
        try {
            randomMapIcon = Image.createImage("/randomMap.png");
            lineSprite = Image.createImage("/map/line.png");
            chatIcon = Image.createImage("/iconChat.png");
        } catch (Exception e) {
        }
    }

    /**
     * Slots are placed in two rows, at height - 128 and height - 80, and in columns 24 and 62
     * pixels in from each edge. For example, on a 240-pixel-wide screen slot 1 is at x 216 and
     * slot 3 at x 178.
     */
    public TerrainMapScreen() {
        // Positions of the 8 player slots
        slotX[0] = 24;
        slotY[0] = GameCanvas.height - 128;
        slotX[1] = GameCanvas.width - 24;
        slotY[1] = GameCanvas.height - 128;
        slotX[2] = 62;
        slotY[2] = GameCanvas.height - 80;
        slotX[3] = GameCanvas.width - 62;
        slotY[3] = GameCanvas.height - 80;
        slotX[4] = 62;
        slotY[4] = GameCanvas.height - 128;
        slotX[5] = GameCanvas.width - 62;
        slotY[5] = GameCanvas.height - 128;
        slotX[6] = 24;
        slotY[6] = GameCanvas.height - 80;
        slotX[7] = GameCanvas.width - 24;
        slotY[7] = GameCanvas.height - 80;

        // Gives default slot types until show swaps in the shop's lock states.
        initSlots();
        // Right-aligns a grid of ItemIcon.columns cells, each 18 pixels wide, with a 5-pixel
        // margin. For example, 4 columns on a 240-wide screen give 240 - (72 + 5) = 163.
        hudX = GameCanvas.width - (ItemIcon.columns * 18 + 5);
        // Places the grid 42 pixels above the command bar plus 5. For example, height 320 and a
        // bar of 20 give 320 - 62 + 5 = 263.
        hudY = GameCanvas.height - (BaseScreen.commandBarHeight + 42) + 5;
        // handleInput measures its 40-pixel grid cells from bubbleX - 10 and bubbleY - 10, so
        // changing these moves the hit areas too.
        bubbleX = GameCanvas.width / 2 - 68;
        bubbleY = GameCanvas.height / 2 - 40;
        messageBox = new ScrollList();
        messageBox.x = 2;
        // The chat line sits one text line plus 25 pixels above the bottom; touch layouts lift it
        // 20 pixels more.
        messageBox.y = GameCanvas.height - BaseScreen.lineHeight - 25;
        if (GameCanvas.isTouch) {
            messageBox.y = GameCanvas.height - BaseScreen.lineHeight - 45;
        }
        messageBox.width = GameCanvas.width - 4;
        messageBox.height = BaseScreen.lineHeight + 2;
        messageBox.visible = true;

        menuItem = new MenuItem("Menu", new RoomMenuCommand(this));
        chatItem = new MenuItem("Chat", new ChatSendAction(this));
        backItem = new MenuItem(Strings.backLabel(), new RoomBackAction());
        playerInfoItem = new MenuItem(Strings.playersLabel(), new PlayerListAction(this));
        formationItem = new MenuItem(Strings.formationLabel(), new ShowRoomAction());
        refreshItem = new MenuItem(Strings.refreshLabel(), new RequestAction());
        actionItem = new MenuItem(Strings.actionLabel(), new BuyAction(this));
        startItem = new MenuItem(Strings.startLabel(), new StartMatchAction(this));
        leaveItem = new MenuItem(Strings.leaveRoomLabel(), new ConfirmSellAction(this));
        readyItem = new MenuItem(Strings.readyLabel(), new ShowHintAction(this));
        helpItem = new MenuItem(Strings.helpLabel(), new ShowWaitingAltAction());
        messagesItem = new MenuItem(Strings.messagesLabel(), new PayloadAction(this));
        tradeItem = new MenuItem(Strings.tradeLabel(), new ItemUseAction(this));
        confirmItem = new MenuItem(Strings.readyLabel(), new ResetSlotAction(this));
        // These are only the starting soft keys; update reassigns all three every frame.
        leftCommand = menuItem;
        rightCommand = leaveItem;
    }

    /**
     * This and the other static one-line helpers give other classes in the package access to the
     * screen's private fields.
     */
    static void clearBusy(TerrainMapScreen screen) {
        screen.busy = false;
    }

    static MenuItem getFormationItem(TerrainMapScreen screen) {
        return screen.formationItem;
    }

    static MenuItem getRefreshItem(TerrainMapScreen screen) {
        return screen.refreshItem;
    }

    static int getMyIndex(TerrainMapScreen screen) {
        return screen.myIndex;
    }

    static MenuItem getBackItem(TerrainMapScreen screen) {
        return screen.backItem;
    }

    /**
     * Finds the list index of the player with the given id.
     */
    private int indexOfPlayer(int playerId) {
        int i = 0;
        while (i < players.size()) {
            if (((PlayerState) players.elementAt(i)).id == playerId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    static MenuItem getPlayerInfoItem(TerrainMapScreen screen) {
        return screen.playerInfoItem;
    }

    static MenuItem getHelpItem(TerrainMapScreen screen) {
        return screen.helpItem;
    }

    /**
     * Returns a new array of eight zeros on each call, so callers may change it freely.
     */
    public static int[] emptySlots() {
        return new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    static MenuItem getMessagesItem(TerrainMapScreen screen) {
        return screen.messagesItem;
    }

    static MenuItem getLeaveItem(TerrainMapScreen screen) {
        return screen.leaveItem;
    }

    static int getBet(TerrainMapScreen screen) {
        return screen.bet;
    }

    static int getCurrentTurn(TerrainMapScreen screen) {
        return screen.currentTurn;
    }

    static void setLocked(TerrainMapScreen screen, boolean value) {
        screen.locked = value;
    }

    static int getFlashTimer(TerrainMapScreen screen) {
        return screen.flashTimer;
    }

    static void startFlashTimer(TerrainMapScreen screen) {
        // Gives 30 frames of countdown at update's pace.
        screen.flashTimer = 30;
    }

    static void closeMenu(TerrainMapScreen screen) {
        screen.menuOpen = false;
    }

    static int getCursor(TerrainMapScreen screen) {
        return screen.cursor;
    }

    static boolean isLocked(TerrainMapScreen screen) {
        return screen.locked;
    }

    /**
     * Paints the item slot grid and the counts of the last four slots.
     */
    private void paintSlots(Graphics g, int xOffset, int yOffset) {
        // Passing -1 while locked draws the grid with no highlighted slot.
        int activeSlot = 0;
        if (!locked) {
            activeSlot = cursor;
        } else {
            activeSlot = -1;
        }
        ItemIcon.drawGrid(g, slotTypes, activeSlot, xOffset, yOffset, false, null);
        // The loop draws only four counts: the counts of shop items 12 to 15 go under slots 4 to
        // 7, 18 pixels apart and 28 pixels below the grid. For example, slot 7 shows item 15's
        // count at xOffset + 63.
        int i = 0;
        while (i < slotTypes.length) {
            if (i == slotTypes.length - 1) {
                drawNumber(g, ItemShopScreen.getItem(15).count, xOffset + 63, yOffset + 28);
            }
            if (i == slotTypes.length - 2) {
                drawNumber(g, ItemShopScreen.getItem(14).count, xOffset + 45, yOffset + 28);
            }
            if (i == slotTypes.length - 3) {
                drawNumber(g, ItemShopScreen.getItem(13).count, xOffset + 27, yOffset + 28);
            }
            if (i == slotTypes.length - 4) {
                drawNumber(g, ItemShopScreen.getItem(12).count, xOffset + 9, yOffset + 28);
            }
            i++;
        }
    }

    /**
     * Paints a titled panel with the enlarged item slot grid and the counts of the last four slots.
     */
    private void paintChatSlots(Graphics g, int xOffset, int yOffset) {
        // The panel is placed 40 pixels above bubbleY so that it frames the enlarged grid drawn
        // below.
        BaseScreen.drawPanel(g, bubbleY - 40, 4, 120, Strings.getPanelTitle());
        int activeSlot = 0;
        if (!locked) {
            activeSlot = cursor;
        } else {
            activeSlot = -1;
        }
        // The enlarged grid uses 40-pixel cells, the same size handleInput's tap maths assumes.
        // That is why the counts below are spaced 40 apart (9, 49, 89, 129) and sit 52 pixels
        // down.
        ItemIcon.drawGrid(g, slotTypes, activeSlot, xOffset, yOffset, true, null);
        int i = 0;
        while (i < slotTypes.length) {
            if (i == slotTypes.length - 1) {
                drawNumber(g, ItemShopScreen.getItem(15).count, xOffset + 129, yOffset + 52);
            }
            if (i == slotTypes.length - 2) {
                drawNumber(g, ItemShopScreen.getItem(14).count, xOffset + 89, yOffset + 52);
            }
            if (i == slotTypes.length - 3) {
                drawNumber(g, ItemShopScreen.getItem(13).count, xOffset + 49, yOffset + 52);
            }
            if (i == slotTypes.length - 4) {
                drawNumber(g, ItemShopScreen.getItem(12).count, xOffset + 9, yOffset + 52);
            }
            i++;
        }
    }

    /**
     * Draws a number at the given position.
     */
    private static void drawNumber(Graphics g, int value, int x, int y) {
        Fonts.rightTeamFont.drawText(g, String.valueOf(value), x, y, 0);
    }

    /**
     * Draws the 12x12 icon with the given index from the spriteSheet at the given position.
     */
    public static void drawIcon(Graphics g, int iconIndex, int x, int y, int anchor) {
        try {
            // spriteSheet is a vertical strip of 12x12 icons, so icon n starts at y = n * 12; for
            // example, rank 3 reads the strip at y 36. An index beyond the sheet makes drawRegion
            // throw, and the catch draws nothing.
            g.drawRegion(spriteSheet, 0, iconIndex * 12, 12, 12, 0, x, y, anchor);
        } catch (Exception ex) {
        }
    }

    /**
     * Initializes all slot types to -2 (empty), then assigns specific types to the first 4 slots.
     */
    private void initSlots() {
        int i = 0;
        while (i < slotTypes.length) {
            slotTypes[i] = -2;
            i++;
        }
        // Slots 0 and 1 get type 0, slots 2 and 3 get type 1, and slots 4 to 7 stay -2.
        slotTypes[0] = 0;
        slotTypes[1] = 0;
        slotTypes[2] = 1;
        slotTypes[3] = 1;
    }

    /**
     * Processes click and keyboard input for the map screen.
     */
    @Override
    public void handleInput() {
        if (GameCanvas.onClick) {
            // The tap box starts 10 pixels above and left of the HUD grid and spans 300 by 50.
            // Nothing here closes the menu again.
            if (GameCanvas.checkClick(hudX - 10, hudY - 10, 300, 50)) {
                menuOpen = true;
            }
            if (menuOpen && !locked && GameCanvas.checkClick(bubbleX - 30, bubbleY - 30, 220, 140)) {
                // Integer division truncates toward zero, so a tap up to 39 pixels left of or
                // above the cell origin still counts as column or row 0. For example, with bubbleX
                // 52 and pointerX 140, (140 - 42) / 40 = 2; with bubbleY 120 and pointerY 165,
                // (165 - 110) / 40 = 1. That gives cursor 4 + 2 = 6.
                int col = (GameCanvas.pointerX - (bubbleX - 10)) / 40;
                int row = (GameCanvas.pointerY - (bubbleY - 10)) / 40;
                int newCursor = (row << 2) + col;
                if (col > 3 || newCursor > 7) {
                    // Taps in the margin outside the eight cells select nothing.
                } else if (cursor != newCursor) {
                    cursor = newCursor;
                } else {
                    // While the menu is open, update sets centerCommand to tradeItem, or to
                    // chatItem when chat text exists. So a second tap on the same cell runs that
                    // action.
                    centerCommand.action.perform();
                }
            }
        }

        // The panel takes input instead of the cursor while locked.
        if (locked) {
            selectionPanel.update();
        }

        // Keys 2, 8, 4 and 6 move up, down, left and right; the else-if chain handles only one per
        // frame. Up and down move a whole row and clamp rather than wrap: from 2, up gives -2,
        // which becomes 0; from 5, down gives 9, which becomes 7.
        if (GameCanvas.inputKey[2]) {
            if (!locked) {
                cursor -= 4;
                if (cursor < 0) {
                    cursor = 0;
                }
            }
        } else if (GameCanvas.inputKey[8]) {
            if (!locked) {
                cursor += 4;
                if (cursor > 7) {
                    cursor = 7;
                }
            }
        } else if (GameCanvas.inputKey[4]) {
            if (!locked) {
                // Moving left from 0 wraps to 7.
                cursor = cursor - 1;
                if (cursor < 0) {
                    cursor = 7;
                }
            }
        } else if (GameCanvas.inputKey[6]) {
            if (!locked) {
                cursor = cursor + 1;
                // Moving right from 7 wraps to 0.
                if (cursor > 7) {
                    cursor = 0;
                }
            }
        }

        // This 50x50 box covers the chat icon that paint draws at (30, 10) on touch screens.
        if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
            messageBox.openInput();
        }

        // The base class sees this frame's input before refresh runs.
        super.handleInput();
        BaseScreen.refresh();
    }

    static boolean isNotBusy(TerrainMapScreen screen) {
        return false;
    }

    /**
     * Refreshes the slot types and releases the game screen's resources when it exists.
     */
    @Override
    public void show() {
        // Because fillLockStates receives the current array, what it returns becomes the screen's
        // slot types from here on.
        super.show();
        slotTypes = ItemShopScreen.fillLockStates(slotTypes);
        CombatUnit.needsRefresh = false;
        // Entering the room with a game screen still present releases that screen's resources.
        if (GameScreen.instance != null) {
            GameScreen.releaseResources();
        }
    }

    /**
     * Forwards keyboard input to the message box when no input system is active.
     */
    @Override
    public void onKey(int keyCode) {
        // When GameCanvas.inputSystem is set, the key is ignored here.
        if (GameCanvas.inputSystem == null) {
            messageBox.keyPressed(keyCode);
        }
    }

    /**
     * Renders the map screen including the field, player sprites, HUD, and selection panel.
     */
    @Override
    public void paint(Graphics g) {
        try {

            Background.draw(g);
            int x = 0;
            // Tiles the 32-pixel background row across the width, 111 pixels above the bottom.
            while (x < GameCanvas.width) {
                g.drawImage(tileBackground, x, GameCanvas.height - 111, 0);
                x += 32;
            }
            ParallaxBackground.drawLayers(g);
            if (GameCanvas.isTouch) {
                // On touch screens the field moves up 20 pixels in total; the translate by
                // -getTranslateY below undoes both steps.
                g.translate(0, -15);
                g.translate(0, -5);
            }
            g.setColor(0xC5D6EE);
            g.fillRect(0, GameCanvas.height - 96, GameCanvas.width, 45);
            int i = 0;
            // Draws the 33x8 region at y 16 of lineSprite, once for each sprite width that fits
            // across the screen, starting at x 33.
            while (i < GameCanvas.width / lineSprite.getWidth()) {
                g.drawRegion(lineSprite, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.height - 96, 0);
                i++;
            }
            g.fillRect(0, GameCanvas.height - 68, GameCanvas.width, 68);
            g.fillRect(0, GameCanvas.height - 108, 75, 45);
            g.fillRect(GameCanvas.width - 75, GameCanvas.height - 108, 75, 45);
            g.setColor(0x6A95BD);
            g.drawRect(-1, GameCanvas.height - 108, 76, 45);
            g.drawRect(GameCanvas.width - 76, GameCanvas.height - 108, 76, 45);
            g.setColor(0x2449);
            g.drawLine(76, GameCanvas.height - 108, 76, GameCanvas.height - 63);
            g.drawLine(GameCanvas.width - 77, GameCanvas.height - 108, GameCanvas.width - 77, GameCanvas.height - 63);
            i = 0;
            while (i < GameCanvas.width) {
                g.drawRegion(lineSprite, 0, 16, 33, 8, 0, i * 33, GameCanvas.height - 68, 0);
                i++;
            }
            g.setColor(0x6A95BD);
            g.drawLine(0, GameCanvas.height - 60, GameCanvas.width, GameCanvas.height - 60);
            // Two strip pieces go on each side at height - 116. Anchor 24 is RIGHT | TOP, so the
            // right-hand pieces are measured from the right edge. The regions at y 0 and y 8,
            // drawn at x 66 and width - 66, end the two runs.
            i = 0;
            while (i < 2) {
                g.drawRegion(lineSprite, 0, 16, 33, 8, 0, i * 33, GameCanvas.height - 116, 0);
                g.drawRegion(lineSprite, 0, 16, 33, 8, 0, GameCanvas.width - i * 33, GameCanvas.height - 116, 24);
                i++;
            }
            g.drawRegion(lineSprite, 0, 0, 33, 8, 0, 66, GameCanvas.height - 116, 0);
            g.drawRegion(lineSprite, 0, 8, 33, 8, 0, GameCanvas.width - 66, GameCanvas.height - 116, 24);
            g.translate(0, -g.getTranslateY());

            if (GameCanvas.isTouch) {
                // Player sprites and names move up 15 pixels on touch screens; the reset after the
                // map icon undoes this.
                g.translate(0, -15);
            }
            if (players.size() != 0) {
                PlayerState player;
                int flipX;
                if (mapType != 7) {
                    i = 0;
                    // Fixed indices 0 to 7 are read. A shorter vector throws, and paint's outer
                    // catch then ends the frame, including super.paint.
                    while (i < 8) {
                        player = (PlayerState) players.elementAt(i);
                        if (player.id != -1) {
                            flipX = 0;
                            // Odd slots are on the right side, so they are drawn flipped, shifted
                            // 2 pixels left and with direction argument 0. Even slots are shifted
                            // 2 pixels right and use 2.
                            if (i % 2 != 0) {
                                flipX = 1;
                            }
                            CombatUnit.drawUnit(g, player.character, 5, (flipX != 0 ? -2 : 2) + slotX[i], slotY[i] + 13 + (GameCanvas.isTouch ? -5 : 0), flipX != 0 ? 0 : 2, player.rack);
                            if (player.badgeImage != null) {
                                g.drawImage(player.badgeImage, slotX[i] - 18, slotY[i] - (BaseScreen.lineHeight - 4), 0);
                            }
                            // Anchor 3 is HCENTER | VCENTER, which centres the rank icon 21 pixels
                            // above the slot anchor.
                            drawIcon(g, player.rankLevel, slotX[i], slotY[i] - 21, 3);
                            (mapType != 5 && i % 2 == 0 ? Fonts.leftTeamFont : Fonts.rightTeamFont).drawText(g, player.name, slotX[i], slotY[i] + 15, 2);
                            // The "ok" mark and the ready mark share one spot, and because the
                            // conditions on player.id exclude each other, only one is drawn.
                            if (player.ready && player.id != currentTurn) {
                                Fonts.normalFont.drawText(g, "ok", slotX[i], slotY[i] - 32, 2);
                            }
                            if (player.id == currentTurn) {
                                Fonts.normalFont.drawText(g, Strings.getReadyMark(), slotX[i], slotY[i] - 32, 2);
                            }
                        }
                        i++;
                    }
                } else {
                    // In map type 7 every player is stacked on slot 0's position, and the names
                    // alternate team fonts by list index.
                    i = 0;
                    while (i < players.size()) {
                        player = (PlayerState) players.elementAt(i);
                        if (player.id != -1) {
                            flipX = 0;
                            if (i % 2 != 0) {
                                flipX = 1;
                            }
                            CombatUnit.drawUnit(g, player.character, 5, (flipX != 0 ? -2 : 2) + slotX[0], slotY[0] + 13 + (GameCanvas.isTouch ? -5 : 0), flipX != 0 ? 0 : 2, player.rack);
                            if (player.badgeImage != null) {
                                g.drawImage(player.badgeImage, slotX[0] - 18, slotY[0] - (BaseScreen.lineHeight - 4), 0);
                            }
                            drawIcon(g, player.rankLevel, slotX[0], slotY[0] - 21, 3);
                            (i % 2 != 0 ? Fonts.rightTeamFont : Fonts.leftTeamFont).drawText(g, player.name, slotX[0], slotY[0] + 15, 2);
                            if (player.ready && player.id != currentTurn) {
                                Fonts.normalFont.drawText(g, "ok", slotX[0], slotY[0] - 32, 2);
                            }
                            if (player.id == currentTurn) {
                                Fonts.normalFont.drawText(g, Strings.getReadyMark(), slotX[0], slotY[0] - 32, 2);
                            }
                        }
                        i++;
                    }
                }
            }

            // Only screens taller than 220 pixels show the animated map icon, which alternates
            // frames every 5 of 10 ticks.
            if (GameCanvas.height > 220) {
                try {
                    if (mapType == 5) {
                        // The icon index counts back from the end of mapIndices: with 3 entries,
                        // itemCount 10 and currentMap 8 it is 3 - (10 - 8) = 1. An index out of
                        // range is swallowed by the catch, and no icon is drawn.
                        i = mapIndices.length - (BattleManager.itemCount - currentMap);
                        CombatUnit.drawUnit(g, mapIcons[i], GameCanvas.gameTick % 10 > 5 ? 0 : 1, GameCanvas.width / 2, GameCanvas.height - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
                    }
                } catch (Exception ex) {
                }
            }

            // Clears the vertical shift so the header text is placed in screen coordinates.
            g.translate(0, -g.getTranslateY());
            // Three header layouts are used. Below 300 tall and at most 300 wide, gold, status and
            // map name stack at y 10, 25 and 40. Below 300 tall and wider, a white box with the
            // map thumbnail is added. At 300 tall and above, only gold, status and bet are placed
            // here, and the thumbnail is drawn further down.
            if (GameCanvas.height < 300) {
                if (GameCanvas.width <= 300) {
                    Fonts.normalFont.drawText(g, Strings.goldLabel() + ": " + gold, GameCanvas.centerX, 10, 2);
                    Fonts.normalFont.drawText(g, ItemListScreen.statusMessage, GameCanvas.centerX, 25, 2);
                    Fonts.normalFont.drawText(g, (currentMap + 1) + ". " + BattleManager.names[currentMap], GameCanvas.centerX, 40, 2);
                } else {
                    g.setColor(0xFFFFFF);
                    g.fillRect(GameCanvas.centerX - 88, 13, 76, 46);
                    try {
                        Fonts.normalFont.drawText(g, Strings.goldLabel() + ": " + gold, GameCanvas.centerX, 12, 0);
                        Fonts.normalFont.drawText(g, ItemListScreen.statusMessage, GameCanvas.centerX, 27, 0);
                        Fonts.normalFont.drawText(g, (currentMap + 1) + ". " + BattleManager.names[currentMap], GameCanvas.centerX, 42, 0);
                        // A null mapImages array or a currentMap outside it lands in the catch,
                        // which shows randomMapIcon in place of the thumbnail.
                        Image map = mapImages[currentMap];
                        if (map != null) {
                            g.drawImage(map, GameCanvas.centerX - 50, 36, 3);
                        }
                    } catch (Exception ex) {
                        g.drawImage(randomMapIcon, GameCanvas.centerX - 50, 36, 3);
                    }
                    g.drawImage(mapFrame, GameCanvas.centerX - 50, 36, 3);
                    if (bet != 0) {
                        Fonts.normalFont.drawText(g, bet + Strings.currencySuffix(), GameCanvas.width / 2, 65, 3);
                    }
                }
                // Only screens narrower than 200 get the bet line at y 60 in this layout; the
                // wider branch above draws its own at y 65.
                if (GameCanvas.width < 200 && bet != 0) {
                    Fonts.normalFont.drawText(g, bet + Strings.currencySuffix(), GameCanvas.width / 2, 60, 3);
                }
            } else {
                Fonts.normalFont.drawText(g, Strings.goldLabel() + ": " + gold, GameCanvas.centerX, 85, 2);
                Fonts.normalFont.drawText(g, ItemListScreen.statusMessage, GameCanvas.centerX, 100, 2);
                if (bet != 0) {
                    Fonts.normalFont.drawText(g, bet + Strings.currencySuffix(), GameCanvas.width / 2, 120, 3);
                }
            }

            PlayerState me = TerrainMidlet.myInfo;
            String moneyText = me.money + Strings.currencySuffix();
            Fonts.smallFont.drawText(g, "Lvl " + me.level + "  " + moneyText, 6, GameCanvas.height - BaseScreen.commandBarHeight - 35, 0);
            BetState.drawStatus(g, 5, GameCanvas.height - BaseScreen.commandBarHeight - 20);
            if (GameCanvas.width > 200) {
                // Centres the coin between x 105 and the HUD grid. For example, with hudX 163 the
                // coin is at (163 - 105) / 2 + 105 = 134.
                int coinX = (hudX - 105) / 2 + 105;
                g.drawImage(BaseScreen.coinImage, coinX, GameCanvas.height - BaseScreen.commandBarHeight - 26, 3);
                Fonts.normalFont.drawText(g, String.valueOf(me.gold), coinX, GameCanvas.height - BaseScreen.commandBarHeight - 17, 3);
            }
            paintSlots(g, hudX, hudY);
            if (GameCanvas.height > 300) {
                g.setColor(0xFFFFFF);
                g.fillRect(GameCanvas.centerX - 38, 13, 76, 46);
                // A null entry leaves the box empty and draws no name. A bad index or a missing
                // array lands in the catch, which shows the random icon and a fixed label.
                try {
                    Image map = mapImages[currentMap];
                    if (map != null) {
                        g.drawImage(map, GameCanvas.centerX, 36, 3);
                        Fonts.normalFont.drawText(g, (currentMap + 1) + ". " + BattleManager.names[currentMap], GameCanvas.centerX, 70, 2);
                    }
                } catch (Exception ex) {
                    g.drawImage(randomMapIcon, GameCanvas.centerX, 36, 3);
                    Fonts.normalFont.drawText(g, "Unknow", GameCanvas.centerX, 70, 2);
                }
                g.drawImage(mapFrame, GameCanvas.centerX, 36, 3);
            }
            if (menuOpen) {
                paintChatSlots(g, bubbleX, bubbleY);
            }
            if (locked) {
                // Shift binds looser than minus, so this is (width - gridWidth) / 2. For example,
                // 240 - 160 gives x 40.
                int panelX = GameCanvas.width - selectionPanel.gridWidth >> 1;
                int panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2;
                int boxY = panelY - 80;
                int boxH = 118;
                int widthUnits = 3;
                // Touch layouts get a taller and wider box, and the item name moves down to match.
                if (GameCanvas.isTouch) {
                    boxH = 138;
                    widthUnits = 4;
                }
                BaseScreen.drawPanel(g, boxY, widthUnits, boxH, Strings.getPanelTitle());
                selectionPanel.paint(panelX, panelY - 55, g, ItemShopScreen.getCounts());
                int descX = GameCanvas.width / 2;
                int descY = boxY + 95;
                if (GameCanvas.isTouch) {
                    descY = boxY + 115;
                }
                Fonts.smallFont.drawText(g, ItemShopScreen.getItem(selectionPanel.selected).name, descX, descY, 3);
            }
            // Resets translation and clip so the chat line and the base class overlay are drawn in
            // full screen coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            if (!messageBox.getText().equals("")) {
                messageBox.paint(g);
            }
            if (GameCanvas.isTouch) {
                g.drawImage(chatIcon, 30, 10, 0);
            }

            // It is called last, so the base class draws on top of the screen.
            super.paint(g);
        } catch (Exception ex) {
            // Any exception skips the rest of that frame, including super.paint.
            ex.printStackTrace();
        }
    }

    /**
     * Updates the soft keys and their labels.
     */
    @Override
    public void update() {
        // Both timers stop at zero and are never driven negative here.
        if (cooldown > 0) {
            cooldown--;
        }
        if (flashTimer > 0) {
            flashTimer--;
        }

        // An empty chat line gives the room soft keys. Otherwise the centre key sends the chat and
        // the right key comes from the message box.
        if (messageBox.getText().equals("")) {
            leftCommand = menuItem;
            rightCommand = leaveItem;

            // The turn holder is found by id, and that player's right key becomes start with a
            // refreshed label.
            if (currentTurn == TerrainMidlet.myInfo.id) {
                rightCommand = startItem;
                startItem.label = Strings.startLabel();
            } else {
                // Other players get the action key on the right, except in map type 7, where it is
                // start as well.
                if (mapType != 7) {
                    rightCommand = actionItem;
                } else {
                    rightCommand = startItem;
                }
                actionItem.label = Strings.actionLabel();

                // Relabels the action key as unready when the local player's entry is already
                // ready.
                for (int i = 0; i < players.size(); i++) {
                    PlayerState info = (PlayerState) players.elementAt(i);
                    if (info.id == TerrainMidlet.myInfo.id && info.ready) {
                        actionItem.label = Strings.unreadyLabel();
                        if (cooldown == 0) {
                            centerCommand = actionItem;
                        } else {
                            centerCommand = null;
                        }
                    }
                }
            }

            // myIndex must already point at the local player, as set by setPlayers or swapPlayer;
            // while it is -1, elementAt throws. This choice replaces whatever centerCommand the loop
            // above picked.
            if (currentTurn == TerrainMidlet.myInfo.id || !((PlayerState) players.elementAt(myIndex)).ready) {
                centerCommand = tradeItem;
            } else {
                centerCommand = null;
            }

            // While locked, the left key is cleared and only confirmItem stays on the right.
            if (locked) {
                rightCommand = null;
                leftCommand = null;
            }
            if (locked) {
                rightCommand = confirmItem;
            }
            // This check runs last, so an open menu overrides the locked keys: trade in the
            // centre, ready on the right, and no left key.
            if (menuOpen) {
                centerCommand = tradeItem;
                rightCommand = readyItem;
                leftCommand = null;
            }
        } else {
            centerCommand = chatItem;
            rightCommand = messageBox.command;
        }

        // These run on both branches, so the chat, the selection panel and the background keep
        // animating while the user types.
        messageBox.update();
        selectionPanel.applyScroll();
        ParallaxBackground.scrollLayers();
    }

    /**
     * Clears the ready flag of every player in the room, as a match ends.
     */
    public void resetReady() {
        // Empty slots with id -1 are cleared too.
        for (int i = 0; i < players.size(); i++) {
            ((PlayerState) players.elementAt(i)).ready = false;
        }
    }

    /**
     * Drops the bosses of the last match.
     */
    public void clear() {
        items.removeAllElements();
    }

    /**
     * Sets the player at the given index in the players vector.
     */
    public void setPlayer(int index, PlayerState player) {
        // setElementAt throws if index is not below the vector's size. myIndex is not changed
        // here, even when the local player is written into a new slot.
        players.setElementAt(player, index);
    }

    /**
     * Moves the player with the given id to the target index and clears the old slot.
     */
    public void swapPlayer(int playerId, byte targetIndex) {
        // The vacated slot gets a new PlayerState object, and the moved entry keeps its identity
        // at targetIndex. Only a move of the local player updates myIndex.
        int idx = indexOfPlayer(playerId);
        players.setElementAt(players.elementAt(idx), targetIndex);
        players.setElementAt(new PlayerState(), idx);
        if (playerId == TerrainMidlet.myInfo.id) {
            myIndex = targetIndex;
        }
        new StringBuffer().append("[jg] indexOfme= ").append(myIndex);
    }

    /**
     * Shows a popup text message above the specified player slot.
     */
    public void showMessage(int playerId, String text) {
        int idx = indexOfPlayer(playerId);
        // The popup is anchored 35 pixels above the slot found by indexOfPlayer.
        new TimedPopupMenu().open(90, slotX[idx], slotY[idx] - 35, text);
    }

    /**
     * Returns the player's name with the given id, or empty string.
     */
    public String getNameById(int playerId) {
        // Returns the first matching name and the empty string when none matches.
        int i = 0;
        while (i < players.size()) {
            PlayerState info = (PlayerState) players.elementAt(i);
            if (info.id == playerId) {
                return info.name;
            }
            i++;
        }
        return "";
    }

    /**
     * Removes a player from the list by setting their id to -1 and clearing their ready state.
     */
    public void removeById(int playerId) {
        // Entries are marked empty, not removed, so the other slot indices and myIndex stay valid;
        // every entry with a matching id is cleared.
        int i = 0;
        while (i < players.size()) {
            PlayerState info = (PlayerState) players.elementAt(i);
            if (info.id == playerId) {
                info.id = -1;
                info.ready = false;
            }
            i++;
        }
    }

    /**
     * Sets the bet and resets all ready states.
     */
    public void setBet(int amount) {
        // A new bet clears every player's ready flag.
        bet = amount;
        int i = 0;
        while (i < players.size()) {
            PlayerState info = (PlayerState) players.elementAt(i);
            info.ready = false;
            i++;
        }
    }

    /**
     * Requests information for every player through the game client.
     */
    public void refreshPlayers() {
        // One request is sent per vector entry, including empty slots with id -1.
        int i = 0;
        while (i < players.size()) {
            PlayerState info = (PlayerState) players.elementAt(i);
            NetworkClient.getInstance().requestPlayerInfo(info.id);
            i++;
        }
    }

    /**
     * Marks only the player whose id equals the current turn as ready.
     */
    public void updateHighlights() {
        // Unlike setCurrentTurn, this also clears every other player's ready flag.
        int i = 0;
        while (i < players.size()) {
            PlayerState info = (PlayerState) players.elementAt(i);
            if (info.id == currentTurn) {
                info.ready = true;
            } else {
                info.ready = false;
            }
            i++;
        }
    }

    /**
     * Sets the current turn and marks the current player as ready.
     */
    public void setCurrentTurn(int turn) {
        // Only the matching entry is set ready; the other flags keep their values.
        currentTurn = turn;
        int i = 0;
        while (i < players.size()) {
            PlayerState info = (PlayerState) players.elementAt(i);
            if (info.id == currentTurn) {
                info.ready = true;
            }
            i++;
        }
    }

    /**
     * Sets up all players from the given list and identifies the local player.
     */
    public void setPlayers(int turn, int amount, Vector playerList) {
        // Unlike setBet, this leaves the ready flags alone, apart from what setCurrentTurn sets.
        bet = amount;
        // The caller's Vector is kept, not copied, so later changes made through either reference
        // are seen by both.
        players = playerList;
        setCurrentTurn(turn);

        int i = 0;
        // If the local player is not in the list, myIndex keeps its previous value.
        while (i < playerList.size()) {
            if (((PlayerState) playerList.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                myIndex = i;
                return;
            }
            i++;
        }
    }

    /**
     * Returns a copy of the current slot types array.
     */
    public int[] getSlotTypes() {
        // Returns a copy, so callers cannot change the screen's slots through it.
        int[] types = new int[slotTypes.length];
        int i = 0;
        while (i < types.length) {
            types[i] = slotTypes[i];
            i++;
        }
        return types;
    }

    /**
     * Loads map images from the composite archive.
     */
    public static void loadMaps(byte[] archiveData) {
        // Each call replaces SelectionScreen.instance with a new screen.
        SelectionScreen.instance = new SelectionScreen();
        // One image per map, sized by itemCount. paint checks each entry for null before drawing
        // it.
        mapImages = new Image[BattleManager.itemCount];
        new StringBuffer().append("[jg] MM.NUMBMAP= ").append(BattleManager.itemCount);
        ResourceArchive archive = new ResourceArchive(archiveData);
        int i = 0;
        // BattleManager.names needs at least itemCount entries. Each image is looked up in the
        // archive by its map name plus ".png".
        while (i < BattleManager.itemCount) {
            new StringBuffer().append("[jg] i= ").append(BattleManager.names[i]);
            mapImages[i] = archive.loadImage(BattleManager.names[i] + ".png");
            i++;
        }
        // The frame drawn over every thumbnail comes from the same archive.
        mapFrame = archive.loadImage("khungmap.png");
    }

}
