/*
 * A three-level main menu. menuType 0 shows menuItems, 1 shows the menuLists slot named by
 * menuSubType, and 2 shows slot 6 or 7. Keys, drags and taps move selectedIndex and scrollTarget,
 * and updateScroll eases scrollPos after it. update plays an opening animation that grows
 * panelHeight, then a closing one started by startClose. When the closing animation ends it either
 * runs the chosen entry (network requests, other screens) or steps back a level through setMenu.
 * initMenus must run before the constructor, since setMenu reads menuItems. The static
 * startTraining and startNewGame set up an offline match against an equal opponent.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class MainController extends BaseScreen {
    public static MainController instance;
    /**
     * Positions of entries in menuItems. update compares selectedIndex against them in a fixed
     * order to choose the action, so they must match the label order initMenus builds.
     */
    private static byte rosterIndex;
    public static byte buyIndex;
    private static byte inviteIndex;
    private static byte donateIndex;
    private static byte subMenuIndex;
    private static byte profileIndex;
    public static byte exitIndex;
    public static String eventTitle = "SỰ KIỆN";
    public static String titleText;
    public static String infoText;
    /**
     * menuType is the level shown (0 top, 1 sub-list, 2 nested list). menuSubType is the menuLists
     * slot of the level-1 list, which equals the main-menu index that opened it.
     */
    private static int menuType = 0;
    private static int menuSubType = 0;
    public static boolean restartRequested;
    public static String[] menuItems;
    private static int[] itemX;
    public static boolean paused;
    /**
     * Slots are keyed by main-menu index (0 battle, rosterIndex, subMenuIndex); slot 6 is the
     * mode list.
     */
    public static String[][] menuLists = new String[8][];
    /**
     * listY is the y of row 0 and listTop the panel's top, 25 above it. listHeight is the full
     * height the opening animation grows panelHeight towards.
     */
    private int listTop;
    private int panelHeight;
    private int listHeight;
    private int listY;
    private int visibleCount;
    private boolean runSelected;
    /**
     * scrollTarget is where the view should be, scrollPos the offset paint translates by, and
     * scrollFrac the leftover sixteenths between frames.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollFrac;
    private int scrollDelta;
    private int maxScroll;
    /**
     * Height of the visible row band, used for the paint clip and for centring in clampScroll; the
     * animations in update derive it from panelHeight.
     */
    private int clipHeight;
    private int panelWidth;
    private int selectedIndex = 0;
    /**
     * One Scroller shared by every label wider than 85, so all wide labels move together.
     */
    private Scroller bounce = new Scroller(0, 1);
    /**
     * pendingAction marks the closing animation and animating the opening one. handleInput ignores
     * all input while either is set.
     */
    private boolean pendingAction = false;
    private boolean animating = false;
    private int dragStartScroll = 0;
    /**
     * Set on the first frame of a touch so the drag is measured from the scroll at that moment; a
     * click clears it.
     */
    private boolean dragStarted = false;
    private MenuItem subMenuTab;
    private MenuItem mainMenuTab;
    private int rowHeight;

    public MainController() {
        menuType = 0;
        menuSubType = 0;
        
        // Reads menuItems, so initMenus has to have been called first.
        setMenu(0, 0);
        
        // One close action serves both the left and centre commands.
        MenuCloseAction actionClose = new MenuCloseAction(this);
        this.subMenuTab = new MenuItem(Strings.subMenuTabLabel(), new SubMenuBackAction(this));
        this.mainMenuTab = new MenuItem(Strings.mainMenuTabLabel(), new MenuTabAction(this));
        this.leftCommand = new MenuItem(Strings.closeLabel(), actionClose);
        this.centerCommand = new MenuItem("", actionClose);
        // Reassigned here because setMenu above ran before mainMenuTab existed; setMenu swaps it to
        // subMenuTab inside level-1 lists.
        rightCommand = this.mainMenuTab;

        PlayerState myInfo = TerrainMidlet.myInfo;
        // Refreshes the local player's equipment so paint draws the character with current racks;
        // VIP characters also get their VIP rack refreshed, which paint picks through isVip.
        myInfo.updateEquips();
        if (TerrainMidlet.isVip[myInfo.character]) {
            myInfo.updateVipEquips();
        }
        
        resettable = true;
        
        // Every row position, tap test and scroll bound is a multiple of rowHeight; show()
        // recomputes layout and maxScroll with it.
        if (GameCanvas.isTouch) {
            rowHeight = 32;
        } else {
            rowHeight = 20;
        }
    }

    /**
     * Training (the tutorial): the battle screen's training mode is on before the server's match
     * start comes, so its 20 is read in the training form and startNewGame sets the match up.
     */
    public static void startTraining() {
        // The map screen is created if absent because startNewGame clears and fills its players
        // list.
        if (TerrainMapScreen.current == null) {
            TerrainMapScreen.current = new TerrainMapScreen();
        }
        GameScreen.spectating = true;
        NetworkClient.getInstance().sendState((byte) 0);
        GameCanvas.sendDialogWaiting(Strings.waitingText());
    }

    /**
     * Sets up an offline game between the local player and an opponent with the same stats.
     */
    public static void startNewGame(byte gameMode, long[] entityTypes, long[] entityIds, long[] entityStats,
            long[] myStats) {

        // 1. Clean old players
        TerrainMapScreen.current.players.removeAllElements();

        // 2. Local Player
        PlayerState localPlayer = new PlayerState();
        // level is assigned before updateLevel, so that call works from level 1.
        localPlayer.name = "";
        localPlayer.character = TerrainMidlet.myInfo.character;
        localPlayer.level = 1;
        localPlayer.updateLevel();

        // Copies the first five values of myStats into the equipment row of the chosen character;
        // fewer than five values throw ArrayIndexOutOfBoundsException. updateEquips then runs on
        // the copied values.
        for (int i = 0; i < 5; i++) {
            localPlayer.equips[localPlayer.character][i] = myStats[i];
        }
        localPlayer.updateEquips();
        TerrainMapScreen.current.players.addElement(localPlayer);

        // 3. Enemy with the same stats
        PlayerState enemyPlayer = new PlayerState();
        enemyPlayer.name = "Enemy";
        // The opponent takes the same character and the same myStats, not entityStats, so both
        // sides start equal.
        enemyPlayer.character = TerrainMidlet.myInfo.character;
        enemyPlayer.level = 1;
        enemyPlayer.updateLevel();

        for (int i = 0; i < 5; i++) {
            enemyPlayer.equips[enemyPlayer.character][i] = myStats[i];
        }
        enemyPlayer.updateEquips();
        TerrainMapScreen.current.players.addElement(enemyPlayer);

        // 4. Start Game Screen
        if (GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
        }
        // The entity arrays go to the battle screen unchanged; the screen is shown right after.
        GameScreen.instance.startGame(gameMode, entityTypes, entityIds, entityStats, 0);
        GameScreen.instance.show();

        GameScreen.spectating = true;
        // Entity 0 is the one set below as the locally controlled, non-AI unit.
        GameScreen.camera.followEntity(0);

        // Setup Player 0 in Roster
        PlayerRoster.switchToPlayer((byte) 0);
        CombatUnit player = PlayerRoster.entities[0];
        player.isAI = false;

        // Entity 0 gets an empty set of item slots.
        player.itemCounts = TerrainMapScreen.emptySlots();

        GameScreen.phase = 0;

        // The local unit starts at a fixed 70 health, and myIndex 0 ties the player to that
        // entity.
        PlayerRoster.entities[0].health = 70;
        GameScreen.myIndex = 0;
    }

    /**
     * Rebuilds itemX for the new list, sets the level and selection, and recomputes maxScroll.
     * Type 0 sizes the list from menuItems and types 1 and 2 from menuLists[value]; any other type
     * keeps the old itemX. Type 2 leaves menuSubType at the level-1 value, which paint and update
     * read to choose slot 6 or 7. It also keeps selectedIndex and scrollTarget as they were.
     */
    private void setMenu(int type, int value) {
        if (type == 0) {
            itemX = new int[menuItems.length];
        } else if (type == 1) {
            itemX = new int[menuLists[value].length];
        } else if (type == 2) {
            itemX = new int[menuLists[value].length];
        }

        menuType = type;
        int i = 0;
        for (; i < itemX.length; i++) {
            // Every row shares the screen's horizontal middle; only wide top-level labels leave
            // it, in paint.
            itemX[i] = GameCanvas.width >> 1;
        }

        if (type == 0) {
            selectedIndex = value;
            // When going back from level 1, value is menuSubType, so the selection returns to the
            // main entry whose list was open.
            clampScroll(value, itemX.length);
            rightCommand = mainMenuTab;
        } else if (type == 1) {
            menuSubType = value;
            selectedIndex = 0;
            // The count is two more than the number of rows, which raises the clamp's upper bound
            // by two rows.
            clampScroll(0, itemX.length + 2);
            // Inside a level-1 list the right command becomes the back tab; type 2 keeps whatever
            // was set.
            rightCommand = subMenuTab;
        }
        
        byte touchOffset = (byte) (GameCanvas.isTouch ? 5 : 0);
        // How far the last row reaches below the usable area. With listY 80 and 6 rows of 32 the
        // list ends at 272, and maxScroll is 272 minus (height - commandBarHeight - 35) on touch.
        // It is negative when the list fits, and drags then clamp to 0.
        maxScroll = listY + itemX.length * rowHeight - (GameCanvas.height - BaseScreen.commandBarHeight - 30 - touchOffset);
    }

    static void openUrl(String url) {
        // The MIDlet ends straight after the platform request is made.
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    private void computeLayout() {
        int top;
        if (GameCanvas.isTouch) {
            // Touch lists start at a fixed 80. Otherwise row 0 sits 10 above the vertical middle,
            // for example 150 on a 320-high screen.
            top = 80;
        } else {
            top = (GameCanvas.height >> 1) - 10;
        }
        
        listY = top;
        listTop = top - 25;
        
        // Non-touch row count comes from centerY less 20, so centerY 160 with rows of 20 gives 7.
        // On touch, height 320, a command bar of 30 and top 80 give (320-30-80-10)/32 = 6.
        int usable = GameCanvas.centerY - 20;
        int rowH = rowHeight;
        visibleCount = usable / rowH;
        if (GameCanvas.isTouch) {
            visibleCount = (GameCanvas.height - top - BaseScreen.commandBarHeight - 10) / rowH;
        }
        
        // Never more rows than the list holds.
        if (visibleCount >= itemX.length) {
            visibleCount = itemX.length;
        }
        
        // Rows plus 35 pixels of frame. Six rows of 20 give 155, which the non-touch cap below
        // cuts to 154.
        listHeight = visibleCount * rowH + 35;
        
        // clamp height
        boolean touch = GameCanvas.isTouch;
        int maxHeight = 154;
        if (touch) {
             // On touch the panel may reach 15 below the command bar's top, so height 320, bar 30
             // and top 80 give 225.
             maxHeight = GameCanvas.height - BaseScreen.commandBarHeight + 15 - top;
        }
        
        if (listHeight > maxHeight) {
            listHeight = maxHeight;
        }
    }

    /**
     * Types 0 and 1 set identical indices and labels; any other type keeps them as they are. The
     * menuLists slots are written for every type, at whatever rosterIndex and subMenuIndex hold at
     * that moment.
     */
    public static void initMenus(int type) {
        if (type == 0) {
            rosterIndex = 1;
            inviteIndex = 2;
            donateIndex = 3;
            subMenuIndex = 4;
            profileIndex = 5;
            menuItems = new String[]{
                Strings.battleLabel(), Strings.rosterLabel(),
                Strings.inviteLabel(), Strings.donateLabel(),
                Strings.subMenuLabel(), Strings.profileLabel()
            };
        }

        if (type == 1) {
            rosterIndex = 1;
            inviteIndex = 2;
            donateIndex = 3;
            subMenuIndex = 4;
            profileIndex = 5;
            menuItems = new String[]{
                Strings.battleLabel(), Strings.rosterLabel(),
                Strings.inviteLabel(), Strings.donateLabel(),
                Strings.subMenuLabel(), Strings.profileLabel()
            };
        }

        // Battle sub-list. Row order matches update's subType 0 branch, where row 0 opens the mode
        // list in slot 6.
        menuLists[0] = new String[]{
            Strings.modeListLabel(), Strings.matchListLabel(),
            Strings.characterLabel(), Strings.restartLabel(),
            Strings.largeImageLabel(), Strings.wheelLabel()
        };
        
        // Team sub-list. Its seven rows match cases 0 to 6 of the switch in update.
        menuLists[subMenuIndex] = new String[]{
            Strings.teamListLabel(), Strings.teamInfoLabel(),
            Strings.teamMembersLabel(), Strings.missionLabel(),
            "BẢN THÂN",
            Strings.menuScreenLabel(), Strings.renameLabel()
        };
        
        // Opened at level 2 from row 0 of the battle sub-list; the last row starts training.
        menuLists[6] = new String[]{
            Strings.autoModeLabel(), Strings.freeModeLabel(),
            "1 VS 1", "2 VS 2",
            "3 VS 3", "4 VS 4",
            Strings.customModeLabel(), Strings.trainingLabel()
        };
        
        // Roster sub-list. Rows 0 to 4 map to the shop, status, two list requests and the table
        // request in update.
        menuLists[rosterIndex] = new String[]{
            Strings.shopLabel(),
            Strings.rosterStatusLabel(),
            Strings.rosterListLabel(),
            Strings.rosterTableLabel(),
            "SU KIEN"
        };
    }

    /**
     * Aims to centre the row in the open panel, then clamps so the view stops at the last row and
     * never goes above the first. With rowH 20, row 5 and clipHeight 100 this gives 100 - 50 =
     * 50; with 6 rows all visible the upper bound is 120 - 120 = 0, so the result is 0.
     */
    private void clampScroll(int targetIndex, int count) {
        int rowH = rowHeight;
        // Centre the target row in the visible area
        scrollTarget = targetIndex * rowH - (clipHeight / 2);
        
        if (GameCanvas.isTouch && targetIndex != 0) {
            // On touch every row but the first is aimed 10 pixels lower.
            scrollTarget += 10;
        }
        
        int visible = visibleCount * rowH;
        if (scrollTarget > count * rowH - visible) {
            scrollTarget = (count * rowH - visible);
        }
        
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }

    @Override
    public final void show() {
        LoginScreen.checkData = true;
        busy = false;
        // Runs before resetView because maxScroll there depends on listY. resetView also restarts
        // the opening animation.
        computeLayout();
        resetView();
        super.show();
    }

    public final void updateScroll() {
        if (scrollPos != scrollTarget) {
             // Eases towards the target in 1/16 steps, keeping the remainder
             int delta = scrollDelta = (scrollTarget - scrollPos) << 2;
             int accum = scrollFrac + delta;
             scrollPos += (accum >> 4);
             scrollFrac = accum & 0xF;
        }
    }

    @Override
    public final void handleInput() {
        // Keeps the selection fixed while closing, so the entry that runs when the panel has
        // shrunk is the one confirmed.
        if (animating || pendingAction) {
            return;
        }

        boolean moved = false;

        // Keys
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false; // Consume
            
            // Moving up from row 0 wraps to the last row: selectedIndex is set to the length, then
            // decremented.
            if (selectedIndex - 1 < 0) {
                selectedIndex = itemX.length;
            }
            selectedIndex--;
            moved = true;
        } else if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false; // Consume
            
            // Moving down from the last row wraps to row 0.
            if (selectedIndex + 1 > itemX.length - 1) {
                selectedIndex = 0;
            } else {
                selectedIndex++;
            }
            moved = true;
        }

        // Touch Drag
        if (GameCanvas.onTouch) {
            if (!dragStarted) {
                dragStartScroll = scrollPos;
                dragStarted = true;
            }
            // Dragging the pointer upwards raises the scroll by the same distance. The lower bound
            // is applied last, so a negative maxScroll pins the scroll at 0.
            scrollTarget = dragStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY);
            
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }

        // Click
        if (GameCanvas.onClick) {
            // Release ends the drag, so the next touch records a fresh starting scroll.
            dragStarted = false;
            
            // Small movement counts as a click
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
                // Only taps inside the visible row band count; the band's height is visibleCount
                // rows.
                if (GameCanvas.checkClick(0, listY, GameCanvas.width, visibleCount * rowHeight)) {
                    // Row under the tap in list space: listY 80, scrollPos 0, rowHeight 32 and
                    // pointerY 150 give row 2.
                    int idx = (GameCanvas.pointerY - listY + scrollPos) / rowHeight;
                    // Clamps the row to the list, so a tap past the last row picks the last one.
                    if (idx < 0) {
                        idx = 0;
                    }
                    if (idx > itemX.length - 1) {
                        idx = itemX.length - 1;
                    }
                    
                    // The first tap on a row selects it; a second tap on the same row confirms.
                    if (selectedIndex != idx) {
                        selectedIndex = idx;
                    } else {
                        // Second click on selected -> Confirm
                        startClose(true);
                    }
                }
            }
        }
        
        if (moved) {
            // Only key moves re-aim the scroll at the selection; drags and taps set it themselves.
            clampScroll(selectedIndex, itemX.length);
        }
        super.handleInput();
        BaseScreen.refresh();
    }

    @Override
    public final void paint(Graphics g) {
        Background.drawBack(g);
        Background.drawFront(g);
        ParallaxBackground.drawClouds(g);
        super.paint(g);
        
        // While busy, only the backgrounds and base screen are drawn, with no panel and no list.
        if (!busy) {
             BaseScreen.drawPanel(g, listTop, 3, panelHeight, null);
             
             // Version text
             Fonts.versionFont.drawString(g, "2.3.7", GameCanvas.width - 2, 2, 1);

             // Player info panel in sub-menus
             if (menuType == 1 || menuType == 2) {
                 // The player panel appears only at levels 1 and 2, only for sub-list 0, and only
                 // on screens at least 200 wide.
                 int startX;
                 int startY;

                 if (!GameCanvas.isTouch) {
                     startY = (GameCanvas.height / 2) - 80;
                     startX = (GameCanvas.width >> 1);
                 } else {
                     startX = (GameCanvas.width >> 1); // center X
                     startY = 10;
                 }

                 if (menuSubType == 0) {
                      if (GameCanvas.width >= 200) {
                           int avatarId = TerrainMidlet.myInfo.clanId;
                           int currentX = (startX - 60);
                           int currentY = (startY - 1);
                           TerrainMapScreen.drawIcon(g, avatarId, currentX, currentY, 17);

                           PlayerState myInfo = TerrainMidlet.myInfo;
                           // Ticks with remainder 0 to 2 show frame 4 and remainder 3 to 4 frame
                           // 5, so the pose alternates three ticks to two.
                           int animFrame = (GameCanvas.gameTick % 5 <= 2) ? 4 : 5;
                           boolean[] isVip = TerrainMidlet.isVip;
                           byte characterIndex = myInfo.character;
                           // VIP characters are drawn with vipRack and others with rack, the same
                           // racks the constructor refreshed.
                           ItemRack slots = (isVip[characterIndex]) ? myInfo.vipRack : myInfo.rack;
                            
                           CombatUnit.drawUnit(g, characterIndex, animFrame, currentX, (startY + 40), 0, slots);
                            
                           Fonts font = Fonts.infoFont;
                            
                           // Name
                           String info = Strings.playerLabel() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level;
                            
                           font.drawString(g, info, startX - 40, startY - 6, 0);
                            
                           g.drawImage(BaseScreen.coinImage, startX - 40, startY + 9, 0);
                           
                           Fonts.infoFont.drawString(g, String.valueOf(myInfo.money), startX - 20, startY + 14, 0);
                           Fonts.infoFont.drawString(g, TerrainMidlet.myInfo.money + Strings.primaryAmountLabel() + " - " + TerrainMidlet.myInfo.gold + " " + Strings.secondaryAmountLabel(), startX - 40, startY + 28, 0);
                      }
                 }
                 
                 // Title
                 if (!GameCanvas.isTouch) {
                      // menuSubType is the main-menu index that opened the sub-list, so the title
                      // is that entry's label.
                      Fonts.menuFont.drawString(g, menuItems[menuSubType], GameCanvas.width >> 1, 5, 2);
                 }
             }
             
             // List Rendering
             panelWidth = 152;
             // The panel is a fixed 152 wide and centred, so a 240-wide screen gives a left edge
             // of 44.
             int panelLeft = (GameCanvas.width / 2) - (panelWidth / 2);
             
             // Clips to the panel's inner width and clipHeight, then shifts drawing up by
             // scrollPos so rows are placed in list coordinates.
             g.setClip(panelLeft + 5, listY, panelWidth - 10, clipHeight);
             g.translate(0, -scrollPos);
             
             byte touchOffset = (byte) (GameCanvas.isTouch ? 5 : 0);
             
             // Selection Highlight
             if (!pendingAction) {
                  g.setColor(3374591);
                  // The highlight is hidden while the panel is closing.
                  g.fillRect(panelLeft, listY + (selectedIndex * rowHeight) + touchOffset, panelWidth, 22);
                  
                  int arrowY = listY + (selectedIndex * rowHeight) + touchOffset;
                  g.drawImage(GameScreen.arrowMenuImage, panelLeft, arrowY, 0);
                  // The right arrow is the left one rotated 180 degrees (transform 3), anchored at
                  // its top-right corner (TOP|RIGHT) on the panel's right edge.
                  g.drawRegion(GameScreen.arrowMenuImage, 0, 0, 14, 21, 3, panelLeft + panelWidth, arrowY, 24);
             }
             
             // Items
             for (int i = 0; i < itemX.length; i++) {
                 if (menuType == 0) {
                      // Labels wider than 85 scroll back and forth
                      int w = Fonts.SmallFont.stringWidth(menuItems[i]);
                      if (w > 85) {
                          bounce.offset += bounce.step;
                          if (bounce.step == -1 && Math.abs(bounce.offset) > w - 85) {
                               bounce.step = -bounce.step;
                          }
                          if (bounce.step == 1 && bounce.offset > 5) {
                               bounce.step = -bounce.step;
                          }
                      }
                      
                      // Narrow labels are drawn at the row's centre x and wide ones at the panel's
                      // left plus 8 plus the offset.
                      Fonts.menuFont.drawString(g, menuItems[i], (w <= 85 ? itemX[i] : panelLeft + 8 + bounce.offset), (listY + (rowHeight * i) + touchOffset), (w <= 85 ? 2 : 0));
                 } 
                 else if (menuType == 1) {
                      Fonts.menuFont.drawString(g, menuLists[menuSubType][i], itemX[i], listY + (rowHeight * i) + touchOffset, 2);
                 }
                 else if (menuType == 2) {
                      // At level 2 the slot follows the level-1 list that led here: 6 from the
                      // battle list, 7 from the team list.
                      if (menuSubType == 0) {
                           Fonts.menuFont.drawString(g, menuLists[6][i], itemX[i], listY + (rowHeight * i) + touchOffset, 2);
                      }
                      if (menuSubType == subMenuIndex) {
                           Fonts.menuFont.drawString(g, menuLists[7][i], itemX[i], listY + (rowHeight * i) + touchOffset, 2);
                      }
                 }
             }
             
             if (TerrainMidlet.myInfo.exp != 0) {
                 BaseScreen.drawNotice(g);
             }
        }
    }

    @Override
    public final void update() {
        CameraController.cameraX += 3;
        GameScreen.environment.updateAll();
        updateScroll();
        ParallaxBackground.scrollLayers();
        ParallaxBackground.updateClouds();
        
        // Opening animation
        if (animating) {
             // The animated panel shows at most six rows.
             if (visibleCount > 6) {
                 visibleCount = 6;
             }
             int targetHeight = visibleCount * rowHeight;
             
             // Grows by a quarter of listHeight each frame. With listHeight 154: 50, 88, 126, then
             // 164, which snaps to 154 and ends the opening.
             panelHeight += listHeight / 4;
             clipHeight = panelHeight - 30;
             
             if (clipHeight > targetHeight) {
                 clipHeight = targetHeight;
             }
             
             if (panelHeight > listHeight) {
                 panelHeight = listHeight;
                 clipHeight = targetHeight;
                 animating = false;
             }
        }
        
        // Closing animation, then the selected action
        if (pendingAction) {
             // Shrinks by the same quarter; the rows are hidden once fewer than 40 pixels would
             // show. 154 becomes 116, 78, 40, then 2, which stops at 38.
             panelHeight -= listHeight / 4;
             clipHeight = panelHeight - 30;
             if (clipHeight < 40) {
                  clipHeight = 0;
             }
             
             if (panelHeight < 38) {
                 panelHeight = 38;
                 clipHeight = 0;
                 
                 // This runs only once the closing animation has shrunk the panel; runSelected
                 // separates a confirm from a back step.
                 if (runSelected) {
                     // Selection Logic
                     new StringBuffer("[hq] currMenu= ").append(menuType).append(" select= ").append(selectedIndex);
                     
                     if (menuType == 0) {
                         int sel = selectedIndex;
                         // Row 0 and the roster entry open the level-1 list keyed by their own
                         // index. busy is cleared so the opening animation plays again.
                         if (sel == 0) {
                              busy = false;
                              setMenu(1, sel);
                         } else if (sel == rosterIndex) {
                              busy = false;
                              setMenu(1, sel);
                         } else if (sel == inviteIndex) {
                              // Entries that wait on the server or open another screen set busy,
                              // which skips the reopening animation and hides the panel until show
                              // or resetView clears it.
                              busy = true;
                              NetworkClient.getInstance().requestInvite((byte) 0, "");
                              GameCanvas.sendDialogWaiting(Strings.waitingText());
                         } else if (sel == exitIndex) {
                              ExitDialog.instance.show();
                         } else if (sel == buyIndex) {
                              busy = true;
                              GameCanvas.sendYesNo(Strings.buyConfirmText(), new OpenBuyUrlAction(this));
                         } else if (sel == donateIndex) {
                              busy = true;
                              PlayerState myInfo = TerrainMidlet.myInfo;
                              // Only a positive clan id leads to a team request; otherwise a
                              // dialog explains how to join.
                              if (myInfo.clanId > 0) {
                                  NetworkClient.getInstance().requestTeam(myInfo.clanId);
                                  LevelListScreen.initialized = true;
                              } else {
                                  GameCanvas.sendDialog("Vui lòng lên trang chủ portal.example - Bản Thân - Biệt Đội để tham gia");
                              }
                         } else if (sel == subMenuIndex) {
                               setMenu(1, sel);
                         } else if (sel == profileIndex) {
                               busy = true;
                               // The options screen is created on first use and then reused.
                               if (OptionsScreen.instance == null) {
                                    OptionsScreen.instance = new OptionsScreen();
                               }
                               OptionsScreen.instance.show();
                         }
                     }
                     else if (menuType == 1) {
                         int subType = menuSubType;
                         if (subType == 0) {
                                busy = true;
                                int sel = selectedIndex;
                                if (sel == 0) {
                                     // Opens the mode list at level 2; menuSubType stays 0.
                                     busy = false;
                                     setMenu(2, 6); // Show sub-list
                                } else if (sel == 1) {
                                     NetworkClient.getInstance().requestMatchList();
                                     GameCanvas.sendDialogWaiting(Strings.waitingText());
                                } else if (sel == 2) {
                                     CharacterSelectScreen.instance.showOver(this);
                                } else if (sel == 3) {
                                     busy = true;
                                     restartRequested = true;
                                     NetworkClient.getInstance().requestRestart();
                                     GameCanvas.sendDialog(Strings.waitingText());
                                } else if (sel == 4) {
                                     busy = true;
                                     // An existing large-image screen is refreshed and reused;
                                     // otherwise screen 6 is requested from the server.
                                     if (LargeImage.instance != null) {
                                           LargeImage.instance.refreshBonuses();
                                           LargeImage.instance.showOver(this);
                                     } else {
                                           NetworkClient.getInstance().requestScreen((byte) 6, (byte) 0);
                                     }
                                } else if (sel == 5) {
                                     if (WheelScreen.instance == null) {
                                          WheelScreen.instance = new WheelScreen();
                                     }
                                     WheelScreen.instance.showOver(instance);
                                }
                         } else if (subType == subMenuIndex) {
                                busy = true;
                                // Cases follow the order of the labels initMenus puts in
                                // menuLists[subMenuIndex].
                                switch (selectedIndex) {
                                    case 0:
                                        busy = false;
                                        setMenu(2, 7);
                                        break;
                                    case 1:
                                        NetworkClient.getInstance().requestTeamInfo();
                                        GameCanvas.sendDialogWaiting(Strings.waitingText());
                                        break;
                                    case 2:
                                        LevelListScreen.initialized = false;
                                        GameCanvas.sendDialog(Strings.waitingText());
                                        NetworkClient.getInstance().requestTeamMembers((byte) 0);
                                        break;
                                    case 3:
                                    {
                                        if (MissionScreen.instance == null) {
                                            MissionScreen.instance = new MissionScreen();
                                        }
                                        NetworkClient.getInstance().requestMissions((byte) 0, (byte) -1);
                                        GameCanvas.sendDialog(Strings.waitingText());
                                    }
                                    break;
                                    case 4:
                                        NetworkClient.getInstance().requestPlayerInfo(TerrainMidlet.myInfo.id);
                                        GameCanvas.sendDialog(Strings.waitingText());
                                        break;
                                    case 5:
                                        MenuScreen.instance.showOver(this);
                                        break;
                                    case 6:
                                    {
                                        // The first prompt is the form's title, and answers has
                                        // one empty slot per prompt; both arrays go to the action.
                                        String[] prompts = {Strings.renameTitle(), Strings.renameMessage(), Strings.renameHint()};
                                        String msg = prompts[0];
                                        String[] answers = new String[3];
                                        
                                        CurrentPasswordAction currentPasswordAction = new CurrentPasswordAction(this, answers, prompts);
                                        CancelCurrentPasswordAction closeAction = new CancelCurrentPasswordAction(this);
                                        
                                        GameCanvas.inputForm.open(msg, currentPasswordAction, closeAction, 2);
                                        // The form is opened first, then made the active input
                                        // system.
                                        GameCanvas.inputSystem = GameCanvas.inputForm;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                         } else if (menuType == rosterIndex) {
                                busy = true;
                                int sel = selectedIndex;
                                if (sel == 0) {
                                     busy = true;
                                     if (ItemShopScreen.instance == null) {
                                         ItemShopScreen.instance = new ItemShopScreen();
                                     }
                                     ItemShopScreen.reload();
                                     ItemShopScreen.instance.showOver(this);
                                } else if (sel == 1) {
                                     busy = true;
                                     NetworkClient.getInstance().requestRosterStatus();
                                     GameCanvas.sendDialog(Strings.waitingText());
                                } else if (sel == 2) {
                                     busy = true;
                                     NetworkClient.getInstance().requestList((byte) 0, (byte) -1, -1, -1);
                                     GameCanvas.sendDialog(Strings.waitingText());
                                } else if (sel == 3) {
                                     busy = true;
                                     NetworkClient.getInstance().requestRosterTable((byte) 0, (byte) -1, (byte) -1);
                                     GameCanvas.sendDialog(Strings.waitingText());
                                } else if (sel == 4) {
                                     busy = true;
                                     NetworkClient.getInstance().requestList((byte) 3, (byte) -1, -1, -1);
                                     GameCanvas.sendDialog(Strings.waitingText());
                                }
                         }
                     }
                     else if (menuType == 2) {
                          busy = true;
                          int subType = menuSubType;
                          if (subType == 0) {
                                // The mode list starts with two non-numeric entries, so the mode
                                // sent is the row minus one: auto -1, free 0, "1 VS 1" 1, and so
                                // on up to custom 5. The last row starts the training.
                                if (selectedIndex == menuLists[6].length - 1) {
                                    startTraining();
                                } else {
                                    byte sel = (byte)(selectedIndex - 1);
                                    NetworkClient.getInstance().requestMode(sel);
                                    GameCanvas.sendDialogWaiting(Strings.waitingText());
                                }
                          } else if (subType == subMenuIndex) {
                                // The row number is sent as a byte together with 0.
                                NetworkClient.getInstance().requestTeamPage((byte) selectedIndex, 0);
                          }
                     }
                     // setMenu may have changed the row count, so the geometry is rebuilt for the
                     // new list.
                     computeLayout();
                 }
                 else {
                      // Back one level
                      int prev = menuType - 1;
                      setMenu(prev < 0 ? 0 : prev, menuSubType);
                      computeLayout();
                 }
                 pendingAction = false;
                 
                 // Unless the action set busy, the panel reopens, growing from the 38 it shrank
                 // to.
                 if (!busy) {
                     animating = true;
                 } 
             }
        }
    }

    /**
     * Starts the closing animation; with {@code runSelected} the selected item is run afterwards,
     * otherwise the menu goes back one level.
     */
    public final void startClose(boolean runSelected) {
        // Clears busy so the panel stays drawn while it shrinks.
        busy = false;
        pendingAction = true;
        this.runSelected = runSelected;
    }

    public final void resetView() {
        busy = false;
        animating = true;
        // The opening animation starts from 50 pixels. maxScroll uses the same formula as setMenu,
        // with the current rows and layout.
        panelHeight = 50;
        byte touchOffset = (byte) (GameCanvas.isTouch ? 5 : 0);
        maxScroll = (listY + itemX.length * rowHeight) - (GameCanvas.height - BaseScreen.commandBarHeight - 30 - touchOffset);
    }

    /**
     * Closing confirms the current selection, like a second tap, rather than stepping back.
     */
    protected final void close() { startClose(true); }

    public final void showInfo() {
         if (ItemDetailScreen.instance == null) {
              // The detail screen is created on first use and shown over this menu.
              ItemDetailScreen.instance = new ItemDetailScreen();
         }
         ItemDetailScreen.instance.showOver(this);
    }
}
