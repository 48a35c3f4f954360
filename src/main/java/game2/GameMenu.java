/*
 * Runs a three-level scrolling menu drawn over an animated backdrop. Mode 0 lists menuLabels, mode
 * 1 lists menuItems[menuSection], and mode 2 lists menuItems[6] or menuItems[7], chosen by
 * menuSection. handleInput moves the selection, or calls beginClose on a second tap of the same
 * row. update then shrinks the panel and, once it is small, either runs the selected entry (a
 * server request, another screen, or a deeper list) or steps back one level, and reopens the panel
 * unless an entry set actionPending. initLabels must fill menuLabels before the constructor runs,
 * because setMenu(0, 0) reads its length.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class GameMenu extends BaseScreen {

    /**
     * Handed to the wheel screen as its caller in submenu 0, entry 5.
     */
    public static GameMenu instance;

    /**
     * Row positions of top-level entries in menuLabels, assigned by initLabels; idxFriends and
     * idxCategoryTwo also pick the menuItems slot that holds their submenu.
     */
    private static byte idxFriends;

    /**
     * Compared against the top-level selection in update, after the rows tested before it.
     */
    public static byte idxLogin;

    private static byte idxRank;

    private static byte idxJoinTeam;

    private static byte idxCategoryTwo;

    private static byte idxEvent;

    public static byte idxQuit;

    public static String eventTitle = "SỰ KIỆN";

    public static String subtitle, footer;

    /**
     * 0 is the top-level list, 1 a submenu, 2 a third-level list; update lowers it by one when
     * going back.
     */
    private static int menuMode;

    /**
     * Top-level row whose submenu is open; setMenu changes it only in mode 1, so mode 2 still
     * reads the section it came from.
     */
    private static int menuSection;

    /**
     * Set when submenu 0, entry 3 drops the server connection.
     */
    public static boolean disconnected;

    public static String[] menuLabels;

    /**
     * One centred x position per row; its length is the row count that input, scrolling and
     * painting all use.
     */
    private static int[] itemX;

    public static boolean confirmed;

    /**
     * Indexed by section: slots 1 and 4 (idxFriends, idxCategoryTwo) hold submenus, slot 0 is
     * submenu 0, and slots 6 and 7 are the third-level lists.
     */
    public static String[][] menuItems = new String[8][];

    /**
     * scrollOffset is the current height of the animated frame, listHeight its full height, listY
     * the top of the first row and listTop the frame's top edge.
     */
    private int listTop, scrollOffset, listHeight, listY, visibleCount;

    /**
     * Read when the close animation ends: true runs the selected entry, false steps back one menu
     * level.
     */
    private boolean fromTouch;

    /**
     * While true the panel stays shut and paint draws no menu, because an entry has handed control
     * to the server or another screen.
     */
    public boolean actionPending;

    /**
     * scrollPos eases toward scrollTarget, with the low four bits of each step kept in scrollFrac;
     * sliderOffset is the clip height that reveals the rows while the panel animates.
     */
    private int scrollTarget, scrollPos, scrollFrac, scrollVel, maxScroll, sliderOffset;

    private int itemWidth;

    private int selected = 0;

    /**
     * A single swing offset shared by every over-wide top-level label.
     */
    private ScrollState bounce = new ScrollState(0, 1);

    private boolean closing = false;

    private boolean opening = false;

    private int dragStart = 0;

    private boolean dragging = false;

    /**
     * Button sets: titleBar is shown in submenus and buttonBar at the top level.
     */
    private MenuItem titleBar;

    private MenuItem buttonBar;

    private int itemHeight;

    /**
     * setMenu runs before itemHeight and listY are set, so its scroll values use zeros; onEnter
     * recomputes them through layoutItems and resetScroll.
     */
    public GameMenu() {
        setMenu(menuMode = 0, menuSection = 0);

        // A single MenuAction instance serves both soft keys.
        MenuAction action = new MenuAction(this);

        this.titleBar = new MenuItem(Strings.getText01(), new ResetFlagAction(this));
        this.buttonBar = new MenuItem(Strings.getText02(), new OpenScreenAction(this));
        this.leftSoftKey = new MenuItem(Strings.getText03(), action);
        this.rightSoftKey = new MenuItem("", action);

        this.currentButtons = this.buttonBar;

        PlayerState myInfo = TerrainMidlet.myInfo;
        // paint shows alternateEquip for VIP slots and equipped otherwise, so both sets are built
        // here.
        myInfo.buildEquipped();
        if (TerrainMidlet.isVip[myInfo.slot]) {
            myInfo.buildAlternateEquip();
        }
        this.showButtons = true;

        if (GameCanvas.isTouch)
            this.itemHeight = 32;
        else
            this.itemHeight = 20;
    }

    /**
     * Sets up a local match with two mirrored players that share the caller's slot and the first
     * five entries of stats, then starts GameScreen on autoplay. stats needs at least five
     * entries.
     */
    public static void startBattle(byte battleType, long[] classes, long[] levels, long[] positions, long[] stats) {

        // Clears players left from the previous match, so only these two take part.
        MapScreen.instance.players.removeAllElements();

        PlayerState ally = new PlayerState();
        ally.title = "";
        ally.slot = TerrainMidlet.myInfo.slot;
        ally.score = 1L;
        ally.findStage();
        for (int i = 0; i < 5; i++) {
            ally.baseStats[ally.slot][i] = stats[i];
        }
        ally.buildEquipped();
        MapScreen.instance.players.addElement(ally);

        // The enemy copies the ally in every field except its title.
        PlayerState enemy = new PlayerState();
        enemy.title = "Enemy";
        enemy.slot = TerrainMidlet.myInfo.slot;
        enemy.score = 1L;
        enemy.findStage();
        for (int i = 0; i < 5; i++) {
            enemy.baseStats[enemy.slot][i] = stats[i];
        }
        enemy.buildEquipped();
        MapScreen.instance.players.addElement(enemy);

        if (GameScreen.instance == null)
            GameScreen.instance = new GameScreen();
        // The class, level and position arrays go straight to startGame; prepare and autoplay
        // follow once the match exists.
        GameScreen.instance.startGame(battleType, classes, levels, positions, 0L);
        GameScreen.instance.prepare();
        GameScreen.autoPlay = true;
        GameScreen.playerControl.setIndex(0);
        // Entity 0 is respawned first and then marked non-local, given empty history, and set to
        // 70 hp.
        EntityManager.respawnPlayer((byte) 0);
        Unit unit = EntityManager.entities[0];
        unit.local = false;
        unit.history = MapScreen.zeroSlots();
        GameScreen.stateStep = 0;
        EntityManager.entities[0].currentHp = 70L;
        GameScreen.localPlayerIndex = 0;
    }

    /**
     * Rebuilds itemX for the new level and resets selection, scroll target and button set. Mode 2
     * sizes the list but keeps selected and menuSection.
     */
    private void setMenu(int mode, int section) {
        if (mode == 0) {
            itemX = new int[menuLabels.length];
        } else if (mode == 1) {
            itemX = new int[menuItems[section].length];
        } else if (mode == 2) {
            itemX = new int[menuItems[section].length];
        }
        menuMode = mode;
        for (int i = 0; i < itemX.length; i++) {
            itemX[i] = GameCanvas.wdith >> 1;
        }
        // Going back to the top level puts the selection on the section that was open, so leaving
        // submenu 4 highlights row 4 again.
        if (mode == 0) {
            selected = section;
            clampScroll(section, itemX.length);
            this.currentButtons = buttonBar;
        } else if (mode == 1) {
            menuSection = section;
            selected = 0;
            // Submenus are clamped as if they had two extra rows, which allows a little more
            // scroll at the bottom.
            clampScroll(0, itemX.length + 2);
            this.currentButtons = titleBar;
        }
        byte touchOffset = (byte) (GameCanvas.isTouch ? 5 : 0);
        // The number of pixels by which the list runs past the usable area. For example, with
        // listY 80, six rows of 32, height 320, touch offset 5 and a bottomHeight of 40: 80 + 192
        // - (320 - 40 - 30 - 5) = 27. A negative value means the list fits.
        maxScroll = listY + itemX.length * itemHeight - (GameCanvas.hieght - BaseScreen.bottomHeight - 30 - touchOffset);
    }

    /**
     * Passes the URL to the platform through MIDlet.platformRequest, then tells the application
     * manager that the MIDlet has ended.
     */
    static void openUrl(String url) {
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * Places the list and sizes the frame for the current row count. It must run before
     * resetScroll, which reads listY.
     */
    private void layoutItems() {
        // set positions
        listY = GameCanvas.isTouch ? 80 : (GameCanvas.hieght >> 1) - 10;

        listTop = listY - 25;

        // With keys, the row count comes from the display height; on touch, from the space between
        // listY and the bottom bar. Either way it is capped at the number of rows.
        visibleCount = (GameCanvas.displayHeight - 20) / this.itemHeight;
        if (GameCanvas.isTouch)
            visibleCount = (GameCanvas.hieght - listY - BaseScreen.bottomHeight - 10 )/ this.itemHeight;
        if (visibleCount >= itemX.length)
            visibleCount = itemX.length;

        // Rows plus 35 pixels of frame, capped at 154 with keys. For example, six rows of 20 give
        // 155, which becomes 154.
        listHeight = visibleCount * this.itemHeight + 35;
        if (listHeight > (GameCanvas.isTouch ? GameCanvas.hieght - BaseScreen.bottomHeight + 15 - listY : 154))
            listHeight = GameCanvas.isTouch ? GameCanvas.hieght - BaseScreen.bottomHeight + 15 - listY : 154;
    }
    /**
     * Sections other than 0 and 1 keep the earlier indices and labels, and the slot writes below
     * use those indices.
     */
    public static void initLabels(int section) {

        if (section == 0) {
            idxFriends = 1;
            idxRank = 2;
            idxJoinTeam = 3;
            idxCategoryTwo = 4;
            idxEvent = 5;
            menuLabels = new String[] { Strings.getText04(), Strings.getText05(),
                    Strings.getText06(), Strings.getText07(),
                    Strings.getText08(), Strings.getText09() };
        }
        
        if (section == 1) {
            idxFriends = 1;
            idxRank = 2;
            idxJoinTeam = 3;
            idxCategoryTwo = 4;
            idxEvent = 5;
            menuLabels = new String[] { Strings.getText04(), Strings.getText05(),
                    Strings.getText06(), Strings.getText07(),
                    Strings.getText08(), Strings.getText09() };
        }
        
        menuItems[0] = new String[] { Strings.getText10(), Strings.getText11(),
                Strings.getText12(), Strings.getText13(), Strings.getText14(), Strings.getText15() };
        
        menuItems[idxCategoryTwo] = new String[] { Strings.getText16(), Strings.getText17(),
                Strings.getText18(), Strings.getText19(), "BẢN THÂN", Strings.getText20(), Strings.getText21() }; 
        menuItems[6] = new String[] { Strings.getText22(), Strings.getText23(), "1 VS 1",
                "2 VS 2", "3 VS 3", "4 VS 4", Strings.getText24() }; 
        menuItems[idxFriends] = new String[] { Strings.getText25(), Strings.getText26(),
                Strings.getText27(), Strings.getText28(), "SU KIEN"};
    }

    /**
     * Aims the scroll so the row's top sits half the clip height above the view start, then clamps
     * it to 0 through (count - visibleCount) * itemHeight. For example, with 10 rows of 20, 6
     * visible, row 5 and a clip of 120: 100 - 60 = 40, which is within the cap of 80.
     */
    private void clampScroll(int index, int count) {
        scrollTarget = index * this.itemHeight - sliderOffset / 2;
        if (GameCanvas.isTouch && index != 0) {
            scrollTarget += 10;
        }
        if (scrollTarget > count * this.itemHeight - visibleCount * this.itemHeight) {
            scrollTarget = count * this.itemHeight - visibleCount * this.itemHeight;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }

    @Override
    public final void onEnter() {
        // layoutItems precedes resetScroll because maxScroll depends on listY.
        LoginScreen.retryPending = true;
        actionPending = false;
        layoutItems();
        resetScroll();
        super.onEnter();
    }

    @Override
    public final void updateScroll() {
        // Each frame moves a quarter of the remaining distance: vel = diff * 4, and pos gains
        // (frac + vel) >> 4. A gap of 40 gives +10. A gap of 3 gives 0 with frac 12, then +1 with
        // frac 8, so small gaps still close.
        if (scrollPos != scrollTarget) {
            scrollVel = scrollTarget - scrollPos << 2;
            int step = scrollFrac + scrollVel;
            scrollPos += step >> 4;
            scrollFrac = step & 0xF;
        }
    }

    @Override
    public final void handleInput() {
        // Input is ignored while the panel opens or closes.
        if (this.opening || this.closing) {
            return;
        }
        boolean changed = false;
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            // Up wraps from row 0 to the last row, and down wraps from the last row to row 0.
            selected = (selected - 1 < 0 ? itemX.length : selected) - 1;
            changed = true;
        } else if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            selected = selected + 1 <= itemX.length - 1 ? selected + 1 : 0;
            changed = true;
        }
        // A drag scrolls from where scrollPos stood when it began, offset by xTouch minus yTouch,
        // and is clamped to 0 through maxScroll. If maxScroll is negative the result is 0.
        if (GameCanvas.onTouch) {
            if (!dragging) {
                dragStart = scrollPos;
                dragging = true;
            }
            scrollTarget = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
        if (GameCanvas.onClick) {
            dragging = false;
            // Only a short-moving tap inside the visible rows counts. Its row is (yTouch - listY +
            // scrollPos) / itemHeight: with listY 80, no scroll, rows of 32 and yTouch 150, that
            // is row 2.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
                    && GameCanvas.checkClick(0, listY, GameCanvas.wdith, visibleCount * this.itemHeight)) {
                int index = (GameCanvas.yTouch - listY + scrollPos) / this.itemHeight;
                if (index < 0)
                    index = 0;
                if (index > itemX.length - 1)
                    index = itemX.length - 1;
                // The first tap selects a row, and a second tap on the same row closes the panel
                // and runs it.
                if (selected != index) {
                    selected = index;
                } else {
                    beginClose(true);
                }
            }
        }
        // Only key moves re-aim the scroll, since dragging sets scrollTarget directly.
        if (changed) {
            clampScroll(selected, itemX.length);
        }

        super.handleInput();
        updateSoftKeys();
    }

    // Render the main menu UI
    @Override
    public final void paint(Graphics g) {
        Backdrop.drawSky(g);
        Backdrop.drawGround(g);
        Parallax.drawLayers(g);
        super.paint(g);

        if (!actionPending) {
            // The frame is drawn at the animated height scrollOffset, so it grows and shrinks with
            // the open and close animations.
            drawFrame(g, listTop, 3, scrollOffset, null);
            Fonts.versionFont.draw(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
            if (menuMode == 1 || menuMode == 2) {
                int centerY = 0;
                int centerX = 0;
                if (!GameCanvas.isTouch) {
                    centerY = GameCanvas.hieght / 2 - 80;
                    centerX = GameCanvas.wdith >> 1;
                } else {
                    centerX = GameCanvas.wdith >> 1;
                    centerY = 10;
                }
                // The profile block appears only in submenu 0 and on screens at least 200 wide.
                if (menuSection == 0 && GameCanvas.wdith >= 200) {
                    int stage = TerrainMidlet.myInfo.stage;
                    int portraitX = centerX - 60;
                    MapScreen.drawSprite(g, stage, portraitX, centerY - 1, 17);
                    PlayerState myInfo = TerrainMidlet.myInfo;
                    boolean[] isVip = TerrainMidlet.isVip;
                    byte slot = myInfo.slot;
                    EquipSet equip = isVip[slot] ? myInfo.alternateEquip : myInfo.equipped;
                    // Alternates weapon frames 4 and 5: ticks 0–2 of every five show frame 4, and
                    // ticks 3–4 show frame 5.
                    int frame = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
                    Unit.drawWeapon(g, slot, frame, portraitX, centerY + 40, 0, equip);

                    Fonts font = Fonts.FontNormal;
                    String label = Strings.getText29() + ": " + TerrainMidlet.myInfo.title + "-Level: " + TerrainMidlet.myInfo.score;
                    int textX = centerX - 40;
                    font.draw(g, label, textX, centerY - 6, 0);
                    g.drawImage(BaseScreen.cursorImage, textX, centerY + 9, 0);
                    Fonts.FontNormal.draw(g, String.valueOf(myInfo.rank), centerX - 20, centerY + 14, 0);
                    Fonts.FontNormal.draw(g, TerrainMidlet.myInfo.coins + Strings.getText30() + " - "
                            + TerrainMidlet.myInfo.gold + " " + Strings.getText31(), textX,
                            centerY + 28, 0);
                }
                if (!GameCanvas.isTouch)
                    Fonts.FontYellow.draw(g, menuLabels[menuSection], GameCanvas.wdith >> 1, 5, 2);
            }
            itemWidth = 152;
            int panelX = GameCanvas.wdith / 2 - 152 / 2;
            // Rows are clipped to the 142-pixel panel interior and to sliderOffset in height, so
            // they appear as the panel opens; the translate applies the eased scroll.
            g.setClip(panelX + 5, listY, 152 - 10, sliderOffset);
            g.translate(0, -scrollPos);
            byte touchOffset = (byte) (GameCanvas.isTouch ? 5 : 0);
            // The highlight bar and arrows are hidden during the close animation.
            if (!this.closing) {
                g.setColor(3374591);
                g.fillRect(panelX, listY + selected * this.itemHeight + touchOffset, itemWidth, 22);

                // Draw left/right arrows for the menu item selection
                int cursorY = listY + selected * this.itemHeight + touchOffset;
                g.drawImage(GameScreen.arrowMenuImage, panelX, cursorY, 0);
                // Transform 3 is Sprite.TRANS_ROT180 and anchor 24 is TOP|RIGHT, so the mirrored
                // arrow's right edge lines up with the panel's right edge.
                g.drawRegion(GameScreen.arrowMenuImage, 0, 0, 14, 21, 3, panelX + itemWidth, cursorY, 24);
            }

            for (int index = 0; index < itemX.length; index++) {
                if (menuMode == 0) {
                    String label = menuLabels[index];
                    int textW = Fonts.FontSmall.stringWidth(label);
                    // labels too wide for the panel swing back and forth
                    if (textW > 85) {
                        // The offset advances once for every wide label painted. It turns back
                        // after passing 5, and turns again once its magnitude exceeds the overflow
                        // (textW - 85).
                        bounce.offset += bounce.speed;
                        if (bounce.speed == -1 && Math.abs(bounce.offset) > textW - 85)
                            bounce.speed = -bounce.speed;
                        if (bounce.speed == 1 && bounce.offset > 5)
                            bounce.speed = -bounce.speed;
                    }
                    int offset = bounce.offset;
                    Fonts.FontYellow.draw(g, menuLabels[index], textW <= 85 ? itemX[index] : panelX + 8 + offset,
                            listY + this.itemHeight * index + touchOffset, textW <= 85 ? 2 : 0);
                } else if (menuMode == 1) {
                    Fonts.FontYellow.draw(g, menuItems[menuSection][index], itemX[index],
                            listY + this.itemHeight * index + touchOffset,
                            2);
                } else if (menuMode == 2) {
                    if (menuSection == 0) {
                        Fonts.FontYellow.draw(g, menuItems[6][index], itemX[index],
                                listY + this.itemHeight * index + touchOffset,
                                2);
                    }
                    if (menuSection == idxCategoryTwo) {
                        Fonts.FontYellow.draw(g, menuItems[7][index],
                                itemX[index],
                                listY + this.itemHeight * index + touchOffset,
                                2);
                    }
                }
            }
            // The status bar is drawn only when exp is non-zero.
            if (TerrainMidlet.myInfo.exp != 0L)
                BaseScreen.drawStatus(g);
        }
    }

    // ticks the background and the open/close animation, then runs the chosen entry
    @Override
    public final void update() {
        // The backdrop keeps scrolling three pixels per frame behind the menu.
        Camera.cameraX += 3;
        GameScreen.terrain.update();

        updateScroll();
        
        Parallax.updateLayers();
        Parallax.updateClouds();

        int visibleHeight;

        if (this.opening) {
            // Caps visibleCount at 6 for good. The frame then grows by a quarter of listHeight per
            // frame, with the clip 30 pixels behind. For example, listHeight 155 starting from 50
            // goes 88, 126, 164 and then snaps to 155.
            if (visibleCount > 6)
                visibleCount = 6;
            visibleHeight = visibleCount * this.itemHeight;

            scrollOffset += listHeight / 4;
            sliderOffset = scrollOffset - 30;
            if (sliderOffset > visibleHeight)
                sliderOffset = visibleHeight;
            if (scrollOffset > listHeight) {
                scrollOffset = listHeight;
                sliderOffset = visibleHeight;
                opening = false;
            }
        }

        if (this.closing) {
            // Shrinks by a quarter of listHeight per frame and hides the rows once the clip drops
            // below 40. From 155 it goes 117, 79, 41, 3, which snaps to 38 and triggers the step
            // below.
            scrollOffset -= listHeight / 4;
            sliderOffset = scrollOffset - 30;
            if (sliderOffset < 40)
                sliderOffset = 0;
            if (scrollOffset < 38) {
                scrollOffset = 38;
                sliderOffset = 0;
                if (this.fromTouch) {
                    new StringBuffer("[hq] currMenu= ").append(menuMode).append(" select= ").append(selected);
                    // Top level: rows 0, idxFriends and idxCategoryTwo open their submenus. The
                    // others send a request or open a screen and set actionPending, so the panel
                    // stays shut.
                    if (menuMode == 0) {
                        if (selected == 0) {
                            actionPending = false;
                            setMenu(1, selected);
                        } else if (selected == idxFriends) {
                            actionPending = false;
                            setMenu(1, selected);
                        } else if (selected == idxRank) {
                            actionPending = true;
                            GameClient.getConnection().sendCommand((byte) 0, "");
                            GameCanvas.sendDialogWating(Strings.getText32());
                        } else if (selected == idxQuit) {
                            AppHost.app.exit();
                        } else if (selected == idxLogin) {
                            actionPending = true;
                            GameCanvas.showConfirm(Strings.getText33(), new ClearMapAction(this));
                        } else if (selected == idxJoinTeam) {
                            actionPending = true;     
                            PlayerState myInfo = TerrainMidlet.myInfo;                
                            // A positive type is sent to the server; otherwise a message points
                            // the player elsewhere.
                            if(myInfo.type > 0){
                                GameClient.getConnection().sendTarget(myInfo.type);
                                ItemListScreen.inputLocked = true;
                            }else{
                                GameCanvas.sendDialog("Vui lòng lên trang chủ portal.example - Bản Thân - Biệt Đội để tham gia");
                            }
                        } else if (selected == idxCategoryTwo) {
                            setMenu(1, selected);
                         } else if (selected == idxEvent) {
                            actionPending = true;
                            if (OptionsScreen2.instance == null)
                                OptionsScreen2.instance = new OptionsScreen2();
                            OptionsScreen2.instance.open();
                         }
                    } else if (menuMode == 1) {
                        // actionPending defaults to true here, and only case 0 clears it, to open
                        // the mode-2 list in menuItems[6].
                        if (menuSection == 0) {
                            actionPending = true;
                            switch (selected) {
                                case 0:
                                    actionPending = false;
                                    setMenu(2, 6);
                                    break;
                                case 1:
                                    GameClient.getConnection().requestRefresh();
                                    GameCanvas.sendDialogWating(Strings.getText32());
                                    break;
                                case 2:
                                    PlayerSelectScreen.instance.show(this);
                                    break;
                                case 3:
                                    actionPending = true;
                                    GameMenu.disconnected = true;
                                    GameClient.getConnection().disconnect();
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                case 4:
                                    actionPending = true;
                                    EquipmentMenu equipment = EquipmentMenu.instance;
                                    // A cached equipment screen is reused, and is requested from
                                    // the server only when none exists.
                                    if (equipment != null) {
                                        equipment.loadFromPlayer();
                                        EquipmentMenu.instance.onFocus(this);
                                    } else {
                                        GameClient.getConnection().sendOption((byte) 6, (byte) 0);
                                    }
                                    break;
                                case 5:
                                    if (WheelScreen.instance == null)
                                        WheelScreen.instance = new WheelScreen();
                                    WheelScreen.instance.onEnter(GameMenu.instance);
                                default:
                                    break;
                            }
                        } else if (menuSection == idxCategoryTwo) {
                            actionPending = true;
                            switch (selected) {
                                case 1:
                                    GameClient.getConnection().requestDetails();
                                    GameCanvas.sendDialogWating(Strings.getText32());
                                    break;
                                case 0:
                                    actionPending = false;
                                    setMenu(2, 7);
                                    break;
                                case 2:
                                    ItemListScreen.inputLocked = false;
                                    GameCanvas.sendDialog(Strings.getText32());
                                    GameClient.getConnection().sendSetting((byte) 0);
                                    break;
                                case 3:
                                    if (TaskListScreen.instance == null)
                                        TaskListScreen.instance = new TaskListScreen();
                                    GameClient.getConnection().sendStatus((byte) 0, (byte) -1);
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                case 4:
                                    GameClient.getConnection().sendSelection(TerrainMidlet.myInfo.index);
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                case 5:
                                    ScrollMenuScreen.instance.show(this);
                                    break;
                                case 6: {
                                    String[] values = new String[3];
                                    String[] options = new String[] { Strings.getText34(), Strings.getText35(), Strings.getText36() };
                                    // Opens text input with the first of three prompts.
                                    // NameInputAction2 receives both arrays, so it can collect
                                    // three values, and input is routed to this form.
                                    GameCanvas.fromInput.show(options[0], new NameInputAction2(this, values, options), new ExitGameAction2(this), 2);
                                    GameCanvas.inputSystem = GameCanvas.fromInput;
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else if (menuSection == idxFriends) {
                            actionPending = true;
                            switch (selected) {
                                case 0:
                                    actionPending = true;
                                    if (CharScreen.instance == null)
                                        CharScreen.instance = new CharScreen();
                                    CharScreen.init();
                                    CharScreen.instance.show(this);
                                    break;
                                case 1:
                                    actionPending = true;
                                    GameClient.getConnection().requestRanking();
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                case 2:
                                    actionPending = true;
                                    GameClient.getConnection().sendTrade((byte) 0, (byte) -1, -1L, -1L);
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                case 3:
                                    actionPending = true;
                                    GameClient.getConnection().sendMove((byte) 0, (byte) -1, (byte) -1);
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                case 4:
                                    actionPending = true;
                                    GameClient.getConnection().sendTrade((byte) 3, (byte) -1, -1L, -1L);
                                    GameCanvas.sendDialog(Strings.getText32());
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (menuMode == 2) {
                        actionPending = true;
                        if (menuSection == 0) {
                            // Rows map to target row minus 1. For example, "1 VS 1" at row 2 sends
                            // 1, and row 0 sends -1.
                            byte target = (byte) (selected - 1);
                            GameClient.getConnection().sendConfirm(target);
                            GameCanvas.sendDialogWating(Strings.getText32());
                        } else if (menuSection == idxCategoryTwo) {
                            GameClient.getConnection().sendCancel((byte) selected, 0);
                        }
                    }
                    // Re-lays out the frame so a newly opened list gets the right height and
                    // visible row count.
                    layoutItems();
                } else {
                    // Going back: mode 2 returns to submenu row 0, and mode 1 returns to the top
                    // level on its own section. Mode 0 stays at 0.
                    menuMode--;
                    if (menuMode < 0)
                        menuMode = 0;
                    setMenu(menuMode, menuSection);
                    layoutItems();
                }
                fromTouch = false;
                // The panel reopens only if no entry took over.
                if (!actionPending)
                    this.opening = true;
            }
        }
    }

    // starts the closing animation; with the flag set the selected entry runs once it ends
    public final void beginClose(boolean fromTouch) {
        // Clearing actionPending lets paint show the panel while it closes.
        this.actionPending = false;
        this.closing = true;
        this.fromTouch = fromTouch;
    }

    public final void resetScroll() {
        actionPending = false;
        // Every open animation starts with the frame 50 pixels high; maxScroll is computed the
        // same way as in setMenu.
        this.opening = true;
        this.scrollOffset = 50;
        byte touchOffset = (byte) (GameCanvas.isTouch ? 5 : 0);
        this.maxScroll = listY + itemX.length * this.itemHeight - (GameCanvas.hieght - BaseScreen.bottomHeight - 30 - touchOffset);
    }

    protected final void onBack() {
        // Passes true, so back runs the selected row instead of going up a level.
        this.beginClose(true);
    }

    // opens the item picker screen
    public final void showMenu() {
        if (ItemPickerScreen.instance == null)
            ItemPickerScreen.instance = new ItemPickerScreen();
        ItemPickerScreen.instance.show(this);
    }

}
