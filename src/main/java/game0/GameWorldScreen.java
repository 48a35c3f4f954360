/*
 * Runs the in-match screen: world layers, HUD, touch pad, item grid, chat line and round-result
 * banner. The static block loads shared GUI images once. The constructor lays out the touch
 * buttons. startMatch creates the per-match registries, camera, timer and effect containers. After
 * that, tick advances world objects, timers and queues once per frame, paint draws world layers
 * and then the HUD, and updateInput routes keys and touches according to Camera.mode. The static
 * event handlers change shared state and then call yieldToRender, which requests a repaint and,
 * while this screen is current, blocks on GameHandler.lock until some other thread notifies it,
 * for example through resetPlayers.
 */
package game0;

import java.util.Vector;

public final class GameWorldScreen extends BaseScreen
{
    //STRING
    public static String statusMessage = "";
    //BOOLEAN
    public static boolean burstPending;
    /**
     * While set, each paint call adds 1 to blinkCounter and spawns a type-8 Effect on every even
     * count; it clears itself when the count reaches 10. blastActive, explosionActive and
     * smokeActive follow the same pattern with different counts.
     */
    public static boolean flashActive;
    /**
     * Runs for 30 counts of blinkCounter, spawning type-14 effects within 50 of blastX/blastY.
     */
    public static boolean blastActive;
    /**
     * Runs for 60 counts, spawning type-0 effects around explosionX/explosionY.
     */
    public static boolean explosionActive;
    /**
     * Runs for 60 counts, spawning type-15 effects around smokeX/smokeY. All four flags share
     * blinkCounter, so when several are set at once, each frame advances the counter once per
     * active flag.
     */
    public static boolean smokeActive;
    /**
     * This class only assigns false to it: in onVisibilityChanged and at the end of startMatch.
     */
    public static boolean localPlayerAlert;
    /**
     * Shows or hides the touch direction and fire pad. The menu button at menuButtonX/Y toggles
     * it.
     */
    private boolean showButtons;
    /**
     * Direction of the shakeOffset ping-pong in paint: false counts up, true counts down.
     */
    private boolean shakeDirection;
    /**
     * True while the round-result score line moves upward through messageTimer in tick.
     */
    private boolean messageActive;
    /**
     * Set by a touch on the chat cell. The next updateInput pass that sees non-empty chat text
     * sends it, even without a key press.
     */
    private boolean chatPending;
    /**
     * True while the item grid is open. In that state updateInput uses keys for grid navigation
     * and paint draws the grid through drawAimPanel.
     */
    private boolean menuOpen;

    //INT
    public static int burstX;
    /**
     * Together with burstX, the base point passed to computeBurstPoints when the expanding burst
     * ends.
     */
    public static int burstY;
    public static int flashX;
    public static int flashY;
    public static int blastX;
    public static int blastY;
    public static int explosionX;
    public static int explosionY;
    public static int smokeX;
    public static int smokeY;
    /**
     * The raw offset last given to setAim. aimAngle and aimDistance are derived from it.
     */
    public static int aimX;
    public static int aimY;
    /**
     * Tutorial stage index checked by tick while paused. Each stage sets it to -1 once its
     * condition is met and its dialog is shown.
     */
    public static int endState;
    /**
     * Normalized angle of (aimX, -aimY), shown in the HUD as text and used for the aim indicator.
     */
    private static int aimAngle;
    /**
     * Integer length of the aim vector. When it is zero, the aim indicator is skipped.
     */
    private static int aimDistance;
    /**
     * Touch-pad positions in screen coordinates, computed once in the constructor. updateInput
     * hit-tests against them and paint places the button images at them.
     */
    private static int menuButtonX;
    private static int menuButtonY;
    private static int leftButtonX;
    private static int leftButtonY;
    private static int rightButtonX;
    private static int rightButtonY;
    private static int downButtonX;
    private static int downButtonY;
    private static int upButtonX;
    private static int upButtonY;
    private static int fireButtonX;
    private static int fireButtonY;
    /**
     * Index into the local player's cooldowns array. Grid keys and touches move it, and the fire
     * key uses the item at this index.
     */
    private static int selectedItem;
    /**
     * circleOffset and burstRadius grow by 30 and 60 per frame during a burst and return to 0 when
     * it ends.
     */
    private int circleOffset;
    private int burstRadius;
    /**
     * Shared frame counter for the flash, blast, explosion and smoke bursts.
     */
    private int blinkCounter = 0;
    /**
     * Y position of the score line under statusMessage. It starts at -100, and showRoundMessage
     * moves it to half the screen height.
     */
    private int messageTimer = -100;
    /**
     * Number of ticks each queued chat line stays at the head of messages.
     */
    private int messageDuration = 40;
    /**
     * Countdown for the head chat line. Zero means nothing is showing, and addMessage then starts
     * a new countdown.
     */
    private int messageTicks;
    /**
     * Score passed to showRoundMessage and shown next to the result text.
     */
    private int scoreValue;
    /**
     * Oscillates between -1 and 6 (see paint) and insets the aim indicator box on each side.
     */
    private int shakeOffset;
    /**
     * Ticks left before another chat send is allowed. While it is non-zero, submitted text is
     * dropped instead of sent.
     */
    private int chatCooldown = 0;
    /**
     * Gates the swap-item menu entry, which appears only while this is positive. startMatch sets
     * it to 3; static accessors read and write it.
     */
    private int pendingCount;
    /**
     * Counts ticks while floatingTexts is non-empty and reveals one hidden text every 10 ticks.
     */
    private int pulseCounter;

    //BYTE
    public static byte gameMode;
    /**
     * Index of the local player in EntityRegistry.objects. Many HUD and input paths read this slot
     * without a null check.
     */
    public static byte localPlayerIndex;
    /**
     * Eight per-slot flags. When MapScreen.mode is 7, a zero entry stops the fire key from using
     * that grid slot and is also passed to Item.drawGrid.
     */
    public static byte[] itemFlags;

    //CLASS
    public static Level battleManager;
    /**
     * cameraController, effectList, hudManager and playerRoster are replaced in startMatch and
     * nulled in releaseResources. tick and paint dereference them, so they can run only between
     * those two calls.
     */
    public static Camera cameraController;
    public static GameState2 effectList;
    public static GameTimer hudManager;
    public static EntityRegistry playerRoster;

    /**
     * A snow layer that startMatch creates only for Background.effectType 2 or 10. Otherwise it is
     * null, and every use here is null-checked.
     */
    private SnowEffect overlayView;
    /**
     * Texts drawn and ticked each frame. Entries start hidden and are revealed one by one by the
     * pulseCounter logic in tick.
     */
    public Vector floatingTexts = new Vector();

    /**
     * Compared with GameCanvas.cScreen in yieldToRender and used by updateInput for showButtons.
     * This class reads it but never assigns it.
     */
    public static GameWorldScreen instance;

    private static javax.microedition.lcdui.v_2 cameraIcon;
    private static javax.microedition.lcdui.v_2 windIcon;
    private static javax.microedition.lcdui.v_2 windIconLit;
    private static javax.microedition.lcdui.v_2 keypadButton;
    private static javax.microedition.lcdui.v_2 keypadButtonPressed;
    private static javax.microedition.lcdui.v_2 fireButton;
    private static javax.microedition.lcdui.v_2 fireButtonPressed;
    private static javax.microedition.lcdui.v_2 arrowButton;
    private static javax.microedition.lcdui.v_2 arrowImage;
    private static javax.microedition.lcdui.v_2 menuIcon;
    /**
     * Effect objects that tick updates and paint draws after the level overlay.
     */
    public static Vector sprites;
    /**
     * FIFO of formatted chat lines. Only element 0 is drawn, and tick removes it when messageTicks
     * runs out.
     */
    private Vector messages = new Vector();
    public static boolean started;
    public static ParticleManager particleManager;
    /**
     * MovingUnit markers. paint culls them to the view, tick updates them, and markZoneFired flags
     * the first one with a matching level.
     */
    public static Vector zones = new Vector();
    /**
     * When set, updateInput accepts control input even when it is not the local player's turn,
     * tick runs the endState stage checks, and the fire key uses a grid item at once without the
     * weaponId test.
     */
    public static boolean paused;
    /**
     * Incremented each tick and reset to 0 once it passes 10000. paint uses tickCounter / 2 % 2
     * for the shake-mode timing.
     */
    public static int tickCounter;
    public static boolean showOverlay;
    /**
     * Nine slots are allocated, but the static block fills only indices 0 to 4.
     */
    public static javax.microedition.lcdui.v_2[] guiImages;
    public static javax.microedition.lcdui.v_2[] messageImages;
    public static javax.microedition.lcdui.v_2 fighterImage;
    public static javax.microedition.lcdui.v_2 modeImage;
    public static javax.microedition.lcdui.v_2 lockImage2;
    public static javax.microedition.lcdui.v_2 lockImage;
    public static javax.microedition.lcdui.v_2 hongTamImage;
    public static javax.microedition.lcdui.v_2 itemImage;
    public static javax.microedition.lcdui.v_2 logoGameImage;
    public static javax.microedition.lcdui.v_2 quanhamImage;
    public static javax.microedition.lcdui.v_2 menuBackgroundImage;
    public static javax.microedition.lcdui.v_2 statImage;
    public static javax.microedition.lcdui.v_2 trsImage;
    public static javax.microedition.lcdui.v_2 iconImage;
    private static javax.microedition.lcdui.v_2 angleImage;
    public static FrameSet statBar;
    public static javax.microedition.lcdui.v_2 chatImage;
    public static javax.microedition.lcdui.v_2 transparentImage;
    public static javax.microedition.lcdui.v_2 logo2Image;
    public static javax.microedition.lcdui.v_2 arrowMenuImage;

    /**
     * Runs once when the class loads. If any archive lookup throws, the trace is printed and every
     * image after it stays null. The counters, statusMessage and the 8-entry itemFlags are set
     * afterwards in either case.
     */
    static
    {
        try
        {
            ResourceArchive archive = new ResourceArchive("/gui/guinew");
            guiImages = new javax.microedition.lcdui.v_2[9];
            guiImages[0] = archive.getImage("on.png");
            guiImages[1] = archive.getImage("off.png");
            guiImages[2] = archive.getImage("r2.png");
            guiImages[3] = archive.getImage("arrowup.png");
            guiImages[4] = archive.getImage("tile1.png");
            messageImages = new javax.microedition.lcdui.v_2[2];
            messageImages[0] = archive.getImage("msg0.png");
            messageImages[1] = archive.getImage("msg1.png");
            fighterImage = archive.getImage("fighter.png");
            modeImage = archive.getImage("mode.png");
            lockImage2 = archive.getImage("lock2.png");
            lockImage = archive.getImage("lock.png");
            hongTamImage = archive.getImage("hongTam.png");
            itemImage = archive.getImage("item.png");
            logoGameImage = archive.getImage("logoGame.png");
            quanhamImage = archive.getImage("quanham.png");
            menuBackgroundImage = archive.getImage("menubg.png");
            statImage = archive.getImage("stat.png");
            trsImage = archive.getImage("trs.png");
            iconImage = archive.getImage("icon.png");
            angleImage = archive.getImage("angle.png");
            // paint draws frames 0 to 5 of this set to build the step, charge, hold and turn bars.
            statBar = new FrameSet(archive.getImage("bar.png"), 53, 12);
            chatImage = archive.getImage("chat.png");
            transparentImage = archive.getImage("transparent.png");
            logo2Image = archive.getImage("logo_2.png");
            arrowMenuImage = archive.getImage("arrowMenu.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        tickCounter = 0;
        showOverlay = false;
        statusMessage = "";
        itemFlags = new byte[8];
    }

    /**
     * Requests each image by path, printing any failure, and then derives all touch-pad positions
     * from the screen size and the m() and k() values of keypadButton, arrowButton and fireButton.
     */
    public GameWorldScreen()
    {
        this.showButtons = true;

        try
        {
            menuIcon = javax.microedition.lcdui.v_2.e("/iconmenu.png");
            cameraIcon = javax.microedition.lcdui.v_2.e("/iconcam.png");
            windIcon = javax.microedition.lcdui.v_2.e("/wind.png");
            windIconLit = javax.microedition.lcdui.v_2.e("/wind2.png");
            arrowImage = javax.microedition.lcdui.v_2.e("/arrow.png");
            keypadButton = javax.microedition.lcdui.v_2.e("/gui/keypad_btn.png");
            keypadButtonPressed = javax.microedition.lcdui.v_2.e("/gui/keypad_btn2.png");
            fireButton = javax.microedition.lcdui.v_2.e("/gui/fire_btn1.png");
            fireButtonPressed = javax.microedition.lcdui.v_2.e("/gui/fire_btn2.png");
            arrowButton = javax.microedition.lcdui.v_2.e("/gui/arrow_btn1.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The menu button is placed 5 in from the right and bottom edges, offset further by
        // keypadButton's m() and k().
        menuButtonX = GameCanvas.wdith - 5 - keypadButton.m();
        menuButtonY = GameCanvas.hieght - 5 - keypadButton.k();
        // padCenter is the point the four arrow buttons surround. Each button sits 5 past half of
        // arrowButton.k() from it.
        int padCenterX = arrowButton.m() + 15 + arrowButton.k() / 2;
        int padCenterY = GameCanvas.hieght - 20 - keypadButton.k() - arrowButton.m() - arrowButton.k() / 2;
        leftButtonX = padCenterX - 5 - arrowButton.k() / 2 - arrowButton.m();
        leftButtonY = padCenterY - arrowButton.k() / 2;
        rightButtonX = padCenterX + 5 + arrowButton.k() / 2;
        rightButtonY = leftButtonY;
        downButtonX = padCenterX - arrowButton.k() / 2;
        // The "down" button's Y is above padCenterY and the "up" button's Y is below it.
        // updateInput maps the down region to key 2 and the up region to key 8.
        downButtonY = padCenterY - 5 - arrowButton.k() / 2 - arrowButton.m();
        upButtonX = downButtonX;
        upButtonY = padCenterY + 5 + arrowButton.k() / 2;
        // The fire button sits 10 in from the right edge and is centred vertically on padCenterY
        // by half of fireButton.m().
        fireButtonX = GameCanvas.wdith - 10 - fireButton.m();
        fireButtonY = padCenterY - fireButton.m() / 2;
    }

    /**
     * Removes the shield flag from the player at index, moves the camera to follow it, then blocks
     * in yieldToRender.
     */
    public static void resumeTurn(byte index)
    {
        EntityRegistry.objects[index].shielded = false;
        cameraController.followIndex(index);
        yieldToRender();
    }

    /**
     * Only a value of 1 hides the player's icon. Any other value, including 0 or 2, shows it.
     */
    public static void setPlayerHidden(byte index, byte hidden)
    {
        if (hidden == 1)
        {
            EntityRegistry.objects[index].showIcon = false;
        }
        else
        {
            EntityRegistry.objects[index].showIcon = true;
        }

        yieldToRender();
    }

    /**
     * Scans zones in order. The first zone whose level equals id is marked finished and triggers
     * Level.triggerAt at its cell with code 57, and the method returns without yielding.
     * yieldToRender runs only when no zone matches.
     */
    public static void markZoneFired(int id)
    {
        for(int i = 0; i < zones.size(); ++i)
        {
            MovingUnit zone = (MovingUnit) zones.elementAt(i);
            if (zone.level == id)
            {
                zone.finished = true;
                Level.triggerAt(zone.col, zone.row, (byte) 57);
                return;
            }
        }

        yieldToRender();
    }

    /**
     * Builds seven spawn points around (x, y), as x values in row 0 and y values in row 1. For
     * (100, 200) the points are (100,115), (130,130), (70,130), (100,130), (100,165), (110,200)
     * and (90,200).
     */
    public static int[][] computeBurstPoints(int x, int y)
    {
        int[][] points = new int[2][];
        points[0] = new int[]{x, x + 30, x - 30, x, x, x + 10, x - 10};
        points[1] = new int[]{y - 85, y - 70, y - 70, y - 70, y - 35, y, y};
        return points;
    }

    public static void selectPlayer(byte index)
    {
        cameraController.followIndex(index);
        yieldToRender();
    }

    /**
     * Stores the offset and derives angle and length. y is negated so that a negative screen y,
     * meaning upward, gives a positive vertical component to atan2Degrees. For (3, 4),
     * GameUtil.sqrt receives 25.
     */
    public static void setAim(int x, int y)
    {
        aimX = x;
        aimY = y;
        aimAngle = GameUtil.normalizeAngle(GameUtil.atan2Degrees(x, -y));
        aimDistance = GameUtil.sqrt(x * x + y * y);
    }

    /**
     * Sets hasHpBar on the player at index and yields so the change is rendered.
     */
    public static void setPlayerAnimating(byte index)
    {
        EntityRegistry.objects[index].hasHpBar = true;
        yieldToRender();
    }

    /**
     * Nulls the per-match singletons. Afterwards yieldToRender, tick and paint would dereference
     * null until startMatch runs again.
     */
    public static void releaseResources()
    {
        if (playerRoster != null)
        {
            playerRoster = null;
        }

        if (cameraController != null)
        {
            cameraController = null;
        }

        if (effectList != null)
        {
            effectList = null;
        }

        if (sprites != null)
        {
            sprites = null;
        }

        if (hudManager != null)
        {
            hudManager = null;
        }
    }

    /**
     * Empties Level.effects and asks the VM to collect garbage.
     */
    public static void clearEffects()
    {
        Level.effects.removeAllElements();
        System.gc();
    }

    /**
     * Advances the HUD clock by 2, asks GameCanvas for an immediate repaint, and then blocks only
     * if this screen is the current one. hudManager must be non-null. An interrupt ends the wait
     * silently, and a thread that must later call notify cannot be the one waiting here.
     */
    public static void yieldToRender()
    {
        hudManager.seconds += 2;
        GameCanvas.repaintDelay = 0;
        GameCanvas.needsRepaint = true;
        if (GameCanvas.cScreen == instance)
        {
            // Block until another thread notifies on the shared lock.
            synchronized (GameHandler.lock)
            {
                try
                {
                    GameHandler.lock.wait();
                }
                catch (InterruptedException e)
                {
                }
            }
        }
    }

    /**
     * Builds the pause menu in a fixed order: four fixed entries and three conditional ones, then
     * hands the list to GameCanvas.menu. Some entry actions receive this screen so they can change
     * its private state through the static accessors.
     */
    private void showMenu()
    {
        Vector items = new Vector();
        items.addElement(new MenuItem(Text.noopMenuText(), new NoopAction()));
        items.addElement(new MenuItem("LỰC MAX", new MaxPowerAction()));
        items.addElement(new MenuItem("V9 MENU", new OpenMenuAction3()));
        if (EntityRegistry.isLocalPlayer())
        {
            items.addElement(new MenuItem(Text.conditionalMenuText(), new ConditionalAction(this)));
        }

        // Offered only when the local player has fastMove set and jammed clear.
        if (EntityRegistry.isLocalPlayer() && EntityRegistry.getLocalPlayer().fastMove && !EntityRegistry.getLocalPlayer().jammed)
        {
            items.addElement(new MenuItem(Text.resetStatsMenuText(), new ResetStatsAction()));
        }

        items.addElement(new MenuItem(Text.toggleFlagMenuText(), new ToggleFlagCommand()));
        items.addElement(new MenuItem(Text.showWaitMenuText(), new ShowWaitAction2()));
        items.addElement(new MenuItem(Text.screenMenuText(), new ScreenMenuAction(this)));
        // The swap entry needs the local turn, no pause, no shot in flight, the local player
        // firing, and pendingCount above 0.
        if (EntityRegistry.isLocalPlayer() && !paused && !GameState2.shooting && EntityRegistry.objects[localPlayerIndex].firing && pendingCount > 0)
        {
            items.addElement(new MenuItem(Text.swapItemMenuText(), new SwapItemAction(this)));
        }

        items.addElement(new MenuItem(Text.lastMenuText(), new LastMenuAction()));
        GameCanvas.menu.open(items);
    }

    /**
     * Static setter that lets code holding a screen reference open the item grid, whose flag is
     * private.
     */
    static void openMenu(GameWorldScreen screen)
    {
        screen.menuOpen = true;
    }

    /**
     * For either value of visible, the alert flag is cleared when index is the local player. The
     * only other effect is the yield.
     */
    public static void onVisibilityChanged(byte index, byte visible)
    {
        if (visible == 1)
        {
            if (index == localPlayerIndex)
            {
                localPlayerAlert = false;
            }
        }
        else
        {
            (new StringBuffer("[eo] ")).append(EntityRegistry.objects[index].name).append(" CAN NOT SEE");
            if (index == localPlayerIndex)
            {
                localPlayerAlert = false;
            }
        }

        yieldToRender();
    }

    /**
     * Appends the zone; paint and tick pick it up on their next pass.
     */
    public static void addZone(MovingUnit zone)
    {
        zones.addElement(zone);
        yieldToRender();
    }

    /**
     * Static setter for the private swap-item counter.
     */
    static void setPendingCount(GameWorldScreen screen, int count)
    {
        screen.pendingCount = count;
    }

    /**
     * Draws the item grid at (x, y). On non-touch devices two calls on gfx run first, starting at
     * Camera.cameraX and one row above y. The item flags are passed only in MapScreen.mode 7;
     * otherwise null is passed. The two labels are placed at the bottom-left and bottom-right,
     * with their positions adjusted by Camera.cameraX and Camera.cameraY.
     */
    private static void drawAimPanel(javax.microedition.lcdui.q_2 gfx, int x, int y)
    {
        if (!GameCanvas.isTouch)
        {
            gfx.u(16767817);
            gfx.l(Camera.cameraX, y - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
        }

        Item.drawGrid(gfx, EntityRegistry.objects[localPlayerIndex].cooldowns, selectedItem, x, y, GameCanvas.isTouch, MapScreen.mode != 7 ? null : itemFlags);
        Fonts.normalFont.drawString(gfx, Text.itemPanelLeftText(), Camera.cameraX + 5, Camera.cameraY + GameCanvas.hieght - Fonts.SmallFont.getHeight() - 4, 0);
        Fonts.normalFont.drawString(gfx, Text.itemPanelRightText(), Camera.cameraX + GameCanvas.wdith - 5, Camera.cameraY + GameCanvas.hieght - Fonts.SmallFont.getHeight() - 4, 1);
    }

    /**
     * Submits only when a roster exists and the local player slot is filled. The notice is shown
     * between beginSubmit and endSubmit.
     */
    static void submitTurn()
    {
        if (playerRoster != null)
        {
            Player[] players = EntityRegistry.objects;
            if (players != null && players[localPlayerIndex] != null)
            {
                Engine.getInstance().beginSubmit();
                GameCanvas.showNotice(Text.submitTurnText());
                Engine.getInstance().endSubmit();
            }
        }
    }

    /**
     * Clears the first spawnCount player slots, refreshes the map screen, and then wakes one
     * thread blocked in yieldToRender by notifying on the shared lock.
     */
    public static void resetPlayers()
    {
        for(int i = 0; i < EntityRegistry.spawnCount; ++i)
        {
            Player[] players = EntityRegistry.objects;
            if (players[i] != null)
            {
                players[i] = null;
            }
        }

        MapScreen.instance.refresh();
        synchronized (GameHandler.lock)
        {
            GameHandler.lock.notify();
        }
    }

    /**
     * Static getter for the private swap-item counter.
     */
    static int getPendingCount(GameWorldScreen screen)
    {
        return screen.pendingCount;
    }

    /**
     * Passes raw key codes to the chat panel only when no input system is open, the camera is not
     * in free mode 0, and the device is not touch.
     */
    @Override
    public final void onKeyInput(int key)
    {
        if (GameCanvas.inputSystem == null && Camera.mode != 0 && !GameCanvas.isTouch)
        {
            MapScreen.chatPanel.keyPressed(key);
        }

    }

    /**
     * The parent must be stored before activate runs, which happens in BaseScreen.
     */
    @Override
    public final void setParentScreen(BaseScreen parent)
    {
        this.parentScreen = parent;
        super.activate();
    }

    /**
     * Handles input in stages: touch pad and touch aiming on the local turn, menu reopening, then
     * one of three exclusive modes. Those modes are free camera (Camera.mode 0), chat entry
     * (non-empty chat text), and normal play with the result banner, item grid and menu shortcuts.
     */
    @Override
    public final void updateInput()
    {
        // Pad and aiming touches count only on the local player's turn or while paused.
        if (EntityRegistry.isLocalPlayer() || paused)
        {
            // While onClick is set, the direction and fire flags that the pad writes are cleared,
            // so pad input lasts only while a touch is held.
            if (GameCanvas.onClick)
            {
                boolean[] keys = GameCanvas.keyReleased;
                keys[2] = false;
                keys[4] = false;
                keys[6] = false;
                keys[8] = false;
                keys[5] = false;
            }
            else if (!GameCanvas.menu.showing && GameCanvas.isTouch && GameCanvas.onTouch)
            {
                // The gameTick % 3 test limits how often a held touch can toggle the pad;
                // otherwise it would flip on every frame.
                if (GameCanvas.checkClick(menuButtonX, menuButtonY, 20, 20) && GameCanvas.gameTick % 3 == 0)
                {
                    instance.showButtons = !instance.showButtons;
                }
                else if (instance.showButtons && GameCanvas.checkClick(leftButtonX - 5, leftButtonY - 5, 30, 30))
                {
                    GameCanvas.keyReleased[4] = true;
                }
                else if (instance.showButtons && GameCanvas.checkClick(rightButtonX - 5, rightButtonY - 5, 30, 30))
                {
                    GameCanvas.keyReleased[6] = true;
                }
                else if (instance.showButtons && GameCanvas.checkClick(downButtonX - 5, downButtonY - 5, 30, 30))
                {
                    GameCanvas.keyReleased[2] = true;
                }
                else if (instance.showButtons && GameCanvas.checkClick(upButtonX - 5, upButtonY - 5, 30, 30))
                {
                    GameCanvas.keyReleased[8] = true;
                }
                else if (instance.showButtons && GameCanvas.checkClick(fireButtonX, fireButtonY, 50, 50))
                {
                    GameCanvas.keyReleased[5] = true;
                }
                else if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.barHeight * 2) && Camera.mode == 1)
                {
                    // Aim the local player towards the touched point.
                    Player player = EntityRegistry.objects[localPlayerIndex];
                    // The touch is compared in screen space: a touch at or left of the player's
                    // on-screen X faces it 0, and otherwise 2.
                    if (GameCanvas.xTouch <= player.posX - Camera.cameraX)
                    {
                        player.facing = 0;
                    }
                    else
                    {
                        player.facing = 2;
                    }

                    // The angle comes from the touch offset relative to the player. For facing 2,
                    // values above 270 wrap negative, so 300 becomes -60, and are raised to at
                    // least maxAngles[gunId]. For facing 0 they are capped at 180 minus that
                    // value; with 20, an angle of 170 becomes 160.
                    int angle = GameUtil.atan2Degrees(-(player.posX - GameCanvas.xTouch - Camera.cameraX), player.posY - GameCanvas.yTouch - Camera.cameraY);
                    player.aimAngle = angle;
                    int facing = player.facing;
                    if (facing == 2)
                    {
                        if (angle > 270)
                        {
                            angle -= 360;
                            player.aimAngle = angle;
                        }

                        if (player.aimAngle < Player.maxAngles[player.gunId])
                        {
                            player.aimAngle = Player.maxAngles[player.gunId];
                        }
                    }

                    if (facing == 0 && player.aimAngle > 180 - Player.maxAngles[player.gunId])
                    {
                        player.aimAngle = 180 - Player.maxAngles[player.gunId];
                    }

                    player.updateFacing();
                }
            }
        }

        // A click in the top-left cell while the grid is open closes the grid and opens the menu
        // instead.
        if (GameCanvas.onClick && menuOpen && GameCanvas.checkClick(0, 0, 50, 50))
        {
            menuOpen = false;
            showMenu();
        }

        // Free-camera mode: direction keys and the four screen-edge touch zones set a scroll step
        // of 20 per frame in the matching direction.
        if (Camera.mode == 0)
        {
            if (!BaseScreen.keysLocked)
            {
                if (GameCanvas.keyReleased[2])
                {
                    Camera.scrollY = -20;
                }

                if (GameCanvas.keyReleased[8])
                {
                    Camera.scrollY = 20;
                }

                if (GameCanvas.keyReleased[4])
                {
                    Camera.scrollX = -20;
                }

                if (GameCanvas.keyReleased[6])
                {
                    Camera.scrollX = 20;
                }
            }

            if (GameCanvas.isTouch && GameCanvas.onTouch)
            {
                if (GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50))
                {
                    Camera.scrollX = -20;
                }

                if (GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50))
                {
                    Camera.scrollX = 20;
                }

                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60))
                {
                    Camera.scrollY = -20;
                }

                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60))
                {
                    Camera.scrollY = 20;
                }
            }

            // The fire key or either softkey recentres the camera on the first bullet while a shot
            // is in flight, and otherwise on the local player.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])
            {
                if (GameState2.shooting && effectList.bullets.size() > 0)
                {
                    cameraController.followTarget((Bullet) effectList.bullets.elementAt(0));
                }
                else
                {
                    cameraController.followIndex(EntityRegistry.localIndex);
                }

                BaseScreen.resetKeys();
            }

            // A click on the top-right camera icon recentres the same way and ends this call.
            if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50))
            {
                if (Camera.mode == 0)
                {
                    if (GameState2.shooting && effectList.bullets.size() > 0)
                    {
                        cameraController.followTarget((Bullet) effectList.bullets.elementAt(0));
                    }
                    else
                    {
                        cameraController.followIndex(EntityRegistry.localIndex);
                    }
                }

                BaseScreen.resetKeys();
                return;
            }
        }
        else if (!MapScreen.chatPanel.getText().equals(""))
        {
            // Chat entry is active while the panel holds text. The fire key, the left softkey or a
            // pending touch request sends it.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || this.chatPending)
            {
                this.chatPending = false;
                // A send sets chatCooldown to the current messageTicks, which becomes 40 when
                // addMessage starts an idle queue. Text submitted before tick counts that down to
                // 0 is cleared without being sent.
                if (this.chatCooldown == 0)
                {
                    String text = MapScreen.chatPanel.getText();
                    Engine.getInstance().sendChat(text);
                    MapScreen.chatPanel.setText("");
                    this.addMessage(TerrainMidlet.myInfo.id, text);
                    this.chatCooldown = this.messageTicks;
                }
                else
                {
                    MapScreen.chatPanel.setText("");
                }

                BaseScreen.resetKeys();
            }

            // The right softkey abandons the typed text and ends this call.
            if (GameCanvas.inputKey[13])
            {
                MapScreen.chatPanel.cancel();
                BaseScreen.resetKeys();
                return;
            }
        }
        else
        {
            // Breaking out of this block dismisses the round result: resetPlayers and resetKeys
            // run after it. Reaching the end of the block returns instead.
            dismissResult:
            {
                // While a result is shown, on touch devices any tap above the command bar
                // dismisses it.
                if (GameCanvas.isTouch && !statusMessage.equals("") && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.commandBarHeight))
                {
                    break dismissResult;
                }

                if (!statusMessage.equals(""))
                {
                    if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])
                    {
                        break dismissResult;
                    }
                }

                // While the grid is open, it consumes all input and this call returns at its end.
                if (menuOpen)
                {
                    // Up and down move by 4, one grid row, clamped to the ends. Left and right
                    // move by 1 and wrap. With 8 items, pressing left at 0 goes to 7 and pressing
                    // right at 7 goes to 0.
                    int itemCount = EntityRegistry.objects[localPlayerIndex].cooldowns.length;
                    if (GameCanvas.inputKey[2])
                    {
                        selectedItem -= 4;
                        if (selectedItem < 0)
                        {
                            selectedItem = 0;
                        }

                        BaseScreen.resetKeys();
                    }

                    if (GameCanvas.inputKey[8])
                    {
                        selectedItem += 4;
                        if (selectedItem > itemCount - 1)
                        {
                            selectedItem = itemCount - 1;
                        }

                        BaseScreen.resetKeys();
                    }

                    if (GameCanvas.inputKey[4])
                    {
                        --selectedItem;
                        if (selectedItem < 0)
                        {
                            selectedItem = itemCount - 1;
                        }

                        BaseScreen.resetKeys();
                    }

                    if (GameCanvas.inputKey[6])
                    {
                        ++selectedItem;
                        if (selectedItem > itemCount - 1)
                        {
                            selectedItem = 0;
                        }

                        BaseScreen.resetKeys();
                    }

                    // The fire key or the left softkey uses the selected item.
                    if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12])
                    {
                        int[] items = EntityRegistry.objects[localPlayerIndex].cooldowns;

                        for(int i = 0; i < items.length; ++i)
                        {
                            (new StringBuffer("[eo] item list= ")).append(items[i]);
                        }

                        // While paused, the item is applied at once with the second argument true.
                        // Item 0 also adds 30 hp to player 0.
                        if (paused)
                        {
                            BaseScreen.resetKeys();
                            Player player = EntityRegistry.objects[localPlayerIndex];
                            int slot = selectedItem;
                            player.useItem(items[slot], true, slot);
                            if (items[selectedItem] == 0)
                            {
                                EntityRegistry.objects[0].hp += 30L;
                            }

                            menuOpen = false;
                            return;
                        }

                        // Outside pause, items can be used only while weaponId is -1, the item id
                        // is non-negative, it is the local turn, and in MapScreen.mode 7 the
                        // slot's flag is non-zero.
                        int weaponId = EntityRegistry.objects[localPlayerIndex].weaponId;
                        if (weaponId == -1)
                        {
                            int item = items[selectedItem];
                            if (item >= 0 && item != weaponId && EntityRegistry.isLocalPlayer() && (MapScreen.mode != 7 || itemFlags[selectedItem] != 0))
                            {
                                Player player = EntityRegistry.objects[localPlayerIndex];
                                int slot = selectedItem;
                                player.useItem(items[slot], false, slot);
                                menuOpen = false;
                            }
                        }

                        BaseScreen.resetKeys();
                    }

                    // Grid touches use cells of 40 with four per row. A touch at (gridX + 85,
                    // gridY + 45) gives row 1 and column 2, which is slot 6. Tapping the already
                    // selected slot sets the fire key, which the checks above see on the next
                    // call. The result is then clamped to 0 to 7.
                    if (GameCanvas.onClick)
                    {
                        int gridX = GameCanvas.hw - 80;
                        int gridY = GameCanvas.hh - 33;
                        if (GameCanvas.checkClick(gridX, gridY, 170, 90))
                        {
                            int slot = (GameCanvas.yTouch - gridY) / 40 * 4 + (GameCanvas.xTouch - gridX) / 40;
                            if (slot != selectedItem)
                            {
                                selectedItem = slot;
                            }
                            else
                            {
                                GameCanvas.inputKey[5] = true;
                            }

                            if (selectedItem < 0)
                            {
                                selectedItem = 0;
                            }

                            if (selectedItem > 7)
                            {
                                selectedItem = 7;
                            }
                        }
                    }

                    if (GameCanvas.inputKey[13])
                    {
                        menuOpen = false;
                        BaseScreen.resetKeys();
                    }

                    return;
                }

                // The left softkey or a top-left tap opens the menu. A tap on the next cell starts
                // chat input and marks it for sending.
                if (GameCanvas.inputKey[12])
                {
                    this.showMenu();
                    BaseScreen.resetKeys();
                    return;
                }

                if (GameCanvas.onClick)
                {
                    if (GameCanvas.checkClick(0, 0, 50, 50))
                    {
                        this.showMenu();
                        return;
                    }

                    if (GameCanvas.checkClick(50, 0, 50, 50))
                    {
                        this.chatPending = true;
                        MapScreen.chatPanel.beginInput();
                    }
                }

                // The right softkey or a top-right tap switches to free-camera mode.
                if (GameCanvas.inputKey[13])
                {
                    Camera.mode = 0;
                    BaseScreen.resetKeys();
                }

                if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50))
                {
                    Camera.mode = 0;
                    BaseScreen.resetKeys();
                }

                // In camera mode 1, any input left over goes to the local player's own handler.
                if (Camera.mode == 1)
                {
                    EntityRegistry.objects[localPlayerIndex].handleInput();
                }

                return;
            }

            resetPlayers();
            BaseScreen.resetKeys();
        }

    }

    @Override
    public void paint(javax.microedition.lcdui.q_2 gfx)
    {
        // World layers are drawn in order: background, snow back layer, level effects, floating
        // texts, tiled overlay, zones, players, particles, bullets and effects, level overlay,
        // sprites, snow front layer. Each later layer covers the earlier ones.
        Camera.applyOffset(gfx);

        // gameMode 2 has no loaded level, so a single fill over the view replaces the background.
        if (gameMode != 2)
        {
            Background bg = Level.background;
            if (bg != null)
            {
                bg.paint(gfx);
            }
        }
        else
        {
            gfx.u(6483442);
            gfx.l(Camera.cameraX, Camera.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        }

        if (overlayView != null)
        {
            overlayView.paintBack(gfx);
        }

        for(int i = 0; i < Level.effects.size(); ++i)
        {
            Effect2 effect;
            if ((effect = (Effect2) Level.effects.elementAt(i)) != null)
            {
                effect.paint(gfx);
            }
        }

        for(int i = 0; i < this.floatingTexts.size(); ++i)
        {
            ((FloatingText) this.floatingTexts.elementAt(i)).paint(gfx);
        }

        if (showOverlay)
        {
            BackgroundTiler.fillTiled(gfx, Camera.cameraX, Camera.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        }

        // Zones outside the view plus a margin of 10 are skipped. The source offset is 0 on every
        // third gameTick and 15 otherwise.
        for(int i = 0; i < zones.size(); ++i)
        {
            MovingUnit zone;
            if ((zone = (MovingUnit) zones.elementAt(i)) != null && GameUtil.isInRect(zone.col, zone.row, Camera.cameraX - 10, Camera.cameraY - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20))
            {
                gfx.g(Effect.sheet, 0, (GameCanvas.gameTick % 3 == 0 ? 0 : 1) * 15, 28, 15, 0, zone.col, zone.row, 33);
            }
        }

        for(int i = 0; i < EntityRegistry.objects.length; ++i)
        {
            Player player;
            if ((player = EntityRegistry.objects[i]) != null)
            {
                player.render(gfx);
            }
        }

        particleManager.paintAll(gfx);

        effectList.paint(gfx);
        if (Level.overlayVisible)
        {
            Background.paintOverlay(Level.overlay, gfx);
        }

        for(int i = 0; i < sprites.size(); ++i)
        {
            ((Effect) sprites.elementAt(i)).paint(gfx);
        }

        if (overlayView != null)
        {
            overlayView.paintFront(gfx);
        }

        // Each frame the burst's circleOffset grows by 30 and burstRadius by 60. With a width of
        // 240, circleOffset reaches 360 > 340 on the 12th frame, and then the seven
        // computeBurstPoints effects spawn and the burst ends.
        if (burstPending)
        {
            gfx.u(16777215);
            gfx.k(Camera.cameraX + GameCanvas.wdith / 2 - circleOffset, Camera.cameraY + GameCanvas.wdith / 2 - circleOffset, burstRadius, burstRadius, 0, 360);
            circleOffset += 30;
            burstRadius += 60;
            if (circleOffset > GameCanvas.wdith + 100)
            {
                circleOffset = 0;
                burstRadius = 0;
                int[][] points = computeBurstPoints(burstX, burstY);

                for(int i = 0; i < 7; ++i)
                {
                    new Effect(points[0][i], points[1][i], (byte) 7);
                }

                burstPending = false;
            }
        }

        // Spawning only on even counts gives 5 effects over a flash, 15 over a blast, and 30 over
        // an explosion or a smoke burst.
        if (flashActive)
        {
            if (++blinkCounter % 2 == 0)
            {
                new Effect(flashX + GameUtil.randomRange(-20, 20), flashY + GameUtil.randomRange(-20, 20), (byte) 8);
            }

            if (blinkCounter == 10)
            {
                blinkCounter = 0;
                flashActive = false;
            }
        }

        if (blastActive)
        {
            if (++blinkCounter % 2 == 0)
            {
                new Effect(blastX + GameUtil.randomRange(-50, 50), blastY + GameUtil.randomRange(-50, 50), (byte) 14);
            }

            if (blinkCounter == 30)
            {
                blinkCounter = 0;
                blastActive = false;
            }
        }

        if (explosionActive)
        {
            if (++blinkCounter % 2 == 0)
            {
                new Effect(explosionX + GameUtil.randomRange(-50, 50), explosionY + GameUtil.randomRange(-50, 50), (byte) 0);
            }

            if (blinkCounter == 60)
            {
                blinkCounter = 0;
                explosionActive = false;
            }
        }

        if (smokeActive)
        {
            if (++blinkCounter % 2 == 0)
            {
                new Effect(smokeX + GameUtil.randomRange(-50, 50), smokeY + GameUtil.randomRange(-50, 50), (byte) 15);
            }

            if (blinkCounter == 60)
            {
                blinkCounter = 0;
                smokeActive = false;
            }
        }

        // After this call the HUD is placed with screen coordinates such as GameCanvas.wdith / 2
        // instead of Camera.cameraX.
        gfx.w(-gfx.r(), -gfx.s());

        // In shake mode 2 the four edge calls run while tickCounter / 2 is even: tickCounter 0 and
        // 1 draw them, 2 and 3 do not.
        if (Camera.shakeMode == 2 && tickCounter / 2 % 2 == 0)
        {
            gfx.u(16711680);
            gfx.l(0, 0, GameCanvas.wdith, 10);
            gfx.l(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
            gfx.l(0, 0, 10, GameCanvas.hieght);
            gfx.l(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
        }

        // While paused, the HUD manager is not painted.
        if (!paused)
        {
            hudManager.paint(gfx);
        }

        gfx.d(windIcon, GameCanvas.wdith / 2, 20, 3);
        if (aimDistance != 0)
        {
            gfx.u(1403067);
            gfx.k(GameCanvas.wdith / 2 - 15 + shakeOffset, 5 + shakeOffset, 30 - shakeOffset * 2, 30 - shakeOffset * 2, aimAngle - 20, 40);
        }

        // shakeOffset climbs until it exceeds 5 (it reaches 6), then falls until it drops below 0
        // (it reaches -1), and repeats.
        shakeOffset += this.shakeDirection ? -1 : 1;
        if (shakeOffset > 5)
        {
            this.shakeDirection = true;
        }

        if (shakeOffset < 0)
        {
            this.shakeDirection = false;
        }

        gfx.d(windIconLit, GameCanvas.wdith / 2, 20, 3);
        Fonts.normalFont.drawString(gfx, String.valueOf(aimDistance), GameCanvas.wdith / 2, 12, 3);
        Fonts.normalFont.drawString(gfx, "Góc: " + aimAngle, GameCanvas.wdith / 2, 35, 3);
        // The grid and its title are placed higher on touch devices, and the menu icon stays
        // visible there.
        if (menuOpen)
        {
            if (GameCanvas.isTouch)
            {
                BaseScreen.drawTitleBar(gfx, GameCanvas.hh - 65, 4, 130, Text.itemPanelTitleText());
                drawAimPanel(gfx, GameCanvas.hw - 67, GameCanvas.hh - 20);
                gfx.d(menuIcon, 25, 5, 0);
            }
            else
            {
                drawAimPanel(gfx, GameCanvas.hw - 27, GameCanvas.hh);
            }
        }

        // Corner icons appear only when no menu, input system or grid is open. In free mode 0 the
        // camera icon call runs only when gameTick % 10 is 6 to 9.
        if (!GameCanvas.menu.showing && GameCanvas.inputSystem == null && !menuOpen)
        {
            if (!GameCanvas.isTouch)
            {
                gfx.d(menuIcon, 2, GameCanvas.hieght - 10, 0);
                if (Camera.mode == 0)
                {
                    if (GameCanvas.gameTick % 10 > 5)
                    {
                        gfx.d(cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                    }
                }
                else
                {
                    gfx.d(cameraIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                }
            }
            else
            {
                gfx.d(menuIcon, 25, 5, 0);
                gfx.d(MapScreen.chatIcon, 65, 5, 0);
                if (Camera.mode == 0)
                {
                    if (GameCanvas.gameTick % 10 > 5)
                    {
                        gfx.d(cameraIcon, GameCanvas.wdith - 20, 5, 0);
                    }
                }
                else
                {
                    gfx.d(cameraIcon, GameCanvas.wdith - 20, 5, 0);
                }
            }
        }

        // Bars scale to 49. The step bar uses (60 - stepCount) * 49 / 60, so 30 steps left give
        // 24. Charge uses chargeTicks * 49 / 30, so 15 gives 24, and only in state 3; otherwise it
        // is 0. Turn uses turn * 49 / 100.
        if (EntityRegistry.isLocalPlayer() && EntityRegistry.getLocalPlayer() != null)
        {
            // Step, charge and turn bars of the local player.
            int centerX = GameCanvas.wdith >> 1;
            int height = GameCanvas.hieght;
            Player player = EntityRegistry.objects[localPlayerIndex];
            int chargeMark = player.prevCharge;
            byte charge = player.state != 3 ? (byte) 0 : player.chargeTicks;
            statBar.drawFrame(1, centerX - 63, height - 15, 0, 0, gfx);
            statBar.drawFrame(3, centerX + 10, height - 15, 0, 0, gfx);
            gfx.t(centerX - 61, height - 15, (60 - EntityRegistry.objects[localPlayerIndex].stepCount) * 49 / 60, 13);
            statBar.drawFrame(0, centerX - 63, height - 15, 0, 0, gfx);
            gfx.t(centerX + 12, height - 15, charge * 49 / 30, 13);
            statBar.drawFrame(2, centerX + 10, height - 15, 0, 0, gfx);
            gfx.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            statBar.drawFrame(5, centerX - 63, height - 27, 0, 0, gfx);
            gfx.t(centerX - 61, height - 27, EntityRegistry.objects[localPlayerIndex].turn * 49 / 100, 13);
            statBar.drawFrame(4, centerX - 63, height - 27, 0, 0, gfx);
            gfx.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // A positive prevCharge places a marker at the same scale, so 30 lands at centerX +
            // 61.
            if (chargeMark > 0)
            {
                gfx.u(16482175);
                int markX = centerX + 12 + chargeMark * 49 / 30;
                gfx.e(markX, height - 13, markX, height - 6);
            }

            // When chargeReady is set, a second hold bar is drawn on the upper row, scaled like
            // the charge bar.
            if (EntityRegistry.objects[localPlayerIndex].chargeReady)
            {
                height = GameCanvas.hieght;
                Player holder = EntityRegistry.objects[localPlayerIndex];
                int heldMark = holder.prevHeld;
                byte held = holder.state != 3 ? (byte) 0 : holder.heldTicks;
                statBar.drawFrame(3, centerX + 10, height - 27, 0, 0, gfx);
                gfx.t(centerX + 12, height - 27, held * 49 / 30, 13);
                statBar.drawFrame(2, centerX + 10, height - 27, 0, 0, gfx);
                gfx.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (heldMark > 0)
                {
                    gfx.u(16482175);
                    int markX = centerX + 12 + heldMark * 49 / 30;
                    gfx.e(markX, height - 25, markX, height - 18);
                }
            }

            height = GameCanvas.hieght;
            int angle = EntityRegistry.objects[localPlayerIndex].aimAngle;
            gfx.d(angleImage, centerX, height - 15, 17);
            // Angles of 90 or more are shown mirrored, so 120 shows as 60 and both facings read
            // the same way.
            Fonts.plainFont.drawString(gfx, String.valueOf(angle >= 90 ? 180 - angle : angle), centerX, height - 13, 2);
            // The touch pad buttons are drawn only on touch devices, at the constructor's
            // positions. The fire button shows its pressed image while key 5 is held.
            if (GameCanvas.isTouch)
            {
                gfx.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (!showButtons)
                {
                    gfx.d(keypadButton, menuButtonX, menuButtonY, 0);
                }
                else
                {
                    gfx.d(keypadButtonPressed, menuButtonX, menuButtonY, 0);
                }

                if (showButtons)
                {
                    gfx.d(arrowButton, rightButtonX, rightButtonY, 0);
                    gfx.g(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 3, leftButtonX, leftButtonY, 20);
                    gfx.g(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 6, downButtonX, downButtonY, 0);
                    gfx.g(arrowButton, 0, 0, arrowButton.m(), arrowButton.k(), 5, upButtonX, upButtonY, 0);
                    if (GameCanvas.keyReleased[5])
                    {
                        gfx.d(fireButtonPressed, fireButtonX, fireButtonY, 0);
                    }
                    else
                    {
                        gfx.d(fireButton, fireButtonX, fireButtonY, 0);
                    }
                }
            }
        }

        // The result banner sits at y 80, and the score line follows messageTimer as tick moves
        // it.
        if (!statusMessage.equals(""))
        {
            Fonts.titleFont.drawString(gfx, statusMessage, GameCanvas.wdith / 2, 80, 3);
            Fonts.normalFont.drawString(gfx, new StringBuffer().append(Text.scoreLabelText()).append(": ").append(this.scoreValue).append(Text.scoreUnitText()).toString(), GameCanvas.wdith / 2, this.messageTimer, 3);
        }

        String localName;
        // The local name is shown top-right unless the local player is a GameActor. It uses the
        // team font when sameTeam is set.
        if (EntityRegistry.getLocalPlayer() != null && (localName = EntityRegistry.getLocalPlayer().name) != null && !(EntityRegistry.getLocalPlayer() instanceof GameActor))
        {
            (EntityRegistry.getLocalPlayer().sameTeam ? Fonts.teamFont : Fonts.plainFont).drawString(gfx, localName, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
        }

        gfx.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // Free-camera hint: the four edge arrows shift by 2 whenever gameTick % 10 is above 4.
        if (Camera.mode == 0)
        {
            Fonts.normalFont.drawString(gfx, Text.cameraHintText(), GameCanvas.hw, GameCanvas.hh - 15, 2);
            int arrowOffset = GameCanvas.gameTick % 10 > 4 ? 2 : 0;
            gfx.d(arrowImage, arrowOffset, GameCanvas.hh, 6);
            gfx.g(arrowImage, 0, 0, arrowImage.m(), arrowImage.k(), 2, GameCanvas.wdith - arrowOffset, GameCanvas.hh, 10);
            gfx.g(arrowImage, 0, 0, arrowImage.m(), arrowImage.k(), 5, GameCanvas.hw, 25 + arrowOffset, 17);
            gfx.g(arrowImage, 0, 0, arrowImage.m(), arrowImage.k(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - arrowOffset, 33);
        }

        if (!MapScreen.chatPanel.getText().equals(""))
        {
            MapScreen.chatPanel.paint(gfx);
        }

        gfx.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        if (messages.size() != 0)
        {
            // The newest chat line slides in from the right.
            String message = (String) messages.elementAt(0);
            // The head line's X is the width shifted right by the ticks elapsed, capped at 10.
            // With a width of 240 it goes 240, 120, 60, 30 and so on, reaching 0 after 8 ticks, so
            // the line slides in from the right.
            int elapsed = messageDuration - messageTicks;
            int shift = elapsed > 10 ? 10 : elapsed;
            int textX = GameCanvas.wdith >> shift;
            Fonts.normalFont.drawString(gfx, message, textX + 3, GameCanvas.hieght - 14, 0);
        }

        if (GameCanvas.inputSystem != null)
        {
            BaseScreen.paintInputSystem(gfx);
        }

    }

    @Override
    public final void tick()
    {
        // Any exception prints its trace and ends this tick, skipping the later updates for that
        // frame.
        try
        {
            // Tutorial stage checks.
            if (paused)
            {
                // Each tutorial stage fires once: when its condition holds, it sets endState to -1
                // and shows a dialog with its action. Stage 1 also releases left and right; stage
                // 3 fires on exactly 100 hp or when either player falls past Level.fallLimitY.
                switch (endState)
                {
                    case 0:
                        if (!EntityRegistry.objects[0].idle)
                        {
                            endState = -1;
                            GameCanvas.showDialog(Text.idleStageText(), new MessageAction());
                        }
                        break;
                    case 1:
                        if (EntityRegistry.objects[0].stepCount > 20)
                        {
                            endState = -1;
                            GameCanvas.keyReleased[4] = false;
                            GameCanvas.keyReleased[6] = false;
                            GameCanvas.showDialog(Text.moveStageText(), new MoveStageAction());
                        }
                        break;
                    case 2:
                        if (EntityRegistry.objects[1].posY > 514)
                        {
                            endState = -1;
                            GameCanvas.showDialog(Text.dropStageText(), new MatchPhaseAction());
                        }
                        break;
                    case 3:
                        if (EntityRegistry.objects[localPlayerIndex].hp == 100L || EntityRegistry.objects[1].posY > Level.fallLimitY || EntityRegistry.objects[localPlayerIndex].posY > Level.fallLimitY)
                        {
                            endState = -1;
                            GameCanvas.showDialog(Text.finalStageText(), new ResetRoundAction());
                        }
                }
            }

            // fallenCount packs the indices of fallen players into the front of
            // EntityRegistry.indexMap. anyIdle records any idle player not in state 5.
            byte fallenCount = 0;
            boolean anyIdle = false;
            if (chatCooldown > 0)
            {
                --chatCooldown;
            }

            MapScreen.chatPanel.update();
            // When the head chat line's ticks run out, it is dropped, and the timer restarts only
            // if another line is waiting.
            if (messageTicks > 0)
            {
                --messageTicks;
                if (messageTicks == 0)
                {
                    if (messages.size() > 0)
                    {
                        messages.removeElementAt(0);
                    }

                    if (messages.size() > 0)
                    {
                        messageTicks = messageDuration;
                    }
                }
            }

            // The camera, bullets and effects, and the level are updated before the players, so
            // players see this tick's effect and level state.
            cameraController.update();
            effectList.update();
            Level.update();

            for(int i = 0; i < EntityRegistry.objects.length; ++i)
            {
                Player player;
                if ((player = EntityRegistry.objects[i]) != null)
                {
                    player.update();
                    if (player.fellOff)
                    {
                        EntityRegistry.indexMap[fallenCount++] = i;
                    }

                    if (player.idle && player.state != 5)
                    {
                        anyIdle = true;
                    }
                }
            }

            // On every second gameTick slotCountA counts up and slotCountB rises while A is at
            // most 5 and falls after that. In steady state B goes 1 to 6 as A goes 0 to 5, and
            // back down to 2 by A = 9. At 10 both reset and A = 0 makes B 1.
            if (GameCanvas.gameTick % 2 == 0)
            {
                ++EntityRegistry.slotCountA;
                if (EntityRegistry.slotCountA == 10)
                {
                    EntityRegistry.slotCountB = 0;
                    EntityRegistry.slotCountA = 0;
                }

                if (EntityRegistry.slotCountA <= 5)
                {
                    ++EntityRegistry.slotCountB;
                }
                else
                {
                    --EntityRegistry.slotCountB;
                }
            }

            // Once GameState2 is waiting and no player is still idle, the Engine is told and the
            // waiting flags are cleared. The local player must exist here.
            if (GameState2.awaitingIdle && !anyIdle)
            {
                Engine.getInstance().onAllSettled();
                EntityRegistry.getLocalPlayer().needsUpdate = false;
                Player.actionPending = false;
                GameState2.awaitingIdle = false;
            }

            particleManager.updateAll();
            if (overlayView != null)
            {
                overlayView.update();
            }

            for(int i = 0; i < zones.size(); ++i)
            {
                MovingUnit zone;
                if ((zone = (MovingUnit) zones.elementAt(i)) != null)
                {
                    zone.update();
                }
            }

            for(int i = 0; i < sprites.size(); ++i)
            {
                ((Effect) sprites.elementAt(i)).update();
            }

            hudManager.tick();
            ++tickCounter;
            if (tickCounter > 10000)
            {
                tickCounter = 0;
            }

            // The score line rises one row per tick from half the screen height. Once it drops
            // below 50 it is parked at half the height minus 15; with a height of 320 it moves
            // from 160 to 49 and is then set to 145.
            if (this.messageActive)
            {
                --this.messageTimer;
                if (this.messageTimer < 50)
                {
                    this.messageActive = false;
                    this.messageTimer = GameCanvas.hieght / 2 - 15;
                }
            }

            // While any floating text exists, every 10th tick reveals the first hidden one, so
            // texts appear one at a time.
            if (this.floatingTexts.size() != 0)
            {
                ++this.pulseCounter;
                if (this.pulseCounter == 10)
                {
                    FloatingText text;
                    for(int i = 0; i < this.floatingTexts.size(); ++i)
                    {
                        if (!(text = (FloatingText)this.floatingTexts.elementAt(i)).visible)
                        {
                            text.visible = true;
                            break;
                        }
                    }

                    this.pulseCounter = 0;
                }
            }

            for(int i = 0; i < this.floatingTexts.size(); ++i)
            {
                ((FloatingText)this.floatingTexts.elementAt(i)).tick();
            }

            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the chat queue, records the score, starts the rising score line and hides the HUD.
     * Result 0 sets the tie text and stops all firing. Any other result needs a non-null local
     * player to set text or act on players.
     */
    public final void showRoundMessage(byte result, int score)
    {
        messages.removeAllElements();
        this.scoreValue = score;
        this.messageTimer = GameCanvas.hieght / 2;
        boolean matched = true;
        this.messageActive = true;
        hudManager.hide();
        if (result == 0)
        {
            statusMessage = Text.roundTieText();
            for(int i = 0; i < EntityRegistry.objects.length; ++i)
            {
                Player player;
                if ((player = EntityRegistry.objects[i]) != null)
                {
                    player.firing = false;
                }
            }

            return;
        }

        // For result 1, matched ends up equal to the local player's sameTeam, so the loop below
        // runs whatever the team. For any other non-zero result matched is the opposite of
        // sameTeam, so the loop does not run.
        if (EntityRegistry.objects[localPlayerIndex] != null)
        {
            if (result == 1)
            {
                statusMessage = Text.firstTeamWinText();
                if (!EntityRegistry.objects[localPlayerIndex].sameTeam)
                {
                    matched = false;
                }
            }
            else
            {
                statusMessage = Text.secondTeamWinText();
                if (EntityRegistry.objects[localPlayerIndex].sameTeam)
                {
                    matched = false;
                }
            }

            if (matched == EntityRegistry.objects[localPlayerIndex].sameTeam)
            {
                // Every player's firing flag is cleared, and each living player with sameTeam set
                // starts collapsing.
                for(int i = 0; i < EntityRegistry.objects.length; ++i)
                {
                    Player player;
                    if ((player = EntityRegistry.objects[i]) != null)
                    {
                        player.firing = false;
                        if (player.hp > 0L)
                        {
                            boolean team = player.sameTeam;
                            if (team && result != 0)
                            {
                                player.startCollapse();
                            }
                            else if (!team && result == 0)
                            {
                                player.startCollapse();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all per-match state, so it must run before tick, paint or yieldToRender use the
     * shared singletons. The level or background, registries sized to spawnCount, effect
     * containers, timer and camera come first. The overlay comes next, then the players are loaded
     * and the camera follows the local index.
     */
    public final void startMatch(byte startSeconds, long[] playerIds, long[] playerStats, long[] playerExtras, long amount)
    {
        showOverlay = false;
        this.messageActive = false;
        statusMessage = "";
        this.pendingCount = 3;
        started = true;
        if (gameMode != 2)
        {
            battleManager.load();
        }
        else
        {
            Background.reset();
        }

        // The four parallel arrays are sized to EntityRegistry.spawnCount read after the new
        // registry exists, and loadPlayers below fills them.
        playerRoster = new EntityRegistry();
        int count = EntityRegistry.spawnCount;
        EntityRegistry.objects = new Player[count];
        EntityRegistry.indexMap = new int[count];
        EntityRegistry.xPositions = new short[count];
        EntityRegistry.yPositions = new short[count];
        (new StringBuffer("Max players: ")).append(EntityRegistry.spawnCount);
        Player.shotPending = false;
        effectList = new GameState2();
        sprites = new Vector();
        particleManager = new ParticleManager();
        zones = new Vector();
        hudManager = new GameTimer();
        if (amount != 0)
        {
            (new StringBuffer("[eo] ")).append(amount).append(Text.amountSuffixText());
        }

        cameraController = new Camera();
        hudManager.setStartSeconds(startSeconds);
        overlayView = null;
        // Background effect 2 gets a snow layer in mode 0. Effect 10 gets mode 1, with a vertical
        // offset chosen by map id 34, 35, 38 or 39; other map ids keep the layer's own default.
        if (gameMode != 2)
        {
            if (Background.effectType == 2)
            {
                (overlayView = new SnowEffect()).init(0);
            }

            if (Background.effectType == 10)
            {
                overlayView = new SnowEffect();
                int mapId = battleManager.mapId;
                if (mapId == 34)
                {
                    overlayView.offsetY = 35;
                }

                if (mapId == 35)
                {
                    overlayView.offsetY = 30;
                }

                if (mapId == 38)
                {
                    overlayView.offsetY = 80;
                }

                if (mapId == 39)
                {
                    overlayView.offsetY = 0;
                }

                overlayView.init(1);
            }
        }

        playerRoster.loadPlayers(playerIds, playerStats, playerExtras);
        cameraController.followIndex(localPlayerIndex);
        localPlayerAlert = false;
        // Bullet ids restart at 200 for each match.
        Bullet.nextId = 200;
    }

    /**
     * Finds the player among the first eight map slots by index and queues a chat line with the
     * signed delta. For example 5 gives " +5" and -3 gives " -3", each followed by the unit text.
     * Nothing is queued without a player array or a matching slot.
     */
    public final void showScoreDelta(int delta, int playerId)
    {
        for(int i = 0; i < 8; ++i)
        {
            if (((PlayerData2) MapScreen.instance.slots.elementAt(i)).index == playerId)
            {
                if (EntityRegistry.objects != null)
                {
                    if (delta > 0)
                    {
                        this.addMessage(playerId, " +" + delta + Text.scoreUnitText());
                    }
                    else
                    {
                        this.addMessage(playerId, " " + delta + Text.scoreUnitText());
                    }
                }
                break;
            }
        }

    }

    /**
     * The sender's name comes from the map's slot list, or from EntityRegistry in MapScreen.mode
     * 7. A new line starts the display timer only when none is showing; otherwise it waits behind
     * the head line.
     */
    public final void addMessage(int playerId, String text)
    {
        if (MapScreen.mode != 7)
        {
            messages.addElement(MapScreen.instance.nameOfSlot(playerId) + ": " + text);
        }
        else
        {
            messages.addElement(EntityRegistry.findNameById(playerId) + ": " + text);
        }

        if (messageTicks == 0)
        {
            messageTicks = messageDuration;
        }

    }

}
