/*
 * Runs the game's main loop and routes device input, drawing and cached data loading for the whole
 * program through static state. The constructor records screen size and input capabilities, builds
 * the shared dialog, popup list and menu, and then starts a thread running run. Each tick of run
 * advances timers and overlays, animates the popup list or menu, calls the current screen's logic
 * and handles menu selection. It then passes input to the active dialog or the current screen,
 * repaints and sleeps for a delay that depends on Speed. Key and pointer callbacks only set the
 * shared flag arrays and coordinates that the loop reads on its next tick. paint layers the
 * current screen, the dialog, the popup or menu, and the overlays in that order, while
 * loadSaveData reads stored version bytes and blobs that loadData parses into tables held by other
 * classes.
 */
package game1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public final class GameCanvas extends javax.microedition.lcdui.a_2
    implements Runnable
{
    private Thread thread;
    /**
     * Tick counter incremented once per loop pass; it wraps back to 0 once it exceeds 10000, so it
     * stays in 0..10000.
     */
    public static int gameTick = 0;
    /**
     * Countdown that run lowers by one per tick until it reaches 0; other code sets it to wait a
     * number of ticks.
     */
    public static int delayTimer = 0;
    public static int hieght;
    public static int wdith;
    /**
     * Per-slot pressed flags. keyPressed sets them, and this file reads slots 2, 5, 8, 12 and 13
     * only inside run's menu and disconnect checks.
     */
    public static boolean[] inputKey = new boolean[14];
    /**
     * Per-slot held flags. keyPressed sets them together with inputKey, and keyReleased clears
     * only this array.
     */
    public static boolean[] keyReleased = new boolean[14];
    /**
     * Single shared dialog panel reused by every dialog helper, so opening a new dialog replaces
     * the text and buttons of the current one.
     */
    public static TextPanel dialogScreen;
    public static CoinCounterWidget coinWidget;
    public static MenuLayout menuLayout;
    public static ListMenu scrollList;
    /**
     * Active modal input target. While it is non-null, run routes input to it instead of calling
     * cScreen.update, and paint draws it over cScreen.
     */
    public static BaseScreen inputSystem;
    public static boolean onClick;
    public static int pointerX;
    public static int yTouch;
    public static boolean onTouch;
    private static boolean useSoftKeyMap;
    public static boolean isRim;
    public static boolean isTouch;
    public static int xTouch;
    public static int hw;
    public static int halfHeight;
    public static ListMenuScreen fromInput;
    public static FieldThirtyOne fieldThirtyOne;
    public static RecentItemsCache recentItems;
    public static GameCanvas gameCanvas;
    /**
     * Widgets that run updates each tick and paint draws last, on top of everything else.
     */
    public static Vector overlays = new Vector();
    public static BauCuaGame bauCuaScreen;
    public static int bigImageCount;
    /**
     * Once set, run counts 20 ticks on refreshCounter, then clears this flag and wakes one thread
     * waiting on PacketDispatcher.lock.
     */
    public static boolean refreshPending = false;
    public static int refreshCounter = 0;
    /**
     * Current screen. keyPressed, paint and run call it without a null check, and this constructor
     * does not assign it, so it must be set before the first key or tick reaches it.
     */
    public static BaseScreen2 cScreen;
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelVersion;

    public GameCanvas()
    {
        gameCanvas = this;
        // useSoftKeyMap is true when getKeyCode(8) returns -20; in that case the key handlers
        // resolve game actions before anything else.
        useSoftKeyMap = getKeyCode(8) == -20;
        String majorVersion = System.getProperty("microedition.platform");
        // isRim is true when the platform property starts with the literal prefix tested here;
        // indexOf == 0 requires it at the very start.
        isRim = majorVersion.indexOf("RIM") == 0;
        setFullScreenMode(true);
        // Screen size and its halves are stored before SplashScreen.init runs, so that code can
        // read them.
        wdith = getWidth();
        hieght = getHeight();
        hw = wdith / 2;
        halfHeight = hieght / 2;
        SplashScreen.instance.init();
        if(hasPointerEvents())
        {
            isTouch = true;
            // Touch devices get a larger touchSpacing value in BaseScreen2.
            BaseScreen2.touchSpacing = 35;
        } else
        {
            isTouch = false;
        }
        SessionState.init();
        // The dialog, menu and popup list are created before the thread starts, because run
        // dereferences menuLayout and scrollList on its first tick.
        dialogScreen = new TextPanel();
        menuLayout = new MenuLayout();
        scrollList = new ListMenu();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Passes its arguments to GameUtil.saveBytes in the reverse order (data first, then record
     * name).
     */
    public static void SaveRms(String recordName, byte data[])
    {
        GameUtil.saveBytes(data, recordName);
    }
    

    /**
     * Hit test that passes only while a touch is down or on the tick a release happened. Bounds
     * are inclusive on both sides, so x=10, width=20 accepts pointerX from 10 to 30.
     */
    public static boolean checkClick(int x, int y, int width, int height)
    {
        if(!onTouch && !onClick)
        {
            return false;
        }
        return pointerX >= x && pointerX <= x + width && yTouch >= y && yTouch <= y + height;
    }

    public static void clean()
    {
        inputSystem = null;
    }

    public static javax.microedition.lcdui.v_2 cutImage(javax.microedition.lcdui.v_2 src, int slice)
    {
        // size from src.m() is used for both sides of the square pixel buffer, and size*slice is
        // passed as the offset argument; for example, size 16 and slice 2 pass 32.
        int size = src.m();
        int pixels[] = new int[size * size];
        src.l(pixels, 0, size, 0, size * slice, size, size);
        return javax.microedition.lcdui.v_2.j(pixels, size, size, true);
    }

    /**
     * Two-level lookup in v_2.f: folder keyed by Integer, then slice keyed by Short. It returns
     * null when the map, the folder or the slice is missing.
     */
    public static javax.microedition.lcdui.v_2 cutImageFromSlices(int folderIdx, int sliceIdx)
    {
        Map slices;
        if (javax.microedition.lcdui.v_2.f != null && javax.microedition.lcdui.v_2.f.containsKey(Integer.valueOf(folderIdx)))
        {
            slices = (Map) javax.microedition.lcdui.v_2.f.get(Integer.valueOf(folderIdx));
            // sliceIdx is narrowed to short before the lookup, so 65537 looks up key 1.
            if (slices != null && slices.containsKey(Short.valueOf((short) sliceIdx)))
            {
                return (javax.microedition.lcdui.v_2) slices.get(Short.valueOf((short) sliceIdx));
            }
        }
        return null;
    }

    /**
     * Creates the screen singletons and shared helpers. LevelListPage gets one instance built with
     * 0 and a pending one built with 1.
     */
    public static void initScreens()
    {
        ItemSelectScreen.instance = new ItemSelectScreen();
        ShopScreen2.instance = new ShopScreen2();
        ItemMenu.instance = new ItemMenu();
        ConfigD.instance = new ConfigD();
        MenuScreen2.instance = new MenuScreen2();
        SaveManager.instance = new SaveManager();
        fieldThirtyOne = new FieldThirtyOne();
        fromInput = new ListMenuScreen();
        coinWidget = new CoinCounterWidget();
        LevelListPage.instance = new LevelListPage(0);
        LevelListPage.pendingInstance = new LevelListPage(1);
        LoginScreen.instance = new LoginScreen();
        SlotGridScreen.instance = new SlotGridScreen();
        ConfigI.instance = new ConfigI();
        AchievementScreen.instance = new AchievementScreen();
        ImageBank.sceneManager = new BattleManager();
        recentItems = new RecentItemsCache();
    }

    public static void loadSaveData()
    {
        // A loaded byte of -1 is replaced by 0, so an unreadable or missing version counts as
        // version 0.
        iconVersion = (byte) GameUtil.loadFirstByte("iconversion2");
        if (iconVersion == -1) {
            iconVersion = 0;
        }
        new StringBuffer("iconversion2: ").append(iconVersion);

        valuesVersion = (byte) GameUtil.loadFirstByte("valuesversion2");
        if (valuesVersion == -1) {
            valuesVersion = 0;
        }
        new StringBuffer("valuesversion2: ").append(valuesVersion);

        playerVersion = (byte) GameUtil.loadFirstByte("playerVersion2");
        if (playerVersion == -1) {
            playerVersion = 0;
        }
        new StringBuffer("playerVersion2: ").append(playerVersion);


        equipVersion = (byte) GameUtil.loadFirstByte("equipVersion2");
        if (equipVersion == -1) {
            equipVersion = 0;
        }
        new StringBuffer("equipVersion2: ").append(equipVersion);

        levelVersion = (byte) GameUtil.loadFirstByte("levelCVersion2");
        if (levelVersion == -1) {
            levelVersion = 0;
        }

        new StringBuffer("levelCVersion2: ").append(levelVersion);



        // Reports the stored values version to the server with tag 2 before any local data is
        // parsed.
        NetworkClient.getInstance().sendVersion((byte) 2, valuesVersion);

        // When no values blob is stored, LoginScreen.showProgress is set instead of parsing. Each
        // blob that is present goes to its loader by record name, and loadData receives layouts 0,
        // 1 and 2.
        if (GameUtil.loadBytes("valuesdata2") != null) {
            loadData(GameUtil.loadBytes("valuesdata2"), (byte) 0);
        } else {
            LoginScreen.showProgress = true;
        }

        if (GameUtil.loadBytes("icondata2") != null) {
            RoomScreen.loadMapImages(GameUtil.loadBytes("icondata2"));
        }

        if (GameUtil.loadBytes("playerdata2") != null) {
            Unit.loadImages(GameUtil.loadBytes("playerdata2"));
        }

        if (GameUtil.loadBytes("equipdata2") != null) {
            loadData(GameUtil.loadBytes("equipdata2"), (byte) 1);
        }

        if (GameUtil.loadBytes("levelCData2") != null) {
            loadData(GameUtil.loadBytes("levelCData2"), (byte) 2);
        }

    }

    /**
     * Shows text with no buttons and makes the dialog the input target.
     */
    public static void showMessage(String text)
    {
        TextPanel textPanel1 = dialogScreen;
        textPanel1.setup(text, null, null, null);
        inputSystem = dialogScreen;
    }

    /**
     * One-button dialog. Its OK item runs OkAction.
     */
    public static void sendDialog(final String text)
    {
        dialogScreen.setup(text, null, new MenuItem("OK", new OkAction()), null);
        inputSystem = dialogScreen;
    }

    /**
     * One-button dialog whose Cancel item runs CancelAction.
     */
    public static void sendDialogWating(final String text)
    {
        dialogScreen.setup(text, null, new MenuItem("Cancel", new CancelAction()), null);
        inputSystem = dialogScreen;
    }

    /**
     * The first and middle slots both carry the caller's callback; the middle one has an empty
     * label. The third slot shows rightText and runs YesAction.
     */
    public static void sendYesNo(final String text, final Callback callback)
    {
        dialogScreen.setup(text, new MenuItem(Strings.yesText(), callback), new MenuItem("", callback), new MenuItem(Strings.rightText(), new YesAction()));
        inputSystem = dialogScreen;
    }

    /**
     * Maps a key to flag slots. Under useSoftKeyMap, game actions 1, 2, 5, 6 and 8 go to slots 2,
     * 4, 6, 8 and 5. Under isRim, key codes -8, 1, 2, 5 and 6 go to slots 5, 2, 4, 6 and 8. These
     * early returns skip inputSystem.onTick and cScreen.onKey.
     */
    public final void keyPressed(int keyCode)
    {
        int gameAction;
        if(useSoftKeyMap)
        {
            gameAction = getGameAction(keyCode);
            if(gameAction == 1)
            {
                keyReleased[2] = true;
                inputKey[2] = true;
                return;
            }
            if(gameAction == 2)
            {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            }
            if(gameAction == 5)
            {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            }
            if(gameAction == 6)
            {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            }
            if(gameAction == 8)
            {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }
            // Soft-key codes -21 and -22 are rewritten to -6 and -7 before the screens see them;
            // the switch below accepts both forms.
            if(keyCode == -21)
                keyCode = -6;
            else
            if(keyCode == -22)
                keyCode = -7;
        } else
        if(isRim)
        {
            if(keyCode == -8)
            {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }
            if(keyCode == 1)
            {
                keyReleased[2] = true;
                inputKey[2] = true;
                return;
            }
            if(keyCode == 2)
            {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            }
            if(keyCode == 5)
            {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            }
            if(keyCode == 6)
            {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            }
        }
        // Every key that reaches here goes to the dialog first, if any, and then to cScreen,
        // before the flag slots are set.
        if(inputSystem != null)
            inputSystem.onTick(keyCode);
        cScreen.onKey(keyCode);
        switch(keyCode)
        {
        case -38:
            keyReleased[2] = true;
            inputKey[2] = true;
            break;

        case -39:
            keyReleased[8] = true;
            inputKey[8] = true;
            break;

        case 35: // '#'
            keyReleased[11] = true;
            inputKey[11] = true;
            break;

        case 10: // '\n'
            keyReleased[5] = true;
            inputKey[5] = true;
            break;


        case 42: // '*'
            keyReleased[10] = true;
            inputKey[10] = true;
            break;
        
        case -1:
            keyReleased[2] = true;
            inputKey[2] = true;
            break;
        case -2:
            keyReleased[8] = true;
            inputKey[8] = true;
            break;
        case -3:
            keyReleased[4] = true;
            inputKey[4] = true;
            break;
        case -4:
            keyReleased[6] = true;
            inputKey[6] = true;
            break;
        case -5:
            keyReleased[5] = true;
            inputKey[5] = true;
            break;
        case -6:
        case -21:
            keyReleased[12] = true;
            inputKey[12] = true;
            break;
        case -7:
        case -22:
            keyReleased[13] = true;
            inputKey[13] = true;
            break;
        default:
            break;
        }
    }

    /**
     * Mirrors keyPressed but clears only keyReleased entries, so inputKey slots set on press stay
     * set here.
     */
    public final void keyReleased(int keyCode)
    {
        int gameAction;
        if(useSoftKeyMap)
        {
            gameAction = getGameAction(keyCode);
            if(gameAction == 1)
            {
                keyReleased[2] = false;
                return;
            }
            if(gameAction == 2)
            {
                keyReleased[4] = false;
                return;
            }
            if(gameAction == 5)
            {
                keyReleased[6] = false;
                return;
            }
            if(gameAction == 6)
            {
                keyReleased[8] = false;
                return;
            }
            if(gameAction == 8)
            {
                keyReleased[5] = false;
                return;
            }
            if(keyCode == -21)
                keyCode = -6;
            else
            if(keyCode == -22)
                keyCode = -7;
        } else
        if(isRim)
        {
            if(keyCode == -8)
            {
                keyReleased[5] = false;
                return;
            }
            if(keyCode == 1)
            {
                keyReleased[2] = false;
                return;
            }
            if(keyCode == 2)
            {
                keyReleased[4] = false;
                return;
            }
            if(keyCode == 5)
            {
                keyReleased[6] = false;
                return;
            }
            if(keyCode == 6)
            {
                keyReleased[8] = false;
                return;
            }
            // On isRim, code 27 is treated as -7, which clears slot 13; keyPressed has no matching
            // rewrite.
            if(keyCode == 27)
                keyCode = -7;
        }
        switch(keyCode)
        {
        case -38:
            keyReleased[2] = false;
            break;

        case -39:
            keyReleased[8] = false;
            break;

        case -6:
        case -21:
            keyReleased[12] = false;
            break;

        case -7:
        case -22:
            keyReleased[13] = false;
            break;

        case 10: // '\n'
            keyReleased[5] = false;
            break;

        case 35: // '#'
            keyReleased[11] = false;
            break;

        case 42: // '*'
            keyReleased[10] = false;
            break;
        case -1:
            keyReleased[2] = false;
            break;
        case -2:
            keyReleased[8] = false;
            break;
        case -3:
            keyReleased[4] = false;
            break;
        case -4:
            keyReleased[6] = false;
            break;
        case -5:
            keyReleased[5] = false;
            break;
        default:
            break;
        }
    }

    /**
     * Draw order: current screen, then dialog, then the popup list or, failing that, the menu, and
     * finally the overlays.
     */
    public final void paint(javax.microedition.lcdui.q_2 g)
    {
        cScreen.paint(g);
        if(inputSystem != null)
            inputSystem.paint(g);
        if(scrollList.active)
        {
            g.w(-g.r(), -g.s());
            BaseScreen2.drawPanel(scrollList.left - 2, scrollList.bottom - 6, scrollList.width, scrollList.height + 12, g);
            g.w(scrollList.left + 5, scrollList.top + 2);
            g.t(-5, 0, scrollList.width, scrollList.height);
            g.w(0, -ListMenu.scrollBase);
            for(int i = 0; i < scrollList.items.size(); i++)
            {
                g.u(0);
                // The highlight and labels are drawn only once bottom equals top, which run
                // enforces on every tick while the list is active.
                if(i == scrollList.selected && scrollList.bottom == scrollList.top)
                {
                    g.u(0xFFDB49);
                    if (!isTouch)
                        g.l(0, (BaseScreen2.rowHeight + scrollList.itemHeight) * i, scrollList.width - 14, BaseScreen2.rowHeight);
                    else g.l(0, (BaseScreen2.rowHeight + scrollList.itemHeight) * i + 1, scrollList.width - 14, BaseScreen2.rowHeight + 8);
                }
                if(scrollList.bottom == scrollList.top)
                {
                    
                    // Rows are spaced by rowHeight+itemHeight. For example, with 12 and 4, item 3
                    // gets its label at y = 3 + 48 = 51, plus 5 on touch devices.
                    int ytext = 3 + (BaseScreen2.rowHeight + scrollList.itemHeight) * i + (!isTouch ? 0 : 5);
                    Fonts.SmallFont.draw(g, ((MenuItem)scrollList.items.elementAt(i)).label, 5, ytext, 0);
                }
            }
            g.w(-g.r(), -g.s());
            g.t(-1000, -1000, 2000, 2000);
            byte gap = !isTouch ? (byte)3 : (byte)12;
            Fonts.SmallFont.draw(g, Strings.leftText(), 5, hieght - Fonts.SmallFont.getHeight() - gap, 0);
            Fonts.SmallFont.draw(g, Strings.rightText(), wdith - 5, hieght - Fonts.SmallFont.getHeight() - gap, 1);
        }
        else if(menuLayout.visible)
        {
            g.w(-g.r(), -g.s());
            g.t(0, 0, wdith, hieght);
            BaseScreen2.drawTitle(g, menuLayout.top - 25, 4, menuLayout.totalHeight + 25, "");
            // Menu rows are 30 high on touch and 24 otherwise. run's tap handling divides by 30,
            // which matches the touch height.
            byte itemheight = (byte) (isTouch ? 30 : 24);
            for(int i = 0; i < menuLayout.items.size(); i++)
            {
                g.u(0);
                if(i == menuLayout.cursor)
                {
                    g.u(0xFFDB49);
                    g.l(wdith / 2 - 85, menuLayout.top + i * itemheight - 1, 170, 24);
                }
                int ytext = menuLayout.top + i * itemheight;
                Fonts.largeFont.draw(g, ((MenuItem)menuLayout.items.elementAt(i)).label, hw, ytext, 2);
            }

        }
        g.t(0, 0, 1000, 1000);
        for(int i = 0; i < overlays.size(); i++)
            ((Widget)overlays.elementAt(i)).paint(g);

    }

    protected final void pointerDragged(int x, int y)
    {
        pointerX = x;
        yTouch = y;
    }

    /**
     * Starts a touch: onTouch is set and any pending click is cleared until the release.
     */
    protected final void pointerPressed(int x, int y)
    {
        onTouch = true;
        onClick = false;
        pointerX = x;
        yTouch = y;
        xTouch = y;
    }

    /**
     * A release sets onClick, which checkClick accepts and run clears at the end of that tick.
     */
    protected final void pointerReleased(int x, int y)
    {
        onClick = true;
        onTouch = false;
        pointerX = x;
        yTouch = y;
    }

    public final void run()
    {
        for(;;)
        {
            gameTick++;
            // Wraps after 10000, so the counter never overflows.
            if(gameTick > 10000)
                gameTick = 0;
            System.currentTimeMillis();
            
            if(delayTimer > 0)
                delayTimer--;
            for(int i = 0; i < overlays.size(); i++)
                ((Widget)overlays.elementAt(i)).update();

            if(scrollList.active)
            {
                int target = ListMenu.scrollX;
                if(ListMenu.scrollBase != target)
                {
                    // 4-bit fixed-point easing of the scroll position towards the target
                    ListMenu.spare = (target - ListMenu.scrollBase) << 2;
                    // Each tick moves a quarter of the remaining distance and keeps the leftover
                    // sixteenths in touchBase. For example, from 0 toward 10: spare 40, step 40,
                    // scrollBase becomes 2 and touchBase 8. Toward -10: step -40 gives -3 with
                    // remainder 8.
                    int step = ListMenu.touchBase + ListMenu.spare;
                    ListMenu.scrollBase += step >> 4;
                    ListMenu.touchBase = step & 0xf;
                }
                if(scrollList.top > scrollList.bottom)
                {
                    int shift = (scrollList.top - scrollList.bottom) / 2;
                    if(shift <= 0)
                        shift = 1;
                    scrollList.top -= shift;
                }
                // This snaps top to bottom whatever the halving above did, so top and bottom match
                // after each tick.
                scrollList.top = scrollList.bottom;
                // Bounce-back: when the list has scrolled above 0 and is within 15 of its target,
                // the target becomes 0. Past maxScroll and within 10, the target becomes
                // maxScroll.
                if(Math.abs(target - ListMenu.scrollBase) < 15 && ListMenu.scrollBase < 0)
                    ListMenu.scrollX = 0;
                if(Math.abs(ListMenu.scrollX - ListMenu.scrollBase) < 10 && ListMenu.scrollBase > ListMenu.maxScroll)
                    ListMenu.scrollX = ListMenu.maxScroll;
            } else
            if(menuLayout.visible)
            {
                if(menuLayout.bottomY > menuLayout.top)
                {
                    int shift = (menuLayout.bottomY - menuLayout.top) / 2;
                    if(shift <= 0)
                        shift = 1;
                    menuLayout.bottomY -= shift;
                }
                menuLayout.bottomY = menuLayout.top;
            }

            cScreen.logic();
            // Delays the wake-up of the packet thread by 20 loop ticks after refreshPending is
            // set.
            if(refreshPending)
            {
                refreshCounter++;
                if(refreshCounter == 20)
                {
                    refreshCounter = 0;
                    refreshPending = false;
                    synchronized(PacketDispatcher.lock)
                    {
                        PacketDispatcher.lock.notify();
                    }
                }
            }
            if(scrollList.active)
            {
                scrollList.update();
            }
            else
            {
                if(menuLayout.visible)
                {
                    // Up and down wrap the cursor. For example, with 4 items, up from 0 goes to 3
                    // and down from 3 goes to 0.
                    if(inputKey[2])
                    {
                        menuLayout.cursor--;
                        if(menuLayout.cursor < 0)
                            menuLayout.cursor = menuLayout.items.size() - 1;
                    } else
                    if(inputKey[8])
                    {
                        menuLayout.cursor++;
                        if(menuLayout.cursor > menuLayout.items.size() - 1)
                            menuLayout.cursor = 0;
                    } else
                    if(inputKey[5] || inputKey[12] || inputKey[13] || BaseScreen2.isPressed((byte)2) || BaseScreen2.isPressed((byte)0) || BaseScreen2.isPressed((byte)1))
                    {
                        menuLayout.visible = false;
                        if(menuLayout.items.size() > 0)
                            ((MenuItem)menuLayout.items.elementAt(menuLayout.cursor)).action.execute();
                    }
                    if(onClick && checkClick(0, menuLayout.top, wdith, menuLayout.totalHeight))
                    {
                        // Maps the tap to a row using 30-pixel rows: top 100 and yTouch 165 give
                        // row 2. The first tap on a row moves the cursor there, and a second tap
                        // on the same row executes it.
                        int index = (yTouch - menuLayout.top) / 30;
                        if(menuLayout.cursor != index)
                            menuLayout.cursor = index;
                        else
                        {
                            menuLayout.visible = false;
                            if(menuLayout.items.size() > 0)
                                ((MenuItem)menuLayout.items.elementAt(menuLayout.cursor)).action.execute();
                        }
                    }
                    BaseScreen2.handleInput();
                }
                if(inputSystem != null)
                {
                    inputSystem.handleInput();
                }
                else
                {
                    // Holding both soft-key slots with no dialog open disconnects from the server.
                    if(inputKey[12] && inputKey[13])
                        NetworkClient.getInstance().disconnect();
                    cScreen.update();
                }
            }
            // Clearing here limits a release to a single tick of click handling.
            onClick = false;
            repaint();
            serviceRepaints();
            // Requests garbage collection when free memory drops below 100 KiB.
            if (Runtime.getRuntime().freeMemory() < 100 * 1024) {
                System.gc();
            }

            try
            {
                // The delay is 25*(10-Speed)/9 ms in long arithmetic. For example, Speed 1 gives
                // 25, Speed 5 gives 13 and Speed 10 gives 0.
                Thread.sleep(25l * (10l - TerrainMidlet.Speed) / 9l);
            } catch (InterruptedException e) { }
        }
    }

    // isVersionGDM selects the record layout: 0 = values, 1 = equipment, 2 = level captions
    public static void loadData(byte data[], byte isVersionGDM)
    {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        // Layout 0: a count byte, then for each entry a type byte, a short length and that many
        // bytes, five shorts, and a name and description in UTF.
        if (isVersionGDM == 0) {
            try
            {
                int nCityACn = dataInputStream.readByte();
                // Parsing stops at the first exception without rethrowing. Entries added before
                // the failure remain, and later name slots stay null.
                BattleManager.names = new String[nCityACn];
                BattleManager.count = (byte) nCityACn;
                BattleManager.descriptions = new String[nCityACn];
                for (int iCityACr = 0; iCityACr < nCityACn; iCityACr++)
                {
                    byte iCityACs = dataInputStream.readByte();
                    short iCityACt = dataInputStream.readShort();
                    byte[] ante = new byte[iCityACt];
                    dataInputStream.read(ante, 0, ante.length);
                    short[] stats = new short[5];
                    for (int j = 0; j < 5; j++) {
                        stats[j] = dataInputStream.readShort();
                    }
                    BattleManager.names[iCityACr] = dataInputStream.readUTF();
                    BattleManager.descriptions[iCityACr] = dataInputStream.readUTF();
                    ItemData startup = new ItemData(ante, iCityACs, stats);
                    BattleManager.entries.addElement(startup);
                }
            }
            catch (Exception exception)
            {

            }

        } else if (isVersionGDM == 1) {

            try
            {
                new StringBuffer("[coreLG/a] dataLent= ").append(data.length);
                SlotBank.glass = new Vector<>();
                Vector<ArmyGroup> lents = new Vector<>();
                // Layout 1: a group-count byte, then for each group a byte, a short count and a
                // list-count byte. Each list has a byte and an item-count byte. Counts are signed
                // bytes, so values above 127 read as negative and those loops are skipped.
                bigImageCount = dataInputStream.readByte();
                new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(bigImageCount);

                for (int i = 0; i < bigImageCount; i++) {
                    byte group = dataInputStream.readByte();
                    ArmyGroup armyGroup = new ArmyGroup(group);
                    armyGroup.count = dataInputStream.readShort();
                    int nCityACn = dataInputStream.readByte();
                    Vector<ItemList> itemLists = new Vector<>();
                    for (int iCityACr = 0; iCityACr < nCityACn; iCityACr++) {
                        // group is reused here for the list's own byte, and that value decides
                        // whether each item carries the extra byte.
                        group = dataInputStream.readByte();
                        ItemList itemList = new ItemList(group);
                        Vector<ItemStats> stats = new Vector<>();
                        int nCityACst = dataInputStream.readByte();
                        for (int iCityACt = 0; iCityACt < nCityACst; iCityACt++) {
                            // Each item is 63 bytes, or 64 when the list byte is 0: idx 2,
                            // optional 1, attack 2, element 1, six tiers of 8 bytes, and 10 flag
                            // bytes.
                            short idx = dataInputStream.readShort();
                            byte str = 0;
                            if (group == 0) {
                                str = dataInputStream.readByte();
                            }
                            short attack = dataInputStream.readShort();
                            byte arrowType = dataInputStream.readByte();
                            short[] atkMin = new short[6];
                            short[] atkMax = new short[6];
                            byte[] reqS = new byte[6];
                            byte[] reqA = new byte[6];
                            byte[] reqH = new byte[6];
                            byte[] reqD = new byte[6];
                            for (int j = 0; j < 6; j++) {
                                atkMin[j] = dataInputStream.readShort();
                                atkMax[j] = dataInputStream.readShort();
                                reqS[j] = dataInputStream.readByte();
                                reqA[j] = dataInputStream.readByte();
                                reqH[j] = dataInputStream.readByte();
                                reqD[j] = dataInputStream.readByte();
                            }
                            long[] flags = new long[10];
                            for (int j = 0; j < 10; j++) {
                                // Flag bytes are read signed and widened to long, so 0xFF is
                                // stored as -1.
                                flags[j] = dataInputStream.readByte();
                            }
                            ItemStats it = new ItemStats(idx, group, atkMin, atkMax, reqS, reqA, reqH, reqD,
                                    attack, str);
                            it.element = arrowType;
                            it.refreshStats();
                            it.setBonusValues(flags);
                            it.setStatValues(flags);
                            stats.addElement(it);
                        }
                        itemList.items = stats;
                        itemLists.addElement(itemList);
                    }
                    armyGroup.items = itemLists;
                    lents.addElement(armyGroup);
                }

                // The groups are handed over before any image is read, so an image error keeps the
                // parsed stats but skips the remaining images.
                SlotBank.setGlass(lents);
                int lfe = dataInputStream.readShort();
                // A negative length aborts through the IOException handler instead of attempting a
                // negative array size.
                if (lfe < 0) {
                    throw new IOException("invalid image length: " + lfe);
                }
                byte[] clemp = new byte[lfe];
                dataInputStream.read(clemp, 0, lfe);
                LargeImage.cachedImage = javax.microedition.lcdui.v_2.h(clemp, 0, clemp.length);
                // Ten more length-prefixed images follow, each stored at its index in cacheB and
                // passed its index as the last argument.
                for (int lir = 0; lir < 10; lir++) {
                    int lif = dataInputStream.readShort();
                    if (lif < 0) {
                        throw new IOException("invalid image length: " + lif);
                    }
                    byte[] lim = new byte[lif];
                    dataInputStream.read(lim, 0, lim.length);
                    SlotBank.cacheB[lir] = javax.microedition.lcdui.v_2.i(lim, 0, lim.length, lir);
                }
            }
            catch (IOException e)
            {

            }

        }
        else if (isVersionGDM == 2) {
            try {
                // Layout 2: a level-count byte, then for each level a UTF caption and a long
                // threshold. A negative count aborts before the arrays are replaced.
                byte nLevels = dataInputStream.readByte();
                if (nLevels < 0) {
                    throw new IOException("invalid level count: " + nLevels);
                }
                UnitState.names = new String[nLevels];
                UnitState.thresholds = new long[nLevels];
                for (int i = 0; i < nLevels; i++) {
                    UnitState.names[i] = dataInputStream.readUTF();
                    UnitState.thresholds[i] = dataInputStream.readLong();
                    new StringBuffer("[coreLG/a] str = ").append(UnitState.names[i]).append(" caption lvl= ")
                            .append(UnitState.thresholds[i]);
                }

                // Called only after every level has been read; a read failure skips it.
                TerrainMidlet.myInfo.refreshLevelInfo();

            } catch (IOException iOException) {

            }
        }
        // The streams are closed after every layout, including ones that failed or an unknown
        // layout value.
        try
        {
            dataInputStream.close();
            byteArrayInputStream.close();
        }
        catch (IOException exception)
        {

        }
    }

    public static byte[] readData(String version)
    {
        return GameUtil.loadBytes(version);
    }

    public static void writeData(String recordName, byte b)
    {
        GameUtil.saveByte(recordName, b);
    }
  
    // Rotates the image around its centre using 8.8 fixed-point sampling with edge clamping
    public static
    javax.microedition.lcdui.v_2 rotateImage(javax.microedition.lcdui.v_2 img, int angle, javax.microedition.lcdui.q_2 g, int x, int y,
                                   boolean draw) {
        int aw = img.m();
        int ah = img.k();
        int pix[] = new int[aw * ah];
        img.l(pix, 0, aw, 0, 0, aw, ah);
        int rot[] = new int[aw * ah];

        // GameUtil results are rescaled from a base of 1000 to a base of 256, so a result of 1000
        // becomes 256.
        int sin = GameUtil.sin(angle) * 256 / 1000;
        int cos = GameUtil.cos(angle) * 256 / 1000;
        int halfH = ah >> 1;
        int rowOffset = halfH;
        for (int i = 0; i < ah; i++) {
            int dst = i * aw;
            int dy = -rowOffset;
            int halfW = aw >> 1;
            // This is the source position, in 8.8 fixed point, of the row's first pixel, taken
            // relative to the image centre. With sin 0 and cos 256, row i starts at x 0, y i, and
            // x steps by 1, giving an unrotated copy.
            int temp_x = dy * sin - halfW * cos + (halfW << 8);
            int temp_y = dy * cos + halfW * sin + (halfH << 8);
            for (int j = 0; j < aw; j++) {
                int x2 = temp_x >> 8;
                int y2 = temp_y >> 8;
                if (x2 < 0) {
                    x2 = 0;
                }
                if (y2 < 0) {
                    y2 = 0;
                }
                if (x2 > aw - 1) {
                    x2 = aw - 1;
                }
                if (y2 > ah - 1) {
                    y2 = ah - 1;
                }
                rot[dst++] = pix[x2 + y2 * aw];
                // Moving one pixel right in the output steps the source by (cos, -sin).
                temp_x += cos;
                temp_y -= sin;
            }
            rowOffset--;
        }

        // When draw is set, the rotated pixels are drawn at x, y and null is returned; otherwise
        // the new image is returned.
        if (draw) {
            g.d(javax.microedition.lcdui.v_2.j(rot, aw, ah, true), x, y, 3);
            return null;
        } else {
            return javax.microedition.lcdui.v_2.j(rot, aw, ah, true);
        }

    }

    /**
     * One-button dialog whose OK item wraps the caller's callback in CallbackAction.
     */
    public static void sendDialogCallback(final String text, final Callback callback)
    {
        dialogScreen.setup(text, null, new MenuItem("OK", new CallbackAction(callback)), null);
        inputSystem = dialogScreen;
    }

    /**
     * Like sendYesNo, but the third slot runs the caller's rightCallback instead of YesAction.
     */
    public static void sendChoiceDialog(final String text,final Callback leftCallback, final Callback rightCallback) {
        dialogScreen.setup(text,
            new MenuItem(Strings.yesText(), leftCallback), 
            new MenuItem("", leftCallback), 
            new MenuItem(Strings.rightText(), rightCallback));
        inputSystem = dialogScreen;
    }
}
