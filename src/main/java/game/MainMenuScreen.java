/*
 * Runs the main menu: a panel of rows that slides open, takes key or touch input, slides shut, and
 * once shut either acts on the highlighted row or steps back one level. menuMode holds the level
 * (0 top list, 1 a section's list, 2 a third list), menuSection holds which top entry was opened,
 * and itemX's length is the row count of whatever list is on show. onUpdateInput only moves the
 * selection or starts closing; onTick animates the panel and performs the chosen action when it is
 * fully shut. initMenuItems fills the label arrays the constructor and painting read.
 * startMatchWithPlayers separately sets up a two-player match viewed in spectator mode.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends GameScreen2 {

    public static MainMenuScreen instance;
    /**
     * Highlighted row of the current list; key input wraps it at both ends.
     */
    private int selectedIndex = 0;
    /**
     * Indices of the top-level entries, set by initMenuItems; onTick compares the chosen row with
     * them, and tabIndex1 and optionIndex4 also index menuItemGroups.
     */
    private static byte tabIndex1, optionIndex2, optionIndex3, optionIndex4, optionIndex5;
    /**
     * Compared with the chosen top-level row in onTick, after the checks for 0, tabIndex1 and
     * optionIndex2.
     */
    public static byte actionIndexC;
    public static byte optionIndex0;
    public static String eventLabel = "S\u1ef0 KI\u1ec6N";
    public static String label2, label3;
    /**
     * Sway offset (x) and a step of +1 or -1 (y), shared by every top-level label wider than 85
     * pixels.
     */
    private Box pulse = new Box(0, 1);
    /**
     * Set while the panel slides shut; input is ignored during either slide.
     */
    private boolean closing = false;
    private boolean opening = false;
    /**
     * List level: 0 is the top list, 1 a section list, 2 a third list drawn from group 6 or 7.
     */
    private static int menuMode;
    /**
     * Top-level row whose list is open; kept when going down to level 2 and passed to setMenuMode
     * when stepping back up.
     */
    private static int menuSection;
    /**
     * Raised when logout is chosen from section 0.
     */
    public static boolean logoutPending;
    /**
     * Right soft-key commands swapped by setMenuMode: subMenuItem at level 0, resumeItem at level
     * 1.
     */
    private MenuItem2 resumeItem;
    private MenuItem2 subMenuItem;
    public static String[] menuItems;
    /**
     * X of each row, all at screen centre; the array's length bounds selection, tap hit-testing
     * and drawing.
     */
    private static int[] itemX;
    public static boolean unusedFlag;
    /**
     * Label lists per section: slot 0 and the slots at tabIndex1 and optionIndex4 hold section
     * lists, slot 6 the room types, and level 2 under optionIndex4 reads slot 7.
     */
    public static String[][] menuItemGroups = new String[8][];
    /**
     * Top of the drawn panel, set 25 pixels above listTop.
     */
    private int panelY;
    /**
     * Animated panel height given to drawPanel; grows toward scrollLimit when opening and shrinks
     * to 38 when closing.
     */
    private int scrollOffset;
    /**
     * Panel height when fully open, from computeLayout.
     */
    private int scrollLimit;
    private int listTop;
    private int rowHeight;
    /**
     * Rows that fit on screen, never more than the current row count and capped at 6 while
     * opening.
     */
    private int visibleCount;
    /**
     * Set by startClose: true runs the highlighted row once shut, false steps back a level.
     */
    private boolean pendingCloseFlag;
    /**
     * While true the list is not painted and the panel does not reopen after closing.
     */
    public boolean dialogOpen;
    /**
     * Scroll position the list eases toward; currentScroll is the value used for drawing and tap
     * hit-testing.
     */
    private int scrollTarget;
    private int currentScroll;
    private int scrollFraction;
    private int scrollDelta;
    /**
     * Largest drag scroll: content bottom minus usable screen height; negative when the list fits,
     * which drag clamping turns into 0.
     */
    private int maxScroll;
    /**
     * Height of the list clip; trails scrollOffset by 30 during the slides and is 0 when shut.
     */
    private int bounceOffset;
    private int listWidth;
    /**
     * currentScroll at the start of a drag; touchActive marks a drag in progress until release.
     */
    private int touchStartScroll = 0;
    private boolean touchActive = false;

    /**
     * Clears GameScreen3's player list, adds a local entry with an empty label and an "Enemy"
     * entry, both of the local player's type with time 1 and the first five times copied, then
     * starts a game and hands slot 0 to the player as a non-autonomous soldier with 70 hp. times
     * needs at least five entries.
     */
    public static void startMatchWithPlayers(byte type, long[] firstValues, long[] secondValues, long[] thirdValues, long[] times) {
        // Slot that is followed, selected and made local; 0 in every case here.
        int j = 0;

        GameScreen3.instance.players.removeAllElements();
        PlayerStats self = new PlayerStats();
        self.label = "";
        self.type = TerrainMidlet.myInfo.type;
        self.time = 1L;
        self.findThresholdIndex();

        for (int i = 0; i < 5; ++i) {
            self.timesA[self.type][i] = times[i];
        }
        self.buildBoard();

        GameScreen3.instance.players.addElement(self);
        PlayerStats enemy = new PlayerStats();
        enemy.label = "Enemy";

        enemy.type = TerrainMidlet.myInfo.type;
        enemy.time = 1L;
        enemy.findThresholdIndex();

        for (int i = 0; i < 5; ++i) {
            enemy.timesA[enemy.type][i] = times[i];
        }
        enemy.buildBoard();

        GameScreen3.instance.players.addElement(enemy);
        // The game screen is created on first use so startGame and initRound have an instance.
        if(GameScreen.instance == null) GameScreen.instance = new GameScreen();

        GameScreen.instance.startGame(type, firstValues, secondValues, thirdValues, 0L);
        GameScreen.instance.initRound();
        GameScreen.spectator = true;
        GameScreen.controller.followIndex(j);
        EntitySlots.selectPlayer((byte)j);
        Soldier soldier = EntitySlots.entities[j];
        soldier.isAutonomous = false;
        soldier.state = GameScreen3.emptySlots();
        GameScreen.phase = 0;
        EntitySlots.entities[j].hp = 70L;
        GameScreen.localPlayerIndex = j;
    }

    /**
     * Hands the URL to the platform, then ends the MIDlet.
     */
    static void openUrlAndExit(String url) {
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * Switches to level i and sizes itemX to its rows: level 0 uses menuItems, levels 1 and 2 use
     * group j. At level 0 j is the row to select; at level 1 it becomes menuSection with row 0
     * selected; level 2 keeps both the selection and the section.
     */
    private void setMenuMode(int i, int j) {
        if(i == 0) {
            itemX = new int[menuItems.length];
        } else if(i == 1) {
            itemX = new int[menuItemGroups[j].length];
        } else if(i == 2) {
            itemX = new int[menuItemGroups[j].length];
        }

        int k = 0;
        menuMode = i;

        for(int i3 = 0; i3 < itemX.length; ++i3) {
            itemX[i3] = GameCanvas.wdith >> 1;
        }

        if(i == 0) {
            this.selectedIndex = j;
            this.clampScroll(j, itemX.length);
            this.rightCommand = this.subMenuItem;
        } else if(i == 1) {
            menuSection = j;
            this.selectedIndex = 0;
            this.clampScroll(0, itemX.length + 2);
            this.rightCommand = this.resumeItem;
        }
        // Touch layouts reserve 5 extra pixels, the same row offset used when painting.
        byte i2 = (byte) (GameCanvas.isTouch ? 5 : k);
        // Example, touch: listTop 80, 7 rows of 32, screen 320 high, command bar 30: 80 + 224 -
        // (320 - 30 - 30 - 5) = 49 pixels of drag range.
        this.maxScroll = this.listTop + itemX.length * this.rowHeight - (GameCanvas.hieght - GameScreen2.commandBarHeight - 30 - i2);
    }

    /**
     * Sets the top-level indices and labels for i2 of 0 or 1 (both branches assign identical
     * values), then fills the section label groups; other values of i2 leave menuItems and the
     * indices unchanged. The constructor sizes itemX from menuItems, so this must run before a
     * MainMenuScreen is built.
     */
    public static void initMenuItems(int i2) {
        if(i2 == 0) {
            optionIndex4 = 4;
            tabIndex1 = 1;
            optionIndex2 = 2;
            optionIndex3 = 3;
            optionIndex5 = 5;
            menuItems = new String[]{Strings.playLabel(), Strings.shopLabel(), Strings.queryLabel(), Strings.clanLabel(), Strings.accountLabel(), Strings.optionsLabel()};
        }

        if(i2 == 1) {
            optionIndex4 = 4;
            tabIndex1 = 1;
            optionIndex2 = 2;
            optionIndex3 = 3;
            optionIndex5 = 5;
            menuItems = new String[]{Strings.playLabel(), Strings.shopLabel(), Strings.queryLabel(), Strings.clanLabel(), Strings.accountLabel(), Strings.optionsLabel()};
        }

        menuItemGroups[0] = new String[]{Strings.roomsLabel(), Strings.quickPlayLabel(), Strings.selectionLabel(), Strings.logoutLabel(), Strings.equipLabel(), Strings.wheelLabel()};
        menuItemGroups[optionIndex4] = new String[]{Strings.sectionRoomsLabel(), Strings.listLabel(), Strings.inventoryLabel(), Strings.questLabel(), "B\u1ea2N TH\u00c2N", Strings.moreLabel(), Strings.inputLabel()};
        menuItemGroups[6] = new String[]{Strings.firstRoomTypeLabel(), Strings.secondRoomTypeLabel(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.lastRoomTypeLabel()};
        menuItemGroups[tabIndex1] = new String[]{Strings.storeLabel(), Strings.specialShopLabel(), Strings.itemShopLabel(), Strings.equipShopLabel(), "SU KIEN"};
    }

    /**
     * Starts on the top list at row 0, wires the soft keys and builds the local player's board,
     * plus the alternate board for VIP types. rowHeight is assigned after setMenuMode runs, so the
     * scroll values set there use a row height of 0 until onEnter's computeLayout and resetLayout.
     */
    public MainMenuScreen() {
        menuSection = 0;
        menuMode = 0;
        this.setMenuMode(0, 0);
        // One ReopenAction serves both the left and centre soft keys.
        ReopenAction resumeAction = new ReopenAction(this);
        this.resumeItem = new MenuItem2(Strings.backLabel(), new ResumeAction(this));
        this.subMenuItem = new MenuItem2(Strings.menuLabel(), new ShowSubMenuAction(this));
        this.leftCommand = new MenuItem2(Strings.selectLabel(), resumeAction);
        this.centerCommand = new MenuItem2("", resumeAction);
        this.rightCommand = this.subMenuItem;

        PlayerStats local = TerrainMidlet.myInfo;
        local.buildBoard();
        if(TerrainMidlet.isVip[local.type]) {
            local.buildAltBoard();
        }

        this.commandsVisible = true;
        if (GameCanvas.isTouch) {
            this.rowHeight = 32;
        } else {
            this.rowHeight = 20;
        }
    }

    /**
     * Puts row index half a clip height below the top of the view, then bounds the target to
     * (total - visibleCount) * rowHeight and finally to 0, so a list shorter than the view scrolls
     * to 0. Example: rowHeight 20, bounceOffset 120, visibleCount 6, total 10, index 9: 180 - 60 =
     * 120, capped to 80.
     */
    private void clampScroll(int index, int total) {
        this.scrollTarget = index * this.rowHeight - this.bounceOffset / 2;
        // On touch, rows after the first scroll 10 pixels further.
        if(GameCanvas.isTouch && index != 0) {
            this.scrollTarget += 10;
        }

        if(this.scrollTarget > total * this.rowHeight - this.visibleCount * this.rowHeight) {
            this.scrollTarget = total * this.rowHeight - this.visibleCount * this.rowHeight;
        }

        if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
    }

    @Override
    public final void onEnter() {
        LoginScreen.enabled = true;
        this.dialogOpen = false;
        // computeLayout must come first: resetLayout reads the listTop it sets to rebuild
        // maxScroll, then starts the opening slide.
        this.computeLayout();
        this.resetLayout();
        super.onEnter();
    }

    @Override
    public final void updateScroll() {
        // eases currentScroll toward scrollTarget, keeping the remainder in 1/16 steps
        if(this.currentScroll != this.scrollTarget) {
            // The gap times 4 is added in sixteenths, so each call covers a quarter of the gap.
            // Example: target 80 from 0 adds 320 and moves 20; the next gap of 60 adds 240 and
            // moves 15. A gap of 1 takes four calls to carry one pixel.
            this.scrollDelta = this.scrollTarget - this.currentScroll << 2;
            this.scrollFraction += this.scrollDelta;
            this.currentScroll += this.scrollFraction >> 4;
            this.scrollFraction &= 15;
        }
    }

    @Override
    public final void onUpdateInput() {
        // Input is ignored while the panel slides.
        if(!this.opening && !this.closing) {
            boolean moved = false;
            if(GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                moved = true;
                int current = this.selectedIndex;
                int base;
                // Up from row 0 wraps to the last row.
                if(current - 1 < 0) {
                    base = itemX.length;
                } else {
                    base = current;
                }

                this.selectedIndex = base - 1;
            } else if(GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                moved = true;
                ++this.selectedIndex;
                // Down past the last row wraps to row 0.
                if(this.selectedIndex > itemX.length - 1) {
                    this.selectedIndex = 0;
                }
            }

            // While touching, the target is the scroll at drag start plus xTouch minus yTouch,
            // bounded by maxScroll and then by 0, so a negative maxScroll leaves 0.
            if(GameCanvas.onTouch) {
                if(!this.touchActive) {
                    this.touchStartScroll = this.currentScroll;
                    this.touchActive = true;
                }

                this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if(this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }

                if(this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }

            int touchedRow;
            // On release, a tap that moved under 10 pixels inside the list picks the row under it;
            // tapping the row already highlighted starts closing with it chosen.
            if(GameCanvas.onClick) {
                this.touchActive = false;
                if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, this.listTop, GameCanvas.wdith, this.visibleCount * this.rowHeight)) {
                    // Example: listTop 80, currentScroll 40, rowHeight 32, yTouch 150: (150 - 80 +
                    // 40) / 32 = 3.
                    touchedRow = (GameCanvas.yTouch - this.listTop + this.currentScroll) / this.rowHeight;
                    if (touchedRow < 0) {
                        touchedRow = 0;
                    }

                    if (touchedRow > itemX.length - 1) {
                        touchedRow = itemX.length - 1;
                    }

                    if (this.selectedIndex != touchedRow) {
                        this.selectedIndex = touchedRow;
                    } else {
                        this.startClose(true);
                    }
                }
            }

            // Only key moves re-centre the list; taps and drags leave the scroll as they set it.
            if(moved) {
                this.clampScroll(this.selectedIndex, itemX.length);
            }

            super.onUpdateInput();
            GameScreen2.processCommandInput();
        }
    }

    @Override
    public final void onPaint(Graphics g) {
        // Background layers go first; the panel and list are painted on top unless a dialog is
        // open.
        Background.drawFar(g);
        Background.drawNear(g);
        ScrollingBackground.drawFront(g);
        super.onPaint(g);
        if(!this.dialogOpen) {
            // The panel height follows scrollOffset, which is how the open and close slides show.
            GameScreen2.drawPanel(g, this.panelY, 3, this.scrollOffset, null);
            Fonts.smallFont.drawString(g, "2.3.7", GameCanvas.wdith - 2, 2, 1);
            int i;
            int infoY;
            int centerX;
            // The player card and section title only appear below the top level.
            if(menuMode == 1 || menuMode == 2) {
                if(!GameCanvas.isTouch) {
                    infoY = GameCanvas.hieght / 2 - 80;
                    centerX = GameCanvas.wdith >> 1;
                } else {
                    centerX = GameCanvas.wdith >> 1;
                    infoY = 10;
                }

                // Player card for section 0, skipped on screens under 200 pixels wide.
                if(menuSection == 0) {
                    if(GameCanvas.wdith >= 200) {
                        int avatarX = centerX - 60;
                        GameScreen3.drawSprite(g, TerrainMidlet.myInfo.index, avatarX, infoY - 1, 17);
                        PlayerStats info = TerrainMidlet.myInfo;
                        byte type = info.type;
                        // VIP types draw with the alternate appearance.
                        Appearance look = TerrainMidlet.isVip[type] ? info.vipAppearance : info.appearance;
                        // Frames 4 and 5 alternate over a five-tick cycle: three ticks on 4, two
                        // on 5.
                        Soldier.drawSoldier(g, type, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, avatarX, infoY + 40, 0, look);
                        String line = Strings.nameLabel() + ": " + TerrainMidlet.myInfo.label + "-Level: " + TerrainMidlet.myInfo.time;
                        int textX = centerX - 40;
                        Fonts.normalFont.drawString(g, line, textX, infoY - 6, 0);
                        g.drawImage(GameScreen2.currencyIcon, textX, infoY + 9, 0);
                        Fonts.normalFont.drawString(g, String.valueOf(info.currency), centerX - 20, infoY + 14, 0);
                        Fonts.normalFont.drawString(g, TerrainMidlet.myInfo.firstStat + Strings.firstStatUnit() + " - " + TerrainMidlet.myInfo.secondStat + " " + Strings.secondStatUnit(), textX, infoY + 28, 0);
                    }
                }

                if(!GameCanvas.isTouch) {
                    Fonts.menuFont.drawString(g, menuItems[menuSection], GameCanvas.wdith >> 1, 5, 2);
                }
            }

            // The list is 152 pixels wide and centred on screen.
            this.listWidth = 160 - 8;
            i = GameCanvas.wdith / 2 - this.listWidth / 2;
            // Clipping to bounceOffset rows reveals or hides the list as the panel slides; the
            // translation then shifts the content up by currentScroll.
            g.setClip(i + 5, this.listTop, this.listWidth - 10, this.bounceOffset);
            g.translate(0, -this.currentScroll);
            // Touch rows start 5 pixels lower, matching the offset used for maxScroll.
            byte touchOffset = GameCanvas.isTouch ? (byte)5 : 0;
            if(!this.closing) {
                g.setColor(3374591);
                // The highlight bar and its two arrows follow the selected row and are hidden
                // while closing.
                g.fillRect(i, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, this.listWidth, 22);
                int rowY = this.listTop + this.selectedIndex * this.rowHeight + touchOffset;
                g.drawImage(GameScreen.arrowMenuIcon, i, rowY, 0);
                // Transform 3 is Sprite.TRANS_ROT180 and anchor 24 is RIGHT|TOP, so the same arrow
                // appears turned half round at the bar's right end.
                g.drawRegion(GameScreen.arrowMenuIcon, 0, 0, 14, 21, 3, i + this.listWidth, rowY, 24);
            }

            for(int row = 0; row < itemX.length; ++row) {
                if(menuMode == 0) {
                    String label = menuItems[row];
                    int width = Fonts.measureFont.stringWidth(label);
                    int drawX;
                    // labels wider than 85px sway back and forth
                    if(width > 85) {
                        // pulse advances once per long label per frame. Moving left it turns back
                        // once abs(x) exceeds width - 85; moving right it turns back after passing
                        // 5. Example: width 105 swings x between about -21 and 6.
                        int pulseX = this.pulse.x;
                        int step = this.pulse.y;
                        pulseX += step;
                        this.pulse.x = pulseX;
                        if(step == -1) {
                            if(Math.abs(pulseX) > width - 85) {
                                this.pulse.y = -this.pulse.y;
                            }
                        }

                        if(this.pulse.y == 1) {
                            if(this.pulse.x > 5) {
                                this.pulse.y = -this.pulse.y;
                            }
                        }
                    }

                    // Short labels sit at the row's itemX; long ones start 8 pixels inside the
                    // list plus the sway offset.
                    drawX = width <= 85 ? itemX[row] : i + 8 + this.pulse.x;
                    byte anchor;
                    if(width <= 85) {
                        anchor = 2;
                    } else {
                        anchor = 0;
                    }

                    Fonts.menuFont.drawString(g, label, drawX, this.listTop + this.rowHeight * row + touchOffset, anchor);
                } else if(menuMode == 1) {
                    Fonts.menuFont.drawString(g, menuItemGroups[menuSection][row], itemX[row], this.listTop + this.rowHeight * row + touchOffset, 2);
                } else if(menuMode == 2) {
                    // Level 2 reads group 6 for section 0 and group 7 for section optionIndex4,
                    // the same groups given to setMenuMode.
                    if(menuSection == 0) {
                        Fonts.menuFont.drawString(g, menuItemGroups[6][row], itemX[row], this.listTop + this.rowHeight * row + touchOffset, 2);
                    }

                    if(menuSection == optionIndex4) {
                        Fonts.menuFont.drawString(g, menuItemGroups[7][row], itemX[row], this.listTop + this.rowHeight * row + touchOffset, 2);
                    }
                }
            }

            // The start timer is painted only when a start time is set.
            if(TerrainMidlet.myInfo.startTime != 0L) {
                GameScreen2.drawStartTimer(g);
            }

        }
    }

    @Override
    public final void onTick() {
        // The camera drifts 3 pixels a tick to scroll the background layers.
        Camera.camX += 3;
        GameScreen.particles.update();
        this.updateScroll();
        ScrollingBackground.updateLayers();
        ScrollingBackground.updateClouds();
        // Opening: the panel grows by a quarter of scrollLimit each tick and the clip trails it by
        // 30, capped at the visible rows. Example: scrollLimit 154, rowHeight 20, 6 rows: 50, 88,
        // 126, then past 154 so it snaps, with clip 58, 96, then 120.
        if(this.opening) {
            if(this.visibleCount > 6) {
                this.visibleCount = 6;
            }

            int openHeight = this.visibleCount * this.rowHeight;
            this.scrollOffset += this.scrollLimit / 4;
            this.bounceOffset = this.scrollOffset - 30;
            if(this.bounceOffset > openHeight) {
                this.bounceOffset = openHeight;
            }

            if(this.scrollOffset > this.scrollLimit) {
                this.scrollOffset = this.scrollLimit;
                this.bounceOffset = openHeight;
                this.opening = false;
            }
        }

        // Closing shrinks the panel by the same quarter step; clip heights under 40 drop straight
        // to 0.
        if(this.closing) {
            this.scrollOffset -= this.scrollLimit / 4;
            this.bounceOffset = this.scrollOffset - 30;
            if(this.bounceOffset < 40) {
                this.bounceOffset = 0;
            }

            // panel fully closed: run the chosen entry or step back a level
            if(this.scrollOffset < 38) {
                // Snap to the shut height; closing is cleared below, so the choice is acted on
                // once per close.
                this.scrollOffset = 38;
                this.bounceOffset = 0;
                int choice;
                if(this.pendingCloseFlag) {
                    StringBuffer debugLine = new StringBuffer("[hq] currMenu= ");
                    debugLine.append(menuMode).append(" select= ").append(this.selectedIndex);
                    // Top level: the row is tested against the section indices in the order
                    // written and the first match wins; row 0, tabIndex1 and optionIndex4 open a
                    // section list at level 1.
                    switch(menuMode) {
                        case 0:
                            choice = this.selectedIndex;
                            if(choice == 0) {
                                this.dialogOpen = false;
                                this.setMenuMode(1, choice);
                            } else if(choice == tabIndex1) {
                                this.dialogOpen = false;
                                this.setMenuMode(1, choice);
                            } else if(choice == optionIndex2) {
                                this.dialogOpen = true;
                                GameController.getInstance().sendQuery((byte)0, "");
                                GameCanvas.sendDialogWating(Strings.waitText());
                            } else {
                                if(choice == optionIndex0) {
                                    ScreenManager.current.show();
                                } else if(choice == actionIndexC) {
                                    this.dialogOpen = true;
                                    GameCanvas.showConfirmDialog(Strings.resetConfirmText(), new ResetAction2(this));
                                } else if(choice == optionIndex3) {
                                    this.dialogOpen = true;
                                    PlayerStats info = TerrainMidlet.myInfo;
                                    // A positive id requests the clan and flags the list screen to
                                    // refresh; otherwise only a message is shown.
                                    if(info.id > 0) {
                                        GameController.getInstance().requestClan(info.id);
                                        ListScreen.pendingRefresh = true;
                                    } else {
                                        GameCanvas.sendDialog("Vui l\u00f2ng l\u00ean trang ch\u1ee7 portal.example - B\u1ea3n Th\u00e2n - Bi\u1ec7t \u0110\u1ed9i \u0111\u1ec3 tham gia");
                                    }
                                } else if(choice == optionIndex4) {
                                    this.setMenuMode(1, choice);
                                } else if(choice == optionIndex5) {
                                    this.dialogOpen = true;
                                    if(OptionsScreen.instance == null) {
                                        OptionsScreen.instance = new OptionsScreen();
                                    }

                                    OptionsScreen.instance.loadSettings();
                                }
                            }
                            break;
                        case 1:
                            // Level 1: menuSection decides what the highlighted row means.
                            choice = menuSection;
                            if(choice == 0) {
                                // Raised first so the panel stays shut while a request or another
                                // screen is pending; row 0 clears it to reopen on the room-type
                                // list.
                                this.dialogOpen = true;
                                choice = this.selectedIndex;
                                if(choice == 0) {
                                    this.dialogOpen = false;
                                    // Level 2 lists group 6; menuSection stays 0, which painting
                                    // and the level 2 dispatch rely on.
                                    this.setMenuMode(2, 6);
                                } else if(choice == 1) {
                                    GameController.getInstance().requestQuickPlay();
                                    GameCanvas.sendDialogWating(Strings.waitText());
                                } else if(choice == 2) {
                                    SelectionScreen.current.enter(this);
                                } else if(choice == 3) {
                                    this.dialogOpen = true;
                                    // Marks that a logout reply is awaited.
                                    logoutPending = true;
                                    GameController.getInstance().requestLogout();
                                    GameCanvas.sendDialog(Strings.waitText());
                                } else if(choice == 4) {
                                    this.dialogOpen = true;
                                    EquipScreen2 equip = EquipScreen2.instance;
                                    // An existing equipment screen is reloaded and entered;
                                    // otherwise its data is requested first.
                                    if(equip != null) {
                                        equip.reload();
                                        EquipScreen2.instance.enter(this);
                                    } else {
                                        GameController.getInstance().requestData((byte)6, (byte)0);
                                    }
                                } else if(choice == 5) {
                                    if(WheelScreen.instance == null) {
                                        WheelScreen.instance = new WheelScreen();
                                    }

                                    WheelScreen.instance.enter(instance);
                                }
                            } else if(choice == optionIndex4) {
                                this.dialogOpen = true;
                                switch(this.selectedIndex) {
                                    case 0:
                                        this.dialogOpen = false;
                                        this.setMenuMode(2, 7);
                                        break;
                                    case 1:
                                        GameController.getInstance().requestList();
                                        GameCanvas.sendDialogWating(Strings.waitText());
                                        break;
                                    case 2:
                                        // Inventory requests clear the refresh flag that the clan
                                        // path sets.
                                        ListScreen.pendingRefresh = false;
                                        GameCanvas.sendDialog(Strings.waitText());
                                        GameController.getInstance().requestInventory((byte)0);
                                        break;
                                    case 3:
                                        // The quest screen exists before its data is requested.
                                        if(QuestScreen.current == null) {
                                            QuestScreen.current = new QuestScreen();
                                        }

                                        GameController.getInstance().requestQuests((byte)0, (byte)-1);
                                        GameCanvas.sendDialog(Strings.waitText());
                                        break;
                                    case 4:
                                        GameController.getInstance().requestProfile(TerrainMidlet.myInfo.current);
                                        GameCanvas.sendDialog(Strings.waitText());
                                        break;
                                    case 5:
                                        MenuScreen.instance.enter(this);
                                        break;
                                    case 6:
                                        String[] values = new String[3];
                                        String[] prompts = new String[]{Strings.firstInputPrompt(), Strings.secondInputPrompt(), Strings.thirdInputPrompt()};
                                        // Opens the input form on the first prompt;
                                        // TextInputAction gets the empty values array and all
                                        // three prompts, ClearAndResetAction the other path, and
                                        // input then goes to this form.
                                        GameCanvas.fromInput.open(prompts[0], new TextInputAction(this, values, prompts), new ClearAndResetAction(this), 2);
                                        GameCanvas.inputSystem = GameCanvas.fromInput;
                                        break;
                                    default:
                                        break;
                                }
                            } else if(menuMode == tabIndex1) {
                                this.dialogOpen = true;
                                choice = this.selectedIndex;
                                // Row 0 opens the shop screen after resetting its selection; rows
                                // 1 to 4 each send a shop request and show a wait dialog.
                                if(choice == 0) {
                                    this.dialogOpen = true;
                                    if(ShopScreen.instance == null) {
                                        ShopScreen.instance = new ShopScreen();
                                    }

                                    ShopScreen.resetSelection();
                                    ShopScreen.instance.enter(this);
                                } else if(choice == 1) {
                                    this.dialogOpen = true;
                                    GameController.getInstance().requestShopList();
                                    GameCanvas.sendDialog(Strings.waitText());
                                } else if(choice == 2) {
                                    this.dialogOpen = true;
                                    GameController.getInstance().requestShop((byte)0, (byte)-1, -1L, -1L);
                                    GameCanvas.sendDialog(Strings.waitText());
                                } else if(choice == 3) {
                                    this.dialogOpen = true;
                                    GameController.getInstance().requestShopItems((byte)0, (byte)-1, (byte)-1);
                                    GameCanvas.sendDialog(Strings.waitText());
                                } else if(choice == 4) {
                                    this.dialogOpen = true;
                                    GameController.getInstance().requestShop((byte)3, (byte)-1, -1L, -1L);
                                    GameCanvas.sendDialog(Strings.waitText());
                                }
                            }
                            break;
                        case 2:
                            // Every level 2 choice leaves the panel shut while the reply is
                            // awaited.
                            this.dialogOpen = true;
                            choice = menuSection;
                            if(choice == 0) {
                                // Rows map to room types one lower: row 0 sends -1, row 3 sends 2.
                                byte roomType = (byte)(this.selectedIndex - 1);
                                GameController.getInstance().requestRooms(roomType);
                                GameCanvas.sendDialogWating(Strings.waitText());
                            } else if(choice == optionIndex4) {
                                // No wait dialog here, though the panel still stays shut.
                                GameController.getInstance().requestSectionRooms((byte)this.selectedIndex, 0);
                            }
                    }

                    // Layout is recomputed for whichever list is now current.
                    this.computeLayout();
                } else {
                    // Stepping back passes menuSection: at level 0 it re-selects that section's
                    // own row, at level 1 it reopens that section's list.
                    choice = menuMode - 1;
                    if(choice < 0) {
                        choice = 0;
                    }

                    this.setMenuMode(choice, menuSection);
                    this.computeLayout();
                }

                this.closing = false;
                // The panel reopens only when no dialog or other screen took over; otherwise the
                // next onEnter reopens it through resetLayout.
                if(!this.dialogOpen) {
                    this.opening = true;
                }
            }

        }
    }

    /**
     * Starts the closing slide; select decides whether, once shut, the row runs or the menu steps
     * back.
     */
    public final void startClose(boolean select) {
        this.dialogOpen = false;
        this.closing = true;
        this.pendingCloseFlag = select;
    }

    /**
     * Starts the opening slide from a panel height of 50 and recomputes the drag range from the
     * current rows and listTop.
     */
    public final void resetLayout() {
        this.dialogOpen = false;
        this.opening = true;
        this.scrollOffset = 50;
        byte i = (byte) (GameCanvas.isTouch ? 5 : 0);
        this.maxScroll = this.listTop + itemX.length * this.rowHeight - (GameCanvas.hieght - GameScreen2.commandBarHeight - 30 - i);
    }

    /**
     * Back closes with select true, so it runs the highlighted row in the same way as a confirm.
     */
    protected final void onBack() {
        this.startClose(true);
    }

    /**
     * Creates ItemListScreen3 on first use and enters it from this menu.
     */
    public final void openSettings() {
        if(ItemListScreen3.instance == null) {
            ItemListScreen3.instance = new ItemListScreen3();
        }

        ItemListScreen3.instance.enter(this);
    }

    /**
     * Derives list position, visible rows and open panel height. Example, touch: screen 320 high,
     * bar 30: listTop 80, rows (320 - 80 - 30 - 10) / 32 = 6, scrollLimit 6 * 32 + 35 = 227,
     * capped to 320 - 30 + 15 - 80 = 225.
     */
    private void computeLayout() {
        int top;
        if(GameCanvas.isTouch) {
            top = 80;
        } else {
            top = (GameCanvas.hieght >> 1) - 10;
        }

        this.listTop = top;
        this.panelY = this.listTop - 25;
        // Non-touch fits rows into menuHeight less 20; touch uses the space between listTop and
        // the command bar.
        this.visibleCount = (GameCanvas.menuHeight - 20) / this.rowHeight;
        if(GameCanvas.isTouch) {
            this.visibleCount = (GameCanvas.hieght - this.listTop - GameScreen2.commandBarHeight - 10) / this.rowHeight;
        }

        if(this.visibleCount >= itemX.length) {
            this.visibleCount = itemX.length;
        }

        this.scrollLimit = this.visibleCount * this.rowHeight + 35;
        int limit = 154;
        if(GameCanvas.isTouch) {
            limit = GameCanvas.hieght - GameScreen2.commandBarHeight + 15 - this.listTop;
        }

        // Non-touch caps at 154: 6 rows of 20 plus 35 gives 155, one over.
        if(this.scrollLimit > limit) {
            int cappedLimit = 154;
            if(GameCanvas.isTouch) {
                cappedLimit = GameCanvas.hieght - GameScreen2.commandBarHeight + 15 - this.listTop;
            }

            this.scrollLimit = cappedLimit;
        }
    }
}
