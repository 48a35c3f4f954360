/*
 * Runs one match screen: it holds the shared match state, turns input into camera moves, aiming,
 * item use and chat, and paints the world and HUD each frame. Network callbacks change the shared
 * state through the static methods, then call notifyLoop. When this screen is current, notifyLoop
 * blocks the calling thread on PacketDispatcher.lock until something notifies it; resetPlayers
 * does so when leaving the match. startGame must run before update, paint or any notifyLoop call,
 * because those use the players, camera, effects, effectList, effectObjects and countdown objects
 * it creates. showResult ends the round by setting statusText, which handleInput then treats as a
 * tap-to-return screen.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most match state is static so callbacks can reach it without a screen reference; instance is
 * compared against the current screen in notifyLoop to decide whether to block.
 */
public final class GameData extends BaseScreen2 {

    /**
     * Replaced with a fresh Vector by startGame; destroyWalker only flags an entry, so destroyed
     * walkers stay in this list.
     */
    public static Vector walkers = new Vector();
    /**
     * One counter shared by the spark, burst, flash and glow bursts in paint; each burst that runs
     * in a frame advances it, and each ends by testing for an exact value.
     */
    private int effectTimer = 0;
    private static Image menuIcon;
    private static Image cameraIcon;

    private int ringSize;
    private int ringOffset;
    private boolean messageActive;
    /**
     * Starts off screen at -100; showResult moves it to mid-screen and update then moves it up by
     * one pixel per frame while messageActive is set.
     */
    private int messageY = -100;
    private int menuCount;
    private boolean menuOpen;
    /**
     * Frames left to show the head of messages; 0 means no message is on screen, which is what
     * lets addMessage start the timer.
     */
    private int msgTicks;
    /**
     * Set when the chat box is opened by a tap, so the next frame with text in the box sends it
     * without a key press.
     */
    private boolean chatPending;
    /**
     * Frames each queued message stays on screen before update drops it.
     */
    private int msgDuration = 40;
    /**
     * Counts down once per update; while above zero, typed chat is discarded instead of sent.
     */
    private int replyCooldown = 0;
    /**
     * Toggled by the keypad button; when false the touch arrows and fire button are neither drawn
     * nor hit-tested.
     */
    private boolean controlsVisible = true;


    /**
     * Value 2 skips map loading in startGame and paints a solid fill instead of the background; it
     * also disables weather.
     */
    public static byte mapType;
    /**
     * Centre passed to buildPositions when the expanding ring in paint finishes.
     */
    public static int ringX, ringY;
    /**
     * Each active flag makes paint spawn jittered effects around its x and y until effectTimer
     * reaches that burst's limit, then paint clears the flag.
     */
    public static boolean sparkActive = false;
    public static int sparkX;
    public static int sparkY;
    public static boolean burstActive = false;
    public static int burstX;
    public static int burstY;
    public static boolean flashActive = false;
    public static int flashX;
    public static int flashY;
    public static boolean glowActive = false;
    public static int glowX;
    public static int glowY;

    public static PlayerRegistry players;
    public static Camera camera;
    public static Effects effects;
    public static GameData instance;
    public static Vector effectObjects;
    public static EffectList effectList;
    public static CountdownTimer countdown;
    public static boolean targetLocked;



    /**
     * Marks the unit in slot as inactive, moves the camera to it, then waits on the game loop
     * through notifyLoop; slot must index an existing entity.
     */
    public static void deactivatePlayer(byte slot) {
        PlayerRegistry.entities[slot].active = false;
        camera.focusOn(slot);
        notifyLoop();
    }

    /**
     * State 1 clears the blinded flag; any other value sets it, so callers cannot leave the flag
     * unchanged.
     */
    public static void setPlayerBlinded(byte slot, byte state) {
        if(state == 1) {
            PlayerRegistry.entities[slot].blinded = false;
        } else {
            PlayerRegistry.entities[slot].blinded = true;
        }

        notifyLoop();
    }

    /**
     * Flags the first walker whose id matches and adds effect 57 at its position; with no match
     * nothing changes, but notifyLoop still runs and blocks.
     */
    public static void destroyWalker(int id) {
        for(int i = 0; i < walkers.size(); ++i) {
            Walker walker = (Walker)walkers.elementAt(i);
            if(walker.id == id) {
                walker.destroyed = true;
                GameMap.addEffect(walker.x, walker.y, (byte)57);
                break;
            }
        }

        notifyLoop();
    }

    /**
     * Returns seven spawn points as two parallel rows, x values in row 0 and y values in row 1;
     * for cx=100, cy=200 the first point is (100,115) and the last is (90,200).
     */
    public static int[][] buildPositions(int cx, int cy){
        return new int[][]{
                {cx, cx + 30, cx - 30, cx, cx, cx + 10, cx - 10},
                {cy - 85, cy - 70, cy - 70, cy - 70, cy - 35, cy, cy}
        };
    }

    public static void focusCamera(byte slot) {
        camera.focusOn(slot);
        notifyLoop();
    }

    /**
     * Stores the raw wind vector, then derives the shown angle and strength; y is negated before
     * atan2Angle. For (3,-4) the value passed to GameUtil.sqrt is 9+16=25.
     */
    public static void setWind(int windX, int windY) {
        aimAngle = windX;
        aimPower = windY;
        angleDeg = GameUtil.normalizeAngle(GameUtil.atan2Angle(windX, -windY));
        distance = GameUtil.sqrt(windX * windX + windY * windY);
    }

    public static void markPlayer(byte slot) {
        PlayerRegistry.entities[slot].marked = true;
        notifyLoop();
    }

    /**
     * Drops the match subsystems so startGame can rebuild them; effectList and walkers are left as
     * they are.
     */
    public static void clearGame() {
        if(players != null) {
            players = null;
        }

        if(camera != null) {
            camera = null;
        }

        if(effects != null) {
            effects = null;
        }

        if(effectObjects != null) {
            effectObjects = null;
        }

        if(countdown != null) {
            countdown = null;
        }

    }

    /**
     * Empties the map's floating texts and asks for a garbage collection while the list is empty.
     */
    public static void clearFloatTexts() {
        GameMap.floatTexts.removeAllElements();
        System.gc();
    }

    /**
     * Every callback runs this: it adds 2 to countdown.seconds, resets the idle counter and
     * requests a repaint. countdown must be non-null.
     */
    public static void notifyLoop() {
        countdown.seconds += 2;
        GameCanvas.idleTicks = 0;
        GameCanvas.repaintNeeded = true;
        // When another screen is showing, there is no game loop to wait for, so the callback
        // returns at once.
        if(GameCanvas.cScreen != instance) {
            return;
        }

        // Block until the game loop releases the lock
        synchronized(PacketDispatcher.lock) {
            try {
                // An interrupt only ends the wait early; the callback then returns as if it had
                // been released.
                PacketDispatcher.lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Rebuilds the command menu each time it opens, so the entries reflect the current turn and
     * player state; resume is always first and leave always last.
     */
    private void showMenu() {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Strings.menuResume(), new NoOpAction()));

        menu.addElement(new MenuItem("LỰC MAX", new MaxPowerAction()));


        menu.addElement(new MenuItem("V9 MENU", new BuildMenuTask()));


        if(PlayerRegistry.isLocal()) {
            menu.addElement(new MenuItem(Strings.menuRefresh(), new RefreshListAction(this)));
        }

        // Reset is offered only once per unit: it needs canReset and no earlier reset.
        if(PlayerRegistry.isLocal() && PlayerRegistry.getLocalEntity().canReset && !PlayerRegistry.getLocalEntity().resetUsed) {
            menu.addElement(new MenuItem(Strings.menuReset(), new ResetPlayerTask()));
        }

        menu.addElement(new MenuItem(Strings.menuToggle(), new ToggleFlagAction2()));
        menu.addElement(new MenuItem(Strings.menuReload(), new ReloadAction()));
        menu.addElement(new MenuItem(Strings.menuOptions(), new GameOptionsAction(this)));
        // Undo needs the local turn outside the tutorial, no shot in flight, the unit's turn
        // active and a positive menuCount, which startGame sets to 3.
        if(PlayerRegistry.isLocal() && !autoPlay) {
            if(!Effects.firing && PlayerRegistry.entities[localSlot].turnActive && menuCount > 0) {
                menu.addElement(new MenuItem(Strings.menuUndo(), new UndoMoveAction(this)));
            }
        }

        menu.addElement(new MenuItem(Strings.menuLeave(), new LeaveRoomAction()));
        GameCanvas.commandMenu.open(menu);
    }

    public static byte localSlot;



    /**
     * Sets the flag that shows the item grid; handleInput and paint both switch on it.
     */
    static void openMenu(GameData screen) {
        screen.menuOpen = true;
    }

    /**
     * For the local slot, targetLocked is cleared whatever visible holds; other slots only trigger
     * notifyLoop.
     */
    public static void onPlayerVisible(byte slotIndex, byte visible) {
        if (visible == 1) {
            if (slotIndex == localSlot) {
                targetLocked = false;
            }
        } else {
            new StringBuffer("[eo] ").append(PlayerRegistry.entities[slotIndex].name).append(" CAN NOT SEE");
            if (slotIndex == localSlot) {
                targetLocked = false;
            }
        }
        notifyLoop();
    }

    public static void addWalker(Walker walker) {
        walkers.addElement(walker);
        notifyLoop();
    }

    /**
     * Sets the undo counter that showMenu checks; startGame sets it to 3 at the start of each
     * match.
     */
    static void setMenuCount(GameData screen, int count) {
        screen.menuCount = count;
    }

    /**
     * Draws the item grid with select and close labels along the bottom; on non-touch devices a
     * backdrop is drawn first, 36 pixels high.
     */
    private static void drawBottomBar(Graphics g, int x, int y) {
        if(!GameCanvas.isTouch) {
            g.u(16767817);
            g.l(Camera.offsetX, y - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
        }

        // itemBuffer is passed only in layout mode 7, the same mode in which item use needs a
        // nonzero itemBuffer entry.
        ItemInfo.drawGrid(g, PlayerRegistry.entities[localSlot].items, selectedItemIndex, x, y, GameCanvas.isTouch, RoomScreen.layoutMode != 7?null:itemBuffer);
        Fonts.small.drawString(g, Strings.selectLabel(), Camera.offsetX + 5, Camera.offsetY + GameCanvas.hieght - Fonts.regular.getHeight() - 4, 0);
        Fonts.small.drawString(g, Strings.closeLabel(), Camera.offsetX + GameCanvas.wdith - 5, Camera.offsetY + GameCanvas.hieght - Fonts.regular.getHeight() - 4, 1);
    }

    /**
     * Stops the game and leaves the room only when a match is loaded and the local slot holds a
     * unit, so repeated calls after teardown do nothing.
     */
    static void onExit() {
        if(players != null && PlayerRegistry.entities != null && PlayerRegistry.entities[localSlot] != null) {
            NetworkClient.getInstance().stopGame();
            GameCanvas.showLoading(Strings.leavingText());
            NetworkClient.getInstance().leaveRoom();
        }

    }

    /**
     * Clears the first bossCount unit slots, returns to the room screen, then notifies the lock to
     * release a callback thread blocked in notifyLoop.
     */
    public static void resetPlayers() {
        for(int i = 0; i < PlayerRegistry.bossCount; ++i) {
            if(PlayerRegistry.entities[i] != null) {
                PlayerRegistry.entities[i] = null;
            }
        }

        RoomScreen.instance.returnToRoom();
        // The notify must happen while holding the lock, or wait/notify would throw.
        synchronized(PacketDispatcher.lock) {
            PacketDispatcher.lock.notify();
        }
    }

    static int getMenuCount(GameData screen) {
        return screen.menuCount;
    }

    /**
     * Keys go to the chat box only on non-touch devices, outside free-camera mode and with no text
     * input system open.
     */
    @Override
    public final void onKey(int key) {
        if(GameCanvas.inputSystem == null && Camera.mode != 0 && !GameCanvas.isTouch) {
            RoomScreen.messageBox.keyPressed(key);
        }

    }

    /**
     * Remembers the screen to go back to before showing this one.
     */
    @Override
    public final void enter(BaseScreen2 back) {
        this.parent = back;
        super.show();
    }

    /**
     * Runs once per frame. The touch block first maps touches to the same up, down, left, right
     * and fire flags that keys set. The rest is a priority chain: free camera, then typed chat,
     * then the result screen, then the item grid, then normal play.
     */
    @Override
    public final void handleInput() {
        int itemCount;
        touchControls:
        if(PlayerRegistry.isLocal() || autoPlay) {
            // A click ends the touch, so the held direction and fire flags are released here.
            if(GameCanvas.onClick) {
                GameCanvas.keyReleased[2] = false;
                GameCanvas.keyReleased[4] = false;
                GameCanvas.keyReleased[6] = false;
                GameCanvas.keyReleased[8] = false;
                GameCanvas.keyReleased[5] = false;
            } else if(!GameCanvas.commandMenu.visible && GameCanvas.isTouch) {
                if(GameCanvas.onTouch) {
                    // A held touch hits the keypad button every frame, so it toggles only on
                    // frames divisible by 3.
                    if(GameCanvas.checkClick(keypadX, keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
                        instance.controlsVisible = !instance.controlsVisible;
                    } else {
                        if(instance.controlsVisible) {
                            // Each arrow's hit box is padded by 5 pixels on every side; a hit
                            // breaks out of the labelled block so the same touch is not also used
                            // for aiming.
                            if(GameCanvas.checkClick(leftArrowX - 5, leftArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[4] = true;
                                break touchControls;
                            }

                            if(GameCanvas.checkClick(rightArrowX - 5, rightArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[6] = true;
                                break touchControls;
                            }

                            if(GameCanvas.checkClick(upArrowX - 5, upArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[2] = true;
                                break touchControls;
                            }

                            if(GameCanvas.checkClick(downArrowX - 5, downArrowY - 5, 30, 30)) {
                                GameCanvas.keyReleased[8] = true;
                                break touchControls;
                            }

                            if(GameCanvas.checkClick(fireButtonX, fireButtonY, 50, 50)) {
                                GameCanvas.keyReleased[5] = true;
                                break touchControls;
                            }
                        }

                        // Touch aiming: turn the unit toward the touch point and clamp the angle
                        if(GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.commandBarHeight * 2) && Camera.mode == 1) {
                            Unit unit = PlayerRegistry.entities[localSlot];
                            // The unit faces right (direction 2) when the touch is right of its
                            // screen x, otherwise left (0).
                            if(GameCanvas.xTouch > unit.posX - Camera.offsetX) {
                                unit.direction = 2;
                            } else {
                                unit.direction = 0;
                            }

                            int dy = unit.posY - GameCanvas.yTouch - Camera.offsetY;
                            unit.angle = GameUtil.atan2Angle(-(unit.posX - GameCanvas.xTouch - Camera.offsetX), dy);
                            if(unit.direction == 2) {
                                // Facing right, angles past 270 are moved to the negative range
                                // before clamping; with maxAngles 10, an angle of 350 becomes -10
                                // and is raised to 10.
                                if(unit.angle > 270) {
                                    unit.angle -= 360;
                                }

                                if(unit.angle < Unit.maxAngles[unit.unitType]) {
                                    unit.angle = Unit.maxAngles[unit.unitType];
                                }
                            }

                            // Facing left, the limit is mirrored: with maxAngles 10, an angle of
                            // 175 is lowered to 170.
                            if(unit.direction == 0 && unit.angle > 180 - Unit.maxAngles[unit.unitType]) {
                                unit.angle = 180 - Unit.maxAngles[unit.unitType];
                            }

                            unit.updateAim();
                        }
                    }
                }
            }
        }

        // While the item grid is open, a tap in the top-left 50x50 corner closes it and opens the
        // command menu instead.
        if(GameCanvas.onClick) {
            if(menuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
                menuOpen = false;
                showMenu();
            }


        }

        // Free-camera mode: directions set the camera velocity to 20 pixels in that direction;
        // nothing here resets it, so stopping is left to Camera.
        if(Camera.mode == 0) {
            if(!BaseScreen2.inputLocked) {
                if(GameCanvas.keyReleased[2]) {
                    Camera.velocityY = -20;
                }

                if(GameCanvas.keyReleased[8]) {
                    Camera.velocityY = 20;
                }

                if(GameCanvas.keyReleased[4]) {
                    Camera.velocityX = -20;
                }

                if(GameCanvas.keyReleased[6]) {
                    Camera.velocityX = 20;
                }
            }

            // On touch, the four screen edges act as pan zones.
            if(GameCanvas.isTouch) {
                if(GameCanvas.onTouch) {
                    if(GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
                        Camera.velocityX = -20;
                    }

                    if(GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50)) {
                        Camera.velocityX = 20;
                    }

                    if(GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
                        Camera.velocityY = -20;
                    }

                    if(GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60)) {
                        Camera.velocityY = 20;
                    }
                }
            }

            // Confirm, menu and back keys re-centre the camera on the first live bullet while a
            // shot is in flight, otherwise on the unit whose turn it is.
            if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
                if(Effects.firing && effects.bullets.size() > 0) {
                    camera.follow((Bullet)effects.bullets.elementAt(0));
                } else {
                    camera.focusOn(PlayerRegistry.currentTurn);
                }

                BaseScreen2.clearKeys();
            }

            // Tapping the top-right 50x50 corner re-centres the camera the same way.
            if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                if(Camera.mode == 0) {
                    if(Effects.firing && effects.bullets.size() > 0) {
                        camera.follow((Bullet)effects.bullets.elementAt(0));
                    } else {
                        camera.focusOn(PlayerRegistry.currentTurn);
                    }
                }

                BaseScreen2.clearKeys();
            }
        } else if(!RoomScreen.messageBox.getText().equals("")) {
            // Typed chat is sent on confirm or menu key, or on the frame after a tap opened the
            // box.
            if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || chatPending) {
                chatPending = false;
                if(replyCooldown == 0) {
                    String text = RoomScreen.messageBox.getText();
                    NetworkClient.getInstance().sendChat(text);
                    RoomScreen.messageBox.setText("");
                    addMessage(TerrainMidlet.myInfo.userId, text);
                    // addMessage has already run, so msgTicks is at least the remaining display
                    // time; if the queue was idle it is 40, which blocks chat for 40 frames.
                    replyCooldown = msgTicks;
                } else {
                    // During the cooldown, the typed text is thrown away rather than queued.
                    RoomScreen.messageBox.setText("");
                }

                BaseScreen2.clearKeys();
            }

            if(GameCanvas.inputKey[13]) {
                RoomScreen.messageBox.close();
                BaseScreen2.clearKeys();
            }
        } else if(GameCanvas.isTouch && !statusText.equals("") && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen2.softKeyHeight)) {
            // Once statusText is set the round is over; any tap above the soft-key bar returns to
            // the room.
            resetPlayers();
            BaseScreen2.clearKeys();
        } else if(!statusText.equals("") && (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])) {
            resetPlayers();
            BaseScreen2.clearKeys();
        } else if(menuOpen) {
            // The grid is four cells wide, so up and down move by 4 and stop at the ends, while
            // left and right wrap.
            itemCount = PlayerRegistry.entities[localSlot].items.length;
            if(GameCanvas.inputKey[2]) {
                // With 8 items, moving up from index 1 gives -3, which is clamped to 0.
                selectedItemIndex -= 4;
                if(selectedItemIndex < 0) {
                    selectedItemIndex = 0;
                }

                BaseScreen2.clearKeys();
            }

            if(GameCanvas.inputKey[8]) {
                // With 8 items, moving down from index 6 gives 10, which is clamped to 7.
                selectedItemIndex += 4;
                if(selectedItemIndex > itemCount - 1) {
                    selectedItemIndex = itemCount - 1;
                }

                BaseScreen2.clearKeys();
            }

            if(GameCanvas.inputKey[4]) {
                // Moving left from index 0 wraps to the last item.
                --selectedItemIndex;
                if(selectedItemIndex < 0) {
                    selectedItemIndex = itemCount - 1;
                }

                BaseScreen2.clearKeys();
            }

            if(GameCanvas.inputKey[6]) {
                ++selectedItemIndex;
                if(selectedItemIndex > itemCount - 1) {
                    selectedItemIndex = 0;
                }

                BaseScreen2.clearKeys();
            }

            if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
                int[] items = PlayerRegistry.entities[localSlot].items;

                for(int i = 0; i < items.length; ++i) {
                    new StringBuffer("[eo] item list= ").append(items[i]);
                }

                // Tutorial path: the item is used with the second argument true, and item id 0
                // also adds 30 to unit 0's health before the grid closes.
                if(autoPlay) {
                    BaseScreen2.clearKeys();
                    PlayerRegistry.entities[localSlot].useItem(items[selectedItemIndex], true, selectedItemIndex);
                    if(items[selectedItemIndex] == 0) {
                        PlayerRegistry.entities[0].health += 30L;
                    }

                    menuOpen = false;
                    return;
                }

                // In play, an item is used only while no item is already selected (-1), the entry
                // is non-negative and it is the local turn.
                int selected = PlayerRegistry.entities[localSlot].selectedItem;
                if(selected == -1) {
                    int item = items[selectedItemIndex];
                    if(item >= 0 && item != selected && PlayerRegistry.isLocal()) {
                        // In layout mode 7 the matching itemBuffer entry must also be nonzero;
                        // otherwise the grid stays open.
                        if(RoomScreen.layoutMode != 7 || itemBuffer[selectedItemIndex] != 0) {
                            PlayerRegistry.entities[localSlot].useItem(items[selectedItemIndex], false, selectedItemIndex);
                            menuOpen = false;
                        }
                    }
                }

                BaseScreen2.clearKeys();
            }

            if(GameCanvas.onClick) {
                // Grid origin for touch; the hit box is 170x90 pixels.
                int gridX = GameCanvas.hw - 80;
                int gridY = GameCanvas.hh - 33;
                if(GameCanvas.checkClick(gridX, gridY, 170, 90)) {
                    // Item grid has 4 columns of 40px cells
                    int column = (GameCanvas.xTouch - gridX) / 40;
                    int row = (GameCanvas.yTouch - gridY) / 40;
                    // A touch 50 pixels right of and 45 below the origin gives column 1, row 1 and
                    // index 5.
                    int index = (row << 2) + column;
                    if(index != selectedItemIndex) {
                        selectedItemIndex = index;
                    } else {
                        // Tapping the already selected cell sets the confirm key, which the
                        // item-use check above handles on the next frame.
                        GameCanvas.inputKey[5] = true;
                    }

                    if(selectedItemIndex < 0) {
                        selectedItemIndex = 0;
                    }

                    // The clamp to 0..7 assumes an eight-slot grid; a touch in the right edge
                    // strip can give column 4, and without the clamp the index could reach 12.
                    if(selectedItemIndex > 7) {
                        selectedItemIndex = 7;
                    }
                }
            }

            if(GameCanvas.inputKey[13]) {
                menuOpen = false;
                BaseScreen2.clearKeys();
            }
        } else {
            // Normal play: the menu key or a top-left tap opens the command menu and ends input
            // handling for the frame.
            if(GameCanvas.inputKey[12]) {
                showMenu();
                BaseScreen2.clearKeys();
                return;
            }

            if(GameCanvas.onClick) {
                if(GameCanvas.checkClick(0, 0, 50, 50)) {
                    showMenu();
                    return;
                }

                if(GameCanvas.checkClick(50, 0, 50, 50)) {
                    // The chat button sits next to the menu button; chatPending makes the next
                    // frame send whatever the box holds.
                    chatPending = true;
                    RoomScreen.messageBox.open();
                }
            }

            if(GameCanvas.inputKey[13]) {
                // Back key or a top-right tap switches to free-camera mode.
                Camera.mode = 0;
                BaseScreen2.clearKeys();
            }

            if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                Camera.mode = 0;
                BaseScreen2.clearKeys();
            }

            // In aiming mode, movement input goes to the local unit.
            if(Camera.mode == 1) {
                Unit unit = PlayerRegistry.entities[localSlot];
                unit.handleMove();
            }
        }

    }

    /**
     * Draws the world in camera space from back to front (background, weather, texts, bubbles,
     * walkers, units, effects, foreground), then the HUD at fixed screen positions. It also
     * advances the ring, burst and wind animations, so they move only when frames are painted.
     */
    @Override
    public void paint(Graphics g) {
        Camera.apply(g);
        // Map type 2 has no background image, so the view is filled with one colour instead.
        if(mapType != 2) {
            Background background = GameMap.background;
            if(background != null) {
                background.paint(g);
            }
        } else {
            g.u(6483442);
            g.l(Camera.offsetX, Camera.offsetY, GameCanvas.wdith, GameCanvas.hieght);
        }

        if(snow != null) {
            snow.paintBack(g);
        }

        for(int i = 0; i < GameMap.floatTexts.size(); ++i) {
            FloatText text = (FloatText)GameMap.floatTexts.elementAt(i);
            if(text != null) {
                text.paint(g);
            }
        }

        for(int i = 0; i < bubbles.size(); ++i) {
            ((Bubble)bubbles.elementAt(i)).paint(g);
        }

        if(overlayActive) {
            TileFiller.fill(g, Camera.offsetX, Camera.offsetY, GameCanvas.wdith, GameCanvas.hieght);
        }

        for(int i = 0; i < walkers.size(); ++i) {
            Walker walker = (Walker)walkers.elementAt(i);
            // Walkers are drawn only within a 10-pixel margin around the view.
            if(walker != null && GameUtil.pointInRect(walker.x, walker.y, Camera.offsetX - 10, Camera.offsetY - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
                // Two 28x15 animation frames stacked vertically
                int frame = 1;
                // Frame 0 shows on ticks divisible by 3, so the walker spends one frame in three
                // on the upper image.
                if(GameCanvas.gameTick % 3 == 0) {
                    frame = 0;
                }

                // Anchor 33 is bottom plus horizontal centre in MIDP, so the sprite stands on the
                // walker's point.
                g.drawRegion(Effect.sheet, 0, frame * 15, 28, 15, 0, walker.x, walker.y, 33);
            }
        }

        // Units are painted in slot order, so higher slots draw over lower ones.
        for(int i = 0; i < PlayerRegistry.entities.length; ++i) {
            if(PlayerRegistry.entities[i] != null) {
                PlayerRegistry.entities[i].paint(g);
            }
        }

        effectList.paint(g);
        effects.paint(g);
        if(GameMap.showForeground) {
            Background.paintLayer(GameMap.foreground, g);
        }

        for(int i = 0; i < effectObjects.size(); ++i) {
            ((Effect)effectObjects.elementAt(i)).paint(g);
        }

        if(snow != null) {
            snow.paintFront(g);
        }

        // The ring grows by 30 in offset and 60 in size every painted frame; at a width of 240 the
        // offset first exceeds 340 on the 12th frame, when seven type-7 effects spawn at
        // buildPositions around ringX, ringY.
        if(ringActive) {
            g.u(16777215);
            int ringCenterX = Camera.offsetX + GameCanvas.wdith / 2;
            int ringTop = Camera.offsetY + GameCanvas.wdith / 2 - ringOffset;
            int size = ringSize;
            g.k(ringCenterX - ringOffset, ringTop, size, size, 0, 360);
            ringOffset += 30;
            ringSize += 60;
            if(ringOffset > GameCanvas.wdith + 100) {
                ringOffset = 0;
                ringSize = 0;
                int[][] positions = buildPositions(ringX, ringY);

                for(int i = 0; i < 7; ++i) {
                    new Effect(positions[0][i], positions[1][i], (byte)7);
                }

                ringActive = false;
            }
        }

        // Spawns an effect within 20 pixels of the spark point on even timer values; ending at 10
        // gives five effects.
        if(sparkActive) {
            ++effectTimer;
            if(effectTimer % 2 == 0) {
                new Effect(sparkX + GameUtil.randomRange(-20, 20), sparkY + GameUtil.randomRange(-20, 20), (byte)8);
            }

            if(effectTimer == 10) {
                effectTimer = 0;
                sparkActive = false;
            }
        }

        // Same pattern over 30 timer steps, with 50-pixel jitter.
        if(burstActive) {
            ++effectTimer;
            if(effectTimer % 2 == 0) {
                new Effect(burstX + GameUtil.randomRange(-50, 50), burstY + GameUtil.randomRange(-50, 50), (byte)14);
            }

            if(effectTimer == 30) {
                effectTimer = 0;
                burstActive = false;
            }
        }

        // Same pattern over 60 timer steps, with 50-pixel jitter.
        if(flashActive) {
            ++effectTimer;
            if(effectTimer % 2 == 0) {
                new Effect(flashX + GameUtil.randomRange(-50, 50), flashY + GameUtil.randomRange(-50, 50), (byte)0);
            }

            if(effectTimer == 60) {
                effectTimer = 0;
                flashActive = false;
            }
        }

        if(glowActive) {
            ++effectTimer;
            if(effectTimer % 2 == 0) {
                new Effect(glowX + GameUtil.randomRange(-50, 50), glowY + GameUtil.randomRange(-50, 50), (byte)15);
            }

            if(effectTimer == 60) {
                effectTimer = 0;
                glowActive = false;
            }
        }

        // Everything after this is placed at fixed screen positions rather than world positions.
        g.translate(-g.r(), -g.s());
        // In alert state 2, the 10-pixel border blinks, on for two frames and off for two, using
        // frameCounter.
        if(Camera.alertState == 2 && frameCounter / 2 % 2 == 0) {
            g.u(16711680);
            g.l(0, 0, GameCanvas.wdith, 10);
            g.l(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
            g.l(0, 0, 10, GameCanvas.hieght);
            g.l(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
        }

        // The countdown is hidden during the tutorial.
        if(!GameData.autoPlay) {
            countdown.paint(g);
        }

        g.drawImage(windIcon, GameCanvas.wdith / 2, 20, 3);
        // The wind marker is drawn only for nonzero strength, centred on angleDeg with a 40-degree
        // span; windAnim shrinks its box inward.
        if(distance != 0) {
            g.u(1403067);
            g.k(GameCanvas.wdith / 2 - 15 + windAnim, 5 + windAnim, 30 - windAnim * 2, 30 - windAnim * 2, angleDeg - 20, 40);
        }

        // windAnim runs up to 6 and down to -1, then repeats, flipping direction once it passes 5
        // or drops below 0.
        if(!windDown) {
            ++windAnim;
        } else {
            --windAnim;
        }

        if(windAnim > 5) {
            windDown = true;
        }

        if(windAnim < 0) {
            windDown = false;
        }

        g.drawImage(windIconAlt, GameCanvas.wdith / 2, 20, 3);
        Fonts.small.drawString(g, String.valueOf(distance), GameCanvas.wdith / 2, 12, 3);
        Fonts.small.drawString(g, "Góc: " + angleDeg, GameCanvas.wdith / 2, 35, 3);
        // The item grid is placed differently on touch and key devices; touch also redraws the
        // menu icon so it stays tappable.
        if(menuOpen) {
            if(GameCanvas.isTouch) {
                BaseScreen2.drawTitle(g, GameCanvas.hh - 65, 4, 130, Strings.itemsTitle());
                drawBottomBar(g, GameCanvas.hw - 67, GameCanvas.hh - 20);
                g.drawImage(menuIcon, 25, 5, 0);
            } else {
                drawBottomBar(g, GameCanvas.hw - 27, GameCanvas.hh);
            }
        }

        // Menu and camera icons show only when no menu, grid or text input is open; in free-camera
        // mode the camera icon blinks, shown on ticks whose value mod 10 is above 5.
        if(!GameCanvas.commandMenu.visible && GameCanvas.inputSystem == null && !menuOpen) {
            if(!GameCanvas.isTouch) {
                g.drawImage(menuIcon, 2, GameCanvas.hieght - 10, 0);
                if(Camera.mode == 0) {
                    if(GameCanvas.gameTick % 10 > 5) {
                        g.drawImage(cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                    }
                } else {
                    g.drawImage(cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                }
            } else {
                g.drawImage(menuIcon, 25, 5, 0);
                g.drawImage(RoomScreen.chatIcon, 65, 5, 0);
                if(Camera.mode != 0 || GameCanvas.gameTick % 10 > 5) {
                    g.drawImage(cameraIcon, GameCanvas.wdith - 20, 5, 0);
                }
            }
        }

        // The bars appear only on the local turn; each bar fill is 49 pixels wide at most.
        if(PlayerRegistry.isLocal() && PlayerRegistry.getLocalEntity() != null) {
            int centerX = GameCanvas.wdith >> 1;
            int height = GameCanvas.hieght;
            Unit unit = PlayerRegistry.entities[localSlot];
            int lastPower = unit.lastPower;

            byte power;
            // Power reads as zero unless the unit is in state 3.
            if(unit.state == 3) {
                power = unit.power;
            } else {
                power = 0;
            }

            barSheet.drawFrame(1, centerX - 63, height - 15, 0, 0, g);
            barSheet.drawFrame(3, centerX + 10, height - 15, 0, 0, g);
            // The movement bar shows what is left: with moveSpent 30 of 60, the fill is 30*49/60 =
            // 24 pixels.
            g.t(centerX - 61, height - 15, (60 - PlayerRegistry.entities[localSlot].moveSpent) * 49 / 60, 13);
            barSheet.drawFrame(0, centerX - 63, height - 15, 0, 0, g);
            // Power is scaled out of 30, so power 15 fills 24 pixels.
            g.t(centerX + 12, height - 15, power * 49 / 30, 13);
            barSheet.drawFrame(2, centerX + 10, height - 15, 0, 0, g);
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            barSheet.drawFrame(5, centerX - 63, height - 27, 0, 0, g);
            // Energy is scaled out of 100, so energy 50 fills 24 pixels.
            g.t(centerX - 61, height - 27, PlayerRegistry.entities[localSlot].energy * 49 / 100, 13);
            barSheet.drawFrame(4, centerX - 63, height - 27, 0, 0, g);
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // Marks where the previous shot's power ended, using the same scale as the power bar.
            if(lastPower > 0) {
                g.u(16482175);
                int markX = centerX + 12 + lastPower * 49 / 30;
                g.e(markX, height - 13, markX, height - 6);
            }

            // Units with a second shot get a second power bar and marker one row higher.
            if(PlayerRegistry.entities[localSlot].dualShot) {
                height = GameCanvas.hieght;
                unit = PlayerRegistry.entities[localSlot];
                int lastSecondPower = unit.lastSecondPower;
                byte secondPower = 0;
                if(unit.state == 3) {
                    secondPower = unit.secondPower;
                }

                barSheet.drawFrame(3, centerX + 10, height - 27, 0, 0, g);
                g.t(centerX + 12, height - 27, secondPower * 49 / 30, 13);
                barSheet.drawFrame(2, centerX + 10, height - 27, 0, 0, g);
                g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if(lastSecondPower > 0) {
                    g.u(16482175);
                    int markX = centerX + 12 + lastSecondPower * 49 / 30;
                    g.e(markX, height - 25, markX, height - 18);
                }
            }

            int screenHeight = GameCanvas.hieght;
            int angle = PlayerRegistry.entities[localSlot].angle;
            g.drawImage(angleIcon, centerX, screenHeight - 15, 17);
            // Angles of 90 or more are mirrored for display, so 120 shows as 60 and the number
            // reads the same whichever way the unit faces.
            Fonts.plain.drawString(g, String.valueOf(angle >= 90?180 - angle:angle), centerX, screenHeight - 13, 2);
            if(GameCanvas.isTouch) {
                g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                // The keypad button shows its pressed image while the controls are visible.
                if(!controlsVisible) {
                    g.drawImage(keypadButton, keypadX, keypadY, 0);
                } else {
                    g.drawImage(keypadButtonPressed, keypadX, keypadY, 0);
                }

                if(controlsVisible) {
                    g.drawImage(arrowButton, rightArrowX, rightArrowY, 0);
                    g.drawRegion(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 3, leftArrowX, leftArrowY, 20);
                    g.drawRegion(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 6, upArrowX, upArrowY, 0);
                    g.drawRegion(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 5, downArrowX, downArrowY, 0);
                    // The fire button shows pressed while the fire flag set by touch is held.
                    if(GameCanvas.keyReleased[5]) {
                        g.drawImage(fireButtonPressed, fireButtonX, fireButtonY, 0);
                    } else {
                        g.drawImage(fireButton, fireButtonX, fireButtonY, 0);
                    }
                }
            }
        }

        // Result text and reward appear once showResult has set statusText; the reward line
        // follows messageY as update moves it.
        if(!statusText.equals("")) {
            Fonts.large.drawString(g, statusText, GameCanvas.wdith / 2, 80, 3);
            Fonts.small.drawString(g, Strings.rewardLabel() + ": " + scoreValue + Strings.currencySuffix(), GameCanvas.wdith / 2, messageY, 3);
        }

        if(PlayerRegistry.getLocalEntity() != null) {
            String name = PlayerRegistry.getLocalEntity().name;
            // Enemy units are not named; teamFlag chooses the highlight font.
            if(name != null && !(PlayerRegistry.getLocalEntity() instanceof Enemy)) {
                (PlayerRegistry.getLocalEntity().teamFlag ? Fonts.highlight : Fonts.plain).drawString(g, name, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
            }
        }

        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // Free-camera hint with four arrows that shift 2 pixels on and off every five ticks.
        if(Camera.mode == 0) {
            Fonts.small.drawString(g, Strings.cameraHint(), GameCanvas.hw, GameCanvas.hh - 15, 2);
            int blink = 2;
            if(GameCanvas.gameTick % 10 <= 4) {
                blink = 0;
            }

            g.drawImage(arrowIcon, blink, GameCanvas.hh, 6);
            g.drawRegion(arrowIcon, 0, 0, arrowIcon.m(), arrowIcon.k(), 2, GameCanvas.wdith - blink, GameCanvas.hh, 10);
            g.drawRegion(arrowIcon, 0, 0, arrowIcon.m(), arrowIcon.k(), 5, GameCanvas.hw, 25 + blink, 17);
            g.drawRegion(arrowIcon, 0, 0, arrowIcon.m(), arrowIcon.k(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - blink, 33);
        }

        // The chat box is drawn only while it holds text.
        if(!RoomScreen.messageBox.getText().equals("")) {
            RoomScreen.messageBox.paint(g);
        }

        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if(messages.size() != 0) {
            String message = (String)messages.elementAt(0);
            // elapsed grows from 0 as msgTicks counts down; at a width of 240, textX is 243, 123,
            // 63 and 33 over the first four frames and reaches 3 by frame 8, where the shift by 10
            // is capped.
            int elapsed = msgDuration - msgTicks;
            int shift = elapsed > 10?10:elapsed;
            // Slides the message in from the right during its first ticks
            int textX = GameCanvas.wdith >> shift;
            textX = 3 + textX;
            Fonts.small.drawString(g, message, textX, GameCanvas.hieght - 14, 0);
        }

        // The text input overlay is painted last so it covers the HUD.
        if(GameCanvas.inputSystem != null) {
            BaseScreen2.paintInputSystem(g);
        }
    }

    /**
     * Advances the match one frame: tutorial steps, chat timers, camera, effects, map, units, turn
     * end, walkers, effect objects, countdown and bubbles. Any exception is printed and the frame
     * is dropped, so the loop keeps running.
     */
    @Override
    public final void update() {
        try {
            // Tutorial steps: each step waits for its condition, sets stateStep to -1 so the
            // message is shown once, and passes an action to showMessage.
            if(autoPlay) {
                if(stateStep != 0) {
                    if(stateStep != 1) {
                        if(stateStep != 2) {
                            // Step 3 ends when the local unit is at 100 health or either unit has
                            // fallen past the water level.
                            if(stateStep == 3 && (PlayerRegistry.entities[localSlot].health == 100L || PlayerRegistry.entities[1].posY > GameMap.waterLevel || PlayerRegistry.entities[localSlot].posY > GameMap.waterLevel)) {
                                stateStep = -1;
                                GameCanvas.showMessage(Strings.tutorialStep3(), new ResetStateAction2());
                            }
                        } else if(PlayerRegistry.entities[1].posY > 514) {
                            stateStep = -1;
                            GameCanvas.showMessage(Strings.tutorialStep2(), new ModeSelectAction());
                        }
                    } else if(PlayerRegistry.entities[0].moveSpent > 20) {
                        stateStep = -1;
                        GameCanvas.keyReleased[4] = false;
                        GameCanvas.keyReleased[6] = false;
                        GameCanvas.showMessage(Strings.tutorialStep1(), new MoveTutorialAction());
                    }
                } else if(!PlayerRegistry.entities[0].busy) {
                    stateStep = -1;
                    GameCanvas.showMessage(Strings.tutorialStep0(), new OpenDialogCommand());
                }
            }

            if(replyCooldown > 0) {
                --replyCooldown;
            }

            RoomScreen.messageBox.update();
            // When the head message's time runs out it is removed, and the timer restarts only if
            // another message is waiting.
            if(msgTicks > 0) {
                --msgTicks;
                if(msgTicks == 0) {
                    if(messages.size() > 0) {
                        messages.removeElementAt(0);
                    }

                    if(messages.size() > 0) {
                        msgTicks = msgDuration;
                    }
                }
            }

            camera.update();
            effects.update();
            GameMap.update();
            int readyCount = 0;
            int busyUnits = 0;

            // Indices of ready units are packed into the front of slotOrder; entries past
            // readyCount keep values from earlier frames.
            for(int i = 0; i < PlayerRegistry.entities.length; ++i) {
                Unit entity = PlayerRegistry.entities[i];
                if (entity != null){
                    entity.update();
                    if (entity.ready) {
                        PlayerRegistry.slotOrder[readyCount++] = i;
                    }
                    // Units in state 5 do not hold up the end of a turn.
                    if (entity.busy && entity.state != 5) {
                        busyUnits = 1;
                    }
                }
            }

            // Every second tick, tickCounter runs 1 to 10. frameCounter rises on counts up to 5
            // and falls after that; at 10 both reset to 0, then frameCounter is incremented to 1.
            if(GameCanvas.gameTick % 2 == 0) {
                if(++PlayerRegistry.tickCounter == 10) {
                    PlayerRegistry.frameCounter = 0;
                    PlayerRegistry.tickCounter = 0;
                }

                if(PlayerRegistry.tickCounter <= 5) {
                    PlayerRegistry.frameCounter++;
                } else {
                    PlayerRegistry.frameCounter--;
                }
            }

            // The turn ends over the network only once every unit has settled; clearing turnEnding
            // makes this happen once per turn.
            if(Effects.turnEnding && busyUnits == 0) {
                NetworkClient.getInstance().endTurn();
                PlayerRegistry.getLocalEntity().waiting = false;
                Unit.turnLocked = false;
                Effects.turnEnding = false;
            }

            effectList.update();
            if(snow != null) {
                snow.update();
            }

            for(int i = 0; i < walkers.size(); ++i) {
                Walker walker = (Walker)walkers.elementAt(i);
                if(walker != null) {
                    walker.update();
                }
            }

            for(int i = 0; i < effectObjects.size(); ++i) {
                ((Effect)effectObjects.elementAt(i)).update();
            }

            countdown.update();
            ++frameCounter;
            // Keeps the blink counter from growing without limit; paint only uses it through
            // division and modulo.
            if(frameCounter > 10000) {
                frameCounter = 0;
            }

            // Moves the reward line up until it passes y 50, then parks it at mid-screen minus 15.
            if(messageActive) {
                --messageY;
                if(messageY < 50) {
                    messageActive = false;
                    messageY = GameCanvas.hieght / 2 - 15;
                }
            }

            // Every 10 frames, the first hidden bubble is revealed, so bubbles appear one after
            // another.
            if(bubbles.size() != 0) {
                ++bubbleTick;
                if(bubbleTick == 10) {
                    for(int i = 0; i < bubbles.size(); ++i) {
                        Bubble bubble = (Bubble)bubbles.elementAt(i);
                        if(!bubble.shown) {
                            bubble.shown = true;
                            break;
                        }
                    }

                    bubbleTick = 0;
                }

                for(int i = 0; i < bubbles.size(); ++i) {
                    ((Bubble)bubbles.elementAt(i)).update();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears pending chat, stops the countdown and sets the result text. Result 0 is a draw and
     * clears every unit's turn. Result 1 also clears turns and makes living units with teamFlag
     * set celebrate. Other values only set the text.
     */
    public final void showResult(byte result, int reward) {
        messages.removeAllElements();
        scoreValue = reward;
        messageY = GameCanvas.hieght / 2;
        messageActive = true;
        countdown.stop();
        if(result == 0) {
            statusText = Strings.resultDraw();

            for(int i = 0; i < PlayerRegistry.entities.length; ++i) {
                if(PlayerRegistry.entities[i] != null) {
                    PlayerRegistry.entities[i].turnActive = false;
                }
            }
        } else if(PlayerRegistry.entities[localSlot] != null) {
            boolean team;
            // For result 1, team equals the local flag, so the loop below runs; otherwise it is
            // the inverse and the comparison fails.
            if(result == 1) {
                statusText = Strings.resultTeamOne();
                team = PlayerRegistry.entities[localSlot].teamFlag;
            } else {
                statusText = Strings.resultTeamTwo();
                team = !PlayerRegistry.entities[localSlot].teamFlag;
            }

            if(team == PlayerRegistry.entities[localSlot].teamFlag) {
                for(int i = 0; i < PlayerRegistry.entities.length; ++i) {
                    if(PlayerRegistry.entities[i] != null) {
                        PlayerRegistry.entities[i].turnActive = false;
                        if(PlayerRegistry.entities[i].health > 0L) {
                            if(PlayerRegistry.entities[i].teamFlag && result != 0) {
                                PlayerRegistry.entities[i].celebrate();
                            } else if(!PlayerRegistry.entities[i].teamFlag && result == 0) {
                                PlayerRegistry.entities[i].celebrate();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Order matters: the entity arrays must exist before loadPlayers fills them, and the camera
     * before it is focused on the local slot. The three long arrays are passed to loadPlayers
     * unchanged.
     */
    public final void startGame(byte turn, long[] first, long[] second, long[] third, long waitTime) {
        overlayActive = false;
        messageActive = false;
        statusText = "";
        // Sets the undo allowance checked by showMenu.
        menuCount = 3;
        started = true;
        if(mapType != 2) {
            gameMap.load();
        } else {
            Background.loadDefault();
        }

        players = new PlayerRegistry();
        // All per-slot arrays share bossCount as their length, which resetPlayers also uses.
        PlayerRegistry.entities = new Unit[PlayerRegistry.bossCount];
        PlayerRegistry.slotOrder = new int[PlayerRegistry.bossCount];
        PlayerRegistry.xPositions = new short[PlayerRegistry.bossCount];
        PlayerRegistry.yPositions = new short[PlayerRegistry.bossCount];
        new StringBuffer("Max players: ").append(PlayerRegistry.bossCount);
        Unit.inputBusy = false;
        effects = new Effects();
        effectObjects = new Vector();
        effectList = new EffectList();
        walkers = new Vector();
        countdown = new CountdownTimer();
        if(waitTime != 0L) {
            new StringBuffer("[eo] ").append(waitTime).append(Strings.waitSuffix());
        }

        camera = new Camera();
        // The countdown is started with the turn value passed in.
        countdown.start(turn);
        snow = null;
        if(mapType != 2) {
            // Weather 2 and 10 both use SnowEffect, started with mode 0 or 1; for mode 10, map ids
            // 34, 35, 38 and 39 override the density before start.
            if(Background.weatherType == 2) {
                snow = new SnowEffect();
                snow.start(0);
            }

            if(Background.weatherType == 10) {
                snow = new SnowEffect();
                int mapId = gameMap.mapId;
                if(mapId == 34) {
                    snow.density = 35;
                }

                if(mapId == 35) {
                    snow.density = 30;
                }

                if(mapId == 38) {
                    snow.density = 80;
                }

                if(mapId == 39) {
                    snow.density = 0;
                }

                snow.start(1);
            }
        }

        players.loadPlayers(first, second, third);
        camera.focusOn(localSlot);
        targetLocked = false;
        // New bullet ids start at 200 in each match.
        Bullet.nextId = 200;
    }

    /**
     * Shows a coin change only for a user found in the first eight room slots, and only when a
     * match is loaded. An amount of -15 becomes " -15"; zero prints as " -0".
     */
    public final void showScoreChange(int amount, int userId) {
        for(int i = 0; i < 8; ++i) {
            if(((UnitState)RoomScreen.instance.slots.elementAt(i)).userId == userId) {
                if(PlayerRegistry.entities == null) {
                    return;
                }

                if(amount > 0) {
                    this.addMessage(userId, " +" + amount + Strings.currencySuffix());
                } else {
                    this.addMessage(userId, " -" + (-amount) + Strings.currencySuffix());
                }

                return;
            }
        }

    }

    /**
     * Queues "name: text", looking the name up in the player registry in layout mode 7 and in the
     * room otherwise.
     */
    public final void addMessage(int userId, String text) {
        if(RoomScreen.layoutMode != 7) {
            messages.addElement(RoomScreen.instance.getPlayerName(userId) + ": " + text);
        } else {
            messages.addElement(PlayerRegistry.getNameById(userId) + ": " + text);
        }

        // The timer is started only when idle, so a new message waits behind the one showing.
        if(msgTicks == 0) {
            msgTicks = msgDuration;
        }

    }

    public static SpriteSheet barSheet;
    private static Image windIcon;
    private static Image windIconAlt;
    private int windAnim;
    private boolean windDown;
    public static int frameCounter;
    /**
     * When set, paint covers the world with a tiled fill; startGame clears it.
     */
    public static boolean overlayActive = false;
    /**
     * Empty during play; a non-empty value turns handleInput into the return-to-room screen.
     */
    public static String statusText = "";
    private int scoreValue;
    /**
     * Tutorial mode: it enables the stateStep script, allows touch input off-turn and hides the
     * countdown.
     */
    public static boolean autoPlay;
    public static int stateStep;
    /**
     * One entry per grid cell; in layout mode 7 a cell can be used only when its entry is nonzero.
     */
    public static byte[] itemBuffer = new byte[8];
    /**
     * Static, so the grid selection persists between openings and across matches.
     */
    private static int selectedItemIndex;
    private static int angleDeg;
    private static int distance;
    private static int leftArrowX;
    private static int leftArrowY;
    private static int upArrowX;
    private static int upArrowY;
    private static int downArrowX;
    private static int downArrowY;
    private static Image arrowIcon;
    private static int keypadX;
    private static int keypadY;
    private static int rightArrowX;
    private static int rightArrowY;
    private static Image keypadButton;
    private static Image keypadButtonPressed;
    private static Image arrowButton;
    private static Image fireButton;
    private static Image fireButtonPressed;
    private static int fireButtonX;
    private static int fireButtonY;
    /**
     * Chat and coin lines waiting to show; only the head is painted.
     */
    private Vector messages = new Vector();
    public static boolean started;
    public static GameMap gameMap;

    public static Image fighterImage;
    public static Image modeImage;
    public static Image lockImage2;
    public static Image lockImage;
    public static Image hongTamImage;
    public static Image itemImage;
    public static Image logoImage;
    public static Image quanhamImage;
    public static Image menuBgImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    private static Image angleIcon;

    public static Image[] guiIcons;
    public static Image[] messageIcons;
    public static Image chatIcon;

    public static Image transparentImage;
    public static Image logoAltImage;
    public static Image arrowMenuIcon;
    /**
     * Set from outside and cleared by paint after the ring finishes.
     */
    public static boolean ringActive;

    /**
     * Raw wind values from setWind; angleDeg and distance are derived from them.
     */
    public static int aimAngle;
    public static int aimPower;
    /**
     * Bubbles paint in list order; update reveals them one at a time.
     */
    public Vector bubbles = new Vector();
    private int bubbleTick;
    private SnowEffect snow;

    static {
        // Loads shared GUI art once per class load; if any image fails, the rest of the block is
        // skipped and the later fields stay null.
        try {
            DataPack pack = new DataPack("/gui/guinew");
            guiIcons = new Image[9];
            guiIcons[0] = pack.getImage("on.png");
            guiIcons[1] = pack.getImage("off.png");
            guiIcons[2] = pack.getImage("r2.png");
            guiIcons[3] = pack.getImage("arrowup.png");
            guiIcons[4] = pack.getImage("tile1.png");
            messageIcons = new Image[2];
            messageIcons[0] = pack.getImage("msg0.png");
            messageIcons[1] = pack.getImage("msg1.png");
            fighterImage = pack.getImage("fighter.png");
            modeImage = pack.getImage("mode.png");
            lockImage2 = pack.getImage("lock2.png");
            lockImage = pack.getImage("lock.png");
            hongTamImage = pack.getImage("hongTam.png");
            itemImage = pack.getImage("item.png");
            logoImage = pack.getImage("logoGame.png");
            quanhamImage = pack.getImage("quanham.png");
            menuBgImage = pack.getImage("menubg.png");
            statImage = pack.getImage("stat.png");
            trsImage = pack.getImage("trs.png");
            iconImage = pack.getImage("icon.png");
            angleIcon = pack.getImage("angle.png");
            // The bar sheet is split into 53x12 frames, which paint indexes 0 to 5 for the bar
            // backgrounds and fills.
            barSheet = new SpriteSheet(pack.getImage("bar.png"), 53, 12);
            chatIcon = pack.getImage("chat.png");
            transparentImage = pack.getImage("transparent.png");
            logoAltImage = pack.getImage("logo_2.png");
            arrowMenuIcon = pack.getImage("arrowMenu.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        frameCounter = 0;
    }

    /**
     * Loads the HUD images and lays out the touch controls from the screen size and image sizes,
     * so it must run after GameCanvas knows its width and height.
     */
    public GameData() {
        try {
            menuIcon = Image.createImage("/iconmenu.png");
            cameraIcon = Image.createImage("/iconcam.png");
            windIcon = Image.createImage("/wind.png");
            windIconAlt = Image.createImage("/wind2.png");
            arrowIcon = Image.createImage("/arrow.png");
            keypadButton = Image.createImage("/gui/keypad_btn.png");
            keypadButtonPressed = Image.createImage("/gui/keypad_btn2.png");
            fireButton = Image.createImage("/gui/fire_btn1.png");
            fireButtonPressed = Image.createImage("/gui/fire_btn2.png");
            arrowButton = Image.createImage("/gui/arrow_btn1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keypad toggle sits 5 pixels in from the bottom-right corner.
        keypadX = GameCanvas.wdith - 5 - keypadButton.m();
        keypadY = GameCanvas.hieght - 5 - keypadButton.k();
        // Centre of the on-screen direction pad
        int padCenterX = arrowButton.m() + 15 + arrowButton.k() / 2;
        int padCenterY = GameCanvas.hieght - 20 - keypadButton.k() - arrowButton.m() - arrowButton.k() / 2;
        // The four arrows sit around the pad centre, each 5 pixels from it, with right and down
        // mirroring left and up.
        leftArrowX = padCenterX - 5 - arrowButton.k() / 2 - arrowButton.m();
        leftArrowY = padCenterY - arrowButton.k() / 2;
        rightArrowX = padCenterX + 5 + arrowButton.k() / 2;
        rightArrowY = leftArrowY;
        upArrowX = padCenterX - arrowButton.k() / 2;
        upArrowY = padCenterY - 5 - arrowButton.k() / 2 - arrowButton.m();
        downArrowX = upArrowX;
        downArrowY = padCenterY + 5 + arrowButton.k() / 2;
        // The fire button is 10 pixels from the right edge, vertically centred on the pad.
        fireButtonX = GameCanvas.wdith - 10 - fireButton.m();
        fireButtonY = padCenterY - fireButton.m() / 2;
    }
}
