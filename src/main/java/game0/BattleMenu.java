/*
 * Runs the lobby menu as a three-level list: mode 0 shows itemLabels, mode 1 shows
 * tabLabels[subMode], and mode 2 shows a further list of labels. Keys or taps move the selection.
 * A confirmed choice starts a collapse animation in update(). Once the panel is closed, the
 * selection is sent to a server request or another screen, or the menu steps back one level, and
 * the panel reopens unless busy was set. initMenus must fill the static label arrays before the
 * constructor runs, because setMode reads their lengths. startMatch is separate and sets up a
 * two-player match in the game world with fixed local settings.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class BattleMenu extends BaseScreen {
    /**
     * Static screen reference handed to LuckyWheelScreen.open when the wheel entry is chosen.
     */
    public static BattleMenu instance;
    /**
     * Highlighted row in the current list, kept in 0..itemOffsets.length-1 by the key wrap and the
     * tap clamp.
     */
    private int selected = 0;
    public static String title = "SỰ KIỆN";
    /**
     * Rows of the top-level list that update() matches against selected; initMenus sets B, D, E, F
     * and G to 1 through 5, while C and H are public and keep whatever is assigned to them, 0 by
     * default.
     */
    public static byte tabIndexC;
    private static byte tabIndexB;
    private static byte tabIndexD;
    private static byte tabIndexE;
    private static byte tabIndexF;
    private static byte tabIndexG;
    public static byte tabIndexH;
    public static String currentLabel;
    public static String statusText;
    /**
     * 0 for the top list, 1 for a tab list, 2 for the list opened from a tab.
     */
    private static int mode;
    /**
     * Index into tabLabels for modes 1 and 2; in mode 1 it equals the top-level row that opened
     * the tab.
     */
    private static int subMode;
    /**
     * Set just before sendSave when the shop entry of tab 0 is chosen.
     */
    public static boolean openingShop;
    public static String[] itemLabels;
    /**
     * One x position per row, all set to half the screen width; its length is the row count used
     * by input, scrolling and drawing.
     */
    private static int[] itemOffsets;
    public static boolean inputLocked;
    /**
     * Eight slots; initMenus fills 0, 6, tabIndexB and tabIndexF.
     */
    public static String[][] tabLabels = new String[8][];
    /**
     * Title-bar y, 25 pixels above listTop.
     */
    private int menuTop;
    /**
     * Panel height used by the open and close animations: it climbs to contentHeight while
     * expanding and falls to 38 while collapsing.
     */
    private int scrollY;
    /**
     * Full height of the open panel: visible rows plus 35, capped by layoutItems.
     */
    private int contentHeight;
    private int listTop;
    private int visibleCount;
    /**
     * True to act on the selection once the panel has collapsed, false to step back one level
     * instead.
     */
    private boolean closeRequested;
    /**
     * While set, paint draws only the background and the panel does not reopen after a collapse.
     */
    public boolean busy;
    /**
     * Scroll target in pixels, kept between 0 and the list's overflow by clampScroll or the drag
     * code.
     */
    private int nextScrollPos;
    /**
     * Scroll actually applied when drawing and hit-testing, eased toward nextScrollPos by
     * updateScroll.
     */
    private int currentScroll;
    // scroll step towards nextScrollPos
    private int x;
    // sub-step remainder of the scroll, in 1/16 units
    private int y;
    /**
     * Largest drag scroll; it can be negative when the list fits, and then the drag clamp to 0
     * wins.
     */
    private int maxScroll;
    private int h;
    private int panelWidth;
    /**
     * Marquee state for long labels: the first value is the pixel offset and the second the step,
     * +1 or -1.
     */
    private Box bounce = new Box(0, 1);
    /**
     * Closing phase of the panel; it blocks input and hides the highlight.
     */
    private boolean animating = false;
    /**
     * Opening phase of the panel; it also blocks input.
     */
    private boolean expanding  = false;
    /**
     * currentScroll captured when a drag begins.
     */
    private int dragStart = 0;
    private boolean dragging      = false;
    /**
     * Command made active in mode 1; listMenu is the one used in mode 0.
     */
    private MenuItem tabsMenu;
    private MenuItem listMenu;
    /**
     * Row pitch: 32 pixels on touch screens, 20 otherwise.
     */
    private int rowHeight;

    /**
     * Clears the map slots and adds two PlayerData2 entries: the local one with an empty name and
     * one named Enemy. Both get the local player's type, time 1 and the first five levelGrid
     * values. It then starts the game world with the given ids and hp and pauses it. It follows
     * and activates entity 0, clears that entity's cooldowns and sets its hp to 70. levelGrid must
     * hold at least five values.
     */
    public static void startMatch(byte localId, long[] playerIds, long[] teamIds, long[] hp, long[] levelGrid) {
        // Emptying the slots first puts the local entry at slot 0 and the enemy at slot 1.
        MapScreen.instance.slots.removeAllElements();
        PlayerData2 pd = new PlayerData2();
        pd.name = "";
        pd.type = TerrainMidlet.myInfo.type;
        pd.time = 1L;
        pd.findLevelIndex();

        // Only the row for pd.type is filled; the other rows keep what the new object holds.
        for (int i = 0; i < 5; ++i) {
            pd.levelGrid[pd.type][i] = levelGrid[i];
        }

        pd.buildEquipment();
        MapScreen.instance.slots.addElement(pd);
        pd = new PlayerData2();
        pd.name = "Enemy";
        pd.type = TerrainMidlet.myInfo.type;
        pd.time = 1L;
        pd.findLevelIndex();

        for (int i = 0; i < 5; ++i) {
            pd.levelGrid[pd.type][i] = levelGrid[i];
        }

        pd.buildEquipment();
        MapScreen.instance.slots.addElement(pd);
        if (GameWorldScreen.instance == null) {
            GameWorldScreen.instance = new GameWorldScreen();
        }

        // The last argument is passed as 0.
        GameWorldScreen.instance.startMatch(localId, playerIds, teamIds, hp, 0L);
        GameWorldScreen.instance.show();
        GameWorldScreen.paused = true;
        GameWorldScreen.cameraController.followIndex(0);
        EntityRegistry.activatePlayer((byte)0);
        Player player = EntityRegistry.objects[0];
        player.autoPilot = false;
        player.cooldowns = MapScreen.zeroArray();
        GameWorldScreen.endState = 0;
        EntityRegistry.objects[0].hp = 70L;
        GameWorldScreen.localPlayerIndex = 0;
    }

    /**
     * Sizes itemOffsets from itemLabels in mode 0, or from tabLabels[subMode] in modes 1 and 2. It
     * centers every row, then sets selection, scroll target and active command for modes 0 and 1.
     * Mode 2 keeps the previous selected, subMode and activeMenu. For example, setMode(2, 6) from
     * tab 0 builds seven rows from tabLabels[6] while subMode stays 0, which is the case paint
     * uses to draw tabLabels[6].
     */
    private void setMode(int mode, int subMode) {
        if (mode == 0) {
            itemOffsets = new int[itemLabels.length];
        } else if (mode == 1) {
            itemOffsets = new int[tabLabels[subMode].length];
        } else if (mode == 2) {
            itemOffsets = new int[tabLabels[subMode].length];
        }

        BattleMenu.mode = mode;

        for (int i = 0; i < itemOffsets.length; ++i) {
            itemOffsets[i] = GameCanvas.wdith >> 1;
        }

        if (mode == 0) {
            selected = subMode;
            // In mode 0 the second argument is the row to reselect, so stepping back from a tab
            // keeps that tab's row highlighted.
            clampScroll(subMode, itemOffsets.length);
            activeMenu = listMenu;
        } else if (mode == 1) {
            BattleMenu.subMode = subMode;
            selected = 0;
            // Two extra rows are counted, giving the target two rows more room before it is
            // clamped.
            clampScroll(0, itemOffsets.length + 2);
            activeMenu = tabsMenu;
        }

        byte touchOffset = (byte)(GameCanvas.isTouch ? 5 : 0);
        // Overflow of the list below the usable screen area. With touch, rowHeight 32, listTop 80,
        // six rows and a 320-pixel screen, 272 minus (285 minus bottomBarHeight) comes to
        // bottomBarHeight minus 13.
        maxScroll = listTop + itemOffsets.length * rowHeight - (GameCanvas.hieght - bottomBarHeight - 30 - touchOffset);
    }

    /**
     * Hands the URL to the platform and then ends the MIDlet, so the app exits right after the
     * request.
     */
    static void openUrl(String url) {
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * setMode runs before rowHeight is set, so the first maxScroll is computed with a row height
     * of 0; show() recomputes it through layoutItems and resetLayout. itemLabels must already be
     * filled by initMenus.
     */
    public BattleMenu() {
        mode = 0;
        subMode = 0;
        setMode(0, 0);
        // One OpenMenuAction serves both soft commands; the right one has an empty label.
        OpenMenuAction p = new OpenMenuAction(this);
        tabsMenu = new MenuItem(Text.subMenuCommandLabel(), new ResumeGameAction(this));
        listMenu = new MenuItem(Text.mainMenuCommandLabel(), new OpenTabAction(this));
        leftCommand = new MenuItem(Text.menuCommandLabel(), p);
        rightCommand = new MenuItem("", p);
        activeMenu = listMenu;
        PlayerData2 myInfo = TerrainMidlet.myInfo;
        myInfo.buildEquipment();

        // VIP types also need the secondary equipment, which paint draws instead of the regular
        // one.
        if (TerrainMidlet.isVip[myInfo.type]) {
            myInfo.buildSecondaryEquipment();
        }

        showCommands = true;
        if (GameCanvas.isTouch) {
            rowHeight = 32;
        } else {
            rowHeight = 20;
        }
    }

    /**
     * Places the list and sizes the panel for the current row count. Without touch the list starts
     * 10 pixels above the screen middle, so a 240-pixel screen gives listTop 110 and menuTop 85.
     * The visible row count comes from the menu area, or on touch from the space above the bottom
     * bar, and never exceeds the number of rows.
     */
    private void layoutItems() {
        int top;
        if (GameCanvas.isTouch) {
            top = 80;
        } else {
            top = (GameCanvas.hieght >> 1) - 10;
        }

        listTop = top;
        menuTop = top - 25;
        int available = GameCanvas.menuAreaHeight - 20;
        visibleCount = available / rowHeight;
        if (GameCanvas.isTouch) {
            visibleCount = (GameCanvas.hieght - (listTop) - bottomBarHeight - 10) / (rowHeight);
        }

        if (this.visibleCount >= itemOffsets.length) {
            this.visibleCount = itemOffsets.length;
        }

        contentHeight = visibleCount * rowHeight + 35;
        // Without touch the cap is 154, so six rows of 20 give 6*20+35 = 155, which is cut to 154.
        if (contentHeight > (GameCanvas.isTouch ? GameCanvas.hieght - bottomBarHeight + 15 - listTop : 154)) {
            contentHeight = GameCanvas.isTouch ? GameCanvas.hieght - bottomBarHeight + 15 - listTop : 154;
        }
    }

    /**
     * Variants 0 and 1 set the same tab indices and top-level labels; any other variant leaves
     * them as they were. The tab lists are filled on every call. The indices are set first because
     * two of those lists are stored at tabIndexF and tabIndexB.
     */
    public static void initMenus(int variant) {
        if (variant == 0) {
            tabIndexB = 1;
            tabIndexD = 2;
            tabIndexE = 3;
            tabIndexF = 4;
            tabIndexG = 5;

            itemLabels = new String[]{Text.playMenuLabel(), Text.extraMenuLabel(), Text.requestLabel(), Text.squadLabel(), Text.profileMenuLabel(), Text.optionsLabel()};
        }

        if (variant == 1) {
            tabIndexB = 1;
            tabIndexD = 2;
            tabIndexE = 3;
            tabIndexF = 4;
            tabIndexG = 5;

            itemLabels = new String[]{Text.playMenuLabel(), Text.extraMenuLabel(), Text.requestLabel(), Text.squadLabel(), Text.profileMenuLabel(), Text.optionsLabel()};
        }

        tabLabels[0] = new String[]{Text.teamBattleLabel(), Text.queryLabel(), Text.slotSelectLabel(), Text.shopLabel(), Text.equipmentLabel(), Text.luckyWheelLabel()};
        // With the indices above this is slot 4, and the list at tabIndexB below goes to slot 1.
        tabLabels[tabIndexF] = new String[]{Text.slotChangeLabel(), Text.startLabel(), Text.readyLabel(), Text.questLabel(), "BẢN THÂN", Text.listMenuLabel(), Text.nameInputLabel()};
        tabLabels[6] = new String[]{Text.teamListTopLabel(), Text.teamListSecondLabel(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Text.teamListLastLabel()};
        tabLabels[tabIndexB] = new String[]{Text.shopListLabel(), Text.leaveLabel(), Text.betLabel(), Text.slotLabel(), "SU KIEN"};
    }

    /**
     * Centers the given row. The target is the row's top minus half of h, plus 10 on touch for any
     * row but the first. It is then clamped to the list overflow and finally to 0. With rowHeight
     * 20, five visible rows, six rows, row 5 and h 100: 100 - 50 = 50 exceeds the limit 120 - 100
     * = 20, so the target becomes 20.
     */
    private void clampScroll(int index, int count) {
        int row = rowHeight;
        nextScrollPos = (index * row) - (h / 2);
        if (GameCanvas.isTouch && index != 0) {
            this.nextScrollPos += 10;
        }

        int visibleHeight = visibleCount * row;
        if (nextScrollPos > count * row - visibleHeight) {
            nextScrollPos = count * row - visibleHeight;
        }

        // The lower bound is applied last, so a list shorter than the view always ends at 0.
        if (nextScrollPos < 0) {
            nextScrollPos = 0;
        }
    }

    /**
     * layoutItems must run before resetLayout, which reads listTop to compute maxScroll.
     */
    @Override
    public final void show() {
        LoginScreen.pendingFlag = true;
        this.busy = false;
        layoutItems();
        resetLayout();
        super.show();
    }

    /**
     * Eases currentScroll toward the target in fixed point. The gap times 4 is added to an
     * accumulator in sixteenths; the whole part is applied and the remainder kept. A gap of 40
     * from a zero remainder moves 10 pixels. A gap of 1 adds 4 each frame and moves one pixel on
     * the fourth frame.
     */
    @Override
    public final void updateScroll() {
        if (currentScroll != nextScrollPos) {
            x = (nextScrollPos - currentScroll) << 2;
            y += x;
            currentScroll += y >> 4;
            y &= 15;
        }

    }

    @Override
    public final void handleInput() {
        // Input is ignored while the panel opens or closes.
        if (!expanding && !animating) {
            boolean moved = false;
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                // Wraps upward: from row 0 the expression yields length - 1, the last row.
                selected = (selected - 1 < 0 ? itemOffsets.length : selected) - 1;
                moved = true;
            } else if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                // Wraps downward from the last row back to 0.
                selected = selected + 1 <= itemOffsets.length - 1 ? selected + 1 : 0;
                moved = true;
            }

            if (GameCanvas.onTouch) {
                // The first touch frame records the scroll start; later frames move the target
                // relative to it, clamped to 0..maxScroll.
                if (!dragging) {
                    this.dragStart = currentScroll;
                    dragging = true;
                }

                nextScrollPos = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (nextScrollPos > maxScroll) {
                    nextScrollPos = maxScroll;
                }

                if (nextScrollPos < 0) {
                    nextScrollPos = 0;
                }
            }

            if (GameCanvas.onClick) {
                dragging = false;
                // A release counts as a tap only when the two touch coordinates differ by less
                // than 10 and the point lies inside the visible list.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, listTop, GameCanvas.wdith, visibleCount * rowHeight)) {
                    // Row under the tap in list coordinates: with listTop 80, rowHeight 32, scroll
                    // 0 and a tap at y 150, (150 - 80) / 32 = 2.
                    int row = (GameCanvas.yTouch - listTop + currentScroll) / rowHeight;
                    if (row < 0) {
                        row = 0;
                    }

                    if (row > itemOffsets.length - 1) {
                        row = itemOffsets.length - 1;
                    }

                    // The first tap moves the highlight; a second tap on the same row confirms it.
                    if (selected != row) {
                        selected = row;
                    } else {
                        requestSubMenu(true);
                    }
                }
            }

            // Only key moves recenter the list; drags set the target themselves.
            if (moved) {
                clampScroll(selected, itemOffsets.length);
            }

            super.handleInput();
            BaseScreen.finishInput();
        }
    }

    @Override
    public final void paint(Graphics g) {
        Background.drawSky(g);
        Background.drawGround(g);
        ScrollingBackground.drawClouds(g);
        super.paint(g);
        // While busy only the background is drawn.
        if (!this.busy) {
            drawTitleBar(g, menuTop, 3, scrollY, null);
            Fonts.version.drawText(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
            if (mode == 1 || mode == 2) {
                int infoY;
                int centerX;
                if (!GameCanvas.isTouch) {
                    infoY = GameCanvas.hieght / 2 - 80;
                    centerX = GameCanvas.wdith >> 1;
                } else {
                    centerX = GameCanvas.wdith >> 1;
                    infoY = 10;
                }

                // Player details show only on tab 0 and on screens at least 200 pixels wide.
                if (subMode == 0 && GameCanvas.wdith >= 200) {
                    MapScreen.drawSprite(g, TerrainMidlet.myInfo.stageIndex, centerX - 60, infoY - 1, 17);
                    PlayerData2 pd = TerrainMidlet.myInfo;
                    // VIP types show the secondary equipment, matching what the constructor built.
                    Equipment eq = TerrainMidlet.isVip[pd.type]
                                   ? pd.secondaryEquipment
                                   : pd.equipment;
                    // Frame 4 is used when gameTick % 5 is 0 to 2 and frame 5 when it is 3 or 4,
                    // giving a two-frame loop.
                    Player.drawItem(g, pd.type, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, centerX - 60, infoY + 40, 0, eq);
                    String s = Text.playerNamePrefix() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.time;
                    Fonts.regular.drawText(g, s, centerX - 40, infoY - 6, 0);
                    g.drawImage(headerImage, centerX - 40, infoY + 9, 0);
                    Fonts.regular.drawText(g, String.valueOf(pd.hits), centerX - 20, infoY + 14, 0);
                    Fonts.regular.drawText(g, TerrainMidlet.myInfo.damage + Text.damageSuffix() + " - " + TerrainMidlet.myInfo.cooldown + " " + Text.cooldownSuffix(), centerX - 40, infoY + 28, 0);
                }

                if (!GameCanvas.isTouch) {
                    Fonts.bold.drawText(g, itemLabels[subMode], GameCanvas.wdith >> 1, 5, 2);
                }
            }

            panelWidth = 152;
            // Centers the 152-pixel panel; a 240-pixel screen gives panelX 44.
            int panelX = GameCanvas.wdith / 2 - 152 / 2;
            g.t(panelX + 5, listTop, 152 - 10, h);
            // Rows are drawn in list coordinates and shifted up by the current scroll.
            g.translate(0, -currentScroll);
            byte touchOffset = (byte)(GameCanvas.isTouch ? 5 : 0);

            // The highlight and its arrows are hidden while collapsing.
            if (!animating) {
                g.u(0x337DFF);
                g.l(panelX, listTop + selected * rowHeight + touchOffset, panelWidth, 22);
                int rowY = listTop + selected * rowHeight + touchOffset;
                g.drawImage(GameWorldScreen.arrowMenuImage, panelX, rowY, 0);
                // The same arrow is drawn rotated 180 degrees (transform 3) and anchored by its
                // top-right corner (TOP|RIGHT = 24) at the panel's right edge.
                g.drawRegion(GameWorldScreen.arrowMenuImage, 0, 0, 14, 21, 3, panelX + panelWidth, rowY, 24);
            }

            for (int row = 0; row < itemOffsets.length; ++row) {
                if (mode == 0) {
                    String label = itemLabels[row];
                    int labelWidth = Fonts.SmallFont.stringWidth(label);
                    // Labels wider than 85 pixels slide instead of being centered. One bounce
                    // state is shared, so it steps once per wide label each frame. For a 120-pixel
                    // label the offset falls until its magnitude passes 35, then climbs until it
                    // passes 5 and turns again.
                    if (labelWidth > 85) {
                        // slide labels wider than the panel back and forth
                        this.bounce.x = this.bounce.x + this.bounce.y;
                        if (this.bounce.y == -1 && Math.abs(this.bounce.x) > labelWidth - 85) {
                            this.bounce.y = -this.bounce.y;
                        }

                        if (this.bounce.y == 1 && this.bounce.x > 5) {
                            this.bounce.y = -this.bounce.y;
                        }
                    }

                    // Narrow labels use their row offset; wide ones start at panelX + 8 plus the
                    // slide offset.
                    Fonts.bold.drawText(g, itemLabels[row], labelWidth <= 85 ? itemOffsets[row] : panelX + 8 + this.bounce.x, listTop + rowHeight * row + touchOffset, labelWidth <= 85 ? 2 : 0);
                } else if (mode == 1) {
                    Fonts.bold.drawText(g, tabLabels[subMode][row], itemOffsets[row], listTop + rowHeight * row + touchOffset, 2);
                } else if (mode == 2) {
                    // Mode 2 draws tabLabels[6] when subMode is 0 and tabLabels[7] when subMode
                    // equals tabIndexF.
                    if (subMode == 0) {
                        Fonts.bold.drawText(g, tabLabels[6][row], itemOffsets[row], listTop + rowHeight * row + touchOffset, 2);
                    }

                    if (subMode == tabIndexF) {
                        Fonts.bold.drawText(g, tabLabels[7][row], itemOffsets[row], listTop + rowHeight * row + touchOffset, 2);
                    }
                }
            }

            // A notice is drawn whenever the player's score is nonzero.
            if (TerrainMidlet.myInfo.score != 0L) {
                drawNotice(g);
            }
        }

    }

    /**
     * Each frame advances the camera, particles, scroll and clouds, then steps the panel
     * animation; the closing step is where menu choices take effect.
     */
    @Override
    public final void update() {
        Camera.cameraX += 3;
        GameWorldScreen.particleManager.update();
        updateScroll();
        ScrollingBackground.scrollLayers();
        ScrollingBackground.updateClouds();
        if (expanding) {
            // The open panel shows at most six rows.
            if (visibleCount > 6) {
                visibleCount = 6;
            }

            int listHeight = visibleCount * rowHeight;

            // Opens by a quarter of contentHeight per frame. With contentHeight 154 and the start
            // of 50 from resetLayout, the height goes 88, then 126. The next value, 164, is
            // clamped to 154, and expanding ends on the third frame.
            scrollY += contentHeight / 4;
            h = scrollY - 30;

            if (h > listHeight) {
                h = listHeight;
            }

            if (scrollY > contentHeight) {
                scrollY = contentHeight;
                h = listHeight;
                expanding = false;
            }
        }

        if (animating) {
            // Closes by a quarter of contentHeight per frame: from 154 the height goes 116, 78,
            // 40, then 2 is clamped to 38 on the fourth frame.
            scrollY -= contentHeight / 4;
            h = scrollY - 30;
            if (h < 40) {
                h = 0;
            }

            if (scrollY < 38) {
                scrollY = 38;
                h = 0;
                // Only here, with the panel fully closed, is the selection acted on.
                if (closeRequested) {
                    new StringBuffer("[hq] currMenu= ").append(mode).append(" select= ").append(selected);
                    int currentMode = mode;
                    if (currentMode == 0) {
                        int choice = selected;
                        if (choice == 0) {
                            busy = false;
                            setMode(1, choice);
                        } else if (choice == tabIndexB) {
                            busy = false;
                            setMode(1, choice);
                        } else if (choice == tabIndexD) {
                            // Choices that wait on a server request set busy, so the panel stays
                            // closed after this frame.
                            busy = true;
                            Engine.getClient().sendRequest((byte)0, "");
                            GameCanvas.sendDialogWating(Text.waitMessage());
                        } else if (choice == tabIndexH) {
                            ActionHolder.instance.show();
                        } else if (choice == tabIndexC) {
                            busy = true;
                            GameCanvas.showConfirm(Text.confirmExitMessage(), new ConfirmExitAction(this));
                        } else if (choice == tabIndexE) {
                            busy = true;
                            PlayerData2 myInfo = TerrainMidlet.myInfo;
                            // A positive power sends the select request; otherwise a message
                            // dialog is shown.
                            if (myInfo.power > 0) {
                                Engine.getClient().sendSelect(myInfo.power);
                                LevelSelectScreen.pendingReset = true;
                            } else {
                                GameCanvas.sendDialog("Vui lòng lên trang chủ portal.example - Bản Thân - Biệt Đội để tham gia");
                            }
                        } else if (choice == tabIndexF) {
                            setMode(1, choice);
                        } else if (choice == tabIndexG) {
                            busy = true;
                            if (OptionsScreen.instance == null) {
                                OptionsScreen.instance = new OptionsScreen();
                            }

                            OptionsScreen.instance.show();
                        }
                    } else if (currentMode == 1) {
                        int currentTab = subMode;
                        if (currentTab == 0) {
                            busy = true;
                            int choice = selected;
                            if (choice == 0) {
                                busy = false;
                                // Opens the third level; subMode stays 0, so this list shows
                                // tabLabels[6].
                                setMode(2, 6);
                            } else if (choice == 1) {
                                Engine.getClient().sendQuery();
                                GameCanvas.sendDialogWating(Text.waitMessage());
                            } else if (choice == 2) {
                                SlotSelectScreen.instance.open(this);
                            } else if (choice == 3) {
                                busy = true;
                                openingShop = true;
                                Engine.getClient().sendSave();
                                GameCanvas.sendDialog(Text.waitMessage());
                            } else if (choice == 4) {
                                busy = true;
                                if (EquipScreen.instance != null) {
                                    EquipScreen.instance.reload();
                                    EquipScreen.instance.open(this);
                                } else {
                                    Engine.getClient().sendCommand((byte)6, (byte)0);
                                }
                            } else if (choice == 5) {
                                if (LuckyWheelScreen.instance == null) {
                                    LuckyWheelScreen.instance = new LuckyWheelScreen();
                                }

                                LuckyWheelScreen.instance.open(instance);
                            }
                        } else if (currentTab == tabIndexF) {
                            this.busy = true;
                            String[] prompts;
                            String[] answers;
                            switch (selected) {
                                case 0:
                                    busy = false;
                                    setMode(2, 7);
                                    break;
                                case 1:
                                    Engine.getClient().sendStart();
                                    GameCanvas.sendDialogWating(Text.waitMessage());
                                    break;
                                case 2:
                                    LevelSelectScreen.pendingReset = false;
                                    GameCanvas.sendDialog(Text.waitMessage());
                                    Engine.getClient().sendReady((byte)0);
                                    break;
                                case 3:
                                    if (QuestScreen.instance == null) {
                                        QuestScreen.instance = new QuestScreen();
                                    }

                                    Engine.getClient().sendRoomInfo((byte)0, (byte)-1);
                                    GameCanvas.sendDialog(Text.waitMessage());
                                    break;
                                case 4:
                                    Engine.getClient().sendFriend(TerrainMidlet.myInfo.index);
                                    GameCanvas.sendDialog(Text.waitMessage());
                                    break;
                                case 5:
                                    ListMenuScreen.instance.open(this);
                                    break;
                                case 6:
                                    // Sets up a three-step text input. The first prompt is shown
                                    // now, and the prompts and answer array go to NameInputAction,
                                    // with LogoutAction as the second action. Input is then routed
                                    // to that form.
                                    answers = new String[3];
                                    prompts = new String[]{Text.firstInputPrompt(), Text.secondInputPrompt(), Text.thirdInputPrompt()};
                                    GameCanvas.fromInput.configure(prompts[0],
                                            new NameInputAction(this, answers, prompts),
                                            new LogoutAction(this), 2);
                                    GameCanvas.inputSystem = GameCanvas.fromInput;
                                    break;
                                default:
                                    break;
                            }
                        } else if (currentMode == tabIndexB) {
                            this.busy = true;
                            int choice = selected;
                            if (choice == 0) {
                                busy = true;
                                if (ShopScreen2.instance == null) {
                                    ShopScreen2.instance = new ShopScreen2();
                                }

                                ShopScreen2.resetTotals();
                                ShopScreen2.instance.open(this);
                            } else if (choice == 1) {
                                busy = true;
                                Engine.getClient().sendLeave();
                                GameCanvas.sendDialog(Text.waitMessage());
                            } else if (choice == 2) {
                                busy = true;
                                Engine.getClient().sendBet((byte)0, (byte)-1, -1L, -1L);
                                GameCanvas.sendDialog(Text.waitMessage());
                            } else if (choice == 3) {
                                busy = true;
                                Engine.getClient().sendSlot((byte)0, (byte)-1, (byte)-1);
                                GameCanvas.sendDialog(Text.waitMessage());
                            } else if (choice == 4) {
                                this.busy = true;
                                Engine.getClient().sendBet((byte)3, (byte)-1, -1L, -1L);
                                GameCanvas.sendDialog(Text.waitMessage());
                            }
                        }
                    } else if (currentMode == 2) {
                        busy = true;
                        int currentTab = subMode;
                        if (currentTab == 0) {
                            // The row minus one is sent: row 0 sends -1, and row 2, labeled 1 VS
                            // 1, sends 1.
                            byte teamIndex = (byte)(selected - 1);
                            Engine.getClient().sendSpawn(teamIndex);
                            GameCanvas.sendDialogWating(Text.waitMessage());
                        } else if (currentTab == tabIndexF) {
                            Engine.getClient().sendSlotChange((byte)this.selected, 0);
                        }
                    }

                    // The row count may have changed with the new mode, so the panel is laid out
                    // again.
                    layoutItems();
                } else {
                    // Steps back one level, never below 0, keeping subMode: mode 2 returns to the
                    // tab list of the same subMode, and mode 0 stays at the top.
                    int previousMode = mode - 1;
                    setMode(previousMode < 0 ? 0 : previousMode, subMode);
                    layoutItems();
                }

                animating = false;
                // Choices that set busy leave the panel closed; others reopen it.
                if (!busy) {
                    expanding = true;
                }
            }
        }

    }

    /**
     * Starts the closing animation; close decides whether update() acts on the selection or steps
     * back once it ends. busy is cleared so the panel reopens unless the chosen action sets it
     * again.
     */
    public final void requestSubMenu(boolean close) {
        busy = false;
        animating = true;
        closeRequested = close;
    }

    /**
     * Restarts the opening animation from a panel height of 50 and recomputes maxScroll from the
     * current listTop and row count.
     */
    public final void resetLayout() {
        busy = false;
        expanding = true;
        scrollY = 50;
        byte touchOffset = (byte)(GameCanvas.isTouch ? 5 : 0);
        maxScroll = listTop + itemOffsets.length * rowHeight - (GameCanvas.hieght - bottomBarHeight - 30 - touchOffset);
    }

    /**
     * Back runs the same close-and-act path as confirming the highlighted row.
     */
    protected final void goBack() {
        requestSubMenu(true);
    }

    /**
     * Creates the item filter screen on first use and passes this menu to its open.
     */
    public final void showShop() {
        if (ItemFilterScreen.instance == null) {
            ItemFilterScreen.instance = new ItemFilterScreen();
        }

        ItemFilterScreen.instance.open(this);
    }
}
