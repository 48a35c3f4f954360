/*
 * Receives network callbacks and turns each into a UI change: a dialog, a list screen, or an
 * update to the data of the screen on display. Many handlers branch on GameCanvas.cScreen so data
 * reaches only the visible screen. Several create MenuState.instance on first use. One shared
 * instance is kept through getInstance. onInit fetches a server address until a fetch succeeds,
 * stores it, and passes it to Connection; getServerName reads the stored text back.
 */
package game0;

import java.io.InputStream;
import java.util.Vector;

public final class MessageHandler implements NetworkListener
{
    private static MessageHandler instance;
    /**
     * Set only after a fetched address has been parsed and passed to Connection; until then each
     * onInit call tries again.
     */
    private static boolean loaded;

    /**
     * Creates MenuState on first use, clears the canvas, and fills the roster. It then opens the
     * roster over MapScreen or BattleMenu; from any other screen the roster is set but nothing is
     * opened.
     */
    public static void showListScreen(final Vector list) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.setRoster(list);
        if (GameCanvas.cScreen == MapScreen.instance) {
            MenuState.instance.open(MapScreen.instance);
        }
        else if (GameCanvas.cScreen == BattleMenu.instance) {
            MenuState.instance.open(BattleMenu.instance);
        }
    }

    /**
     * Returns what f(1) yields on the object j opens for "vt" plus name, or null if any of these
     * calls throws. The b() call in finally runs even after a failed read.
     */
    private static byte[] loadRecord(final String name) {
        byte[] data = null;
        try {
            final P.a_2 rs = P.a_2.j("vt" + name, false);
            try {
                data = rs.f(1);
            }
            finally {
                rs.b();
            }
        }
        catch (Exception e) {
            data = null;
        }
        return data;
    }

    public static MessageHandler getInstance() {
        if (MessageHandler.instance == null) {
            MessageHandler.instance = new MessageHandler();
        }
        return MessageHandler.instance;
    }

    // Hands a received image to the matching entry of the screen currently shown.
    public static void setListenerForId(final short id, final javax.microedition.lcdui.v_2 image) {
        // Each test compares cScreen, so only one branch can match. ChoiceScreen takes the first
        // LevelInfo with the id, while MenuState and MapScreen set the image on every PlayerData2
        // whose power equals the id.
        if (GameCanvas.cScreen == ChoiceScreen.instance) {
            LevelInfo item = null;
            for (int i = 0; i < ChoiceScreen.instance.items.size(); ++i) {
                final LevelInfo candidate = (LevelInfo)ChoiceScreen.instance.items.elementAt(i);
                if (candidate.id == id) {
                    item = candidate;
                    break;
                }
            }
            if (item != null) {
                item.image = image;
            }
        }
        if (GameCanvas.cScreen == ChoiceScreen.secondaryInstance) {
            ChoiceScreen.secondaryInstance.level.image = image;
        }
        if (GameCanvas.cScreen == MenuState.instance) {
            PlayerData2 p = null;
            for (int i = 0; i < MenuState.instance.items.size(); ++i) {
                p = (PlayerData2)MenuState.instance.items.elementAt(i);
                if (p.power == id) {
                    p.currentImage = image;
                }
            }
        }
        if (GameCanvas.cScreen == MapScreen.instance) {
            PlayerData2 p = null;
            for (int i = 0; i < MapScreen.instance.slots.size(); ++i) {
                p = (PlayerData2)MapScreen.instance.slots.elementAt(i);
                if (p.power == id) {
                    p.currentImage = image;
                }
            }
        }
        if (GameCanvas.cScreen == AchievementScreen.instance) {
            AchievementScreen.instance.image = image;
        }
    }

    /**
     * Returns record 1 of store "vtARMY2" as default-charset text, or null when it cannot be read.
     */
    public static String getServerName() {
        // The stored text is the whole fetched body, for example "host:8080", before it is split.
        final byte[] data = loadRecord("ARMY2");
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    /**
     * The fetch runs only while loaded is false. The server-update dialog is shown at the end
     * whether or not the fetch ran or succeeded.
     */
    @Override public final void onInit() {
        if (!MessageHandler.loaded) {
            // Fetches "host:port", caches it in the record store and points the connection at it
            try {
                O.d_2 connection = (O.d_2)O.b_2.a("https://server.example/server.txt");
                connection.d("GET");
                connection.a("Content-Type", "//text plain");
                connection.a("Connection", "close");
                // The body is read only when g() returns 200; any other value leaves loaded false.
                if (connection.g() == 200) {
                    String msg = "";
                    InputStream is = connection.e();
                    int len = (int)connection.b();
                    // When b() gives -1, msg stays empty, so the colon split below throws and
                    // loaded stays false. The empty text is still stored first.
                    if (len != -1) {
                        byte[] raw = new byte[len];
                        int off = 0;
                        // A single read may return fewer bytes than asked, so the loop keeps
                        // reading until len bytes arrive or the stream ends.
                        while (off < len) {
                            final int n = is.read(raw, off, len - off);
                            if (n < 0) {
                                break;
                            }
                            off += n;
                        }
                        msg = new String(raw);
                    }
                    // Failures in this block are swallowed, so the address below is still applied.
                    try {
                        final P.a_2 rs = P.a_2.j("vt" + "ARMY2", true);
                        try {
                            final byte[] data = msg.getBytes();
                            if (rs.e() > 0) {
                                rs.m(1, data, 0, data.length);
                            }
                            else {
                                rs.a(data, 0, data.length);
                            }
                        }
                        finally {
                            rs.b();
                        }
                    }
                    catch (Exception ex) {}
                    // Splits at the first colon: "host:8080" gives url "host" and port 8080.
                    // Without a colon, indexOf returns -1 and substring throws; a non-numeric port
                    // makes parseInt throw. Either way the outer catch skips setting loaded.
                    int idx = msg.indexOf(":");
                    String url = msg.substring(0, idx);
                    String port = msg.substring(idx + 1);
                    Connection.getInstance().setServer(url, Integer.parseInt(port));
                    MessageHandler.loaded = true;
                }
            }
            catch (Exception e2) {
            }
        }
        GameCanvas.sendDialog(Strings.serverUpdateText());
    }

    /**
     * Offers a download of info under the given title. The empty-label middle entry runs the same
     * DownloadAction, and Back clears the screen. Input is then routed to the dialog.
     */
    @Override public final void onMessage(final String title, final String info) {
        final DownloadAction act = new DownloadAction(info);
        GameCanvas.choiceDialog.show(title, new MenuItem("Download", act), new MenuItem("", act), new MenuItem(Strings.backText(), new ClearScreenAction()));
        GameCanvas.inputSystem = GameCanvas.choiceDialog;
    }

    /**
     * Creates the list screen on first use, replaces its items with fl, and shows it over a
     * cleared canvas.
     */
    @Override public final void onList(final Vector fl) {
        GameCanvas.clean();
        if (MenuListScreen.instance == null) {
            MenuListScreen.instance = new MenuListScreen();
        }
        MenuListScreen.instance.setItems(fl);
        MenuListScreen.instance.show();
    }

    /**
     * Sets the active flag on every MapScreen slot whose index matches id. myInfo is updated only
     * when such a slot exists and id is the local player's; the local player's own change also
     * clears the canvas first.
     */
    @Override public final void onToggle(final int id, final boolean active) {
        final PlayerData2 mine = TerrainMidlet.myInfo;
        if (id == mine.index) {
            GameCanvas.clean();
        }
        final MapScreen mapScreen = MapScreen.instance;
        for (int i = 0; i < mapScreen.slots.size(); ++i) {
            PlayerData2 player = (PlayerData2)mapScreen.slots.elementAt(i);
            if (player.index == id) {
                player.active = active;
                if (mine.index == id) {
                    mine.active = active;
                }
            }
        }
    }

    @Override public final void onNotice(String string, String url) {
        TerrainMidlet.confirmSms(string, "sms://" + url, new ShowDialogAction3(), new ShowDialogAction2());
    }

    /**
     * Shows the name as a slot message on MapScreen unless its mode is 7, or adds it to the game
     * world's messages. When neither screen is active, the message is dropped.
     */
    @Override public final void onValue(final String name, final int id) {
        if (MapScreen.instance.isActive()) {
            if (MapScreen.mode != 7) {
                MapScreen.instance.showSlotMessage(id, name);
            }
        }
        else if (GameWorldScreen.instance.isActive()) {
            GameWorldScreen.instance.addMessage(id, name);
        }
    }

    /**
     * Maps code 0, code 2 and any other code to three different dialogs. Code 0 also reloads the
     * list while MenuState is shown in phase 2.
     */
    @Override public final void onCode(final byte code) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        if (code == 0) {
            GameCanvas.sendDialog(Strings.codeZeroText());
            if (GameCanvas.cScreen == MenuState.instance && MenuState.instance.phase == 2) {
                Engine.getInstance().reloadList();
            }
        }
        else if (code == 2) {
            GameCanvas.sendDialog(Strings.codeTwoText());
        }
        else {
            GameCanvas.sendDialog(Strings.codeOtherText());
        }
    }

    @Override public final void onText(final String info) {
        GameCanvas.sendDialog(info);
    }

    @Override public final void onError(final String info) {
        GameCanvas.sendDialog(info);
    }

    /**
     * Shows the disconnect dialog, empties EquipScreen's shared pool and saved list when that
     * screen exists, then returns to the login screen.
     */
    @Override public final void onClose() {
        GameCanvas.sendDialog(Strings.disconnectText());
        if (EquipScreen.instance != null) {
            EquipScreen.pool.removeAllElements();
            EquipScreen.instance.savedList.removeAllElements();
        }
        LoginScreen.instance.onEnter();
    }

    /**
     * Opens the item list over ChoiceScreen.secondaryInstance, with cat as its kind and 5 as the
     * first argument to setItems.
     */
    @Override public final void onItems(final byte cat, final Vector il) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.kind = cat;
        MenuState.instance.setItems(5, il);
        MenuState.instance.open(ChoiceScreen.secondaryInstance);
    }

    /**
     * Stores the typed name in myInfo. With rememberMode 1 the name and password are saved under
     * "caroun" and "caropass"; otherwise both keys are overwritten with empty strings. A new
     * BattleMenu is then shown. ListMenuScreen.instance must already exist, because its items are
     * read with no null check; if entries are waiting, the list opens over the menu.
     */
    @Override public final void onRefresh() {
        if (LoginScreen.rememberMode == 1) {
            TerrainMidlet.myInfo.name = LoginScreen.instance.caroPanel.getText();
            GameUtil.saveString("caroun", LoginScreen.instance.caroPanel.getText());
            GameUtil.saveString("caropass", LoginScreen.instance.passPanel.getText());
        }
        else {
            TerrainMidlet.myInfo.name = LoginScreen.instance.caroPanel.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }
        GameCanvas.clean();
        BattleMenu.instance = new BattleMenu();
        BattleMenu.instance.onShow();
        if (ListMenuScreen.instance.items.size() != 0) {
            ListMenuScreen.instance.open(BattleMenu.instance);
        }
    }

    /**
     * Clears the canvas before MapScreen moves the player at index to the new slot.
     */
    @Override public final void onSlot(final int index, final byte slot) {
        GameCanvas.clean();
        MapScreen.instance.moveSlot(index, slot);
    }

    @Override public final void onReset() {
        GameCanvas.sendDialogWating(Strings.waitText());
    }

    /**
     * Removes the slot for id from MapScreen, then branches on mode 7. Outside it, the local
     * player gets a dialog titled with name and an OK entry. Inside it, the local player goes to
     * ItemListMenu. For any other id, the registry entry is blanked in both modes: slot -1 and an
     * empty name.
     */
    @Override public final void onName(final int id, final String name) {
        MapScreen.instance.removeSlot(id);
        if (MapScreen.mode != 7) {
            if (id == TerrainMidlet.myInfo.index) {
                GameCanvas.choiceDialog.show(name, null, new MenuItem("OK", new CleanAndMenuAction()), null);
                GameCanvas.inputSystem = GameCanvas.choiceDialog;
            }
            else {
                EntityRegistry.findById(id).slot = -1;
                EntityRegistry.findById(id).name = "";
            }
        }
        else if (id == TerrainMidlet.myInfo.index) {
            ItemListMenu.instance.onShow();
        }
        else {
            EntityRegistry.findById(id).slot = -1;
            EntityRegistry.findById(id).name = "";
        }
    }

    @Override public final void onPrompt(final String string, final boolean urlMode, final String url) {
        if (!urlMode) {
            GameCanvas.sendDialog(Strings.promptUnavailableText());
        }
        else {
            TerrainMidlet.confirmSms(string, "sms://" + url, new ShowDialogAction(), new ShowInfoAction());
        }
    }

    /**
     * Works like showListScreen but fills items with kind 2, and can also open over
     * GameWorldScreen. From other screens nothing is opened.
     */
    @Override public final void onRoster(final Vector roster) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.setItems(2, roster);
        if (GameCanvas.cScreen == MapScreen.instance) {
            MenuState.instance.open(MapScreen.instance);
        }
        else if (GameCanvas.cScreen == GameWorldScreen.instance) {
            MenuState.instance.open(GameWorldScreen.instance);
        }
        else if (GameCanvas.cScreen == BattleMenu.instance) {
            MenuState.instance.open(BattleMenu.instance);
        }
    }

    /**
     * Sets the title, kind from phase and items from mode, then always opens MenuState over
     * BattleMenu.
     */
    @Override public final void onBattle(final byte mode, final byte phase, final Vector msgs, final String title) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.title = title;
        MenuState.instance.kind = phase;
        MenuState.instance.setItems(mode, msgs);
        MenuState.instance.open(BattleMenu.instance);
    }

    @Override public final void onTrade(final String title, final String name, final byte offer) {
        String text = name;
        final PlayerData2 mine = TerrainMidlet.myInfo;
        if (mine != null) {
            final String user = mine.name;
            if (user != null) {
                text = Fonts.replace(text, "@username", user);
            }
        }
        final PlatformAction action = new PlatformAction(offer, text);
        GameCanvas.choiceDialog.show(title, new MenuItem("OK", action), new MenuItem("", action), new MenuItem(Strings.declineText(), new CanvasCleanAction()));
        GameCanvas.inputSystem = GameCanvas.choiceDialog;
    }

    /**
     * Each record whose name equals the text in the fromInput field gets a waiting dialog and a
     * request by index, so duplicate names send several requests. A non-empty vector with no match
     * sends nothing and shows no dialog.
     */
    @Override public final void onRank(final Vector v) {
        if (v.size() > 0) {
            PlayerData2 record = null;
            for (int i = 0; i < v.size(); ++i) {
                record = (PlayerData2)v.elementAt(i);
                if (record.name.equals(GameCanvas.fromInput.menu.getText())) {
                    GameCanvas.sendDialogWating(Strings.searchPrefixText() + " " + record.name + " " + Strings.searchSuffixText());
                    Engine.getInstance().requestPlayer(record.index);
                }
            }
        }
        else {
            GameCanvas.sendDialog(Strings.searchEmptyText());
        }
    }

    @Override public final void onLogin(final String mes) {
        GameCanvas.noticeBox.setText(mes);
        GameCanvas.noticeBox.show();
    }

    @Override public final void onLogout(final String mes) {
        GameCanvas.sendDialog(mes);
    }

    /**
     * Counts the entry on the coin counter only while the list is not on screen; open resets the
     * count. The entry is prepended, so the newest comes first. maxScroll uses 40-pixel rows: 10
     * entries with height 320 give 400 - 220 = 180.
     */
    @Override public final void onEntry(final ListEntry le) {
        if (GameCanvas.cScreen != ListMenuScreen.instance) {
            final CoinCounter counter = GameCanvas.coinCounter;
            ++counter.coins;
            counter.refresh();
        }
        ListMenuScreen.instance.items.insertElementAt(le, 0);
        final ListMenuScreen instance = ListMenuScreen.instance;
        instance.maxScroll = instance.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
