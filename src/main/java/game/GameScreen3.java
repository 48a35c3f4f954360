/*
 * Runs a room screen where players sit in fixed seats along the bottom of the display, with an
 * eight-cell item board, a chat box, map details and soft buttons that change with context. Player
 * data arrives through setPlayers and is then changed in place by setCurrentPlayer,
 * setRoundNumber, clearPlayer, setPlayer and movePlayer, all keyed on each PlayerStats entry's
 * current value. Each frame, update reads taps and direction keys to move selectedIndex or open
 * the item overlay, updateButtons picks the MenuItem2 for the left, centre and right slots, and
 * render draws the scene from players, slotStates and the static map fields. The static
 * initialiser and loadMaps must fill the image fields before render runs, since render draws from
 * them directly.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen3 extends GameScreen2 {
    /**
     * PlayerStats entries indexed by seat; an entry whose current is -1 counts as an empty seat
     * and is skipped when drawing. setPlayers replaces this reference with the caller's vector, so
     * later edits made here also show in the caller's list.
     */
    public Vector players = new Vector();
    public Vector messages = new Vector();

    /**
     * Drawn with a suffix only when non-zero.
     */
    public int roundNumber;
    /**
     * Seat holder whose current equals this gets the mark text; when it equals the local player's
     * current, the defend button goes on the right.
     */
    public int currentId;
    /**
     * Cell 0 to 7 of the four-column item board.
     */
    private int selectedIndex;
    /**
     * Counted down by one per updateButtons call and never taken below zero.
     */
    public int cooldown;
    /**
     * Set by a tap near the item panel and cleared only through closeChat; while set, the wide
     * item board is drawn and the soft buttons switch to end and item.
     */
    private boolean chatOpen;

    public static Image[] iconImages;
    public static final String[] characterNames = new String[] {
        "GUNNER",
        "MISS 6",
        "ELECTICIAN",
        "KING KONG",
        "ROCKETER",
        "GRANOS",
        "CHICKY",
        "TARZAN",
        "APACHE",
        "MAGENTA",
        "LASER GIRL",
        "COW GIRL"
    };
    /**
     * Shared index into mapImages, ItemCatalog.mapTitles and ItemCatalog.mapFiles; shown to the
     * user one-based.
     */
    public static byte mapIndex = 0;

    public static byte gold;
    public static GameScreen3 instance;
    /**
     * Layout switch read by render and updateButtons: in mode 7 every player is drawn at seat 0
     * and the right button is defend, and in mode 5 the seat label fonts change and the map's
     * character is drawn.
     */
    public static byte mode;
    public static Image[] mapImages;
    public static byte[] mapSlots;
    public static byte[] mapCharacterTypes;
    public static ScrollableGridMenu board;
    public static GameController2 chatBox;
    /**
     * Seat anchor points, even seats on the left side and odd seats mirrored on the right, filled
     * in by the constructor from the canvas size.
     */
    public int[] slotX = new int[8];
    public int[] slotY = new int[8];
    public static Image[] tileImages;
    private static Image spriteSheet, hudImage, lineImage;
    public static Image iconImage,  bannerImage,
            chatIcon,  groundImage,  randomMapImage,  frameImage;
    /**
     * Seat of the local player in players, set by setPlayers and movePlayer; it stays -1 until one
     * of them finds a match, and updateButtons reads players at this index.
     */
    private int myIndex = -1;
    /**
     * Item cell states passed to ItemBar; initSlots seeds them and onEnter replaces them with
     * ShopScreen.fillLockStates.
     */
    public int[] slotStates = new int[8];
    /**
     * While true the scrollable board overlay takes input and is drawn, key movement of
     * selectedIndex stops, touched cells are ignored and ItemBar gets no highlight.
     */
    private boolean paused = false;
    private boolean waiting = false;
    private int panelX = 0,  panelY = 0,  chatY = 0,  chatX = 0;
    /**
     * Frames left after startFlash sets it to 30, decremented once per updateButtons call.
     */
    private int flashTimer = 0;

    private MenuItem2 menuButton,  chatButton,  exitButton,  rankButton,
            backButton,  nextButton,  attackButton,  defendButton,  skipButton;
    private MenuItem2 itemButton,  cancelButton,  moveButton,  endButton,
            waitButton;

    /**
     * Static accessors taking the screen as an argument, so other classes in the package can read
     * and set its private state.
     */
    static void resetWaiting(GameScreen3 n) {
        n.waiting = false;
    }

    static MenuItem2 getBackButton(GameScreen3 n) {
        return n.backButton;
    }

    static MenuItem2 getNextButton(GameScreen3 n) {
        return n.nextButton;
    }

    static int getMyIndex(GameScreen3 n) {
        return n.myIndex;
    }

    static MenuItem2 getExitButton(GameScreen3 n) {
        return n.exitButton;
    }

    /**
     * Linear search for the seat whose current equals i; returns the first match or -1.
     */
    private int indexOfPlayer(int i) {
        for(int n = 0; n < players.size(); ++n) {
            if(((PlayerStats) players.elementAt(n)).current == i)
                return n;
        }

        return -1;
    }

    static MenuItem2 getRankButton(GameScreen3 n) {
        return n.rankButton;
    }

    static MenuItem2 getCancelButton(GameScreen3 n) {
        return n.cancelButton;
    }

    /**
     * Builds a new array on every call, so a caller may change it without affecting anyone else.
     */
    public static int[] emptySlots() {
        return new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    }

    static MenuItem2 getMoveButton(GameScreen3 n) {
        return n.moveButton;
    }

    static MenuItem2 getSkipButton(GameScreen3 n) {
        return n.skipButton;
    }

    /**
     * Lays out seats in two rows, 128 and 80 pixels above the bottom, at 24 and 62 pixels in from
     * either side; on a 240 by 320 canvas seat 1 sits at (216, 192) and seat 2 at (62, 240).
     */
    public GameScreen3() {
        slotX[0] = 24;
        slotY[0] = GameCanvas.hieght - 128;
        slotX[1] = GameCanvas.wdith - 24;
        slotY[1] = GameCanvas.hieght - 128;
        slotX[2] = 62;
        slotY[2] = GameCanvas.hieght - 80;
        slotX[3] = GameCanvas.wdith - 62;
        slotY[3] = GameCanvas.hieght - 80;
        slotX[4] = 62;
        slotY[4] = GameCanvas.hieght - 128;
        slotX[5] = GameCanvas.wdith - 62;
        slotY[5] = GameCanvas.hieght - 128;
        slotX[6] = 24;
        slotY[6] = GameCanvas.hieght - 80;
        slotX[7] = GameCanvas.wdith - 24;
        slotY[7] = GameCanvas.hieght - 80;
        initSlots();
        // Right-aligns the item panel, ItemBar.slotSize times 18 pixels wide plus a 5 pixel
        // margin, and puts the item overlay 68 pixels left of and 40 above the screen centre.
        panelX = GameCanvas.wdith - ((ItemBar.slotSize * 18) + 5);
        panelY = GameCanvas.hieght - (GameScreen2.barHeight + 42) + 5;
        chatX = (GameCanvas.wdith / 2) - 68;
        chatY = (GameCanvas.hieght / 2) - 40;
        // chatBox is static, so each new screen replaces the shared instance; on touch screens it
        // sits 20 pixels higher.
        chatBox = new GameController2();
        chatBox.type = 2;

        chatBox.posY = ((GameCanvas.hieght - GameScreen2.topMargin) - 25);

        if(GameCanvas.isTouch)
            chatBox.posY = ((GameCanvas.hieght - GameScreen2.topMargin) - 45);

        chatBox.posX = GameCanvas.wdith - 4;
        chatBox.barTop = GameScreen2.topMargin + 2;
        chatBox.shown = true;
        // Each button pairs a label with an action, several of them bound to this screen; the
        // screen starts with menu on the left and skip on the right until updateButtons reassigns
        // them.
        menuButton = new MenuItem2("Menu", new PlayerMenuAction(this));
        chatButton = new MenuItem2("Chat", new SendChatAction(this));
        exitButton = new MenuItem2(Strings.getExitText(),
                new WaitDialogAction());
        rankButton = new MenuItem2(Strings.getRankText(),
                new ItemListTask(this));
        backButton = new MenuItem2(Strings.getBackText(), new BackAction());
        nextButton = new MenuItem2(Strings.getNextText(), new NextAction());
        attackButton = new MenuItem2(Strings.getAttackText(),
                new BuyAction(this));
        defendButton = new MenuItem2(Strings.getDefendText(),
                new PurchaseAction(this));
        skipButton = new MenuItem2(Strings.getSkipText(),
                new ConfirmExitAction(this));
        itemButton = new MenuItem2(Strings.getItemText(), new ItemAction(this));
        cancelButton = new MenuItem2(Strings.getCancelText(),
                new RetryWaitingAction());
        moveButton = new MenuItem2(Strings.getMoveText(),
                new ApplyConfigAction(this));
        endButton = new MenuItem2(Strings.getEndText(), new EndAction(this));
        waitButton = new MenuItem2(Strings.getItemText(), new WaitAction(this));
        leftItem = menuButton;
        rightItem = skipButton;
    }

    /**
     * Must run before render, which reads mapImages and frameImage; it also replaces
     * GridScreen.instance with a new one. Each ItemCatalog map file name gets ".png" appended and
     * is loaded from data through one ItemLoader, so mapImages lines up index for index with
     * mapFiles.
     */
    public static void loadMaps(byte[] data) {
        GridScreen.instance = new GridScreen();
        mapImages = new Image[ItemCatalog.mapCount];
        new StringBuffer("[jg] MM.NUMBMAP= ")
                .append(ItemCatalog.mapCount);

            ItemLoader loader = new ItemLoader(data);
            for(int n = 0; n < ItemCatalog.mapCount; ++n) {
                new StringBuffer("[jg] i= ")
                        .append(ItemCatalog.mapFiles[n]);
                mapImages[n] = loader.load(ItemCatalog.mapFiles[n] + ".png");
            }

            frameImage = loader.load("khungmap.png");
    }

    static int getRoundNumber(GameScreen3 n) {
        return n.roundNumber;
    }

    /**
     * Draws the compact item bar, without a highlight while paused, then prints counts for the
     * last four cells; with eight cells, cells 4 to 7 show the counts of shop items 12 to 15 at x
     * offsets 9, 27, 45 and 63, 18 pixels apart.
     */
    private void drawSlotBoard(Graphics g, int x, int y) {
        ItemBar.draw(g, slotStates,  paused ? -1 : selectedIndex, x, y, false,
                null);

        for(int n = 0; n < slotStates.length; ++n) {
            if(n == slotStates.length - 1) {
                drawNumberAt(g, ShopScreen.itemAt(15).count, x + 63, y + 28);
            }

            if(n == slotStates.length - 2) {
                drawNumberAt(g, ShopScreen.itemAt(14).count, x + 45, y + 28);
            }

            if(n == slotStates.length - 3) {
                drawNumberAt(g, ShopScreen.itemAt(13).count, x + 27, y + 28);
            }

            if(n == slotStates.length - 4) {
                drawNumberAt(g, ShopScreen.itemAt(12).count, x + 9, y + 28);
            }
        }

    }

    /**
     * Same pattern as drawSlotBoard, but it draws ItemBar's wide form on a titled panel and places
     * the counts 40 pixels apart and 52 pixels down.
     */
    private void drawWideSlotBoard(Graphics g, int x, int y) {
        GameScreen2.drawPanel(g, chatY - 40, 4, 120, Strings.getPanelTitle());
        ItemBar.draw(g, slotStates,  paused ? -1 : selectedIndex, x, y, true,
                null);

        for(int n = 0; n < slotStates.length; ++n) {
            if(n == slotStates.length - 1) {
                drawNumberAt(g, ShopScreen.itemAt(15).count, x + 129, y + 52);
            }

            if(n == slotStates.length - 2) {
                drawNumberAt(g, ShopScreen.itemAt(14).count, x + 89, y + 52);
            }

            if(n == slotStates.length - 3) {
                drawNumberAt(g, ShopScreen.itemAt(13).count, x + 49, y + 52);
            }

            if(n == slotStates.length - 4) {
                drawNumberAt(g, ShopScreen.itemAt(12).count, x + 9, y + 52);
            }
        }

    }

    private static void drawNumberAt(Graphics g, int count, int x, int y
    ) {
        Fonts.fontDark.draw(g, String.valueOf(count), x, y, 0);
    }

    /**
     * The sprite sheet holds 12 by 12 frames stacked vertically, so spriteIndex 3 reads the square
     * starting at y 36; any drawing exception, such as an index past the sheet, is swallowed and
     * nothing is drawn.
     */
    public static void drawSprite(Graphics g, int spriteIndex,
                                  int x, int y, int anchor
    ) {
        try {
            g.drawRegion(spriteSheet, 0, spriteIndex * 12, 12, 12, 0, x, y,
                    anchor);
        } catch(Exception e) {
            ;
        }
    }

    static int getCurrentId(GameScreen3 n) {
        return n.currentId;
    }

    static void setPaused(GameScreen3 n, boolean b) {
        n.paused = b;
    }

    static int getFlashTimer(GameScreen3 n) {
        return n.flashTimer;
    }

    /**
     * Marks every cell -2, then sets cells 0 and 1 to 0 and cells 2 and 3 to 1.
     */
    private void initSlots() {
        for(int n = 0; n < slotStates.length; ++n)
            slotStates[n] = -2;

        slotStates[0] = 0;
        slotStates[1] = 0;
        slotStates[2] = 1;
        slotStates[3] = 1;
    }

    static void startFlash(GameScreen3 n) {
        n.flashTimer = 30;
    }

    static void closeChat(GameScreen3 n) {
        n.chatOpen = false;
    }

    static int getSelectedIndex(GameScreen3 n) {
        return n.selectedIndex;
    }

    static boolean isPaused(GameScreen3 n) {
        return n.paused;
    }

    static boolean isLocked(GameScreen3 n) {
        return false;
    }

    /**
     * Returns the label of the first seat whose current equals i, or an empty string when none
     * does.
     */
    public String getPlayerName(int i) {
        for(int n = 0; n < players.size(); ++n) {
            PlayerStats p = (PlayerStats) players.elementAt(n);
            if(p.current == i)
                return p.label;
        }

        return "";
    }

    /**
     * Empties every seat that matches i, not just the first, by setting current to -1, which
     * render treats as vacant.
     */
    public void clearPlayer(int i) {
        for(int n = 0; n < players.size(); ++n) {
            PlayerStats p = (PlayerStats) players.elementAt(n);
            if(p.current == i) {
                p.current = -1;
                p.enabled = false;
            }
        }

    }

    public void setRoundNumber(int r) {
        // Clears every seat's enabled flag, which removes the "ok" markers render draws for
        // enabled seats.
        roundNumber = r;

        for(int n = 0; n < players.size(); ++n) {
            ((PlayerStats) players.elementAt(n)).enabled = false;
        }

    }

    /**
     * Copies element by element, so changes to the result leave slotStates untouched.
     */
    public int[] copySlotStates() {
        int len = slotStates.length;
        int[] copy = new int[len];
        for(int n = 0; n < len; ++n)
            copy[n] = slotStates[n];

        return copy;
    }

    /**
     * Asks the GameController singleton to remove each seat's id; the players vector itself is
     * left as it is.
     */
    public void refreshPlayers() {
        for(int n = 0; n < players.size(); ++n) {
            PlayerStats p = (PlayerStats) players.elementAt(n);
            GameController.getInstance().removePlayer(p.id);
        }

    }

    /**
     * Only turns enabled on for matching seats and never clears the others; refreshSelection also
     * clears non-matching seats.
     */
    public void setCurrentPlayer(int curId) {
        currentId = curId;

        for(int n = 0; n < players.size(); ++n) {
            PlayerStats p = (PlayerStats) players.elementAt(n);
            if(p.current == currentId) {
                p.enabled = true;
            }
        }

    }

    /**
     * Assigns players before calling setCurrentPlayer so the flag lands on the new list; myIndex
     * then becomes the first seat whose current equals the local player's, and keeps its old value
     * when none matches.
     */
    public void setPlayers(int curId, int round, Vector playerList) {
        roundNumber = round;
        players = playerList;
        setCurrentPlayer(curId);

        for(int n = 0; n < playerList.size(); ++n) {
            PlayerStats p = (PlayerStats) playerList.elementAt(n);
            if(p.current == TerrainMidlet.myInfo.current) {
                myIndex = n;
                break;
            }
        }

    }

    /**
     * Afterwards enabled is true on exactly the seats whose current equals currentId.
     */
    public void refreshSelection() {
        for(int n = 0; n < players.size(); ++n) {
            PlayerStats p = (PlayerStats) players.elementAt(n);
            if(p.current == currentId)
                p.enabled = true;
            else
                p.enabled = false;
        }

    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Lock states come from ShopScreen on every entry, overwriting what initSlots or an
        // earlier visit stored.
        slotStates = ShopScreen.fillLockStates(slotStates);
        Soldier.needsRedraw = false;

        if(ImageBank.instance != null)
            ImageBank.pointsValue();

    }



    @Override
    public void onKeyPressed(int key) {
        // Keys go to the chat box only while GameCanvas.inputSystem is null.
        if(GameCanvas.inputSystem == null)
            chatBox.handleKey(key);
    }

    @Override
    public void update() {
        if(GameCanvas.onClick) {
            // A tap in a 300 by 50 box starting 10 pixels above and left of the item panel opens
            // the item overlay.
            if(GameCanvas.checkClick(panelX - 10,panelY - 10, 300, 50))
                chatOpen = true;
            if(chatOpen && !paused && GameCanvas.checkClick(chatX -30,chatY - 30, 220, 140)) {
                // touched cell of the 4-column item grid, 40 pixels per cell
                int touchX = GameCanvas.touchX - (chatX - 10);
                int touchY = GameCanvas.yTouch - (chatY - 10);
                // Row times four plus column: a tap 60 pixels right of and 40 pixels below the
                // reference point gives row 1, column 1, cell 5.
                int index = (touchY / 40 << 2) + (touchX / 40);
                // A column of 4 or more, or any row past the second, is outside the eight cells
                // and is ignored.
                if(touchX / 40 < 4 && index < 8) {
                    // Tapping the cell that is already selected runs the centre button's action
                    // instead of reselecting it.
                    if(selectedIndex != index)
                        selectedIndex = index;
                    else
                        centerItem.action.run();
                }
            }
        }

        // While paused the board consumes input, and the key branches below leave selectedIndex
        // alone.
        if(paused)
            board.handleInput();

        // Keys 2 and 8 move a whole row of four and clamp: down from cell 5 gives 9, clamped to 7,
        // and up from 2 gives -2, clamped to 0.
        if(GameCanvas.inputKey[2]) {
            if(!paused)
            if((selectedIndex -= 4) < 0)
                selectedIndex = 0;
        } else if(GameCanvas.inputKey[8]) {
            if(!paused)
            if((selectedIndex += 4) > 7)
                selectedIndex = 7;
        } else if(GameCanvas.inputKey[4]) {
            // Keys 4 and 6 step one cell and wrap, so left from 0 gives 7 and right from 7 gives
            // 0.
            if(!paused) {
                selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = 7;
            }
        } else if(GameCanvas.inputKey[6] && !paused && ++selectedIndex > 7) {
                selectedIndex = 0;
        }
        // chatBox.update runs only on a tap in the 50 by 50 area at (30, 0), which is where touch
        // screens draw chatIcon.
        if(GameCanvas.onClick&&GameCanvas.checkClick(30, 0,50, 50))
            chatBox.update();
        super.update();
        GameScreen2.refreshLayout();
    }

    @Override
    public void render(Graphics g) {
        // Any exception stops the rest of the frame, super.render included, and is only printed.
        try {
            Background.draw(g);
            for(int n = 0; n < GameCanvas.wdith; n += 32)
                g.drawImage(groundImage, n, GameCanvas.hieght - 111, 0);
            ScrollingBackground.drawBack(g);
            // On touch screens the backdrop panels are shifted 20 pixels up; the shift is undone
            // below.
            if(GameCanvas.isTouch) {
                g.translate(0, -15);
                 g.translate(0, -5);
            }
            g.setColor(0xc5d6ee);
            g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);
            // Divider pieces are placed at 33 pixel steps, starting one step in from the left
            // edge.
            for(int n = 0; n < GameCanvas.wdith / lineImage.getWidth(); ++n)
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, (n + 1) * 33,
                        GameCanvas.hieght - 96, 0);
            g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith,
                    68);
            g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
            g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
            g.setColor(0x6a95bd);
            g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
            g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
            g.setColor(0x2449);
            g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
            g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108,
                    GameCanvas.wdith - 77, GameCanvas.hieght - 63);
            for(int n = 0; n < GameCanvas.wdith; ++n)
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, n * 33,
                        GameCanvas.hieght - 68, 0);
            g.setColor(0x6a95bd);
            g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

            // Two border pieces go at each end; the right ones use anchor 24, TOP plus RIGHT in
            // MIDP, so they extend leftward from their x.
            for(int n = 0; n < 2; ++n) {
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, n * 33,
                        GameCanvas.hieght - 116, 0);
                g.drawRegion(lineImage, 0, 16, 33, 8, 0,
                        GameCanvas.wdith - n * 33, GameCanvas.hieght - 116, 24);
            }

            g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            // Removes all vertical translation, then touch screens shift the seats up by 15.
            g.translate(0, -g.getTranslateY());
            if(GameCanvas.isTouch) g.translate(0,-15);
            if(players.size() != 0) {
            if(mode != 7) {  
                    // Reads eight entries by index, so players must hold at least eight elements,
                    // empty seats included, outside mode 7.
                    for(int n = 0; n < 8; ++n) {
                        PlayerStats p = (PlayerStats) players.elementAt(n);
                        if(p.current != -1) {
                            // Odd seats face the other way: seat 3 gets an x offset of -2 and a
                            // direction value of 0, seat 2 gets 2 and 2.
                            int flip = (n % 2) != 0 ? 1 : 0;
                            byte hat = p.type;
                            int offsetX = (flip != 0 ? -2 : 2);
                            int offsetY = (GameCanvas.isTouch ? 8 : 13);
                            int offset = (flip != 0 ? 0 : 2);
                            Soldier.drawWeaponIcon(g, hat,  5, slotX[n]+offsetX,
                                    slotY[n]+offsetY,  offset,p.board);
                            if(p.icon != null)
                                g.drawImage(p.icon, slotX[n] - 18,
                                        slotY[n] - (GameScreen2.barHeight - 4),
                                        0);
                        drawSprite(g, p.index, slotX[n], slotY[n] - 21,
                                3);

                        // Even seats use the light font except in mode 5; odd seats always use the
                        // dark one.
                        Fonts f = mode != 5 && n % 2 == 0 ?
                                  Fonts.fontLight :
                                  Fonts.fontDark;

                        f.draw(g, p.label, slotX[n], slotY[n] + 15,
                                2);
                            // Enabled seats other than the current one show "ok" above the seat;
                            // the current seat shows the mark text in the same place instead.
                            if(p.enabled && p.current != currentId)
                                Fonts.fontHighlight.draw(g, "ok", slotX[n],
                                        slotY[n] - 32, 2);

                            if(p.current == currentId) {
                                Fonts.fontHighlight.draw(g, Strings.getMarkText(),
                                        slotX[n], slotY[n] - 32,
                                        2);
                            }
                        }
                    }

            } else {
                // Every non-empty entry is drawn at seat 0, so they overlap and later entries end
                // up on top.
                for(int n = 0; n < players.size(); ++n) {
                    PlayerStats p = (PlayerStats) players.elementAt(n);
                    if(p.current != -1) {
                        int flip = (n % 2) != 0 ? 1 : 0;
                        byte hat = p.type;
                        Soldier.drawWeaponIcon(g, hat,  5, slotX[0] + (flip != 0 ?
                                -2 : 2),
                                slotY[0] + (GameCanvas.isTouch ? 8 : 13),
                                flip != 0 ? 0 : 2,p.board);
                        if(p.icon != null) {
                            g.drawImage(p.icon, slotX[0] - 18,
                                    slotY[0] - (GameScreen2.barHeight - 4), 0);
                        }

                        drawSprite(g, p.index, slotX[0], slotY[0] - 21,
                                3);

                        Fonts f = n % 2 != 0 ?
                                  Fonts.fontDark :
                                  Fonts.fontLight;
                        f.draw(g, p.label, slotX[0], slotY[0] + 15,
                                2);
                        if(p.enabled && p.current != currentId)
                             Fonts.fontHighlight.draw(g, "ok", slotX[0], slotY[0] - 32,
                                    2);
                        if(p.current == currentId) {
                            Fonts.fontHighlight.draw(g, Strings.getMarkText(),
                                    slotX[0], slotY[0] - 32,
                                    2);
                        }
                    }
                }
            }
            }
            // Drawn only on screens taller than 220 and only in mode 5.
            if(GameCanvas.hieght > 220)
            try {
                if(mode == 5) {
                // Counts back from the end of mapSlots: with 10 slots, 12 maps and mapIndex 11 the
                // index is 9, while mapIndex 0 gives -2, which throws and the catch skips the
                // drawing. The frame argument is 1 for six ticks out of every ten and 0 for the
                // other four.
                int index = mapSlots.length - (ItemCatalog.mapCount - mapIndex);
                    Soldier.drawWeaponIcon(g, mapCharacterTypes[index],
                        (GameCanvas.gameTick % 10) <= 5 ? 1 : 0,
                        GameCanvas.wdith / 2,
                        (GameCanvas.hieght - 95) -(GameCanvas.isTouch?4:0),
                        2,null);
                }
            } catch(Exception e) {}
                    // Resets the translation so the header text sits at fixed screen positions.
                    g.translate(0, -g.getTranslateY());
            // Chooses among three header layouts: a short, narrow screen gets stacked centred
            // text; a short, wide one gets a white box with text and a map thumbnail; a tall one
            // gets the text lower down, with the thumbnail drawn further on.
            if(GameCanvas.hieght < 300) {
               if(GameCanvas.wdith <= 300) {

                Fonts.fontHighlight.draw(g,
                        Strings.getGoldText() + ": " + (int) gold, GameCanvas.hw,
                        10, 2);
                                Fonts.fontHighlight.draw(g, ItemListScreen.statusText, GameCanvas.hw,
                        25, 2);
                
                Fonts.fontHighlight.draw(g,(mapIndex + 1) + ". " +
                            ItemCatalog.mapTitles[mapIndex], GameCanvas.hw, 40,
                            2);
               } else {
                g.setColor(0xffffff);
                g.fillRect(GameCanvas.hw - 88, 13, 76, 46);
                try {
                  Fonts.fontHighlight.draw(g,
                        Strings.getGoldText() + ": " + (int) gold, GameCanvas.hw,
                        12, 0);
                                Fonts.fontHighlight.draw(g, ItemListScreen.statusText, GameCanvas.hw,
                        27, 0);

                    Fonts.fontHighlight.draw(g,(mapIndex + 1) + ". " +
                            ItemCatalog.mapTitles[mapIndex], GameCanvas.hw, 42,
                            0);
                    // A null entry draws no thumbnail, while an index outside mapImages throws and
                    // the catch draws randomMapImage instead.
                    Image m = mapImages[mapIndex];
                    if(m !=null)
                    g.drawImage(m, GameCanvas.hw - 50,36,3);
                } catch(Exception e) {
                    g.drawImage(randomMapImage, GameCanvas.hw - 50,36,3);
                }
                g.drawImage(frameImage,GameCanvas.hw - 50,36,3);
                if(roundNumber != 0)
                    Fonts.fontHighlight.draw(g, roundNumber +
                            Strings.getSuffixText(), GameCanvas.wdith / 2,65,
                            3);
               }
                // Only a short screen narrower than 200 gets the round line at y 60 here.
                if(GameCanvas.wdith<200)
                if(roundNumber != 0)
                    Fonts.fontHighlight.draw(g, roundNumber +
                            Strings.getSuffixText(), GameCanvas.wdith / 2,60,
                            3);
                
            } else {
                  Fonts.fontHighlight.draw(g,
                        Strings.getGoldText() + ": " + (int) gold, GameCanvas.hw,
                        85, 2);
                                  Fonts.fontHighlight.draw(g, ItemListScreen.statusText, GameCanvas.hw,
                        100, 2);
            if(roundNumber != 0)
                Fonts.fontHighlight.draw(g, roundNumber +
                        Strings.getSuffixText(), GameCanvas.wdith / 2,
                        120, 3);
            }

            // The bottom-left corner shows the local player's level and time, with the ChipBoard
            // below.
            PlayerStats p = TerrainMidlet.myInfo;
            String timeText = p.time + Strings.getSuffixText();
            Fonts.SmallFont.draw(g, "Lvl " + p.level+"  "+timeText, 6,
                    GameCanvas.hieght - GameScreen2.barHeight - 35, 0);
            ChipBoard.draw(g, 5,
                    GameCanvas.hieght - GameScreen2.barHeight - 20);
            if(GameCanvas.wdith>200) {
            // Places the coin halfway between x 105 and panelX; a panelX of 200 gives 152.
            int x = 105 + (panelX - 105) / 2;
            g.drawImage(GameScreen2.coinIcon, x,
                    GameCanvas.hieght - GameScreen2.barHeight - 26,
                    3);

            Fonts.fontHighlight.draw(g,String.valueOf(p.stage), x,
            GameCanvas.hieght - GameScreen2.barHeight - 17,
                    3);
            }
            drawSlotBoard(g, panelX, panelY);
             // Tall screens show the thumbnail centred at the top; a bad mapIndex falls back to
             // randomMapImage and the text "Unknow".
             if(GameCanvas.hieght > 300) {
                g.setColor(0xffffff);
                g.fillRect(GameCanvas.hw - 38, 13, 76, 46);
                try {
                    Image mapImage = mapImages[mapIndex];
                    if(mapImage != null) {
                        g.drawImage(mapImage, GameCanvas.hw, 36, 3);
                Fonts.fontHighlight.draw(g,(mapIndex + 1) + ". " +
                            ItemCatalog.mapTitles[mapIndex], GameCanvas.hw, 70,
                            2);
                    }
                } catch(Exception e) {
                     g.drawImage(randomMapImage, GameCanvas.hw, 36, 3);
                    Fonts.fontHighlight.draw(g,"Unknow", GameCanvas.hw, 70,
                            2);
                }
                g.drawImage(frameImage,GameCanvas.hw,36, 3);
            }
            if(chatOpen)
                drawWideSlotBoard(g, chatX, chatY);

            if(paused) {
                // The board is centred horizontally, with its panel starting 80 pixels above the
                // middle of the area over the bar, and the selected item's name is written near
                // the panel's bottom.
                int startX = (GameCanvas.wdith - board.width) >> 1;
                int startY = (GameCanvas.hieght - GameScreen2.barHeight) / 2;
                int panelTop = startY - 80;
                GameScreen2.drawPanel(g, panelTop, GameCanvas.isTouch ? 4 : 3,
                        GameCanvas.isTouch ? 138 : 118, Strings.getPanelTitle());
                board.render(startX, startY - 55, g, ShopScreen.getCounts());
                int textY = panelTop + (GameCanvas.isTouch ? 115 : 95);
                Fonts.SmallFont.draw(g, ShopScreen.itemAt(board.selected).name,
                        GameCanvas.wdith / 2, textY, 3);
            }
            // Clears translation and clip so the chat box, chatIcon and super.render draw in plain
            // screen coordinates over the whole canvas.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // The chat box is drawn only while it holds text.
            if(!chatBox.getMessage().equals(""))
                chatBox.draw(g);
            if(GameCanvas.isTouch) g.drawImage(chatIcon, 30,10,0);
            super.render(g);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateButtons() {
        if(cooldown > 0)
            --cooldown;

        if(flashTimer > 0)
            --flashTimer;
        // An empty chat message means normal play buttons; otherwise the send and close buttons
        // are shown while text is being typed.
        if(chatBox.getMessage().equals("")) {
            leftItem = menuButton;
            rightItem = skipButton;
            // When the local player holds currentId, the right button is defend, with its label
            // reset each call.
            if(currentId == TerrainMidlet.myInfo.current) {
                rightItem = defendButton;
                defendButton.label = Strings.getDefendText();
            } else {
                // Anyone else gets attack, or defend in mode 7, and the attack label turns to
                // retry once the local player's seat is enabled.
                rightItem = mode != 7 ? attackButton : defendButton;
                attackButton.label = Strings.getAttackText();
                for(int n = 0; n < players.size(); ++n) {
                    PlayerStats p = (PlayerStats) players.elementAt(n);
                    if(p.current == TerrainMidlet.myInfo.current && p.enabled) {
                        attackButton.label = Strings.getRetryText();
                        centerItem = cooldown == 0 ? attackButton : null;
                    }
                }
            }
            // The centre button is settled here: none when the local player is not current and
            // already enabled, the end button otherwise. This reads players at myIndex, so
            // setPlayers must have found the local player first.
            if(currentId != TerrainMidlet.myInfo.current &&
                     ((PlayerStats) players.elementAt(myIndex)).enabled) {
                centerItem = null;
            } else {
                centerItem = endButton;
            }
            // While paused the left slot is emptied and the right one becomes waitButton.
            if(paused) {
                leftItem = null;
                rightItem = null;
            }
                if(paused) {
                    rightItem = waitButton;
                }

            // An open item overlay overrides everything above with end in the centre and item on
            // the right.
            if(chatOpen) {
                centerItem = endButton;
                rightItem = itemButton;
                leftItem = null;
            }
        } else {
            centerItem = chatButton;
            rightItem = chatBox.closeItem;
        }
        // Advances the chat box, the board's scroll and the background layers once per call.
        chatBox.tick();
        board.applyScroll();
        ScrollingBackground.updateLayers();
    }

    public void setPlayer(int index, PlayerStats info) {
        // Stores info itself at the index, with no copy made.
        players.setElementAt(info, index);
    }

    public void movePlayer(int startPos, byte endPos) {
        // startPos must equal some seat's current value, or indexOfPlayer returns -1 and elementAt
        // throws.
        int n = indexOfPlayer(startPos);
        // The entry is read before its old seat is overwritten with a fresh blank PlayerStats.
        players.setElementAt(players.elementAt(n), endPos);
        players.setElementAt(new PlayerStats(), n);
        // If the local player is the one moving, myIndex follows them to endPos.
        if(startPos == TerrainMidlet.myInfo.current) {
            myIndex = endPos;
        }

        new StringBuffer("[jg] indexOfme= ")
                .append(myIndex);
    }

    public void showMessage(int npcIndex, String text) {
        // Shows the text as floating text 35 pixels above the seat whose current equals npcIndex;
        // the same precondition as movePlayer applies.
        int n = indexOfPlayer(npcIndex);
        new FloatText().show(90, slotX[n], slotY[n] - 35, text);
    }

static {
 // Runs at class load, so ImageBank's images must already be set before GameScreen3 is first used;
 // if a resource load fails, that image and those loaded after it stay null without any error.
 iconImages=new Image[5];
 iconImages[0] = ImageBank.guiButtonImages[0];
 iconImages[1] = ImageBank.guiButtonImages[1];
 iconImages[2] = ImageBank.guiButtonImages[2];
 iconImages[3] = ImageBank.guiButtonImages[3];
 iconImages[4] = ImageBank.guiButtonImages[4];
 spriteSheet =ImageBank.quanhamImage;
 groundImage=ImageBank.menuBackgroundImage;
  hudImage = Bullet.gunIconImage;
        try {
            randomMapImage = Image.createImage("/randomMap.png");
            lineImage = Image.createImage("/map/line.png");
            chatIcon = Image.createImage("/iconChat.png");
        } catch(Exception e) {
        }
}
}
