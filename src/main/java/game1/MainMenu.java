/*
 * Main menu screen with three levels: the root list in menuItems, submenus taken from
 * menuItemsByType, and second-level lists such as room sizes. loadMenuItems must run before
 * construction, since the constructor sizes itemX from menuItems. Choosing a row starts a closing
 * animation in update; once the panel has shrunk, update acts on that row. It either changes level
 * through setMenuState or sends a request and sets busy, and the panel reopens when nothing is
 * busy. handleInput moves the selection by keys or taps, clampScroll sets scrollTarget, and
 * updateScroll eases scrollPos towards it for paint.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends Screen {

    public static MainMenu instance;
    /**
     * Root row ids, set to 1 to 5 in row order by loadMenuItems; root row 0 opens
     * menuItemsByType[0].
     */
    private static byte mode1Id;
    public static byte rankId;
    private static byte mode2Id;
    private static byte mode3Id;
    private static byte selfMenuId;
    private static byte mode5Id;
    public static byte shopId;
    public static String eventLabel = "SỰ KIỆN";
    public static String message;
    public static String subMessage;
    /**
     * Root row whose submenu is open; it also indexes menuItemsByType for level 1.
     */
    private static int subMenu;
    /**
     * Current level: 0 is the root, 1 a submenu, 2 a second-level list.
     */
    private static int currentMenu;
    public static boolean exitRequested;
    public static String[] menuItems;
    /**
     * X position of each row; its length is the row count used by input, scrolling and paint.
     */
    private static int[] itemX;
    public static boolean isMenuOpen;
    /**
     * Submenu labels indexed by root row, with index 6 holding the room-size list opened from
     * submenu 0.
     */
    public static String[][] menuItemsByType = new String[8][];
    private int startY;
    /**
     * Height of the frame panel, animated between 38 and maxHeight while opening and closing.
     */
    private int scrollY;
    private int maxHeight;
    private int baseY;
    private int visibleCount;
    /**
     * Set by startClose: true acts on the selected row once closed, false steps back one level.
     */
    private boolean backFromSub;
    /**
     * Set while a request or another screen is pending; paint then draws no list and the panel
     * does not reopen.
     */
    public boolean busy;
    private int scrollTarget;
    /**
     * Scroll offset in pixels applied to the list in paint; scrollFrac carries its sixteenths
     * between frames.
     */
    private int scrollPos;
    private int scrollFrac;
    private int scrollDelta;
    /**
     * Largest scrollTarget a touch drag may set.
     */
    private int maxScroll;
    /**
     * Visible list height in pixels, used as the clip height; it is 0 while the panel is closed.
     */
    private int scrollOffset;
    private int itemWidth;
    private int touchStartScroll;
    private boolean touchActive;
    private int selected = 0;
    /**
     * Horizontal swing of wide root labels: posX is the offset and posY the step direction, plus
     * or minus 1.
     */
    private Bounds bounce = new Bounds(0, 1);
    private boolean closing = false;
    private boolean opening = false;
    private int itemHeight;
    /**
     * Back command, used as the right softkey in submenus.
     */
    private MenuItem firstPanel;
    /**
     * Exit command, used as the right softkey at the root.
     */
    private MenuItem secondPanel;

    public MainMenu() {
        subMenu = 0;
        currentMenu = 0;
        // Needs menuItems filled by loadMenuItems, or menuItems.length throws a
        // NullPointerException.
        setMenuState(0, 0);
        // One select action serves both the left and the centre softkeys.
        SelectSoftkeyAction selectAction = new SelectSoftkeyAction(this);
        firstPanel = new MenuItem(Texts.backText(), new ResetFlagAction(this));
        secondPanel = new MenuItem(Texts.exitText(), new RootSoftkeyAction(this));
        leftCommand = new MenuItem(Texts.selectText(), selectAction);
        centerCommand = new MenuItem("", selectAction);
        rightCommand = secondPanel;
        UnitState myInfo = TerrainMidlet.myInfo;
        // Builds the player's normal set, and the hard set too when the player's world is marked
        // VIP.
        myInfo.buildNormal();
        if (TerrainMidlet.isVip[myInfo.world]) {
            myInfo.buildHard();
        }
        usesMenuBar = true;
        // Touch screens get taller rows so a finger can hit one; tap hit-testing divides by this
        // height.
        if (GameCanvas.isTouch) {
            itemHeight = 32;
        } else {
            itemHeight = 20;
        }
    }

    /**
     * Sets up a match run on this device. Two UnitStates, the player and one named Enemy, share
     * the player's world and take stats[0..4] as goals, so stats needs at least five entries. Both
     * replace RoomScreen's slots. GameData then loads the three slot arrays and runs in autoplay,
     * with entity 0 as the local, non-player-controlled unit at 70 hp.
     */
    public static void sendTeamSetup(byte team, long[] slotsA, long[] slotsB, long[] slotsC, long[] stats) {
        RoomScreen.instance.slots.removeAllElements();
        UnitState attacker = new UnitState();
        attacker.id = "";
        attacker.world = TerrainMidlet.myInfo.world;
        attacker.timer = 1L;
        attacker.findStage();
        for (int i = 0; i < 5; i++) {
            attacker.goalsA[attacker.world][i] = stats[i];
        }

        attacker.buildNormal();
        RoomScreen.instance.slots.addElement(attacker);
        UnitState defender = new UnitState();
        defender.id = "Enemy";
        defender.world = TerrainMidlet.myInfo.world;
        defender.timer = 1L;
        defender.findStage();
        for (int i = 0; i < 5; i++) {
            defender.goalsA[defender.world][i] = stats[i];
        }

        defender.buildNormal();
        RoomScreen.instance.slots.addElement(defender);
        // GameData is created on first use so that loadSetup has an instance.
        if (GameData.instance == null) {
            GameData.instance = new GameData();
        }

        GameData.instance.loadSetup(team, slotsA, slotsB, slotsC, 0L);
        GameData.instance.prepare();
        GameData.autoPlay = true;
        GameData.view.followEntity(0);
        PlayerRegistry.selectLocal((byte) 0);
        Unit unit = PlayerRegistry.entities[0];
        unit.isPlayer = false;
        unit.aimHistory = RoomScreen.newZeroStats();
        GameData.stateStep = 0;
        PlayerRegistry.entities[0].hp = 70L;
        GameData.localPlayerIndex = 0;
    }

    /**
     * Resizes itemX for the target level and centres each row. Level 0 restores the selection to
     * subIndex and shows Exit. Level 1 opens submenu subIndex at row 0 and shows Back. Level 2
     * keeps selected, subMenu and the right softkey as they were; any other level keeps the old
     * itemX.
     */
    private void setMenuState(int menuType, int subIndex) {
        if (menuType == 0) {
            itemX = new int[menuItems.length];
        } else if (menuType == 1) {
            itemX = new int[menuItemsByType[subIndex].length];
        } else if (menuType == 2) {
            itemX = new int[menuItemsByType[subIndex].length];
        }

        currentMenu = menuType;
        for (int i = 0; i < itemX.length; i++) {
            itemX[i] = GameCanvas.wdith >> 1;
        }

        if (menuType == 0) {
            selected = subIndex;
            clampScroll(subIndex, itemX.length);
            rightCommand = secondPanel;
        } else if (menuType == 1) {
            subMenu = subIndex;
            selected = 0;
            // Submenus count two extra rows, which raises the upper scroll limit by 2 *
            // itemHeight.
            clampScroll(0, itemX.length + 2);
            rightCommand = firstPanel;
        }

        int touchOffset = 0;
        if (GameCanvas.isTouch) {
            touchOffset = 5;
        }
        // How far the list bottom reaches past the space above the bar. Example with baseY 80, six
        // rows of 32, hieght 320 and barHeight 30: 272 - 255 = 17. A negative value ends up as no
        // drag, because handleInput clamps to 0 last.
        maxScroll = baseY + itemX.length * itemHeight - (GameCanvas.hieght - barHeight - 30 - touchOffset);
    }

    /**
     * Hands the URL to the platform, then ends the MIDlet.
     */
    static void openUrlAndExit(String url) {
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * Places the list and sizes the panel. baseY is the first row's top and startY the frame top,
     * 25 pixels above it. visibleCount is the rows that fit, never more than exist, and maxHeight
     * is the open panel height. Example without touch: itemHeight 20, six rows and viewHeight 200
     * give 9 rows, cut to 6, so maxHeight is 155, capped to 154.
     */
    private void layoutItems()
    {
        int baseY;
        if (GameCanvas.isTouch) {
            baseY = 80;
        } else {
            baseY = (GameCanvas.hieght >> 1) - 10;
        }
        this.baseY = baseY;
        startY = baseY - 25;
        visibleCount = (GameCanvas.viewHeight - 20) / itemHeight;
        if (GameCanvas.isTouch) {
            visibleCount = (GameCanvas.hieght - baseY - barHeight - 10) / itemHeight;
        }
        if (visibleCount >= itemX.length) {
            visibleCount = itemX.length;
        }
        maxHeight = visibleCount * itemHeight + 35;
        if (maxHeight > (GameCanvas.isTouch ? (GameCanvas.hieght - barHeight + 15) - baseY : 154)) {
            maxHeight = GameCanvas.isTouch ? (GameCanvas.hieght - barHeight + 15) - baseY : 154;
        }
    }

    /**
     * Fills menuItems and menuItemsByType, and must run before a MainMenu is built. Modes 0 and 1
     * set the same ids, 1 to 5 in row order, so row 1 is mode1Id and row 4 is selfMenuId. Any
     * other mode leaves the ids and menuItems unchanged but still rebuilds the submenus.
     */
    public static void loadMenuItems(int mode)
    {
        byte idx = 1;
        if (mode == 0)
        {
            mode1Id = idx ++;
            mode2Id = idx ++;
            mode3Id = idx ++;
            selfMenuId = idx ++;
            mode5Id = idx ++;
            menuItems = new String[]{
                    Texts.battleText(),
                    Texts.extrasText(),
                    Texts.quickPlayText(),
                    Texts.clanText(),
                    Texts.profileText(),
                    Texts.optionsText()
            };
        }

        if (mode == 1)
        {
            mode1Id = idx++;
            mode2Id = idx++;
            mode3Id = idx++;
            selfMenuId = idx++;
            mode5Id = idx++;
            menuItems = new String[]{
                    Texts.battleText(),
                    Texts.extrasText(),
                    Texts.quickPlayText(),
                    Texts.clanText(),
                    Texts.profileText(),
                    Texts.optionsText()
            };
        }

        menuItemsByType[0] = new String[]{
                Texts.roomModesText(),
                Texts.rankingText(),
                Texts.slotsText(),
                Texts.logoutText(),
                Texts.pictureText(),
                Texts.luckyWheelText(),
        };
        // Stored under selfMenuId, which is 4 after mode 0 or 1, matching the root row that opens
        // it.
        menuItemsByType[selfMenuId] = new String[]{
                Texts.personalText(),
                Texts.friendsText(),
                Texts.messagesText(),
                Texts.questsText(),
                "BẢN THÂN",
                Texts.moreText(),
                Texts.passwordText()
        };
        menuItemsByType[6] = new String[]{
                Texts.allRoomsText(),
                Texts.freeRoomsText(),
                "1 VS 1",
                "2 VS 2",
                "3 VS 3",
                "4 VS 4",
                Texts.otherRoomsText()
        };
        // Shop and event submenu, stored under mode1Id, which is 1.
        menuItemsByType[mode1Id] = new String[]{
                Texts.shopText(),
                Texts.eventInfoText(),
                Texts.eventListText(),
                Texts.eventRankText(),
                "SU KIEN"
        };
    }

    /**
     * Sets scrollTarget so that row selected sits near the top, kept between 0 and the point where
     * the last of itemCount rows fills the view. Example: itemHeight 20, scrollOffset 0,
     * visibleCount 4 and row 5 of 6 give 100, cut to 120 - 80 = 40.
     */
    private void clampScroll(int selected, int itemCount) {
        int scrollTarget = selected * itemHeight - scrollOffset / 2;
        this.scrollTarget = scrollTarget;
        // On touch, every row below the first scrolls 10 pixels further.
        if (GameCanvas.isTouch && selected != 0) {
            scrollTarget = scrollTarget + 10;
            this.scrollTarget = scrollTarget;
        }

        int visibleHeight = visibleCount * itemHeight;
        if (this.scrollTarget > itemCount * itemHeight - visibleHeight) {
            this.scrollTarget = itemCount * itemHeight - visibleHeight;
        }

        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
    }

    @Override
    public final void show() {
        // Marks the session as at the main menu, lays out the current level and starts the opening
        // animation before the base show.
        SessionState.atMainMenu = true;
        busy = false;
        layoutItems();
        resetLayout();
        super.show();
    }

    @Override
    public final void updateScroll() {
        // eases scrollPos towards scrollTarget, keeping the remainder in 1/16 steps
        if (scrollPos != scrollTarget) {
            // Example: pos 0, target 40, no remainder: delta is 160, pos moves 10 and 0 sixteenths
            // remain; each call covers about a quarter of the distance left.
            scrollDelta = scrollTarget - scrollPos << 2;
            int frac = scrollFrac + scrollDelta;
            scrollPos += frac >> 4;
            scrollFrac = frac & 15;
        }
    }

    @Override
    public final void handleInput() {
        // Input is ignored while the panel animates, so the selection cannot change during a
        // pending close.
        if (opening || closing) {
            return;
        }

        boolean aimDirty = false;
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = true;
            // Up from row 0 wraps to the last row; down past the last row wraps to 0.
            if (selected - 1 < 0) {
                selected = itemX.length;
            }

            selected--;
            aimDirty = true;
        } else if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            selected++;
            if (selected > itemX.length - 1) {
                selected = 0;
            }

            aimDirty = true;
        }

        if (GameCanvas.onTouch) {
            // A drag scrolls from the position where it began, by the difference between xTouch
            // and yTouch, limited to 0..maxScroll.
            if (!touchActive) {
                touchStartScroll = scrollPos;
                touchActive = true;
            }

            scrollTarget = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }

        if (GameCanvas.onClick) {
            touchActive = false;
            // A release counts as a tap only when that difference is under 10 and the point lies
            // within the visible rows.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, baseY, GameCanvas.wdith, visibleCount * itemHeight)) {
                // Row under the tap, counting the scroll: with baseY 80, itemHeight 32, scrollPos
                // 0 and yTouch 150, (150 - 80) / 32 = 2.
                int newSelected = (GameCanvas.yTouch - baseY + scrollPos) / itemHeight;
                if (newSelected < 0) {
                    newSelected = 0;
                }

                if (newSelected > itemX.length - 1) {
                    newSelected = itemX.length - 1;
                }

                // a second tap on the selected row confirms it
                if (selected != newSelected) {
                    selected = newSelected;
                } else {
                    startClose(true);
                }
            }
        }

        // Key moves re-centre the scroll on the new row; drags set scrollTarget directly.
        if (aimDirty) {
            clampScroll(selected, itemX.length);
        }

        super.handleInput();
        Screen.clearKeys();
    }

    @Override
    public final void paint(Graphics graphics) {
        // Draws in order: scenery, the base screen, the frame, then the menu list unless busy.
        Background.drawBackLayer(graphics);
        Background.drawFrontLayer(graphics);
        CloudLayer.drawFrontClouds(graphics);
        super.paint(graphics);
        if (busy) {
            return;
        }

        drawFrame(graphics, startY, 3, scrollY, null);
        Fonts.versionFont.drawString(graphics, "2.3.7", GameCanvas.wdith - 2, 2, 1);
        int menuType = currentMenu;
        // Submenus and second-level lists show a header. The player's tile, unit and stats appear
        // only under submenu 0 on screens at least 200 wide.
        if (menuType == 1 || menuType == 2) {
            int infoY;
            int centerX;
            if (!GameCanvas.isTouch) {
                infoY = GameCanvas.hieght / 2 - 80;
                centerX = GameCanvas.wdith >> 1;
            } else {
                centerX = GameCanvas.wdith >> 1;
                infoY = 10;
            }

            if (subMenu == 0 && GameCanvas.wdith >= 200) {
                int tileIndex = TerrainMidlet.myInfo.tileIndex;
                int squadSize = centerX - 60;
                RoomScreen.drawTile(graphics, tileIndex, squadSize, infoY - 1, 17);
                UnitState myInfo = TerrainMidlet.myInfo;
                // The frame argument alternates between 4 and 5 with gameTick modulo 5, and the
                // VIP flag of the player's world picks the hard or normal set.
                Unit.drawItem(graphics, myInfo.world, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, squadSize, infoY + 40, 0, TerrainMidlet.isVip[myInfo.world] ? myInfo.hardSet : myInfo.normalSet);
                Fonts.regularFont.drawString(graphics, Texts.playerText() + ": " + TerrainMidlet.myInfo.id + "-Level: " + TerrainMidlet.myInfo.timer, centerX - 40, infoY - 6, 0);
                graphics.drawImage(Screen.valueIcon, centerX - 40, infoY + 9, 0);
                Fonts.regularFont.drawString(graphics, String.valueOf(myInfo.level), centerX - 20, infoY + 14, 0);
                Fonts.regularFont.drawString(graphics, TerrainMidlet.myInfo.startTime + Texts.firstStatText() + " - " + TerrainMidlet.myInfo.endTime + " " + Texts.secondStatText(), centerX - 40, infoY + 28, 0);
            }

            if (!GameCanvas.isTouch) {
                Fonts.boldFont.drawString(graphics, menuItems[subMenu], GameCanvas.wdith >> 1, 5, 2);
            }
        }

        itemWidth = 152;
        int listX = GameCanvas.wdith / 2 - itemWidth / 2;
        // Clipping to scrollOffset hides rows while the panel opens or closes; the translation
        // scrolls the list, so the row y values below are unscrolled.
        graphics.setClip(listX + 5, baseY, itemWidth - 10, scrollOffset);
        graphics.translate(0, -scrollPos);
        int touchOffset = 0;
        if (GameCanvas.isTouch) {
            touchOffset = 5;
        }

        // While closing, the highlight bar and both arrows are hidden. The right arrow is the 14
        // by 21 region rotated 180 degrees and anchored at its right top.
        if (!closing) {
            graphics.setColor(3374591);
            graphics.fillRect(listX, baseY + selected * itemHeight + touchOffset, itemWidth, 22);
            graphics.drawImage(GameData.arrowMenuImage, listX, baseY + selected * itemHeight + touchOffset, 0);
            graphics.drawRegion(GameData.arrowMenuImage, 0, 0, 14, 21, 3, listX + itemWidth, baseY + selected * itemHeight + touchOffset, 24);
        }

        for (int row = 0; row < itemX.length; row++) {
            if (menuType == 0) {
                String label = menuItems[row];
                int labelWidth = Fonts.SmallFont.getWidth(label);
                // labels wider than the list swing left and right
                if (labelWidth > 85) {
                    // One bounce offset is shared and stepped once per wide row each frame; for a
                    // 100 pixel label it climbs from 0 to 6, turns, falls to -16 and turns again.
                    bounce.posX += bounce.posY;
                    if (bounce.posY == -1 && Math.abs(bounce.posX) > labelWidth - 85) {
                        bounce.posY = -bounce.posY;
                    }

                    if (bounce.posY == 1 && bounce.posX > 5) {
                        bounce.posY = -bounce.posY;
                    }
                }

                // Narrow labels use itemX with anchor 2; wide ones start at listX + 8 plus the
                // swing, with anchor 0.
                Fonts.boldFont.drawString(graphics, menuItems[row], labelWidth <= 85 ? itemX[row] : (listX + 8) + bounce.posX, baseY + itemHeight * row + touchOffset, labelWidth <= 85 ? 2 : 0);
            } else if (menuType == 1) {
                Fonts.boldFont.drawString(graphics, menuItemsByType[subMenu][row], itemX[row], baseY + itemHeight * row + touchOffset, 2);
            } else if (menuType == 2) {
                // Level 2 shows menuItemsByType[6] under submenu 0 and menuItemsByType[7] under
                // selfMenuId, matching the setMenuState calls in update.
                if (subMenu == 0) {
                    Fonts.boldFont.drawString(graphics, menuItemsByType[6][row], itemX[row], baseY + itemHeight * row + touchOffset, 2);
                }

                if (subMenu == selfMenuId) {
                    Fonts.boldFont.drawString(graphics, menuItemsByType[7][row], itemX[row], baseY + itemHeight * row + touchOffset, 2);
                }
            }
        }

        // A notice is drawn whenever the player's score is not 0.
        if (TerrainMidlet.myInfo.score != 0L) {
            drawNotice(graphics);
        }
    }

    @Override
    public final void update() {
        // Each frame scrolls the scenery, eases the list, then runs the open or close animation; a
        // selection only takes effect when a close finishes.
        Camera.cameraX += 3;
        GameData.particleSystem.update();
        updateScroll();
        CloudLayer.updateClouds();
        CloudLayer.updateOffsets();
        if (opening) {
            // The open panel shows at most six rows.
            if (visibleCount > 6) {
                visibleCount = 6;
            }

            int targetOffset = visibleCount * itemHeight;
            // scrollY grows by a quarter of maxHeight per frame; from 50 with maxHeight 154 it
            // goes 88, 126, then passes 154 and stops.
            scrollY += maxHeight / 4;
            scrollOffset = scrollY - 30;
            if (scrollOffset > targetOffset) {
                scrollOffset = targetOffset;
            }

            if (scrollY > maxHeight) {
                scrollY = maxHeight;
                scrollOffset = targetOffset;
                opening = false;
            }
        }

        if (closing) {
            scrollY -= maxHeight / 4;
            scrollOffset = scrollY - 30;
            // The list clip drops to 0 below 40 pixels, before the panel reaches its 38 pixel
            // floor.
            if (scrollOffset < 40) {
                scrollOffset = 0;
            }

            if (scrollY < 38) {
                scrollY = 38;
                scrollOffset = 0;
                // Once fully closed, a confirmed close acts on the selected row; otherwise it
                // steps back one level.
                if (backFromSub) {
                    new StringBuffer("[hq] currMenu= ").append(currentMenu).append(" select= ").append(selected);
                    if (currentMenu == 0) {
                        // Root rows 0, 1 and 4 open submenus; most other rows send requests or
                        // open screens and set busy so the panel stays closed.
                        if (selected == 0) {
                            busy = false;
                            setMenuState(1, selected);
                        } else if (selected == mode1Id) {
                            busy = false;
                            setMenuState(1, selected);
                        } else if (selected == mode2Id) {
                            busy = true;
                            // Quick play waits in a dialog for the server.
                            NetworkClient.getInstance().requestQuickPlay((byte) 0, "");
                            GameCanvas.sendDialogWating(Texts.waitingText());
                        } else if (selected == shopId) {
                            ShopScreen.instance.show();
                        } else if (selected == rankId) {
                            busy = true;
                            GameCanvas.showConfirm(Texts.confirmText(), new ResetAction(this));
                        } else if (selected == mode3Id) {
                            busy = true;
                            UnitState myInfo = TerrainMidlet.myInfo;
                            // A clan request needs a positive tier; without one only a dialog is
                            // shown, and busy stays set.
                            if (myInfo.tier > 0) {
                                NetworkClient.getInstance().requestClan(myInfo.tier);
                                LevelListPage.active = true;
                            } else {
                                GameCanvas.sendDialog("Vui lòng lên trang chủ game.example - Bản Thân - Biệt Đội để tham gia");
                            }
                        } else if (selected == selfMenuId) {
                            setMenuState(1, selected);
                        } else if (selected == mode5Id) {
                            busy = true;
                            if (OptionsScreen.instance == null) {
                                OptionsScreen.instance = new OptionsScreen();
                            }

                            OptionsScreen.instance.loadSettings();
                        }
                    } else if (currentMenu == 1) {
                        // Submenu 0 rows: 0 opens the room-size list, 1 requests rankings, 2 opens
                        // slots, 3 logs out, 4 shows the picture, 5 opens the lucky wheel.
                        if (subMenu == 0) {
                            busy = true;
                            if (selected != 0) {
                                if (selected != 1) {
                                    if (selected != 2) {
                                        if (selected != 3) {
                                            if (selected != 4) {
                                                if (selected == 5) {
                                                    if (LuckyWheelScreen.instance == null) {
                                                        LuckyWheelScreen.instance = new LuckyWheelScreen();
                                                    }

                                                    LuckyWheelScreen.instance.enter(MainMenu.instance);
                                                }
                                            } else {
                                                busy = true;
                                                LargeImage largeImage = LargeImage.instance;
                                                // An existing LargeImage is refreshed and entered;
                                                // otherwise it is requested from the server.
                                                if (largeImage != null) {
                                                    largeImage.refresh();
                                                    LargeImage.instance.enter(this);
                                                } else {
                                                    NetworkClient.getInstance().requestLargeImage((byte) 6, (byte) 0);
                                                }
                                            }
                                        } else {
                                            busy = true;
                                            // exitRequested marks the logout as pending.
                                            exitRequested = true;
                                            NetworkClient.getInstance().requestLogout();
                                            GameCanvas.sendDialog(Texts.waitingText());
                                        }
                                    } else {
                                        SlotScreen.instance.enter(this);
                                    }
                                } else {
                                    NetworkClient.getInstance().requestRanking();
                                    GameCanvas.sendDialogWating(Texts.waitingText());
                                }
                            } else {
                                busy = false;
                                setMenuState(2, 6);
                            }
                        } else if (subMenu == selfMenuId) {
                            busy = true;
                            // Rows follow menuItemsByType[selfMenuId]; row 0 opens level-2 list 7
                            // and clears busy so the panel reopens.
                            switch (selected) {
                                case 0:
                                    busy = false;
                                    setMenuState(2, 7);
                                    break;
                                case 1:
                                    NetworkClient.getInstance().requestFriends();
                                    GameCanvas.sendDialogWating(Texts.waitingText());
                                    break;
                                case 2:
                                    LevelListPage.active = false;
                                    GameCanvas.sendDialog(Texts.waitingText());
                                    NetworkClient.getInstance().requestMessages((byte) 0);
                                    break;
                                case 3:
                                    if (QuestListScreen.instance == null) {
                                        QuestListScreen.instance = new QuestListScreen();
                                    }

                                    NetworkClient.getInstance().requestQuests((byte) 0, (byte) -1);
                                    GameCanvas.sendDialog(Texts.waitingText());
                                    break;
                                case 4:
                                    NetworkClient.getInstance().requestProfile(TerrainMidlet.myInfo.name);
                                    GameCanvas.sendDialog(Texts.waitingText());
                                    break;
                                case 5:
                                    MenuScreen2.instance.enter(this);
                                    break;
                                case 6:
                                    // Password change: three prompts with one value slot each,
                                    // opened at the first prompt; the input form becomes the
                                    // active input system.
                                    String[] values = new String[3];
                                    String[] prompts = new String[]{Texts.oldPasswordPrompt(), Texts.newPasswordPrompt(), Texts.confirmPasswordPrompt()};
                                    GameCanvas.fromInput.open(prompts[0], new InputAction(this, values, prompts), new CloseAction(this), 2);
                                    GameCanvas.inputSystem = GameCanvas.fromInput;
                            }
                        } else if (currentMenu == mode1Id) {
                            busy = true;
                            switch (selected) {
                                case 0:
                                    busy = true;
                                    if (ShopScreen2.instance == null) {
                                        ShopScreen2.instance = new ShopScreen2();
                                    }

                                    ShopScreen2.resetTotals();
                                    ShopScreen2.instance.enter(this);
                                    break;
                                case 1:
                                    busy = true;
                                    NetworkClient.getInstance().requestEventInfo();
                                    GameCanvas.sendDialog(Texts.waitingText());
                                    break;
                                case 2:
                                    busy = true;
                                    NetworkClient.getInstance().requestEventList((byte) 0, (byte) -1, -1L, -1L);
                                    GameCanvas.sendDialog(Texts.waitingText());
                                    break;
                                case 3:
                                    busy = true;
                                    NetworkClient.getInstance().requestEventRank((byte) 0, (byte) -1, (byte) -1);
                                    GameCanvas.sendDialog(Texts.waitingText());
                                    break;
                                case 4:
                                    busy = true;
                                    // Row 4 sends the event list request with first argument 3
                                    // instead of 0.
                                    NetworkClient.getInstance().requestEventList((byte) 3, (byte) -1, -1L, -1L);
                                    GameCanvas.sendDialog(Texts.waitingText());
                            }
                        }
                    } else if (currentMenu == 2) {
                        busy = true;
                        if (subMenu == 0) {
                            // Room rows map to type selected - 1: all rooms sends -1, free rooms
                            // 0, and 1 VS 1 sends 1.
                            byte roomType = (byte) (selected - 1);
                            NetworkClient.getInstance().requestRooms(roomType);
                            GameCanvas.sendDialogWating(Texts.waitingText());
                        } else if (subMenu == selfMenuId) {
                            NetworkClient.getInstance().requestPersonalOption((byte) selected, 0);
                        }
                    }

                    // The layout is recomputed for the level that is now current.
                    layoutItems();
                } else {
                    // Going back passes subMenu, so returning to the root reselects that submenu's
                    // row; from level 2 it reopens submenu subMenu at row 0.
                    int previousMenu = currentMenu - 1;
                    if (previousMenu < 0) {
                        previousMenu = 0;
                    }

                    setMenuState(previousMenu, subMenu);
                    layoutItems();
                }

                closing = false;
                // The panel reopens only when nothing is pending.
                if (!busy) {
                    opening = true;
                }

            }
        }
    }

    /**
     * Starts the close animation; update acts on closeToSelect once the panel is shut.
     */
    public final void startClose(boolean closeToSelect) {
        busy = false;
        closing = true;
        backFromSub = closeToSelect;
    }

    /**
     * Restarts the opening animation from 50 pixels and recomputes maxScroll as setMenuState does;
     * layoutItems must set baseY first.
     */
    public final void resetLayout() {
        int touchOffset = 0;
        busy = false;
        opening = true;
        scrollY = 50;
        if (GameCanvas.isTouch) {
            touchOffset = 5;
        }

        maxScroll = baseY + itemX.length * itemHeight - (GameCanvas.hieght - barHeight - 30 - touchOffset);
    }

    /**
     * Confirms the current row, as a second tap on it does.
     */
    protected final void backToMenu() {
        startClose(true);
    }

    /**
     * Opens the item select screen, creating it on first use, and passes this menu to enter.
     */
    public final void openRankings() {
        if (ItemSelectScreen.instance == null) {
            ItemSelectScreen.instance = new ItemSelectScreen();
        }

        ItemSelectScreen.instance.enter(this);
    }
}
