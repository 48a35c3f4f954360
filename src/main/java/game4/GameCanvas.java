/*
 * Drives the game: one thread ticks the current screen, animates two popup menus, counts down
 * timers and repaints, while the platform's key and pointer callbacks set shared static flags that
 * the loop reads on its next tick. Keys are turned into slot indices in two boolean arrays, and
 * the open panel, popup menu or current screen consumes them, in that order of priority. Stored
 * records are loaded at start-up and parsed into tile, equipment and level-caption tables. Static
 * helpers show dialogs on the shared text panel and cut, rotate or look up images.
 */
package game4;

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
     * Builds the shared panels and starts the loop thread last, because run() reads scrollableMenu
     * and menuLayout on its first tick. run() also calls cScreen every tick, so cScreen must be
     * non-null by then.
     */
    public GameCanvas() {
        gameCanvas = this;
        // 8 is Canvas.FIRE, so this flag is set only on platforms that report key code -20 for the
        // fire action; keyPressed and keyReleased then translate keys through game actions.
        softKeysRemapped = getKeyCode(8) == -20;
        isRim = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Full-screen mode is switched on before the size is read, so the stored dimensions cover
        // the whole display.
        setFullScreenMode(true);
        wdith = getWidth();
        hieght = getHeight();
        hw = wdith / 2;
        halfHeight = hieght / 2;
        SplashScreen.instance.load();
        // Touch devices get a 35-pixel touch offset on the game screen; the paint code also uses
        // isTouch to pick taller rows and larger bottom margins.
        if (hasPointerEvents()) {
            isTouch = true;
            GameScreen.touchOffset = 35;
        } else {
            isTouch = false;
        }
        Audio.init();
        textPanel = new TextPanel();
        menuLayout = new MenuLayout();
        scrollableMenu = new ScrollableMenu();
        loopThread = new Thread(this);
        loopThread.start();
    }

    /**
     * With no panel set, keyPressed stops sending keys to a panel, paint draws none, and run()
     * hands input straight to cScreen.handleInput.
     */
    public static void clean() {
        inputSystem = null;
    }

    public static void SaveRms(String name, byte[] bytes) {
        GameUtils.saveBytes(bytes, name);
    }

    /**
     * Every dialog helper reuses the single textPanel and makes it the input target, so a new
     * dialog replaces any that is already showing. Here the only button is a centre OK that wraps
     * the given callback in a CancelAction.
     */
    public static void sendDialog(String title, Callback action) {
        textPanel.setContent(title, null, new MenuItem("OK", new CancelAction(action)), null);
        inputSystem = textPanel;
    }

    /**
     * Confirm on the left and the empty-labelled centre button both run yesAction; the right
     * button runs noAction.
     */
    public static void sendYesNo(String title, Callback yesAction, Callback noAction) {
        textPanel.setContent(title, new MenuItem(Strings.getConfirmLabel(), yesAction), new MenuItem("", yesAction), new MenuItem(Strings.getRightLabel(), noAction));
        inputSystem = textPanel;
    }

    // Shows a message without any buttons.
    public static void showMessage(String text) {
        textPanel.setContent(text, null, null, null);
        inputSystem = textPanel;
    }

    public static void sendDialog(String text) {
        textPanel.setContent(text, null, new MenuItem("OK", new OkAction()), null);
        inputSystem = textPanel;
    }

    /**
     * Gives a waiting message a single centre Cancel button that runs a CloseScreenAction.
     */
    public static void sendDialogWating(String text) {
        textPanel.setContent(text, null, new MenuItem("Cancel", new CloseScreenAction()), null);
        inputSystem = textPanel;
    }

    /**
     * Same layout as the three-argument form, but the right button runs a fresh YesAction instead
     * of a caller-supplied callback.
     */
    public static void sendYesNo(String title, Callback yesAction) {
        textPanel.setContent(title, new MenuItem(Strings.getConfirmLabel(), yesAction), new MenuItem("", yesAction), new MenuItem(Strings.getRightLabel(), new YesAction()));
        inputSystem = textPanel;
    }

    /**
     * Assigns new singletons to each screen's static field. Calling it again replaces every
     * instance and drops whatever state the old ones held.
     */
    public static void initScreens() {
        ShopItemScreen.instance = new ShopItemScreen();
        ShopScreen2.instance = new ShopScreen2();
        MenuScreen.instance = new MenuScreen();
        MenuState.instance = new MenuState();
        ListScreen.instance = new ListScreen();
        ConfigF.instance = new ConfigF();
        auxiliaryScreen = new AuxiliaryScreen();
        fromInput = new ListMenu();
        coinCounter = new CoinCounterWidget();
        LevelListScreen.mainInstance = new LevelListScreen(0);
        LevelListScreen.detailInstance = new LevelListScreen(1);
        LoginScreen.instance = new LoginScreen();
        GridMenuScreen.instance = new GridMenuScreen();
        Menu.instance = new Menu();
        AchievementScreen.instance = new AchievementScreen();
        BattleScreen.sceneManager = new MapTiles();
        recentLevelCache = new RecentLevelCache();
    }

    /**
     * Reads five stored version bytes, treating a returned -1 as version 0, then parses whichever
     * cached data records exist. When the values record is absent, LoginScreen.showProgress is set
     * so the login screen can show progress.
     */
    public static void loadSettings() {
        iconVersion = (byte) GameUtils.loadFirstByte("iconversion2");
        if (iconVersion == -1) {
            iconVersion = 0;
        }
        new StringBuffer("iconversion2: ").append(iconVersion);
        valuesVersion = (byte) GameUtils.loadFirstByte("valuesversion2");
        if (valuesVersion == -1) {
            valuesVersion = 0;
        }
        new StringBuffer("valuesversion2: ").append(valuesVersion);
        playerVersion = (byte) GameUtils.loadFirstByte("playerVersion2");
        if (playerVersion == -1) {
            playerVersion = 0;
        }
        new StringBuffer("playerVersion2: ").append(playerVersion);
        equipVersion = (byte) GameUtils.loadFirstByte("equipVersion2");
        if (equipVersion == -1) {
            equipVersion = 0;
        }
        new StringBuffer("equipVersion2: ").append(equipVersion);
        levelCVersion = (byte) GameUtils.loadFirstByte("levelCVersion2");
        if (levelCVersion == -1) {
            levelCVersion = 0;
        }
        new StringBuffer("levelCVersion2: ").append(levelCVersion);
        // Hands the values version to the game under data type 2 before the values record is
        // parsed.
        Game.getGame().setDataVersion((byte) 2, valuesVersion);
        if (GameUtils.loadBytes("valuesdata2") != null) {
            // Type 0 fills the MapTiles tables. The equipment and level-caption records below use
            // types 1 and 2.
            loadData(GameUtils.loadBytes("valuesdata2"), (byte) 0);
        } else {
            LoginScreen.showProgress = true;
        }
        if (GameUtils.loadBytes("icondata2") != null) {
            GameMenu2.loadMapImages(GameUtils.loadBytes("icondata2"));
        }
        if (GameUtils.loadBytes("playerdata2") != null) {
            Gunner.loadImages(GameUtils.loadBytes("playerdata2"));
        }
        if (GameUtils.loadBytes("equipdata2") != null) {
            loadData(GameUtils.loadBytes("equipdata2"), (byte) 1);
        }
        if (GameUtils.loadBytes("levelCData2") != null) {
            loadData(GameUtils.loadBytes("levelCData2"), (byte) 2);
        }
    }

    @Override
    public final void keyPressed(int keyCode) {
        if (softKeysRemapped) {
            // Canvas game actions: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE. These keys return early,
            // so neither the panel nor cScreen receives them through onTick or onKey.
            int gameAction = getGameAction(keyCode);
            if (gameAction == 1) {
                keyReleased[2] = true;
                inputKey[2] = true;
                return;
            }
            if (gameAction == 2) {
                keyReleased[4] = true;
                inputKey[4] = true;
                return;
            }
            if (gameAction == 5) {
                keyReleased[6] = true;
                inputKey[6] = true;
                return;
            }
            if (gameAction == 6) {
                keyReleased[8] = true;
                inputKey[8] = true;
                return;
            }
            if (gameAction == 8) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }
            // Other keys fall through with -21 and -22 rewritten to -6 and -7, so the panel,
            // cScreen and the slot table all see the same codes as on non-remapped devices.
            if (keyCode == -21) {
                keyCode = -6;
            } else if (keyCode == -22) {
                keyCode = -7;
            }
        } else if (isRim) {
            // The RIM path matches raw key codes rather than game actions and also returns early,
            // skipping the panel and screen hooks.
            if (keyCode == -8) {
                keyReleased[5] = true;
                inputKey[5] = true;
                return;
            }
            if (keyCode == 1) {
                keyReleased[2] = true;
                inputKey[2] = true;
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
        // The field is copied to a local so the null check and the call use the same reference,
        // even if another thread clears inputSystem in between.
        SoftKeyMenu inputSystem2 = inputSystem;
        if (inputSystem2 != null) {
            inputSystem2.onTick(keyCode);
        }
        // cScreen receives every key that reaches this point, whether or not a panel also handled
        // it.
        cScreen.onKey(keyCode);
        if (keyCode == -39) {
            keyReleased[8] = true;
            inputKey[8] = true;
        } else if (keyCode == -38) {
            keyReleased[2] = true;
            inputKey[2] = true;
        } else if (keyCode == -22) {
            keyReleased[13] = true;
            inputKey[13] = true;
        } else if (keyCode == -21) {
            keyReleased[12] = true;
            inputKey[12] = true;
        } else if (keyCode == -3) {
            keyReleased[4] = true;
            inputKey[4] = true;
        } else if (keyCode == -4) {
            keyReleased[6] = true;
            inputKey[6] = true;
        } else if (keyCode == -2) {
            keyReleased[8] = true;
            inputKey[8] = true;
        } else if (keyCode == -1) {
            keyReleased[2] = true;
            inputKey[2] = true;
        } else if (keyCode == -7) {
            keyReleased[13] = true;
            inputKey[13] = true;
        } else if (keyCode == -6) {
            keyReleased[12] = true;
            inputKey[12] = true;
        } else if (keyCode == -5) {
            keyReleased[5] = true;
            inputKey[5] = true;
        } else if (keyCode == 42) {
            keyReleased[10] = true;
            inputKey[10] = true;
        } else if (keyCode == 35) {
            keyReleased[11] = true;
            inputKey[11] = true;
        } else if (keyCode == 10) {
            keyReleased[5] = true;
            inputKey[5] = true;
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        if (softKeysRemapped) {
            int gameAction = getGameAction(keyCode);
            if (gameAction == 1) {
                keyReleased[2] = false;
                return;
            } else if (gameAction == 2) {
                keyReleased[4] = false;
                return;
            } else if (gameAction == 5) {
                keyReleased[6] = false;
                return;
            } else if (gameAction == 6) {
                keyReleased[8] = false;
                return;
            } else if (gameAction == 8) {
                keyReleased[5] = false;
                return;
            } else {
                if (keyCode == -21) {
                    keyCode = -6;
                } else if (keyCode == -22) {
                    keyCode = -7;
                }
            }
        } else if (isRim) {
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
        if (keyCode == -39) {
            keyReleased[8] = false;
        } else if (keyCode == -38) {
            keyReleased[2] = false;
        } else if (keyCode == -22) {
            keyReleased[13] = false;
        } else if (keyCode == -21) {
            keyReleased[12] = false;
        } else if (keyCode == -3) {
            keyReleased[4] = false;
        } else if (keyCode == -4) {
            keyReleased[6] = false;
        } else if (keyCode == -2) {
            keyReleased[8] = false;
        } else if (keyCode == -1) {
            keyReleased[2] = false;
        } else if (keyCode == -7) {
            keyReleased[13] = false;
        } else if (keyCode == -6) {
            keyReleased[12] = false;
        } else if (keyCode == 42) {
            keyReleased[10] = false;
        } else if (keyCode == 35) {
            keyReleased[11] = false;
        } else if (keyCode == 10) {
            keyReleased[5] = false;
        } else if (keyCode == -5) {
            keyReleased[5] = false;
        }
    }

    @Override
    public final void paint(Graphics g) {
        cScreen.paint(g);
        SoftKeyMenu inputSystem2 = inputSystem;
        if (inputSystem2 != null) {
            inputSystem2.paint(g);
        }
        if (scrollableMenu.active) {
            // Translating by the negated current translation returns the origin to the canvas
            // corner, whatever the screen left behind.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            ScrollableMenu scrollableMenu2 = scrollableMenu;
            GameScreen.drawPanel(scrollableMenu2.panelX - 2, scrollableMenu2.panelY - 6, scrollableMenu2.panelWidth, scrollableMenu2.panelHeight + 12, g);
            // The origin moves to the panel's animated bottom edge, and the clip keeps rows inside
            // the panel. Shifting by -savedOffset then scrolls the rows, so row i is drawn at
            // (itemHeight + itemSpacing) * i - savedOffset.
            g.translate(scrollableMenu.panelX + 5, scrollableMenu.panelBottom + 2);
            ScrollableMenu scrollableMenu3 = scrollableMenu;
            g.setClip(-5, 0, scrollableMenu3.panelWidth, scrollableMenu3.panelHeight);
            g.translate(0, -ScrollableMenu.savedOffset);
            for (int i = 0; i < scrollableMenu.items.size(); i++) {
                g.setColor(0);
                ScrollableMenu scrollableMenu4 = scrollableMenu;
                // The highlight and the labels are drawn only once panelBottom has reached panelY,
                // so the slide-in animation shows an empty panel.
                if (i == scrollableMenu4.selected && scrollableMenu4.panelY == scrollableMenu4.panelBottom) {
                    g.setColor(16767817);
                    if (isTouch) {
                        // Touch rows get a highlight 8 pixels taller, and their labels sit 5
                        // pixels lower.
                        g.fillRect(0, (GameScreen.itemHeight + scrollableMenu.itemSpacing) * i + 1, scrollableMenu.panelWidth - 14, GameScreen.itemHeight + 8);
                    } else {
                        g.fillRect(0, (GameScreen.itemHeight + scrollableMenu.itemSpacing) * i, scrollableMenu.panelWidth - 14, GameScreen.itemHeight);
                    }
                }
                ScrollableMenu scrollableMenu5 = scrollableMenu;
                if (scrollableMenu5.panelY == scrollableMenu5.panelBottom) {
                    Fonts.SmallFont.draw(g, ((MenuItem) scrollableMenu.items.elementAt(i)).label, 5, (GameScreen.itemHeight + scrollableMenu.itemSpacing) * i + 3 + (isTouch ? 5 : 0), 0);
                }
            }
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // A wide clip starting at -1000 lets the soft-key labels draw anywhere after the panel
            // clip.
            g.setClip(-1000, -1000, 2000, 2000);
            // Bottom margin for the soft-key labels: 12 pixels on touch screens, 3 otherwise.
            byte b = isTouch ? (byte) 12 : 3;
            Fonts.SmallFont.draw(g, Strings.getLeftLabel(), 5, (hieght - Fonts.SmallFont.getLineHeight()) - b, 0);
            Fonts.SmallFont.draw(g, Strings.getRightLabel(), wdith - 5, (hieght - Fonts.SmallFont.getLineHeight()) - b, 1);
        } else if (menuLayout.visible) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, wdith, hieght);
            MenuLayout menuLayout2 = menuLayout;
            GameScreen.drawFrame(g, menuLayout2.top - 25, 4, menuLayout2.totalHeight + 25, "");
            // Row pitch is 30 on touch screens and 24 otherwise. The highlight is always 170 wide,
            // centred on the screen, and 24 tall, starting one pixel above the row.
            byte b2 = isTouch ? (byte) 30 : 24;
            for (int i3 = 0; i3 < menuLayout.items.size(); i3++) {
                g.setColor(0);
                if (i3 == menuLayout.selected) {
                    g.setColor(16767817);
                    g.fillRect((wdith / 2) - 85, (menuLayout.top + (i3 * b2)) - 1, 170, 24);
                }
                Fonts.largeFont.draw(g, ((MenuItem) menuLayout.items.elementAt(i3)).label, hw, menuLayout.top + (i3 * b2), 2);
            }
        }
        // Resets the clip so overlays are not limited by any clip a menu set.
        g.setClip(0, 0, 1000, 1000);
        for (int i4 = 0; i4 < overlays.size(); i4++) {
            Widget overlay = (Widget) overlays.elementAt(i4);
            overlay.paint(g);
        }
    }

    @Override
    protected final void pointerDragged(int i, int i2) {
        pointerX = i;
        yTouch = i2;
    }

    @Override
    protected final void pointerPressed(int i, int i2) {
        onTouch = true;
        onClick = false;
        pointerX = i;
        yTouch = i2;
        xTouch = i2;
    }

    @Override
    protected final void pointerReleased(int i, int i2) {
        onClick = true;
        onTouch = false;
        pointerX = i;
        yTouch = i2;
    }

    @Override
    public final void run() {
        while (true) {
            gameTick++;
            // gameTick stays within 0..10000; the tick after 10000 starts again at 0.
            if (gameTick > 10000) {
                gameTick = 0;
            }
            System.currentTimeMillis();
            // countdown drops by one per tick and stops at 0.
            int i = countdown;
            if (i > 0) {
                countdown = i - 1;
            }
            for (int i2 = 0; i2 < overlays.size(); i2++) {
                ((Widget) overlays.elementAt(i2)).update();
            }
            ScrollableMenu scrollableMenu2 = scrollableMenu;
            if (scrollableMenu2.active) {
                // Smoothly moves the scroll position towards its target in 1/16 steps.
                int i3 = ScrollableMenu.savedOffset;
                int i4 = ScrollableMenu.scrollOffset;
                if (i3 != i4) {
                    // Each tick closes a quarter of the gap, and the low four bits of the
                    // fixed-point sum carry over in spareA. For example, a gap of 40 gives spareB
                    // 160; with spareA 0, savedOffset moves by 10 and spareA stays 0. A gap of 3
                    // gives 12, so it moves 0 and banks 12 for the next tick.
                    ScrollableMenu.spareB = (i4 - i3) << 2;
                    int i5 = ScrollableMenu.spareA + ScrollableMenu.spareB;
                    ScrollableMenu.savedOffset = i3 + (i5 >> 4);
                    ScrollableMenu.spareA = i5 & 15;
                }
                int i6 = scrollableMenu2.panelBottom;
                int i7 = scrollableMenu2.panelY;
                if (i6 > i7) {
                    // The panel slides by half the remaining distance, at least 1 pixel, and snaps
                    // onto panelY once it is no longer below it. For example, from 100 toward 60:
                    // 80, 70, 65, 63, 62, 61, 60.
                    int i8 = (i6 - i7) >> 1;
                    if (i8 <= 0) {
                        i8 = 1;
                    }
                    scrollableMenu2.panelBottom = i6 - i8;
                } else {
                    scrollableMenu2.panelBottom = i7;
                }
                // After scrolling past the top, the target resets to 0 once the animation is
                // within 15 pixels of it. Past maxScroll, it resets to maxScroll once within 10
                // pixels.
                if (Math.abs(i4 - ScrollableMenu.savedOffset) < 15 && ScrollableMenu.savedOffset < 0) {
                    ScrollableMenu.scrollOffset = 0;
                }
                if (Math.abs(ScrollableMenu.scrollOffset - ScrollableMenu.savedOffset) < 10 && ScrollableMenu.savedOffset > ScrollableMenu.maxScroll) {
                    ScrollableMenu.scrollOffset = ScrollableMenu.maxScroll;
                }
            } else {
                MenuLayout menuLayout2 = menuLayout;
                if (menuLayout2.visible) {
                    // Same halving slide as the scrollable panel, applied to the menu layout's
                    // bottomY.
                    int i9 = menuLayout2.bottomY;
                    int i10 = menuLayout2.top;
                    if (i9 > i10) {
                        int i11 = (i9 - i10) >> 1;
                        if (i11 <= 0) {
                            i11 = 1;
                        }
                        menuLayout2.bottomY = i9 - i11;
                    } else {
                        menuLayout2.bottomY = i10;
                    }
                }
            }
            cScreen.update();
            // Once a notify is requested, the loop waits 20 ticks, then wakes one thread waiting
            // on ServerMessageHandler.lock and clears the request.
            if (notifyPending) {
                int i12 = notifyCounter + 1;
                notifyCounter = i12;
                if (i12 == 20) {
                    notifyCounter = 0;
                    notifyPending = false;
                    synchronized (ServerMessageHandler.lock) {
                        ServerMessageHandler.lock.notify();
                    }
                }
            }
            ScrollableMenu scrollableMenu3 = scrollableMenu;
            // While the scrollable menu is open it takes all input: the menu layout, the text
            // panel and cScreen.handleInput are skipped for that tick.
            if (scrollableMenu3.active) {
                scrollableMenu3.updateScroll();
            } else {
                MenuLayout menuLayout3 = menuLayout;
                if (menuLayout3.visible) {
                    if (inputKey[2]) {
                        // Up and down wrap, so up from row 0 goes to the last row and down from
                        // the last row goes to row 0.
                        menuLayout3.selected--;
                        if (menuLayout3.selected < 0) {
                            menuLayout3.selected = menuLayout3.items.size() - 1;
                        }
                    } else if (inputKey[8]) {
                        menuLayout3.selected++;
                        if (menuLayout3.selected > menuLayout3.items.size() - 1) {
                            menuLayout.selected = 0;
                        }
                    } else if (inputKey[5] || inputKey[12] || inputKey[13] || GameScreen.isKeyDown((byte) 2)
                            || GameScreen.isKeyDown((byte) 0) || GameScreen.isKeyDown((byte) 1)) {
                        // The layout is hidden before the chosen action runs, so an action that
                        // shows the layout again leaves it visible.
                        menuLayout.visible = false;
                        if (menuLayout.items.size() > 0) {
                            ((MenuItem) menuLayout.items.elementAt(menuLayout.selected)).action.run();
                        }
                    }
                    if (onClick) {
                        if (checkClick(0, menuLayout.top, wdith, menuLayout.totalHeight)) {
                            MenuLayout menuLayout4 = menuLayout;
                            // Touch rows are taken as 30 pixels tall; for example, top 100 and a
                            // tap at y 175 gives row 2. The first tap on a row selects it, and a
                            // second tap on the selected row runs its action.
                            int i13 = (yTouch - menuLayout4.top) / 30;
                            if (menuLayout4.selected != i13) {
                                menuLayout4.selected = i13;
                            } else {
                                menuLayout4.visible = false;
                                if (menuLayout.items.size() > 0) {
                                    ((MenuItem) menuLayout.items.elementAt(menuLayout.selected)).action.run();
                                }
                            }
                        }
                    }
                    // Key state is refreshed through GameScreen only while the layout is shown.
                    GameScreen.updateKeys();
                }
                SoftKeyMenu inputSystem2 = inputSystem;
                if (inputSystem2 != null) {
                    inputSystem2.handleInput();
                } else {
                    boolean[] zArr = inputKey;
                    // With no panel open, holding both soft-key slots 12 and 13 opens the game
                    // menu before the screen handles input.
                    if (zArr[12] && zArr[13]) {
                        Game.getGame().openMenu();
                    }
                    cScreen.handleInput();
                }
            }
            // Clearing here makes each release count as a click for exactly one tick.
            onClick = false;
            repaint();
            serviceRepaints();
            // Forces garbage collection whenever less than 102400 bytes of heap are free.
            if (Runtime.getRuntime().freeMemory() < 102400) {
                System.gc();
            }
            long j = 25 * (10L - TerrainMidlet.Speed) / 9L;
            try {
                Thread.sleep(j);
            } catch (InterruptedException e2) {
            }
        }
    }

    // Type 0: map tile stats, 1: equipment groups and images, 2: level captions.
    public static void loadData(byte[] data, byte type) {
        // Every read is big-endian per DataInputStream. A failed read ends parsing for that type
        // silently, leaving any tables already filled in place.
        byte i2;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        if (type == 0) {
            try {
                // Layout per tile: a byte, a short length followed by that many bytes, five
                // shorts, then a name and a label as modified UTF-8.
                MapTiles.count = dataInputStream.readByte();
                MapTiles.names = new String[MapTiles.count];
                MapTiles.labels = new String[MapTiles.count];
                for (int i3 = 0; i3 < MapTiles.count; i3++) {
                    byte readByte = dataInputStream.readByte();
                    short readShort = dataInputStream.readShort();
                    byte[] bArr = new byte[readShort];
                    dataInputStream.read(bArr, 0, readShort);
                    short[] sArr = new short[5];
                    for (int i4 = 0; i4 < sArr.length; i4++) {
                        sArr[i4] = dataInputStream.readShort();
                    }
                    MapTiles.names[i3] = dataInputStream.readUTF();
                    MapTiles.labels[i3] = dataInputStream.readUTF();
                    // statsList is not cleared here, so each call appends to the blocks already in
                    // it.
                    MapTiles.statsList.addElement(new StatsBlock(bArr, readByte, sArr));
                }
            } catch (Exception e) {
            }
        } else if (type == 1) {
            try {
                new StringBuffer("[coreLG/a] dataLent= ").append(data.length);
                // The glass list is replaced with an empty vector first, then the parsed groups
                // are installed through setGlassList once all are read.
                Avatar.glassList = new Vector();
                Vector vector = new Vector();
                // Layout: group count; per group a constructor byte, a short code and an entry
                // count; per entry a type byte and an item count.
                bigImageCount = dataInputStream.readByte();
                new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(bigImageCount);
                for (int i5 = 0; i5 < bigImageCount; i5++) {
                    ItemGroup itemGroup = new ItemGroup(dataInputStream.readByte());
                    itemGroup.code = dataInputStream.readShort();
                    byte readByte2 = dataInputStream.readByte();
                    Vector vector2 = new Vector();
                    for (int i6 = 0; i6 < readByte2; i6++) {
                        byte readByte3 = dataInputStream.readByte();
                        ListEntry listEntry = new ListEntry(readByte3);
                        Vector vector3 = new Vector();
                        byte readByte4 = dataInputStream.readByte();
                        for (int i7 = 0; i7 < readByte4; i7++) {
                            short readShort2 = dataInputStream.readShort();
                            if (readByte3 == 0) {
                                // Only entries of type 0 carry this extra byte per item; other
                                // types use 0, and the read position shifts accordingly.
                                i2 = dataInputStream.readByte();
                            } else {
                                i2 = 0;
                            }
                            short readShort3 = dataInputStream.readShort();
                            byte readByte5 = dataInputStream.readByte();
                            short[] sArr2 = new short[6];
                            short[] sArr3 = new short[6];
                            byte[] bArr2 = new byte[6];
                            byte[] bArr3 = new byte[6];
                            byte[] bArr4 = new byte[6];
                            byte[] bArr5 = new byte[6];
                            // The six stat records are interleaved: two shorts then four bytes for
                            // each index, not six of each in sequence.
                            for (int i8 = 0; i8 < 6; i8++) {
                                sArr2[i8] = dataInputStream.readShort();
                                sArr3[i8] = dataInputStream.readShort();
                                bArr2[i8] = dataInputStream.readByte();
                                bArr3[i8] = dataInputStream.readByte();
                                bArr4[i8] = dataInputStream.readByte();
                                bArr5[i8] = dataInputStream.readByte();
                            }
                            long[] jArr = new long[10];
                            for (int i9 = 0; i9 < 10; i9++) {
                                // Ten signed bytes are widened to long and passed to both setStats
                                // and setExtraStats.
                                jArr[i9] = dataInputStream.readByte();
                            }
                            ItemData2 itemData2 = new ItemData2(readShort2, readByte3, sArr2, sArr3, bArr2, bArr3, bArr4, bArr5, readShort3, i2);
                            itemData2.kind = readByte5;
                            // kind is assigned before updateValues runs, so that call sees the
                            // stored kind.
                            itemData2.updateValues();
                            itemData2.setStats(jArr);
                            itemData2.setExtraStats(jArr);
                            vector3.addElement(itemData2);
                        }
                        listEntry.items = vector3;
                        vector2.addElement(listEntry);
                    }
                    itemGroup.items = vector2;
                    vector.addElement(itemGroup);
                }
                Avatar.setGlassList(vector);
                // After the groups come a length-prefixed icon image and then exactly ten
                // length-prefixed images, one per back-image slot.
                short readShort4 = dataInputStream.readShort();
                byte[] bArr6 = new byte[readShort4];
                dataInputStream.read(bArr6, 0, readShort4);
                EquipScreen2.iconImage = Image.createImage(bArr6, 0, readShort4);
                for (int i10 = 0; i10 < 10; i10++) {
                    short readShort5 = dataInputStream.readShort();
                    byte[] bArr7 = new byte[readShort5];
                    dataInputStream.read(bArr7, 0, readShort5);
                    Avatar.backImages[i10] = Image.i(bArr7, 0, readShort5, i10);
                }
            } catch (IOException e2) {
            }
        } else if (type == 2) {
            try {
                // Layout: a count byte, then a UTF name and a long threshold per caption. The
                // player info is reloaded only after every caption has been read.
                byte readByte6 = dataInputStream.readByte();
                PlayerData.names = new String[readByte6];
                PlayerData.thresholds = new long[readByte6];
                for (int i11 = 0; i11 < PlayerData.names.length; i11++) {
                    PlayerData.names[i11] = dataInputStream.readUTF();
                    PlayerData.thresholds[i11] = dataInputStream.readLong();
                    new StringBuffer().append("[coreLG/a] str = ").append(PlayerData.names[i11]).append(" caption lvl= ").append(PlayerData.thresholds[i11]);
                }
                TerrainMidlet.myInfo.reload();
            } catch (IOException e3) {
            }
        }
        // Both streams are closed whichever type was parsed and whether or not parsing failed.
        try {
            dataInputStream.close();
            byteArrayInputStream.close();
        } catch (IOException e4) {
        }
    }

    public static byte[] readRecord(String str) {
        return GameUtils.loadBytes(str);
    }

    public static void writeRecord(String str, byte b) {
        GameUtils.saveByte(str, b);
    }

    /**
     * Hits while the pointer is down or on the release tick, with inclusive bounds. For example,
     * (0, 100, 240, 60) accepts y from 100 through 160.
     */
    public static boolean checkClick(int i, int i2, int i3, int i4) {
        if (!(onTouch || onClick)) {
            return false;
        }
        return pointerX >= i && pointerX <= i + i3 && yTouch >= i2 && yTouch <= i2 + i4;
    }

    // Cuts the n-th square frame out of a vertical strip.
    public static Image cutImage(Image image, int n) {
        int width = image.getWidth();
        int[] array = new int[width * width];
        // Frame n is the width-by-width square whose top row is width * n. For example, width 16
        // and n 3 copy rows 48 to 63. Alpha is kept.
        image.getRGB(array, 0, width, 0, width * n, width, width);
        return Image.createRGBImage(array, width, width, true);
    }

    public static Image cutImageFromSlices(int n, int n2) {
        // The outer map is looked up with an autoboxed Integer and the inner map with a Short, so
        // entries stored under other key types are not found.
        if (Image.f != null && Image.f.containsKey(n)) {
            Map map = (Map) Image.f.get(n);
            if (map != null && map.containsKey((short) n2)) {
                return (Image) map.get((short) n2);
            }
        }
        return null;
    }

    // Rotates the image using 8-bit fixed-point math; draws it centered if b is set, otherwise returns it.
    public static Image rotateImage(Image image, int n, Graphics g, int n2, int n3, boolean b) {
        // Uses inverse mapping: for each destination pixel it computes the source pixel and clamps
        // it to the edge, so corners exposed by the turn repeat edge pixels.
        int width = image.getWidth();
        int height = image.getHeight();
        int[] array = new int[width * height];
        image.getRGB(array, 0, width, 0, 0, width, height);
        int[] array2 = new int[width * height];
        // The sin and cos results are divided by 1000 after scaling by 256, so the coordinates
        // below are in 1/256-pixel units.
        int n4 = GameUtils.sin(n) * 256 / 1000;
        int n5 = GameUtils.cos(n) * 256 / 1000;
        int centerY = height >> 1;
        int n6 = centerY;
        for (int i = 0; i < height; ++i) {
            int n8 = i * width;
            int n9 = width >> 1;
            // Start of each row's source coordinates, relative to the centre. If sin is 0 and cos
            // is 1000, n5 is 256 and n4 is 0; row 0 then starts at source (0, 0) and steps one
            // source pixel per destination pixel, copying the image unchanged.
            int n7 = (-n6) * n4 - n9 * n5 + (n9 << 8);
            int n10 = (-n6) * n5 + n9 * n4 + (centerY << 8);
            for (int j = 0; j < width; ++j, ++n8, n7 += n5, n10 -= n4) {
                int n11 = n7 >> 8;
                int n12 = n10 >> 8;
                if (n11 < 0) {
                    n11 = 0;
                }
                if (n12 < 0) {
                    n12 = 0;
                }
                if (n11 > width - 1) {
                    n11 = width - 1;
                }
                if (n12 > height - 1) {
                    n12 = height - 1;
                }
                array2[n8] = array[n11 + n12 * width];
            }
            --n6;
        }
        if (b) {
            // Anchor 3 is HCENTER | VCENTER, so (n2, n3) is the centre of the drawn image.
            g.drawImage(Image.createRGBImage(array2, width, height, true), n2, n3, 3);
            return null;
        }
        return Image.createRGBImage(array2, width, height, true);
    }

    /**
     * Set when the fire game action reports key code -20; it switches both key handlers to
     * game-action translation.
     */
    private static boolean softKeysRemapped;
    public static GameCanvas gameCanvas;
    public static GameScreen cScreen;
    public static TextPanel textPanel;
    public static MenuLayout menuLayout;
    public static ScrollableMenu scrollableMenu;
    public static CoinCounterWidget coinCounter;
    public static AuxiliaryScreen auxiliaryScreen;
    public static ListMenu fromInput;
    private Thread loopThread;
    public static RecentLevelCache recentLevelCache;
    /**
     * Widgets here are updated every tick and painted last, above all screens and menus.
     */
    public static Vector overlays = new Vector();
    /**
     * Held state per key slot: set on press and cleared on release.
     */
    public static boolean[] keyReleased = new boolean[14];
    /**
     * Set on press only and never cleared by the key handlers, so a press stays visible to the
     * loop after the key is let go.
     */
    public static boolean[] inputKey = new boolean[14];
    /**
     * When set, this panel receives keys and input handling instead of cScreen.handleInput, and it
     * paints over the screen.
     */
    public static SoftKeyMenu inputSystem;
    public static int wdith;
    public static int hieght;
    public static int hw;
    public static int halfHeight;
    public static int gameTick;
    public static BaucuaGame bauCuaScreen;
    public static int pointerX;
    public static int xTouch;
    public static int yTouch;
    public static boolean isTouch;
    public static boolean onTouch;
    public static boolean onClick;
    public static int bigImageCount;
    /**
     * Counts ticks since a notify was requested; it resets to 0 when it reaches 20.
     */
    public static int notifyCounter;
    public static boolean notifyPending;
    public static boolean isRim;
    /**
     * The five version bytes are read by loadSettings, with a returned -1 stored as 0.
     */
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelCVersion;
    /**
     * Decremented once per tick by the loop and never taken below 0.
     */
    public static int countdown;
}
