/*
 * Runs the game's one canvas. A background thread repeats a tick: it updates overlay widgets,
 * animates and drives the scroll or list popup menu, ticks cScreen, routes input to the modal
 * inputSystem or to cScreen, repaints synchronously and sleeps for an interval set by
 * TerrainMidlet.Speed. The key and pointer callbacks only record state in the static inputKey,
 * keyReleased and touch fields, and the next tick reads them. Static helpers read version bytes
 * and data blobs from RMS, parse the blobs into catalog, board and level tables, open dialogs by
 * pointing inputSystem at the shared MessagePopup, and cut or rotate images. cScreen is
 * dereferenced without a null check in run(), keyPressed and paint, so it must be set before the
 * first tick or key event.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field except thread is static, so screens and helpers share one canvas state through this
 * class, and the constructor publishes itself in gameCanvas.
 */
public final class GameCanvas extends Canvas implements Runnable {

    // ── Version bytes loaded from RMS on startup ───────────────────────────
    public static byte playerVersion;
    /**
     * Like playerVersion above, each of these holds the first byte of its RMS version record as
     * read by loadVersionData, with -1 mapped to 0.
     */
    public static byte valuesVersion;
    public static byte iconVersion;
    public static byte equipVersion;
    public static byte levelCVersion;

    private Thread thread;
    /**
     * keyPressed fills these slots as follows: 2 up, 4 left, 5 fire, 6 right, 8 down, 10 and 11
     * for key codes 42 and 35, and 12 and 13 for the two soft-key code pairs. keyPressed only ever
     * sets entries to true, and nothing in this class clears them.
     */
    public static boolean[] inputKey = new boolean[14];
    /**
     * Despite its name, an entry is true while its key is held, because keyPressed sets it and
     * keyReleased clears it.
     */
    public static boolean[] keyReleased = new boolean[14];

    // ── Core engine state ──────────────────────────────────────────────────
    public static AuxScreen auxScreen;
    public static FromInputHandler fromInput;
    /**
     * These widgets are updated at the start of every tick and painted last, above both popup
     * menus.
     */
    public static Vector overlays = new Vector();
    /**
     * When non-null this is modal: run() calls its update() instead of cScreen.update(), and paint
     * draws it above cScreen. The send* helpers set it to dialogScreen, and clean() nulls it.
     */
    public static InputSystem inputSystem;
    /**
     * Set from hasPointerEvents in the constructor, it switches row pitch, highlight size and text
     * offsets in paint.
     */
    public static boolean isTouch;
    /**
     * True when the microedition.platform property starts with RIM, and it enables the second
     * device-specific key mapping in keyPressed and keyReleased.
     */
    public static boolean isRim;

    // ── WIDTH / HEIGHT cached for rendering ───────────────────────────────
    public static int wdith;
    /**
     * wdith and hieght are captured once in the constructor after full-screen mode is set, and hw
     * and halfHeight are their halves rounded down.
     */
    public static int hieght;
    public static int hw;
    public static int halfHeight;

    // ── Touch / click state ────────────────────────────────────────────────
    public static boolean onTouch;
    /**
     * onTouch is true between a pointer press and its release. onClick becomes true on release and
     * is cleared at the end of the next tick, so a tap is seen by exactly one update.
     */
    public static boolean onClick;
    public static int touchX;
    public static int yTouch;
    public static int xTouch;

    // ── Image data and loop state ──────────────────────────────────────────
    public static int bigImageCount;
    /**
     * Counts ticks and is set back to 0 once it passes 10000.
     */
    public static int gameTick;
    public static GameCanvas gameCanvas;

    public static GameScreen2 cScreen;
    public static MainScreen mainScreen;
    public static BauCuaScreen bauCuaScreen;

    // ── Persistent UI components ───────────────────────────────────────────
    public static MessagePopup dialogScreen;
    public static MenuLayout listMenu;
    public static ScrollMenu scrollMenu;
    public static CoinCounterWidget coinWidget;

    // ── Sync counters ──────────────────────────────────────────────────────
    public static boolean syncPending;
    /**
     * While syncPending is set, run() counts ticks here. On the 20th it notifies
     * PacketDispatcher.lock and resets both fields.
     */
    public static int syncCounter;

    // ── Countdown decremented once per tick ────────────────────────────────
    public static int delayTicks;

    /**
     * True when getKeyCode(FIRE) returns -20. The arrows and fire are then resolved through
     * getGameAction, and codes -21 and -22 are renamed to -6 and -7.
     */
    private static boolean softKeyMapped;

    /**
     * Dropping the modal target makes the next tick update cScreen again.
     */
    public static void clean() {
        inputSystem = null;
    }

    /**
     * Save a blob under the given RMS record name.
     */
    public static void SaveRms(String name, byte[] data) {
        GameUtil.saveBytes(data, name);
    }

    /**
     * Hit test against the last pointer position, active while the pointer is down or during the
     * tick after a release. Bounds are inclusive on both ends: with x 10 and w 20, a touchX from
     * 10 to 30 passes, which is 21 pixels.
     */
    public static boolean checkClick(int x, int y, int w, int h) {
        if (!onTouch && !onClick) return false;
        return touchX >= x && touchX <= x + w
                && yTouch >= y && yTouch <= y + h;
    }

    /**
     * Copies a size-by-size square at column 0 and row offset index*size, with size taken from
     * image.m(). With size 16 and index 3 it copies rows 48 to 63, and the true flag keeps
     * per-pixel alpha.
     */
    public static Image cutImage(Image image, int index) {
        int size = image.m();
        int[] rgb = new int[size * size];

        image.getRGB(rgb, 0, size, 0, index * size, size, size);
        return Image.createRGBImage(rgb, size, size, true);
    }

    public static Image cutImageFromSlices(int set, int i) {
        // Looks up tile i of slice set set in the nested map Image.f, and a missing map, set or
        // tile each yields null.
        if (Image.f != null && Image.f.containsKey(set)) {
            Map<Short, Image> tiles = Image.f.get(set);
            if (tiles != null && tiles.containsKey((short) i)) {
                return tiles.get((short) i);
            }
        }
        return null;
    }

    public GameCanvas() {
        // Because gameCanvas is static, this assignment makes the instance reachable from static
        // code.
        this.gameCanvas = this;

        this.softKeyMapped = getKeyCode(Canvas.FIRE) == -20;
        this.isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Full-screen mode is set before the size is read, so the cached dimensions cover the
        // whole display.
        setFullScreenMode(true);

        this.wdith = getWidth();
        this.hieght = getHeight();
        this.hw = this.wdith / 2;
        this.halfHeight = this.hieght / 2;

        LoadingScreen.instance.init();

        if (hasPointerEvents()) {
            isTouch = true;
            // Touch devices use a 35-pixel touch row height.
            GameScreen2.touchRowHeight = 35;
        } else {
            isTouch = false;
        }

        // The shared dialog and menus are created here because run() and paint dereference
        // scrollMenu and listMenu on every tick.
        GameState.ensureInitialized();
        dialogScreen = new MessagePopup();
        listMenu = new MenuLayout();
        scrollMenu = new ScrollMenu();

        // The loop starts last, once the fields it reads on its first tick exist.
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Reads five version bytes, then parses each stored blob in turn: values (loadData mode 0),
     * icons (GameScreen3.loadMaps), player images (Soldier.loadImages), equipment (mode 1) and
     * level captions (mode 2). A missing blob is skipped, except that missing values data sets
     * LoginScreen.loading.
     */
    public static void loadVersionData() {
        iconVersion = (byte) GameUtil.loadFirstByte("iconversion2");
        // -1 is normalised to 0, and because of the byte cast a stored 0xFF also ends up as 0.
        if (iconVersion == -1) iconVersion = 0;
        new StringBuffer("iconversion2: ").append(iconVersion);

        valuesVersion = (byte) GameUtil.loadFirstByte("valuesversion2");
        if (valuesVersion == -1) valuesVersion = 0;
        new StringBuffer("valuesversion2: ").append(valuesVersion);

        playerVersion = (byte) GameUtil.loadFirstByte("playerVersion2");
        if (playerVersion == -1) playerVersion = 0;
        new StringBuffer("playerVersion2: ").append(playerVersion);

        equipVersion = (byte) GameUtil.loadFirstByte("equipVersion2");
        if (equipVersion == -1) equipVersion = 0;
        new StringBuffer("equipVersion2: ").append(equipVersion);

        levelCVersion = (byte) GameUtil.loadFirstByte("levelCVersion2");
        if (levelCVersion == -1) levelCVersion = 0;
        new StringBuffer("levelCVersion2: ").append(levelCVersion);

        // Only the values version is passed to GameController, under id 2.
        GameController.getInstance().setVersion((byte) 2, valuesVersion);

        // Each blob is fetched twice, once for the null test and once for parsing.
        if (GameUtil.loadBytes("valuesdata2") != null) {
            loadData(GameUtil.loadBytes("valuesdata2"), (byte) 0);
        } else {
            LoginScreen.loading = true;
        }

        if (GameUtil.loadBytes("icondata2") != null) {
            GameScreen3.loadMaps(GameUtil.loadBytes("icondata2"));
        }

        if (GameUtil.loadBytes("playerdata2") != null) {
            Soldier.loadImages(GameUtil.loadBytes("playerdata2"));
        }

        if (GameUtil.loadBytes("equipdata2") != null) {
            loadData(GameUtil.loadBytes("equipdata2"), (byte) 1);
        }

        if (GameUtil.loadBytes("levelCData2") != null) {
            loadData(GameUtil.loadBytes("levelCData2"), (byte) 2);
        }
    }

    /**
     * Opens the popup with all three button slots null and makes it modal. The other send* helpers
     * differ only in which MenuItem2 entries fill those slots.
     */
    public static void sendMessage(String message) {
        dialogScreen.open(message, null, null, null);
        inputSystem = dialogScreen;
    }

    public static void sendDialog(String message) {
        // A single OK item in the middle slot runs CloseAndResetAction.
        MenuItem2 item = new MenuItem2("OK", new CloseAndResetAction());
        dialogScreen.open(message, null, item, null);
        inputSystem = dialogScreen;
    }

    public static void sendDialogWating(String message) {
        // A single Cancel item in the middle slot runs CloseScreenAction.
        MenuItem2 item = new MenuItem2("Cancel", new CloseScreenAction());
        dialogScreen.open(message, null, item, null);
        inputSystem = dialogScreen;
    }

    /**
     * Fills the left, middle and right slots, and the unlabeled middle item runs the same action
     * as yes.
     */
    public static void sendYesNo(String message, Action action) {
        MenuItem2 yes = new MenuItem2(Strings.yesText(), action);
        MenuItem2 ok = new MenuItem2("", action);
        MenuItem2 no = new MenuItem2(Strings.noText(), new YesAction());
        dialogScreen.open(message, yes, ok, no);
        inputSystem = dialogScreen;
    }

    /**
     * Creates each singleton screen and shared widget, replacing any earlier instances, with
     * mainScreen created last. Screens reached through these static fields must not be used before
     * this runs.
     */
    public static void initScreens() {
        ItemListScreen3.instance = new ItemListScreen3();
        ShopScreen.instance = new ShopScreen();
        ItemMenu.instance = new ItemMenu();
        BattleScreen.instance = new BattleScreen();
        MenuScreen.instance = new MenuScreen();
        ConfigF.instance = new ConfigF();
        auxScreen = new AuxScreen();
        fromInput = new FromInputHandler();
        coinWidget = new CoinCounterWidget();
        ListScreen.current = new ListScreen(0);
        ListScreen.previous = new ListScreen(1);
        LoginScreen.instance = new LoginScreen();
        GridMenuScreen.instance = new GridMenuScreen();
        ItemList.instance = new ItemList();
        AchievementScreen.instance = new AchievementScreen();
        GameScreen.stage = new ItemCatalog();
        mainScreen = new MainScreen();
    }

    public static void saveByte(String key, byte val) {
        GameUtil.saveByte(key, val);
    }

    public static byte[] loadBytes(String key) {
        return GameUtil.loadBytes(key);
    }

    /**
     * Normalises key codes in three stages. First a softKeyMapped or RIM pass may set a slot and
     * return, or rename the code. Then the code is forwarded to inputSystem and cScreen, and last
     * the generic table sets slots. Because of the early returns, mapped arrows and fire never
     * reach inputSystem or cScreen on those devices.
     */
    @Override
    public final void keyPressed(int keyCode) {
        if (this.softKeyMapped) {
            int ga = getGameAction(keyCode);
            if (ga == Canvas.UP) {
                keyReleased[2] = true;
                inputKey[2] = true;
                return;
            } else if (ga == Canvas.LEFT) {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            } else if (ga == Canvas.RIGHT) {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            } else if (ga == Canvas.DOWN) {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            } else if (ga == Canvas.FIRE) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            } else if (keyCode == -21) {
                keyCode = -6;
            } else if (keyCode == -22) {
                keyCode = -7;
            }
        } else if (this.isRim) {
            // On RIM, -8 acts as fire and 1, 2, 5 and 6 act as up, left, right and down, while 27
            // is renamed to -7 and lands in slot 13.
            if (keyCode == -8) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            } else if (keyCode == 1) {
                keyReleased[2] = true;
                inputKey[2] = true;
                return;
            } else if (keyCode == 2) {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            } else if (keyCode == 5) {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            } else if (keyCode == 6) {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            } else if (keyCode == 27) {
                keyCode = -7;
            }
        }

        if (inputSystem != null) {
            inputSystem.onKeyPressed(keyCode);
        }
        // cScreen receives every key that reaches this point, even while inputSystem is modal.
        cScreen.onKeyPressed(keyCode);

        // Map raw key codes to input slots
        if (keyCode == -2 || keyCode == -39) {
            keyReleased[8] = true;
            inputKey[8] = true;
        } else if (keyCode == -1 || keyCode == -38) {
            keyReleased[2] = true;
            inputKey[2] = true;
        } else if (keyCode == -3) {
            keyReleased[4] = true;
            inputKey[4] = true;
        } else if (keyCode == -5 || keyCode == 10) {
            keyReleased[5] = true;
            inputKey[5] = true;
        } else if (keyCode == -4) {
            keyReleased[6] = true;
            inputKey[6] = true;
        } else if (keyCode == 42) {
            keyReleased[10] = true;
            inputKey[10] = true;
        } else if (keyCode == 35) {
            keyReleased[11] = true;
            inputKey[11] = true;
        } else if (keyCode == -6 || keyCode == -21) {
            keyReleased[12] = true;
            inputKey[12] = true;
        } else if (keyCode == -7 || keyCode == -22) {
            keyReleased[13] = true;
            inputKey[13] = true;
        }
    }

    /**
     * Mirrors keyPressed's device-specific passes and table, but only clears keyReleased entries.
     * inputKey is left as it is, and nothing is forwarded to inputSystem or cScreen.
     */
    @Override
    public final void keyReleased(int keyCode) {
        if (this.softKeyMapped) {
            int ga = getGameAction(keyCode);
            if (ga == Canvas.UP) {
                keyReleased[2] = false;
                return;
            } else if (ga == Canvas.LEFT) {
                keyReleased[4] = false;
                return;
            } else if (ga == Canvas.RIGHT) {
                keyReleased[6] = false;
                return;
            } else if (ga == Canvas.DOWN) {
                keyReleased[8] = false;
                return;
            } else if (ga == Canvas.FIRE) {
                keyReleased[5] = false;
                return;
            } else if (keyCode == -21) {
                keyCode = -6;
            } else if (keyCode == -22) {
                keyCode = -7;
            }
        } else if (this.isRim) {
            if (keyCode == -8) {
                keyReleased[5] = false;
                return;
            } else if (keyCode == 1) {
                keyReleased[2] = false;
                return;
            } else if (keyCode == 2) {
                keyReleased[4] = false;
                return;
            } else if (keyCode == 5) {
                keyReleased[6] = false;
                return;
            } else if (keyCode == 6) {
                keyReleased[8] = false;
                return;
            } else if (keyCode == 27) {
                keyCode = -7;
            }
        }

        if (keyCode == -2 || keyCode == -39) {
            keyReleased[8] = false;
        } else if (keyCode == -1 || keyCode == -38) {
            keyReleased[2] = false;
        } else if (keyCode == -3) {
            keyReleased[4] = false;
        } else if (keyCode == -5 || keyCode == 10) {
            keyReleased[5] = false;
        } else if (keyCode == -4) {
            keyReleased[6] = false;
        } else if (keyCode == 42) {
            keyReleased[10] = false;
        } else if (keyCode == 35) {
            keyReleased[11] = false;
        } else if (keyCode == -6 || keyCode == -21) {
            keyReleased[12] = false;
        } else if (keyCode == -7 || keyCode == -22) {
            keyReleased[13] = false;
        }
    }

    /**
     * Layers from bottom to top: cScreen, the modal inputSystem if any, at most one popup (the
     * scroll menu wins when both are visible), then every overlay widget.
     */
    @Override
    public final void paint(Graphics g) {
        cScreen.paint(g);
        if (inputSystem != null) {
            inputSystem.paint(g);
        }

        // The frame is drawn at targetY while the rows follow currentY and are shifted up by
        // ScrollMenu.scrollY.
        if (scrollMenu.visible) {
            g.translate(-g.r(), -g.s());
            GameScreen2.drawFrame(scrollMenu.x - 2,
                    scrollMenu.targetY - 6,
                    scrollMenu.width,
                    scrollMenu.height + 12, g);
            g.translate(scrollMenu.x + 5, scrollMenu.currentY + 2);
            g.t(-5, 0, scrollMenu.width, scrollMenu.height);
            g.translate(0, -ScrollMenu.scrollY);
            // Row i sits at (rowHeight + spacing) * i. With rowHeight 20 and spacing 4, row 2
            // starts at 48 and its label at 51, or at 56 on touch devices.
            for (int i = 0; i < scrollMenu.items.size(); i++) {
                g.u(0);
                // The highlight and labels are drawn only once currentY equals targetY, so a menu
                // that has not settled shows just its frame.
                if (i == scrollMenu.selectedIndex && scrollMenu.targetY == scrollMenu.currentY) {
                    g.u(16767817);
                    if (!isTouch) {
                        int rowHeight = GameScreen2.rowHeight;
                        g.l(0, (rowHeight + scrollMenu.spacing) * i, scrollMenu.width - 14, rowHeight);
                    } else {
                        int rowHeight = GameScreen2.rowHeight;
                        g.l(0, (rowHeight + scrollMenu.spacing) * i + 1, scrollMenu.width - 14, rowHeight + 8);
                    }
                }
                if (scrollMenu.targetY == scrollMenu.currentY) {
                    Fonts.font.drawText(g, ((MenuItem2) scrollMenu.items.elementAt(i)).label, 5, 3 + (GameScreen2.rowHeight + scrollMenu.spacing) * i + (isTouch ? 5 : 0), 0);
                }
            }

            g.translate(-g.r(), -g.s());
            g.t(-1000, -1000, 2000, 2000);
            // The two labels sit at the bottom corners, font height plus 3 pixels above the bottom
            // edge, or plus 12 on touch devices.
            Fonts.font.drawText(g, Strings.backText(), 5, hieght - Fonts.font.getHeight() - (byte) (!isTouch ? 3 : 12), 0);
            Fonts.font.drawText(g, Strings.noText(), wdith - 5, hieght - Fonts.font.getHeight() - (byte) (!isTouch ? 3 : 12), 1);
        } else if (listMenu.visible) {
            g.translate(-g.r(), -g.s());
            g.t(0, 0, wdith, hieght);
            GameScreen2.drawTitledBox(g,
                    listMenu.y - 25,
                    4,
                    listMenu.height + 25, "");
            // Row pitch is 30 pixels on touch devices and 24 otherwise, and the selected row gets
            // a 170-pixel box centred on the screen width.
            int itemSpacing = (byte) (isTouch ? 30 : 24);
            for (int i = 0; i < listMenu.items.size(); i++) {
                g.u(0);
                if (i == listMenu.selectedIndex) {
                    g.u(16767817);
                    g.l(wdith / 2 - 85, listMenu.y + i * itemSpacing - 1, 170, 24);
                }
                Fonts.largeFont.drawText(g, ((MenuItem2) listMenu.items.elementAt(i)).label, hw, listMenu.y + i * itemSpacing, 2);
            }
        }
        g.t(0, 0, 1000, 1000);
        for (int i = 0; i < overlays.size(); i++) {
            ((Widget) overlays.elementAt(i)).paint(g);
        }
    }

    /**
     * Dragging only moves the recorded position, and onTouch keeps the value set by the press.
     */
    @Override
    protected final void pointerDragged(int px, int py) {
        touchX = px;
        yTouch = py;
    }

    /**
     * A press starts a touch and cancels any click that no tick has consumed yet.
     */
    @Override
    protected final void pointerPressed(int px, int py) {
        onTouch = true;
        onClick = false;
        touchX = px;
        yTouch = py;
        xTouch = py;
    }

    /**
     * A release becomes a click for one tick, and checkClick tests the release position.
     */
    @Override
    protected final void pointerReleased(int px, int py) {
        onClick = true;
        onTouch = false;
        touchX = px;
        yTouch = py;
    }

    /**
     * One tick advances the counters, updates overlays, animates the visible popup, ticks cScreen,
     * services the sync timer, routes input, clears onClick, repaints, reclaims memory when it is
     * low and sleeps.
     */
    @Override
    public final void run() {
        while (true) {
            // Once gameTick reaches 10001 it is set to 0, so after this check it never exceeds
            // 10000.
            ++gameTick;
            if (gameTick > 10000) {
                gameTick = 0;
            }

            System.currentTimeMillis();
            if (delayTicks > 0) {
                --delayTicks;
            }

            int i;
            for (i = 0; i < overlays.size(); ++i) {
                ((Widget) overlays.elementAt(i)).update();
            }

            if (scrollMenu.visible) {
                // Ease the scroll offset toward its target in 1/16 steps
                int dist = ScrollMenu.targetScrollY - ScrollMenu.scrollY;
                // Worked example: with a gap of 40 and an empty accumulator, scrollSpeed is 160
                // and scrollY moves by 160 >> 4 = 10, a quarter of the gap. The low four bits
                // carry to the next tick, so a gap of 1 still closes after four ticks.
                if (dist != 0) {
                    ScrollMenu.scrollSpeed = dist << 2;
                    ScrollMenu.scrollRemainder += ScrollMenu.scrollSpeed;
                    ScrollMenu.scrollY += ScrollMenu.scrollRemainder >> 4;
                    ScrollMenu.scrollRemainder = ScrollMenu.scrollRemainder & 15;
                }
                if (scrollMenu.currentY > scrollMenu.targetY) {
                    int i1 = (scrollMenu.currentY - scrollMenu.targetY) / 2;
                    if (i1 <= 0) {
                        i1 = 1;
                    }
                    scrollMenu.currentY -= i1;
                }
                scrollMenu.currentY = scrollMenu.targetY;

                // These are overscroll bounces. When scrollY is negative and within 15 of its
                // target, the target becomes 0. When scrollY is past maxScrollY and within 10, the
                // target becomes maxScrollY, so the easing pulls the list back into range.
                if (Math.abs(ScrollMenu.targetScrollY - ScrollMenu.scrollY) < 15 && ScrollMenu.scrollY < 0) {
                    ScrollMenu.targetScrollY = 0;
                }
                if (Math.abs(ScrollMenu.targetScrollY - ScrollMenu.scrollY) < 10 && ScrollMenu.scrollY > ScrollMenu.maxScrollY) {
                    ScrollMenu.targetScrollY = ScrollMenu.maxScrollY;
                }
            } else if (listMenu.visible) {
                if (listMenu.currentY > listMenu.y) {
                    int i1 = (listMenu.currentY - listMenu.y) / 2;
                    if (i1 <= 0) {
                        i1 = 1;
                    }
                    listMenu.currentY -= i1;
                }
                listMenu.currentY = listMenu.y;
            }

            cScreen.tick();
            // Because of short-circuit evaluation, syncCounter only advances while syncPending is
            // set, and from 0 the notify happens on the 20th such tick. notify needs the lock's
            // monitor, hence the synchronized block.
            if (syncPending && ++syncCounter == 20) {
                syncCounter = 0;
                syncPending = false;
                synchronized (PacketDispatcher.lock) {
                    PacketDispatcher.lock.notify();
                }
            }

            // While the scroll menu is visible it takes all input for the tick, and the list menu,
            // inputSystem and cScreen.update are skipped.
            if (scrollMenu.visible) {
                scrollMenu.update();
            } else {
                if (listMenu.visible) {
                    // Up and down wrap: with 3 items, up from 0 selects 2 and down from 2 selects
                    // 0. Only one of up, down or confirm is handled per tick, checked in that
                    // order.
                    if (inputKey[2]) {
                        if (--listMenu.selectedIndex < 0) {
                            listMenu.selectedIndex = listMenu.items.size() - 1;
                        }
                    } else if (inputKey[8]) {
                        if (++listMenu.selectedIndex > listMenu.items.size() - 1) {
                            listMenu.selectedIndex = 0;
                        }
                    } else if (inputKey[5] || inputKey[12] || inputKey[13] || GameScreen2.isActionDown((byte) 2) || GameScreen2.isActionDown((byte) 0) || GameScreen2.isActionDown((byte) 1)) {
                        // visible is cleared before the action runs, so an action that reopens the
                        // list menu leaves it open.
                        listMenu.visible = false;
                        if (listMenu.items.size() > 0) {
                            ((MenuItem2) listMenu.items.elementAt(listMenu.selectedIndex)).action.run();
                        }
                    }

                    // Taps map to rows by a fixed 30-pixel pitch, so a yTouch 65 below listMenu.y
                    // gives row 2. The first tap on a row selects it, and a tap on the row already
                    // selected confirms it.
                    if (onClick && checkClick(0, listMenu.y, wdith, listMenu.height)) {
                        int idx = (yTouch - listMenu.y) / 30;
                        if (listMenu.selectedIndex != idx) {
                            listMenu.selectedIndex = idx;
                        } else {
                            listMenu.visible = false;
                            if (listMenu.items.size() > 0) {
                                ((MenuItem2) listMenu.items.elementAt(listMenu.selectedIndex)).action.run();
                            }
                        }
                    }

                    GameScreen2.pollInput();
                }

                // A visible list menu does not stop inputSystem from being updated. A modal
                // inputSystem suppresses the back shortcut and cScreen.update, though cScreen.tick
                // has already run.
                if (inputSystem != null) {
                    inputSystem.update();
                } else {
                    // Holding both soft-key slots at once triggers the back handler.
                    if (inputKey[12] && inputKey[13]) {
                        GameController.getInstance().handleBackPressed();
                    }
                    cScreen.update();
                }
            }

            // Clearing onClick here limits a tap to one tick of updates, and serviceRepaints makes
            // paint finish before the loop continues.
            onClick = false;
            repaint();
            serviceRepaints();

            long freeMem = Runtime.getRuntime().freeMemory();
            // With less than 102400 bytes of free heap, a collection is requested on every tick
            // until memory recovers.
            if (freeMem < 102400L) {
                System.gc();
            }

            // Sleep time shrinks as Speed grows: Speed 1 gives 25 ms, Speed 5 gives 13 ms (125/9
            // truncated) and Speed 10 gives 0.
            long sleepTime = 25L * (10L - TerrainMidlet.Speed) / 9L;
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Parses one blob according to which: 0 fills ItemCatalog, 1 rebuilds GlassBoard and its
     * images, 2 fills the PlayerStats level tables, and any other value reads nothing.
     */
    public static void loadData(byte[] data, byte which) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        if (which == 0) {
            // Layout: a signed count byte, then for each item an image id byte, a short length,
            // that many icon bytes, five shorts and two UTF strings. Any exception ends parsing
            // silently and keeps the items already read, and a count byte of 0x80 or above is
            // negative, so the array allocation throws at once.
            try {
                ItemCatalog.count = dis.readByte();
                // names and descriptions are replaced, while the FrameInfo entries are appended to
                // ItemCatalog.items.
                ItemCatalog.names = new String[ItemCatalog.count];
                ItemCatalog.descriptions = new String[ItemCatalog.count];

                for (int idx = 0; idx < ItemCatalog.count; ++idx) {
                    byte imgId = dis.readByte();
                    short imgSize = dis.readShort();
                    byte[] iconBuf = new byte[imgSize];
                    dis.read(iconBuf, 0, imgSize);

                    short[] shortValues = new short[5];
                    for (int j = 0; j < 5; ++j) {
                        shortValues[j] = dis.readShort();
                    }

                    ItemCatalog.names[idx] = dis.readUTF();
                    ItemCatalog.descriptions[idx] = dis.readUTF();

                    FrameInfo frameInfo = new FrameInfo(iconBuf, imgId, shortValues);
                    ItemCatalog.items.addElement(frameInfo);
                }
            } catch (Exception ex) {
            }
        } else {
            // Only IOException is caught in modes 1 and 2, so a runtime error such as a negative
            // array size propagates to the caller and skips the closing below.
            try {
                if (which == 1) {
                    new StringBuffer("[coreLG/a] dataLent= ").append(data.length);
                    // GlassBoard.entries is reset to an empty Vector, and the newly built entries
                    // go to setGlass once all are read.
                    GlassBoard.entries = new Vector();
                    Vector groupList = new Vector();

                    // Mode 1 layout: a count byte, also kept in bigImageCount, then entries, each
                    // a tag byte, an id short and groups. A group is a type byte and an item count
                    // byte. An item is an id short, a bar byte only when the group type is 0, a
                    // bitmap short, a flag byte, six slot records of two shorts and four bytes,
                    // and ten price bytes.
                    bigImageCount = dis.readByte();
                    new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(bigImageCount);

                    for (int t1 = 0; t1 < bigImageCount; ++t1) {
                        byte tag = dis.readByte();
                        ListEntry entry = new ListEntry(tag);
                        entry.id = dis.readShort();

                        byte catCount = dis.readByte();
                        Vector catList = new Vector();

                        for (int u1 = 0; u1 < catCount; ++u1) {
                            byte catType = dis.readByte();
                            Group g = new Group(catType);
                            Vector itemsInCat = new Vector();

                            byte itemCnt = dis.readByte();
                            for (int v1 = 0; v1 < itemCnt; ++v1) {
                                short itemId = dis.readShort();
                                byte barSelect = 0;
                                if (catType == 0) {
                                    barSelect = dis.readByte();
                                }

                                short bigBmp = dis.readShort();
                                byte flag = dis.readByte();
                                short[] slotRequired = new short[6];
                                short[] slotUnlocked = new short[6];
                                byte[] slotX = new byte[6];
                                byte[] slotY = new byte[6];
                                byte[] slotW = new byte[6];
                                byte[] slotH = new byte[6];

                                for (int v2 = 0; v2 < 6; ++v2) {
                                    slotRequired[v2] = dis.readShort();
                                    slotUnlocked[v2] = dis.readShort();
                                    slotX[v2] = dis.readByte();
                                    slotY[v2] = dis.readByte();
                                    slotW[v2] = dis.readByte();
                                    slotH[v2] = dis.readByte();
                                }

                                long[] priceLevels = new long[10];
                                for (int v3 = 0; v3 < 10; ++v3) {
                                    // Each price byte is sign-extended into the long array, so
                                    // stored prices range from -128 to 127.
                                    priceLevels[v3] = dis.readByte();
                                }

                                ItemData data2 = new ItemData(itemId, catType, slotRequired, slotUnlocked,
                                        slotX, slotY, slotW, slotH, bigBmp, barSelect);
                                data2.flag = flag;
                                // init, setStats and updateStats run in that order after flag is
                                // set, and the last two receive the same priceLevels array.
                                data2.init();
                                data2.setStats(priceLevels);
                                data2.updateStats(priceLevels);
                                itemsInCat.addElement(data2);
                            }

                            g.items = itemsInCat;
                            catList.addElement(g);
                        }

                        entry.groups = catList;
                        groupList.addElement(entry);
                    }

                    GlassBoard.setGlass(groupList);

                    // After the entries come one large image (a short length plus its bytes) and
                    // then exactly ten more length-prefixed images stored in GlassBoard.bitmapsB
                    // at indexes 0 to 9.
                    short mapLen = dis.readShort();
                    byte[] mapBuf = new byte[mapLen];
                    dis.read(mapBuf, 0, mapLen);
                    LargeImage.cachedImage = Image.createImage(mapBuf, 0, mapLen);

                    for (int v4 = 0; v4 < 10; ++v4) {
                        short len = dis.readShort();
                        byte[] buf = new byte[len];
                        dis.read(buf, 0, len);
                        GlassBoard.bitmapsB[v4] = Image.i(buf, 0, len, v4);
                    }
                } else if (which == 2) {
                    // Mode 2 layout: a count byte, then for each level a UTF caption and an 8-byte
                    // threshold, after which TerrainMidlet.myInfo is refreshed.
                    byte nLevels = dis.readByte();
                    PlayerStats.names = new String[nLevels];
                    PlayerStats.thresholds = new long[nLevels];

                    for (int k = 0; k < nLevels; ++k) {
                        PlayerStats.names[k] = dis.readUTF();
                        PlayerStats.thresholds[k] = dis.readLong();
                        new StringBuffer("[coreLG/a] str = ").append(PlayerStats.names[k]).append(" caption lvl= ").append(PlayerStats.thresholds[k]);
                    }

                    TerrainMidlet.myInfo.refresh();
                }
            } catch (IOException ex) {
            }
        }

        // This is reached after any mode 0 error and after IOExceptions in modes 1 and 2, and a
        // failure to close is ignored.
        try {
            dis.close();
            bais.close();
        } catch (IOException ex) {
        }
    }

    // ── Rotates an image by rotAngle; draws it centred instead when drawToScreen is set.
    public static Image rotateImage(Image src, int rotAngle,
                                    Graphics g, int x, int y, boolean drawToScreen) {
        // Inverse mapping in 8.8 fixed point: each destination pixel computes its source point and
        // clamps it to the image, so out-of-range samples repeat edge pixels instead of leaving
        // gaps. w and h come from src.m() and src.k().
        int w = src.m();
        int h = src.k();
        int[] srcArgb = new int[w * h];
        src.getRGB(srcArgb, 0, w, 0, 0, w, h);

        int[] dstArgb = new int[w * h];
        // The GameUtil results are rescaled by 256/1000 into 8-bit fractions, so 1000 becomes 256.
        int sin256 = (GameUtil.sin(rotAngle) * 256) / 1000;
        int cos256 = (GameUtil.cos(rotAngle) * 256) / 1000;

        // yAcc starts at h/2 and falls by one per output row, giving each row's signed offset from
        // the centre.
        int yAcc = h >> 1;
        int centerY = yAcc;
        int dstIdx = 0;

        for (int outRow = 0; outRow < h; ++outRow) {
            // Worked example: if sin gives 0 and cos gives 1000, then cos256 is 256 and sin256 is
            // 0. srcX starts at 0 and steps 256 per column, and srcY equals row*256, so every
            // pixel copies itself.
            int srcX = -yAcc * sin256 - (w >> 1) * cos256 + ((w >> 1) << 8);
            int srcY = -yAcc * cos256 + (w >> 1) * sin256 + (centerY << 8);

            for (int outCol = 0; outCol < w; ++outCol) {
                int clampedX = srcX >> 8;
                int clampedY = srcY >> 8;

                if (clampedX < 0) clampedX = 0;
                if (clampedY < 0) clampedY = 0;
                if (clampedX > w - 1) clampedX = w - 1;
                if (clampedY > h - 1) clampedY = h - 1;

                dstArgb[dstIdx++] = srcArgb[clampedX + clampedY * w];

                // Each output column moves the source point by (cos, -sin), so a row is traced
                // without recomputing the start.
                srcX += cos256;
                srcY -= sin256;
            }
            --yAcc;
        }

        // With drawToScreen set, the result is drawn centred on (x, y) and null is returned.
        // Otherwise the rotated image is returned and g, x and y are unused.
        if (drawToScreen) {
            g.drawImage(Image.createRGBImage(dstArgb, w, h, true), x, y, Graphics.VCENTER | Graphics.HCENTER);
            return null;
        }
        return Image.createRGBImage(dstArgb, w, h, true);
    }

    /**
     * OK runs onOk through a CanvasCleanupAction wrapper rather than calling it directly.
     */
    public static void sendDialogWithCallback(String message, Action onOk) {
        MenuItem2 okItem = new MenuItem2("OK", new CanvasCleanupAction(onOk));
        dialogScreen.open(message, null, okItem, null);
        inputSystem = dialogScreen;
    }

    /**
     * Like sendYesNo, but with separate yes and no actions, and the unlabeled middle item repeats
     * onYes.
     */
    public static void sendChoice(String message, Action onYes, Action onNo) {
        MenuItem2 yes = new MenuItem2(Strings.yesText(), onYes);
        MenuItem2 mid = new MenuItem2("", onYes);
        MenuItem2 no = new MenuItem2(Strings.noText(), onNo);
        dialogScreen.open(message, yes, mid, no);
        inputSystem = dialogScreen;
    }
}
