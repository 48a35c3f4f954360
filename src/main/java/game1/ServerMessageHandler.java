/*
 * Receives server events through the UiCallback methods and turns each one into a dialog, a list
 * screen or a change to the data of the current screen. Most list events fill the shared ConfigD
 * screen, creating it on first use, and enter it over whichever screen GameCanvas.cScreen shows,
 * so the outcome depends on the active screen. It also fetches the game server address once,
 * caches it in a record store that readStoredServer reads back, and opens the connection to it.
 * getInstance hands out a single instance.
 */
package game1;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

public final class ServerMessageHandler
implements UiCallback {
    private static ServerMessageHandler instance;
    /**
     * Set only after a fetched address has been split and the connection opened; while it is
     * false, every onClose tries the fetch again.
     */
    private static boolean loaded;

    public static void showListScreen(Vector items) {
        // ConfigD is created on first use here and in the other list handlers, so whichever event
        // comes first builds it.
        if (ConfigD.instance == null) {
            ConfigD.instance = new ConfigD();
        }
        GameCanvas.clean();
        ConfigD.instance.setItems(items);
        // The list is opened only over the room screen or the main menu; on any other screen the
        // items are stored but nothing is shown.
        if (GameCanvas.cScreen == RoomScreen.instance) {
            ConfigD.instance.enter(RoomScreen.instance);
            return;
        }
        if (GameCanvas.cScreen == MainMenu.instance) {
            ConfigD.instance.enter(MainMenu.instance);
        }
    }

    private static byte[] readRecord(String name) {
        try {
            // Opens the existing store without creating it; a missing store, a missing record 1 or
            // any other failure returns null.
            RecordStore recordStore = RecordStore.openRecordStore((String)("vt" + name), (boolean)false);
            byte[] data = recordStore.getRecord(1);
            recordStore.closeRecordStore();
            return data;
        }
        catch (Exception exception) {
            return null;
        }
    }

    public static ServerMessageHandler getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler();
        }
        return instance;
    }

    public static void setCallbackAll(short id, javax.microedition.lcdui.v_2 image) {
        int index;
        // Images go only to items of the screen currently shown, matched by id on the level list
        // and by tier on ConfigD and the room.
        if (GameCanvas.cScreen == LevelListPage.instance) {
            LevelListPage levelListPage = LevelListPage.instance;
            // The search stops at the first level entry with this id, so only that entry gets the
            // icon.
            for (index = 0;index < levelListPage.items.size() && ((LevelEntry)levelListPage.items.elementAt(index)).id != id;++index) {
            }
            if (index < levelListPage.items.size()) {
                ((LevelEntry)levelListPage.items.elementAt(index)).icon = image;
            }
        }
        if (GameCanvas.cScreen == LevelListPage.pendingInstance) {
            LevelListPage.pendingInstance.level.icon = image;
        }
        if (GameCanvas.cScreen == ConfigD.instance) {
            ConfigD configD = ConfigD.instance;
            // Unlike the level list, every unit with a matching tier gets the image here.
            for (index = 0;index < configD.items.size();++index) {
                UnitState unit = (UnitState)configD.items.elementAt(index);
                if (unit.tier != id) continue;
                unit.icon = image;
            }
        }
        if (GameCanvas.cScreen == RoomScreen.instance) {
            RoomScreen room = RoomScreen.instance;
            for (index = 0;index < room.slots.size();++index) {
                UnitState unit = (UnitState)room.slots.elementAt(index);
                if (unit.tier != id) continue;
                unit.icon = image;
            }
        }
        if (GameCanvas.cScreen == AchievementScreen.instance) {
            AchievementScreen.instance.titleImage = image;
        }
    }

    /**
     * Returns the cached address text written by onClose, or null before any successful save.
     */
    public static String readStoredServer() {
        byte[] data = ServerMessageHandler.readRecord((String)"ARMY2");
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    @Override
    public final void onClose() {
        if (!loaded) {
            // fetch the "host:port" address once, cache it and connect to it
            HttpConnection httpConnection = null;
            InputStream inputStream = null;
            try {
                httpConnection = (HttpConnection)Connector.open((String)"https://server-list.example/server.txt");
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("Content-Type", "//text plain");
                httpConnection.setRequestProperty("Connection", "close");
                if (httpConnection.getResponseCode() == 200) {
                    String address = "";
                    inputStream = httpConnection.openInputStream();
                    // getLength returns -1 when no length is known; the address then stays empty,
                    // the split below throws, and the outer catch leaves loaded false.
                    int length = (int)httpConnection.getLength();
                    if (length != -1) {
                        byte[] buffer = new byte[length];
                        new DataInputStream(inputStream).readFully(buffer);
                        address = new String(buffer);
                    }
                    try {
                        // The store is created if needed and holds one record: record 1 is
                        // overwritten when present and added otherwise. A failure here is ignored,
                        // so the connection still goes ahead.
                        RecordStore recordStore = RecordStore.openRecordStore((String)("vt" + "ARMY2"), (boolean)true);
                        byte[] bytes = address.getBytes();
                        if (recordStore.getNumRecords() > 0) {
                            recordStore.setRecord(1, bytes, 0, bytes.length);
                        } else {
                            recordStore.addRecord(bytes, 0, bytes.length);
                        }
                        recordStore.closeRecordStore();
                    }
                    catch (Exception exception) {
                    }
                    // Splits at the first colon: for text like h:5000 the host is h and the port
                    // is parsed to 5000; a non-numeric port throws and skips the connect.
                    int separator = address.indexOf(":");
                    String host = address.substring(0, separator);
                    String port = address.substring(separator + 1);
                    ConnectionFactory.getInstance().open(host, Integer.parseInt(port));
                    ServerMessageHandler.loaded = true;
                }
            }
            catch (Exception exception) {
            }
            finally {
                // The stream and the connection are closed in separate try blocks, so a failure
                // closing one still closes the other.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                catch (Exception exception) {
                }
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                }
                catch (Exception exception) {
                }
            }
        }
        // Shown on every call, whether the fetch succeeded, failed or had already been done.
        GameCanvas.sendDialog(Strings.downloadDoneText());
    }

    @Override
    public final void onOpen(String message, String url) {
        DownloadAction download = new DownloadAction(url);
        // The left and center keys share one DownloadAction, so either one starts the download of
        // url; the right key clears the box.
        GameCanvas.messageBox.show(message, new MenuItem("Download", (Callback)download), new MenuItem("", (Callback)download), new MenuItem(Strings.cancelText(), (Callback)new ClearScreenAction3()));
        // Key input goes to the message box from here on.
        GameCanvas.inputSystem = GameCanvas.messageBox;
    }

    @Override
    public final void onList(Vector items) {
        GameCanvas.clean();
        // The item list screen is created on first use and refilled on each event.
        if (ItemListScreen2.instance == null) {
            ItemListScreen2.instance = new ItemListScreen2();
        }
        ItemListScreen2.instance.setItems(items);
        ItemListScreen2.instance.onEnter();
    }

    @Override
    public final void onToggle(int playerIndex, boolean flagged) {
        int index;
        // Toggling the local player also clears the canvas.
        if (playerIndex == TerrainMidlet.myInfo.index) {
            GameCanvas.clean();
        }
        RoomScreen room = RoomScreen.instance;
        for (index = 0;index < room.slots.size();++index) {
            UnitState unit = (UnitState)room.slots.elementAt(index);
            // The matching slot gets the flag, and it is copied to myInfo as well when that slot
            // is the local player; TradeAction checks this flag before trading.
            if (unit.index != playerIndex) continue;
            unit.flagged = flagged;
            UnitState myInfo = TerrainMidlet.myInfo;
            if (myInfo.index != playerIndex) continue;
            myInfo.flagged = flagged;
        }
    }

    @Override
    public final void onRename(String message, String number) {
        // Asks for SMS confirmation to the given number, with ShowInfoTask and ShowDialogAction
        // passed as the two follow-up callbacks.
        TerrainMidlet.confirmSms(message, "sms://" + number, new ShowInfoTask(), new ShowDialogAction());
    }

    @Override
    public final void onCount(String text, int playerIndex) {
        // The room screen takes priority when ready and shows nothing in layout mode 7; otherwise
        // the game data screen shows the text if it is ready, and the event is dropped when
        // neither is.
        if (RoomScreen.instance.isReady()) {
            if (RoomScreen.layoutMode != 7) {
                RoomScreen.instance.showDamage(playerIndex, text);
            }
        } else if (GameData.instance.isReady()) {
            GameData.instance.showDamage(playerIndex, text);
        }
    }

    @Override
    public final void onSelect(byte result) {
        if (ConfigD.instance == null) {
            ConfigD.instance = new ConfigD();
        }
        // Result 0 gets its own message and, while the ConfigD list in mode 2 is showing, a state
        // resend; result 2 gets the full message, and any other value a generic one.
        if (result == 0) {
            GameCanvas.sendDialog(Strings.errorNoneText());
            if (GameCanvas.cScreen == ConfigD.instance && ConfigD.instance.mode == 2) {
                NetworkClient.getInstance().sendState();
            }
        } else {
            if (result == 2) {
                GameCanvas.sendDialog(Strings.errorFullText());
                return;
            }
            GameCanvas.sendDialog(Strings.errorOtherText());
        }
    }

    @Override
    public final void onMessage(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void onError(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void onRefresh() {
        GameCanvas.sendDialog(Strings.refreshText());
        // Owned items and the menu list are cleared only when the menu instance exists; the login
        // screen is entered either way.
        if (MainMenu2.instance != null) {
            MainMenu2.ownedItems.removeAllElements();
            MainMenu2.instance.items.removeAllElements();
        }
        LoginScreen.instance.onEnter();
    }

    @Override
    public final void onItems(byte index, Vector items) {
        if (ConfigD.instance == null) {
            ConfigD.instance = new ConfigD();
        }
        GameCanvas.clean();
        ConfigD.instance.index = index;
        // Mode 5 list, entered with the pending level page as the screen under it.
        ConfigD.instance.setItems(5, items);
        ConfigD.instance.enter(LevelListPage.pendingInstance);
    }

    @Override
    public final void onReset() {
        // Credentials are saved only when remember is set to 1; otherwise the saved pair is
        // blanked. In both cases the name is taken from the login field.
        if (LoginScreen.rememberState == 1) {
            LoginScreen loginScreen = LoginScreen.instance;
            TerrainMidlet.myInfo.name = loginScreen.userPanel.getText();
            MathUtil.save("caroun", loginScreen.userPanel.getText());
            MathUtil.save("caropass", loginScreen.passPanel.getText());
        } else {
            LoginScreen loginScreen = LoginScreen.instance;
            TerrainMidlet.myInfo.name = loginScreen.userPanel.getText();
            MathUtil.save("caroun", "");
            MathUtil.save("caropass", "");
        }
        GameCanvas.clean();
        (MainMenu.instance = new MainMenu()).onEnter();
        if (MenuScreen2.instance.items.size() != 0) {
            MenuScreen2.instance.enter(MainMenu.instance);
        }
    }

    @Override
    public final void onLevel(int id, byte value) {
        GameCanvas.clean();
        RoomScreen.instance.setCurrentId(id, value);
    }

    @Override
    public final void onBack() {
        GameCanvas.sendDialogWating(Strings.waiting());
    }

    @Override
    public final void onEntry(int playerIndex, String message) {
        // The slot is removed first, for every player.
        RoomScreen.instance.removeSlot(playerIndex);
        // Outside layout 7 the local player gets a box whose OK runs ClearAndRefreshTask; in
        // layout 7 the local player goes to the kick screen. Other players are reset the same way
        // in both cases: hits -1 and an empty label.
        if (RoomScreen.layoutMode != 7) {
            if (playerIndex == TerrainMidlet.myInfo.index) {
                GameCanvas.messageBox.show(message, (MenuItem)null, new MenuItem("OK", (Callback)new ClearAndRefreshTask()), null);
                GameCanvas.inputSystem = GameCanvas.messageBox;
                return;
            }
            PlayerRegistry.findById(playerIndex).hits = -1;
            PlayerRegistry.findById(playerIndex).label = "";
            return;
        }
        if (playerIndex == TerrainMidlet.myInfo.index) {
            KickScreen.instance.onEnter();
        } else {
            PlayerRegistry.findById(playerIndex).hits = -1;
            PlayerRegistry.findById(playerIndex).label = "";
        }
    }

    @Override
    public final void onOption(String message, boolean enabled, String number) {
        // When disabled, a fixed message is shown instead of the SMS confirmation.
        if (!enabled) {
            GameCanvas.sendDialog(Strings.optionText());
        } else {
            TerrainMidlet.confirmSms(message, "sms://" + number, new ShowDialogAction2(), new ShowDialogAction3());
        }
    }

    @Override
    public final void onUpdate(Vector items) {
        if (ConfigD.instance == null) {
            ConfigD.instance = new ConfigD();
        }
        GameCanvas.clean();
        // Mode 2 list, shown only over the room, game data or main menu screen, checked in that
        // order.
        ConfigD.instance.setItems(2, items);
        if (GameCanvas.cScreen == RoomScreen.instance) {
            ConfigD.instance.enter(RoomScreen.instance);
            return;
        }
        if (GameCanvas.cScreen == GameData.instance) {
            ConfigD.instance.enter(GameData.instance);
            return;
        }
        if (GameCanvas.cScreen == MainMenu.instance) {
            ConfigD.instance.enter(MainMenu.instance);
        }
    }

    @Override
    public final void onTrade(byte mode, byte index, Vector items, String name) {
        if (ConfigD.instance == null) {
            ConfigD.instance = new ConfigD();
        }
        GameCanvas.clean();
        // Name and index are set before setItems, and this list always opens over the main menu.
        ConfigD.instance.name = name;
        ConfigD.instance.index = index;
        ConfigD.instance.setItems(mode, items);
        ConfigD.instance.enter(MainMenu.instance);
    }

    @Override
    public final void onSend(String message, String link, byte type) {
        // The @username placeholder is filled in only when the local name is known; otherwise the
        // link keeps it as is.
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
            link = Fonts.replace(link, "@username", TerrainMidlet.myInfo.name);
        }
        PlatformLinkTask linkTask = new PlatformLinkTask(type, link);
        // OK and the blank center key both run the link task; the third key only clears the
        // canvas.
        GameCanvas.messageBox.show(message, new MenuItem("OK", (Callback)linkTask), new MenuItem("", (Callback)linkTask), new MenuItem(Strings.sendText(), (Callback)new ClearCanvasAction2()));
        GameCanvas.inputSystem = GameCanvas.messageBox;
    }

    @Override
    public final void onShow(Vector players) {
        if (players.size() > 0) {
            for (int index = 0;index < players.size();++index) {
                UnitState unit = (UnitState)players.elementAt(index);
                // Each player whose name equals the text still in the input field gets its own
                // trade request, so duplicate names send several; no match sends nothing and shows
                // no dialog.
                if (unit.name.equals(GameCanvas.fromInput.textField.getText())) {
                    GameCanvas.sendDialogWating(Strings.wantText() + " " + unit.name + " " + Strings.toText());
                    NetworkClient.getInstance().sendTrade(unit.index);
                }
            }
            return;
        }
        // Only an empty list shows the none message.
        GameCanvas.sendDialog(Strings.noneText());
    }

    @Override
    public final void onUse(String text) {
        GameCanvas.infoBox.setText(text);
        GameCanvas.infoBox.show();
    }

    @Override
    public final void onOpenUse(String message) {
        GameCanvas.sendDialog(message);
    }

    @Override
    public final void onPick(PlayerInfo info) {
        // Unread messages are counted only while the list is off screen; entering the list resets
        // the count.
        if (GameCanvas.cScreen != MenuScreen2.instance) {
            GameCanvas.coinCounter.coins += 1;
            GameCanvas.coinCounter.update();
        }
        // Newest first: inserting at 0 moves the other rows down but leaves selectedIndex
        // unchanged.
        MenuScreen2.instance.items.insertElementAt(info, 0);
        // Example: 10 items and height 320 give 400 - 220 = 180; when fewer rows than fit, the
        // value is negative and the list's clamps treat it as 0.
        MenuScreen2.instance.maxScroll = MenuScreen2.instance.items.size() * 40 - (GameCanvas.hieght - 100);
    }
}
