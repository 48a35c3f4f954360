/*
 * Receives server events through GameListener callbacks and turns each one into screen changes:
 * dialogs on GameCanvas, lists loaded into MenuState, ItemListScreen2 or ListScreen, and player
 * fields in GameMenu2's list. Static helpers route a fetched icon to the screen currently shown
 * and read a cached server address from a record store. run downloads a host:port text until one
 * attempt succeeds, points Connection at it, and writes it to the same record store that
 * readServerAddress reads. Several handlers create MenuState.instance on first use before touching
 * it.
 */
package game4;

import connection.Connector;
import connection.HttpConnection;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.v_2;

public final class ServerMessageHandler2 implements GameListener {

    /**
     * Created on first getInstance call and reused afterwards.
     */
    private static ServerMessageHandler2 instance;

    /**
     * Set only after a successful download and parse; while it is false, each run tries the
     * network again.
     */
    private static boolean loaded;

    /**
     * Items are assigned even when no list is shown; the list opens only over GameMenu2 or
     * GameMenu, with that screen as the return target.
     */
    public static void showList(final Vector items) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.assignItems(items);
        if (GameCanvas.cScreen == GameMenu2.instance) {
            MenuState.instance.enter(GameMenu2.instance);
        } else if (GameCanvas.cScreen == GameMenu.instance) {
            MenuState.instance.enter(GameMenu.instance);
        }
    }

    /**
     * Opens the store named "vt" plus recordName without creating it; a missing store or record,
     * or any other exception, yields null.
     */
    private static byte[] readStoredBytes(final String recordName) {
        try {
            final Storage.RecordStore r = Storage.RecordStore.openRecordStore("vt" + recordName, false);
            final byte[] result = r.getRecord(1);
            r.closeRecordStore();
            return result;
        } catch (final Exception e) {
            return null;
        }
    }

    public static ServerMessageHandler2  getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler2 ();
        }
        return instance;
    }

    /**
     * Only the screen that is current gets the icon. The level list stops at the first LevelItem
     * whose id matches, while the MenuState and GameMenu2 lists give the icon to every PlayerData
     * whose key, not id, matches.
     */
    public static void setListener(final short id, final v_2 img) {
        if (GameCanvas.cScreen == LevelListScreen.mainInstance) {
            LevelItem level = null;
            for (int i = 0; i < LevelListScreen.mainInstance.items.size(); ++i) {
                final LevelItem candidate = (LevelItem)LevelListScreen.mainInstance.items.elementAt(i);
                if (candidate.id == id) {
                    level = candidate;
                    break;
                }
            }
            if (level != null) {
                level.icon = img;
            }
        }
        if (GameCanvas.cScreen == LevelListScreen.detailInstance) {
            LevelListScreen.detailInstance.level.icon = img;
        }
        if (GameCanvas.cScreen == MenuState.instance) {
            for (int i = 0; i < MenuState.instance.items.size(); ++i) {
                final PlayerData pd = (PlayerData)MenuState.instance.items.elementAt(i);
                if (pd.key == id) {
                    pd.icon = img;
                }
            }
        }
        if (GameCanvas.cScreen == GameMenu2.instance) {
            for (int i = 0; i < GameMenu2.instance.players.size(); ++i) {
                final PlayerData pd = (PlayerData)GameMenu2.instance.players.elementAt(i);
                if (pd.key == id) {
                    pd.icon = img;
                }
            }
        }
        if (GameCanvas.cScreen == AchievementScreen.instance) {
            AchievementScreen.instance.titleIcon = img;
        }
    }

    /**
     * Returns null when nothing is stored; otherwise the bytes are turned into a String with the
     * platform default charset.
     */
    public static String readServerAddress() {
        final byte[] record = readStoredBytes("ARMY2");
        if (record == null) {
            return null;
        }
        return new String(record);
    }

    // fetches the "host:port" server address once, caches it and points the connection at it
    @Override
    public final void run() {
        // Once loaded is true, later calls skip the network and only show the dialog.
        if (!loaded) {
            HttpConnection c = null;
            InputStream is = null;
            try {
                c = (HttpConnection)Connector.open("https://updates.example/server.txt");
                c.setRequestMethod("GET");
                c.setRequestProperty("Content-Type", "//text plain");
                c.setRequestProperty("Connection", "close");
                int rc = c.getResponseCode();
                // Only a 200 response is parsed; any other code leaves loaded false.
                if (rc == 200) {
                    String ipData = "";
                    is = c.openInputStream();
                    // With an unknown length of -1 the body is not read and ipData stays empty, so
                    // indexOf returns -1 and substring throws; the outer catch swallows that and
                    // loaded stays false.
                    int len = (int)c.getLength();
                    if (len != -1) {
                        byte[]  data = new byte[len];
                        new DataInputStream(is).readFully(data);
                        ipData = new String(data);
                    }
                    // Splits at the first colon: "h:1234" gives host "h" and port 1234; a
                    // non-numeric port makes parseInt throw before the server is switched or
                    // cached.
                    final int idx = ipData.indexOf(":");
                    final String host = ipData.substring(0, idx);
                    final String port = ipData.substring(idx + 1);
                    Connection conn = Connection.getInstance();
                    conn.setServer(host, Integer.parseInt(port));
                    try {
                        // The store is created if absent; record 1 is overwritten when any record
                        // exists, otherwise the address is added as the first record, which
                        // readStoredBytes later reads as id 1.
                        final Storage.RecordStore r = Storage.RecordStore.openRecordStore(new StringBuilder().append("vt").append("ARMY2").toString(), true);
                        byte[] data = ipData.getBytes();
                        if (r.getNumRecords() > 0) {
                            r.setRecord(1, data, 0, data.length);
                        }
                        else {
                            r.addRecord(data, 0, data.length);
                        }
                        r.closeRecordStore();
                    }
                    catch (Exception ex) {}
                    // Set even when caching failed, since the server was already switched above.
                    loaded = true;
                }
            }
            catch (Exception ex2) {}
            finally {
                // Both resources are closed whatever happened, input stream before connection, and
                // close errors are ignored.
                try {
                    if (is != null) {
                        is.close();
                    }
                }
                catch (Exception ex3) {}
                try {
                    if (c != null) {
                        c.close();
                    }
                }
                catch (Exception ex4) {}
            }
        }
        // Shown on every call, whether or not the download succeeded.
        GameCanvas.sendDialog(Strings.serverUpdatedText());
    }

    @Override
    public final void onUpdateAvailable(final String text, final String url) {
        // Both the Download and the empty-labelled command open the URL; the center command only
        // clears the dialog.
        final Callback action = new OpenUrlAction(url);
        final MenuItem left = new MenuItem("Download", action);
        final MenuItem right = new MenuItem("", action);
        final MenuItem center = new MenuItem(Strings.backLabel(), new ClearScreenAction2());
        GameCanvas.commandDialog.show(text, left, right, center);
        // Input is routed to the dialog so its commands receive keys.
        GameCanvas.inputSystem = GameCanvas.commandDialog;
    }

    @Override
    public final void onItemList(final Vector list) {
        GameCanvas.clean();
        if (ItemListScreen2.instance == null) {
            ItemListScreen2.instance = new ItemListScreen2();
        }
        ItemListScreen2.instance.setItems(list);
        ItemListScreen2.instance.onEnter();
    }

    /**
     * Every entry with this id in GameMenu2's players gets the flag; the local player's own record
     * is updated only when that player appears in the list.
     */
    @Override
    public final void onPlayerMuted(final int playerId, final boolean val) {
        if (playerId == TerrainMidlet.myInfo.id) {
            GameCanvas.clean();
        }
        for (int i = 0; i < GameMenu2.instance.players.size(); ++i) {
            final PlayerData pd = (PlayerData)GameMenu2.instance.players.elementAt(i);
            if (pd.id == playerId) {
                pd.muted = val;
                if (TerrainMidlet.myInfo.id == playerId) {
                    TerrainMidlet.myInfo.muted = val;
                }
            }
        }
    }

    @Override
    public final void onSmsRequest(final String myPhone, final String cPhone) {
        TerrainMidlet.sendSms(myPhone, "sms://" + cPhone, new SmsOkAction(), new SmsCancelAction());
    }

    @Override
    public final void onChatMessage(final String text, final int playerId) {
        // GameMenu2 takes priority: when it is active, messages in mode 7 are dropped; otherwise
        // an active BattleScreen gets them, and anything else ignores them.
        if (GameMenu2.instance.isActive()) {
            if (GameMenu2.mode != 7) {
                GameMenu2.instance.showFloatingText(playerId, text);
            }
        }
        else if (BattleScreen.instance.isActive()) {
            BattleScreen.instance.addMessage(playerId, text);
        }
    }

    @Override
    public final void onRequestResult(final byte myPhone) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        // 0 means success and refreshes the list when MenuState is shown in state 2; 2 means
        // rejected; any other value is reported as a failure.
        if (myPhone == 0) {
            GameCanvas.sendDialog(Strings.requestSucceededText());
            if (GameCanvas.cScreen == MenuState.instance && MenuState.instance.state == 2) {
                Game.getInstance().requestList();
            }
        }
        else if (myPhone == 2) {
            GameCanvas.sendDialog(Strings.requestRejectedText());
        }
        else {
            GameCanvas.sendDialog(Strings.requestFailedText());
        }
    }

    @Override
    public final void onMessage(final String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onInfo(final String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onLoggedOut() {
        GameCanvas.sendDialog(Strings.loggedOutText());
        // The bag and pending items are cleared only when EquipScreen2 has been created.
        if (EquipScreen2.instance != null) {
            EquipScreen2.bagItems.removeAllElements();
            EquipScreen2.instance.pendingItems.removeAllElements();
        }
        LoginScreen.instance.onEnter();
    }

    @Override
    public final void onDetailList(final byte kind, final Vector list) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.kind = kind;
        MenuState.instance.loadItems(5, list);
        // The detail list returns to the level detail screen rather than the screen currently
        // shown.
        MenuState.instance.enter(LevelListScreen.detailInstance);
    }

    @Override
    public final void onLoginSuccess() {
        // Credentials are stored only when rememberPassword is 1; otherwise both saved values are
        // overwritten with empty strings.
        if (LoginScreen.rememberPassword == 1) {
            TerrainMidlet.myInfo.name = LoginScreen.instance.userItem.getText();
            GameUtils.saveString("caroun", LoginScreen.instance.userItem.getText());
            GameUtils.saveString("caropass", LoginScreen.instance.passItem.getText());
        }
        else {
            TerrainMidlet.myInfo.name = LoginScreen.instance.userItem.getText();
            GameUtils.saveString("caroun", "");
            GameUtils.saveString("caropass", "");
        }
        GameCanvas.clean();
        // A new GameMenu is built on each login, replacing any earlier instance.
        GameMenu.instance = new GameMenu();
        GameMenu.instance.onEnter();
        // Items queued by onNewItem before login open the list straight over the new menu.
        if (ListScreen.instance.items.size() != 0) {
            ListScreen.instance.enter(GameMenu.instance);
        }
    }

    @Override
    public final void onPlayerUpdate(final int id, final byte ai) {
        GameCanvas.clean();
        GameMenu2.instance.updatePlayer(id, ai);
    }

    @Override
    public final void onWaiting() {
        GameCanvas.sendDialogWating(Strings.waitText());
    }

    /**
     * The player is removed from GameMenu2 first. Outside mode 7 the local player gets a dialog
     * with an OK command, while another player's slot is blanked with index -1 and an empty name;
     * in mode 7 the local player is sent to ItemListScreen instead.
     */
    @Override
    public final void onPlayerLeft(final int id, final String text) {
        GameMenu2.instance.removePlayer(id);
        if (GameMenu2.mode != 7) {
            if (id == TerrainMidlet.myInfo.id) {
                GameCanvas.commandDialog.show(text, null, new MenuItem("OK", new ClearAction()), null);
                GameCanvas.inputSystem = GameCanvas.commandDialog;
            }
            else {
                UnitRegistry.findById(id).index = -1;
                UnitRegistry.findById(id).name = "";
            }
        }
        else if (id == TerrainMidlet.myInfo.id) {
            ItemListScreen.instance.onEnter();
        }
        else {
            UnitRegistry.findById(id).index = -1;
            UnitRegistry.findById(id).name = "";
        }
    }

    @Override
    public final void onSmsOffer(final String from, final boolean hasPhone, final String imei) {
        // Without a phone only a dialog appears; otherwise an SMS goes to the given number with
        // accept and reject callbacks.
        if (!hasPhone) {
            GameCanvas.sendDialog(Strings.smsUnavailableText());
        }
        else {
            TerrainMidlet.sendSms(from, "sms://" + imei, new SmsAcceptAction(), new SmsRejectAction());
        }
    }

    @Override
    public final void onPlayerList(final Vector list) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.loadItems(2, list);
        // The return screen is whichever of GameMenu2, BattleScreen or GameMenu is current; on any
        // other screen the loaded list is not shown.
        if (GameCanvas.cScreen == GameMenu2.instance) {
            MenuState.instance.enter(GameMenu2.instance);
        }
        else if (GameCanvas.cScreen == BattleScreen.instance) {
            MenuState.instance.enter(BattleScreen.instance);
        }
        else if (GameCanvas.cScreen == GameMenu.instance) {
            MenuState.instance.enter(GameMenu.instance);
        }
    }

    @Override
    public final void onTitledList(final byte size, final byte kind, final Vector list, final String title) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.title = title;
        MenuState.instance.kind = kind;
        MenuState.instance.loadItems(size, list);
        MenuState.instance.enter(GameMenu.instance);
    }

    @Override
    public final void onServerDialog(final String text, final String serverListString, final byte kind) {
        String actionText = serverListString;
        // "@username" is replaced only when the local player's name is known; otherwise the text
        // is used as received.
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
            actionText = Fonts.replace(serverListString, "@username", TerrainMidlet.myInfo.name);
        }
        final DialogAction action = new DialogAction(kind, actionText);
        // OK and the empty-labelled command run the same DialogAction; the close command only
        // clears the canvas.
        GameCanvas.commandDialog.show(text, new MenuItem("OK", action), new MenuItem("", action), new MenuItem(Strings.closeLabel(), new ClearCanvasAction()));
        GameCanvas.inputSystem = GameCanvas.commandDialog;
    }

    @Override
    public final void onSearchResult(final Vector list) {
        if (list.size() > 0) {
            // A request is sent for every entry whose name equals the typed text exactly; a
            // non-empty list with no match shows nothing.
            for (int i = 0; i < list.size(); ++i) {
                final PlayerData pd = (PlayerData)list.elementAt(i);
                if (pd.name.equals(GameCanvas.fromInput.textField.getText())) {
                    GameCanvas.sendDialogWating(Strings.searchPrefixText() + " " + pd.name + " " + Strings.searchSuffixText());
                    Game.getInstance().requestPlayer(pd.id);
                }
            }
        }
        else {
            GameCanvas.sendDialog(Strings.notFoundText());
        }
    }

    @Override
    public final void onTicker(final String msg) {
        GameCanvas.tickerBar.setText(msg);
        GameCanvas.tickerBar.show();
    }

    @Override
    public final void onAlert(final String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onNewItem(final ItemInfo2 item) {
        // The counter counts entries that arrive while the list is hidden; ListScreen.enter resets
        // it.
        if (GameCanvas.cScreen != ListScreen.instance) {
            final CoinCounterWidget counter = GameCanvas.coinCounter;
            ++counter.coins;
            GameCanvas.coinCounter.refresh();
        }
        ListScreen.instance.items.insertElementAt(item, 0);
        // Rows are 40 pixels tall: 10 items with hieght 320 give 400 - 220 = 180; with fewer rows
        // the value turns negative and ListScreen's clamps settle on 0.
        ListScreen.instance.maxScroll = ListScreen.instance.items.size() * 40 - (GameCanvas.hieght - 100);
    }

}
