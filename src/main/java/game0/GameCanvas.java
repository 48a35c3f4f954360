/*
 * Runs a full-screen MIDP game loop. A background thread ticks, eases and drives a popup list or a
 * menu, updates overlays, and then updates either the active dialog or the current screen. It then
 * repaints synchronously and sleeps for a time derived from TerrainMidlet.Speed. Key and pointer
 * callbacks only record state in static arrays and coordinates, which the tick and the screens
 * read later. Painting layers the current screen, then any dialog, then the popup list or menu,
 * then overlays. Static helpers open dialogs by filling one shared TextScreen, and loadData parses
 * three binary record formats into static game tables.
 */
package game0;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Latest pointer position, written by every press, drag and release; checkClick tests against
     * touchX and yTouch.
     */
    public static int touchX;
    public static int yTouch;
    private Thread thread;
    /**
     * Holds Panel elements; run calls update on each before anything else in a tick, and paint
     * draws them after everything else, so they appear on top.
     */
    public static Vector overlays = new Vector();
    public static BauCuaScreen bauCuaScreen;
    public static MainScreen mainScreen;
    public static CoinCounter coinCounter;
    public static AuxScreen auxScreen;
    /**
     * The current screen. paint, run and keyPressed all call it without a null check, so it must
     * be assigned before the thread's first tick and before any paint or key event.
     */
    public static BaseScreen cScreen;
    /**
     * When non-null, this dialog is painted over cScreen, sees key presses before cScreen, and
     * takes the per-tick update in place of cScreen.update; clean() sets it back to null.
     */
    public static CommandScreen inputSystem;
    public static PopupMenu scrollList;
    public static TextScreen dialogScreen;
    public static MenuLayout menuList;
    public static boolean isTouch;
    /**
     * onTouch is true from a press until the release; onClick is set by the release and cleared at
     * the end of the next tick, so a tap is seen by exactly one tick.
     */
    public static boolean onTouch;
    public static boolean onClick;
    public static boolean isRim;
    public static int hieght;
    public static int wdith;
    public static int hw;
    /**
     * Incremented once per tick and reset to 0 once it passes 10000, so it stays within 0..10000.
     */
    public static int gameTick;
    public static GameCanvas gameCanvas;
    public static int halfHeight;
    public static int xTouch;
    /**
     * Counts down by one per tick while positive, so a value of n lasts n ticks.
     */
    public static int pauseTimer;
    /**
     * The 14 slots follow keypad digits: 2 up, 4 left, 6 right, 8 down and 5 select, plus 10 '*',
     * 11 '#', 12 and 13 the soft keys. inputKey is only ever set true in this class. keyReleased,
     * despite its name, is true while the key is held: keyPressed sets it and keyReleased clears
     * it.
     */
    public static boolean[] inputKey = new boolean[14];
    public static boolean[] keyReleased = new boolean[14];
    public static MenuScreen fromInput;
    /**
     * Chosen once in the constructor; it makes keyPressed and keyReleased map keys through
     * getGameAction rather than raw codes.
     */
    private static boolean useGameActions;

    /**
     * Stores data under the record name s; the argument order is the reverse of
     * GameUtil.saveBytes.
     */
    public static void SaveRms(String s, byte[] data) {
        GameUtil.saveBytes(data, s);
    }

    @Override
    public final void paint(Graphics g) {
        // Layering follows call order: the screen, then the dialog, then at most one of popup list
        // or menu, and finally the overlays after the branch.
        cScreen.paint(g);
        CommandScreen commandScreen = inputSystem;
        if (commandScreen != null) {
            commandScreen.paint(g);
        }
        int y1;
        // The popup list takes priority, so when it is visible the menu is not drawn even if
        // menuList.visible is also set.
        if (scrollList.visible) {
            g.translate(-g.r(), -g.s());
            int x = scrollList.left - 2;
            y1 = scrollList.bottom - 6;
            int width = scrollList.width;
            BaseScreen.drawFrame(x, y1, width, scrollList.height + 12, g);
            // After the frame is drawn, the origin moves to the list's content area and then up by
            // savedScroll, so item rows below use list-local y values and scroll with the eased
            // position.
            g.translate(scrollList.left + 5, scrollList.top + 2);
            g.t(-5, 0, scrollList.width, scrollList.height);
            g.translate(0, -PopupMenu.savedScroll);

            for (int i = 0; i < scrollList.items.size(); ++i) {
                g.u(0);
                // Items, and the highlight, are drawn only when bottom equals top; run forces that
                // equality each tick.
                if (i == scrollList.selected && scrollList.bottom == scrollList.top) {
                    g.u(16767817);
                    if (!isTouch) {
                        // Rows sit (rowHeight + itemHeight) apart. For example, with rowHeight 20
                        // and itemHeight 4, item 3 starts at y 72. The highlight is 14 px narrower
                        // than the list, and on touch devices it is 1 px lower and 8 px taller.
                        g.l(0, (BaseScreen.rowHeight + scrollList.itemHeight) * i, scrollList.width - 14, BaseScreen.rowHeight);
                    } else {
                        g.l(0, (BaseScreen.rowHeight + scrollList.itemHeight) * i + 1, scrollList.width - 14, BaseScreen.rowHeight + 8);
                    }
                }

                if (scrollList.bottom == scrollList.top) {
                    // Text baseline offset: item 3 from the example above draws at y 75, or 80 on
                    // touch devices, which add 5.
                    Fonts.SmallFont.drawString(g, ((MenuItem) scrollList.items.elementAt(i)).text, 5, ((BaseScreen.rowHeight + scrollList.itemHeight) * i) + 3 + (isTouch ? 5 : 0), 0);
                }
            }

            g.translate(-g.r(), -g.s());
            g.t(-1000, -1000, 2000, 2000);
            // The select and cancel labels sit at the bottom corners, lifted 12 px on touch
            // devices instead of 3.
            y1 = isTouch ? 12 : 3;
            Fonts.SmallFont.drawString(g, Text.select(), 5, hieght - Fonts.SmallFont.getHeight() - y1, 0);
            Fonts.SmallFont.drawString(g, Text.cancel(), wdith - 5, hieght - Fonts.SmallFont.getHeight() - y1, 1);
        } else if (menuList.visible) {
            g.translate(-g.r(), -g.s());
            g.t(0, 0, wdith, hieght);
            int menuWidth = 85;
            int menuMargin = 4;
            int layoutHeight = 25;
            // The panel begins 25 px above the first row and is totalHeight + 25 tall, so it ends
            // at top + totalHeight.
            BaseScreen.drawPanel(g, (menuList.top - layoutHeight), menuMargin, (menuList.totalHeight + layoutHeight), "");
            // Row pitch is 30 px on touch devices and 24 px otherwise. The touch hit test in run
            // always divides by 30.
            int itemHeight = isTouch ? 30 : 24;

            for (int i = 0; i < menuList.items.size(); ++i) {
                g.u(0);
                if (i == menuList.selectedIndex) {
                    g.u(16767817);
                    // The highlight is 170 px wide around hw and starts 1 px above the row. For
                    // example, with top 100, row 2 on a keypad device has its text at y 148 and
                    // its highlight at 147.
                    g.l(wdith / 2 - menuWidth, menuList.top + (i * itemHeight) - 1, menuWidth * 2, 24);
                }

                Fonts.MenuFont.drawString(g, ((MenuItem) menuList.items.elementAt(i)).text, hw, menuList.top + (i * itemHeight), 2);
            }
        }

        g.t(0, 0, 1000, 1000);

        for (int i = 0; i < overlays.size(); ++i) {
            ((Panel) overlays.elementAt(i)).paint(g);
        }

    }

    @Override
    protected final void pointerDragged(int x, int y) {
        // A drag only moves the pointer position; it changes neither onTouch nor onClick.
        touchX = x;
        yTouch = y;
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // Starts a press: onClick is cleared so a stale release is not reported while the finger
        // is down.
        onTouch = true;
        onClick = false;
        touchX = x;
        yTouch = y;
        xTouch = y;
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        // A release marks a click at its final position. run clears onClick after one tick, so
        // checkClick sees the tap only once.
        onClick = true;
        onTouch = false;
        touchX = x;
        yTouch = y;
    }

    public GameCanvas() {
        gameCanvas = this;
        // 8 is the MIDP game action FIRE; a device reporting -20 for it uses the game-action
        // mapping in the key handlers.
        useGameActions = getKeyCode(8) == -20;
        // RIM devices are detected by the platform property starting with "RIM". This enables the
        // raw-code branches in the key handlers.
        isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Full-screen mode is set before reading the size, so wdith and hieght describe the whole
        // display.
        setFullScreenMode(true);
        wdith = getWidth();
        hieght = getHeight();
        hw = wdith / 2;
        halfHeight = hieght / 2;
        SplashScreen.instance.prepare();
        if (hasPointerEvents()) {
            isTouch = true;
            // Touch devices get a larger BaseScreen.touchSize of 35.
            BaseScreen.touchSize = 35;
        } else {
            isTouch = false;
        }

        GameFlags.init();
        dialogScreen = new TextScreen();
        menuList = new MenuLayout();
        scrollList = new PopupMenu();
        // The thread starts last because run uses scrollList and menuList without null checks, and
        // they must already exist.
        this.thread = new Thread(this);
        this.thread.start();
    }

    public static byte iconVersion = 0;
    public static byte valuesVersion = 0;
    public static byte playerVersion = 0;
    public static byte equipVersion = 0;
    public static byte levelCVersion = 0;

    /**
     * Reads five stored version bytes and then the stored data blobs, parsing each one that
     * exists. Values data goes through format 0, equipment through format 1 and level captions
     * through format 2, while icon and player blobs go to their own loaders.
     */
    public static void loadSettings() {

        iconVersion = (byte) GameUtil.loadFirstByte("iconversion2");
        // A loaded value of -1 is treated as version 0, the same as for every other version byte.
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

        levelCVersion = (byte) GameUtil.loadFirstByte("levelCVersion2");
        if (levelCVersion == -1) {
            levelCVersion = 0;
        }

        new StringBuffer("levelCVersion2: ").append(levelCVersion);
        // The engine is told the values-data version before the values blob is parsed.
        Engine.getInstance().setDataVersion((byte) 2, valuesVersion);
        if (GameUtil.loadBytes("valuesdata2") != null) {
            loadData(GameUtil.loadBytes("valuesdata2"), (byte) 0);
        } else {
            // Only missing values data is flagged; the other blobs are simply skipped when absent.
            LoginScreen.valuesDataMissing = true;
        }

        if (GameUtil.loadBytes("icondata2") != null) {
            MapScreen.loadMaps(GameUtil.loadBytes("icondata2"));
        }

        if (GameUtil.loadBytes("playerdata2") != null) {
            Player.loadImages(GameUtil.loadBytes("playerdata2"));
        }

        if (GameUtil.loadBytes("equipdata2") != null) {
            loadData(GameUtil.loadBytes("equipdata2"), (byte) 1);
        }

        if (GameUtil.loadBytes("levelCData2") != null) {
            loadData(GameUtil.loadBytes("levelCData2"), (byte) 2);
        }

    }

    public static void sendYesNo(String s, Action command) {
        // The accept item and the unlabeled item both run command, while cancel runs YesAction.
        // Assigning inputSystem makes the dialog take updates in place of cScreen until clean()
        // runs.
        dialogScreen.setText(s, new MenuItem(Text.accept(), command), new MenuItem("", command), new MenuItem(Text.cancel(), new YesAction()));
        inputSystem = dialogScreen;
    }

    public static void sendDialogWithCallback(String s, Action c1) {
        // Only one item, "OK", is set. It wraps c1 in a CloseScreenCommand.
        dialogScreen.setText(s, null, new MenuItem("OK", new CloseScreenCommand(c1)), null);
        inputSystem = dialogScreen;
    }

    public static void sendDialogWithActions(String s, Action c1, Action c2) {
        dialogScreen.setText(s, new MenuItem(Text.accept(), c1), new MenuItem("", c1), new MenuItem(Text.cancel(), c2));
        inputSystem = dialogScreen;
    }

    public static void showMessage(String s) {
        // No items at all, so the dialog can only be removed by code calling clean() or replacing
        // it.
        dialogScreen.setText(s, null, null, null);
        inputSystem = dialogScreen;
    }

    public static void sendDialog(String s) {
        dialogScreen.setText(s, null, new MenuItem("OK", new OkAction()), null);
        inputSystem = dialogScreen;
    }

    public static void sendDialogWating(String s) {
        dialogScreen.setText(s, null, new MenuItem("Cancel", new CancelAction()), null);
        inputSystem = dialogScreen;
    }

    /**
     * Creates every shared screen instance up front. LevelSelectScreen gets two instances, built
     * with 0 and 1, and mainScreen is created last.
     */
    public static void initScreens() {
        ItemFilterScreen.instance = new ItemFilterScreen();
        ShopScreen2.instance = new ShopScreen2();
        ItemListScreen2.instance = new ItemListScreen2();
        MenuState.instance = new MenuState();
        ListMenuScreen.instance = new ListMenuScreen();
        SaveManager.instance = new SaveManager();
        auxScreen = new AuxScreen();
        fromInput = new MenuScreen();
        coinCounter = new CoinCounter();
        LevelSelectScreen.primary = new LevelSelectScreen(0);
        LevelSelectScreen.secondary = new LevelSelectScreen(1);
        LoginScreen.instance = new LoginScreen();
        GridMenuScreen.instance = new GridMenuScreen();
        GameState.instance = new GameState();
        AchievementScreen.instance = new AchievementScreen();
        LevelHolder.level = new Level();
        mainScreen = new MainScreen();
    }

    /**
     * Records a key press in inputKey and keyReleased. Keys handled by the game-action or RIM
     * mapping return early and are never forwarded to inputSystem or cScreen. All other keys go
     * first to the dialog, then to cScreen, and then set their slot.
     */
    @Override
    public final void keyPressed(int keys) {
        // Devices whose soft keys report -21/-22 are mapped through game actions
        if (useGameActions) {
            // MIDP game actions: UP 1 maps to slot 2, LEFT 2 to slot 4, RIGHT 5 to slot 6, DOWN 6
            // to slot 8 and FIRE 8 to slot 5.
            switch (getGameAction(keys)) {
                case 1:
                    keyReleased[2] = true;
                    inputKey[2] = true;
                    return;
                case 2:
                    keyReleased[4] = true;
                    inputKey[4] = true;
                    return;
                case 5:
                    keyReleased[6] = true;
                    inputKey[6] = true;
                    return;
                case 6:
                    keyReleased[8] = true;
                    inputKey[8] = true;
                    return;
                case 8:
                    keyReleased[5] = true;
                    inputKey[5] = true;
                    return;
                default:
                    // The soft keys are rewritten before forwarding, so the screens receive -6 and
                    // -7 rather than -21 and -22.
                    if (keys == -21) {
                        keys = -6;
                    } else if (keys == -22) {
                        keys = -7;
                    }
                    break;
            }
        } else if (isRim) {
            // On RIM devices, raw codes 1, 2, 5 and 6 are treated like the game-action numbers,
            // and -8 acts as select.
            if (keys == -8) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }

            if (keys == 1) {
                keyReleased[2] = true;
                inputKey[2] = true;
                return;
            }

            if (keys == 2) {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            }

            if (keys == 5) {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            }

            if (keys == 6) {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            }
        }

        CommandScreen commandScreen = inputSystem;
        if (commandScreen != null) {
            commandScreen.keyPressed(keys);
        }

        cScreen.keyPressed(keys);
        // Each case pairs two codes for the same slot, for example -1 and -38 for up, so devices
        // with either convention fill the same slot.
        switch (keys) {
            case -39:
            case -2:
                keyReleased[8] = true;
                inputKey[8] = true;
                break;
            case -38:
            case -1:
                keyReleased[2] = true;
                inputKey[2] = true;
                break;
            case -22:
            case -7:
                keyReleased[13] = true;
                inputKey[13] = true;
                break;
            case -21:
            case -6:
                keyReleased[12] = true;
                inputKey[12] = true;
                break;
            case 10:
            case -5:
                keyReleased[5] = true;
                inputKey[5] = true;
                break;
            case '#':
                keyReleased[11] = true;
                inputKey[11] = true;
                break;
            case '*':
                keyReleased[10] = true;
                inputKey[10] = true;
                break;
            case -4:
                keyReleased[6] = true;
                inputKey[6] = true;
                break;
            case -3:
                keyReleased[4] = true;
                inputKey[4] = true;
                break;
        }
    }

    /**
     * Mirrors keyPressed, but only clears keyReleased and leaves inputKey as it is. Nothing is
     * forwarded to inputSystem or cScreen.
     */
    @Override
    public final void keyReleased(int keys) {
        if (useGameActions) {
            switch (getGameAction(keys)) {
                case 1:
                    keyReleased[2] = false;
                    return;
                case 2:
                    keyReleased[4] = false;
                    return;
                case 5:
                    keyReleased[6] = false;
                    return;
                case 6:
                    keyReleased[8] = false;
                    return;
                case 8:
                    keyReleased[5] = false;
                    return;
                default:
                    if (keys == -21) {
                        keys = -6;
                    } else if (keys == -22) {
                        keys = -7;
                    }
                    break;
            }
        } else if (isRim) {
            if (keys == -8) {
                keyReleased[5] = false;
                return;
            }

            if (keys == 1) {
                keyReleased[2] = false;
                return;
            }

            if (keys == 2) {
                keyReleased[4] = false;
                return;
            }

            if (keys == 5) {
                keyReleased[6] = false;
                return;
            }

            if (keys == 6) {
                keyReleased[8] = false;
                return;
            }

            // On RIM, code 27 releases the right soft key. keyPressed has no matching mapping for
            // 27.
            if (keys == 27) {
                keys = -7;
            }
        }

        switch (keys) {
            case -39:
            case -2:
                keyReleased[8] = false;
                break;
            case -38:
            case -1:
                keyReleased[2] = false;
                break;
            case -22:
            case -7:
                keyReleased[13] = false;
                break;
            case -21:
            case -6:
                keyReleased[12] = false;
                break;
            case 10:
            case -5:
                keyReleased[5] = false;
                break;
            case '#':
                keyReleased[11] = false;
                break;
            case '*':
                keyReleased[10] = false;
                break;
            case -4:
                keyReleased[6] = false;
                break;
            case -3:
                keyReleased[4] = false;
                break;
        }
    }

    /**
     * Returns the stored bytes for record name s, as given by GameUtil.loadBytes.
     */
    public static byte[] readRecord(String s) {
        return GameUtil.loadBytes(s);
    }

    public static void writeRecord(String s, byte data) {
        GameUtil.saveByte(s, data);
    }

    public static void clean() {
        // Dropping the dialog lets run go back to updating cScreen on the next tick.
        inputSystem = null;
    }

    /**
     * Per tick: counters, overlays, popup or menu easing, screen tick, a delayed notify, then
     * input handling by the popup, menu, dialog or screen. After that it clears onClick, repaints,
     * checks memory and sleeps. The loop never exits.
     */
    @Override
    public void run() {
        int delay;
        do {
            ++gameTick;
            if (gameTick > 10000) {
                gameTick = 0;
            }

            System.currentTimeMillis();
            if (pauseTimer > 0) {
                --pauseTimer;
            }

            // Overlays are updated before any screen, every tick, whether or not a dialog is
            // showing.
            for (int i = 0; i < overlays.size(); ++i) {
                ((Panel) overlays.elementAt(i)).update();
            }

            int dist;
            int dist2;
            if (scrollList.visible) {
                dist = PopupMenu.savedScroll;
                dist2 = PopupMenu.scrollOffset;
                if (dist != dist2) {
                    // Ease the scroll position towards its target in 4-bit fixed point
                    PopupMenu.extraOffset = dist2 - dist << 2;
                    // (scrollOffset - savedScroll) << 2 adds a quarter of the gap in sixteenths.
                    // For example, from 0 toward 40 the step is 160/16 = 10 px, and the next step
                    // is 120/16 = 7 px with 8 carried over in savedOffset.
                    PopupMenu.savedOffset += PopupMenu.extraOffset;
                    PopupMenu.savedScroll += PopupMenu.savedOffset >> 4;
                    PopupMenu.savedOffset &= 15;
                }

                if (scrollList.top > scrollList.bottom) {
                    // The shift binds looser than the subtraction, so this halves the whole gap,
                    // with at least 1 px moved.
                    dist2 = scrollList.top - scrollList.bottom >> 1;
                    if (dist2 <= 0) {
                        dist2 = 1;
                    }

                    scrollList.top -= dist2;
                }

                scrollList.top = scrollList.bottom;

                // When the eased position is above 0 and within 15 px of its target, the target
                // snaps to 0, pulling an overscroll back.
                if (Math.abs(PopupMenu.scrollOffset - PopupMenu.savedScroll) < 15 && PopupMenu.savedScroll < 0) {
                    PopupMenu.scrollOffset = 0;
                }

                // Likewise, when it is past maxScroll and within 10 px, the target becomes
                // maxScroll.
                if (Math.abs(PopupMenu.scrollOffset - PopupMenu.savedScroll) < 10 && PopupMenu.savedScroll > PopupMenu.maxScroll) {
                    PopupMenu.scrollOffset = PopupMenu.maxScroll;
                }
            } else if (menuList.visible) {
                if (menuList.buttonY > menuList.top) {
                    dist2 = menuList.buttonY - menuList.top >> 1;
                    if (dist2 <= 0) {
                        dist2 = 1;
                    }

                    menuList.buttonY -= dist2;
                }

                menuList.buttonY = menuList.top;
            }

            cScreen.tick();
            // Once notifyPending is set, a waiter on GameHandler.lock is woken 20 ticks later.
            // notify is called inside synchronized because Java requires the monitor to be held.
            if (notifyPending) {
                ++notifyCounter;
                if (notifyCounter == 20) {
                    notifyCounter = 0;
                    notifyPending = false;
                    synchronized (GameHandler.lock) {
                        GameHandler.lock.notify();
                    }
                }
            }

            if (scrollList.visible) {
                scrollList.update();
            } else {
                if (menuList.visible) {
                    // Up and down wrap around. From index 0, up goes to the last item; from the
                    // last item, down goes to 0.
                    if (inputKey[2]) {
                        --menuList.selectedIndex;
                        if (menuList.selectedIndex < 0) {
                            menuList.selectedIndex = menuList.items.size() - 1;
                        }
                    } else if (inputKey[8]) {
                        ++menuList.selectedIndex;
                        if (menuList.selectedIndex > menuList.items.size() - 1) {
                            menuList.selectedIndex = 0;
                        }
                    } else if (inputKey[5] || inputKey[12] || inputKey[13] || BaseScreen.isButtonPressed((byte) 2) || BaseScreen.isButtonPressed((byte) 0) || BaseScreen.isButtonPressed((byte) 1)) {
                        // visible is cleared before perform, so an action that opens the menu
                        // again leaves it visible.
                        menuList.visible = false;
                        if (menuList.items.size() > 0) {
                            ((MenuItem) menuList.items.elementAt(menuList.selectedIndex)).action.perform();
                        }
                    }

                    if (onClick && checkClick(0, menuList.top, wdith, menuList.totalHeight)) {
                        // Taps map to rows of 30 px. For example, with top 100 a tap at y 175
                        // gives row 2. The first tap on a row selects it, and a second tap on the
                        // same row runs its action.
                        dist2 = (yTouch - menuList.top) / 30;
                        if (menuList.selectedIndex != dist2) {
                            menuList.selectedIndex = dist2;
                        } else {
                            menuList.visible = false;
                            if (menuList.items.size() > 0) {
                                ((MenuItem) menuList.items.elementAt(menuList.selectedIndex)).action.perform();
                            }
                        }
                    }

                    BaseScreen.clearKeys();
                }

                // A dialog blocks the current screen's update and the soft-key combo. cScreen.tick
                // above still runs every tick.
                CommandScreen commandScreen = inputSystem;
                if (commandScreen != null) {
                    commandScreen.update();
                } else {
                    // Both soft-key latches set in the same tick trigger the engine's soft-key
                    // combo.
                    if (inputKey[12] && inputKey[13]) {
                        Engine.getInstance().onSoftKeyCombo();
                    }

                    cScreen.update();
                }
            }

            // Clearing onClick here limits each release to one tick of handling.
            onClick = false;
            repaint();
            // serviceRepaints blocks until the pending paint finishes, so paint never overlaps the
            // next tick's state changes.
            serviceRepaints();
            // When free heap drops below 102400 bytes, a garbage collection is requested.
            if (Runtime.getRuntime().freeMemory() < 102400L) {
                System.gc();
            }

            // For example, Speed 1 gives 25 ms, Speed 5 gives 125/9 = 13 ms and Speed 10 gives 0.
            // Speed above 10 gives a negative delay, which makes Thread.sleep throw
            // IllegalArgumentException, and that exception is not caught here.
            delay = (int) (25L * (10L - (long) TerrainMidlet.Speed) / 9L);

            try {
                Thread.sleep((long) delay);
            } catch (InterruptedException ex) {
            }
        } while (true);
    }

    /**
     * Cuts square tile number row from a vertical strip whose side is img.m(). For example, with a
     * side of 16, row 3 copies y 48 to 63. The result keeps alpha.
     */
    public static Image cutImage(Image img, int row) {
        int size = img.m();
        int[] data = new int[size * size];
        img.getRGB(data, 0, size, 0, row * size, size, size);
        return Image.createRGBImage(data, size, size, true);
    }

    /**
     * Looks up a cached image by group, then by idx cast to short. It returns null if either the
     * outer map or the inner map lacks the key.
     */
    public static Image cutImageFromSlices(int group, int idx) {
        Map<Integer, Map<Short, Image>> sliceSets = Image.f;
        if (sliceSets != null && sliceSets.containsKey(group)) {
            Map<Short, Image> map = Image.f.get(group);
            if (map != null && map.containsKey((short) idx)) {
                return map.get((short) idx);
            }
        }
        return null;
    }

    // format 0: level values, 1: equipment groups and images, 2: level captions
    public static void loadData(byte[] rawData, byte format) {
        // One stream serves all three formats and is closed at the end whichever branch ran. Any
        // parse error ends that format silently, keeping whatever was assigned up to that point.
        ByteArrayInputStream byteStream = new ByteArrayInputStream(rawData);
        DataInputStream dataInputStream = new DataInputStream(byteStream);
        if (format != 0) {
            int g;
            int h;
            byte[] bytes;
            if (format != 1) {
                if (format == 2) {
                    try {
                        // Format 2: a signed count byte, then per entry a UTF name and a long
                        // threshold, stored in two parallel arrays. The player's level is
                        // refreshed afterwards.
                        h = dataInputStream.readByte();
                        PlayerData2.levelNames = new String[h];
                        PlayerData2.levelThresholds = new long[h];

                        for (int i = 0; i < h; ++i) {
                            PlayerData2.levelNames[i] = dataInputStream.readUTF();
                            PlayerData2.levelThresholds[i] = dataInputStream.readLong();
                            new StringBuffer("[coreLG/a] str = ").append(PlayerData2.levelNames[i]).append(" caption lvl= ").append(PlayerData2.levelThresholds[i]);
                        }

                        TerrainMidlet.myInfo.refreshLevel();
                    } catch (IOException ex) {
                    }
                }
            } else {
                try {
                    new StringBuffer("[coreLG/a] dataLent= ").append(rawData.length);
                    Equipment.displayList = new Vector();
                    Vector allGroups = new Vector();
                    // Format 1: a group count kept in the static groupCount. Each group has a type
                    // byte, a short code and a slot count byte. Each slot has a type byte and an
                    // item count byte, followed by its items.
                    groupCount = dataInputStream.readByte();
                    new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(groupCount);
                    SlotData slot = null;

                    for (int pos3 = 0; pos3 < groupCount;) {
                        // The nested while(true) loops with continue and break act as plain
                        // counted loops over slots and items.
                        ItemGroup ig = new ItemGroup(dataInputStream.readByte());
                        ig.code = dataInputStream.readShort();
                        byte nbATC = dataInputStream.readByte();
                        Vector levelSlots = new Vector();
                        int n = 0;

                        while (true) {
                            if (n < nbATC) {
                                byte slotType = dataInputStream.readByte();
                                slot = new SlotData(slotType);
                                Vector items = new Vector();
                                byte itemCount = dataInputStream.readByte();
                                int j = 0;

                                while (true) {
                                    if (j < itemCount) {
                                        short id = dataInputStream.readShort();
                                        byte thirdBytePresent = 0;
                                        // Only items in slot type 0 carry this extra byte, so an
                                        // item record is 63 bytes, or 64 in type 0: 2 + 1 + 2 + 1
                                        // + 48 + 10.
                                        if (slotType == 0) {
                                            thirdBytePresent = dataInputStream.readByte();
                                        }

                                        short nameIndex = dataInputStream.readShort();
                                        // This byte is stored as item.kind, not used as a count of
                                        // the six records below.
                                        byte colorCount = dataInputStream.readByte();
                                        short[] colorR = new short[6];
                                        short[] colorG = new short[6];
                                        byte[] colorB = new byte[6];
                                        byte[] colorS = new byte[6];
                                        byte[] colorH = new byte[6];
                                        byte[] colorBt = new byte[6];

                                        // Always six records of 8 bytes each (short, short, byte,
                                        // byte, byte, byte), for 48 bytes whatever the value of
                                        // the byte above.
                                        for (int k = 0; k < 6; ++k) {
                                            colorR[k] = dataInputStream.readShort();
                                            colorG[k] = dataInputStream.readShort();
                                            colorB[k] = dataInputStream.readByte();
                                            colorS[k] = dataInputStream.readByte();
                                            colorH[k] = dataInputStream.readByte();
                                            colorBt[k] = dataInputStream.readByte();
                                        }

                                        long[] baseStats = new long[10];

                                        // Ten signed stat bytes, widened to long. The same array
                                        // feeds both setStats and setBonuses.
                                        for (int s = 0; s < 10; ++s) {
                                            baseStats[s] = (long) dataInputStream.readByte();
                                        }

                                        ItemInfo item = new ItemInfo(id, slotType, colorR, colorG, colorB, colorS, colorH, colorBt, nameIndex, thirdBytePresent);
                                        item.kind = colorCount;
                                        item.updateValues();
                                        item.setStats(baseStats);
                                        item.setBonuses(baseStats);
                                        items.addElement(item);
                                        ++j;
                                        continue;
                                    }

                                    slot.items = items;
                                    levelSlots.addElement(slot);
                                    ++n;
                                    break;
                                }

                            } else {
                                ig.slots = levelSlots;
                                allGroups.addElement(ig);
                                ++pos3;
                                break;
                            }
                        }
                    }

                    // After the groups come one image blob with a short length prefix, then
                    // exactly ten more blobs for bottomImages. Each of those ten is passed its
                    // index.
                    Equipment.setCategories(allGroups);
                    h = dataInputStream.readShort();
                    bytes = new byte[h];
                    dataInputStream.read(bytes, 0, h);
                    EquipScreen.cachedImage = Image.createImage(bytes, 0, h);

                    for (int bottomIndex = 0; bottomIndex < 10; ++bottomIndex) {
                        g = dataInputStream.readShort();
                        bytes = new byte[g];
                        dataInputStream.read(bytes, 0, g);
                        Equipment.bottomImages[bottomIndex] = Image.i(bytes, 0, g, bottomIndex);
                    }
                } catch (IOException ex) {
                }
            }
        } else {
            try {
                // Format 0: a signed level count, then per level an id byte, a short-length head
                // blob, five shorts, a UTF name and a UTF description. Entries are appended to
                // Level.items, which is not cleared here, so parsing twice adds the levels again.
                Level.names = new String[Level.count = dataInputStream.readByte()];
                Level.descriptions = new String[Level.count];

                for (int i = 0; i < Level.count; ++i) {
                    byte itemId = dataInputStream.readByte();
                    short length = dataInputStream.readShort();
                    byte[] head = new byte[length];
                    dataInputStream.read(head, 0, length);
                    short[] extra = new short[5];

                    for (int k = 0; k < 5; ++k) {
                        extra[k] = dataInputStream.readShort();
                    }

                    Level.names[i] = dataInputStream.readUTF();
                    Level.descriptions[i] = dataInputStream.readUTF();
                    // Name and description go into the arrays by index i, while the PlayerData
                    // built from the head, id and five shorts goes into Level.items.
                    PlayerData itemSet = new PlayerData(head, itemId, extra);
                    Level.items.addElement(itemSet);
                }
            } catch (Exception ex) {
            }
        }

        try {
            dataInputStream.close();
            byteStream.close();
        } catch (IOException ex) {
        }

    }

    /**
     * Group count from the latest format 1 parse.
     */
    public static int groupCount = 0;
    /**
     * Set true to wake a waiter on GameHandler.lock after 20 ticks; run resets both fields once
     * the notify happens.
     */
    public static boolean notifyPending = false;
    public static int notifyCounter = 0;

    /**
     * The bounds are inclusive. For example, with x 0 and w 240, touchX 240 still hits. It can
     * only be true during a press or in the tick of a release.
     */
    public static boolean checkClick(int x, int y, int w, int h) {
        if (onTouch || onClick) {
            return touchX >= x && touchX <= x + w && yTouch >= y && yTouch <= y + h;
        } else {
            return false;
        }
    }

    // Rotates img around its centre with 8.8 fixed-point steps; draws it centred at (x, y) when paint is set
    public static Image drawRotated(Image img, int angle, Graphics g, int x, int y, boolean paint) {
        int w = img.m();
        int h = img.k();
        int total = w * h;
        int[] src = new int[total];
        img.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[total];
        // Sine and cosine are rescaled by 256/1000 into 8.8 fixed point. For example, 500 becomes
        // 128, which is 0.5.
        int sn = GameUtil.sin(angle) * 256 / 1000;
        int cs = GameUtil.cos(angle) * 256 / 1000;
        int cx = w >> 1;
        int cy = h >> 1;

        int idx;
        int dy;
        int tx;
        int ty;
        int curX;
        for (dy = 0; dy < h; ++dy) {
            idx = dy * w;
            // tx is the destination row's offset from the centre. At angle 0 (sn 0, cs 256) the
            // column starts at 0 and the row at dy*256, so the source row is dy and each step
            // moves one column: an identity copy.
            tx = -cy + dy;
            ty = (cx << 8) + (tx * sn - cx * cs);
            curX = (cy << 8) + (tx * cs + cx * sn);

            // Inverse mapping: each destination pixel samples the source, with ty carrying the
            // source column and curX the source row in 8.8 fixed point. One step right adds cs to
            // the column and subtracts sn from the row.
            for (int dx = 0; dx < w; ++idx) {
                int sx = ty >> 8;
                int sy = curX >> 8;
                // Source coordinates are clamped into the image, so corners rotated in from
                // outside repeat edge pixels.
                if (sx < 0) {
                    sx = 0;
                }

                if (sy < 0) {
                    sy = 0;
                }

                if (sx > w - 1) {
                    sx = w - 1;
                }

                if (sy > h - 1) {
                    sy = h - 1;
                }

                dst[idx] = src[sx + sy * w];
                ty += cs;
                curX -= sn;
                ++dx;
            }
        }

        // When paint is set, anchor 0x02 | 0x01 is VCENTER | HCENTER, and null is returned;
        // otherwise the rotated image is returned without drawing.
        if (paint) {
            g.drawImage(Image.createRGBImage(dst, w, h, true), x, y, 0x02 | 0x01);
            return null;
        } else {
            return Image.createRGBImage(dst, w, h, true);
        }
    }
}
