/*
 * Turns server events into UI changes as the single GameEventListener returned by getInstance:
 * dialogs, list screens, roster updates or outgoing SMS. Most list handlers create
 * MenuState.instance if needed, clean the canvas, load the received Vector and show MenuState over
 * the current screen. reloadServer fetches a host:port reply over HTTP and caches it in the record
 * store "vtARMY2", which loadServerName reads. It then passes the host and port to Settings.
 */
package game3;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import connection.Connector;
import connection.HttpConnection;
import javax.microedition.lcdui.Image;
import recordstore.RecordStore;

public final class ServerMessageHandler implements GameEventListener {
    /**
     * Set only after a fetch is fully parsed, so a failed attempt is tried again on the next
     * reloadServer call.
     */
    private static boolean loaded;
    private static ServerMessageHandler instance;
    /** Where reloadServer reads "host:port"; comes from the server list data, none by default. */
    public static String serverUrl;

    /**
     * Loads through loadEntries and shows MenuState only over the terrain map or the main
     * controller. From any other screen the entries are loaded but not shown.
     */
    public static void showItems(final Vector vector) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.loadEntries(vector);
        if (GameCanvas.cScreen == TerrainMapScreen.current) {
            MenuState.instance.showOver(TerrainMapScreen.current);
        } else if (GameCanvas.cScreen == MainController.instance) {
            MenuState.instance.showOver(MainController.instance);
        }
    }

    /**
     * Opens the store "vt" plus name without creating it and returns record 1. A missing store, a
     * missing record or any other failure gives null. The finally closes the store even when
     * getRecord throws.
     */
    private static byte[] loadRecord(final String name) {
        try {
            final RecordStore store = RecordStore.openRecordStore("vt" + name, false);
            try {
                return store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public static ServerMessageHandler getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler();
        }
        return instance;
    }

    /**
     * Puts an image on whatever the current screen shows for clan clanId. On the default level
     * list, the first entry whose id matches gets it. On the menu and the terrain map, every
     * matching player's badge is updated. On the active level list and the achievement screen, the
     * single image is replaced whatever the id. Other screens are left unchanged.
     */
    public static void setClanIcon(final short clanId, final Image image) {
        if (GameCanvas.cScreen == LevelListScreen.defaultInstance) {
            final LevelListScreen defaultInstance = LevelListScreen.defaultInstance;
            int index = 0;
            ItemInfo entry;
            while (true) {
                if (index >= defaultInstance.items.size()) {
                    entry = null;
                    break;
                }
                entry = (ItemInfo) defaultInstance.items.elementAt(index);
                if (entry.id == clanId) {
                    break;
                }
                ++index;
            }
            if (entry != null) {
                entry.icon = image;
            }
        }
        if (GameCanvas.cScreen == LevelListScreen.activeInstance) {
            LevelListScreen.activeInstance.level.icon = image;
        }
        if (GameCanvas.cScreen == MenuState.instance) {
            final MenuState menuState = MenuState.instance;
            for (int i = 0; i < menuState.items.size(); ++i) {
                final PlayerState player = (PlayerState) menuState.items.elementAt(i);
                if (player.clanId == clanId) {
                    player.badgeImage = image;
                }
            }
        }
        if (GameCanvas.cScreen == TerrainMapScreen.current) {
            final TerrainMapScreen current = TerrainMapScreen.current;
            for (int j = 0; j < current.players.size(); ++j) {
                final PlayerState player = (PlayerState) current.players.elementAt(j);
                if (player.clanId == clanId) {
                    player.badgeImage = image;
                }
            }
        }
        if (GameCanvas.cScreen == AchievementScreen.instance) {
            AchievementScreen.instance.avatar = image;
        }
    }

    /**
     * Returns the text cached by reloadServer, decoded with the platform default charset, or null
     * when nothing was stored.
     */
    public static String loadServerName() {
        final byte[] record = loadRecord("ARMY2");
        return (record == null) ? null : new String(record);
    }

    @Override
    public final void reloadServer() {
        // The fetch runs only if serverUrl is set and no earlier fetch succeeded. The connection
        // dialog at the end appears in every case.
        if (!ServerMessageHandler.loaded && serverUrl != null) {
            HttpConnection httpConnection = null;
            InputStream openInputStream = null;
            try {
                httpConnection = (HttpConnection) Connector.open(serverUrl);
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("Content-Type", "//text plain");
                httpConnection.setRequestProperty("Connection", "close");
                if (httpConnection.getResponseCode() == 200) {
                    String reply = "";
                    openInputStream = httpConnection.openInputStream();
                    // When the server sends no length, getLength gives -1 and the stream is read
                    // to its end; otherwise exactly that many bytes are read.
                    final int length = (int) httpConnection.getLength();
                    if (length != -1) {
                        final byte[] data = new byte[length];
                        new DataInputStream(openInputStream).readFully(data);
                        reply = new String(data);
                    } else {
                        reply = new String(openInputStream.readAllBytes());
                    }
                    try {
                        // The reply overwrites record 1 if a record exists. A storage failure is
                        // ignored, so the server is still set.
                        RecordStore recordStore = RecordStore.openRecordStore("vt" + "ARMY2", true);
                        final byte[] bytes = reply.getBytes();
                        try {
                            if (recordStore.getNumRecords() > 0) {
                                recordStore.setRecord(1, bytes, 0, bytes.length);
                            } else {
                                recordStore.addRecord(bytes, 0, bytes.length);
                            }
                        } finally {
                            recordStore.closeRecordStore();
                        }
                    } catch (Exception e) {
                    }
                    // the response has the form host:port
                    final int index = reply.indexOf(":");
                    // A reply "abc:123" gives host "abc" and port 123. With no colon, or trailing
                    // characters after the port, substring or parseInt throws, the outer catch
                    // ignores it and loaded stays false.
                    final String host = reply.substring(0, index);
                    final String port = reply.substring(index + 1);
                    Settings.getInstance().setServer(host, Integer.parseInt(port));
                    ServerMessageHandler.loaded = true;
                }
            } catch (Exception e) {
            } finally {
                // Stream and connection are closed separately, so a failure closing one still lets
                // the other close.
                try {
                    if (openInputStream != null) {
                        openInputStream.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (httpConnection != null) {
                        httpConnection.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        GameCanvas.sendDialog(Strings.connectionMessage());
    }

    @Override
    public final void onDownloadOffer(final String text, final String url) {
        // The labelled and the blank item share one DownloadAction. Setting inputSystem sends
        // input to the dialog panel.
        final DownloadAction downloadAction = new DownloadAction(url);
        GameCanvas.dialogPanel.setLines(text, new MenuItem("Download", downloadAction), new MenuItem("", downloadAction), new MenuItem(Strings.backLabel(), new CloseDownloadOfferAction()));
        GameCanvas.inputSystem = GameCanvas.dialogPanel;
    }

    @Override
    public final void onItemList(final Vector vector) {
        GameCanvas.clean();
        if (EventListScreen.instance == null) {
            EventListScreen.instance = new EventListScreen();
        }
        EventListScreen.instance.setItems(vector);
        EventListScreen.instance.show();
    }

    @Override
    public final void onPlayerBusy(final int playerId, final boolean busy) {
        // Only an update about the local player cleans the canvas. Every terrain-map entry with
        // this id gets busy in ready, the flag InviteAction checks, and the local info mirrors it.
        if (playerId == TerrainMidlet.myInfo.id) {
            GameCanvas.clean();
        }
        final TerrainMapScreen current = TerrainMapScreen.current;
        for (int i = 0; i < current.players.size(); ++i) {
            final PlayerState player = (PlayerState) current.players.elementAt(i);
            if (player.id == playerId) {
                player.ready = busy;
                if (TerrainMidlet.myInfo.id == playerId) {
                    TerrainMidlet.myInfo.ready = busy;
                }
            }
        }
    }

    @Override
    public final void onSmsRequest(final String content, final String number) {
        TerrainMidlet.sendSms(content, "sms://" + number, new SmsRequestSentAction(), new SmsRequestFailedAction());
    }

    @Override
    public final void onChatMessage(final String text, final int playerId) {
        // The terrain map takes priority and ignores chat on mapType 7. The game screen gets the
        // message only when the map is not showing.
        if (TerrainMapScreen.current.isShowing()) {
            if (TerrainMapScreen.current.mapType != 7) {
                TerrainMapScreen.current.showMessage(playerId, text);
            }
        } else if (GameScreen.instance.isShowing()) {
            GameScreen.instance.addMessage(playerId, text);
        }
    }

    @Override
    public final void onRequestResult(final byte result) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        // 0 means success, and if the player list (mode 2) is on screen, a reload is requested. 2
        // means rejection, and any other value means failure.
        if (result == 0) {
            GameCanvas.sendDialog(Strings.requestDoneMessage());
            if (GameCanvas.cScreen == MenuState.instance && MenuState.instance.mode == 2) {
                NetworkClient.getInstance().reloadList();
            }
        } else if (result == 2) {
            GameCanvas.sendDialog(Strings.requestRejectedMessage());
        } else {
            GameCanvas.sendDialog(Strings.requestFailedMessage());
        }
    }

    /**
     * onNotice, onInfo and onAlert each show the server text unchanged in a plain dialog.
     */
    @Override
    public final void onNotice(final String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onInfo(final String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onLoggedOut() {
        GameCanvas.sendDialog(Strings.loggedOutMessage());
        // Both item lists are emptied only when LargeImage.instance exists. After that,
        // StartGameAction shows its no-items dialog until the lists are filled again.
        if (LargeImage.instance != null) {
            LargeImage.ownedItems.removeAllElements();
            LargeImage.instance.items.removeAllElements();
        }
        LoginScreen.instance.show();
    }

    @Override
    public final void onLevelList(final byte category, final Vector vector) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.category = category;
        MenuState.instance.load(5, vector);
        MenuState.instance.showOver(LevelListScreen.activeInstance);
    }

    @Override
    public final void onLoginSuccess() {
        // Both branches take the name from the user box. Only rememberFlag 1 saves user and
        // password under "caroun" and "caropass"; otherwise both are overwritten with empty
        // strings.
        if (LoginScreen.rememberFlag == 1) {
            TerrainMidlet.myInfo.name = LoginScreen.instance.userBox.getText();
            GameUtil.saveString("caroun", LoginScreen.instance.userBox.getText());
            GameUtil.saveString("caropass", LoginScreen.instance.passBox.getText());
        } else {
            TerrainMidlet.myInfo.name = LoginScreen.instance.userBox.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }
        GameCanvas.clean();
        (MainController.instance = new MainController()).show();
        // A new MainController replaces the old one, and MenuScreen opens over it at once when
        // items already arrived.
        if (MenuScreen.instance.items.size() != 0) {
            MenuScreen.instance.showOver(MainController.instance);
        }
    }

    @Override
    public final void onPlayerUpdate(final int playerId, final byte targetIndex) {
        GameCanvas.clean();
        TerrainMapScreen.current.swapPlayer(playerId, targetIndex);
    }

    @Override
    public final void onWaiting() {
        GameCanvas.sendDialogWaiting(Strings.waitMessage());
    }

    @Override
    public final void onPlayerKicked(final int playerId, final String text) {
        // The player leaves the terrain map roster first. If it is the local player, a map other
        // than type 7 shows the server text with an OK running ClearAndReturnAction, while type 7
        // opens the item list directly. For anyone else, PlayerRoster.findById sets id to -1 and
        // then an empty nameText.
        TerrainMapScreen.current.removeById(playerId);
        if (TerrainMapScreen.current.mapType != 7) {
            if (playerId == TerrainMidlet.myInfo.id) {
                GameCanvas.dialogPanel.setLines(text, null, new MenuItem("OK", new ClearAndReturnAction()), null);
                GameCanvas.inputSystem = GameCanvas.dialogPanel;
            } else {
                PlayerRoster.findById(playerId).id = -1;
                PlayerRoster.findById(playerId).nameText = "";
            }
        } else if (playerId == TerrainMidlet.myInfo.id) {
            ItemListScreen.instance.show();
        } else {
            PlayerRoster.findById(playerId).id = -1;
            PlayerRoster.findById(playerId).nameText = "";
        }
    }

    @Override
    public final void onSmsOffer(final String content, final boolean available, final String number) {
        // When available is false, only a dialog appears. Otherwise the content is sent by SMS
        // with the offer's own success and failure actions.
        if (!available) {
            GameCanvas.sendDialog(Strings.unavailableMessage());
        } else {
            TerrainMidlet.sendSms(content, "sms://" + number, new SmsOfferSentAction(), new SmsOfferFailedAction());
        }
    }

    @Override
    public final void onPlayerList(final Vector vector) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        // Mode 2 is the mode onRequestResult checks before asking for a reload. The list opens
        // over the terrain map, game screen or main controller, whichever is current. On any other
        // screen it is loaded but not shown.
        MenuState.instance.load(2, vector);
        if (GameCanvas.cScreen == TerrainMapScreen.current) {
            MenuState.instance.showOver(TerrainMapScreen.current);
        } else if (GameCanvas.cScreen == GameScreen.instance) {
            MenuState.instance.showOver(GameScreen.instance);
        } else if (GameCanvas.cScreen == MainController.instance) {
            MenuState.instance.showOver(MainController.instance);
        }
    }

    @Override
    public final void onListResult(final byte mode, final byte category, final Vector vector, final String title) {
        if (MenuState.instance == null) {
            MenuState.instance = new MenuState();
        }
        GameCanvas.clean();
        MenuState.instance.title = title;
        MenuState.instance.category = category;
        MenuState.instance.load(mode, vector);
        MenuState.instance.showOver(MainController.instance);
    }

    @Override
    public final void onLinkMessage(final String title, String url, final byte kind) {
        // "@username" is replaced only when a local name is known. The OK and blank items share
        // one PlatformLinkAction carrying kind and the final url.
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.name != null) {
            url = Fonts.replace(url, "@username", TerrainMidlet.myInfo.name);
        }
        final PlatformLinkAction linkAction = new PlatformLinkAction(kind, url);
        GameCanvas.dialogPanel.setLines(title, new MenuItem("OK", linkAction), new MenuItem("", linkAction), new MenuItem(Strings.closeLabel(), new CloseLinkMessageAction()));
        GameCanvas.inputSystem = GameCanvas.dialogPanel;
    }

    @Override
    public final void onSearchResult(final Vector vector) {
        // Only a name that equals the input field text exactly sends a requestPlayer and a waiting
        // dialog, once per match. An empty result shows not-found. Results with no exact match
        // show nothing.
        if (vector.size() > 0) {
            for (int i = 0; i < vector.size(); ++i) {
                final PlayerState player = (PlayerState) vector.elementAt(i);
                if (player.name.equals(GameCanvas.inputForm.textField.getText())) {
                    GameCanvas.sendDialogWaiting(Strings.requestPrefix() + " " + player.name + " " + Strings.requestSuffix());
                    NetworkClient.getInstance().requestPlayer(player.id);
                }
            }
        } else {
            GameCanvas.sendDialog(Strings.playerNotFoundMessage());
        }
    }

    @Override
    public final void onTicker(final String text) {
        GameCanvas.infoPanel.setText(text);
        GameCanvas.infoPanel.start();
    }

    @Override
    public final void onAlert(final String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onNewMessage(final ListItem listItem) {
        // coinOverlay.count grows only while MenuScreen is hidden. New items go to the top of the
        // list.
        if (GameCanvas.cScreen != MenuScreen.instance) {
            ++GameCanvas.coinOverlay.count;
            GameCanvas.coinOverlay.refresh();
        }
        MenuScreen.instance.items.insertElementAt(listItem, 0);
        // 10 items on a 320-pixel screen give 400 - 220 = 180. A few items give a negative value,
        // which handleInput's clamping turns into 0.
        MenuScreen.instance.maxScroll = MenuScreen.instance.items.size() * 40 - (GameCanvas.height - 100);
    }
}
