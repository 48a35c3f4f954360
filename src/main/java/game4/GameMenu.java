/*
 * Runs the main menu as a list with three levels: top-level entries (kind 0), the submenu of one
 * entry (kind 1), and a further list of battle modes or ranking options (kind 2). Keys and taps in
 * handleInput move the selection. Confirming it starts a closing slide in update. When the slide
 * ends, the chosen action runs or the list steps back a level, and then the new list slides open.
 * update and paint share the scroll and animation state. initLabels must fill the static label
 * arrays before construction, and onShow lays out the list before resetting the animation.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class GameMenu extends GameScreen {
    private int titleY;
    public static GameMenu instance;
    /**
     * Height of the menu frame during the slide: it grows toward menuHeight while opening and
     * shrinks to 38 while closing.
     */
    private int slideY;
    private int menuHeight;
    public static String label;
    public static String hint;
    public static String caption;
    public static byte slotRanking;
    private int baseY;
    /**
     * Number of rows that fit in the list box, capped at the row count.
     */
    private int visibleCount;
    public boolean suspended;
    /**
     * Current list level: 0 top menu, 1 submenu, 2 third-level list. It chooses which labels paint
     * reads and which actions update dispatches.
     */
    private static int menuKind;
    /**
     * Index of the top-level entry whose submenu is open. setMode with mode 2 does not change it,
     * so paint and update use it to tell which third-level list is shown.
     */
    private static int subMenu;
    public static String[] menuLabels;
    public static String[][] subLabels;
    /**
     * Scroll position that scrollPos eases toward in updateScroll.
     */
    private int targetScroll;
    private int scrollPos;
    /**
     * Sub-pixel remainder in sixteenths (0..15), carried from one updateScroll frame to the next.
     */
    private int scrollFrac;
    private int scrollDelta;
    /**
     * Upper limit for touch-drag scrolling, derived from baseY, the row count and the screen
     * height.
     */
    private int maxScroll;
    /**
     * Visible height of the list clip; it animates with slideY and is 0 while the frame is
     * collapsed.
     */
    private int scrollOffset;
    private int boxWidth;
    /**
     * Horizontal centre of each row; its length is the row count of the current list.
     */
    private static int[] itemX;
    /**
     * Top-level row indices that update's dispatch compares against selected; initLabels sets
     * these to 1..5.
     */
    private static byte slotOne;
    public static byte slotCallback;
    private static byte slotTwo;
    private static byte slotThree;
    private static byte slotFour;
    private static byte slotFive;
    public static boolean isActive;
    private int selected;
    /**
     * Header command shown inside submenus; setMode swaps it with menuAction.
     */
    private MenuItem backAction;
    private MenuItem menuAction;
    private boolean closing;
    private boolean opening;
    /**
     * True when the closing slide should run the selected action, false when it should step back
     * one level.
     */
    private boolean keepOpen;
    /**
     * x is the horizontal shift of labels that are too wide, y the step of +1 or -1 added to it
     * each time such a label is drawn.
     */
    private Bounds bounce;
    /**
     * scrollPos at the moment a drag began, so the drag moves the list relative to where it
     * started.
     */
    private int dragStart;
    private boolean dragging;
    /**
     * Row pitch in pixels: 32 on touch screens, 20 with keys.
     */
    private int rowHeight;
    public static boolean exitRequested;

    public GameMenu() {
        this.selected = 0;
        this.bounce = new Bounds(0, 1);
        this.closing = false;
        this.opening = false;
        this.dragStart = 0;
        this.dragging = false;
        menuKind = 0;
        subMenu = 0;
        // Sizes itemX from menuLabels, so initLabels must already have run; onShow recalculates
        // the layout values afterward.
        this.setMode(0, 0);
        SelectAction selectAction = new SelectAction(this);
        this.backAction = new MenuItem(Strings.backText(), new ResumeAction2(this));
        this.menuAction = new MenuItem(Strings.menuCommandText(), new MainMenuAction(this));
        // Both soft keys run the same SelectAction; the right one has an empty label.
        this.leftCommand = new MenuItem(Strings.selectText(), selectAction);
        this.rightCommand = new MenuItem("", selectAction);
        this.activeHeader = this.menuAction;
        PlayerData info = TerrainMidlet.myInfo;
        info.buildParts();
        // VIP players also get the alternate parts that paint draws in the submenu header.
        if (TerrainMidlet.isVip[info.slot]) {
            info.buildAltParts();
        }

        this.showSoftKeys = true;
        if (GameCanvas.isTouch) {
            this.rowHeight = 32;
        } else {
            this.rowHeight = 20;
        }

    }

    /**
     * Sets up a two-player demo match: a local player and an "Enemy" with the same slot and part
     * values. It starts the game on autoplay with unit 0 selected as the local, non-remote unit at
     * 70 hp. partValues needs at least 5 entries, because both copy loops read indexes 0..4.
     */
    public static void openBattleScreen(byte mode, long[] ids, long[] xs, long[] ys, long[] partValues) {
        GameMenu2.instance.players.removeAllElements();
        PlayerData self;
        (self = new PlayerData()).name = "";
        self.slot = TerrainMidlet.myInfo.slot;
        self.level = 1L;
        self.findLevel();

        int i;
        for(i = 0; i < 5; ++i) {
            self.slotValues[self.slot][i] = partValues[i];
        }

        self.buildParts();
        GameMenu2.instance.players.addElement(self);
        PlayerData enemy;
        (enemy = new PlayerData()).name = "Enemy";
        enemy.slot = TerrainMidlet.myInfo.slot;
        enemy.level = 1L;
        enemy.findLevel();

        for(i = 0; i < 5; ++i) {
            enemy.slotValues[enemy.slot][i] = partValues[i];
        }

        enemy.buildParts();
        GameMenu2.instance.players.addElement(enemy);
        // Creates the shared ImageBank on first use, before startGame is called on it.
        if (ImageBank.instance == null) {
            ImageBank.instance = new ImageBank();
        }

        ImageBank.instance.startGame(mode, ids, xs, ys, 0L);
        ImageBank.instance.begin();
        ImageBank.autoPlay = true;
        ImageBank.cameraController.setFrame(0);
        UnitRegistry.selectUnit((byte)0);
        Gunner unit = UnitRegistry.units[0];
        unit.remote = false;
        unit.history = GameMenu2.defaultSlots();
        ImageBank.stateStep = 0;
        (UnitRegistry.units[0]).hp = 70L;
        ImageBank.localPlayerIndex = 0;
    }

    /**
     * Builds itemX for the list chosen by mode: menuLabels for mode 0, subLabels[index] for modes
     * 1 and 2. Mode 0 selects row index and uses the main-menu header. Mode 1 records index as
     * subMenu, selects row 0 and uses the back header. Mode 2 keeps the selection, scroll target
     * and header as they were.
     */
    private void setMode(int mode, int index) {
        int i;
        if (mode == 0) {
            itemX = new int[menuLabels.length];
        } else if (mode == 1) {
            itemX = new int[subLabels[index].length];
        } else if (mode == 2) {
            itemX = new int[subLabels[index].length];
        }

        menuKind = mode;

        for(i = 0; i < itemX.length; ++i) {
            itemX[i] = GameCanvas.wdith >> 1;
        }

        if (mode == 0) {
            this.selected = index;
            this.clampScroll(index, itemX.length);
            this.activeHeader = this.menuAction;
        } else if (mode == 1) {
            subMenu = index;
            this.selected = 0;
            // Counts 2 extra rows, which raises the upper scroll limit by two row heights.
            this.clampScroll(0, itemX.length + 2);
            this.activeHeader = this.backAction;
        }

        int offset = 0;
        if (GameCanvas.isTouch) {
            offset = 5;
        }

        // Example: with baseY 80, 6 rows of 32, height 320, barHeight 30 and touch offset 5,
        // maxScroll is 80+192-255 = 17.
        this.maxScroll = this.baseY + itemX.length * this.rowHeight - (GameCanvas.hieght - barHeight - 30 - offset);
    }

    /**
     * Hands the URL to the platform and then ends the MIDlet, whatever platformRequest returns.
     */
    static void openUrl(String url) {
        TerrainMidlet.instance.platformRequest(url);
        TerrainMidlet.instance.notifyDestroyed();
    }

    /**
     * Places the list and title, then works out how many rows fit and the frame height. Example
     * without touch: with menuAreaHeight 140 and rowHeight 20, visibleCount is 6; for 6 items
     * menuHeight is 6*20+35 = 155, which is capped to 154.
     */
    private void layoutMenu() {
        int top;
        if (GameCanvas.isTouch) {
            top = 80;
        } else {
            top = (GameCanvas.hieght >> 1) - 10;
        }

        this.baseY = top;
        this.titleY = top - 25;
        this.visibleCount = (GameCanvas.menuAreaHeight - 20) / this.rowHeight;
        if (GameCanvas.isTouch) {
            this.visibleCount = (GameCanvas.hieght - top - barHeight - 10) / this.rowHeight;
        }

        if (this.visibleCount >= itemX.length) {
            this.visibleCount = itemX.length;
        }

        this.menuHeight = this.visibleCount * this.rowHeight + 35;
        if (this.menuHeight > (GameCanvas.isTouch ? GameCanvas.hieght - barHeight + 15 - top : 154)) {
            this.menuHeight = GameCanvas.isTouch ? GameCanvas.hieght - barHeight + 15 - top : 154;
        }

    }

    /**
     * Kinds 0 and 1 set the same slots and labels. The submenu arrays go to indexes 0 (play),
     * slotFour = 4 (profile), 1 (store) and 6 (battle modes). slotRanking and slotCallback are not
     * assigned here.
     */
    public static void initLabels(int kind) {
        if (kind == 0) {
            slotOne = 1;
            slotTwo = 2;
            slotThree = 3;
            slotFour = 4;
            slotFive = 5;
            menuLabels = new String[]{Strings.playText(), Strings.storeText(), Strings.messageText(), Strings.clanText(), Strings.profileText(), Strings.optionsText()};
        }

        if (kind == 1) {
            slotOne = 1;
            slotTwo = 2;
            slotThree = 3;
            slotFour = 4;
            slotFive = 5;
            menuLabels = new String[]{Strings.playText(), Strings.storeText(), Strings.messageText(), Strings.clanText(), Strings.profileText(), Strings.optionsText()};
        }

        subLabels[0] = new String[]{Strings.battleText(), Strings.roomListText(), Strings.characterText(), Strings.logoutText(), Strings.equipmentText(), Strings.wheelText()};
        subLabels[slotFour] = new String[]{Strings.topListText(), Strings.friendsText(), Strings.levelsText(), Strings.questsText(), "B\u1ea2N TH\u00c2N", Strings.listText(), Strings.changeValueText()};
        subLabels[6] = new String[]{Strings.freeModeText(), Strings.autoModeText(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.teamModeText()};
        subLabels[slotOne] = new String[]{Strings.weaponShopText(), Strings.itemShopText(), Strings.specialShopText(), Strings.giftShopText(), "SU KIEN"};
    }

    /**
     * Scrolls so that row index sits about half the visible height from the top, clamped to [0,
     * (count-visibleCount)*rowHeight]. Example: with rowHeight 20, index 5, count 6, visibleCount
     * 4 and scrollOffset 80, the target is 100-40 = 60, clamped to 40. When count is below
     * visibleCount the upper bound is negative and the lower clamp gives 0.
     */
    private void clampScroll(int index, int count) {
        this.targetScroll = index * this.rowHeight - this.scrollOffset / 2;
        if (GameCanvas.isTouch && index != 0) {
            this.targetScroll += 10;
        }

        if (this.targetScroll > count * this.rowHeight - this.visibleCount * this.rowHeight) {
            this.targetScroll = count * this.rowHeight - this.visibleCount * this.rowHeight;
        }

        if (this.targetScroll < 0) {
            this.targetScroll = 0;
        }

    }

    @Override
    public final void onShow() {
        LoginScreen.loginPending = true;
        this.suspended = false;
        // Layout runs before resetState, so maxScroll is computed from the fresh baseY.
        this.layoutMenu();
        this.resetState();
        super.onShow();
    }

    /**
     * Moves a quarter of the remaining distance per frame, keeping the fraction in scrollFrac.
     * Example: from 0 toward 80, delta is 320 and the step is 320>>4 = 20; next frame delta is 240
     * and the step 15. The arithmetic shift and the &15 mask keep this right when moving backward
     * too.
     */
    @Override
    public final void updateScroll() {
        if (this.scrollPos != this.targetScroll) {
            this.scrollDelta = this.targetScroll - this.scrollPos << 2;
            this.scrollFrac += this.scrollDelta;
            this.scrollPos += this.scrollFrac >> 4;
            this.scrollFrac &= 15;
        }

    }

    @Override
    public final void handleInput() {
        // Input is ignored while the list slides open or closed.
        if (!this.opening && !this.closing) {
            boolean moved = false;
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                // Wraps around: from row 0 it goes to the last row, otherwise to the previous one.
                this.selected = (this.selected - 1 < 0 ? itemX.length : this.selected) - 1;
                moved = true;
            } else if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                ++this.selected;
                if (this.selected > itemX.length - 1) {
                    this.selected = 0;
                }

                moved = true;
            }

            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStart = this.scrollPos;
                    this.dragging = true;
                }

                // While a touch is held, the target follows the gesture relative to dragStart,
                // clamped to [0, maxScroll].
                this.targetScroll = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.targetScroll > this.maxScroll) {
                    this.targetScroll = this.maxScroll;
                }

                if (this.targetScroll < 0) {
                    this.targetScroll = 0;
                }
            }

            if (GameCanvas.onClick) {
                this.dragging = false;
                // A release that moved less than 10 px inside the visible rows counts as a tap.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, this.baseY, GameCanvas.wdith, this.visibleCount * this.rowHeight)) {
                    int row = 0;

                    // Maps the tap to a row, taking the scroll into account; a negative result
                    // becomes 0. Example: with baseY 80, scrollPos 20, yTouch 150 and rowHeight
                    // 32, the row is 90/32 = 2.
                    for(row = (GameCanvas.yTouch - this.baseY + this.scrollPos) / this.rowHeight; row < 0; row = 0) {
                    }

                    if (row > itemX.length - 1) {
                        row = itemX.length - 1;
                    }

                    // The first tap on a row selects it; a second tap on the selected row confirms
                    // it.
                    if (this.selected != row) {
                        this.selected = row;
                    } else {
                        this.startClosing(true);
                    }
                }
            }

            if (moved) {
                this.clampScroll(this.selected, itemX.length);
            }

            super.handleInput();
            updateCommands();
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        Background.drawSky(graphics);
        Background.drawGround(graphics);
        CloudLayer.drawLayerFront(graphics);
        super.paint(graphics);
        if (!this.suspended) {
            // Everything but the background is hidden while suspended.
            drawFrame(graphics, this.titleY, 3, this.slideY, null);
            Fonts.versionFont.drawString(graphics, "2.3.7", GameCanvas.wdith - 2, 2, 1);
            if (menuKind == 1 || menuKind == 2) {
                int top;
                int centerX;
                if (!GameCanvas.isTouch) {
                    top = GameCanvas.hieght / 2 - 80;
                    centerX = GameCanvas.wdith >> 1;
                } else {
                    centerX = GameCanvas.wdith >> 1;
                    top = 10;
                }

                // The player summary header is drawn only for the play submenu on screens at least
                // 200 px wide.
                if (subMenu == 0 && GameCanvas.wdith >= 200) {
                    GameMenu2.drawIcon(graphics, TerrainMidlet.myInfo.iconId, centerX - 60, top - 1, 17);
                    PlayerData info = TerrainMidlet.myInfo;
                    byte slot = info.slot;
                    Avatar avatar = TerrainMidlet.isVip[slot] ? info.vipEquip : info.equip;
                    // Alternates frames 4 and 5 on a 5-tick cycle: ticks 0..2 show 4, ticks 3..4
                    // show 5.
                    Gunner.drawProjectile(graphics, slot, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, centerX - 60, top + 40, 0, avatar);
                    String line = Strings.nameLabelText() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level;
                    Fonts.regularFont.drawString(graphics, line, centerX - 40, top - 6, 0);
                    graphics.drawImage(GameScreen.statusIcon, centerX - 40, top + 9, 0);
                    Fonts.regularFont.drawString(graphics, String.valueOf(info.points), centerX - 20, top + 14, 0);
                    Fonts.regularFont.drawString(graphics, TerrainMidlet.myInfo.wins + Strings.winsText() + " - " + TerrainMidlet.myInfo.losses + " " + Strings.lossesText(), centerX - 40, top + 28, 0);
                }

                if (!GameCanvas.isTouch) {
                    Fonts.boldFont.drawString(graphics, menuLabels[subMenu], GameCanvas.wdith >> 1, 5, 2);
                }
            }

            this.boxWidth = 152;
            int halfWidth = GameCanvas.wdith / 2;
            int boxLeft = halfWidth - this.boxWidth / 2;
            // The clip height is scrollOffset, so rows appear gradually as the frame slides open;
            // the translate then applies the scroll.
            graphics.setClip(boxLeft + 5, this.baseY, this.boxWidth - 10, this.scrollOffset);
            graphics.translate(0, -this.scrollPos);
            int offset = 0;
            if (GameCanvas.isTouch) {
                offset = 5;
            }

            if (!this.closing) {
                graphics.setColor(3374591);
                graphics.fillRect(boxLeft, this.baseY + this.selected * this.rowHeight + offset, this.boxWidth, 22);
                graphics.drawImage(ImageBank.arrowMenuImage, boxLeft, this.baseY + this.selected * this.rowHeight + offset, 0);
                // Sprite transform 3 rotates the arrow 180 degrees, and anchor 24 (right|top)
                // aligns it to the right edge of the box.
                graphics.drawRegion(ImageBank.arrowMenuImage, 0, 0, 14, 21, 3, boxLeft + this.boxWidth, this.baseY + this.selected * this.rowHeight + offset, 24);
            }

            for(int row = 0; row < itemX.length; ++row) {
                int rowY;
                String text;
                if (menuKind == 0) {
                    text = menuLabels[row];
                    int width = Fonts.SmallFont.getWidth(text);
                    // One shared bounce state steps once for every label wider than 85 px in each
                    // paint. Example for width 100: x moves left until its magnitude passes 15,
                    // then right until it passes 5.
                    if (width > 85) {
                        // scrolls labels that are too wide back and forth
                        int shift = this.bounce.x = this.bounce.x + this.bounce.y;
                        if (this.bounce.y == -1 && Math.abs(shift) > width - 85) {
                            this.bounce.y = -this.bounce.y;
                        }

                        if (this.bounce.y == 1 && this.bounce.x > 5) {
                            this.bounce.y = -this.bounce.y;
                        }
                    }

                    rowY = row * this.rowHeight;
                    Fonts.boldFont.drawString(graphics, menuLabels[row], width <= 85 ? itemX[row] : boxLeft + 8 + this.bounce.x, this.baseY + rowY + offset, width <= 85 ? 2 : 0);
                } else if (menuKind == 1) {
                    text = subLabels[subMenu][row];
                    rowY = row * this.rowHeight;
                    Fonts.boldFont.drawString(graphics, text, itemX[row], this.baseY + rowY + offset, 2);
                } else if (menuKind == 2) {
                    if (subMenu == 0) {
                        text = subLabels[6][row];
                        rowY = row * this.rowHeight;
                        Fonts.boldFont.drawString(graphics, text, itemX[row], this.baseY + rowY + offset, 2);
                    }

                    // The profile submenu's third level reads subLabels[7], the play submenu's
                    // reads subLabels[6].
                    if (subMenu == slotFour) {
                        text = subLabels[7][row];
                        rowY = row * this.rowHeight;
                        Fonts.boldFont.drawString(graphics, text, itemX[row], this.baseY + rowY + offset, 2);
                    }
                }
            }

            if (TerrainMidlet.myInfo.statusEffect != 0L) {
                GameScreen.drawStatusBar(graphics);
            }

        }
    }

    @Override
    public final void update() {
        ScrollingBackground.offsetX += 3;
        ImageBank.particleSystem.update();
        this.updateScroll();
        CloudLayer.update();
        CloudLayer.updateClouds();
        // Opening grows slideY by a quarter of menuHeight per frame. Example: from 50 with
        // menuHeight 154 it goes 88, 126, 164, is capped at 154, and the opening ends on the third
        // frame.
        if (this.opening) {
            if (this.visibleCount > 6) {
                this.visibleCount = 6;
            }

            int fullHeight = this.visibleCount * this.rowHeight;
            this.slideY = this.slideY + this.menuHeight / 4;
            this.scrollOffset = this.slideY - 30;
            if (this.scrollOffset > fullHeight) {
                this.scrollOffset = fullHeight;
            }

            if (this.slideY > this.menuHeight) {
                this.slideY = this.menuHeight;
                this.scrollOffset = fullHeight;
                this.opening = false;
            }
        }

        // Closing shrinks the frame by the same step. Once slideY drops below 38 the frame is
        // collapsed and the pending choice is applied.
        if (this.closing) {
            int previous = this.slideY;
            this.slideY = previous - this.menuHeight / 4;
            this.scrollOffset = this.slideY - 30;
            if (this.scrollOffset < 40) {
                this.scrollOffset = 0;
            }

            if (this.slideY < 38) {
                this.slideY = 38;
                this.scrollOffset = 0;
                if (this.keepOpen) {
                    (new StringBuffer("[hq] currMenu= ")).append(menuKind).append(" select= ").append(this.selected);
                    // In the top menu the else-if chain compares selected against the slot values
                    // in order, so the first slot that matches wins.
                    switch(menuKind) {
                    case 0:
                        if (this.selected == 0) {
                            this.suspended = false;
                            this.setMode(1, this.selected);
                        } else if (this.selected == slotOne) {
                            this.suspended = false;
                            this.setMode(1, this.selected);
                        } else if (this.selected == slotTwo) {
                            this.suspended = true;
                            Game.getInstance().requestMessages((byte)0, "");
                            GameCanvas.sendDialogWating(Strings.waitingText());
                        } else if (this.selected == slotRanking) {
                            RankingScreen.instance.show();
                        } else if (this.selected == slotCallback) {
                            this.suspended = true;
                            GameCanvas.showConfirmDialog(Strings.confirmText(), new ConfirmMenuAction(this));
                        } else if (this.selected == slotThree) {
                            this.suspended = true;
                            PlayerData info = TerrainMidlet.myInfo;
                            // Clan info is requested only for a positive roomId; otherwise a
                            // notice dialog is shown.
                            if (info.roomId > 0) {
                                Game.getInstance().requestClanInfo(info.roomId);
                                LevelListScreen.loaded = true;
                            } else {
                                GameCanvas.sendDialog("Vui l\u00f2ng l\u00ean trang ch\u1ee7 portal.example - B\u1ea3n Th\u00e2n - Bi\u1ec7t \u0110\u1ed9i \u0111\u1ec3 tham gia");
                            }
                        } else if (this.selected == slotFour) {
                            this.setMode(1, this.selected);
                        } else if (this.selected == slotFive) {
                            this.suspended = true;
                            if (OptionsScreen.instance == null) {
                                OptionsScreen.instance = new OptionsScreen();
                            }

                            OptionsScreen.instance.loadSettings();
                        }
                        break;
                    case 1:
                        if (subMenu == 0) {
                            this.suspended = true;
                            switch(this.selected) {
                            case 0:
                                this.suspended = false;
                                // Row 0 of the play submenu opens the battle mode list stored at
                                // subLabels[6].
                                this.setMode(2, 6);
                                break;
                            case 1:
                                Game.getInstance().requestRoomList();
                                GameCanvas.sendDialogWating(Strings.waitingText());
                                break;
                            case 2:
                                CharacterSelectScreen.instance.enter(this);
                                break;
                            case 3:
                                this.suspended = true;
                                exitRequested = true;
                                Game.getInstance().requestExit();
                                GameCanvas.sendDialog(Strings.waitingText());
                                break;
                            case 4:
                                this.suspended = true;
                                EquipScreen2 equipScreen = EquipScreen2.instance;
                                if (equipScreen != null) {
                                    equipScreen.loadEquipment();
                                    EquipScreen2.instance.enter(this);
                                } else {
                                    Game.getInstance().requestItems((byte)6, (byte)0);
                                }
                                break;
                            case 5:
                                if (WheelScreen.instance == null) {
                                    WheelScreen.instance = new WheelScreen();
                                }

                                WheelScreen.instance.enter(instance);
                            }
                        } else if (subMenu == slotFour) {
                            this.suspended = true;
                            switch(this.selected) {
                            case 0:
                                this.suspended = false;
                                this.setMode(2, 7);
                                break;
                            case 1:
                                Game.getInstance().requestFriends();
                                GameCanvas.sendDialogWating(Strings.waitingText());
                                break;
                            case 2:
                                LevelListScreen.loaded = false;
                                GameCanvas.sendDialog(Strings.waitingText());
                                Game.getInstance().requestLevelList((byte)0);
                                break;
                            case 3:
                                if (QuestListScreen.instance == null) {
                                    QuestListScreen.instance = new QuestListScreen();
                                }

                                Game.getInstance().requestQuestList((byte)0, (byte)-1);
                                GameCanvas.sendDialog(Strings.waitingText());
                                break;
                            case 4:
                                Game.getInstance().requestGroupInfo(TerrainMidlet.myInfo.groupId);
                                GameCanvas.sendDialog(Strings.waitingText());
                                break;
                            case 5:
                                ListScreen.instance.enter(this);
                                break;
                            case 6:
                                String[] values = new String[3];
                                String[] prompts = new String[]{Strings.firstPromptText(), Strings.secondPromptText(), Strings.thirdPromptText()};
                                GameCanvas.fromInput.open(prompts[0], new NameInputAction(this, values, prompts), new ExitGameAction2(this), 2);
                                GameCanvas.inputSystem = GameCanvas.fromInput;
                            }
                        } else if (menuKind == slotOne) {
                            this.suspended = true;
                            switch(this.selected) {
                            case 0:
                                this.suspended = true;
                                if (ShopScreen2.instance == null) {
                                    ShopScreen2.instance = new ShopScreen2();
                                }

                                ShopScreen2.resetCart();
                                ShopScreen2.instance.enter(this);
                                break;
                            case 1:
                                this.suspended = true;
                                Game.getInstance().requestItemShop();
                                GameCanvas.sendDialog(Strings.waitingText());
                                break;
                            case 2:
                                this.suspended = true;
                                Game.getInstance().requestShop((byte)0, (byte)-1, -1L, -1L);
                                GameCanvas.sendDialog(Strings.waitingText());
                                break;
                            case 3:
                                this.suspended = true;
                                Game.getInstance().requestSpecialShop((byte)0, (byte)-1, (byte)-1);
                                GameCanvas.sendDialog(Strings.waitingText());
                                break;
                            case 4:
                                this.suspended = true;
                                Game.getInstance().requestShop((byte)3, (byte)-1, -1L, -1L);
                                GameCanvas.sendDialog(Strings.waitingText());
                            }
                        }
                        break;
                    case 2:
                        this.suspended = true;
                        if (subMenu == 0) {
                            // The mode sent is the row minus one: row 0 sends -1 and the "1 VS 1"
                            // row sends 1.
                            byte modeIndex = (byte)(this.selected - 1);
                            Game.getInstance().requestBattleMode(modeIndex);
                            GameCanvas.sendDialogWating(Strings.waitingText());
                        } else if (subMenu == slotFour) {
                            Game.getInstance().requestTopList((byte)this.selected, 0);
                        }
                    }

                    this.layoutMenu();
                } else {
                    // Stepping back shows the parent level and passes subMenu as the index. From
                    // the top menu's submenu this reselects the row that opened it; from a
                    // third-level list it reopens that submenu at row 0.
                    int parentKind = menuKind - 1;
                    if (parentKind < 0) {
                        parentKind = 0;
                    }

                    this.setMode(parentKind, subMenu);
                    this.layoutMenu();
                }

                this.closing = false;
                // Opening restarts only when the outcome was another list, not a screen or dialog
                // that set suspended.
                if (!this.suspended) {
                    this.opening = true;
                }
            }
        }

    }

    /**
     * With confirmed true the closing slide runs the selected action; with false it steps back a
     * level.
     */
    public final void startClosing(boolean confirmed) {
        this.suspended = false;
        this.closing = true;
        this.keepOpen = confirmed;
    }

    /**
     * Starts the opening slide from a 50 px frame and recomputes maxScroll from the current
     * layout.
     */
    public final void resetState() {
        this.suspended = false;
        this.opening = true;
        this.slideY = 50;
        int offset = 0;
        if (GameCanvas.isTouch) {
            offset = 5;
        }

        this.maxScroll = this.baseY + itemX.length * this.rowHeight - (GameCanvas.hieght - barHeight - 30 - offset);
    }

    protected final void closeMenu() {
        this.startClosing(true);
    }

    public final void showPanel() {
        if (ConfigA.instance == null) {
            ConfigA.instance = new ConfigA();
        }

        ConfigA.instance.enter(this);
    }

    static {
        label = "S\u1ef0 KI\u1ec6N";
        subLabels = new String[8][];
    }
}
