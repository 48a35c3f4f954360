/*
 * Turns server events into UI changes: each NetListener callback shows a dialog, fills a list
 * screen or updates player state, mostly through GameCanvas statics and screen singletons.
 * BattleScreen is created lazily by whichever callback first needs it, and each list callback
 * picks a list mode and a screen to return to. Static helpers reapply a received icon on the
 * current screen and read back the server name that fetchServerList stores. Once serverFetched is
 * set, fetchServerList goes straight to its dialog.
 */
package game;

import java.io.InputStream;
import java.util.Vector;

public final class ServerMessageHandler implements NetListener {
    private static ServerMessageHandler instance;
    /**
     * Set only after connect returns, so until then each fetchServerList call tries again.
     */
    private static boolean serverFetched;

    /**
     * Loads the list into BattleScreen and opens it over the grid or the main menu, whichever is
     * current; from any other screen the list is loaded but not shown.
     */
    public static void showListScreen(Vector vector) {
        if (BattleScreen.instance == null) {
            BattleScreen.instance = new BattleScreen();
        }
        GameCanvas.clean();
        BattleScreen.instance.loadList(vector);
        if (GameCanvas.cScreen == GridMenuScreen.instance) {
            BattleScreen.instance.showFrom(GridMenuScreen.instance);
        } else if (GameCanvas.cScreen == MainMenuScreen.instance) {
            BattleScreen.instance.showFrom(MainMenuScreen.instance);
        }
    }

    /**
     * Any exception while looking up or reading the named entry becomes null for the caller.
     */
    private static byte[] readStoredRecord(String name) {
        try {
            P.a_2 store = P.a_2.j("vt" + name, false);
            byte[] data = store.f(1);
            store.b();
            return data;
        } catch (Exception unused) {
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
     * Gives a received icon to whatever the current screen shows for this id: the first matching
     * ListScreen item, or every matching BattleScreen or grid slot. The previous list's level and
     * the achievement title take the icon whatever the id.
     */
    public static void setListener(short id, javax.microedition.lcdui.v_2 icon) {
        GameScreen2 cScreen = GameCanvas.cScreen;
        ListScreen list = ListScreen.current;
        int i = 0;
        if (cScreen == list) {
            int i2 = 0;
            while (true) {
                if (i2 >= list.items.size()) {
                    break;
                }
                ListItem item = (ListItem) list.items.elementAt(i2);
                if (item.id == id) {
                    item.icon = icon;
                    break;
                }
                i2++;
            }
        }
        if (GameCanvas.cScreen == ListScreen.previous) {
            ListScreen.previous.level.icon = icon;
        }
        if (GameCanvas.cScreen == BattleScreen.instance) {
            for (int i3 = 0; i3 < BattleScreen.instance.slotCount.size(); i3++) {
                PlayerStats player = (PlayerStats) BattleScreen.instance.slotCount.elementAt(i3);
                if (player.id == id) {
                    player.icon = icon;
                }
            }
        }
        if (GameCanvas.cScreen == GridMenuScreen.instance) {
            while (i < GridMenuScreen.instance.slotCount.size()) {
                PlayerStats player = (PlayerStats) GridMenuScreen.instance.slotCount.elementAt(i);
                if (player.id == id) {
                    player.icon = icon;
                }
                i++;
            }
        }
        if (GameCanvas.cScreen == AchievementScreen.instance) {
            AchievementScreen.instance.titleIcon = icon;
        }
    }

    /**
     * Decodes with the platform default charset and returns null when nothing could be read.
     */
    public static String readStoredServerName() {
        byte[] bs = readStoredRecord("ARMY2");
        if (bs == null) {
            return null;
        }
        return new String(bs);
    }

    @Override
    public final void fetchServerList() {
        if (!serverFetched) {
            try {
                O.d_2 connection = (O.d_2) O.b_2.a("https://servers.example/server.txt");
                connection.d("GET");
                connection.a("Content-Type", "//text plain");
                connection.a("Connection", "close");
                // Nothing below runs unless this call returns 200; serverFetched then stays false
                // and a later call retries.
                if (connection.g() == 200) {
                    String text = "";
                    InputStream stream = connection.e();
                    int length = (int) connection.b();
                    // With a length of -1 the text stays empty; the split below then throws, and
                    // the outer catch ends the attempt.
                    if (length != -1) {
                        byte[] data = new byte[length];
                        int off = 0;
                        // Reads until the declared length is filled or the stream ends early; only
                        // the bytes actually read become text.
                        while (off < length) {
                            int n = stream.read(data, off, length - off);
                            if (n < 0) {
                                break;
                            }
                            off += n;
                        }
                        text = new String(data, 0, off);
                    }
                    // Keep the received "host:port" for later starts
                    try {
                        P.a_2 store = P.a_2.j("vt" + "ARMY2", true);
                        byte[] bytes = text.getBytes();
                        // Storage failures are swallowed so connecting still proceeds.
                        if (store.e() > 0) {
                            store.m(1, bytes, 0, bytes.length);
                        } else {
                            store.a(bytes, 0, bytes.length);
                        }
                        store.b();
                    } catch (Exception unused) {
                    }
                    // The text is split at its first colon, so "h:9000" gives host "h" and port
                    // 9000. A port that parseInt rejects throws and leaves serverFetched unset.
                    int indexOf = text.indexOf(":");
                    String host = text.substring(0, indexOf);
                    String port = text.substring(indexOf + 1);
                    Account.getInstance().connect(host, Integer.parseInt(port));
                    serverFetched = true;
                }
            } catch (Exception unused2) {
            }
        }
        // The refresh dialog appears on every call, whether the fetch was skipped, succeeded or
        // failed.
        GameCanvas.sendDialog(Strings.serverRefreshText());
    }

    @Override
    public final void showDownloadDialog(String message, String url) {
        // The first two panel entries share one DownloadAction, the second with an empty label,
        // and inputSystem is switched so the panel receives input.
        DownloadAction download = new DownloadAction(url);
        GameCanvas.inputPanel.show(message, new MenuItem2("Download", download), new MenuItem2("", download), new MenuItem2(Strings.cancelText(), new CancelDownloadAction()));
        GameCanvas.inputSystem = GameCanvas.inputPanel;
    }

    @Override
    public final void showGroupList(Vector vector) {
        GameCanvas.clean();
        // Controller is created on first use and reused afterwards.
        if (Controller.instance == null) {
            Controller.instance = new Controller();
        }
        Controller.instance.setList(vector);
        Controller.instance.show();
    }

    @Override
    public final void setOnline(int playerId, boolean enabled) {
        // Any update about the local player first clears the canvas.
        if (playerId == TerrainMidlet.myInfo.current) {
            GameCanvas.clean();
        }
        GridMenuScreen grid = GridMenuScreen.instance;
        // Every grid slot with this id takes the new flag, and it is copied into myInfo for the
        // local player; InviteAction reads it to refuse busy players.
        for (int i2 = 0; i2 < grid.slotCount.size(); i2++) {
            PlayerStats player = (PlayerStats) grid.slotCount.elementAt(i2);
            if (player.current == playerId) {
                player.enabled = enabled;
                if (TerrainMidlet.myInfo.current == playerId) {
                    TerrainMidlet.myInfo.enabled = enabled;
                }
            }
        }
    }

    @Override
    public final void sendSms(String message, String number) {
        // The number gets the sms: scheme, and TerrainMidlet handles confirmation with the given
        // confirm and cancel actions.
        TerrainMidlet.confirmSms(message, "sms://" + number, new SmsConfirmAction(), new SmsCancelAction());
    }

    @Override
    public final void showChatMessage(String text, int playerId) {
        // Chat goes to the grid unless the grid is in mode 7, or else to ImageBank if that is
        // current; in every other case the message is dropped.
        if (GridMenuScreen.instance.isCurrent()) {
            if (GridMenuScreen.mode != 7) {
                GridMenuScreen.instance.addChat(playerId, text);
            }
        } else if (ImageBank.instance.isCurrent()) {
            ImageBank.instance.addChat(playerId, text);
        }
    }

    @Override
    public final void onStatus(byte status) {
        if (BattleScreen.instance == null) {
            BattleScreen.instance = new BattleScreen();
        }
        // Status 0 is success and also refreshes the list when BattleScreen is showing list mode
        // 2. Status 2 is a rejection, and any other value is a failure.
        if (status == 0) {
            GameCanvas.sendDialog(Strings.successText());
            if (GameCanvas.cScreen == BattleScreen.instance && BattleScreen.instance.listMode == 2) {
                GameController.getInstance().refreshList();
                return;
            }
            return;
        } else if (status == 2) {
            GameCanvas.sendDialog(Strings.rejectedText());
            return;
        } else {
            GameCanvas.sendDialog(Strings.failedText());
            return;
        }
    }

    @Override
    public final void showMessage(String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void showNotice(String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void onDisconnect() {
        GameCanvas.sendDialog(Strings.disconnectText());
        // ownedItems is static but is cleared only when a MainMenu2 instance exists;
        // NoPlayersCheckAction checks its size.
        if (MainMenu2.instance != null) {
            MainMenu2.ownedItems.removeAllElements();
            MainMenu2.instance.itemList.removeAllElements();
        }
        LoginScreen.instance.show();
    }

    @Override
    public final void onSelectGame(byte subType, Vector vector) {
        if (BattleScreen.instance == null) {
            BattleScreen.instance = new BattleScreen();
        }
        GameCanvas.clean();
        // Shown as list mode 5, returning to the previous ListScreen.
        BattleScreen.instance.subType = subType;
        BattleScreen.instance.setList(5, vector);
        BattleScreen.instance.showFrom(ListScreen.previous);
    }

    @Override
    public final void onLoginSuccess() {
        // The label comes from the typed username in both branches. Only rememberPassword 1 keeps
        // both fields in storage; any other value blanks them.
        if (LoginScreen.rememberPassword == 1) {
            TerrainMidlet.myInfo.label = LoginScreen.instance.usernameField.getText();
            GameUtil.saveString("caroun", LoginScreen.instance.usernameField.getText());
            GameUtil.saveString("caropass", LoginScreen.instance.passwordField.getText());
        } else {
            TerrainMidlet.myInfo.label = LoginScreen.instance.usernameField.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }
        GameCanvas.clean();
        // A new main menu is built on each login. Pending messages open MenuScreen on top of it,
        // so MenuScreen.instance must already exist here.
        MainMenuScreen.instance = new MainMenuScreen();
        MainMenuScreen.instance.show();
        if (MenuScreen.instance.items.size() != 0) {
            MenuScreen.instance.showFrom(MainMenuScreen.instance);
        }
    }

    @Override
    public final void onPlayerLeft(int playerId, byte b) {
        GameCanvas.clean();
        GridMenuScreen.instance.updateSlot(playerId, b);
    }

    @Override
    public final void onWaiting() {
        GameCanvas.sendDialogWating(Strings.waitText());
    }

    @Override
    public final void onKicked(int playerId, String message) {
        // The player is removed from the grid first. Outside mode 7, a kicked local player gets a
        // notice panel whose only entry is OK, while any other player's slot gets index -1 and an
        // empty message.
        GridMenuScreen.instance.removePlayer(playerId);
        if (GridMenuScreen.mode != 7) {
            if (playerId == TerrainMidlet.myInfo.current) {
                GameCanvas.inputPanel.show(message, null, new MenuItem2("OK", new KickNoticeAction()), null);
                GameCanvas.inputSystem = GameCanvas.inputPanel;
                return;
            }
            EntitySlots.findById(playerId).slotIndex = -1;
            EntitySlots.findById(playerId).message = "";
        } else if (playerId == TerrainMidlet.myInfo.current) {
            ResultScreen.instance.show();
        } else {
            EntitySlots.findById(playerId).slotIndex = -1;
            EntitySlots.findById(playerId).message = "";
        }
    }

    @Override
    public final void onUrlRequest(String message, boolean available, String number) {
        // When the service is not available only a notice is shown; otherwise the charge confirm
        // and cancel actions are attached.
        if (!available) {
            GameCanvas.sendDialog(Strings.smsUnavailableText());
        } else {
            TerrainMidlet.confirmSms(message, "sms://" + number, new ChargeConfirmAction(), new ChargeCancelAction());
        }
    }

    @Override
    public final void onInvite(Vector vector) {
        if (BattleScreen.instance == null) {
            BattleScreen.instance = new BattleScreen();
        }
        GameCanvas.clean();
        // Invitations use list mode 2, the mode onStatus refreshes after a success. The list
        // returns to the grid, ImageBank or main menu, and from any other screen it is not shown.
        BattleScreen.instance.setList(2, vector);
        if (GameCanvas.cScreen == GridMenuScreen.instance) {
            BattleScreen.instance.showFrom(GridMenuScreen.instance);
        } else if (GameCanvas.cScreen == ImageBank.instance) {
            BattleScreen.instance.showFrom(ImageBank.instance);
        } else if (GameCanvas.cScreen == MainMenuScreen.instance) {
            BattleScreen.instance.showFrom(MainMenuScreen.instance);
        }
    }

    @Override
    public final void onRoomUpdate(byte mode, byte subType, Vector vector, String title) {
        if (BattleScreen.instance == null) {
            BattleScreen.instance = new BattleScreen();
        }
        GameCanvas.clean();
        // Title, sub-type and list mode all come from the server, and this list always returns to
        // the main menu.
        BattleScreen.instance.title = title;
        BattleScreen.instance.subType = subType;
        BattleScreen.instance.setList(mode, vector);
        BattleScreen.instance.showFrom(MainMenuScreen.instance);
    }

    @Override
    public final void showPrompt(String message, String content, byte b) {
        // The "@username" placeholder is filled in only when the local label is known.
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.label != null) {
            content = Fonts.replaceAll(content, "@username", TerrainMidlet.myInfo.label);
        }
        PromptConfirmAction confirm = new PromptConfirmAction(b, content);
        GameCanvas.inputPanel.show(message, new MenuItem2("OK", confirm), new MenuItem2("", confirm), new MenuItem2(Strings.skipText(), new PromptSkipAction()));
        GameCanvas.inputSystem = GameCanvas.inputPanel;
    }

    @Override
    public final void onPlayersList(Vector vector) {
        // Each entry whose label equals the text in fromInput shows a wait dialog and is selected.
        // A non-empty list with no match shows nothing; only an empty list reports that the player
        // was not found.
        if (vector.size() > 0) {
            for (int i = 0; i < vector.size(); i++) {
                PlayerStats player = (PlayerStats) vector.elementAt(i);
                if (player.label.equals(GameCanvas.fromInput.textField.getText())) {
                    GameCanvas.sendDialogWating(Strings.findPlayerPrefix() + " " + player.label + " " + Strings.findPlayerSuffix());
                    GameController.getInstance().selectPlayer(player.current);
                }
            }
            return;
        }
        GameCanvas.sendDialog(Strings.playerNotFoundText());
    }

    @Override
    public final void showTextInfo(String text) {
        GameCanvas.infoPanel.setText(text);
        GameCanvas.infoPanel.show();
    }

    @Override
    public final void showError(String text) {
        GameCanvas.sendDialog(text);
    }

    @Override
    public final void addPlayerItem(PlayerInfo info) {
        // The unread count rises only while the message list is not open; MenuScreen.showFrom
        // resets it.
        if (GameCanvas.cScreen != MenuScreen.instance) {
            GameCanvas.notifier.count++;
            GameCanvas.notifier.refresh();
        }
        // Newest entries go first, then maxScroll is recomputed; for example, 10 entries on a 320
        // high screen give 400 - 220 = 180.
        MenuScreen.instance.items.insertElementAt(info, 0);
        MenuScreen.instance.maxScroll = (MenuScreen.instance.items.size() * 40) - (GameCanvas.hieght - 100);
    }
}
