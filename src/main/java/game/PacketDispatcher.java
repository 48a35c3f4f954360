/*
 * Decodes packets from the server and applies each one to the game's shared static state.
 * setListener reads the packet's type byte and switches on it. Each case reads that type's fields
 * from packet.stream() in a fixed order, then writes the values into static fields of screens and
 * models, or hands them to the NetListener given through setHandler. start, stop and reset only
 * forward to that listener. Several shot, movement and animation types make the calling thread
 * wait on the shared static lock, and cases 14 and 83 notify it. Any exception during decoding is
 * caught and printed, and whatever was already written stays in place.
 */
package game;

import java.io.EOFException;
import java.util.Vector;

/**
 * Single dispatcher reached through getInstance. It meets Controller by forwarding lifecycle calls
 * to its NetListener and by decoding every incoming packet in setListener.
 */
public final class PacketDispatcher implements Controller {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PacketDispatcher instance;
    /**
     * Set true when a round starts in case 20. Case 24, the next turn-selection packet, clears it
     * and calls GameCanvas.clean once.
     */
    public static boolean gameStarted;
    /**
     * Monitor shared with other code. Packets that start an animation call wait on it, so the
     * dispatching thread pauses until something notifies it. Cases 14 and 83 call notifyAll and
     * notify on it.
     */
    public static Object lock = new Object();
    /**
     * Target for the results this class does not write into statics. It must be set through
     * setHandler before start, stop, reset or any case that calls it; otherwise those calls throw
     * NullPointerException.
     */
    private NetListener handler;

    /**
     * Returns the one dispatcher, creating it on the first call.
     */
    public static PacketDispatcher getInstance() {
        if (instance == null) {
            instance = new PacketDispatcher();
        }
        return instance;
    }

    @Override
    public final void start() {
        // start, stop and reset do nothing but forward to the listener, so each needs setHandler
        // to have run first.
        this.handler.start();
    }

    @Override
    public final void stop() {
        this.handler.stop();
    }

    @Override
    public final void reset() {
        this.handler.reset();
    }

    @Override
    public final void setListener(Packet packet) {
        // A null packet is ignored without any effect.
        if (packet != null) {
            try {
                // The type byte selects the case. A value with no case falls to default and is
                // dropped without its body being read.
                byte type = packet.type;
                switch (type) {
                    // Loads the local player's own profile. Before reading anything it resets the
                    // session, clears the board selection with (-1, -1) and sends client info, so
                    // those calls happen even if decoding fails later on.
                    case 3: {
                        GameController.getInstance().resetSession();
                        GameController.getInstance().selectBoard((byte) -1, -1);
                        System.currentTimeMillis();
                        GameController.getInstance().sendClientInfo();
                        PlayerStats playerStats = new PlayerStats();
                        // The new PlayerStats becomes TerrainMidlet.myInfo before any field is
                        // read, so a failed read leaves a partly filled profile in place.
                        TerrainMidlet.myInfo = playerStats;
                        playerStats.id = packet.stream().readInt();
                        new StringBuffer("[ca] IDDB= ").append(playerStats.id);
                        playerStats.money = packet.stream().readLong();
                        playerStats.gold = packet.stream().readLong();
                        playerStats.type = packet.stream().readByte();
                        playerStats.clanId = packet.stream().readShort();
                        new StringBuffer("[ca] CLAN ID= ").append(playerStats.clanId);
                        // One byte here is read and discarded to keep the later fields aligned.
                        packet.stream().readByte();
                        // Ten character slots follow. A slot with the VIP flag set carries ten
                        // shorts: five into vipEquips, then five into equips. A slot without the
                        // flag carries five shorts into equips only. A VIP slot therefore takes 1
                        // + 20 = 21 bytes and a plain slot 1 + 10 = 11 bytes.
                        for (int z = 0; z < 10; ++z) {
                            TerrainMidlet.isVip[z] = packet.stream().readBoolean();
                            if (!TerrainMidlet.isVip[z]) {
                                for (int i2 = 0; i2 < 5; ++i2) {
                                    playerStats.equips[z][i2] = packet.stream().readShort();
                                }
                                continue;
                            }
                            for (int i2 = 0; i2 < 5; ++i2) {
                                playerStats.vipEquips[z][i2] = packet.stream().readShort();
                            }
                            for (int i2 = 0; i2 < 5; ++i2) {
                                playerStats.equips[z][i2] = packet.stream().readShort();
                            }
                        }
                        Vector itemSlots = new Vector();
                        // Thirty-six inventory slots follow, each a count byte and two ints (9
                        // bytes each, 324 in all). They become ItemSlot objects indexed by loop
                        // position and replace Inventory's slots in one setSlots call.
                        for (int l2 = 0; l2 < 36; ++l2) {
                            byte b2 = packet.stream().readByte();
                            int n5 = packet.stream().readInt();
                            int n6 = packet.stream().readInt();
                            new StringBuffer("[ca] numI= ").append(b2).append("size= 36 xu= ").append(n5).append("luong = ").append(n6);
                            itemSlots.addElement(new ItemSlot((byte) l2, b2, n5, n6));
                        }
                        Inventory.setSlots(itemSlots);
                        // Indices 0 to 2 are not on the wire; they are forced to flag 1 with zero
                        // position and label. Indices 3 to 9 each read a flag byte, a short
                        // multiplied by 1000 for positions, and a label short. A short of 5 gives
                        // 5000, and a negative short stays negative, so -3 gives -3000.
                        for (int i = 0; i < 10; ++i) {
                            if (i < 3) {
                                SelectionScreen.flags[i] = 1;
                                SelectionScreen.positions[i] = 0;
                                SelectionScreen.labels[i] = 0;
                                continue;
                            }
                            SelectionScreen.flags[i] = packet.stream().readByte();
                            SelectionScreen.positions[i] = packet.stream().readShort() * 1000;
                            SelectionScreen.labels[i] = packet.stream().readShort();
                            new StringBuffer("[ca] LUONG= ").append(SelectionScreen.labels[i]);
                        }
                        // Three UTF strings supply the main menu's notice, help and link text
                        // before its items are built in mode 0.
                        MainMenuScreen.loginNotice = packet.stream().readUTF();
                        MainMenuScreen.loginHelp = packet.stream().readUTF();
                        MainMenuScreen.loginLink = packet.stream().readUTF();
                        MainMenuScreen.initMenuItems(0);
                        // When LoginScreen is disabled, the login flow resumes directly. Otherwise
                        // resources are requested with first argument 5, the same value case 90
                        // sends after handling its subtype 4.
                        if (!LoginScreen.enabled) {
                            GameCanvas.continueLogin();
                            return;
                        }
                        GameController.getInstance().requestResource((byte) 5, (byte) 0);
                        return;
                    }
                    // One UTF string goes straight to the listener as a server message.
                    case 4:
                        this.handler.showServerMessage(packet.stream().readUTF());
                        return;
                    // An id int, then a name and a status string, shown through the listener's
                    // info view.
                    case 5: {
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.id = packet.stream().readInt();
                        playerInfo.playerName = packet.stream().readUTF();
                        playerInfo.statusText = packet.stream().readUTF();
                        this.handler.showInfo(playerInfo);
                        return;
                    }
                    case 6: {
                        // Room list. Entries repeat until the stream reports no bytes available,
                        // so an empty body gives an empty list. Each entry is 4 bytes, and the
                        // third byte is discarded.
                        Vector rooms = new Vector();
                        while (packet.stream().available() > 0) {
                            RoomEntry room = new RoomEntry();
                            room.id = packet.stream().readByte();
                            room.mode = packet.stream().readByte();
                            packet.stream().readByte();
                            room.status = packet.stream().readByte();
                            rooms.addElement(room);
                        }
                        // Clears the canvas, creates RoomListScreen on first use, fills and enters
                        // it, and clears leftover floaters when a GameScreen exists. It then asks
                        // for a room refresh.
                        GameCanvas.clean();
                        if (RoomListScreen.instance == null) {
                            RoomListScreen.instance = new RoomListScreen();
                        }
                        RoomListScreen.instance.setRooms(rooms);
                        RoomListScreen.instance.enter();
                        if (GameScreen.instance != null) {
                            GameScreen.clearFloaters();
                        }
                        GameController.getInstance().requestRoomRefresh();
                        return;
                    }
                    case 7: {
                        // A board list that arrives while GameScreen3 is the current screen is
                        // dropped unread, so it never replaces the screen in use.
                        if (GameCanvas.cScreen == GameScreen3.instance) {
                            return;
                        }
                        Vector vector5 = new Vector();
                        // The leading byte is the room id, stored on BoardListScreen.instance.
                        byte b11 = packet.stream().readByte();
                        // Each board entry is: byte id, byte player count, byte max players,
                        // boolean password flag, int money, one discarded boolean, UTF name, byte
                        // mode. With an empty name an entry is 12 bytes long.
                        while (packet.stream().available() > 0) {
                            final BoardEntry board = new BoardEntry();
                            board.id = packet.stream().readByte();
                            board.playerCount = packet.stream().readByte();
                            board.maxPlayers = packet.stream().readByte();
                            board.hasPassword = packet.stream().readBoolean();
                            board.money = packet.stream().readInt();
                            packet.stream().readBoolean();
                            board.name = packet.stream().readUTF();
                            board.mode = packet.stream().readByte();
                            vector5.addElement(board);
                        }
                        GameCanvas.clean();
                        if (BoardListScreen.instance == null) {
                            BoardListScreen.instance = new BoardListScreen();
                        }
                        BoardListScreen.instance.roomId = b11;
                        BoardListScreen.setBoards(vector5);
                        BoardListScreen.instance.enter();
                        if (GameScreen.instance != null) {
                            GameScreen.clearFloaters();
                        }
                        new StringBuffer("[ca] NhanM_BOARDLIST size: ").append(vector5.size());
                        return;
                    }
                    case -7: {
                        PlayerStats myInfo = TerrainMidlet.myInfo;
                        // Five ints update the dbKey of the player's own equipped items in slots 0
                        // to 4. An empty slot still consumes its int, which keeps the later slots
                        // aligned.
                        for (int j = 0; j < 5; ++j) {
                            int int1 = packet.stream().readInt();
                            final ItemData item = myInfo.equipSlots.items[j];
                            if (item != null) {
                                item.dbKey = int1;
                            }
                            System.out.println("[ca] dbkey = " + int1);
                        }
                        return;
                    }
                    // Map change. It shows a loading notice and clears effects. If GameScreen is
                    // current, the canvas switches to GameScreen3 before mapView loads map b25.
                    // System.gc then asks the runtime to reclaim memory.
                    case -6: {
                        byte b25 = packet.stream().readByte();
                        GameCanvas.showLoading(Strings.pleaseWait());
                        ItemCatalog.effects.removeAllElements();
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            GameCanvas.cScreen = GameScreen3.instance;
                        }
                        GameScreen.mapView.loadMap(b25);
                        System.gc();
                        return;
                    }
                    case -3: {
                        // listType picks the reply. 3 fills and shows the shop, 4 only updates the
                        // shop balance, and any other value fills and shows the item list.
                        byte listType = packet.stream().readByte();
                        if (listType == 3) {
                            if (ShopScreen2.instance == null) {
                                ShopScreen2.instance = new ShopScreen2();
                            }
                            ShopScreen2.instance.balance = packet.stream().readInt();
                            Vector vector6 = new Vector();
                            // Each shop entry is: long id, UTF name, UTF detail, int cost, int
                            // icon id, rarity byte, new-flag byte. Entries are read until the
                            // stream is empty.
                            while (packet.stream().available() > 0) {
                                long itemId = packet.stream().readLong();
                                String name = packet.stream().readUTF();
                                String detail = packet.stream().readUTF();
                                int cost = packet.stream().readInt();
                                int iconId = packet.stream().readInt();
                                byte rarity = packet.stream().readByte();
                                byte isNew = packet.stream().readByte();
                                ItemData item = new ItemData();
                                item.id = itemId;
                                item.name = name;
                                item.detail = detail;
                                item.cost = cost;
                                item.rarity = rarity;
                                // Items start as materials. A positive iconId marks a non-material
                                // drawn from a numeric icon. Otherwise the icon comes from
                                // IconCache, or is requested with type 1; case 126 caches a type 1
                                // icon and pushes it to ItemListScreen and ShopScreen2.
                                item.isMaterial = true;
                                if (iconId > 0) {
                                    item.isMaterial = false;
                                    item.iconId = iconId;
                                } else if (IconCache.contains(itemId)) {
                                    item.icon = IconCache.get(itemId);
                                } else {
                                    GameController.getInstance().requestIcon((byte) 1, itemId, (byte) -1);
                                }
                                // The new flag is inverted on the wire. A zero byte marks the item
                                // as new, and any other value leaves isNew at its default.
                                if (isNew == 0) {
                                    item.isNew = true;
                                }
                                vector6.addElement(item);
                            }
                            GameCanvas.clean();
                            ShopScreen2.instance.setItems(vector6);
                            ShopScreen2.instance.show(MainMenuScreen.instance);
                        } else if (listType == 4) {
                            // Subtype 4 writes to ShopScreen2.instance without creating it, so it
                            // needs an earlier subtype 3 to have built the shop.
                            ShopScreen2.instance.balance = packet.stream().readInt();
                        } else {
                            // Same layout as the shop, except that two int prices replace cost and
                            // icon id. Every entry is a material, and its icon always comes from
                            // the cache or from a type 1 request.
                            Vector vector7 = new Vector();
                            while (packet.stream().available() > 0) {
                                long itemId = packet.stream().readLong();
                                String name = packet.stream().readUTF();
                                String detail = packet.stream().readUTF();
                                int priceXu = packet.stream().readInt();
                                int priceLuong = packet.stream().readInt();
                                byte rarity = packet.stream().readByte();
                                byte isNew = packet.stream().readByte();
                                ItemData item = new ItemData();
                                item.id = itemId;
                                item.name = name;
                                item.detail = detail;
                                item.priceXu = priceXu;
                                item.priceLuong = priceLuong;
                                item.rarity = rarity;
                                item.isMaterial = true;
                                if (IconCache.contains(itemId)) {
                                    item.icon = IconCache.get(itemId);
                                } else {
                                    GameController.getInstance().requestIcon((byte) 1, itemId, (byte) -1);
                                }
                                if (isNew == 0) {
                                    item.isNew = true;
                                }
                                vector7.addElement(item);
                            }
                            GameCanvas.clean();
                            if (ItemListScreen.instance == null) {
                                ItemListScreen.instance = new ItemListScreen();
                            }
                            ItemListScreen.instance.setItems(vector7);
                            ItemListScreen.instance.show(MainMenuScreen.instance);
                        }
                        return;
                    }
                    case -2: {
                        // VIP update for the player's current character type. A zero byte only
                        // clears the VIP flag. Any other value reads five vipEquips shorts,
                        // applies them, then sets the flag. EquipScreen2.instance must already
                        // exist for the final refresh.
                        byte b3 = packet.stream().readByte();
                        PlayerStats myInfo = TerrainMidlet.myInfo;
                        if (b3 == 0) {
                            TerrainMidlet.isVip[myInfo.type] = false;
                        } else {
                            for (int i2 = 0; i2 < 5; i2++) {
                                short equip = packet.stream().readShort();
                                myInfo.vipEquips[myInfo.type][i2] = equip;
                            }
                            myInfo.applyVipEquip();
                            TerrainMidlet.isVip[myInfo.type] = true;
                        }
                        EquipScreen2.instance.refreshStats();
                        return;
                    }
                    case 16: {
                        // A socket id int and an online flag go to the listener's friend list.
                        int socketId = packet.stream().readInt();
                        boolean online = packet.stream().readBoolean();
                        this.handler.setFriendOnline(socketId, online);
                        return;
                    }
                    case 17: {
                        // Only a leading zero byte carries a message for ClaimState. Any other
                        // value ends the case without reading further.
                        if (packet.stream().readByte() == 0) {
                            ClaimState.instance.showMessage(packet.stream().readUTF());
                        }
                        return;
                    }
                    // Shot replay. The header is: path mode, shot flag, shooter slot and bullet
                    // type bytes, then x, y and arg shorts. Optional bytes depend on the bullet
                    // type. Types 17 and 19 add one extra byte. Types 14 and 40 add an angle and a
                    // discarded byte. Types 44, 45 and 47 add an angle only. Other types leave
                    // extra at 0 and the angle unchanged.
                    case 22:
                    case 84: {
                        // shot data: one path per bullet, either delta-encoded (mode 0) or absolute (mode 1)
                        byte pathMode = packet.stream().readByte();
                        byte shotFlag = packet.stream().readByte();
                        byte shooter = packet.stream().readByte();
                        byte bulletType = packet.stream().readByte();
                        short x = packet.stream().readShort();
                        short y = packet.stream().readShort();
                        short arg = packet.stream().readShort();
                        new StringBuffer("[ca] X: ").append(x).append(" Y: ").append(y).append(" ARG:").append(arg);
                        byte extra = bulletType != 17 && bulletType != 19 ? (byte) 0 : packet.stream().readByte();
                        if (bulletType == 14 || bulletType == 40) {
                            ShotState.angle = packet.stream().readByte();
                            packet.stream().readByte();
                            new StringBuffer("[ca] ANGLE1= ").append(ShotState.angle);
                        }
                        if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                            ShotState.angle = packet.stream().readByte();
                            new StringBuffer("[ca] ANGLE2= ").append(ShotState.angle);
                        }
                        // Power and bullet count come next. The count sizes the four per-bullet
                        // arrays: 0 gives empty arrays, and a negative count throws, which the
                        // outer catch handles.
                        byte power = packet.stream().readByte();
                        byte bulletCount = packet.stream().readByte();
                        ShotState.bulletCount = bulletCount;
                        short[][] array = new short[bulletCount][];
                        short[][] array2 = new short[bulletCount][];
                        short[][] array3 = new short[bulletCount][];
                        short[][] array4 = new short[bulletCount][];
                        for (int i = 0; i < bulletCount; ++i) {
                            // Each bullet starts with a short point count. The array5 and array6
                            // arrays hold the raw deltas, while array7 and array8 hold absolute
                            // coordinates. Only the absolute arrays are handed to shoot.
                            short b7 = packet.stream().readShort();
                            short[] array5 = new short[b7];
                            short[] array6 = new short[b7];
                            short[] array7 = new short[b7];
                            short[] array8 = new short[b7];
                            // Mode 0 reads the first point as two shorts. Each later point is two
                            // signed byte deltas added to the previous absolute point. For
                            // example, a start of (100, 200) with deltas (3, -2) and (5, 1) gives
                            // (103, 198) and then (108, 199).
                            if (pathMode == 0) {
                                for (int l = 0; l < b7; ++l) {
                                    if (l == 0) {
                                        array5[l] = packet.stream().readShort();
                                        array6[l] = packet.stream().readShort();
                                        array7[l] = array5[l];
                                        array8[l] = array6[l];
                                    } else {
                                        // For bullet type 49, the last point is read as absolute
                                        // shorts plus two step bytes instead of deltas. The break
                                        // then ends this bullet's point loop.
                                        if (l == b7 - 1 && bulletType == 49) {
                                            // the last point of this bullet is absolute and carries its bounce step
                                            try {
                                                // A read failure in this tail is swallowed by the
                                                // local catch, so parsing goes on with whatever
                                                // bytes the stream holds next.
                                                array7[l] = packet.stream().readShort();
                                                array8[l] = packet.stream().readShort();
                                                Bullet.addX = packet.stream().readByte();
                                                Bullet.addY = packet.stream().readByte();
                                                new StringBuffer("MGT addX: ").append(Bullet.addX).append(" addY: ").append(Bullet.addY);
                                                // A nonzero addX is doubled together with addY until
                                                // its magnitude reaches 15. For example, 3 and -1
                                                // become 6 and -2, then 12 and -4, then 24 and -8. A
                                                // zero addX skips the loop, which could never reach
                                                // 15 by doubling.
                                                if (Bullet.addX != 0) {
                                                    while (Math.abs(Bullet.addX) < 15) {
                                                        final int addX = Bullet.addX;
                                                        Bullet.addX = addX + addX;
                                                        final int addY = Bullet.addY;
                                                        Bullet.addY = addY + addY;
                                                    }
                                                }
                                                new StringBuffer("MGT addX2: ").append(Bullet.addX).append(" addY2: ").append(Bullet.addY);
                                            } catch (Exception ex) {
                                            }
                                            break;
                                        }
                                        array5[l] = (short) packet.stream().readByte();
                                        array6[l] = (short) packet.stream().readByte();
                                        array7[l] = (short) (array7[l - 1] + array5[l]);
                                        array8[l] = (short) (array8[l - 1] + array6[l]);
                                    }
                                    if (bulletType == 17) {
                                        new StringBuffer("[ca] xPaint= ").append(array7[l]).append("yPaint= ").append(array8[l]);
                                    }
                                }
                            }
                            // Mode 1 reads every point as absolute shorts. Any other mode reads no
                            // points and leaves every coordinate at 0.
                            if (pathMode == 1) {
                                for (int n12 = 0; n12 < b7; ++n12) {
                                    array7[n12] = packet.stream().readShort();
                                    array8[n12] = packet.stream().readShort();
                                }
                            }
                            array[i] = array7;
                            array2[i] = array8;
                            // Only bullet type 48 carries a hit list per bullet: a byte count,
                            // then x and y shorts. For all other types the hit arrays stay null.
                            if (bulletType == 48) {
                                byte b8 = packet.stream().readByte();
                                short[] array9 = new short[b8];
                                short[] array10 = new short[b8];
                                for (int n13 = 0; n13 < b8; ++n13) {
                                    array9[n13] = packet.stream().readShort();
                                    array10[n13] = packet.stream().readShort();
                                    new StringBuffer("[ca] xHit= ").append(array9[n13]).append(" yHit=").append(array10[n13]);
                                }
                                array3[i] = array9;
                                array4[i] = array10;
                            }
                        }
                        // A trailing byte of 1 or 2 brings one more coordinate pair. Any other
                        // value passes -1 and -1 instead.
                        byte b9 = packet.stream().readByte();
                        short n14;
                        short n15;
                        if (b9 == 1 || b9 == 2) {
                            n14 = packet.stream().readShort();
                            n15 = packet.stream().readShort();
                            new StringBuffer("[ca] xsuper= ").append(n14).append(" ysuper= ").append(n15);
                        } else {
                            n14 = -1;
                            n15 = -1;
                        }
                        // The shooter byte indexes EntitySlots.entities directly. An empty or
                        // out-of-range slot throws, and the rest of the packet is abandoned.
                        EntitySlots.entities[shooter].shoot(shotFlag, shooter, x, y, bulletType, array, array2, power, extra, arg, array3, array4, n14, n15);
                        // While GameScreen is showing, the dispatching thread waits on lock after
                        // starting the shot, so no further packet is decoded by it until lock is
                        // notified. An interrupt ends the wait through the outer catch.
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            synchronized (PacketDispatcher.lock) {
                                PacketDispatcher.lock.wait();
                            }
                        }
                        return;
                    }
                    case -100: {
                        // Three UTF strings. After the menu is rebuilt in mode 1, the first,
                        // upper-cased, becomes the menu item at optionIndex0. The other two are
                        // the title and message of a ScreenManager dialog, which is created on
                        // first use.
                        final String text = packet.stream().readUTF();
                        final String title = packet.stream().readUTF();
                        final String message = packet.stream().readUTF();
                        MainMenuScreen.initMenuItems(1);
                        MainMenuScreen.menuItems[MainMenuScreen.optionIndex0] = text.toUpperCase();
                        if (ScreenManager.dialog == null) {
                            ScreenManager.dialog = new ScreenManager();
                        }
                        ScreenManager.title = title;
                        ScreenManager.message = message;
                        ScreenManager.dialog.show();
                        return;
                    }
                    case -98:
                        // A second byte picks a BauCuaHandler reader. Each reader runs only while
                        // BauCuaScreen is the current screen; otherwise the rest of the packet is
                        // left unread. Unknown subtypes are ignored.
                        switch (packet.stream().readByte()) {
                            case 0:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readBoard(packet);
                                }
                                return;
                            case 1:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readBet(packet);
                                }
                                return;
                            case 2:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readCancelBet(packet);
                                }
                                return;
                            case 3:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readShake(packet);
                                }
                                return;
                            case 4:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readResult(packet);
                                }
                                return;
                            case 5:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readTimer(packet);
                                }
                                return;
                            case 6:
                                if (GameCanvas.cScreen == BauCuaScreen.instance) {
                                    BauCuaHandler.readChat(packet);
                                }
                                return;
                            default:
                                return;
                        }
                    case -14: {
                        // A leading -1 delivers a string list for menu group 7, sized by the next
                        // byte. Any other value starts a paged player list, whose result goes to
                        // onRoomState with the sign flipped, so 2 becomes -2.
                        byte b15 = packet.stream().readByte();
                        if (b15 == -1) {
                            byte b16 = packet.stream().readByte();
                            MainMenuScreen.menuItemGroups[7] = new String[b16];
                            for (int n40 = 0; n40 < b16; ++n40) {
                                MainMenuScreen.menuItemGroups[7][n40] = packet.stream().readUTF();
                            }
                            return;
                        }
                        byte page = packet.stream().readByte();
                        String s12 = packet.stream().readUTF();
                        final Vector m = new Vector();
                        new StringBuffer("[ca] page= ").append(page).append(" s34= ").append(s12);
                        // Each player is: int id, UTF name, type byte, clan short, level long,
                        // percent byte, unsigned rank byte, five equipment shorts for that type,
                        // and a UTF status. findThresholdIndex runs once the level is known, and
                        // buildBoard runs after all five equips are in.
                        while (packet.stream().available() > 0) {
                            final PlayerStats e = new PlayerStats();
                            e.id = packet.stream().readInt();
                            e.name = packet.stream().readUTF();
                            e.type = packet.stream().readByte();
                            e.clanId = packet.stream().readShort();
                            e.level = packet.stream().readLong();
                            e.levelPercent = packet.stream().readByte();
                            e.findThresholdIndex();
                            e.rankLevel = packet.stream().readUnsignedByte();
                            for (int n41 = 0; n41 < 5; ++n41) {
                                e.equips[e.type][n41] = packet.stream().readShort();
                            }
                            e.status = packet.stream().readUTF();
                            new StringBuffer("[ca] aa= ").append(e.status);
                            e.enabled = true;
                            e.buildBoard();
                            m.addElement(e);
                        }
                        this.handler.onRoomState((byte) (-b15), page, m, s12);
                        return;
                    }
                    case -12: {
                        // Level list. LevelListScreen is created on first use. A count byte is
                        // followed by entries of flag byte, UTF name, min and max ints, stars byte
                        // and level byte. The list is handed over in one call and the screen
                        // entered.
                        if (LevelListScreen.instance == null) {
                            LevelListScreen.instance = new LevelListScreen();
                        }
                        final Vector items = new Vector();
                        final byte b17 = packet.stream().readByte();
                        for (int n43 = 0; n43 < b17; ++n43) {
                            final LevelEntry levelEntry = new LevelEntry();
                            levelEntry.flag = packet.stream().readByte();
                            levelEntry.name = packet.stream().readUTF();
                            new StringBuffer("[ca] name= ").append(levelEntry.name);
                            levelEntry.minValue = packet.stream().readInt();
                            levelEntry.maxValue = packet.stream().readInt();
                            levelEntry.stars = packet.stream().readByte();
                            levelEntry.level = packet.stream().readByte();
                            items.addElement(levelEntry);
                        }
                        LevelListScreen.instance.setItems(items);
                        LevelListScreen.instance.enter();
                        return;
                    }
                    case -10: {
                        // Eight item flag bytes go into GameScreen.itemFlags at positions 0 to 7.
                        for (int n45 = 0; n45 < 8; ++n45) {
                            GameScreen.itemFlags[n45] = packet.stream().readByte();
                            new StringBuffer("[ca] item num= ").append(GameScreen.itemFlags[n45]);
                        }
                        return;
                    }
                    case 8: {
                        // Board entry. Two ints become the first two arguments of setPlayers, and
                        // two bytes are discarded. Seats then repeat until the stream is empty.
                        Vector vector6 = new Vector();
                        int n20 = packet.stream().readInt();
                        int n21 = packet.stream().readInt();
                        packet.stream().readByte();
                        packet.stream().readByte();
                        boolean status = false;
                        while (packet.stream().available() > 0) {
                            final PlayerStats playerStats2 = new PlayerStats();
                            // An id of -1 marks an empty seat: its name is empty and it has no
                            // further fields. An occupied seat reads clan, name, money, level,
                            // type, five equips, the enabled flag and one more boolean.
                            if ((playerStats2.id = packet.stream().readInt()) == -1) {
                                playerStats2.name = "";
                            } else {
                                playerStats2.clanId = packet.stream().readShort();
                                new StringBuffer("[ca] clanID= ").append(playerStats2.clanId);
                                playerStats2.name = packet.stream().readUTF();
                                playerStats2.money = packet.stream().readLong();
                                new StringBuffer("[ca] IDDB join = ").append(playerStats2.id).append(" name join= ").append(playerStats2.name);
                                playerStats2.level = packet.stream().readLong();
                                playerStats2.findThresholdIndex();
                                playerStats2.type = packet.stream().readByte();
                                for (int n23 = 0; n23 < 5; ++n23) {
                                    playerStats2.equips[playerStats2.type][n23] = packet.stream().readShort();
                                    new StringBuffer("[ca] equip= ").append(playerStats2.equips[playerStats2.type][n23]);
                                    // buildBoard runs after each of the five equips, so only the
                                    // last call sees the complete set.
                                    playerStats2.buildBoard();
                                }
                                playerStats2.enabled = packet.stream().readBoolean();
                                // status is overwritten by every occupied seat, so the last
                                // occupied seat decides which screen is built below. With no
                                // occupied seats it stays false.
                                status = packet.stream().readBoolean();
                            }
                            vector6.addElement(playerStats2);
                            new StringBuffer("[ca] PLAYER SIZE===========").append(vector6.size());
                        }
                        GameCanvas.clean();
                        GameScreen.autoPlay = false;
                        // When status is true, one BauCuaScreen becomes GameScreen3.instance,
                        // BauCuaScreen.instance and GameCanvas.bauCuaScreen; it gets the players
                        // and enters its result phase. Otherwise a fresh GameScreen3 gets the
                        // players. In both cases the new instance is then entered and updated.
                        if (status) {
                            BauCuaScreen bauCua = new BauCuaScreen();
                            GameScreen3.instance = bauCua;
                            BauCuaScreen.instance = bauCua;
                            GameCanvas.bauCuaScreen = bauCua;
                            GameScreen3.instance.setPlayers(n20, n21, vector6);
                            BauCuaScreen.instance.resultPhase();
                        } else {
                            (GameScreen3.instance = new GameScreen3()).setPlayers(n20, n21, vector6);
                        }
                        GameScreen3.instance.enter();
                        GameScreen3.instance.update();
                        return;
                    }
                    case 9: {
                        // The role int comes first on the wire but is passed to addChat after the
                        // text.
                        int role = packet.stream().readInt();
                        String text = packet.stream().readUTF();
                        this.handler.addChat(text, role);
                        return;
                    }
                    case 10:
                        this.handler.showNotice(packet.stream().readUTF());
                        return;
                    case 11: {
                        // One short is discarded, then an int and a string go to onScoreText.
                        packet.stream().readShort();
                        int n28 = packet.stream().readInt();
                        String s10 = packet.stream().readUTF();
                        this.handler.onScoreText(n28, s10);
                        return;
                    }
                    case 12: {
                        // A player joins the board. The packet holds a seat byte, id, clan, name,
                        // level, type and five equips. The new PlayerStats is disabled, placed in
                        // that seat, and its clan icon requested; that icon arrives through case
                        // 115.
                        final PlayerStats playerStats3 = new PlayerStats();
                        byte role3 = packet.stream().readByte();
                        playerStats3.id = packet.stream().readInt();
                        playerStats3.clanId = packet.stream().readShort();
                        playerStats3.name = packet.stream().readUTF();
                        playerStats3.level = packet.stream().readLong();
                        playerStats3.findThresholdIndex();
                        playerStats3.type = packet.stream().readByte();
                        for (int n32 = 0; n32 < 5; ++n32) {
                            playerStats3.equips[playerStats3.type][n32] = packet.stream().readShort();
                            playerStats3.buildBoard();
                            new StringBuffer("[ca] ID EQUIP= ").append(playerStats3.equips[playerStats3.type][n32]);
                        }
                        playerStats3.enabled = false;
                        GameScreen3.instance.setPlayer(role3, playerStats3);
                        new StringBuffer("[ca] ").append(playerStats3.name).append(" v\u1eeba v\u00e0o b\u00e0n.");
                        GameController.getInstance().requestClanIcon(playerStats3.clanId);
                        new StringBuffer("[ca] << joinBoard ID ").append(playerStats3.id);
                        return;
                    }
                    case 14: {
                        // A player leaves. The first int is the leaving player's id, and the
                        // second becomes the current player.
                        final int id3 = packet.stream().readInt();
                        final int smallId3 = packet.stream().readInt();
                        new StringBuffer("[ca] ID leave").append(id3).append(" bop: ").append(smallId3);
                        GameScreen3.instance.removePlayer(id3);
                        GameScreen3.instance.setCurrentPlayer(smallId3);
                        // In GameScreen only the first soldier whose unitId matches is changed.
                        // Mode 7 empties its slot, and other modes set its state to 5.
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            for (int n35 = 0; n35 < EntitySlots.entities.length; ++n35) {
                                Soldier soldier = EntitySlots.entities[n35];
                                if (soldier != null && id3 == soldier.unitId) {
                                    if (GameScreen3.mode != 7) {
                                        EntitySlots.entities[n35].state = 5;
                                        break;
                                    }
                                    EntitySlots.entities[n35] = null;
                                    break;
                                }
                            }
                        }
                        // Outside mode 7, the camera follows EntitySlots.currentPlayer when a
                        // camera exists.
                        if (GameScreen3.mode != 7) {
                            Camera camera = GameScreen.camera;
                            if (camera != null) {
                                camera.follow(EntitySlots.currentPlayer);
                            }
                        }
                        // notifyAll wakes every thread waiting on lock, such as one held after a
                        // shot, move, fly or action packet.
                        synchronized (PacketDispatcher.lock) {
                            PacketDispatcher.lock.notifyAll();
                        }
                        return;
                    }
                    case 29: {
                        // Player list for the listener's showItems. Each entry is: id, name, money
                        // long, type, clan short, an enabled byte where any nonzero value means
                        // true, level long, percent byte, and five equips. sArr only serves as a
                        // scratch copy.
                        Vector vector8 = new Vector();
                        while (packet.stream().available() > 0) {
                            PlayerStats myInfo3 = new PlayerStats();
                            myInfo3.id = packet.stream().readInt();
                            myInfo3.name = packet.stream().readUTF();
                            new StringBuffer("[ca] name= ").append(myInfo3.name);
                            myInfo3.money = packet.stream().readLong();
                            myInfo3.type = packet.stream().readByte();
                            myInfo3.clanId = packet.stream().readShort();
                            myInfo3.enabled = packet.stream().readByte() != 0;
                            myInfo3.level = packet.stream().readLong();
                            myInfo3.levelPercent = packet.stream().readByte();
                            myInfo3.findThresholdIndex();
                            short[] sArr = new short[5];
                            for (int i2 = 0; i2 < 5; i2++) {
                                short readShort6 = sArr[i2] = packet.stream().readShort();
                                myInfo3.equips[myInfo3.type][i2] = readShort6;
                                new StringBuffer("[ca] id EQuip ").append(i2).append("= ").append(sArr[i2]);
                                myInfo3.buildBoard();
                            }
                            vector8.addElement(myInfo3);
                        }
                        this.handler.showItems(vector8);
                        return;
                    }
                    case 36: {
                        // Friend list: an id and a name per entry, until the stream is empty.
                        Vector vector10 = new Vector();
                        while (packet.stream().available() > 0) {
                            PlayerStats myInfo4 = new PlayerStats();
                            myInfo4.id = packet.stream().readInt();
                            myInfo4.name = packet.stream().readUTF();
                            vector10.addElement(myInfo4);
                        }
                        this.handler.showFriends(vector10);
                        return;
                    }
                    case 50: {
                        // A team byte, one discarded byte, then a money int. GameScreen marks that
                        // team done, GameScreen3 refreshes its players and moves to state 5.
                        byte team = packet.stream().readByte();
                        packet.stream().readByte();
                        int num11 = packet.stream().readInt();
                        GameScreen.instance.markPlayerDone(team, num11);
                        GameScreen3.instance.refreshPlayers();
                        GameScreen3.instance.state = 5;
                        new StringBuffer("[ca] [ca] << team Win ").append(team).append(" moneyBonus ").append(num11);
                        return;
                    }
                    case 51: {
                        // HP update. In mode 7 the slot byte is looked up through findByType; in
                        // other modes it indexes entities directly. A missing entity is skipped
                        // without error.
                        byte b45 = packet.stream().readByte();
                        long lCxn = packet.stream().readLong();
                        byte b46 = packet.stream().readByte();
                        if (GameScreen3.mode != 7) {
                            final Soldier soldier = EntitySlots.entities[b45];
                            if (soldier != null) {
                                soldier.setHp(lCxn, b46);
                                new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(b45).append(" nextHP: ").append(lCxn).append(" pixel= ").append(b46);
                            }
                            return;
                        }
                        if (EntitySlots.findByType(b45) != null) {
                            EntitySlots.findByType(b45).setHp(lCxn, b46);
                            new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(b45).append(" nextHP: ").append(lCxn).append(" pixel= ").append(b46);
                        }
                        return;
                    }
                    case 52: {
                        // Bonus message: a player id, the bonus amount, and that player's new
                        // money. The local money is overwritten only when the id is the local
                        // player's. onScore receives amount and id only while GameScreen is
                        // showing.
                        int n100 = packet.stream().readInt();
                        new StringBuffer("[ca] ").append(n100).append(" whoBonus");
                        int n101 = packet.stream().readInt();
                        long n102 = packet.stream().readLong();
                        PlayerStats myInfo = TerrainMidlet.myInfo;
                        if (n100 == myInfo.id) {
                            myInfo.money = n102;
                        }
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            GameScreen.instance.onScore(n101, n100);
                        }
                        new StringBuffer("[ca] << BonusMoney ID ").append(n100).append(" Money ").append(n101);
                        return;
                    }
                    case 53:
                        // Java evaluates arguments left to right, so the slot byte is read before
                        // the x and y shorts.
                        EntitySlots.setPosition(packet.stream().readByte(), packet.stream().readShort(), packet.stream().readShort());
                        return;
                    case 59:
                        GameScreen.activatePlayer(packet.stream().readByte());
                        return;
                    case 63: {
                        // Message, data and target strings. The last two go into a ReplyAction
                        // behind a yes/no prompt.
                        final String message4 = packet.stream().readUTF();
                        final String data = packet.stream().readUTF();
                        final String a8 = packet.stream().readUTF();
                        GameCanvas.sendYesNo(message4, new ReplyAction(data, a8));
                        new StringBuffer("[ca] text: ").append(message4).append("    data: ").append(data).append("    to: ").append(a8);
                        return;
                    }
                    case 64: {
                        // Game tables. Four arrays each carry a signed byte count, so each holds
                        // at most 127 entries. Then come the entity count, map indexes and map
                        // slots sharing one count, and max players.
                        byte b50 = packet.stream().readByte();
                        final byte[] array16 = new byte[b50];
                        for (int n104 = 0; n104 < b50; ++n104) {
                            array16[n104] = packet.stream().readByte();
                        }
                        b50 = packet.stream().readByte();
                        final short[] array17 = new short[b50];
                        for (int n105 = 0; n105 < b50; ++n105) {
                            array17[n105] = packet.stream().readShort();
                        }
                        b50 = packet.stream().readByte();
                        final byte[] array18 = new byte[b50];
                        for (int n106 = 0; n106 < b50; ++n106) {
                            array18[n106] = packet.stream().readByte();
                        }
                        b50 = packet.stream().readByte();
                        final byte[] array19 = new byte[b50];
                        for (int n107 = 0; n107 < b50; ++n107) {
                            array19[n107] = packet.stream().readByte();
                        }
                        // EntitySlots.count and mapIndexes are assigned in the middle of reading.
                        // The first four arrays are assigned only after the last read, so a
                        // failure before that point keeps the old tables in Bullet, Soldier and
                        // SelectionScreen.
                        EntitySlots.count = packet.stream().readByte();
                        b50 = packet.stream().readByte();
                        GameScreen3.mapIndexes = new byte[b50];
                        for (int n108 = 0; n108 < b50; ++n108) {
                            GameScreen3.mapIndexes[n108] = packet.stream().readByte();
                        }
                        GameScreen3.mapSlots = new byte[b50];
                        for (int n109 = 0; n109 < b50; ++n109) {
                            GameScreen3.mapSlots[n109] = packet.stream().readByte();
                        }
                        EntitySlots.maxPlayers = packet.stream().readByte();
                        Bullet.sharedBytes = array16;
                        Soldier.maxAngles = array17;
                        SelectionScreen.slotTypes = array18;
                        SelectionScreen.slotValues = array19;
                        // New SelectionScreen and RoomListScreen objects replace any existing
                        // ones, after the tables they read are in place.
                        SelectionScreen.instance = new SelectionScreen();
                        RoomListScreen.instance = new RoomListScreen();
                        return;
                    }
                    case 69: {
                        // Character change. Only when the id is the local player's is the type
                        // updated and the selection screen shown over its previous screen. select
                        // runs for every id.
                        final int id6 = packet.stream().readInt();
                        final byte b51 = packet.stream().readByte();
                        GameCanvas.clean();
                        PlayerStats myInfo = TerrainMidlet.myInfo;
                        if (id6 == myInfo.id) {
                            myInfo.type = b51;
                            final SelectionScreen d = SelectionScreen.instance;
                            d.show(d.previousScreen);
                        }
                        SelectionScreen.instance.select();
                        System.out.println("[ca] << change player " + (int) b51);
                        return;
                    }
                    case 71:
                        // The friend id int is read before the status byte, matching the argument
                        // order.
                        this.handler.updateFriendStatus(packet.stream().readInt(), packet.stream().readByte());
                        return;
                    case 72: {
                        // A byte count of slot pairs, then two longs, all passed to
                        // Inventory.restore. The longs are read after the pairs because arguments
                        // are evaluated left to right.
                        byte b53 = packet.stream().readByte();
                        final byte[] array20 = new byte[b53];
                        final byte[] array21 = new byte[b53];
                        for (int n110 = 0; n110 < b53; ++n110) {
                            array20[n110] = packet.stream().readByte();
                            array21[n110] = packet.stream().readByte();
                        }
                        Inventory.restore(b53, array20, array21, packet.stream().readLong(), packet.stream().readLong());
                        return;
                    }
                    case 74:
                        // The slot byte is offset by slotCount, so a byte of 2 with a slotCount of
                        // 3 sets flag index 5.
                        SelectionScreen.flags[packet.stream().readByte() + SelectionScreen.slotCount] = 1;
                        SelectionScreen.instance.updateButtons();
                        GameCanvas.clean();
                        return;
                    case 75: {
                        // Board start. The canvas switches to GameScreen3, players refresh, the
                        // local player is disabled and the map index stored. Map indexes 27 and
                        // 100 skip the loading notice and the map load.
                        final byte b55 = packet.stream().readByte();
                        GameCanvas.cScreen = GameScreen3.instance;
                        GameScreen3.instance.refreshPlayers();
                        TerrainMidlet.myInfo.enabled = false;
                        GameScreen3.mapIndex = b55;
                        if (b55 != 27 && b55 != 100) {
                            GameCanvas.showLoading(Strings.pleaseWait());
                            ItemCatalog.effects.removeAllElements();
                            GameScreen.mapView.loadMap(b55);
                        }
                        // "".equals returns false for null, so action -3 is sent whenever
                        // statusText is null or not empty.
                        if (!"".equals(GameScreen.statusText)) {
                            GameController.getInstance().sendAction((byte) -3);
                        }
                        return;
                    }
                    case 76: {
                        // Room id and mode are stored on GameScreen3. The board id and name go to
                        // BoardListScreen.
                        GameScreen3.roomId = packet.stream().readByte();
                        final byte b56 = packet.stream().readByte();
                        String utf37 = packet.stream().readUTF();
                        GameScreen3.mode = packet.stream().readByte();
                        new StringBuffer("[ca] roomId=").append(GameScreen3.roomId).append(" boardID= ").append(b56).append(" boardName= ").append(utf37).append(" type=").append(GameScreen3.mode);
                        BoardListScreen.setBoard(b56, utf37);
                        return;
                    }
                    case 78: {
                        // A false flag means a join prompt: a message, two bytes and a password
                        // form a JoinBoardAction behind a choice dialog. A true flag means a
                        // player list sized by a byte, shown through PlayerListScreen. Its percent
                        // is read unsigned.
                        if (!packet.stream().readBoolean()) {
                            String utf38 = packet.stream().readUTF();
                            final byte byte1 = packet.stream().readByte();
                            final byte byte2 = packet.stream().readByte();
                            String password = packet.stream().readUTF();
                            GameCanvas.showChoice(utf38, new JoinBoardAction(byte1, byte2, password), new CancelAction());
                            return;
                        }
                        final byte b58 = packet.stream().readByte();
                        final Vector items2 = new Vector();
                        for (int n116 = 0; n116 < b58; ++n116) {
                            final PlayerStats m8 = new PlayerStats();
                            m8.name = packet.stream().readUTF();
                            m8.id = packet.stream().readInt();
                            m8.type = packet.stream().readByte();
                            m8.money = packet.stream().readLong();
                            m8.level = packet.stream().readLong();
                            m8.levelPercent = packet.stream().readUnsignedByte();
                            for (int n117 = 0; n117 < 5; ++n117) {
                                m8.equips[m8.type][n117] = packet.stream().readShort();
                            }
                            m8.findThresholdIndex();
                            m8.buildBoard();
                            m8.enabled = true;
                            items2.addElement(m8);
                        }
                        GameCanvas.clean();
                        PlayerListScreen.showPlayers(items2);
                        return;
                    }
                    case 80:
                        // One player index byte ends that player's turn.
                        GameScreen.endTurn(packet.stream().readByte());
                        return;
                    case 83:
                        // Returns to the main menu and clears floaters. notify wakes only one
                        // waiting thread, where case 14 wakes them all.
                        MainMenuScreen.instance.enter();
                        GameScreen.clearFloaters();
                        synchronized (PacketDispatcher.lock) {
                            PacketDispatcher.lock.notify();
                        }
                        return;
                    case 86: {
                        // Two strings and a byte are passed in the order read to the listener's
                        // invite view.
                        String readUTF24 = packet.stream().readUTF();
                        String readUTF25 = packet.stream().readUTF();
                        byte readByte41 = packet.stream().readByte();
                        this.handler.showInvite(readUTF24, readUTF25, readByte41);
                        return;
                    }
                    case 87:
                        // Replaces the local player's display name.
                        TerrainMidlet.myInfo.name = packet.stream().readUTF();
                        return;
                    case 88: {
                        // Room names sized by a byte. Each entry has two UTF strings, and the
                        // second is discarded.
                        byte readByte33 = packet.stream().readByte();
                        RoomListScreen.roomNames = new String[readByte33];
                        for (int i2 = 0; i2 < readByte33; i2++) {
                            String roomName = packet.stream().readUTF();
                            packet.stream().readUTF();
                            RoomListScreen.roomNames[i2] = roomName;
                        }
                        return;
                    }
                    case 89: {
                        // Bosses. Each one is appended to GameScreen3's entries, and its position
                        // goes into parallel short arrays for placeBosses.
                        byte readByte34 = packet.stream().readByte();
                        short[] sArr2 = new short[readByte34];
                        short[] sArr3 = new short[readByte34];
                        byte bossType = -1;
                        for (int i2 = 0; i2 < readByte34; i2++) {
                            PlayerStats playerStats5 = new PlayerStats();
                            playerStats5.id = packet.stream().readInt();
                            playerStats5.name = packet.stream().readUTF();
                            playerStats5.bossHp = packet.stream().readLong();
                            bossType = packet.stream().readByte();
                            playerStats5.type = bossType;
                            playerStats5.isBoss = true;
                            sArr2[i2] = packet.stream().readShort();
                            sArr3[i2] = packet.stream().readShort();
                            new StringBuffer("[ca] send Boss index= ").append(playerStats5.bossIndex).append(" nvUser: ").append(playerStats5.type);
                            GameScreen3.instance.entries.addElement(playerStats5);
                        }
                        GameScreen.bossLayer.placeBosses(sArr2, sArr3);
                        // bossType holds the type of the last boss read. Only types 23 and 24 make
                        // the thread wait on lock. With zero bosses it stays -1 and nothing waits.
                        if (bossType != 23 && bossType != 24) {
                            return;
                        }
                        synchronized (lock) {
                            lock.wait();
                        }
                        return;
                    }
                    case 90: {
                        // Resource download chain. Each subtype compares a version byte with the
                        // stored one and reads a data block only when they differ. It then calls
                        // requestResource with the next byte: subtype 2 asks for 1, 1 for 3, 3 for
                        // 4 and 4 for 5. The login progress moves through 15/30, 45/60, 60/75 and
                        // 75/90.
                        byte readByte41 = packet.stream().readByte();
                        if (readByte41 == 1) {
                            byte iconVersion = packet.stream().readByte();
                            // With a matching version the block is absent and nothing more is
                            // read. A changed block carries an unsigned short length (0 to 65535).
                            // It is loaded into GameScreen3's icons, and both data and version are
                            // saved.
                            if (iconVersion != GameCanvas.iconVersion) {
                                int readUnsignedShort4 = packet.stream().readUnsignedShort();
                                byte[] bArr4 = new byte[readUnsignedShort4];
                                packet.stream().read(bArr4, 0, readUnsignedShort4);
                                GameScreen3.loadIcons(bArr4);
                                GameCanvas.saveVersion("iconversion2", iconVersion);
                                GameCanvas.SaveRms("icondata2", bArr4);
                            }
                            LoginScreen.progress = 45;
                            LoginScreen.maxProgress = 60;
                            GameController.getInstance().requestResource((byte) 3, GameCanvas.playerVersion);
                            return;
                        } else if (readByte41 == 2) {
                            // LoginScreen.loading is set here. It is cleared at once when the
                            // values version matches; otherwise it stays set while the block is
                            // loaded into slot 0 and stored.
                            LoginScreen.loading = true;
                            byte valuesVersion = packet.stream().readByte();
                            if (valuesVersion != GameCanvas.valuesVersion) {
                                GameCanvas.showLoading(Strings.downloading());
                                int readUnsignedShort2 = packet.stream().readUnsignedShort();
                                byte[] bArr2 = new byte[readUnsignedShort2];
                                packet.stream().read(bArr2, 0, readUnsignedShort2);
                                GameCanvas.loadDataBlock(bArr2, (byte) 0);
                                GameCanvas.SaveRms("valuesdata2", bArr2);
                                GameCanvas.saveVersion("valuesversion2", valuesVersion);
                            } else {
                                GameCanvas.showLoading(Strings.pleaseWait());
                                LoginScreen.loading = false;
                            }
                            LoginScreen.progress = 15;
                            LoginScreen.maxProgress = 30;
                            GameController.getInstance().requestResource((byte) 1, (byte) 0);
                            return;
                        } else if (readByte41 == 3) {
                            // Player data uses the same scheme, except the block goes to
                            // Soldier.loadData.
                            byte playerVersion = packet.stream().readByte();
                            if (playerVersion != GameCanvas.playerVersion) {
                                int readUnsignedShort3 = packet.stream().readUnsignedShort();
                                byte[] bArr3 = new byte[readUnsignedShort3];
                                packet.stream().read(bArr3, 0, readUnsignedShort3);
                                Soldier.loadData(bArr3);
                                GameCanvas.saveVersion("playerVersion2", playerVersion);
                                GameCanvas.SaveRms("playerdata2", bArr3);
                            }
                            LoginScreen.progress = 60;
                            LoginScreen.maxProgress = 75;
                            GameController.getInstance().requestResource((byte) 4, GameCanvas.equipVersion);
                            return;
                        } else if (readByte41 == 4) {
                            byte equipVersion = packet.stream().readByte();
                            if (equipVersion != GameCanvas.equipVersion) {
                                // The equipment block uses an int length, checked against the
                                // bytes still available. A negative or oversized length raises
                                // EOFException, which the outer catch prints.
                                int readInt10 = packet.stream().readInt();
                                if (readInt10 < 0 || readInt10 > packet.stream().available()) {
                                    throw new EOFException();
                                }
                                byte[] bArr5 = new byte[readInt10];
                                packet.stream().read(bArr5, 0, readInt10);
                                GameCanvas.loadDataBlock(bArr5, (byte) 1);
                                GameCanvas.saveVersion("equipVersion2", equipVersion);
                                GameCanvas.SaveRms("equipdata2", bArr5);
                            }
                            LoginScreen.progress = 75;
                            LoginScreen.maxProgress = 90;
                            GameController.getInstance().requestResource((byte) 5, GameCanvas.levelVersion);
                            return;
                        } else if (readByte41 == 5) {
                            // A new level block is stored, and then every big image from 0 to
                            // bigImageCount - 1 is requested, so loading finishes in case 120.
                            // With the version unchanged, the images are read back from storage
                            // under bigImage0, bigImage1 and so on, and loading finishes right
                            // here.
                            byte levelVersion = packet.stream().readByte();
                            if (levelVersion != GameCanvas.levelVersion) {
                                int readUnsignedShort5 = packet.stream().readUnsignedShort();
                                byte[] bArr6 = new byte[readUnsignedShort5];
                                packet.stream().read(bArr6, 0, readUnsignedShort5);
                                GameCanvas.loadDataBlock(bArr6, (byte) 2);
                                GameCanvas.saveVersion("levelCVersion2", levelVersion);
                                GameCanvas.SaveRms("levelCData2", bArr6);
                                for (int i6 = 0; i6 < GameCanvas.bigImageCount; i6++) {
                                    GameController.getInstance().requestBigImage((byte) i6);
                                }
                                return;
                            }
                            for (int i7 = 0; i7 < GameCanvas.bigImageCount; i7++) {
                                byte[] bArr7 = GameCanvas.loadRms("bigImage" + i7);
                                ItemDatabase.bigImages[i7] = javax.microedition.lcdui.v_2.f(bArr7, 0, bArr7.length);
                            }
                            // Finishing means requesting resource 6, clearing the canvas and
                            // telling the listener that resources are loaded. Case 120 takes the
                            // same steps.
                            GameController.getInstance().requestResource((byte) 6, (byte) 0);
                            GameCanvas.clean();
                            this.handler.onResourcesLoaded();
                            return;
                        }
                        return;
                    }
                    case 92: {
                        // A short count, then that many item id shorts, replace
                        // ItemCatalog.itemIds.
                        short readShort7 = packet.stream().readShort();
                        ItemCatalog.itemIds = new short[readShort7];
                        for (int i2 = 0; i2 < readShort7; i2++) {
                            ItemCatalog.itemIds[i2] = packet.stream().readShort();
                        }
                        return;
                    }
                    case 93: {
                        // Fly: moves the entity to the two shorts and points the camera at it. The
                        // thread then waits on lock while GameScreen shows.
                        byte readByte42 = packet.stream().readByte();
                        short readShort8 = packet.stream().readShort();
                        short readShort9 = packet.stream().readShort();
                        new StringBuffer("[ca] FLY  x= ").append(readShort8).append(" y= ").append(readShort9);
                        EntitySlots.moveEntity(readByte42, readShort8, readShort9);
                        GameScreen.camera.follow(readByte42);
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            synchronized (lock) {
                                lock.wait();
                            }
                        }
                        return;
                    }
                    case 94:
                        // Has no body. It sends GameScreen3's current item slots back to the
                        // server.
                        GameController.getInstance().sendItems(GameScreen3.instance.itemSlots);
                        return;
                    case 95: {
                        // Sets the entity's action from the second byte, then waits on lock while
                        // GameScreen shows.
                        byte readByte43 = packet.stream().readByte();
                        byte action = packet.stream().readByte();
                        EntitySlots.entities[readByte43].setAction(action);
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            synchronized (lock) {
                                lock.wait();
                            }
                        }
                        return;
                    }
                    case 96: {
                        // The soldier in the second slot starts its effect and shake, and the one
                        // in the first slot takes facing 3. The thread then waits while GameScreen
                        // shows.
                        byte readByte44 = packet.stream().readByte();
                        byte readByte45 = packet.stream().readByte();
                        Soldier[] entities = EntitySlots.entities;
                        Soldier target = entities[readByte45];
                        target.showEffect = true;
                        target.isShaking = true;
                        entities[readByte44].facing = 3;
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            synchronized (lock) {
                                lock.wait();
                            }
                        }
                        return;
                    }
                    case 97: {
                        // Gauge and points: a gauge int, stat and bonus point ints, then a mode
                        // byte. Mode 0 reads a level percent before the gauge is applied. Mode 1
                        // reads level, percent and xp after it. Other modes read nothing more.
                        int readInt11 = packet.stream().readInt();
                        TerrainMidlet.myInfo.statPoints = packet.stream().readInt();
                        TerrainMidlet.myInfo.bonusPoints = packet.stream().readInt();
                        byte readByte46 = packet.stream().readByte();
                        if (readByte46 == 0) {
                            TerrainMidlet.myInfo.levelPercent = packet.stream().readByte();
                            new StringBuffer("[ca] percen 0 = ").append(TerrainMidlet.myInfo.levelPercent);
                        }
                        // The gauge goes to the local player's entity only while GameScreen shows
                        // and that slot is not empty.
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            byte local = GameScreen.localPlayerIndex;
                            if (EntitySlots.entities[local] != null) {
                                EntitySlots.entities[local].setGauge(readInt11);
                            }
                        }
                        if (readByte46 == 1) {
                            long readLong4 = packet.stream().readLong();
                            byte readByte47 = packet.stream().readByte();
                            long readLong5 = packet.stream().readLong();
                            TerrainMidlet.myInfo.xp = readLong5;
                            new StringBuffer("[ca] currLevel= ").append(readLong4).append(" currPoint= ").append(readLong5);
                            PlayerStats myInfo8 = TerrainMidlet.myInfo;
                            myInfo8.level = readLong4;
                            myInfo8.levelPercent = readByte47;
                            new StringBuffer("[ca] percen 1 = ").append(TerrainMidlet.myInfo.levelPercent);
                        }
                        return;
                    }
                    case 99: {
                        // Full stats. Level and percent come first, and the threshold is
                        // recomputed right after them. Then xp, five ability longs and three ints
                        // follow, and updateAbilities derives the rest. A pending request from the
                        // main menu opens StatsScreen once and clears the flag.
                        TerrainMidlet.myInfo.level = packet.stream().readLong();
                        TerrainMidlet.myInfo.levelPercent = packet.stream().readByte();
                        TerrainMidlet.myInfo.findThresholdIndex();
                        new StringBuffer("[ca] level=").append(TerrainMidlet.myInfo.level);
                        TerrainMidlet.myInfo.xp = packet.stream().readLong();
                        for (int i1 = 0; i1 < 5; i1++) {
                            TerrainMidlet.myInfo.abilities[i1] = packet.stream().readLong();
                            new StringBuffer("[ca] my ability= ").append(TerrainMidlet.myInfo.abilities[i1]);
                        }
                        TerrainMidlet.myInfo.statPoints = packet.stream().readInt();
                        TerrainMidlet.myInfo.bonusPoints = packet.stream().readInt();
                        TerrainMidlet.myInfo.cups = packet.stream().readInt();
                        TerrainMidlet.myInfo.updateAbilities();
                        if (MainMenuScreen.openStatsPending) {
                            MainMenuScreen.openStatsPending = false;
                            GameCanvas.clean();
                            if (StatsScreen.instance == null) {
                                StatsScreen.instance = new StatsScreen();
                            }
                            StatsScreen.instance.show(MainMenuScreen.instance);
                        }
                        return;
                    }
                    case 100: {
                        // Starts sparks on the slot's entity and waits on lock whatever the
                        // current screen, unlike the shot and fly cases.
                        byte readByte48 = packet.stream().readByte();
                        EntitySlots.entities[readByte48].spawnSparks();
                        synchronized (lock) {
                            lock.wait();
                        }
                        return;
                    }
                    case 101: {
                        // Inventory. ClaimState.instance is replaced with a new one before
                        // reading. Each item is: dbKey int, gun type, item type, item id, UTF
                        // name, a byte count of ability longs, rarity, state, vip level, unsigned
                        // plus level, and lock state.
                        ClaimState.instance = new ClaimState();
                        Vector v2 = new Vector();
                        PlayerStats myInfo9 = TerrainMidlet.myInfo;
                        byte readByte49 = packet.stream().readByte();
                        for (int i3 = 0; i3 < readByte49; i3++) {
                            int readInt12 = packet.stream().readInt();
                            byte gunType = packet.stream().readByte();
                            byte itemType = packet.stream().readByte();
                            short itemId = packet.stream().readShort();
                            String readUTF26 = packet.stream().readUTF();
                            byte readByte50 = packet.stream().readByte();
                            long[] jArr6 = new long[readByte50];
                            for (int i8 = 0; i8 < readByte50; i8++) {
                                jArr6[i8] = packet.stream().readLong();
                            }
                            byte readByte51 = packet.stream().readByte();
                            byte readByte52 = packet.stream().readByte();
                            byte readByte53 = packet.stream().readByte();
                            int plusLevel = packet.stream().readUnsignedByte();
                            byte lockState = packet.stream().readByte();
                            new StringBuffer("[ca] vip I= ").append(readByte53).append(" level= ").append(plusLevel);
                            // createItem supplies the base stats. A separate ItemData copies them
                            // and takes the per-copy values from the packet, so the listed item is
                            // a different object from the one createItem returned.
                            ItemData d3 = ItemDatabase.createItem(gunType, itemType, itemId);
                            d3.plusLevel = plusLevel;
                            ItemData l2 = new ItemData();
                            d3.rarity = readByte51;
                            d3.name = readUTF26;
                            l2.id = d3.id;
                            l2.lockState = lockState;
                            l2.slot = d3.slot;
                            l2.hp = d3.hp;
                            l2.attack = d3.attack;
                            l2.defense = d3.defense;
                            l2.luck = d3.luck;
                            l2.speed = d3.speed;
                            l2.teamwork = d3.teamwork;
                            l2.iconId = d3.iconId;
                            l2.slot = d3.slot;
                            l2.gunType = gunType;
                            l2.rarity = readByte51;
                            // A nonzero plus level is appended after a space, so a name Sword with
                            // plus level 3 becomes Sword 3. A plus level of 0 leaves the name
                            // unchanged.
                            l2.name = new StringBuilder().append(d3.name).append(d3.plusLevel == 0 ? "" : " " + d3.plusLevel).toString();
                            l2.dbKey = readInt12;
                            l2.requiredLevel = d3.requiredLevel;
                            new StringBuffer("[ca] tam level= ").append(l2.requiredLevel);
                            l2.state = readByte52;
                            l2.vipLevel = readByte53;
                            myInfo9.buildBoard();
                            l2.updateDisplay();
                            l2.setAbilities(jArr6);
                            v2.addElement(l2);
                        }
                        // Five trailing ints are the dbKeys of the equipped items. Each one is
                        // always consumed, but is stored in both the item and equipKeys only when
                        // that slot holds an item.
                        for (int i = 0; i < 5; ++i) {
                            final int int1 = packet.stream().readInt();
                            final ItemData w7 = myInfo9.equipSlots.items[i];
                            if (w7 != null) {
                                w7.dbKey = int1;
                                myInfo9.equipKeys[i] = int1;
                            }
                        }
                        // EquipScreen2 is created on first use before the static setItems hands it
                        // the list.
                        if (EquipScreen2.instance == null) {
                            EquipScreen2.instance = new EquipScreen2();
                        }
                        EquipScreen2.setItems(v2);
                        return;
                    }
                    case 102: {
                        // Equipment save reply. 0 means success and 1 failure; both return to the
                        // main menu. 2 reloads the full 10 by 5 equipment table, and unless
                        // ClaimState is current, also reloads and shows EquipScreen2.
                        byte readByte54 = packet.stream().readByte();
                        if (readByte54 == 0) {
                            GameCanvas.clean();
                            EquipScreen2.instance.onSaveSuccess();
                            MainMenuScreen.instance.enter();
                        }
                        if (readByte54 == 1) {
                            EquipScreen2.instance.onSaveFailed();
                            MainMenuScreen.instance.enter();
                            GameCanvas.clean();
                        }
                        if (readByte54 == 2) {
                            PlayerStats myInfo10 = TerrainMidlet.myInfo;
                            for (int i9 = 0; i9 < 10; i9++) {
                                for (int i10 = 0; i10 < 5; i10++) {
                                    myInfo10.equips[i9][i10] = packet.stream().readShort();
                                    if (i9 == 0) {
                                        new StringBuffer("[ca] my equip= ").append(myInfo10.equips[i9][i10]);
                                    }
                                }
                            }
                            if (GameCanvas.cScreen != ClaimState.instance) {
                                EquipScreen2.instance.reloadEquips();
                                EquipScreen2.instance.show(MainMenuScreen.instance);
                            }
                        }
                        return;
                    }
                    case 103: {
                        Vector m2 = new Vector();
                        // Shop catalogue: a short count of entries. Each entry is gun type, item
                        // type, item id, name, two prices, rarity and required level. An entry
                        // unknown to ItemDatabase is skipped after its bytes are read. index keeps
                        // the position in the packet, so gaps appear: if entry 1 is unknown, the
                        // list holds indexes 0 and 2.
                        short count = packet.stream().readShort();
                        for (int i1 = 0; i1 < count; i1++) {
                            byte readByte = packet.stream().readByte();
                            byte readByte2 = packet.stream().readByte();
                            short readShort2 = packet.stream().readShort();
                            String readUTF = packet.stream().readUTF();
                            int readInt = packet.stream().readInt();
                            int readInt2 = packet.stream().readInt();
                            byte readByte3 = packet.stream().readByte();
                            byte readByte4 = packet.stream().readByte();
                            ItemData a6 = ItemDatabase.findItem(readByte, readByte2, readShort2);
                            if (a6 != null) {
                                a6.name = readUTF;
                                a6.rarity = readByte3;
                                a6.priceXu = readInt;
                                a6.priceLuong = readInt2;
                                a6.requiredLevel = readByte4;
                                a6.gunType = readByte;
                                a6.selected = false;
                                a6.index = i1;
                                m2.addElement(a6);
                            }
                        }
                        if (ItemMenu.instance == null) {
                            ItemMenu.instance = new ItemMenu();
                        }
                        ItemMenu.instance.setItems(m2);
                        MainMenuScreen.instance.refreshMenu();
                        GameCanvas.clean();
                        return;
                    }
                    case 104: {
                        // Subtype 0 updates a single item, 1 is a ClaimState notice, and 2 is a
                        // full 10 by 5 equipment table.
                        byte readByte55 = packet.stream().readByte();
                        if (readByte55 == 0) {
                            int readInt = packet.stream().readInt();
                            byte gunType = packet.stream().readByte();
                            byte itemType = packet.stream().readByte();
                            short itemId = packet.stream().readShort();
                            String readUTF27 = packet.stream().readUTF();
                            byte readByte56 = packet.stream().readByte();
                            long[] jArr7 = new long[readByte56];
                            for (int i11 = 0; i11 < readByte56; i11++) {
                                jArr7[i11] = packet.stream().readLong();
                                new StringBuffer("[ca] ability = ").append(jArr7[i11]);
                            }
                            byte readByte57 = packet.stream().readByte();
                            byte readByte58 = packet.stream().readByte();
                            int readUnsignedByte6 = packet.stream().readUnsignedByte();
                            byte readByte59 = packet.stream().readByte();
                            // The object returned by findItem gets the new abilities first. Its
                            // stats, and its five bonus min, max and rate entries, are then copied
                            // into the listed item, whose state is set to 3.
                            ItemData d4 = ItemDatabase.findItem(gunType, itemType, itemId);
                            d4.setAbilities(jArr7);
                            ItemData l3 = new ItemData();
                            PlayerStats myInfo11 = TerrainMidlet.myInfo;
                            l3.id = d4.id;
                            l3.lockState = readByte59;
                            l3.slot = d4.slot;
                            l3.iconId = d4.iconId;
                            l3.gunType = d4.gunType;
                            l3.hp = d4.hp;
                            l3.attack = d4.attack;
                            l3.defense = d4.defense;
                            l3.luck = d4.luck;
                            l3.speed = d4.speed;
                            l3.teamwork = d4.teamwork;
                            l3.rarity = readByte57;
                            l3.name = new StringBuilder().append(readUTF27).append(readUnsignedByte6 == 0 ? "" : " " + readUnsignedByte6).toString();
                            l3.dbKey = readInt;
                            l3.requiredLevel = d4.requiredLevel;
                            l3.vipLevel = readByte58;
                            l3.state = 3;
                            for (int i12 = 0; i12 < 5; i12++) {
                                l3.bonusMin[i12] = d4.bonusMin[i12];
                                l3.bonusMax[i12] = d4.bonusMax[i12];
                                l3.bonusRate[i12] = d4.bonusRate[i12];
                            }
                            // If the item equipped in the same slot has the same id, it takes the
                            // new dbKey.
                            ItemData equipped = myInfo11.equipSlots.items[l3.slot];
                            if (equipped != null && equipped.id == l3.id) {
                                equipped.dbKey = readInt;
                            }
                            EquipScreen2.instance.updateItem(l3);
                        }
                        if (readByte55 == 1) {
                            ClaimState.instance.setNotice(packet.stream().readUTF());
                        }
                        if (readByte55 == 2) {
                            PlayerStats myInfo12 = TerrainMidlet.myInfo;
                            for (int i13 = 0; i13 < 10; i13++) {
                                for (int i14 = 0; i14 < 5; i14++) {
                                    myInfo12.equips[i13][i14] = packet.stream().readShort();
                                }
                            }
                        }
                        return;
                    }
                    case 105:
                        // Overwrites the local player's money and gold.
                        TerrainMidlet.myInfo.money = packet.stream().readLong();
                        TerrainMidlet.myInfo.gold = packet.stream().readLong();
                        return;
                    case 106: {
                        // The first byte is the state value and the second the player index. They
                        // are read in that order but passed index first.
                        byte readByte60 = packet.stream().readByte();
                        GameScreen.setPlayerState(packet.stream().readByte(), readByte60);
                        return;
                    }
                    case 107: {
                        // Same order as case 106: the flag value is read first and the player
                        // index second.
                        byte readByte61 = packet.stream().readByte();
                        GameScreen.setPlayerFlag(packet.stream().readByte(), readByte61);
                        return;
                    }
                    case 108:
                        GameScreen.markPlayerReady(packet.stream().readByte());
                        return;
                    case 109: {
                        // A first byte of 0 queues a Mover built from the slot and two int
                        // offsets. A first byte of 1 triggers that slot's shot.
                        byte readByte62 = packet.stream().readByte();
                        byte readByte63 = packet.stream().readByte();
                        if (readByte62 == 0) {
                            int moveX = packet.stream().readInt();
                            int moveY = packet.stream().readInt();
                            GameScreen.addShot(new Mover(readByte63, moveX, moveY));
                        }
                        if (readByte62 == 1) {
                            GameScreen.triggerShot(readByte63);
                        }
                        return;
                    }
                    case 110: {
                        // Wheel: exactly ten prizes, each a type byte, id byte and amount int (6
                        // bytes, 60 in all), then the chosen byte. The wheel starts and the thread
                        // waits on lock whatever the current screen.
                        Vector vector11 = new Vector();
                        for (int i2 = 0; i2 < 10; i2++) {
                            byte prizeType = packet.stream().readByte();
                            byte prizeId = packet.stream().readByte();
                            int amount = packet.stream().readInt();
                            vector11.addElement(new WheelPrize(prizeType, prizeId, amount));
                        }
                        byte readByte65 = packet.stream().readByte();
                        GameCanvas.clean();
                        WheelScreen.instance.start(vector11, readByte65);
                        synchronized (lock) {
                            lock.wait();
                        }
                        return;
                    }
                    case 112:
                        // Sets the counts for inventory slots 12 to 15, the same slots case 20
                        // decrements when a round starts.
                        Inventory.getSlot(12).count = packet.stream().readByte();
                        Inventory.getSlot(13).count = packet.stream().readByte();
                        Inventory.getSlot(14).count = packet.stream().readByte();
                        Inventory.getSlot(15).count = packet.stream().readByte();
                        return;
                    case 113: {
                        // Sets the anger value of the entity in the given slot.
                        byte readByte66 = packet.stream().readByte();
                        byte readByte67 = packet.stream().readByte();
                        new StringBuffer("[ca] index= ").append(readByte66).append(" angry= ").append(readByte67);
                        EntitySlots.entities[readByte66].setAngry(readByte67);
                        return;
                    }
                    case 115: {
                        // Clan icon: a short id, a short length, then the image bytes, which are
                        // turned into an image by v_2.f. The icon is added to clanIcons only if
                        // that id is absent, but PlayerListScreen receives it every time. A
                        // negative length makes the allocation throw, and the outer catch handles
                        // it.
                        short readShort11 = packet.stream().readShort();
                        short readShort12 = packet.stream().readShort();
                        byte[] bArr8 = new byte[readShort12];
                        packet.stream().read(bArr8, 0, readShort12);
                        javax.microedition.lcdui.v_2 f = javax.microedition.lcdui.v_2.f(bArr8, 0, readShort12);
                        ClanInfo clan = new ClanInfo();
                        clan.id = readShort11;
                        clan.icon = f;
                        if (!GameCanvas.clanIcons.contains(readShort11)) {
                            GameCanvas.clanIcons.add(clan);
                        }
                        PlayerListScreen.setClanIcon(readShort11, f);
                        return;
                    }
                    case 116: {
                        // Clan list, read until the stream is empty. Level and member count are
                        // read unsigned and then cast to byte, so values above 127 wrap around:
                        // 200 becomes -56.
                        GameCanvas.clean();
                        byte readByte68 = packet.stream().readByte();
                        Vector vector12 = new Vector();
                        while (packet.stream().available() > 0) {
                            ClanInfo s02 = new ClanInfo();
                            s02.id = packet.stream().readShort();
                            s02.name = packet.stream().readUTF();
                            s02.level = (byte) packet.stream().readUnsignedByte();
                            s02.memberCount = (byte) packet.stream().readUnsignedByte();
                            s02.masterName = packet.stream().readUTF();
                            s02.money = packet.stream().readInt();
                            s02.gold = packet.stream().readInt();
                            s02.cups = packet.stream().readInt();
                            new StringBuffer("[ca] money2= ").append(s02.gold).append(" cup= ").append(s02.cups);
                            s02.rank = packet.stream().readByte();
                            s02.status = packet.stream().readByte();
                            s02.slogan = packet.stream().readUTF();
                            vector12.addElement(s02);
                        }
                        ClanScreen.list.show(GameCanvas.cScreen);
                        ClanScreen.list.setClans(readByte68, vector12);
                        return;
                    }
                    case 117: {
                        // Clan detail, with the same cast for level and count, plus xp, next xp,
                        // announcement, and member names with scores in parallel arrays sized by a
                        // byte. The result becomes ClanScreen.detail.clan, which case -22 later
                        // updates.
                        GameCanvas.clean();
                        ClanInfo s03 = new ClanInfo();
                        s03.id = packet.stream().readShort();
                        s03.name = packet.stream().readUTF();
                        s03.level = (byte) packet.stream().readUnsignedByte();
                        s03.memberCount = (byte) packet.stream().readUnsignedByte();
                        s03.masterName = packet.stream().readUTF();
                        s03.money = packet.stream().readInt();
                        s03.gold = packet.stream().readInt();
                        s03.cups = packet.stream().readInt();
                        s03.xp = packet.stream().readInt();
                        s03.nextXp = packet.stream().readInt();
                        s03.rank = packet.stream().readByte();
                        s03.status = packet.stream().readByte();
                        s03.slogan = packet.stream().readUTF();
                        s03.announcement = packet.stream().readUTF();
                        byte readByte69 = packet.stream().readByte();
                        s03.memberNames = new String[readByte69];
                        s03.memberScores = new int[readByte69];
                        for (int i15 = 0; i15 < readByte69; i15++) {
                            s03.memberNames[i15] = packet.stream().readUTF();
                            s03.memberScores[i15] = packet.stream().readInt();
                        }
                        ClanScreen detail = ClanScreen.detail;
                        detail.clan = s03;
                        detail.show(GameCanvas.cScreen);
                        return;
                    }
                    case 118: {
                        // Ranking list: a leading UTF string is discarded. Here money is an int
                        // and level an unsigned byte, unlike the long fields in the other player
                        // lists. Each entry ends with title and subtitle strings.
                        byte readByte38 = packet.stream().readByte();
                        Vector vector12 = new Vector();
                        packet.stream().readUTF();
                        while (packet.stream().available() > 0) {
                            PlayerStats playerStats3 = new PlayerStats();
                            playerStats3.id = packet.stream().readInt();
                            playerStats3.name = packet.stream().readUTF();
                            new StringBuffer("[ca] name= ").append(playerStats3.name);
                            playerStats3.money = packet.stream().readInt();
                            playerStats3.type = packet.stream().readByte();
                            playerStats3.enabled = packet.stream().readByte() != 0;
                            playerStats3.level = packet.stream().readUnsignedByte();
                            playerStats3.levelPercent = packet.stream().readByte();
                            playerStats3.rankLevel = packet.stream().readUnsignedByte();
                            playerStats3.cups = packet.stream().readInt();
                            playerStats3.findThresholdIndex();
                            short[] sArr4 = new short[5];
                            for (int i16 = 0; i16 < 5; i16++) {
                                short readShort13 = sArr4[i16] = packet.stream().readShort();
                                playerStats3.equips[playerStats3.type][i16] = readShort13;
                                playerStats3.buildBoard();
                            }
                            playerStats3.title = packet.stream().readUTF();
                            playerStats3.subtitle = packet.stream().readUTF();
                            vector12.addElement(playerStats3);
                        }
                        this.handler.showRanking(readByte38, vector12);
                        return;
                    }
                    case 119: {
                        // Reward text. One discarded byte, then the entity slot whose nameText
                        // starts the message, then a kind byte. Kind 0 adds an unsigned short
                        // amount with the currency name. Kind 1 adds an item slot type and a
                        // count. Kind 2 adds an item found by three fields and a label. Kind 3
                        // adds an xp byte. Kind 4 adds a bare string without the name.
                        packet.stream().readByte();
                        byte readByte = packet.stream().readByte();
                        byte readByte2 = packet.stream().readByte();
                        String str = EntitySlots.entities[readByte].nameText;
                        if (readByte2 == 0) {
                            String str1 = str + ": +" + packet.stream().readUnsignedShort() + Strings.currencyName();
                            GameScreen.instance.messages.addElement(new FloatingNotice(str1, null));
                        }
                        if (readByte2 == 1) {
                            byte readByte3 = packet.stream().readByte();
                            // The slot type byte is read before the count. The text therefore
                            // shows the count and then ItemSlot.names for that type: type 2 with
                            // count 5 reads +5x followed by names[2].
                            String str2 = str + " : +" + ((int) packet.stream().readByte()) + "x " + ItemSlot.names[readByte3];
                            GameScreen.instance.messages.addElement(new FloatingNotice(str2, null));
                        }
                        if (readByte2 == 2) {
                            ItemData d5 = ItemDatabase.findItem(packet.stream().readByte(), packet.stream().readByte(), packet.stream().readShort());
                            String str3 = str + " : +" + packet.stream().readUTF();
                            GameScreen.instance.messages.addElement(new FloatingNotice(str3, d5));
                        }
                        if (readByte2 == 3) {
                            String str4 = str + " : +" + ((int) packet.stream().readByte()) + "xp";
                            GameScreen.instance.messages.addElement(new FloatingNotice(str4, null));
                        }
                        if (readByte2 == 4) {
                            String readUTF2 = packet.stream().readUTF();
                            GameScreen.instance.messages.addElement(new FloatingNotice("+ " + readUTF2, null));
                        }
                        return;
                    }
                    case 120: {
                        // Big image: an index byte, an unsigned short length, then the data. It is
                        // saved under bigImage plus the index and decoded into
                        // ItemDatabase.bigImages. maxProgress becomes index + 90, so index 4 gives
                        // 94. Index 9 clears loading and finishes resource loading as case 90
                        // does.
                        byte readByte69 = packet.stream().readByte();
                        int readUnsignedShort7 = packet.stream().readUnsignedShort();
                        byte[] bArr9 = new byte[readUnsignedShort7];
                        packet.stream().read(bArr9, 0, readUnsignedShort7);
                        GameCanvas.SaveRms("bigImage" + (int) readByte69, bArr9);
                        ItemDatabase.bigImages[readByte69] = javax.microedition.lcdui.v_2.f(bArr9, 0, readUnsignedShort7);
                        new StringBuffer("[ca] idIMg= ").append(readByte69).append(" nBig= ").append(GameCanvas.bigImageCount);
                        LoginScreen.maxProgress = readByte69 + 90;
                        if (readByte69 == 9) {
                            LoginScreen.loading = false;
                            GameController.getInstance().requestResource((byte) 6, (byte) 0);
                            GameCanvas.clean();
                            this.handler.onResourcesLoaded();
                        }
                        return;
                    }
                    case 121: {
                        // The flag is read before the content and SMS strings, but passed as the
                        // middle argument.
                        boolean readBoolean = packet.stream().readBoolean();
                        String readUTF28 = packet.stream().readUTF();
                        String readUTF29 = packet.stream().readUTF();
                        new StringBuffer("[ca] conten= ").append(readUTF28).append(" sms= ").append(readUTF29);
                        this.handler.showPayment(readUTF28, readBoolean, readUTF29);
                        return;
                    }
                    case 122: {
                        // Subtype 0 is a list of id, content and url strings up to the end of the
                        // stream. Subtype 2 is a two-string link dialog. Other subtypes read
                        // nothing more.
                        Vector vector13 = new Vector();
                        byte readByte70 = packet.stream().readByte();
                        if (readByte70 == 0) {
                            while (packet.stream().available() > 0) {
                                ListEntry listEntry = new ListEntry();
                                listEntry.id = packet.stream().readUTF();
                                listEntry.content = packet.stream().readUTF();
                                listEntry.url = packet.stream().readUTF();
                                vector13.addElement(listEntry);
                                new StringBuffer("[ca] id= ").append(listEntry.id).append(" content=").append(listEntry.content).append(" url: ").append(listEntry.url);
                            }
                            this.handler.showLinks(vector13);
                        }
                        if (readByte70 == 2) {
                            String readUTF30 = packet.stream().readUTF();
                            String readUTF31 = packet.stream().readUTF();
                            this.handler.showLinkDialog(readUTF30, readUTF31);
                        }
                        return;
                    }
                    case 123: {
                        // A name with an info suffix appended, and a status string, shown through
                        // the listener's info view.
                        PlayerInfo playerInfo2 = new PlayerInfo();
                        playerInfo2.playerName = packet.stream().readUTF() + " " + Strings.infoSuffix();
                        playerInfo2.statusText = packet.stream().readUTF();
                        this.handler.showInfo(playerInfo2);
                        return;
                    }
                    case 124: {
                        // Attack: the soldier in the first slot attacks the second, then turns
                        // toward the target's x from its own x. The thread waits while GameScreen
                        // shows.
                        byte readByte71 = packet.stream().readByte();
                        byte readByte72 = packet.stream().readByte();
                        EntitySlots.entities[readByte71].attack(readByte72);
                        Soldier[] soldierArr = EntitySlots.entities;
                        Soldier soldier = soldierArr[readByte71];
                        soldier.faceTowards(soldierArr[readByte72].posX, soldier.posX);
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            synchronized (lock) {
                                lock.wait();
                            }
                        }
                        return;
                    }
                    case 125: {
                        // Materials, for subtype 0 only: a byte count, then id, int quantity, name
                        // and detail for each. An item reuses a cached icon if one exists; nothing
                        // is requested for a missing icon.
                        byte commandType = packet.stream().readByte();
                        if (commandType == 0) {
                            byte count = packet.stream().readByte();
                            for (int i = 0; i < count; i++) {
                                long itemId = packet.stream().readLong();
                                int quantity = packet.stream().readInt();
                                String name = packet.stream().readUTF();
                                String mDetail = packet.stream().readUTF();
                                new StringBuffer("[ca] id= ").append(itemId)
                                        .append("numb= ").append(quantity)
                                        .append("nName= ").append(name)
                                        .append(" mDetail= ").append(mDetail);
                                ItemData item = new ItemData();
                                item.id = itemId;
                                item.name = name;
                                item.detail = mDetail;
                                item.isMaterial = true;
                                item.iconId = itemId;
                                item.quantity = quantity;
                                // reuse a cached icon when one is already loaded
                                if (item.icon == null && IconCache.contains(itemId)) {
                                    item.icon = IconCache.get(itemId);
                                }
                                EquipScreen2.addMaterial(item);
                            }
                        }
                        return;
                    }
                    case 126: {
                        // Icon data: a type byte, a long id, a short length and the image bytes.
                        // Types 0 and 1 cache the image and push it to EquipScreen2, or to
                        // ItemListScreen and ShopScreen2. Type 2 goes to the map view without
                        // caching. Types 3 and 4 read one more byte after the image: an item bar
                        // slot or a recipe index.
                        byte iconType = packet.stream().readByte();
                        long iconId = packet.stream().readLong();
                        short length = packet.stream().readShort();
                        new StringBuffer("[ca] Get material Icon ").append(iconId).append(" lent= ").append(length);
                        byte[] rawData = new byte[length];
                        packet.stream().read(rawData, 0, length);
                        javax.microedition.lcdui.v_2 image = javax.microedition.lcdui.v_2.f(rawData, 0, length);
                        if (iconType == 0) {
                            IconCache.add(new IconEntry(iconId, image));
                            EquipScreen2.instance.setIcon(iconId, image);
                        }
                        if (iconType == 1) {
                            IconCache.add(new IconEntry(iconId, image));
                            ItemListScreen.instance.setIcon(iconId, image);
                            ShopScreen2.instance.setIcon(iconId, image);
                        }
                        if (iconType == 2) {
                            GameScreen.mapView.setIcon(iconId, image);
                        }
                        if (iconType == 3) {
                            byte iconIndex = packet.stream().readByte();
                            ItemBar2.instance.getIcon(iconIndex).image = image;
                        }
                        if (iconType == 4) {
                            // The index matches the recipe position that case -18 passes to
                            // requestIcon. Every material position in that recipe with this id
                            // receives the image.
                            byte materialIndex = packet.stream().readByte();
                            ItemMaterial foundMaterial = ItemRegistry.instance.getRecipe(materialIndex);
                            for (int i = 0; i < foundMaterial.materialIcons.length; i++) {
                                if (foundMaterial.materialIds[i] == iconId) {
                                    foundMaterial.materialIcons[i] = image;
                                }
                            }
                        }
                        return;
                    }
                    case 127:
                        // Hands the whole stream to CaptchaManager, which reads the rest of the
                        // body itself.
                        CaptchaManager.handle(packet.stream());
                        return;
                    case -26: {
                        // The agent string is read before the provider byte. Both are kept in
                        // memory and saved to Config.
                        final String s16 = packet.stream().readUTF();
                        final byte i = packet.stream().readByte();
                        new StringBuffer("[ca] agent= ").append(s16).append(" provider= ").append(i);
                        TerrainMidlet.provider = i;
                        Config.saveByte("provider", i);
                        Config.saveString("agent", s16);
                        return;
                    }
                    case -25: {
                        // An id int and a message go into an AcceptAction behind a yes/no prompt.
                        final int id4 = packet.stream().readInt();
                        GameCanvas.sendYesNo(packet.stream().readUTF(), new AcceptAction(id4));
                        return;
                    }
                    case -24: {
                        // Updates the local cup count. While GameScreen shows, the local entity,
                        // if present, also displays the first byte as score text.
                        byte b24 = packet.stream().readByte();
                        TerrainMidlet.myInfo.cups = packet.stream().readInt();
                        if (GameCanvas.cScreen == GameScreen.instance) {
                            byte local = GameScreen.localPlayerIndex;
                            if (EntitySlots.entities[local] != null) {
                                EntitySlots.entities[local].showScoreText(b24);
                            }
                        }
                        return;
                    }
                    case -23: {
                        // Quest list read until the stream is empty: id, level, name, reward,
                        // require, have and a completed flag. It is then shown on QuestScreen.
                        GameCanvas.clean();
                        final Vector vector7 = new Vector();
                        while (packet.stream().available() > 0) {
                            final AchievementEntry achievementEntry = new AchievementEntry();
                            achievementEntry.id = packet.stream().readByte();
                            achievementEntry.level = packet.stream().readByte();
                            achievementEntry.name = packet.stream().readUTF();
                            achievementEntry.reward = packet.stream().readUTF();
                            achievementEntry.require = packet.stream().readInt();
                            achievementEntry.have = packet.stream().readInt();
                            achievementEntry.completed = packet.stream().readBoolean();
                            new StringBuffer("[ca] id = ").append(achievementEntry.id).append(" level= ").append(achievementEntry.level).append(" name= ").append(achievementEntry.name).append(" require=").append(achievementEntry.require).append(" have= ").append(achievementEntry.have).append(" reward= ").append(achievementEntry.reward);
                            vector7.addElement(achievementEntry);
                        }
                        QuestScreen.instance.setQuests(vector7);
                        QuestScreen.instance.enter();
                        return;
                    }
                    case -22:
                        // Needs ClanScreen.detail.clan, which case 117 sets, and updates its money
                        // and gold.
                        ClanScreen.detail.clan.money = packet.stream().readInt();
                        ClanScreen.detail.clan.gold = packet.stream().readInt();
                        return;
                    case -19: {
                        // Each entry names a room at index b31 + b32 + 1 on
                        // RoomListScreen.instance, so bytes 2 and 3 name room 6.
                        final byte b30 = packet.stream().readByte();
                        for (int n76 = 0; n76 < b30; ++n76) {
                            final byte b31 = packet.stream().readByte();
                            final String utf36 = packet.stream().readUTF();
                            final byte b32 = packet.stream().readByte();
                            RoomListScreen.instance.setRoomName(b31 + b32 + 1, utf36);
                        }
                        return;
                    }
                    case -18: {
                        // A zero byte shows an error alert. Otherwise the recipe registry is
                        // emptied and a formula id long and a recipe count are read; every recipe
                        // in the packet shares that formula id.
                        if (packet.stream().readByte() == 0) {
                            GameCanvas.showAlert(packet.stream().readUTF(), new CloseAction());
                            return;
                        }
                        ItemRegistry.instance.recipes.removeAllElements();
                        GameCanvas.clean();
                        long n67 = packet.stream().readLong();
                        byte b28 = packet.stream().readByte();
                        new StringBuffer("[ca] feId: ").append(n67).append(" nFomular= ").append(b28);
                        for (int n68 = 0; n68 < b28; ++n68) {
                            final ItemMaterial o3 = new ItemMaterial();
                            long n69 = packet.stream().readLong();
                            String g = packet.stream().readUTF();
                            byte m6 = packet.stream().readByte();
                            final byte a6 = packet.stream().readByte();
                            final byte b29 = packet.stream().readByte();
                            new StringBuffer("[ca] id item create= ").append(n69).append(" type Fomula= ").append(b29).append(" gun= ").append(a6).append(" lvRequire: ").append(m6);
                            (o3.product = ItemDatabase.createItem(a6, b29, n69)).name = g;
                            o3.requiredLevel = m6;
                            o3.formulaId = n67;
                            // Material icons come from IconCache, or are requested with type 4 and
                            // this recipe's position n68, which case 126 uses to find the recipe
                            // again. Counts are shown as have/need, so 3 held of 10 needed reads
                            // 3/10.
                            byte materialCount = packet.stream().readByte();
                            o3.materialIcons = new javax.microedition.lcdui.v_2[materialCount];
                            o3.materialCounts = new String[materialCount];
                            o3.materialNames = new String[materialCount];
                            o3.materialIds = new long[materialCount];
                            for (int n70 = 0; n70 < materialCount; ++n70) {
                                final long n71 = packet.stream().readLong();
                                String materialName = packet.stream().readUTF();
                                o3.materialNames[n70] = materialName;
                                if (IconCache.contains(n71)) {
                                    o3.materialIcons[n70] = IconCache.get(n71);
                                } else {
                                    GameController.getInstance().requestIcon((byte) 4, n71, (byte) n68);
                                }
                                o3.materialIds[n70] = n71;
                                long need = packet.stream().readLong();
                                long have = packet.stream().readLong();
                                o3.materialCounts[n70] = have + "/" + need;
                                new StringBuffer("[ca]  Image id= ").append(m6).append(" name= ").append(materialName).append(" numMaterial= ").append(o3.materialCounts[n70]);
                            }
                            // The required equipment's id, name and level byte build its name the
                            // same way plus levels do elsewhere. It is created with the same gun
                            // and formula types as the product.
                            long n73 = packet.stream().readLong();
                            String needName = packet.stream().readUTF();
                            final byte a7 = packet.stream().readByte();
                            String fullName = new StringBuilder().append(needName).append(a7 == 0 ? "" : " " + (int) a7).toString();
                            boolean e2 = packet.stream().readBoolean();
                            boolean j = packet.stream().readBoolean();
                            final byte m7 = packet.stream().readByte();
                            o3.details = new String[m7];
                            for (int n74 = 0; n74 < m7; ++n74) {
                                o3.details[n74] = packet.stream().readUTF();
                                new StringBuffer("[ca] detail=").append(o3.details[n74]);
                            }
                            // Each detail line reserves 18 units, so 4 lines give a height of 72.
                            o3.detailHeight = m7 * 18;
                            o3.enoughMaterials = e2;
                            (o3.requiredEquip = ItemDatabase.createItem(a6, b29, n73)).name = fullName;
                            o3.enoughLevel = j;
                            new StringBuffer("[ca] idEquipNeed=").append(n73).append(" equipNeedName=").append(fullName);
                            ItemRegistry.instance.addRecipe(o3);
                        }
                        // The registry is shown only over ClaimState or ItemListScreen when one of
                        // them is current; otherwise the recipes are stored without being shown.
                        if (GameCanvas.cScreen == ClaimState.instance) {
                            ItemRegistry.instance.show(ClaimState.instance);
                        }
                        if (GameCanvas.cScreen == ItemListScreen.instance) {
                            ItemRegistry.instance.show(ItemListScreen.instance);
                        }
                        return;
                    }
                    case -17: {
                        // Item bar. -1 is a timed notice, 0 sets one icon, and -2 sets all twelve
                        // slots.
                        final byte type5 = packet.stream().readByte();
                        if (type5 == -1) {
                            final byte id5 = packet.stream().readByte();
                            final String message3 = packet.stream().readUTF();
                            // A wdith below 200 also shows the notice as a dialog. The text is
                            // wrapped to wdith minus 80, and a NoticeTimer runs for the given
                            // seconds before the bar is entered.
                            if (GameCanvas.wdith < 200) {
                                GameCanvas.sendDialog(message3);
                            }
                            ItemBar2.noticeLines = FontHolder.font.splitLines(message3, GameCanvas.wdith - 80);
                            (ItemBar2.noticeTimer = new NoticeTimer()).setSeconds(id5);
                            ItemBar2.noticeTimer.start();
                            ItemBar2.instance.enter();
                            return;
                        }
                        if (type5 == 0) {
                            // Sets a single icon at the given index. Kind 2 requests its image
                            // with type 3 and the same index, which case 126 fills in.
                            final byte index2 = packet.stream().readByte();
                            final FloatingIcon icon = new FloatingIcon();
                            final byte kind = packet.stream().readByte();
                            final long iconId = packet.stream().readLong();
                            final String label = packet.stream().readUTF();
                            icon.index = index2;
                            icon.kind = kind;
                            icon.label = label;
                            icon.iconId = iconId;
                            icon.visible = true;
                            icon.enabled = true;
                            ItemBar2.instance.icons[index2] = icon;
                            new StringBuffer("[ca] index= ").append(index2).append("idIcon= ").append(icon.iconId);
                            if (icon.kind == 2) {
                                GameController.getInstance().requestIcon((byte) 3, icon.iconId, index2);
                            }
                        }
                        // A kind of -1 marks an empty slot with no further bytes, and that slot's
                        // previous icon stays. Filled slots reset their cooldown to -1. The bar is
                        // then marked loaded and laid out.
                        if (type5 == -2) {
                            for (int n64 = 0; n64 < 12; ++n64) {
                                final FloatingIcon icon2 = new FloatingIcon();
                                final byte kind2 = packet.stream().readByte();
                                if (kind2 != -1) {
                                    final long iconId = packet.stream().readLong();
                                    final String label2 = packet.stream().readUTF();
                                    icon2.index = n64;
                                    icon2.kind = kind2;
                                    icon2.label = label2;
                                    icon2.iconId = iconId;
                                    icon2.enabled = true;
                                    icon2.visible = true;
                                    ItemBar2 bar = ItemBar2.instance;
                                    bar.icons[n64] = icon2;
                                    bar.cooldowns[n64] = -1;
                                    if (kind2 == 2) {
                                        GameController.getInstance().requestIcon((byte) 3, icon2.iconId, (byte) n64);
                                    }
                                }
                            }
                            ItemBar2 bar = ItemBar2.instance;
                            bar.loaded = true;
                            bar.layoutIcons();
                        }
                        return;
                    }
                    case 19: {
                        // One short is discarded, then the int score goes to GameScreen3.setMoney.
                        packet.stream().readShort();
                        int score = packet.stream().readInt();
                        GameScreen3.instance.setMoney(score);
                        return;
                    }
                    case 20: {
                        // Round start. Entries are cleared, and in autoPlay five shorts come
                        // first. Then a discarded byte, a byte later passed as the first argument,
                        // and a short. Mode 7 reads the entity count; other modes use 8.
                        GameScreen3.instance.entries.removeAllElements();
                        final long[] a6 = new long[5];
                        if (GameScreen.autoPlay) {
                            for (int n78 = 0; n78 < 5; ++n78) {
                                a6[n78] = packet.stream().readShort();
                            }
                        }
                        packet.stream().readByte();
                        final byte b33 = packet.stream().readByte();
                        long n80 = packet.stream().readShort();
                        byte b35;
                        if (GameScreen3.mode == 7) {
                            b35 = packet.stream().readByte();
                        } else {
                            b35 = 8;
                        }
                        final long[] array13 = new long[b35];
                        final long[] array14 = new long[b35];
                        final long[] array15 = new long[b35];
                        // Each entity starts with an x short. A value of -1 marks it absent and
                        // leaves y and hp at 0; otherwise a y short and an hp long follow.
                        for (int n81 = 0; n81 < b35; ++n81) {
                            if ((array13[n81] = packet.stream().readShort()) != -1L) {
                                array14[n81] = packet.stream().readShort();
                                array15[n81] = packet.stream().readLong();
                                System.out.println(new StringBuffer("[ca] HP=").append(array15[n81]).append(" X= ").append(array13[n81]).append(" Y= ").append(array14[n81]));
                            }
                        }
                        if (GameScreen.instance == null) {
                            GameScreen.instance = new GameScreen();
                        }
                        // Outside autoPlay the round starts on GameScreen, which is shown over
                        // GameScreen3. In autoPlay the main menu starts the match with the five
                        // shorts read first.
                        if (!GameScreen.autoPlay) {
                            GameScreen.instance.startRound(b33, array13, array14, array15, n80);
                            GameScreen.instance.show(GameScreen3.instance);
                        } else {
                            MainMenuScreen.startMatchWithPlayers(b33, array13, array14, array15, a6);
                        }
                        // Inventory slots 12 to 15 each lose one when the matching GameScreen3
                        // item slot, 4 to 7, is set to 0 or more.
                        if (GameScreen3.instance.itemSlots[4] >= 0) {
                            Inventory.getSlot(12).count--;
                        }
                        if (GameScreen3.instance.itemSlots[5] >= 0) {
                            Inventory.getSlot(13).count--;
                        }
                        if (GameScreen3.instance.itemSlots[6] >= 0) {
                            Inventory.getSlot(14).count--;
                        }
                        if (GameScreen3.instance.itemSlots[7] >= 0) {
                            Inventory.getSlot(15).count--;
                        }
                        GameCanvas.clean();
                        GameCanvas.popupMenu.visible = false;
                        ShotState.reset();
                        GameCanvas.sendDialog(Strings.pleaseWait());
                        // gameStarted lets the first turn packet, case 24, clear the please-wait
                        // dialog shown just before.
                        PacketDispatcher.gameStarted = true;
                        return;
                    }
                    case 21: {
                        // Move. The target is stored, and if the soldier is already there nothing
                        // else happens. Otherwise the next position is set. For any soldier other
                        // than the local one that is not falling, the thread waits on lock even
                        // outside GameScreen.
                        final byte b37 = packet.stream().readByte();
                        final short n83 = packet.stream().readShort();
                        final short n84 = packet.stream().readShort();
                        Soldier soldier = EntitySlots.entities[b37];
                        soldier.targetX = n83;
                        soldier.targetY = n84;
                        if (soldier.posX == n83 && soldier.posY == n84) {
                            return;
                        }
                        EntitySlots.setNextPosition(b37, n83, n84);
                        if (b37 != GameScreen.localPlayerIndex && !EntitySlots.entities[b37].isFalling) {
                            synchronized (PacketDispatcher.lock) {
                                PacketDispatcher.lock.wait();
                            }
                        }
                        return;
                    }
                    case 24: {
                        // Turn start: unlocks turns, selects the player and resets the skill
                        // selection. Just after a round start it also clears the canvas.
                        final byte b39 = packet.stream().readByte();
                        Soldier.turnLocked = false;
                        EntitySlots.selectPlayer(b39);
                        GameScreen.skillBar.selected = 0;
                        if (PacketDispatcher.gameStarted) {
                            PacketDispatcher.gameStarted = false;
                            GameCanvas.clean();
                        }
                        return;
                    }
                    case 25: {
                        // Both bytes go to GameScreen.setAim in the order read.
                        final byte b40 = packet.stream().readByte();
                        final byte b41 = packet.stream().readByte();
                        GameScreen.setAim(b40, b41);
                        new StringBuffer("[ca] Nhan Message: CHANGE WIND: ").append(b40).append(" : ").append(b41);
                        return;
                    }
                    case 26: {
                        // The slot's entity uses the given item, with the fixed arguments true and
                        // 0.
                        final byte b42 = packet.stream().readByte();
                        final byte item = packet.stream().readByte();
                        EntitySlots.entities[b42].useItem(item, true, 0);
                        return;
                    }
                    case 27: {
                        // A byte count of updates, each with its own type byte. 0 is an expiry
                        // long for a dbKey on both equipment screens. 1 adds a reward without
                        // quantity, and 3 adds one with quantity. 2 updates an item's abilities,
                        // state, rarity and lock.
                        byte updateCount = packet.stream().readByte();
                        for (int i2 = 0; i2 < updateCount; i2++) {
                            byte updateType = packet.stream().readByte();
                            if (updateType == 0) {
                                int readInt4 = packet.stream().readInt();
                                long longValue3 = packet.stream().readLong();
                                EquipScreen2.instance.updateExpiry(readInt4, longValue3);
                                ClaimState.instance.updateExpiry(readInt4, longValue3);
                            } else if (updateType != 2) {
                                if (updateType == 1) {
                                    long longValue4 = packet.stream().readLong();
                                    String readUTF = packet.stream().readUTF();
                                    String readUTF2 = packet.stream().readUTF();
                                    ItemData reward = new ItemData();
                                    reward.id = longValue4;
                                    reward.name = readUTF;
                                    reward.detail = readUTF2;
                                    reward.isMaterial = true;
                                    EquipScreen2.addReward(reward, false);
                                } else if (updateType == 3) {
                                    long longValue5 = packet.stream().readLong();
                                    long longValue6 = packet.stream().readLong();
                                    String readUTF3 = packet.stream().readUTF();
                                    String readUTF4 = packet.stream().readUTF();
                                    ItemData reward = new ItemData();
                                    reward.id = longValue5;
                                    reward.quantity = longValue6;
                                    reward.name = readUTF3;
                                    reward.detail = readUTF4;
                                    reward.isMaterial = true;
                                    EquipScreen2.addReward(reward, true);
                                }
                            } else {
                                int readInt5 = packet.stream().readInt();
                                byte abilityCount = packet.stream().readByte();
                                long[] jArr = new long[abilityCount];
                                for (int i4 = 0; i4 < abilityCount; i4++) {
                                    jArr[i4] = packet.stream().readLong();
                                }
                                byte itemState = packet.stream().readByte();
                                byte rarity = packet.stream().readByte();
                                byte lockState = packet.stream().readByte();
                                ItemData t;
                                // Type 2 looks for the item only in whichever of ClaimState or
                                // EquipScreen2 is current. If neither holds it, its bytes are
                                // already consumed and the loop moves on.
                                if (GameCanvas.cScreen == ClaimState.instance) {
                                    t = ClaimState.instance.findItem(readInt5);
                                } else {
                                    t = null;
                                }
                                if (GameCanvas.cScreen == EquipScreen2.instance) {
                                    t = EquipScreen2.instance.findItem(readInt5);
                                }
                                if (t == null) {
                                    continue;
                                }
                                t.setAbilities(jArr);
                                t.state = itemState;
                                t.lockState = lockState;
                                t.rarity = rarity;
                                if (GameCanvas.cScreen == ClaimState.instance) {
                                    ClaimState.instance.refresh();
                                }
                                if (GameCanvas.cScreen == EquipScreen2.instance) {
                                    EquipScreen2.instance.refresh();
                                }
                                // When the item equipped in the same slot has the same dbKey, it
                                // copies the update and the player's equipment is refreshed.
                                PlayerStats playerStats = TerrainMidlet.myInfo;
                                ItemData equipped = playerStats.equipSlots.items[t.slot];
                                if (equipped != null && equipped.dbKey == t.dbKey) {
                                    equipped.copyFrom(t);
                                    playerStats.refreshEquip();
                                }
                                EquipScreen2.instance.refreshStats();
                            }
                        }
                        // The claim list is refreshed once after all the updates.
                        ClaimState.instance.refreshList();
                        return;
                    }
                    case 32:
                        // Cases 32 and 33 both pass one result byte to onResult.
                        this.handler.onResult(packet.stream().readByte());
                        return;
                    case 33:
                        this.handler.onResult(packet.stream().readByte());
                        return;
                    case 34: {
                        // Clan summary. A leading int of -1 means the player has no clan, and only
                        // a notice is shown. Otherwise a name, fund long, level long, percent
                        // byte, gold long and three ints fill AchievementScreen, followed by its
                        // description.
                        if (packet.stream().readInt() != -1) {
                            String stringValue = packet.stream().readUTF();
                            long longValue = packet.stream().readLong();
                            long rand = packet.stream().readLong();
                            byte rand2 = packet.stream().readByte();
                            long rand3 = packet.stream().readLong();
                            int intValue = packet.stream().readInt();
                            int intValue2 = packet.stream().readInt();
                            int intValue3 = packet.stream().readInt();
                            AchievementScreen screen = AchievementScreen.instance;
                            screen.level = rand;
                            screen.levelPercent = rand2;
                            screen.money = longValue;
                            screen.gold = rand3;
                            screen.memberCount = intValue;
                            screen.maxMembers = intValue2;
                            screen.rank = intValue3;
                            screen.description = packet.stream().readUTF();
                            // The clan icon comes from the cache, or is requested and later
                            // arrives through case 115.
                            if (GameCanvas.clanIcons.contains(TerrainMidlet.myInfo.clanId)) {
                                AchievementScreen.instance.icon = GameCanvas.clanIcons.get(TerrainMidlet.myInfo.clanId);
                            } else {
                                GameController.getInstance().requestClanIcon(TerrainMidlet.myInfo.clanId);
                            }
                            // The text joins the clan label and name, the fund with currency, the
                            // gold with its name, and the level with percent. For level 3 and
                            // percent 45 it ends with Level:3+45%. It is shown only while
                            // GameScreen3 is current; otherwise AchievementScreen opens instead.
                            String str = Strings.clanLabel() + ": " + stringValue + ". " + Strings.fundLabel() + ": " + longValue + Strings.currencyName() + "-" + rand3 + Strings.goldName() + ". Level:" + rand + "+" + (int) rand2 + "%";
                            if (GameCanvas.cScreen == GameScreen3.instance) {
                                GameCanvas.sendDialog(str);
                                return;
                            }
                            GameCanvas.clean();
                            AchievementScreen.instance.enter();
                            return;
                        }
                        GameCanvas.sendDialog(Strings.notInClan());
                        return;
                    }
                    case 45:
                        // One chat string goes to the listener.
                        this.handler.showChat(packet.stream().readUTF());
                        return;
                    case 46:
                        // World chat is read only when chatEnabled is true; otherwise the body is
                        // left unread.
                        if (Soldier.chatEnabled) {
                            this.handler.showWorldChat(packet.stream().readUTF());
                        }
                        return;
                    case 47:
                        // One UTF string is read and discarded.
                        packet.stream().readUTF();
                        return;
                    case 48:
                        // The first string is read first and becomes the first argument.
                        this.handler.showPrivateChat(packet.stream().readUTF(), packet.stream().readUTF());
                        return;
                    default:
                        // Unknown types are ignored.
                        return;
                }
            } catch (final Exception obj) {
                // Any failure, such as running out of bytes, a bad index, a null screen or an
                // interrupted wait, is printed here. Fields already written before the failure
                // keep their new values.
                obj.printStackTrace();
            }
        }
    }

    /**
     * Sets the listener used by start, stop, reset and the listener-bound cases, replacing any
     * earlier one.
     */
    public final void setHandler(final NetListener handler) {
        this.handler = handler;
    }
}
