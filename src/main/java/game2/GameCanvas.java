/*
 * Runs the game's main canvas: the constructor starts a background thread that loops forever,
 * advancing overlays, the open scroll menu or popup menu, and the current screen, then repaints
 * and sleeps for a speed-dependent delay. Platform key and pointer callbacks only record state in
 * shared static fields (two key flag arrays, touch coordinates, click flags), and the loop reads
 * that state on its next tick. Painting stacks the current screen, any modal input handler, the
 * open menu and the overlays, in that order. Static helpers open message dialogs, load cached
 * records at startup, and parse downloaded level, equipment and caption-level data into other
 * classes' static tables.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Only one instance is expected: the constructor stores itself in gameCanvas. Almost all state is
 * static, so other classes reach it without holding a reference.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Screen that receives update, updateInput, paint and key presses. Neither run nor paint
     * checks it for null, so it must be set before the loop's first tick reaches cScreen.update.
     */
    public static BaseScreen cScreen;
    public static int imageCount = 0;
    /**
     * Holds BaseScreen2 elements. Each tick calls update on every element, and paint draws them
     * last so they sit above everything else.
     */
    public static Vector overlays = new Vector();
    public static BauCuaGame bauCuaScreen;
    public static GameCanvas gameCanvas;
    public static int touchX;
    public static int yTouch;
    public static int xTouch;
    /**
     * Screen size read once, after full-screen mode is switched on. hw and halfHeight are its
     * integer halves.
     */
    public static int wdith;
    public static int hieght;
    public static int hw;
    public static int halfHeight;
    /**
     * Frame counter. run wraps it back to 0 once it passes 10000.
     */
    public static int gameTick;
    /**
     * Indexed by the same 14 slots as inputKey. keyPressed sets an entry and keyReleased clears
     * it, so it reads as "held down right now".
     */
    public static boolean[] keyReleased;
    /**
     * Slots are 2 up, 4 left, 5 fire, 6 right, 8 down, 10 star, 11 pound, 12 left soft key, 13
     * right soft key. keyPressed sets entries, and no method in this class clears them.
     */
    public static boolean[] inputKey;
    /**
     * Modal handler (a dialog, for example). When it is non-null it gets every translated key
     * press, is painted over cScreen, and takes handleKeys in place of cScreen.updateInput.
     */
    public static Menu inputSystem;
    public static MessageScreen dialogScreen;
    public static boolean isTouch;
    /**
     * Set by pointerReleased and cleared at the end of every loop tick, so a release counts as a
     * click for exactly one frame.
     */
    public static boolean onClick;
    public static boolean onTouch;
    public static CoinCounterWidget coinCounter;
    public static AuxScreen auxScreen;
    public static RecentItemCache recentItemCache;
    public static boolean isRimPlatform;
    /**
     * While set, run counts ticks in syncCounter. On the 20th tick it clears the flag and wakes a
     * thread waiting on PacketHandler.lock.
     */
    public static boolean waitingForSync;
    public static int syncCounter;
    public static MenuLayout menuLayout;
    public static ScrollMenu scrollMenu;
    public static TextListMenu fromInput;
    /**
     * True when the FIRE game action maps to key code -20. In that mode, directions come from
     * getGameAction, and codes -21 and -22 are rewritten as -6 and -7.
     */
    private static boolean softKeyMapped;
    /**
     * Versions of the cached data records, read by loadSavedData. A stored -1 becomes 0.
     */
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelCVersion;
    /**
     * Counts down by one per loop tick and stops at 0.
     */
    public static int cooldown;
    private Thread thread;

    static {
        inputKey = new boolean[14];
        keyReleased = new boolean[14];
    }

    public GameCanvas() {
        gameCanvas = this;
        // Probes the key mapping before anything reads keys, because both key handlers branch on
        // this flag.
        softKeyMapped = getKeyCode(FIRE) == -20;
        // Matches only when the platform name starts with "RIM". In that mode the key handlers use
        // their own table of raw codes for directions and fire.
        isRimPlatform = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Full-screen mode must be set before the size is read, or getWidth and getHeight would
        // report the smaller non-full-screen area.
        setFullScreenMode(true);
        wdith = getWidth();
        hieght = getHeight();
        hw = wdith / 2;
        halfHeight = hieght / 2;
        FadeOutScreen.instance.init();
        // Touch devices get a larger touch target size in BaseScreen.
        if (hasPointerEvents()) {
            isTouch = true;
            BaseScreen.touchSize = 35;
        } else {
            isTouch = false;
        }
        PlayerState2.init();
        dialogScreen = new MessageScreen();
        menuLayout = new MenuLayout();
        scrollMenu = new ScrollMenu();
        // The thread starts last, so every field the loop touches in the constructor is already
        // assigned. cScreen is the exception and must be set by other code.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Thin wrapper. Note the argument order is swapped when passed to GameUtil.saveRecord.
     */
    public static void SaveRms(String key, byte[] data) {
        GameUtil.saveRecord(data, key);
    }

    /**
     * The hit test is inclusive on all four edges. For example, left 10 and width 20 accept touchX
     * from 10 to 30, which is 21 pixels. It only returns true while a press is held or during the
     * one-tick click window.
     */
    public static boolean checkClick(int left, int top, int width, int height) {
        if (onTouch || onClick) {
            return touchX >= left && touchX <= left + width
                    && yTouch >= top && yTouch <= top + height;
        }
        return false;
    }

    public static void clean() {
        inputSystem = null;
    }

    /**
     * Treats the image as a vertical strip of square frames whose side equals the image width, and
     * copies frame imageIdx with alpha kept. For a 16-pixel-wide strip, index 3 copies rows 48 to
     * 63. The strip must be at least (imageIdx+1)*width tall.
     */
    public static Image cutImage(Image image, int imageIdx) {
        int width = image.getWidth();
        int[] pixelData = new int[width * width];
        image.getRGB(pixelData, 0, width, 0, imageIdx * width, width, width);
        return Image.createRGBImage(pixelData, width, width, true);
    }

    /**
     * Two-level lookup that returns null if either level is missing. The category is boxed as an
     * Integer and the index as a Short, so entries only match if they were stored under keys of
     * those same types.
     */
    public static Image cutImageFromSlices(int category, int index) {
        Image result = null;
        if (Image.f != null && Image.f.containsKey(category)) {
            Map subMap = (Map) Image.f.get(category);
            if (subMap != null && subMap.containsKey((short) index)) {
                result = (Image) subMap.get((short) index);
            }
        }
        return result;
    }

    /**
     * Creates every screen singleton and shared widget. This must run before any code uses those
     * instance fields; calling it again replaces them all with fresh objects.
     */
    public static void InitScreens() {
        ItemPickerScreen.instance = new ItemPickerScreen();
        CharScreen.instance = new CharScreen();
        ItemListScreen3.instance = new ItemListScreen3();
        Lobby.instance = new Lobby();
        ScrollMenuScreen.instance = new ScrollMenuScreen();
        ConfigF.instance = new ConfigF();
        auxScreen = new AuxScreen();
        fromInput = new TextListMenu();
        coinCounter = new CoinCounterWidget();
        ItemListScreen.first = new ItemListScreen(0);
        ItemListScreen.second = new ItemListScreen(1);
        LoginScreen.instance = new LoginScreen();
        MenuScreen.instance = new MenuScreen();
        LevelSelectScreen.instance = new LevelSelectScreen();
        AchievementScreen.instance = new AchievementScreen();
        GameScreen.instance = new Collision();
        recentItemCache = new RecentItemCache();
    }

    /**
     * Each version byte is read before sendVersion, so the client reports the values version it
     * already holds. Every cached record is then fed to its own loader, using the same type codes
     * that parseData expects.
     */
    public static void loadSavedData() {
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
        levelCVersion = (byte) GameUtil.loadFirstByte("levelCVersion2");
        if (levelCVersion == -1) {
            levelCVersion = 0;
        }
        new StringBuffer("levelCVersion2: ").append(levelCVersion);
        // Reports the values-data version under type 2, before the cached values data is parsed.
        GameClient.getInstance().sendVersion((byte) 2, valuesVersion);
        // Each record is loaded twice: once for the null check and once for the actual parse.
        if (GameUtil.loadRecord("valuesdata2") != null) {
            parseData(GameUtil.loadRecord("valuesdata2"), (byte) 0);
        } else {
            // No cached values data exists, so the login screen is told to show progress.
            LoginScreen.showProgress = true;
        }
        if (GameUtil.loadRecord("icondata2") != null) {
            MapScreen.loadMapImages(GameUtil.loadRecord("icondata2"));
        }
        if (GameUtil.loadRecord("playerdata2") != null) {
            Unit.loadSprites(GameUtil.loadRecord("playerdata2"));
        }
        if (GameUtil.loadRecord("equipdata2") != null) {
            GameCanvas.parseData(GameUtil.loadRecord("equipdata2"), (byte) 1);
        }
        if (GameUtil.loadRecord("levelCData2") != null) {
            GameCanvas.parseData(GameUtil.loadRecord("levelCData2"), (byte) 2);
        }
    }

    /**
     * Info dialog with no buttons. Routing input to it makes it modal until inputSystem is
     * changed.
     */
    public static void showInfo(String message) {
        dialogScreen.setMessage(message, null, null, null);
        inputSystem = dialogScreen;
    }

    /**
     * Single OK button that runs ResetSaveAction.
     */
    public static void sendDialog(String message) {
        dialogScreen.setMessage(message, null,
                new MenuItem("OK", new ResetSaveAction()), null);
        inputSystem = dialogScreen;
    }

    /**
     * Single Cancel button that runs ResetInputAction, for dialogs shown while waiting on
     * something.
     */
    public static void sendDialogWating(String message) {
        dialogScreen.setMessage(message, null,
                new MenuItem("Cancel", new ResetInputAction()), null);
        inputSystem = dialogScreen;
    }

    /**
     * The first and middle slots both run cmd, and the middle slot has an empty label. The cancel
     * slot runs a YesAction.
     */
    public static void sendYesNo(String message, Command cmd) {
        dialogScreen.setMessage(message,
                new MenuItem(Strings.yesLabel(), cmd),
                new MenuItem("", cmd),
                new MenuItem(Strings.cancelLabel(), new YesAction()));
        inputSystem = dialogScreen;
    }

    @Override
    public final void keyPressed(int keyCode) {
        // Slot index for "up" in the key flag arrays.
        final int hook_index_2 = 2;

        // newKey carries a code that may have been translated. The dialog, the screen and the
        // switch below all see the translated code.
        int newKey = keyCode;
        int gameAction;
        // In the remapped mode, directions and fire are resolved through getGameAction. Those
        // branches set their flags and return early, so inputSystem and cScreen never see those
        // key presses.
        if (softKeyMapped) {
            gameAction = getGameAction(keyCode);
            if (gameAction == UP) {
                keyReleased[hook_index_2] = true;
                inputKey[hook_index_2] = true;
                return;
            }
            if (gameAction == Canvas.LEFT) {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            }
            if (gameAction == Canvas.RIGHT) {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            }
            if (gameAction == Canvas.DOWN) {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            }
            if (gameAction == Canvas.FIRE) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }
            if (keyCode == -21) {
                newKey = -6;
            } else if (keyCode == -22) {
                newKey = -7;
            }
        } else if (isRimPlatform) {
            if (keyCode == -8) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }
            if (keyCode == 1) {
                keyReleased[hook_index_2] = true;
                inputKey[hook_index_2] = true;
                return;
            }
            if (keyCode == 2) {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            }
            if (keyCode == 5) {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            }
            if (keyCode == 6) {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            }
        }
        // The modal handler gets the key before the current screen, and both always receive it.
        if (inputSystem != null) {
            inputSystem.update(newKey);
        }
        cScreen.onKeyPressed(newKey);
        // Generic fallback table: two raw codes map to down and two to up, several codes cover
        // fire, and -6/-21 and -7/-22 set the left and right soft key slots.
        switch (newKey) {
            case -39:
            case -2: {
                keyReleased[8] = true;
                inputKey[8] = true;
                break;
            }
            case -38:
            case -1: {
                keyReleased[hook_index_2] = true;
                inputKey[hook_index_2] = true;
                break;
            }
            case -3: {
                keyReleased[4] = true;
                inputKey[4] = true;
                break;
            }
            case -5:
            case 10: {
                keyReleased[5] = true;
                inputKey[5] = true;
                break;
            }
            case -4: {
                keyReleased[6] = true;
                inputKey[6] = true;
                break;
            }
            case -6:
            case -21: {
                keyReleased[12] = true;
                inputKey[12] = true;
                break;
            }
            case -7:
            case -22: {
                keyReleased[13] = true;
                inputKey[13] = true;
                break;
            }
            case KEY_STAR: {
                keyReleased[10] = true;
                inputKey[10] = true;
                break;
            }
            case KEY_POUND: {
                keyReleased[11] = true;
                inputKey[11] = true;
                break;
            }
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        int gameAction;
        // Mirrors keyPressed but only clears the held flags. inputKey entries are left set on
        // release.
        if (softKeyMapped) {
            gameAction = getGameAction(keyCode);
            if (gameAction == UP) {
                keyReleased[2] = false;
                return;
            }
            if (gameAction == Canvas.LEFT) {
                keyReleased[4] = false;
                return;
            }
            if (gameAction == Canvas.RIGHT) {
                keyReleased[6] = false;
                return;
            }
            if (gameAction == Canvas.DOWN) {
                keyReleased[8] = false;
                return;
            }
            if (gameAction == Canvas.FIRE) {
                keyReleased[5] = false;
                return;
            }
            if (keyCode == -21) {
                keyCode = -6;
            } else if (keyCode == -22) {
                keyCode = -7;
            }
        } else if (isRimPlatform) {
            if (keyCode == -8) {
                keyReleased[5] = false;
                return;
            }
            if (keyCode == 1) {
                keyReleased[2] = false;
                return;
            }
            if (keyCode == 2) {
                keyReleased[4] = false;
                return;
            }
            if (keyCode == 5) {
                keyReleased[6] = false;
                return;
            }
            if (keyCode == 6) {
                keyReleased[8] = false;
                return;
            }
            // On RIM devices, release code 27 is treated as a right soft key release.
            if (keyCode == 27) {
                keyCode = -7;
            }
        }
        switch (keyCode) {
            case -39:
            case -2: {
                keyReleased[8] = false;
                break;
            }
            case -38:
            case -1: {
                keyReleased[2] = false;
                break;
            }
            case -3: {
                keyReleased[4] = false;
                break;
            }
            case -5:
            case 10: {
                keyReleased[5] = false;
                break;
            }
            case -4: {
                keyReleased[6] = false;
                break;
            }
            case -6:
            case -21: {
                keyReleased[12] = false;
                break;
            }
            case -7:
            case -22: {
                keyReleased[13] = false;
                break;
            }
            case KEY_STAR: {
                keyReleased[10] = false;
                break;
            }
            case KEY_POUND: {
                keyReleased[11] = false;
                break;
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // Draw order sets stacking: screen, then modal handler, then the open menu, then overlays
        // on top.
        cScreen.paint(graphics);
        if (inputSystem != null) {
            inputSystem.paint(graphics);
        }
        final int margin = 4;
        final int padding = 12;
        // RGB 0xFFDB49, used to highlight the selected row in both menus.
        int highlightColor = 16767817;
        // The scroll menu takes priority. A popup menu is only drawn when no scroll menu is
        // active.
        if (scrollMenu.active) {
            // Translating by the negated current offset returns the origin to the canvas corner,
            // no matter what earlier painters left behind.
            graphics.translate(-graphics.getTranslateX(),
                    -graphics.getTranslateY());
            BaseScreen.drawFrame(scrollMenu.left - 2, scrollMenu.bottom - 6,
                    scrollMenu.width, padding + scrollMenu.height, graphics);
            graphics.translate(scrollMenu.left + 5, scrollMenu.top + 2);
            // Clips to the menu body, then shifts by savedOffset, the eased scroll position, so
            // rows scroll under a fixed window.
            graphics.setClip(-5, 0, scrollMenu.width, scrollMenu.height);
            graphics.translate(0, -ScrollMenu.savedOffset);
            for (int row = 0; row < scrollMenu.items.size(); row++) {
                graphics.setColor(0);
                // Rows are drawn only once top equals bottom. Row y is (rowHeight + rowSpacing) *
                // row, and touch mode adds a taller highlight and a 5-pixel text offset.
                if (row == scrollMenu.cursor
                        && scrollMenu.top == scrollMenu.bottom) {
                    graphics.setColor(highlightColor);
                    if (!isTouch) {
                        graphics.fillRect(0, (BaseScreen.rowHeight
                                + scrollMenu.rowSpacing)
                                * row, scrollMenu.width - 14, BaseScreen.rowHeight);
                    } else {
                        graphics.fillRect(0, 1 + ((BaseScreen.rowHeight
                                + scrollMenu.rowSpacing)
                                * row), scrollMenu.width - 14,
                                8 + BaseScreen.rowHeight);
                    }
                }
                if (scrollMenu.top == scrollMenu.bottom) {
                    Fonts.FontSmall.drawString(graphics,
                            ((MenuItem) scrollMenu.items.elementAt(row)).label,
                            5, 3 + ((BaseScreen.rowHeight + scrollMenu.rowSpacing)
                            * row) + (isTouch ? 5 : 0), 0);
                }
            }
            graphics.translate(-graphics.getTranslateX(),
                    -graphics.getTranslateY());
            // A large clip rectangle effectively removes clipping before the soft key labels are
            // drawn at the bottom corners.
            graphics.setClip(-1000, -1000, 2000, 2000);
            // Touch layouts lift the labels higher above the bottom edge: 12 pixels instead of 3.
            byte bottomOffset = !isTouch ? (byte) 3 : (byte) padding;
            Fonts.FontSmall.drawString(graphics, Strings.selectLabel(), 5,
                    hieght - Fonts.FontSmall.getHeight() - bottomOffset, 0);
            Fonts.FontSmall.drawString(graphics, Strings.cancelLabel(), wdith - 5,
                    hieght - Fonts.FontSmall.getHeight() - bottomOffset, 1);
        } else if (menuLayout.visible) {
            graphics.translate(-graphics.getTranslateX(),
                    -graphics.getTranslateY());
            graphics.setClip(0, 0, wdith, hieght);
            BaseScreen.drawPanel(graphics, menuLayout.top - 25, margin,
                    25 + menuLayout.height, "");
            // Rows are 24 pixels apart, or 30 on touch screens. The highlight is a 170-pixel box
            // centred on the screen width.
            byte rowSpacing = (byte) (!isTouch ? 24 : 30);
            for (int row = 0; row < menuLayout.items.size(); row++) {
                graphics.setColor(0);
                if (row == menuLayout.selected) {
                    graphics.setColor(highlightColor);
                    graphics.fillRect(wdith / 2 - 85, (menuLayout.top
                            + row * rowSpacing) - 1, 170, 24);
                }
                Fonts.FontYellow.drawString(graphics,
                        ((MenuItem) menuLayout.items.elementAt(row)).label,
                        hw, menuLayout.top + row * rowSpacing, 2);
            }
        }
        // A wide clip is restored so the overlays can draw anywhere.
        graphics.setClip(0, 0, 1000, 1000);
        for (int idx = 0; idx < overlays.size(); idx++) {
            ((BaseScreen2) overlays.elementAt(idx)).paint(graphics);
        }
    }

    @Override
    protected final void pointerDragged(int x, int y) {
        // Dragging only moves the tracked point. The press and click flags are left unchanged.
        touchX = x;
        yTouch = y;
    }

    @Override
    protected final void pointerPressed(int x, int y) {
        // A press starts a touch and cancels any pending click. checkClick then reports hits while
        // the finger is down.
        onTouch = true;
        onClick = false;
        touchX = x;
        yTouch = y;
        xTouch = y;
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        // A release becomes a click. run clears it after one tick.
        onClick = true;
        onTouch = false;
        touchX = x;
        yTouch = y;
    }

    @Override
    public final void run() {
        // Shared scratch value for the menu easing steps and the touched-row index.
        int step = 0;
        while (true) {
            gameTick++;
            // Keeps the counter between 0 and 10000.
            if (gameTick > 10000) {
                gameTick = 0;
            }
            System.currentTimeMillis();
            if (cooldown > 0) {
                cooldown--;
            }
            for (int idx = 0; idx < overlays.size(); idx++) {
                ((BaseScreen2) overlays.elementAt(idx)).update();
            }
            if (scrollMenu.active) {
                // Moves savedOffset a quarter of the remaining distance each tick, carrying a
                // 4-bit fraction in spareOffset. For example, target 100 from 0 gives 400>>4 =
                // +25. The next tick gives 300>>4 = +18 with 12 carried.
                if (ScrollMenu.savedOffset != ScrollMenu.scrollOffset) {
                    ScrollMenu.baseOffset = (ScrollMenu.scrollOffset - ScrollMenu.savedOffset) << 2;
                    int acc = ScrollMenu.spareOffset + ScrollMenu.baseOffset;
                    ScrollMenu.savedOffset += acc >> 4;
                    ScrollMenu.spareOffset = acc & 0xf;
                }
                // Because top is set equal to bottom right after this step, the scroll menu counts
                // as fully open at the end of every tick.
                if (scrollMenu.top > scrollMenu.bottom) {
                    step = scrollMenu.top - scrollMenu.bottom >> 1;
                    if (step <= 0) {
                        step = 1;
                    }
                    scrollMenu.top -= step;
                }
                scrollMenu.top = scrollMenu.bottom;
                // When savedOffset has scrolled past either end and is close to the target, the
                // target snaps to that end (0 or maxOffset), so the content eases back inside its
                // range.
                if (Math.abs(ScrollMenu.scrollOffset - ScrollMenu.savedOffset) < 15
                        && ScrollMenu.savedOffset < 0) {
                    ScrollMenu.scrollOffset = 0;
                }
                if (Math.abs(ScrollMenu.scrollOffset - ScrollMenu.savedOffset) < 10
                        && ScrollMenu.savedOffset > ScrollMenu.maxOffset) {
                    ScrollMenu.scrollOffset = ScrollMenu.maxOffset;
                }
            } else if (menuLayout.visible) {
                // The popup menu is also settled each tick: bottom is set equal to top after the
                // easing step.
                if (menuLayout.bottom > menuLayout.top) {
                    step = menuLayout.bottom - menuLayout.top >> 1;
                    if (step <= 0) {
                        step = 1;
                    }
                    menuLayout.bottom -= step;
                }
                menuLayout.bottom = menuLayout.top;
            }
            cScreen.update();
            if (waitingForSync) {
                syncCounter++;
                // After 20 ticks of waiting, the flag resets and exactly one thread waiting on the
                // lock is woken. The notify must be inside a synchronized block on that same
                // object.
                if (syncCounter == 20) {
                    syncCounter = 0;
                    waitingForSync = false;
                    synchronized (PacketHandler.lock) {
                        PacketHandler.lock.notify();
                    }
                }
            }
            // An active scroll menu takes all input. Neither the popup menu, the modal handler nor
            // the screen runs input logic that tick.
            if (scrollMenu.active) {
                scrollMenu.update();
            } else {
                if (menuLayout.visible) {
                    // Up and down wrap around. With 3 items, up from row 0 selects row 2, and down
                    // from row 2 selects row 0.
                    if (inputKey[2]) {
                        menuLayout.selected--;
                        if (menuLayout.selected < 0) {
                            menuLayout.selected = menuLayout.items.size() - 1;
                        }
                    } else if (inputKey[8]) {
                        menuLayout.selected++;
                        if (menuLayout.selected > menuLayout.items.size() - 1) {
                            menuLayout.selected = 0;
                        }
                    } else if (inputKey[5] || inputKey[12] || inputKey[13]
                            || BaseScreen.isButtonTouched((byte) 2) || BaseScreen.isButtonTouched((byte) 0)
                            || BaseScreen.isButtonTouched((byte) 1)) {
                        // The menu is hidden before the action runs, so an action can open a new
                        // menu without it being closed again.
                        menuLayout.visible = false;
                        if (menuLayout.items.size() > 0) {
                            ((MenuItem) menuLayout.items.elementAt(menuLayout.selected)).action.run();
                        }
                    }
                    if (onClick && checkClick(0, menuLayout.top, wdith,
                            menuLayout.height)) {
                        // The touched row is computed with a 30-pixel pitch. Tapping a row selects
                        // it, and tapping the already selected row runs its action.
                        step = (yTouch - menuLayout.top) / 30;
                        if (menuLayout.selected != step) {
                            menuLayout.selected = step;
                        } else {
                            menuLayout.visible = false;
                            if (menuLayout.items.size() > 0) {
                                ((MenuItem) menuLayout.items.elementAt(menuLayout.selected)).action.run();
                            }
                        }
                    }
                    BaseScreen.resetInput();
                }
                // A modal handler replaces the screen's input handling. Pressing both soft keys
                // together only reaches GameClient when no handler is set.
                if (inputSystem != null) {
                    inputSystem.handleKeys();
                } else {
                    if (inputKey[12] && inputKey[13]) {
                        GameClient.getInstance().onBothSoftKeys();
                    }
                    cScreen.updateInput();
                }
            }
            // Ends the one-frame click window opened by pointerReleased.
            onClick = false;
            repaint();
            // serviceRepaints blocks until paint has finished, so each frame is fully drawn before
            // the next update.
            serviceRepaints();
            // Forces a collection once free heap drops below 100 KB.
            if (Runtime.getRuntime().freeMemory() < 102400L) {
                System.gc();
            }
            // Frame delay in milliseconds, from TerrainMidlet.Speed. Speed 1 gives 25, Speed 5
            // gives 125/9 = 13, and Speed 10 gives 0.
            long pausetime = 25 * (10L - TerrainMidlet.Speed) / 9L;
            try {
                Thread.sleep(pausetime);
            } catch (InterruptedException interruptedexception) {
                ;
            }
        }
    }

    /**
     * @param type 0 is values data, 1 is equip data, 2 is caption level data
     */
    public static void parseData(byte[] data, byte type) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);
        // Each case reads its own binary layout. Read errors are swallowed, so any tables filled
        // before the failure stay partly populated.
        switch (type) {
            case 0: {
                try {
                    // Layout: a level count byte, then for each level an id byte, a short length
                    // followed by that many tile bytes, five shorts, and two UTF strings for the
                    // name and the description.
                    Collision.InstanceLevels = in.readByte();
                    Collision.instancesStr = new String[Collision.InstanceLevels];
                    Collision.descriptions = new String[Collision.InstanceLevels];
                    for (int i = 0; i < Collision.InstanceLevels; i++) {
                        byte levelId = in.readByte();
                        short arrayLength = in.readShort();
                        byte[] tileMapBytes = new byte[arrayLength];
                        in.read(tileMapBytes, 0, arrayLength);
                        short[] tileMapData = new short[5];
                        for (int j = 0; j < 5; j++) {
                            tileMapData[j] = in.readShort();
                        }
                        Collision.instancesStr[i] = in.readUTF();
                        Collision.descriptions[i] = in.readUTF();
                        StateSnapshot layer = new StateSnapshot(tileMapBytes, levelId, tileMapData);
                        // Levels are appended to Collision.levels; this method does not clear that
                        // list first.
                        Collision.levels.addElement(layer);
                    }
                } catch (Exception e) {
                }
            }
            break;
            case 1: {
                try {
                    new StringBuffer("[coreLG/a] dataLent= ").append(data.length);
                    EquipSet.categories = new Vector();
                    Vector tempCategories = new Vector();
                    // Layout: a category count byte. For each category, a type byte, a short count
                    // and a profile count byte. For each profile, an item type byte and an item
                    // count byte, followed by the items.
                    imageCount = in.readByte();
                    new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(imageCount);
                    for (int i = 0; i < imageCount; i++) {
                        byte categoryType = in.readByte();
                        ItemList categoryItem = new ItemList(categoryType);
                        categoryItem.count = in.readShort();
                        byte nbTProfil = in.readByte();
                        Vector categoryItems = new Vector();
                        for (int j = 0; j < nbTProfil; j++) {
                            byte itemType = in.readByte();
                            ByteIndexedList indexedItems = new ByteIndexedList(itemType);
                            byte nbTsource = in.readByte();
                            Vector indexedItemList = new Vector();
                            for (int k = 0; k < nbTsource; k++) {
                                short outfitId = in.readShort();
                                byte tier;
                                // Only item type 0 carries a tier byte. With it an item takes 64
                                // bytes: 2 + 1 + 2 + 1 + 6*8 + 10. Without it an item takes 63.
                                if (itemType == 0) {
                                    tier = in.readByte();
                                } else {
                                    tier = 0;
                                }
                                short itemId = in.readShort();
                                byte slotType = in.readByte();
                                short[] baseValues = new short[6];
                                short[] maxValues = new short[6];
                                byte[] upgradePotential = new byte[6];
                                byte[] requirements = new byte[6];
                                byte[] rarity = new byte[6];
                                byte[] element = new byte[6];
                                for (int l = 0; l < 6; l++) {
                                    baseValues[l] = in.readShort();
                                    maxValues[l] = in.readShort();
                                    upgradePotential[l] = in.readByte();
                                    requirements[l] = in.readByte();
                                    rarity[l] = in.readByte();
                                    element[l] = in.readByte();
                                }
                                // Ten stat bytes, each widened to long. The same array goes to
                                // both setBaseSkills and setBonusSkills, after refreshStats.
                                long[] playerStats = new long[10];
                                for (int l = 0; l < 10; l++) {
                                    playerStats[l] = in.readByte();
                                }
                                ItemData newItem = new ItemData(outfitId, itemType, baseValues, maxValues, upgradePotential, requirements, rarity, element, itemId, tier);
                                // slotType is set before refreshStats, so the recalculation can
                                // see it.
                                newItem.slotType = slotType;
                                newItem.refreshStats();
                                newItem.setBaseSkills(playerStats);
                                newItem.setBonusSkills(playerStats);
                                indexedItemList.addElement(newItem);
                            }
                            indexedItems.items = indexedItemList;
                            categoryItems.addElement(indexedItems);
                        }
                        categoryItem.items = categoryItems;
                        tempCategories.addElement(categoryItem);
                    }
                    // Categories are installed only after the whole item table has parsed. The
                    // images that follow are read from the rest of the same stream.
                    EquipSet.setCategories(tempCategories);
                    short equipCount = in.readShort();
                    byte[] equipImageData = new byte[equipCount];
                    in.read(equipImageData, 0, equipCount);
                    // A length-prefixed image for the equipment menu, then ten more
                    // length-prefixed images that fill largeIcons slots 0 to 9.
                    EquipmentMenu.icon = Image.createImage(equipImageData, 0, equipCount);
                    for (int slotIndex = 0; slotIndex < 10; slotIndex++) {
                        short imageLength = in.readShort();
                        byte[] imageData = new byte[imageLength];
                        in.read(imageData, 0, imageLength);
                        EquipSet.largeIcons[slotIndex] = Image.i(
                                imageData, 0, imageLength, slotIndex);
                    }
                } catch (IOException e) {

                }
            }
            break;
            case 2: {
                try {
                    // Layout: a count byte, then count pairs of a UTF name and a long threshold.
                    // Once all pairs are read, the player's caption level is recomputed.
                    byte count = in.readByte();
                    PlayerState.names = new String[count];
                    PlayerState.thresholds = new long[count];
                    for (int i = 0; i < count; i++) {
                        PlayerState.names[i] = in.readUTF();
                        PlayerState.thresholds[i] = in.readLong();
                        new StringBuffer("[coreLG/a] str = ").append(PlayerState.names[i]).append(" caption lvl= ")
                                .append(PlayerState.thresholds[i]);
                    }
                    TerrainMidlet.myInfo.updateCaptionLevel();
                } catch (IOException e) {
                }
            }
            break;
        }

        // Both streams are closed after any type, including types that match no case.
        try {
            in.close();
            bais.close();
        } catch (IOException e) {
        }
    }

    /**
     * Thin wrappers over GameUtil's record storage.
     */
    public static byte[] loadRecord(String key) {
        return GameUtil.loadRecord(key);
    }

    public static void saveByte(String key, byte value) {
        GameUtil.saveByte(key, value);
    }

    public static Image rotateImage(Image srcImage, int angle, Graphics graphics, int x, int y, boolean drawOnScreen) {
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        int[] srcPixels = new int[width * height];
        srcImage.getRGB(srcPixels, 0, width, 0, 0, width, height);
        int[] dstPixels = new int[width * height];
        // Converts GameUtil's cos and sin, treated as scaled by 1000, into 8-bit fixed point. A
        // value of 1000 becomes 256, which is 1.0.
        int cosFixed = GameUtil.cos(angle) * 256 / 1000;
        int sinFixed = GameUtil.sin(angle) * 256 / 1000;
        int halfHeight = height >> 1;
        int cy = halfHeight;
        int dstIndex = 0;
        // For each destination row, the source position starts at a point derived from that row's
        // offset from the centre, then moves by (sin, -cos) per column. Coordinates are shifted
        // right by 8 to get whole pixels.
        for (int row = 0; row < height; row++) {
            int relY = -cy;
            int localWidth = width >> 1;
            int cx = relY * cosFixed - localWidth * sinFixed + (localWidth << 8);
            int offsetY = relY * sinFixed + localWidth * cosFixed + (halfHeight << 8);

            for (int col = 0; col < width; col++) {
                int sx = cx >> 8;
                int sy = offsetY >> 8;

                // Nearest-neighbour sampling. Positions outside the source are clamped to its edge
                // pixels instead of becoming transparent.
                if (sx < 0) sx = 0;
                if (sy < 0) sy = 0;
                if (sx > width - 1) sx = width - 1;
                if (sy > height - 1) sy = height - 1;

                int srcIndex = sy * width + sx;
                dstPixels[dstIndex++] = srcPixels[srcIndex];
                cx += sinFixed;
                offsetY -= cosFixed;
            }
            cy--;
        }

        // The output keeps the source size. When drawOnScreen is true it is drawn centred on (x,
        // y) and null is returned; otherwise the image is returned and graphics is not used.
        if (drawOnScreen) {
            graphics.drawImage(Image.createRGBImage(dstPixels, width, height, true), x, y, Graphics.HCENTER | Graphics.VCENTER);
            return null;
        } else {
            return Image.createRGBImage(dstPixels, width, height, true);
        }
    }

    /**
     * The OK button wraps command in a CancelInputCallback.
     */
    public static void sendCallbackDialog(final String message, final Command command) {
        dialogScreen.setMessage(message, null, new MenuItem("OK", new CancelInputCallback(command)), null);
        inputSystem = dialogScreen;
    }

    /**
     * The first and middle slots both run yesAction, and the middle slot has an empty label. The
     * cancel slot runs noAction.
     */
    public static void sendYesNo(final String message, final Command yesAction, final Command noAction) {
        dialogScreen.setMessage(message,
                new MenuItem(Strings.yesLabel(), yesAction),
                new MenuItem("", yesAction),
                new MenuItem(Strings.cancelLabel(), noAction));
        inputSystem = dialogScreen;
    }
}
