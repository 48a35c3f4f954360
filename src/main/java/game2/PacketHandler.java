/*
 * Decodes incoming Packet messages and applies them to the game's shared state and screens.
 * onEvent switches on msg.type and reads each payload field from msg.stream() in a fixed order and
 * width. It then writes the values into statics such as TerrainMidlet.myInfo, EntityManager.units,
 * MapScreen, GameScreen and the screen singletons, or passes them to the ViewHandler given to
 * setHandler. Several in-game cases block the calling thread on the static lock until it is
 * notified, which types 14 and 83 do here. An exception in any case is printed and the rest of
 * that message is dropped, but changes already made stay in place.
 */
package game2;

import java.io.EOFException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Implements the ScreenListener callbacks by forwarding them to the ViewHandler. setHandler has to
 * run before any callback arrives: handler starts null, and onEnter, onExit and onRefresh
 * dereference it outside any try block.
 */
public final class PacketHandler implements ScreenListener {
    /**
     * The one shared instance, built on the first getInstance call and returned by every later
     * call.
     */
    private static PacketHandler instance;
    /**
     * Set to true by type 20 after it shows the please-wait dialog for a starting match. Type 24
     * checks it, resets it and calls GameCanvas.clean, so the canvas is cleaned on the next turn
     * message only when that dialog was put up.
     */
    public static boolean dialogShown;
    /**
     * Monitor for the wait/notify handshake between message decoding and animation. Cases that
     * start a visible action (move, fire, kill, fly, skill, hit, explode, ranking, some boss
     * placements) call lock.wait, which halts the thread running onEvent until lock is notified.
     * In this class only type 14 (notifyAll) and type 83 (notify) do that. The field is public and
     * static, so code outside this class can notify it as well.
     */
    public static Object lock = new Object();
    /**
     * Receives decoded results for the cases that hand data to the UI instead of writing statics.
     * It stays null until setHandler is called.
     */
    private ViewHandler handler;

    /**
     * Returns the shared instance and creates it on first use. The returned object still needs
     * setHandler before it can handle events that reach the handler.
     */
    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    @Override
    public final void onEnter() {
        // Entering the screen asks the handler to refresh through its onRefresh, not through an
        // enter-specific method.
        handler.onRefresh();
    }

    @Override
    public final void onExit() {
        // Leaving the screen closes the handler's view.
        handler.close();
    }

    @Override
    public final void onRefresh() {
        // Forwards a refresh request to the handler's refresh method, which is a different method
        // from the one onEnter uses.
        handler.refresh();
    }

    @Override
    public final void onEvent(Packet msg) {
        // A null message is ignored, so the switch below can assume msg is present.
        if (msg == null) {
            return;
        }
        try {
            // Dispatches on the message type. Types not listed fall to default and are ignored,
            // and their payload is never read.
            switch (msg.type) {
                // Type -12: a count byte followed by that many records. If the count is zero or
                // negative the loop does not run, but the empty list still replaces the screen's
                // items and the screen is shown.
                case -12: {
                    // The settings screen is created lazily, so the first message of this type
                    // builds it before the items are set.
                    if (SettingsScreen.instance == null) {
                        SettingsScreen.instance = new SettingsScreen();
                    }
                    Vector vA0 = new Vector();
                    byte numL = msg.stream().readByte();
                    for (int i1 = 0; i1 < numL; i1++) {
                        // Each record holds, in order: id byte, name, require int, have int, level
                        // byte and status byte. All of these are read even when a value is not
                        // used for display.
                        LevelInfo2 lv0 = new LevelInfo2();
                        lv0.id = msg.stream().readByte();
                        lv0.name = msg.stream().readUTF();
                        StringBuffer sBuffer0 = new StringBuffer("[ca] name= ");
                        sBuffer0.append(lv0.name);
                        lv0.require = msg.stream().readInt();
                        lv0.have = msg.stream().readInt();
                        lv0.level = msg.stream().readByte();
                        lv0.status = msg.stream().readByte();
                        vA0.addElement(lv0);
                    }
                    // Items are set before show, so the screen opens with the new list already in
                    // place.
                    SettingsScreen.instance.setItems(vA0);
                    SettingsScreen.instance.show();
                    return;
                }
                // Type -6: one map byte. A wait message is shown, effects are cleared and the map
                // is loaded.
                case -6: {
                    byte mw = msg.stream().readByte();
                    GameCanvas.showWait(Strings.pleaseWait());
                    // Collision effects from the previous map are discarded before the new map
                    // loads, so none of them carry over.
                    Collision.effects.removeAllElements();
                    // If the game screen is current it is swapped for the map screen, so the map
                    // screen is the current screen while the new map loads.
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        GameCanvas.cScreen = MapScreen.instance;
                    }
                    GameScreen.mapLoader.loadMap(mw);
                    // Asks the VM to reclaim memory after the map load. This is only a request and
                    // may do nothing.
                    System.gc();
                    return;
                }
                // Type -7: exactly five ints, one for each equipment slot 0 to 4. An empty slot
                // still consumes its int, which keeps the stream aligned for the following slots.
                case -7: {
                    PlayerState e1 = TerrainMidlet.myInfo;
                    for (int i1 = 0; i1 < 5; i1++) {
                        int songoc = msg.stream().readInt();
                        ItemData vipEqip = e1.equipment.slots[i1];
                        if (vipEqip != null) {
                            // The received key replaces the worn item's dbKey. Types 104 and 101
                            // keep this same key in step for items they receive.
                            vipEqip.dbKey = songoc;
                        }
                        System.out.println("[ca] dbkey = " + songoc);
                    }
                    return;
                }
                // Type -98: a subtype byte routes the message to the BauCuaHandler methods.
                // Subtypes 0 to 6 are handled only while the active BauCuaGame is the current
                // screen; otherwise the rest of the message is dropped unread. Any other subtype
                // is ignored.
                case -98: {
                    byte type = msg.stream().readByte();
                    switch (type) {
                        case 0: {
                            // The gate compares references. The active game is set by type 8 when
                            // its final flag is true, so these subtypes do nothing until such a
                            // board has been joined and shown.
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onJoin(msg);
                            return;
                        }
                        case 1: {
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onBet(msg);
                            return;
                        }
                        case 2: {
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onCancelBet(msg);
                            return;
                        }
                        case 3: {
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onResult(msg);
                            return;
                        }
                        case 4: {
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onStart(msg);
                            return;
                        }
                        case 5: {
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onHistory(msg);
                            return;
                        }
                        case 6: {
                            if (GameCanvas.cScreen != BauCuaGame.activeGame) {
                                return;
                            }
                            BauCuaHandler.onLeave(msg);
                            return;
                        }
                    }
                    return;
                }
                // Type -2: a flag byte for the current character. A flag of 0 clears that
                // character's VIP flag and carries no more data. Any other value is followed by
                // five shorts, stored in vipEquips[character]; updateVipEquips then rebuilds from
                // them and the flag is set. EquipmentMenu.instance must already exist, because
                // both branches refresh it.
                case -2: {
                    byte si = msg.stream().readByte();
                    PlayerState o1 = TerrainMidlet.myInfo;
                    if (si == 0) {
                        TerrainMidlet.isVip[o1.character] = false;
                    } else {
                        // The five shorts go into the row of the character currently selected in
                        // myInfo. That character must have been set earlier, by type 3 or type 69.
                        for (int i1 = 0; i1 < 5; i1++) {
                            short idEqVip = msg.stream().readShort();
                            o1.vipEquips[o1.character][i1] = idEqVip;
                        }
                        o1.updateVipEquips();
                        TerrainMidlet.isVip[o1.character] = true;
                    }
                    EquipmentMenu.instance.refreshEquip();
                    return;
                }
                // Type -3: an action byte chooses the layout. Action 3 is a full listing for
                // ShopMenu, action 4 only updates the balance, and any other value is a listing
                // for ItemPickerScreen. Both listings read records until the stream has no bytes
                // left.
                case -3: {
                    byte action = msg.stream().readByte();
                    if (action == 3) {
                        if (ShopMenu.instance == null) {
                            ShopMenu.instance = new ShopMenu();
                        }
                        // The balance int comes before the records and is written to the shop
                        // screen, which is created above if it was missing.
                        ShopMenu.instance.balance = msg.stream().readInt();
                        Vector v3_1 = new Vector();
                        // The loop stops when available() reaches zero. A truncated last record
                        // throws before setItems runs, so the outer catch discards the whole
                        // listing and the screen keeps its old items.
                        for (; msg.stream().available() > 0; ) {
                            long id = msg.stream().readLong();
                            String nName = msg.stream().readUTF();
                            String de = msg.stream().readUTF();
                            // In this layout the first int is stored as rentPrice. The second,
                            // when positive, becomes imageId and clears usesIcon. For example, a
                            // second int of 0 falls through to the icon cache or an icon request.
                            int priceGG = msg.stream().readInt();
                            int _price = msg.stream().readInt();
                            byte type = msg.stream().readByte();
                            byte amount = msg.stream().readByte();
                            ItemData itE3_1 = new ItemData();
                            itE3_1.id = id;
                            itE3_1.name = nName;
                            itE3_1.description = de;
                            itE3_1.rentPrice = priceGG;
                            itE3_1.category = type;
                            itE3_1.usesIcon = true;
                            if (_price > 0) {
                                itE3_1.usesIcon = false;
                                itE3_1.imageId = _price;
                            } else if (ItemDatabase.contains(id)) {
                                itE3_1.icon = ItemDatabase.get(id);
                            } else {
                                // Icon request kind 1 with slot -1. Type 126 handles the reply
                                // under target 1: it stores the icon in ItemDatabase and passes it
                                // to both ItemPickerScreen and ShopMenu, so both screens'
                                // instances must exist by then.
                                GameClient.getInstance().requestIcon((byte) 1, id, (byte) -1);
                            }
                            // An amount byte of 0 marks the entry as equipment. Any other amount
                            // leaves isEquip at its default.
                            if (amount == 0) {
                                itE3_1.isEquip = true;
                            }
                            v3_1.addElement(itE3_1);
                        }
                        // The canvas is cleaned before the new screen is shown, which removes any
                        // wait dialog opened by the request.
                        GameCanvas.clean();
                        ShopMenu.instance.setItems(v3_1);
                        ShopMenu.instance.showFrom(GameMenu.instance);
                        return;
                    }
                    // Action 4 writes the new balance into the existing shop screen without
                    // creating it. The screen must have been built by an earlier action 3.
                    if (action == 4) {
                        ShopMenu.instance.balance = msg.stream().readInt();
                        return;
                    }
                    // Same record framing as action 3, but the two ints are stored as price and
                    // goldPrice, and the icon comes only from the cache or a request.
                    Vector v3 = new Vector();
                    for (; msg.stream().available() > 0; ) {
                        long id = msg.stream().readLong();
                        String nName = msg.stream().readUTF();
                        String de = msg.stream().readUTF();
                        int price = msg.stream().readInt();
                        int priceGG = msg.stream().readInt();
                        byte type = msg.stream().readByte();
                        byte amount = msg.stream().readByte();
                        ItemData itE3 = new ItemData();
                        itE3.id = id;
                        itE3.name = nName;
                        itE3.description = de;
                        itE3.price = price;
                        itE3.goldPrice = priceGG;
                        itE3.category = type;
                        itE3.usesIcon = true;
                        if (ItemDatabase.contains(id)) {
                            itE3.icon = ItemDatabase.get(id);
                        } else {
                            GameClient.getInstance().requestIcon((byte) 1, id, (byte) -1);
                        }
                        if (amount == 0) {
                            itE3.isEquip = true;
                        }
                        v3.addElement(itE3);
                    }
                    GameCanvas.clean();
                    if (ItemPickerScreen.instance == null) {
                        ItemPickerScreen.instance = new ItemPickerScreen();
                    }
                    ItemPickerScreen.instance.setItems(v3);
                    ItemPickerScreen.instance.showFrom(GameMenu.instance);
                    return;
                }
                // Type -10: exactly eight bytes, stored in GameScreen.itemCounts[0] to [7] in
                // order.
                case -10: {
                    for (int i1 = 0; i1 < 8; i1++) {
                        GameScreen.itemCounts[i1] = msg.stream().readByte();
                        StringBuffer sBuffer0 = new StringBuffer("[ca] item num= ");
                        sBuffer0.append(GameScreen.itemCounts[i1]);
                    }
                    return;
                }
                // Type -14: the first byte is either -1, which carries a name list for menu entry
                // 7, or a page count, which is followed by one page of players.
                case -14: {
                    byte totalPage = msg.stream().readByte();
                    if (totalPage == -1) {
                        byte numb_ = msg.stream().readByte();
                        // The list for menu entry 7 is replaced by a new array of numb_ strings. A
                        // count of zero leaves that entry with an empty array.
                        GameMenu.menuItems[7] = new String[numb_];
                        for (int i1 = 0; i1 < numb_; i1++) {
                            GameMenu.menuItems[7][i1] = msg.stream().readUTF();
                        }
                        return;
                    }
                    // The current page byte and a header string come before the player records,
                    // which are read until the stream ends.
                    byte current = msg.stream().readByte();
                    String a2 = msg.stream().readUTF();
                    Vector data = new Vector();
                    StringBuffer sBuffer = new StringBuffer("[ca] page= ");
                    sBuffer.append(current).append(" s34= ").append(a2);
                    for (; msg.stream().available() > 0; ) {
                        PlayerState e = new PlayerState();
                        e.id = msg.stream().readInt();
                        e.name = msg.stream().readUTF();
                        // The character byte has to be read before the equips, because the five
                        // shorts go into the row equips[character].
                        e.character = msg.stream().readByte();
                        e.clanId = msg.stream().readShort();
                        e.level = msg.stream().readLong();
                        e.levelPercent = msg.stream().readByte();
                        // updateLevel runs after both level and levelPercent are set, so it works
                        // from this record's values.
                        e.updateLevel();
                        e.clanRank = msg.stream().readUnsignedByte();
                        for (int i2 = 0; i2 < 5; i2++) {
                            e.equips[e.character][i2] = msg.stream().readShort();
                        }
                        e.title = msg.stream().readUTF();
                        StringBuffer sBuffer2 = new StringBuffer("[ca] aa= ");
                        sBuffer2.append(e.title);
                        // The entry is marked ready and updateEquips runs only after all five
                        // equip shorts are in place.
                        e.ready = true;
                        e.updateEquips();
                        data.addElement(e);
                    }
                    // The page count is negated when passed on. For example, a header byte of 3
                    // reaches showPlayerPage as -3. A value of -1 never gets here, because that
                    // case returned above.
                    this.handler.showPlayerPage((byte) (-totalPage), current, data, a2);
                    return;
                }
                // Type -100: three strings. The first, in upper case, becomes the quit label. The
                // second and third become the info screen's title and content before it is
                // displayed.
                case -100: {
                    String s1 = msg.stream().readUTF();
                    String s2 = msg.stream().readUTF();
                    String s3 = msg.stream().readUTF();
                    // initLabels(1) rebuilds the label array, so the quit label has to be written
                    // after it or it would be overwritten.
                    GameMenu.initLabels(1);
                    GameMenu.menuLabels[GameMenu.idxQuit] = s1.toUpperCase();
                    if (InfoScreen.instance == null) {
                        InfoScreen.instance = new InfoScreen();
                    }
                    InfoScreen.title = s2;
                    InfoScreen.content = s3;
                    InfoScreen.instance.display();
                    return;
                }
                // Type -17: an action byte. Action -1 opens the battle screen with a text and a
                // countdown, action 0 fills one slot, and action -2 fills all twelve slots.
                case -17: {
                    byte action = msg.stream().readByte();
                    if (action == -1) {
                        byte timeP = msg.stream().readByte();
                        String d = msg.stream().readUTF();
                        // On screens narrower than 200 pixels the text is also sent as a dialog,
                        // in addition to being wrapped into the battle screen.
                        if (GameCanvas.wdith < 200) {
                            GameCanvas.sendDialog(d);
                        }
                        // The text is wrapped to the screen width minus 80. For example, a
                        // 240-pixel-wide screen wraps at 160 pixels.
                        BattleScreen.lines = Font.small.wrap(d, GameCanvas.wdith - 80);
                        // A new timer replaces any previous one. It is given timeP as its pending
                        // value and started before the screen is shown.
                        BattleScreen.timer = new GameTimer();
                        BattleScreen.timer.setPending(timeP);
                        BattleScreen.timer.start();
                        BattleScreen.instance.show();
                        return;
                    }
                    if (action == 0) {
                        // Action 0 reads index, type, icon id and description. The index is used
                        // directly as the slot position, so a value outside the slots array throws
                        // and the outer catch drops the message.
                        byte index = msg.stream().readByte();
                        SaveSlot s = new SaveSlot();
                        byte type = msg.stream().readByte();
                        long icon = msg.stream().readLong();
                        String des = msg.stream().readUTF();
                        s.index = index;
                        s.type = type;
                        s.description = des;
                        s.iconId = icon;
                        s.visible = true;
                        s.enabled = true;
                        BattleScreen.instance.slots[index] = s;
                        StringBuffer sBuffer4 = new StringBuffer("[ca] index= ");
                        sBuffer4.append(index).append("idIcon= ").append(s.iconId);
                        // Type 2 slots request their icon with kind 3, passing the slot index.
                        // Type 126 target 3 reads that index back to find the slot the icon
                        // belongs to.
                        if (s.type == 2) {
                            GameClient.getInstance().requestIcon((byte) 3, s.iconId, index);
                        }
                    }
                    // Action -2 reads exactly twelve entries. A type of -1 marks an empty slot:
                    // nothing more is read for it, and that slot keeps whatever it held before.
                    if (action == -2) {
                        for (int i1 = 0; i1 < 12; i1++) {
                            SaveSlot s = new SaveSlot();
                            byte ty = msg.stream().readByte();
                            if (ty == -1) {
                                continue;
                            }
                            long icon = msg.stream().readLong();
                            String des = msg.stream().readUTF();
                            s.index = i1;
                            s.type = ty;
                            s.description = des;
                            s.iconId = icon;
                            s.enabled = true;
                            s.visible = true;
                            BattleScreen.instance.slots[i1] = s;
                            // Each filled slot's state is reset to -1 together with its new
                            // content.
                            BattleScreen.instance.slotStates[i1] = -1;
                            if (ty == 2) {
                                GameClient.getInstance().requestIcon((byte) 3, s.iconId, (byte) (i1));
                            }
                        }
                        // loaded is set and the screen refreshed only after all twelve entries
                        // have been read. A failure part way through leaves loaded unchanged.
                        BattleScreen.instance.loaded = true;
                        BattleScreen.instance.refresh();
                    }
                    return;
                }
                // Type -18: a type byte. 0 shows a single confirmation string with NoticeAction.
                // Any other value carries a full list of formulas.
                case -18: {
                    byte type = msg.stream().readByte();
                    if (type == 0) {
                        String confirm = msg.stream().readUTF();
                        GameCanvas.showNotice(confirm, new NoticeAction());
                        return;
                    }
                    // The formula list is emptied before it is rebuilt. If decoding fails part
                    // way, the list keeps only the formulas added before the failure.
                    ItemListScreen4.instance.formulas.removeAllElements();
                    GameCanvas.clean();
                    // One formula id at the start of the message is shared by every formula in it.
                    long feid = msg.stream().readLong();
                    byte n1 = msg.stream().readByte();
                    StringBuffer sBuffer32 = new StringBuffer("[ca] feId: ");
                    sBuffer32.append(feid).append(" nFomular= ").append(n1);
                    for (int i1 = 0; i1 < n1; i1++) {
                        FormulaInfo mT = new FormulaInfo();
                        long id = msg.stream().readLong();
                        String name = msg.stream().readUTF();
                        byte lv = msg.stream().readByte();
                        byte gun = msg.stream().readByte();
                        byte i = msg.stream().readByte();
                        StringBuffer sBuffer3 = new StringBuffer("[ca] id item create= ");
                        sBuffer3.append(id).append(" type Fomula= ").append(i).append(" gun= ").append(gun).append(" lvRequire: ").append(lv);
                        // The product is built with EquipSet.create(gun, i, id) and then given the
                        // received name.
                        ItemData eq = EquipSet.create(gun, i, id);
                        eq.name = name;
                        mT.product = eq;
                        mT.levelRequire = lv;
                        mT.formulaId = feid;
                        byte ml = msg.stream().readByte();
                        // The four material arrays are all sized by the material count, so index
                        // i2 refers to the same material in each of them.
                        mT.icons = new Image[ml];
                        mT.amounts = new String[ml];
                        mT.materialNames = new String[ml];
                        mT.materialIds = new long[ml];
                        for (int i2 = 0; i2 < ml; i2++) {
                            long mi = msg.stream().readLong();
                            mT.materialNames[i2] = msg.stream().readUTF();
                            if (ItemDatabase.contains(mi)) {
                                mT.icons[i2] = ItemDatabase.get(mi);
                            } else {
                                // A missing material icon is requested with kind 4 and the
                                // formula's position i1. Because the list was emptied above, i1
                                // matches the order in which addFormula received the formulas.
                                // Type 126 target 4 uses it to find the formula and then matches
                                // the material id.
                                GameClient.getInstance().requestIcon((byte) 4, mi, (byte) i1);
                            }
                            mT.materialIds[i2] = mi;
                            long quality = msg.stream().readLong();
                            long numc = msg.stream().readLong();
                            // The amount text is the second long, a slash, then the first. For
                            // example, numc 3 and quality 10 give "3/10".
                            mT.amounts[i2] = numc + "/" + quality;
                            StringBuffer sBuffer4 = new StringBuffer("[ca]  Image id= ");
                            sBuffer4.append(lv).append(" name= ")
                                    .append(mT.materialNames[i2]).append(" numMaterial= ").append(mT.amounts[i2]);
                        }
                        // After the materials come the required equipment's id, name and plus
                        // byte, two flags and the detail lines.
                        long idE = msg.stream().readLong();
                        String nameE = msg.stream().readUTF();
                        byte pt = msg.stream().readByte();
                        // A plus byte of 0 adds nothing to the name. A value of 5 appends " 5".
                        nameE += (pt == 0) ? "" : " " + pt;
                        boolean hi = msg.stream().readBoolean();
                        boolean tatding = msg.stream().readBoolean();
                        byte dSize = msg.stream().readByte();
                        mT.details = new String[dSize];
                        for (int i2 = 0; i2 < dSize; i2++) {
                            mT.details[i2] = msg.stream().readUTF();
                            StringBuffer sBuffer5 = new StringBuffer("[ca] detail=");
                            sBuffer5.append(mT.details[i2]);
                        }
                        // Each detail line counts as 18 pixels of height. For example, four lines
                        // give 72.
                        mT.detailHeight = dSize * 18;
                        mT.hasMaterials = hi;
                        ItemData eEN = EquipSet.create(gun, i, idE);
                        eEN.name = nameE;
                        mT.requiredEquip = eEN;
                        mT.canCreate = tatding;
                        StringBuffer sBuffer52 = new StringBuffer("[ca] idEquipNeed=");
                        sBuffer52.append(idE).append(" equipNeedName=").append(nameE);
                        ItemListScreen4.instance.addFormula(mT);
                    }

                    // The list is shown from BetState or from ItemPickerScreen, whichever is
                    // current. From any other screen it is filled but not shown.
                    if (GameCanvas.cScreen == BetState.instance) {
                        ItemListScreen4.instance.showFrom(BetState.instance);
                    }

                    if (GameCanvas.cScreen == ItemPickerScreen.instance) {
                        ItemListScreen4.instance.showFrom(ItemPickerScreen.instance);
                    }

                    return;
                }
                // Type -19: a count followed by (id byte, name, rank byte) entries. Each name is
                // stored at position clanID + rank + 1; for example, 2 and 3 store it at 6.
                case -19: {
                    byte totalP = msg.stream().readByte();
                    for (int i1 = 0; i1 < totalP; i1++) {
                        byte clanID = msg.stream().readByte();
                        String name = msg.stream().readUTF();
                        byte rank = msg.stream().readByte();
                        ItemListScreen2.instance.setName(clanID + rank + 1, name);
                    }
                    return;
                }
                // Type -24: a type byte and an int. The int becomes myInfo.bonusPoint, and the
                // local unit gets addPoint(type) only while the game screen is current and that
                // unit exists.
                case -24: {
                    byte type = msg.stream().readByte();
                    int num = msg.stream().readInt();
                    TerrainMidlet.myInfo.bonusPoint = num;
                    if (GameCanvas.cScreen == GameScreen.instance && EntityManager.units[GameScreen.localPlayerIndex] != null) {
                        EntityManager.units[GameScreen.localPlayerIndex].addPoint(type);
                    }
                    return;
                }
                // Type -23: achievement records read until the stream ends. The canvas is cleaned
                // before parsing starts.
                case -23: {
                    GameCanvas.clean();
                    Vector vE24 = new Vector();
                    for (; msg.stream().available() > 0; ) {
                        AchievementEntry e = new AchievementEntry();
                        e.id = msg.stream().readByte();
                        e.level = msg.stream().readByte();
                        e.name = msg.stream().readUTF();
                        e.reward = msg.stream().readUTF();
                        e.require = msg.stream().readInt();
                        e.have = msg.stream().readInt();
                        // The done boolean is the last field of each record, so a record is
                        // complete only after it has been read.
                        e.done = msg.stream().readBoolean();
                        StringBuffer sBuffer1 = new StringBuffer("[ca] id = ");
                        sBuffer1.append(e.id).append(" level= ").append(e.level).append(" name= ").append(e.name)
                                .append(" require=").append(e.require).append(" have= ").append(e.have).append(" reward= ").append(e.reward);
                        vE24.addElement(e);
                    }

                    ItemListScreen.instance.setEntries(vE24);
                    ItemListScreen.instance.show();
                    return;
                }
                // Type -25: an int and a prompt. The prompt is shown as a yes/no dialog whose
                // action keeps the int for the answer.
                case -25: {
                    int id1 = msg.stream().readInt();
                    String content = msg.stream().readUTF();
                    GameCanvas.sendYesNo(content, new SendItemAction2(id1));
                    return;
                }
                // Type -26: an agent string and a provider byte. Both are saved through GameUtil
                // under the keys "agent" and "provider", and the provider also updates
                // TerrainMidlet.provider for the current run.
                case -26: {
                    String agent1 = msg.stream().readUTF();
                    byte provider1 = msg.stream().readByte();
                    StringBuffer sBuffer2 = new StringBuffer("[ca] agent= ");
                    sBuffer2.append(agent1).append(" provider= ").append(provider1);
                    TerrainMidlet.provider = provider1;
                    GameUtil.saveByte("provider", provider1);
                    GameUtil.saveString("agent", agent1);
                    return;
                }
                // Type -22: two ints that update exp and money of the clan on the detail screen.
                // That clan must already be set, as type 117 does.
                case -22: {
                    ChoiceScreen.detailScreen.clan.exp = msg.stream().readInt();
                    ChoiceScreen.detailScreen.clan.money = msg.stream().readInt();
                    return;
                }
                // Type 3: the login reply. The client is reset and sends its info first, then a
                // new PlayerState is filled from the payload.
                case 3: {
                    GameClient.getInstance().reset();
                    GameClient.getInstance().setPosition((byte) -1, -1);
                    System.currentTimeMillis();
                    GameClient.getInstance().sendInfo();
                    // The new PlayerState replaces TerrainMidlet.myInfo before any field is read.
                    // Every later case that uses myInfo works on this object, even if the rest of
                    // this message fails.
                    PlayerState e1 = new PlayerState();
                    TerrainMidlet.myInfo = e1;
                    e1.id = msg.stream().readInt();
                    StringBuffer sBuffer32 = new StringBuffer("[ca] IDDB= ");
                    sBuffer32.append(e1.id);

                    e1.money = msg.stream().readLong();
                    e1.gold = msg.stream().readLong();
                    e1.character = msg.stream().readByte();
                    e1.clanId = msg.stream().readShort();

                    StringBuffer sBuffer3 = new StringBuffer("[ca] CLAN ID= ");
                    sBuffer3.append(e1.clanId);
                    // One byte between the clan id and the per-character data is read and
                    // discarded.
                    msg.stream().readByte();

                    // For each of ten characters a VIP boolean decides the layout. A VIP character
                    // sends five vipEquips shorts and then five normal ones (21 bytes including
                    // the flag); any other character sends only the five normal ones (11 bytes).
                    for (int i1 = 0; i1 < 10; i1++) {
                        TerrainMidlet.isVip[i1] = msg.stream().readBoolean();
                        if (!TerrainMidlet.isVip[i1]) {
                            for (int a = 0; a < 5; a++) {
                                e1.equips[i1][a] = msg.stream().readShort();
                            }
                        } else {
                            for (int a = 0; a < 5; a++) {
                                e1.vipEquips[i1][a] = msg.stream().readShort();
                            }
                            for (int a = 0; a < 5; a++) {
                                e1.equips[i1][a] = msg.stream().readShort();
                            }
                        }
                    }

                    Vector<ItemType> vec = new Vector<ItemType>();
                    // Exactly 36 item types, each a count byte and two ints. The loop position
                    // becomes the type id, so type 12 is the thirteenth entry.
                    for (int i1 = 0; i1 < 36; i1++) {
                        byte n1 = msg.stream().readByte();
                        int xu = msg.stream().readInt();
                        int luong = msg.stream().readInt();

                        StringBuffer sBuffer1 = new StringBuffer("[ca] numI= ");
                        sBuffer1.append(n1).append("size= 36 xu= ").append(xu)
                                .append("luong = ").append(luong);

                        vec.addElement(new ItemType((byte) i1, n1, xu, luong));
                    }
                    CharScreen.setItemTypes(vec);
                    // Characters 0 to 2 are owned and free without reading anything. Characters 3
                    // to 9 each read an owned byte, a price short and a gold price short.
                    for (int i1 = 0; i1 < 10; i1++) {
                        if (i1 < 3) {
                            PlayerSelectScreen.owned[i1] = 1;
                            PlayerSelectScreen.prices[i1] = 0;
                            PlayerSelectScreen.goldPrices[i1] = 0;
                        } else {
                            PlayerSelectScreen.owned[i1] = msg.stream().readByte();
                            // The price short is multiplied by 1000. For example, 25 becomes
                            // 25000.
                            PlayerSelectScreen.prices[i1] = (msg.stream().readShort() * 1000);
                            PlayerSelectScreen.goldPrices[i1] = msg.stream().readShort();
                            StringBuffer sBuffer1 = new StringBuffer("[ca] LUONG= ");
                            sBuffer1.append(PlayerSelectScreen.goldPrices[i1]);
                        }
                    }
                    GameMenu.title = msg.stream().readUTF();
                    GameMenu.subtitle = msg.stream().readUTF();
                    GameMenu.footer = msg.stream().readUTF();
                    // The three menu strings are stored before initLabels(0) rebuilds the labels.
                    GameMenu.initLabels(0);
                    // If resource checking is off, the menu starts at once. Otherwise data kind 5
                    // is requested and the menu is not started here.
                    if (!Loader.checkResources) {
                        GameCanvas.startMenu();
                        return;
                    }
                    GameClient.getInstance().requestData((byte) 5, (byte) 0);
                    return;
                }
                // Type 4: a login error string, passed to the handler.
                case 4: {
                    this.handler.onLoginError(msg.stream().readUTF());
                    return;
                }
                // Type 5: id, title and content of a message, added through the handler.
                case 5: {
                    MessageItem item = new MessageItem();
                    item.id = msg.stream().readInt();
                    item.title = msg.stream().readUTF();
                    item.content = msg.stream().readUTF();
                    this.handler.addMessage(item);
                    return;
                }
                // Type 6: room list. Each room is four bytes: id, status, an unused byte that is
                // still read, and type. Rooms are read until the stream ends.
                case 6: {
                    Vector rooms = new Vector();
                    while (msg.stream().available() > 0) {
                        RoomEntry room = new RoomEntry();
                        room.id = msg.stream().readByte();
                        room.status = msg.stream().readByte();
                        msg.stream().readByte();
                        room.type = msg.stream().readByte();
                        rooms.addElement(room);
                    }
                    GameCanvas.clean();
                    if (ItemListScreen2.instance == null) {
                        ItemListScreen2.instance = new ItemListScreen2();
                    }
                    // The room screen is created if missing, filled and shown. A running game is
                    // then closed and a client update requested, after the list is already
                    // visible.
                    ItemListScreen2.instance.setRooms(rooms);
                    ItemListScreen2.instance.show();
                    if (GameScreen.instance != null) {
                        GameScreen.closeGame();
                    }
                    GameClient.getInstance().requestUpdate();
                    return;
                }
                // Type 7: board list. It is ignored, payload unread, while the map screen is
                // current.
                case 7: {
                    if (GameCanvas.cScreen == MapScreen.instance) {
                        return;
                    }
                    Vector v1 = new Vector();
                    // The page byte comes before the board records, which are read until the
                    // stream ends.
                    byte npage = msg.stream().readByte();
                    for (; msg.stream().available() > 0; ) {
                        PlayerListEntry p = new PlayerListEntry();
                        p.id = msg.stream().readByte();
                        p.playerCount = msg.stream().readByte();
                        p.maxPlayers = msg.stream().readByte();
                        p.hasPassword = msg.stream().readBoolean();
                        p.money = msg.stream().readInt();
                        // A boolean between money and name is read and discarded, which keeps name
                        // and mode aligned.
                        msg.stream().readBoolean();
                        p.name = msg.stream().readUTF();
                        p.mode = msg.stream().readByte();
                        v1.addElement(p);
                    }
                    GameCanvas.clean();
                    if (ServerList.instance == null) {
                        ServerList.instance = new ServerList();
                    }
                    // The page number is set on the instance and the boards through a static
                    // setter before the screen is shown. A running game is closed afterwards.
                    ServerList.instance.page = npage;
                    ServerList.setBoards(v1);
                    ServerList.instance.show();
                    if (GameScreen.instance != null) {
                        GameScreen.closeGame();
                    }
                    StringBuffer sBuffer = new StringBuffer("[ca] NhanM_BOARDLIST size: ");
                    sBuffer.append(v1.size());
                    return;
                }
                // Type 8: joining a board. Two ints and two skipped bytes come first, then seat
                // records until the stream ends.
                case 8: {
                    Vector v2 = new Vector();
                    int id1 = msg.stream().readInt();
                    int idx = msg.stream().readInt();
                    msg.stream().readByte();
                    msg.stream().readByte();
                    boolean aDEs = false;
                    for (; msg.stream().available() > 0; ) {
                        PlayerState player = new PlayerState();
                        player.id = msg.stream().readInt();
                        // A seat id of -1 marks an empty seat. No other field is read for it, and
                        // it is kept in the list with an empty name so seat positions stay in
                        // order.
                        if (player.id == -1) {
                            player.name = "";
                        } else {
                            player.clanId = msg.stream().readShort();
                            StringBuffer sBuffer31 = new StringBuffer("[ca] clanID= ");
                            sBuffer31.append(player.clanId);
                            player.name = msg.stream().readUTF();
                            player.money = msg.stream().readLong();
                            StringBuffer sBuffer32 = new StringBuffer("[ca] IDDB join = ");
                            sBuffer32.append(player.id).append(" name join= ").append(player.name);
                            player.level = msg.stream().readLong();
                            player.updateLevel();
                            player.character = msg.stream().readByte();
                            for (int i = 0; i < 5; i++) {
                                // updateEquips runs after each of the five shorts, so it runs five
                                // times for each occupied seat.
                                player.equips[player.character][i] = msg.stream().readShort();
                                StringBuffer sBuffer7 = new StringBuffer("[ca] equip= ");
                                sBuffer7.append(player.equips[player.character][i]);
                                player.updateEquips();
                            }
                            player.ready = msg.stream().readBoolean();
                            // The last boolean is overwritten for each occupied seat, so the value
                            // from the last occupied seat in the message decides the board mode.
                            aDEs = msg.stream().readBoolean();
                        }
                        v2.addElement(player);
                        StringBuffer sBuffer = new StringBuffer("[ca] PLAYER SIZE===========");
                        sBuffer.append(v2.size());
                    }
                    GameCanvas.clean();
                    GameScreen.autoPlay = false;
                    // In the true case one BauCuaGame becomes MapScreen.instance,
                    // BauCuaGame.activeGame and GameCanvas.bauCuaScreen. That is what lets the
                    // type -98 subtypes pass their gate once the game is shown. resetRound runs
                    // after setPlayers.
                    if (aDEs) {
                        BauCuaGame game = new BauCuaGame();
                        MapScreen.instance = game;
                        BauCuaGame.activeGame = game;
                        GameCanvas.bauCuaScreen = game;
                        MapScreen.instance.setPlayers(id1, idx, v2);
                        BauCuaGame.activeGame.resetRound();
                    } else {
                        // Otherwise a fresh plain MapScreen replaces the previous one. activeGame
                        // keeps its old value.
                        MapScreen.instance = new MapScreen();
                        MapScreen.instance.setPlayers(id1, idx, v2);
                    }

                    MapScreen.instance.show();
                    // Player images are released after the screen is shown.
                    MapScreen.instance.releasePlayerImages();
                    return;
                }
                // Type 9: an int and a string, passed to the handler as (string, int).
                case 9: {
                    int len = msg.stream().readInt();
                    String imgs = msg.stream().readUTF();
                    this.handler.onChat(imgs, len);
                    return;
                }
                // Type 99: the player's level, percent, exp, five abilities, cup, honor and bonus
                // points, read in that order.
                case 99: {
                    TerrainMidlet.myInfo.level = msg.stream().readLong();
                    TerrainMidlet.myInfo.levelPercent = msg.stream().readByte();
                    // updateLevel runs as soon as level and percent are set, before exp is read.
                    TerrainMidlet.myInfo.updateLevel();
                    StringBuffer sBuffer32 = new StringBuffer("[ca] level=");
                    sBuffer32.append(TerrainMidlet.myInfo.level);
                    TerrainMidlet.myInfo.exp = msg.stream().readLong();

                    for (int i2 = 0; i2 < 5; i2++) {
                        TerrainMidlet.myInfo.abilities[i2] = msg.stream().readLong();
                        StringBuffer sBuffer7 = new StringBuffer("[ca] my ability= ");
                        sBuffer7.append(TerrainMidlet.myInfo.abilities[i2]);
                    }
                    TerrainMidlet.myInfo.cup = msg.stream().readInt();
                    TerrainMidlet.myInfo.honor = msg.stream().readInt();
                    TerrainMidlet.myInfo.bonusPoint = msg.stream().readInt();
                    // updateStats runs once, after all stat fields are in place.
                    TerrainMidlet.myInfo.updateStats();
                    // When the disconnected flag is set it is cleared here, and the claim screen
                    // is created if needed and shown from the game menu. The next type 99 message
                    // therefore does not show it again.
                    if (GameMenu.disconnected) {
                        GameMenu.disconnected = false;
                        GameCanvas.clean();
                        if (ClaimState.instance == null) {
                            ClaimState.instance = new ClaimState();
                        }
                        ClaimState.instance.showFrom(GameMenu.instance);
                    }
                    return;
                }
                // Type 104: a selector byte. 0 updates one item, 1 shows a result string on
                // BetState, and 2 carries the whole 10 by 5 equip table.
                case 104: {
                    byte last = msg.stream().readByte();
                    if (last == 0) {
                        int id = msg.stream().readInt();
                        byte lv = msg.stream().readByte();
                        byte gun = msg.stream().readByte();
                        short s = msg.stream().readShort();
                        String name = msg.stream().readUTF();

                        byte nid = msg.stream().readByte();
                        long[] abilities = new long[nid];
                        for (int i3 = 0; i3 < nid; i3++) {
                            abilities[i3] = msg.stream().readLong();
                            StringBuffer sBuffer51 = new StringBuffer("[ca] ability = ");
                            sBuffer51.append(abilities[i3]);
                        }
                        byte slot = msg.stream().readByte();
                        byte light = msg.stream().readByte();
                        // The plus value is read unsigned, from 0 to 255, and added to the name
                        // only when it is non-zero. For example, 7 turns a name into the name plus
                        // " 7".
                        int n = msg.stream().readUnsignedByte();
                        byte t = msg.stream().readByte();
                        // The item is based on the EquipSet template. abilities are applied to
                        // that template before its fields are copied into the new ItemData below.
                        ItemData eq = EquipSet.get(lv, gun, s);

                        eq.setAbilities(abilities);

                        ItemData it = new ItemData();
                        PlayerState myInfo = TerrainMidlet.myInfo;
                        it.id = eq.id;
                        it.expire = t;
                        it.slot = eq.slot;
                        it.imageId = eq.imageId;
                        it.gunType = eq.gunType;
                        it.hp = eq.hp;
                        it.attack = eq.attack;
                        it.defense = eq.defense;
                        it.luck = eq.luck;
                        it.teamwork = eq.teamwork;
                        it.dodge = eq.dodge;
                        it.category = slot;
                        it.name = name + (n == 0 ? "" : " " + n);
                        it.dbKey = id;
                        it.level = eq.level;
                        it.vipLevel = light;
                        it.state = 3;
                        // The five per-stat values are copied element by element into the new
                        // item's arrays instead of assigning the template's arrays.
                        for (int aj = 0; aj < 5; aj++) {
                            it.baseStats[aj] = eq.baseStats[aj];
                            it.addStats[aj] = eq.addStats[aj];
                            it.pctStats[aj] = eq.pctStats[aj];
                        }
                        // If the player wears an item in the same slot with the same id, that item
                        // takes the new dbKey. Its other fields stay as they were.
                        ItemData old = myInfo.equipment.slots[it.slot];
                        if (old != null) {
                            if (old.id == it.id) {
                                old.dbKey = id;
                            }
                        }
                        EquipmentMenu.instance.updateItem(it);
                    }

                    if (last == 1) {
                        String or = msg.stream().readUTF();
                        BetState.instance.showResult(or);
                    }
                    // Selector 2 reads exactly 50 shorts, five for each of ten characters, into
                    // myInfo.equips.
                    if (last == 2) {
                        PlayerState myInfo = TerrainMidlet.myInfo;
                        for (int i1 = 0; i1 < 10; i1++) {
                            for (int i2 = 0; i2 < 5; i2++) {
                                myInfo.equips[i1][i2] = msg.stream().readShort();
                            }
                        }
                        return;
                    }
                    return;
                }
                // Type 103: a short count, then records. A record whose EquipSet lookup returns
                // null is read fully and skipped.
                case 103: {
                    Vector vv = new Vector();
                    short size = msg.stream().readShort();

                    for (int i1 = 0; i1 < size; i1++) {
                        byte lv = msg.stream().readByte();
                        byte id = msg.stream().readByte();
                        short total = msg.stream().readShort();
                        String nameID = msg.stream().readUTF();
                        int money1 = msg.stream().readInt();
                        int money2 = msg.stream().readInt();
                        byte slot = msg.stream().readByte();
                        byte light = msg.stream().readByte();
                        ItemData it = EquipSet.get(lv, id, total);
                        if (it != null) {
                            it.name = nameID;
                            it.category = slot;
                            it.price = money1;
                            it.goldPrice = money2;
                            it.level = light;
                            it.gunType = lv;
                            it.selected = false;
                            // index is the record's position in the message, not its position in
                            // the list. For example, if the second record is skipped, the third
                            // item has index 2 but sits at list position 1.
                            it.index = i1;
                            vv.addElement(it);
                        }
                    }
                    // The target screen is created lazily and filled. The game menu is then
                    // refreshed and the canvas cleaned.
                    if (ConfigC.instance == null) {
                        ConfigC.instance = new ConfigC();
                    }
                    ConfigC.instance.setItems(vv);
                    GameMenu.instance.refresh();
                    GameCanvas.clean();
                    return;
                }
                // Type 101: the inventory. A new BetState replaces any previous one each time this
                // message arrives.
                case 101: {
                    BetState.instance = new BetState();
                    Vector vB = new Vector();
                    PlayerState myInfo = TerrainMidlet.myInfo;
                    byte size = msg.stream().readByte();
                    for (int i1 = 0; i1 < size; i1++) {
                        int ID = msg.stream().readInt();
                        byte id = msg.stream().readByte();
                        byte lv = msg.stream().readByte();
                        short total = msg.stream().readShort();

                        String nameID = msg.stream().readUTF();
                        // Each record carries its own count of ability longs, so records can
                        // differ in length.
                        byte sizeA = msg.stream().readByte();
                        long[] xp = new long[sizeA];
                        for (int i2 = 0; i2 < sizeA; i2++) {
                            xp[i2] = msg.stream().readLong();
                        }

                        byte loai = msg.stream().readByte();
                        byte light = msg.stream().readByte();
                        byte slot = msg.stream().readByte();
                        // plus is read unsigned, 0 to 255. A value of 0 adds no suffix to the
                        // name: for example "X" stays "X", while 4 gives "X 4".
                        int n = msg.stream().readUnsignedByte();
                        byte expire = msg.stream().readByte();
                        StringBuffer sBuffer54 = new StringBuffer("[ca] vip I= ");
                        sBuffer54.append(slot).append(" level= ").append(n);
                        ItemData eq = EquipSet.create(id, lv, total);
                        eq.plus = n;
                        ItemData it = new ItemData();
                        eq.category = loai;
                        eq.name = nameID;
                        it.id = eq.id;
                        it.expire = expire;
                        it.slot = eq.slot;
                        it.hp = eq.hp;
                        it.attack = eq.attack;
                        it.defense = eq.defense;
                        it.luck = eq.luck;
                        it.teamwork = eq.teamwork;
                        it.dodge = eq.dodge;
                        it.imageId = eq.imageId;
                        it.slot = eq.slot;
                        it.gunType = id;
                        it.category = loai;
                        it.name = eq.name + (eq.plus == 0 ? "" : " " + eq.plus);
                        it.dbKey = ID;
                        it.level = eq.level;
                        StringBuffer sBuffer6 = new StringBuffer("[ca] tam level= ");
                        sBuffer6.append(it.level);
                        // The byte read as light goes into state, and the byte read as slot goes
                        // into vipLevel. The equipment slot itself comes from the template.
                        it.state = light;
                        it.vipLevel = slot;
                        // updateEquips on myInfo runs once per record, before the item is added to
                        // the list.
                        myInfo.updateEquips();
                        it.updateStats();
                        it.setAbilities(xp);
                        vB.addElement(it);
                    }
                    // Five trailing ints hold keys for worn slots 0 to 4. Each is read even for an
                    // empty slot, and only worn slots update both dbKey and myInfo.itemKeys.
                    for (int i3 = 0; i3 < 5; i3++) {
                        int key = msg.stream().readInt();
                        ItemData worn = myInfo.equipment.slots[i3];
                        if (worn != null) {
                            worn.dbKey = key;
                            myInfo.itemKeys[i3] = key;
                        }
                    }
                    // EquipmentMenu is created before its static setItems, because other cases
                    // call methods on EquipmentMenu.instance.
                    if (EquipmentMenu.instance == null) {
                        EquipmentMenu.instance = new EquipmentMenu();
                    }
                    EquipmentMenu.setItems(vB);
                    return;
                }
                // Type 102: an action byte. 0 reports a sale and 1 a purchase, each followed by
                // showing the game menu. 2 carries the whole equip table.
                case 102: {
                    byte action = msg.stream().readByte();
                    if (action == 0) {
                        GameCanvas.clean();
                        EquipmentMenu.instance.onSold();
                        GameMenu.instance.show();
                    }
                    if (action == 1) {
                        EquipmentMenu.instance.onBought();
                        GameMenu.instance.show();
                        GameCanvas.clean();
                    }
                    // Action 2 reads 50 shorts. The equipment menu is then reloaded and shown,
                    // unless BetState is the current screen.
                    if (action == 2) {
                        PlayerState myInfo = TerrainMidlet.myInfo;
                        for (int i1 = 0; i1 < 10; i1++) {
                            for (int i2 = 0; i2 < 5; i2++) {
                                myInfo.equips[i1][i2] = msg.stream().readShort();
                                if (i1 == 0) {
                                    StringBuffer sBuffer7 = new StringBuffer("[ca] my equip= ");
                                    sBuffer7.append(myInfo.equips[i1][i2]);
                                }
                            }
                        }
                        if (GameCanvas.cScreen != BetState.instance) {
                            EquipmentMenu.instance.reloadEquip();
                            EquipmentMenu.instance.showFrom(GameMenu.instance);
                        }
                        return;
                    }
                    return;
                }
                // Type 110: exactly ten (byte, byte, int) ranking entries, then one more byte.
                // After setRanking the thread waits on lock before it returns.
                case 110: {
                    Vector vEV = new Vector();
                    for (int i1 = 0; i1 < 10; i1++) {
                        byte a1 = msg.stream().readByte();
                        byte i = msg.stream().readByte();
                        int income = msg.stream().readInt();
                        vEV.addElement(new RankEntry(a1, i, income));
                    }
                    byte attd = msg.stream().readByte();
                    GameCanvas.clean();
                    Route.instance.setRanking(vEV, attd);
                    synchronized (lock) {
                        lock.wait();
                    }
                    return;
                }
                // Type 124: the dying unit's index, then the killer's. Both index
                // EntityManager.units directly, so both units must exist.
                case 124: {
                    byte idDie = msg.stream().readByte();
                    byte idKill = msg.stream().readByte();
                    EntityManager.units[idDie].killedBy(idKill);
                    Unit t = EntityManager.units[idDie];
                    // The dead unit is turned toward the killer using the two units' x values.
                    t.faceTo(EntityManager.units[idKill].x, t.x);
                    // The thread blocks on lock only while the game screen is current, so the kill
                    // animation can play before the next message is read.
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Type 120: one large image. An index byte and an unsigned-short length come
                // first, so a payload can be up to 65535 bytes.
                case 120: {
                    byte idx = msg.stream().readByte();
                    int len = msg.stream().readUnsignedShort();
                    byte[] img = new byte[len];
                    msg.stream().read(img, 0, len);
                    // The raw bytes are saved to record storage as "bigImage" plus the index. Type
                    // 90 action 5 reads them back when the level data version is unchanged.
                    GameCanvas.SaveRms("bigImage" + idx, img);
                    EquipSet.bigImages[idx] = Image.createImage(img, 0, len);
                    StringBuffer sBuffer7 = new StringBuffer("[ca] idIMg= ");
                    sBuffer7.append(idx).append(" nBig= ").append(GameCanvas.bigImageCount);
                    // Loader progress moves to the index plus 90. For example, image 4 sets the
                    // end mark to 94.
                    Loader.progressEnd = idx + 90;
                    // Receiving image 9 ends the resource load: updating is cleared, data kind 6
                    // is requested and the handler is told the resources are loaded. The cached
                    // branch of type 90 action 5 ends the same way.
                    if (idx == 9) {
                        Loader.updating = false;
                        GameClient.getInstance().requestData((byte) 6, (byte) 0);
                        GameCanvas.clean();
                        this.handler.onResourcesLoaded();
                    }
                    return;
                }
                // Type 117: full clan details, read in a fixed order and ending with a counted
                // list of member names and values.
                case 117: {
                    GameCanvas.clean();

                    LevelInfo level = new LevelInfo();
                    level.id = msg.stream().readShort();
                    level.name = msg.stream().readUTF();
                    // Unsigned bytes are cast back to byte, so values above 127 are stored as
                    // negative numbers. For example, 200 is stored as -56.
                    level.level = (byte) msg.stream().readUnsignedByte();
                    level.members = (byte) msg.stream().readUnsignedByte();
                    level.leader = msg.stream().readUTF();
                    level.exp = msg.stream().readInt();
                    level.money = msg.stream().readInt();
                    level.cup = msg.stream().readInt();
                    level.gold = msg.stream().readInt();
                    level.maxExp = msg.stream().readInt();
                    level.rank = msg.stream().readByte();
                    level.maxMembers = msg.stream().readByte();
                    level.description = msg.stream().readUTF();
                    level.notice = msg.stream().readUTF();
                    byte size = msg.stream().readByte();
                    level.memberNames = new String[size];
                    level.memberValues = new int[size];
                    for (int i1 = 0; i1 < size; i1++) {
                        level.memberNames[i1] = msg.stream().readUTF();
                        level.memberValues[i1] = msg.stream().readInt();
                    }
                    // This becomes the detail screen's clan, which type -22 later updates in
                    // place.
                    ChoiceScreen.detailScreen.clan = level;
                    ChoiceScreen.detailScreen.showFrom(GameCanvas.cScreen);
                    return;
                }
                // Type 116: a clan list. A total byte comes first, then short clan records until
                // the stream ends. These records carry fewer fields than type 117 and no member
                // list.
                case 116: {
                    GameCanvas.clean();
                    byte total = msg.stream().readByte();
                    Vector vL = new Vector();

                    for (; msg.stream().available() > 0; ) {
                        LevelInfo level = new LevelInfo();
                        level.id = msg.stream().readShort();
                        level.name = msg.stream().readUTF();
                        level.level = (byte) msg.stream().readUnsignedByte();
                        level.members = (byte) msg.stream().readUnsignedByte();
                        level.leader = msg.stream().readUTF();
                        level.exp = msg.stream().readInt();
                        level.money = msg.stream().readInt();
                        level.cup = msg.stream().readInt();
                        StringBuffer sBuffer53 = new StringBuffer("[ca] money2= ");
                        sBuffer53.append(level.money).append(" cup= ").append(level.cup);
                        level.rank = msg.stream().readByte();
                        level.maxMembers = msg.stream().readByte();
                        level.description = msg.stream().readUTF();

                        vL.addElement(level);
                    }

                    // The list screen is shown before its clans are set.
                    ChoiceScreen.listScreen.showFrom(GameCanvas.cScreen);
                    ChoiceScreen.listScreen.setClans(total, vL);
                    return;
                }
                // Type 121: a flag and two strings, passed to the handler in the order (text,
                // flag, second string).
                case 121: {
                    boolean a_137 = msg.stream().readBoolean();
                    String t = msg.stream().readUTF();
                    String s = msg.stream().readUTF();
                    StringBuffer buffer = new StringBuffer("[ca] conten= ");
                    buffer.append(t).append(" sms= ").append(s);
                    this.handler.showSmsOffer(t, a_137, s);
                    return;
                }
                // Type 87: sets the player's name. myInfo must already exist, from type 3.
                case 87: {
                    String nickname = msg.stream().readUTF();
                    TerrainMidlet.myInfo.name = nickname;
                    return;
                }
                // Type 113: a unit index and an angry value. The index is used directly in
                // EntityManager.units.
                case 113: {
                    byte idx = msg.stream().readByte();
                    byte angry = msg.stream().readByte();
                    StringBuffer sBuffer7 = new StringBuffer("[ca] index= ");
                    sBuffer7.append(idx).append(" angry= ").append(angry);
                    EntityManager.units[idx].setAngry(angry);
                    return;
                }
                // Type 118: members. A total byte and a discarded string come first, then member
                // records until the stream ends.
                case 118: {
                    byte total = msg.stream().readByte();
                    Vector vU = new Vector();
                    msg.stream().readUTF();
                    for (; msg.stream().available() > 0; ) {
                        PlayerState info = new PlayerState();
                        info.id = msg.stream().readInt();
                        info.name = msg.stream().readUTF();
                        StringBuffer sBuffer7 = new StringBuffer("[ca] name= ");
                        sBuffer7.append(info.name);
                        info.money = msg.stream().readInt();
                        info.character = msg.stream().readByte();
                        // Any non-zero ready byte counts as ready.
                        info.ready = (msg.stream().readByte() != 0);
                        // In this layout level is an unsigned byte, not the long that other player
                        // records use.
                        info.level = msg.stream().readUnsignedByte();
                        info.levelPercent = msg.stream().readByte();
                        info.clanRank = msg.stream().readUnsignedByte();
                        info.bonusPoint = msg.stream().readInt();
                        info.updateLevel();
                        for (int i1 = 0; i1 < 5; i1++) {
                            info.equips[info.character][i1] = msg.stream().readShort();
                            info.updateEquips();
                        }
                        info.description = msg.stream().readUTF();
                        info.status = msg.stream().readUTF();
                        vU.addElement(info);
                    }
                    this.handler.showMemberList(total, vU);
                    return;
                }
                // Type 119: a reward note for a unit. The first byte is skipped. The actor byte
                // selects the unit whose name starts the note, and the type byte (0 to 4) chooses
                // the format.
                case 119: {
                    msg.stream().readByte();
                    byte actor = msg.stream().readByte();
                    byte type = msg.stream().readByte();
                    String name = EntityManager.units[actor].name;
                    if (type == 0) {
                        // Type 0 reads an unsigned short amount. For example, actor "A" and 150
                        // give "A: +150" followed by the currency label.
                        String s = name + ": +" + msg.stream().readUnsignedShort() + Strings.currency();
                        GameScreen.instance.rewards.addElement(new RewardNote(s, null));
                    }
                    if (type == 1) {
                        byte idItem = msg.stream().readByte();
                        int num = msg.stream().readByte();
                        // Type 1 reads an item index and a count and names the item from
                        // ItemType.names.
                        String s = name + " : +" + num + "x " + ItemType.names[idItem];
                        GameScreen.instance.rewards.addElement(new RewardNote(s, null));
                    }
                    if (type == 2) {
                        byte gun = msg.stream().readByte();
                        byte lv = msg.stream().readByte();
                        short id = msg.stream().readShort();
                        // Type 2 attaches the EquipSet item to the note, so the note can carry the
                        // item as well as the text.
                        ItemData equips = EquipSet.get(gun, lv, id);
                        String numberS = msg.stream().readUTF();
                        String s = name + " : +" + numberS;
                        GameScreen.instance.rewards.addElement(new RewardNote(s, equips));
                    }
                    if (type == 3) {
                        // Type 3 appends "xp" to a byte value. Type 4 uses the received string as
                        // is, after "+ ".
                        int point = msg.stream().readByte();
                        String s = name + " : +" + point + "xp";
                        GameScreen.instance.rewards.addElement(new RewardNote(s, null));
                    }
                    if (type == 4) {
                        String s = msg.stream().readUTF();
                        GameScreen.instance.rewards.addElement(new RewardNote("+ " + s, null));
                    }
                    return;
                }
                // Type 36: (id, name) pairs until the stream ends, passed to the handler as a user
                // list.
                case 36: {
                    Vector vS = new Vector();
                    for (; msg.stream().available() > 0; ) {
                        PlayerState info = new PlayerState();
                        info.id = msg.stream().readInt();
                        info.name = msg.stream().readUTF();
                        vS.addElement(info);
                    }
                    this.handler.showUserList(vS);
                    return;
                }
                // Type 59: one byte passed to GameScreen.showTurn.
                case 59: {
                    GameScreen.showTurn(msg.stream().readByte());
                    return;
                }
                // Type 48: two strings for a dialog shown by the handler.
                case 48: {
                    String m = msg.stream().readUTF();
                    String foCus = msg.stream().readUTF();
                    this.handler.showServerDialog(m, foCus);
                    return;
                }
                case 45: {
                    String nameP = msg.stream().readUTF();
                    this.handler.showInfo(nameP);
                    return;
                }
                // Type 46: a broadcast is shown only while chat is enabled. Otherwise its string
                // is never read.
                case 46: {
                    if (Unit.chatEnabled) {
                        this.handler.showBroadcast(msg.stream().readUTF());
                    }
                    return;
                }
                // Type 47: the string is read and discarded.
                case 47: {
                    msg.stream().readUTF();
                    return;
                }
                // Type 16: an id and a boolean, passed to the handler's onFriendResult.
                case 16: {
                    int id = msg.stream().readInt();
                    boolean choosen = msg.stream().readBoolean();
                    this.handler.onFriendResult(id, choosen);
                    return;
                }
                // Type 17: a flag byte of 0 is followed by a notice for BetState. Any other flag
                // reads nothing more.
                case 17: {
                    if (msg.stream().readByte() == 0) {
                        BetState.instance.showNotice(msg.stream().readUTF());
                    }
                    return;
                }
                // Type 19: a skipped short, then an int that becomes the map screen's pending
                // count.
                case 19: {
                    msg.stream().readShort();
                    int result = msg.stream().readInt();
                    MapScreen.instance.setPendingCount(result);
                    return;
                }
                // Type 20: match start. The map screen's boss list is cleared before anything is
                // read.
                case 20: {
                    MapScreen.instance.bosses.removeAllElements();
                    long[] chil = new long[5];
                    // Five extra shorts come first only while autoPlay is on. The client flag must
                    // match what the sender wrote, or every later field is misread.
                    if (GameScreen.autoPlay) {
                        for (int i1 = 0; i1 < 5; i1++) {
                            chil[i1] = msg.stream().readShort();
                        }
                    }
                    msg.stream().readByte();
                    byte map = msg.stream().readByte();
                    long arg = msg.stream().readShort();
                    byte nP;
                    // Board type 7 carries a seat count. Other boards use a fixed eight seats.
                    if (MapScreen.boardType == 7) {
                        nP = msg.stream().readByte();
                    } else {
                        nP = 8;
                    }
                    long[] xa = new long[nP];
                    long[] ya = new long[nP];
                    long[] hpTmp = new long[nP];
                    for (int i1 = 0; i1 < nP; i1++) {
                        xa[i1] = msg.stream().readShort();
                        // An x of -1 marks an empty seat. No y or hp follows it, and both stay 0
                        // for that seat.
                        if (xa[i1] != -1L) {
                            ya[i1] = msg.stream().readShort();
                            hpTmp[i1] = msg.stream().readLong();
                            StringBuffer sBuffer7 = new StringBuffer("[ca] HP=");
                            sBuffer7.append(hpTmp[i1]).append(" X= ").append(xa[i1]).append(" Y= ").append(ya[i1]);
                            System.out.println(sBuffer7);
                        }
                    }

                    // The game screen is created on first use and reused after that.
                    if (GameScreen.instance == null) {
                        GameScreen.instance = new GameScreen();
                    }
                    // Without autoPlay the match starts on the game screen, opened from the map
                    // screen. With autoPlay the data goes to GameMenu.startAutoMatch together with
                    // the five extra values.
                    if (!GameScreen.autoPlay) {
                        GameScreen.instance.start(map, xa, ya, hpTmp, arg);
                        GameScreen.instance.showFrom(MapScreen.instance);
                    } else {
                        GameMenu.startAutoMatch(map, xa, ya, hpTmp, chil);
                    }
                    // Selected slots 4 to 7 map to item types 12 to 15. Each selected slot (value
                    // 0 or more) takes one from its count; for example, slot 5 set to 2 lowers
                    // type 13's count by one.
                    if (MapScreen.instance.selectedItems[4] >= 0) {
                        CharScreen.getItem(12).count--;
                    }
                    if (MapScreen.instance.selectedItems[5] >= 0) {
                        CharScreen.getItem(13).count--;
                    }
                    if (MapScreen.instance.selectedItems[6] >= 0) {
                        CharScreen.getItem(14).count--;
                    }
                    if (MapScreen.instance.selectedItems[7] >= 0) {
                        CharScreen.getItem(15).count--;
                    }

                    // After cleaning, hiding the keyboard and stopping sound, a wait dialog is
                    // shown. dialogShown is set so that type 24 removes that dialog on the next
                    // turn.
                    GameCanvas.clean();
                    GameCanvas.keyboard.visible = false;
                    Sound.stop();
                    GameCanvas.sendDialog(Strings.pleaseWait());
                    dialogShown = true;
                    return;
                }
                // Type 21: a move. The unit index, then target values stored as targetX and
                // targetY.
                case 21: {
                    byte Type = msg.stream().readByte();
                    short inID = msg.stream().readShort();
                    short outX = msg.stream().readShort();
                    Unit u21Obj = EntityManager.units[Type];
                    u21Obj.targetX = inID;
                    u21Obj.targetY = outX;
                    // If the unit's x and y already equal the target, the case returns before
                    // moving and before waiting.
                    if (u21Obj.x == inID && u21Obj.y == outX) {
                        return;
                    }
                    EntityManager.move(Type, inID, outX);

                    // The thread waits on lock only for units other than the local player that are
                    // not falling.
                    if (Type != GameScreen.localPlayerIndex && !EntityManager.units[Type].falling) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Types 22 and 84: a shot. The header is mode, arg, shooter index, bullet type,
                // position and angle, followed by optional fields that depend on the bullet type.
                case 22:
                case 84: {
                    byte mode = msg.stream().readByte();
                    byte arg1 = msg.stream().readByte();
                    byte shooter = msg.stream().readByte();
                    byte bulletType = msg.stream().readByte();
                    short x = msg.stream().readShort();
                    short y = msg.stream().readShort();
                    short angle = msg.stream().readShort();
                    new StringBuffer("[ca] X: ").append(x).append(" Y: ").append(y).append(" ARG:").append(angle);
                    // Only bullet types 17 and 19 send the extra byte. For all others it is 0 and
                    // nothing is read.
                    byte extra = bulletType != 17 && bulletType != 19 ? (byte) 0 : msg.stream().readByte();
                    // Types 14 and 40 send two angle bytes, and the second is discarded. Types 44,
                    // 45 and 47 send one. Both groups store the value in Sound.angle.
                    if (bulletType == 14 || bulletType == 40) {
                        Sound.angle = msg.stream().readByte();
                        msg.stream().readByte();
                        new StringBuffer("[ca] ANGLE1= ").append(Sound.angle);
                    }
                    if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
                        Sound.angle = msg.stream().readByte();
                        new StringBuffer("[ca] ANGLE2= ").append(Sound.angle);
                    }
                    byte force = msg.stream().readByte();
                    byte count = msg.stream().readByte();
                    // count is both the number of paths and Sound.shotCount. Each path below
                    // starts with its own point count.
                    Sound.shotCount = count;
                    short[][] pathX = new short[count][];
                    short[][] pathY = new short[count][];
                    short[][] hitX = new short[count][];
                    short[][] hitY = new short[count][];
                    for (int i = 0; i < count; i++) {
                        short n = msg.stream().readShort();
                        short[] dx = new short[n];
                        short[] dy = new short[n];
                        short[] px = new short[n];
                        short[] py = new short[n];
                        // mode 0: first point absolute, the rest as byte offsets; mode 1: all points absolute
                        if (mode == 0) {
                            for (int i1 = 0; i1 < n; i1++) {
                                if (i1 == 0) {
                                    // The first point is absolute, and it is the base that later
                                    // byte offsets are added to.
                                    dx[i1] = msg.stream().readShort();
                                    dy[i1] = msg.stream().readShort();
                                    px[i1] = dx[i1];
                                    py[i1] = dy[i1];
                                } else {
                                    // For bullet 49 the last point is absolute and is followed by
                                    // two step bytes. break ends the point loop at this last
                                    // point. Any read error inside this block is swallowed, and
                                    // the loop still ends.
                                    if (i1 == n - 1 && bulletType == 49) {
                                        try {
                                            px[i1] = msg.stream().readShort();
                                            py[i1] = msg.stream().readShort();
                                            Bullet.addX = msg.stream().readByte();
                                            Bullet.addY = msg.stream().readByte();
                                            new StringBuffer("MGT addX: ").append(Bullet.addX).append(" addY: ").append(Bullet.addY);
                                            if (Bullet.addX != 0) {
                                                // A non-zero step is doubled until its x part
                                                // reaches 15 in absolute value. For example, 3 and 1
                                                // become 6 and 2, then 12 and 4, then 24 and 8. A
                                                // zero x part is left as it is, because doubling
                                                // would never grow it.
                                                while (Math.abs(Bullet.addX) < 15) {
                                                    Bullet.addX += Bullet.addX;
                                                    Bullet.addY += Bullet.addY;
                                                }
                                            }
                                            new StringBuffer("MGT addX2: ").append(Bullet.addX).append(" addY2: ").append(Bullet.addY);
                                        } catch (Exception ignored) {
                                        }
                                        break;
                                    }
                                    // Other points are signed byte offsets (-128 to 127) added to
                                    // the previous point. For example, a start of (100,200) with
                                    // offsets (3,-2) and (-1,4) gives (103,198) and then
                                    // (102,202).
                                    dx[i1] = (short) msg.stream().readByte();
                                    dy[i1] = (short) msg.stream().readByte();
                                    px[i1] = (short) (px[i1 - 1] + dx[i1]);
                                    py[i1] = (short) (py[i1 - 1] + dy[i1]);
                                }
                                if (bulletType == 17) {
                                    new StringBuffer("[ca] xPaint= ").append(px[i1]).append("yPaint= ").append(py[i1]);
                                }
                            }
                        }
                        if (mode == 1) {
                            for (int i1 = 0; i1 < n; i1++) {
                                // In mode 1 every point is an absolute pair of shorts.
                                px[i1] = msg.stream().readShort();
                                py[i1] = msg.stream().readShort();
                            }
                        }
                        pathX[i] = px;
                        pathY[i] = py;
                        // Only bullet 48 sends a counted hit list for each path. For other bullet
                        // types the hitX and hitY entries stay null.
                        if (bulletType == 48) {
                            byte hits = msg.stream().readByte();
                            short[] hx = new short[hits];
                            short[] hy = new short[hits];
                            for (int i1 = 0; i1 < hits; i1++) {
                                hx[i1] = msg.stream().readShort();
                                hy[i1] = msg.stream().readShort();
                                new StringBuffer("[ca] xHit= ").append(hx[i1]).append(" yHit=").append(hy[i1]);
                            }
                            hitX[i] = hx;
                            hitY[i] = hy;
                        }
                    }
                    byte superType = msg.stream().readByte();
                    short superX;
                    short superY;
                    // A super type of 1 or 2 is followed by a position. Any other value reads
                    // nothing, and -1,-1 is passed instead.
                    if (superType != 1 && superType != 2) {
                        superX = -1;
                        superY = -1;
                    } else {
                        superX = msg.stream().readShort();
                        superY = msg.stream().readShort();
                        new StringBuffer("[ca] xsuper= ").append(superX).append(" ysuper= ").append(superY);
                    }
                    // The shooter byte indexes the unit that fires, and is also passed on as an
                    // argument. After firing, the thread waits on lock while the game screen is
                    // current.
                    EntityManager.units[shooter].fire(arg1, shooter, x, y, bulletType, pathX, pathY, force,
                            extra, angle, hitX, hitY, superX, superY);
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Type 24: next turn. The waiting flag is cleared, the turn moves to the given
                // unit and the turn clock ticks are reset to 0.
                case 24: {
                    byte next = msg.stream().readByte();
                    Unit.waiting = false;
                    EntityManager.nextTurn(next);
                    GameScreen.turnClock.ticks = 0;
                    // The wait dialog from type 20 is cleaned here only when dialogShown says it
                    // is up.
                    if (dialogShown) {
                        dialogShown = false;
                        GameCanvas.clean();
                    }
                    return;
                }
                // Type 25: two wind bytes passed to GameScreen.setWind.
                case 25: {
                    byte windcc = msg.stream().readByte();
                    byte signw = msg.stream().readByte();
                    GameScreen.setWind(windcc, signw);
                    StringBuffer sBuffer7 = new StringBuffer("[ca] Nhan Message: CHANGE WIND: ");
                    sBuffer7.append(windcc).append(" : ").append(signw);
                    return;
                }
                // Type 26: a unit index and an item id. The item is used with true and 0 as its
                // other arguments.
                case 26: {
                    byte Type = msg.stream().readByte();
                    byte itemID = msg.stream().readByte();
                    EntityManager.units[Type].useItem(itemID, true, 0);
                    return;
                }
                // Type 27: a count, then that many updates, each selected by its own type byte.
                case 27: {
                    byte num = msg.stream().readByte();
                    for (int i1 = 0; i1 < num; i1++) {
                        byte type = msg.stream().readByte();
                        if (type == 0) {
                            // Type 0 sets a quantity by database id on both EquipmentMenu and
                            // BetState, so both instances must exist.
                            int idDB = msg.stream().readInt();
                            long quality = msg.stream().readLong();
                            EquipmentMenu.instance.updateQuantity(idDB, quality);
                            BetState.instance.updateQuantity(idDB, quality);
                        } else if (type == 2) {
                            // Type 2 reads an id, counted ability longs and three bytes before
                            // looking up the item. All of its bytes are therefore consumed even
                            // when no item is found.
                            int ID = msg.stream().readInt();
                            byte sizeX = msg.stream().readByte();
                            long[] abilities = new long[sizeX];
                            for (int a = 0; a < sizeX; a++) {
                                abilities[a] = msg.stream().readLong();
                            }
                            byte lvUp = msg.stream().readByte();
                            byte gun = msg.stream().readByte();
                            byte pt = msg.stream().readByte();
                            ItemData itE2;
                            // The item is looked up only in the current screen, BetState or
                            // EquipmentMenu. On any other screen it is null and the entry is
                            // skipped.
                            if (GameCanvas.cScreen == BetState.instance) {
                                itE2 = BetState.instance.findItem(ID);
                            } else if (GameCanvas.cScreen == EquipmentMenu.instance) {
                                itE2 = EquipmentMenu.instance.findItem(ID);
                            } else {
                                itE2 = null;
                            }
                            if (itE2 == null) {
                                continue;
                            }
                            itE2.setAbilities(abilities);
                            itE2.state = lvUp;
                            itE2.expire = pt;
                            itE2.category = gun;
                            if (GameCanvas.cScreen == BetState.instance) {
                                BetState.instance.refreshItem();
                            }
                            if (GameCanvas.cScreen == EquipmentMenu.instance) {
                                EquipmentMenu.instance.refreshItem();
                            }
                            PlayerState myInfo = TerrainMidlet.myInfo;
                            // If the worn item in the same slot has the same dbKey, it copies the
                            // updated item and the player's equipment stats are recomputed.
                            ItemData old = myInfo.equipment.slots[itE2.slot];
                            if (old != null) {
                                if (old.dbKey == itE2.dbKey) {
                                    old.copyFrom(itE2);
                                    myInfo.updateEquipStats();
                                }
                            }
                            EquipmentMenu.instance.refreshEquip();
                        } else if (type == 1) {
                            long id = msg.stream().readLong();
                            String skin = msg.stream().readUTF();
                            String deS = msg.stream().readUTF();
                            ItemData itE2 = new ItemData();
                            itE2.id = id;
                            itE2.name = skin;
                            itE2.description = deS;
                            itE2.usesIcon = true;
                            EquipmentMenu.addSpecial(itE2, false);
                        } else if (type == 3) {
                            long idS = msg.stream().readLong();
                            long and = msg.stream().readLong();
                            String skin = msg.stream().readUTF();
                            String deS = msg.stream().readUTF();
                            ItemData itE2 = new ItemData();
                            itE2.id = idS;
                            itE2.quantity = and;
                            itE2.name = skin;
                            itE2.description = deS;
                            itE2.usesIcon = true;
                            EquipmentMenu.addSpecial(itE2, true);
                        }
                    }

                    // BetState refreshes its list once, after all entries have been processed.
                    BetState.instance.refreshList();
                    return;
                }
                // Types 32 and 33 both pass a single result byte to the handler's onResult.
                case 32: {
                    this.handler.onResult(msg.stream().readByte());
                    return;
                }
                case 33: {
                    this.handler.onResult(msg.stream().readByte());
                    return;
                }
                // Type 34: an int of -1 means there is no data, and a no-info dialog is shown. Any
                // other value is followed by the fields read below.
                case 34: {
                    if (msg.stream().readInt() != -1) {
                        String c2 = msg.stream().readUTF();
                        long levelAch = msg.stream().readLong();
                        long idItemAch = msg.stream().readLong();
                        byte typeAch = msg.stream().readByte();
                        long xpPlus = msg.stream().readLong();
                        int light = msg.stream().readInt();
                        int amor = msg.stream().readInt();
                        int dam = msg.stream().readInt();
                        // The fields are stored crosswise by read order: the second long goes to
                        // level, the type byte to levelPercent, the first long to money, the third
                        // long to exp, and the three ints to clanRank, members and maxMembers.
                        AchievementScreen.instance.level = idItemAch;
                        AchievementScreen.instance.levelPercent = typeAch;
                        AchievementScreen.instance.money = levelAch;
                        AchievementScreen.instance.exp = xpPlus;
                        AchievementScreen.instance.clanRank = light;
                        AchievementScreen.instance.members = amor;
                        AchievementScreen.instance.maxMembers = dam;
                        AchievementScreen.instance.description = msg.stream().readUTF();
                        // The clan icon comes from GameCanvas.clanIcons when it is cached there.
                        // Otherwise it is requested, and type 115 adds it to that cache when it
                        // arrives.
                        if (GameCanvas.clanIcons.contains(TerrainMidlet.myInfo.clanId)) {
                            AchievementScreen.instance.clanIcon = GameCanvas.clanIcons.get(TerrainMidlet.myInfo.clanId);
                        } else {
                            GameClient.getInstance().requestClanIcon(TerrainMidlet.myInfo.clanId);
                        }
                        // The text has the form "<name label>: c2. <reward label>: <first
                        // long><currency>-<third long><exp unit>. Level:<second long>+<type
                        // byte>%".
                        c2 = Strings.nameLabel() + ": " + c2 + ". " + Strings.rewardLabel() + ": " + levelAch + Strings.currency()
                                + "-" + xpPlus + Strings.expUnit() + ". Level:" + idItemAch + "+" + typeAch + "%";
                        // On the map screen the text is shown as a dialog. On any other screen the
                        // canvas is cleaned and the achievement screen is opened.
                        if (GameCanvas.cScreen == MapScreen.instance) {
                            GameCanvas.sendDialog(c2);
                        } else {
                            GameCanvas.clean();
                            AchievementScreen.instance.show();
                        }
                    } else {
                        GameCanvas.sendDialog(Strings.noInfo());
                    }
                    return;
                }
                // Type 14: a player leaves. The first int is the leaving user id and the second
                // becomes the map screen's selected id.
                case 14: {
                    int idItem = msg.stream().readInt();
                    int bop = msg.stream().readInt();
                    StringBuffer sBuffer7 = new StringBuffer("[ca] ID leave");
                    sBuffer7.append(idItem).append(" bop: ").append(bop);
                    MapScreen.instance.clearPlayerById(idItem);
                    MapScreen.instance.setSelectedId(bop);
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        // In a running game the first unit with that user id is marked with state
                        // 5, or on board type 7 removed from the array.
                        for (int i = 0; i < EntityManager.units.length; i++) {
                            Unit u12 = EntityManager.units[i];
                            if (u12 != null) {
                                if (idItem == u12.userId) {
                                    if (MapScreen.boardType != 7) {
                                        EntityManager.units[i].state = 5;
                                    } else {
                                        EntityManager.units[i] = null;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Except on board type 7, the camera goes back to the focused unit if a camera
                    // exists.
                    if (MapScreen.boardType != 7) {
                        CameraController b2 = GameScreen.camera;
                        if (b2 != null) {
                            b2.follow(EntityManager.focusIndex);
                        }
                    }
                    // Wakes every thread waiting on lock, including a decoding thread blocked in
                    // one of the waiting cases.
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                    return;
                }
                // Type 86: two strings and a byte, passed to the handler's onRequest.
                case 86: {
                    String FK = msg.stream().readUTF();
                    String p0 = msg.stream().readUTF();
                    byte rolL = msg.stream().readByte();
                    this.handler.onRequest(FK, p0, rolL);
                    return;
                }
                // Type 10: a string shown by the handler as a message.
                case 10: {
                    String ad = msg.stream().readUTF();
                    this.handler.showMessage(ad);
                    return;
                }
                // Type 90: the resource update chain. Action 2 requests kind 1, action 1 requests
                // kind 3, action 3 requests kind 4, action 4 requests kind 5, and action 5 ends
                // the chain. Each action compares a version byte with the cached version and reads
                // a payload only when they differ.
                case 90: {
                    byte action = msg.stream().readByte();
                    if (action == 1) {
                        byte version = msg.stream().readByte();
                        // When the version matches, no length or data follows, so nothing more is
                        // read.
                        if (version != GameCanvas.iconVersion) {
                            int len = msg.stream().readUnsignedShort();
                            byte[] dat = new byte[len];
                            msg.stream().read(dat, 0, len);
                            MapScreen.loadIcons(dat);
                            // The new version and its raw bytes are saved together. On the next
                            // start the cached version then matches and the payload is not sent
                            // again.
                            GameCanvas.saveVersion("iconversion2", version);
                            GameCanvas.SaveRms("icondata2", dat);
                        }
                        // Loader progress is set to 45 to 60 before player data kind 3 is
                        // requested with the cached player version.
                        Loader.progressStart = 45;
                        Loader.progressEnd = 60;
                        GameClient.getInstance().requestData((byte) 3, GameCanvas.playerVersion);
                        return;
                    }
                    if (action == 2) {
                        // Action 2 sets updating to true at once. It is set back to false only
                        // when the version is unchanged, or later when big image 9 arrives in type
                        // 120.
                        Loader.updating = true;
                        byte version = msg.stream().readByte();
                        if (version != GameCanvas.valuesVersion) {
                            GameCanvas.showWait(Strings.updatingData());
                            int len = msg.stream().readUnsignedShort();
                            byte[] dat = new byte[len];
                            msg.stream().read(dat, 0, len);
                            GameCanvas.loadData(dat, (byte) 0);
                            GameCanvas.SaveRms("valuesdata2", dat);
                            GameCanvas.saveVersion("valuesversion2", version);
                        } else {
                            GameCanvas.showWait(Strings.pleaseWait());
                            Loader.updating = false;
                        }
                        Loader.progressStart = 15;
                        Loader.progressEnd = 30;
                        GameClient.getInstance().requestData((byte) 1, (byte) 0);
                        return;
                    }
                    if (action == 3) {
                        byte version = msg.stream().readByte();
                        if (version != GameCanvas.playerVersion) {
                            int len = msg.stream().readUnsignedShort();
                            byte[] dat = new byte[len];
                            msg.stream().read(dat, 0, len);
                            Unit.loadData(dat);
                            GameCanvas.saveVersion("playerVersion2", version);
                            GameCanvas.SaveRms("playerdata2", dat);
                        }
                        // After player data, progress moves to 60 to 75 and equip data kind 4 is
                        // requested with the cached equip version.
                        Loader.progressStart = 60;
                        Loader.progressEnd = 75;
                        GameClient.getInstance().requestData((byte) 4, GameCanvas.equipVersion);
                        return;
                    }
                    if (action == 4) {
                        byte version = msg.stream().readByte();
                        if (version != GameCanvas.equipVersion) {
                            // Equip data uses an int length. A negative value or one larger than
                            // the bytes left throws EOFException, which the outer catch prints,
                            // and no further request is sent.
                            int len = msg.stream().readInt();
                            if (len < 0 || len > msg.stream().available()) {
                                throw new EOFException();
                            }
                            byte[] dat = new byte[len];
                            msg.stream().read(dat, 0, len);
                            GameCanvas.loadData(dat, (byte) 1);
                            GameCanvas.saveVersion("equipVersion2", version);
                            GameCanvas.SaveRms("equipdata2", dat);
                        }
                        // Progress moves to 75 to 90 and level data kind 5 is requested with the
                        // cached level version.
                        Loader.progressStart = 75;
                        Loader.progressEnd = 90;
                        GameClient.getInstance().requestData((byte) 5, GameCanvas.levelVersion);
                        return;
                    }
                    if (action == 5) {
                        byte version = msg.stream().readByte();
                        // When the level data changed, every big image is requested and the case
                        // returns. The load then ends in type 120 when image 9 arrives.
                        if (version != GameCanvas.levelVersion) {
                            int len = msg.stream().readUnsignedShort();
                            byte[] dat = new byte[len];
                            msg.stream().read(dat, 0, len);
                            GameCanvas.loadData(dat, (byte) 2);
                            GameCanvas.saveVersion("levelCVersion2", version);
                            GameCanvas.SaveRms("levelCData2", dat);
                            for (int i = 0; i < GameCanvas.bigImageCount; i++) {
                                GameClient.getInstance().requestBigImage((byte) i);
                            }
                            return;
                        }
                        // When the level data is unchanged, each big image is rebuilt from the
                        // copy type 120 saved. The load then ends here, with the same steps type
                        // 120 uses.
                        for (int i = 0; i < GameCanvas.bigImageCount; i++) {
                            byte[] data = GameCanvas.loadRms("bigImage" + i);
                            EquipSet.bigImages[i] = Image.createImage(data, 0, data.length);
                        }
                        GameClient.getInstance().requestData((byte) 6, (byte) 0);
                        GameCanvas.clean();
                        this.handler.onResourcesLoaded();
                        return;
                    }
                    return;
                }
                // Type 53: an action byte and two shorts passed to EntityManager.dig.
                case 53: {
                    byte act = msg.stream().readByte();
                    short aClearAll = msg.stream().readShort();
                    short pey = msg.stream().readShort();
                    EntityManager.dig(act, aClearAll, pey);
                    return;
                }
                // Type 109: an action byte and an item id. Action 0 adds a shop item with a count
                // and a price; action 1 removes it by id.
                case 109: {
                    byte action = msg.stream().readByte();
                    byte idIteme = msg.stream().readByte();
                    if (action == 0) {
                        int numA = msg.stream().readInt();
                        int priceA = msg.stream().readInt();
                        GameScreen.addShopItem(new ShopItem(idIteme, numA, priceA));
                    }
                    if (action == 1) {
                        GameScreen.removeShopItem(idIteme);
                    }
                    return;
                }
                // Type 64: game configuration. It is made of byte-counted arrays read in a fixed
                // order, then a turn time and the map tables.
                case 64: {
                    byte size0 = msg.stream().readByte();
                    byte[] iden = new byte[size0];
                    for (int i = 0; i < size0; i++) {
                        iden[i] = msg.stream().readByte();
                    }
                    size0 = msg.stream().readByte();
                    short[] images = new short[size0];
                    for (int i = 0; i < size0; i++) {
                        images[i] = msg.stream().readShort();
                    }
                    byte sizeW = msg.stream().readByte();

                    byte[] idW = new byte[sizeW];
                    for (int i = 0; i < sizeW; i++) {
                        idW[i] = msg.stream().readByte();
                    }
                    size0 = msg.stream().readByte();
                    byte[] idS = new byte[size0];
                    for (int i = 0; i < size0; i++) {
                        idS[i] = msg.stream().readByte();
                    }
                    EntityManager.turnTime = msg.stream().readByte();
                    int size = msg.stream().readByte();
                    // mapIds and mapModes share one count, so the two arrays are always the same
                    // length and their entries pair up by index.
                    MapScreen.mapIds = new byte[size];
                    for (int i = 0; i < size; i++) {
                        MapScreen.mapIds[i] = msg.stream().readByte();
                    }
                    MapScreen.mapModes = new byte[size];
                    for (int i = 0; i < size; i++) {
                        MapScreen.mapModes[i] = msg.stream().readByte();
                    }
                    EntityManager.itemLimit = msg.stream().readByte();
                    Bullet.effectIds = iden;
                    Unit.bulletIds = images;
                    PlayerSelectScreen.unlockIds = idW;
                    PlayerSelectScreen.unlockLevels = idS;
                    // The two screens are rebuilt after all arrays have been assigned, and the new
                    // instances replace the previous ones.
                    PlayerSelectScreen.instance = new PlayerSelectScreen();
                    ItemListScreen2.instance = new ItemListScreen2();
                    return;
                }
                // Type 78: a leading false carries a confirm dialog with an item gate and a cancel
                // action. A leading true carries a counted player list.
                case 78: {
                    if (!msg.stream().readBoolean()) {
                        String message = msg.stream().readUTF();
                        byte idItem = msg.stream().readByte();
                        byte amount = msg.stream().readByte();
                        String description = msg.stream().readUTF();
                        GameCanvas.showConfirm(message, new ItemDataGate(idItem, amount, description), new CancelAction());
                        return;
                    }
                    byte numI = msg.stream().readByte();
                    Vector vec = new Vector();
                    for (int i = 0; i < numI; i++) {
                        PlayerState e = new PlayerState();
                        e.name = msg.stream().readUTF();
                        e.id = msg.stream().readInt();
                        e.character = msg.stream().readByte();
                        e.money = msg.stream().readLong();
                        e.level = msg.stream().readLong();
                        // levelPercent is read unsigned here, from 0 to 255, while most other
                        // records read it as a signed byte.
                        e.levelPercent = msg.stream().readUnsignedByte();
                        for (int i2 = 0; i2 < 5; i2++) {
                            e.equips[e.character][i2] = msg.stream().readShort();
                        }
                        e.updateLevel();
                        e.updateEquips();
                        e.ready = true;
                        vec.addElement(e);
                    }
                    GameCanvas.clean();
                    BattleManager.showPlayers(vec);
                    return;
                }
                // Type 96: attacker and target indexes. The target is flagged hit and hurt, the
                // attacker's action is set to 3, and the thread waits on lock while the game
                // screen is current.
                case 96: {
                    byte attackID = msg.stream().readByte();
                    byte di = msg.stream().readByte();
                    Unit target = EntityManager.units[di];
                    target.hit = true;
                    target.hurt = true;
                    EntityManager.units[attackID].action = 3;

                    if (GameCanvas.cScreen == GameScreen.instance) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Type 50: team win. A skipped byte comes between the team and the bonus. After
                // the win is shown the match ends on the map screen and its cooldown is set to 5.
                case 50: {
                    byte TeamWin = msg.stream().readByte();
                    msg.stream().readByte();
                    int moneyBonus = msg.stream().readInt();
                    GameScreen.instance.showTeamWin(TeamWin, moneyBonus);
                    MapScreen.instance.endMatch();
                    MapScreen.instance.cooldown = 5;
                    StringBuffer sBuffer7 = new StringBuffer("[ca] [ca] << team Win ");
                    sBuffer7.append(TeamWin).append(" moneyBonus ").append(moneyBonus);
                    return;
                }
                // Type 51: HP update. Board type 7 looks the unit up with EntityManager.find
                // instead of indexing the array, and a missing unit is skipped in both paths.
                case 51: {
                    byte index = msg.stream().readByte();
                    long nextHp = msg.stream().readLong();
                    byte pixel = msg.stream().readByte();
                    if (MapScreen.boardType != 7) {
                        Unit unit = EntityManager.units[index];
                        if (unit != null) {
                            unit.setHp(nextHp, pixel);
                            new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                    .append(nextHp).append(" pixel= ").append(pixel);
                        }
                        return;
                    }
                    if (EntityManager.find(index) != null) {
                        EntityManager.find(index).setHp(nextHp, pixel);
                        new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
                                .append(nextHp).append(" pixel= ").append(pixel);
                    }
                    return;
                }
                // Type 52: bonus money. The long replaces myInfo.money only when the id matches
                // the local player's. The bonus is shown only on the game screen.
                case 52: {
                    int who = msg.stream().readInt();
                    new StringBuffer("[ca] ").append(who).append(" whoBonus");
                    int bonus = msg.stream().readInt();
                    long money = msg.stream().readLong();
                    PlayerState myInfo = TerrainMidlet.myInfo;
                    if (who == myInfo.id) {
                        myInfo.money = money;
                    }
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        GameScreen.instance.showBonus(bonus, who);
                    }
                    new StringBuffer("[ca] << BonusMoney ID ").append(who).append(" Money ").append(bonus);
                    return;
                }
                // Type 100: the unit explodes. The thread then waits on lock whichever screen is
                // current, unlike the other waiting cases.
                case 100: {
                    byte idscan = msg.stream().readByte();
                    EntityManager.units[idscan].explode();
                    synchronized (lock) {
                        lock.wait();
                    }
                    return;
                }
                // Type 75: the match ends and the map screen becomes current. The new map is
                // loaded except when it is 27 or 100, which skip the wait message and the load.
                case 75: {
                    byte wMap = msg.stream().readByte();
                    GameCanvas.cScreen = MapScreen.instance;
                    MapScreen.instance.endMatch();
                    TerrainMidlet.myInfo.ready = false;
                    MapScreen.selectedMap = wMap;
                    if (wMap != 27 && wMap != 100) {
                        GameCanvas.showWait(Strings.pleaseWait());
                        Collision.effects.removeAllElements();
                        GameScreen.mapLoader.loadMap(wMap);
                    }
                    if (GameScreen.pendingCommand != "") {
                        GameClient.getInstance().sendAction((byte) -3);
                    }
                    return;
                }
                // Type 76: room id, board id, board name and board type. The board type is stored
                // before enterBoard, so later cases that test boardType 7 see the new value.
                case 76: {
                    MapScreen.roomId = msg.stream().readByte();
                    byte boardId = msg.stream().readByte();
                    String boardName = msg.stream().readUTF();
                    MapScreen.boardType = msg.stream().readByte();
                    new StringBuffer("[ca] roomId=").append(MapScreen.roomId).append(" boardID= ").append(boardId)
                            .append(" boardName= ").append(boardName).append(" type=").append(MapScreen.boardType);
                    ServerList.enterBoard(boardId, boardName);
                    return;
                }
                // Type 69: a player changed character. Only the local player's record takes the
                // new value, and its selection screen goes back to the screen it came from. The
                // selection screen is refreshed in every case.
                case 69: {
                    int ID = msg.stream().readInt();
                    byte me = msg.stream().readByte();
                    GameCanvas.clean();
                    PlayerState out = TerrainMidlet.myInfo;
                    if (ID == out.id) {
                        out.character = me;
                        PlayerSelectScreen.instance.showFrom(PlayerSelectScreen.instance.previous);
                    }
                    PlayerSelectScreen.instance.refresh();
                    System.out.println("[ca] << change player " + (int) me);
                    return;
                }
                case 71: {
                    // Java evaluates arguments left to right, so the int is read before the byte,
                    // matching the order in which they were written.
                    this.handler.onStatus(msg.stream().readInt(), msg.stream().readByte());
                    return;
                }
                // Type 72: a count of (id, value) byte pairs, then two longs. The longs are read
                // after the pairs because arguments are evaluated left to right.
                case 72: {
                    byte n = msg.stream().readByte();
                    byte[] ids = new byte[n];
                    byte[] values = new byte[n];
                    for (int i1 = 0; i1 < n; i1++) {
                        ids[i1] = msg.stream().readByte();
                        values[i1] = msg.stream().readByte();
                    }
                    CharScreen.setSpecials(n, ids, values, msg.stream().readLong(), msg.stream().readLong());
                    return;
                }
                case 74: {
                    // The received id is shifted by PlayerSelectScreen.offset before the owned
                    // flag is set. For example, 2 with an offset of 3 sets owned[5].
                    PlayerSelectScreen.owned[msg.stream().readByte() + PlayerSelectScreen.offset] = 1;
                    PlayerSelectScreen.instance.updateOwned();
                    GameCanvas.clean();
                    return;
                }
                // Type 80: one byte passed to GameScreen.playerLeft.
                case 80: {
                    GameScreen.playerLeft(msg.stream().readByte());
                    return;
                }
                // Type 83: the game menu is shown, the game is closed and one thread waiting on
                // lock is woken.
                case 83: {
                    GameMenu.instance.show();
                    GameScreen.closeGame();
                    synchronized (lock) {
                        lock.notify();
                    }
                    return;
                }
                // Type 63: a prompt plus two strings that the yes/no dialog's action keeps for the
                // answer.
                case 63: {
                    String noti = msg.stream().readUTF();
                    String data = msg.stream().readUTF();
                    String t0 = msg.stream().readUTF();
                    GameCanvas.sendYesNo(noti, new FlagAction(data, t0));
                    StringBuffer sBuffer = new StringBuffer("[ca] text: ").append(noti).append("    data: ").append(data).append("    to: ").append(t0);
                    return;
                }
                // Type 11: a skipped short, then the inviter's id and name, passed to the handler.
                case 11: {
                    msg.stream().readShort();
                    int id = msg.stream().readInt();
                    String name = msg.stream().readUTF();
                    this.handler.onInvite(id, name);
                    return;
                }
                // Type 12: a player joins the board at seat p, not ready. Their clan icon is
                // requested, and type 115 delivers it.
                case 12: {
                    PlayerState e = new PlayerState();
                    byte p = msg.stream().readByte();
                    e.id = msg.stream().readInt();
                    e.clanId = msg.stream().readShort();
                    e.name = msg.stream().readUTF();
                    e.level = msg.stream().readLong();
                    e.updateLevel();
                    e.character = msg.stream().readByte();
                    for (int i = 0; i < 5; i++) {
                        // updateEquips runs after each short, and the equips row is chosen by the
                        // character byte read just before.
                        e.equips[e.character][i] = msg.stream().readShort();
                        e.updateEquips();
                        StringBuffer sBuffer7 = new StringBuffer("[ca] ID EQUIP= ");
                        sBuffer7.append(e.equips[e.character][i]);
                    }
                    e.ready = false;
                    MapScreen.instance.setPlayerAt(p, e);
                    StringBuffer sBuffer71 = new StringBuffer("[ca] ");
                    sBuffer71.append(e.name).append(" vừa vào bàn.");
                    GameClient.getInstance().requestClanIcon(e.clanId);
                    StringBuffer sBuffer6 = new StringBuffer("[ca] << joinBoard ID ");
                    sBuffer6.append(e.id);
                    return;
                }
                // Type 88: a count of string pairs. Only the first string of each pair is kept, as
                // a room name.
                case 88: {
                    byte numI = msg.stream().readByte();
                    ItemListScreen2.roomNames = new String[numI];
                    for (int i1 = 0; i1 < numI; i1++) {
                        String s1 = msg.stream().readUTF();
                        msg.stream().readUTF();
                        ItemListScreen2.roomNames[i1] = s1;
                    }
                    return;
                }
                // Type 122: mode 0 reads (id, content, link) entries until the stream ends and
                // passes them to the handler. Mode 2 reads one pair for openLink. Other modes read
                // nothing.
                case 122: {
                    Vector vpho = new Vector();
                    byte m = msg.stream().readByte();
                    if (m == 0) {
                        for (; msg.stream().available() > 0; ) {
                            ListEntry ho = new ListEntry();
                            ho.id = msg.stream().readUTF();
                            ho.content = msg.stream().readUTF();
                            ho.url = msg.stream().readUTF();
                            vpho.addElement(ho);
                            StringBuffer sBuffer7 = new StringBuffer("[ca] id= ");
                            sBuffer7.append(ho.id).append(" content=").append(ho.content).append(" url: ").append(ho.url);
                        }
                        this.handler.showLinkList(vpho);
                    }
                    if (m == 2) {
                        String i = msg.stream().readUTF();
                        String u = msg.stream().readUTF();
                        this.handler.openLink(i, u);
                    }
                    return;
                }
                // Type 123: a player name and a message. The title is the name followed by the
                // localized suffix.
                case 123: {
                    MessageItem cons = new MessageItem();
                    String player = msg.stream().readUTF();
                    cons.title = player + " " + Strings.messageSuffix();
                    cons.content = msg.stream().readUTF();
                    this.handler.addMessage(cons);
                    return;
                }
                // Type 29: player records until the stream ends. Each record has its five equips
                // copied into the row of its own character.
                case 29: {
                    Vector v1 = new Vector();
                    for (; msg.stream().available() > 0; ) {
                        PlayerState p3 = new PlayerState();
                        p3.id = msg.stream().readInt();
                        p3.name = msg.stream().readUTF();
                        StringBuffer sBuffer7 = new StringBuffer("[ca] name= ");
                        sBuffer7.append(p3.name);
                        p3.money = msg.stream().readLong();
                        p3.character = msg.stream().readByte();
                        p3.clanId = msg.stream().readShort();
                        p3.ready = (msg.stream().readByte() != 0);
                        p3.level = msg.stream().readLong();
                        p3.levelPercent = msg.stream().readByte();
                        p3.updateLevel();
                        short[] eque = new short[5];
                        for (int i1 = 0; i1 < 5; i1++) {
                            eque[i1] = msg.stream().readShort();
                            p3.equips[p3.character][i1] = eque[i1];
                            StringBuffer sBuffer8 = new StringBuffer("[ca] id EQuip ");
                            sBuffer8.append(i1).append("= ").append(eque[i1]);
                            p3.updateEquips();
                        }
                        v1.addElement(p3);
                    }
                    this.handler.showPlayerList(v1);
                    return;
                }
                // Type 92: a short count and that many shorts, which replace Collision.idList.
                case 92: {
                    short idx = msg.stream().readShort();
                    Collision.idList = new short[idx];
                    for (int i1 = 0; i1 < idx; i1++) {
                        Collision.idList[i1] = msg.stream().readShort();
                    }
                    return;
                }
                // Type 93: a unit flies to a point and the camera follows that unit. The thread
                // waits on lock while the game screen is current.
                case 93: {
                    byte index = msg.stream().readByte();
                    short flyX = msg.stream().readShort();
                    short flyY = msg.stream().readShort();
                    new StringBuffer("[ca] FLY  x= ").append(flyX).append(" y= ").append(flyY);
                    EntityManager.fly(index, flyX, flyY);
                    GameScreen.camera.follow(index);
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Type 94: carries no payload. It sends the map screen's selected items back
                // through the client.
                case 94: {
                    GameClient.getInstance().sendItems(MapScreen.instance.selectedItems);
                    return;
                }
                // Type 95: a unit index and a skill. The thread waits on lock while the game
                // screen is current.
                case 95: {
                    byte index = msg.stream().readByte();
                    byte skill = msg.stream().readByte();
                    EntityManager.units[index].useSkill(skill);
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Type 97: gained exp, cup and honor, then a kind byte. Kind 0 adds a percent
                // byte; kind 1 adds level, percent and exp point.
                case 97: {
                    int expGain = msg.stream().readInt();
                    TerrainMidlet.myInfo.cup = msg.stream().readInt();
                    TerrainMidlet.myInfo.honor = msg.stream().readInt();
                    byte kind = msg.stream().readByte();
                    if (kind == 0) {
                        TerrainMidlet.myInfo.levelPercent = msg.stream().readByte();
                        new StringBuffer("[ca] percen 0 = ").append(TerrainMidlet.myInfo.levelPercent);
                    }
                    // The gained exp goes to the local unit only on the game screen. This happens
                    // after the kind 0 percent is read but before the kind 1 fields are read.
                    if (GameCanvas.cScreen == GameScreen.instance) {
                        if (EntityManager.units[GameScreen.localPlayerIndex] != null) {
                            EntityManager.units[GameScreen.localPlayerIndex].addExp(expGain);
                        }
                    }
                    if (kind == 1) {
                        long currLevel = msg.stream().readLong();
                        byte percent = msg.stream().readByte();
                        long currPoint = msg.stream().readLong();
                        TerrainMidlet.myInfo.exp = currPoint;
                        new StringBuffer("[ca] currLevel= ").append(currLevel).append(" currPoint= ").append(currPoint);
                        PlayerState myInfo = TerrainMidlet.myInfo;
                        myInfo.level = currLevel;
                        myInfo.levelPercent = percent;
                        new StringBuffer("[ca] percen 1 = ").append(TerrainMidlet.myInfo.levelPercent);
                    }
                    return;
                }
                // Type 105: two longs that replace the player's money and gold.
                case 105: {
                    TerrainMidlet.myInfo.money = msg.stream().readLong();
                    TerrainMidlet.myInfo.gold = msg.stream().readLong();
                    return;
                }
                // The first byte is read first but passed second. For example, bytes 1 then 4 call
                // showEmote(4, 1). Type 107 does the same for buffs.
                case 106: {
                    byte first = msg.stream().readByte();
                    GameScreen.showEmote(msg.stream().readByte(), first);
                    return;
                }
                case 107: {
                    byte first = msg.stream().readByte();
                    GameScreen.showBuff(msg.stream().readByte(), first);
                    return;
                }
                // Type 108: one byte passed to GameScreen.removeBuff.
                case 108: {
                    GameScreen.removeBuff(msg.stream().readByte());
                    return;
                }
                // Type 112: four counts for item types 12 to 15, the same items type 20 decrements
                // when a match starts.
                case 112: {
                    CharScreen.getItem(12).count = msg.stream().readByte();
                    CharScreen.getItem(13).count = msg.stream().readByte();
                    CharScreen.getItem(14).count = msg.stream().readByte();
                    CharScreen.getItem(15).count = msg.stream().readByte();
                    return;
                }
                // Type 115: a clan icon. A short length is followed by image bytes.
                case 115: {
                    short clanId = msg.stream().readShort();
                    short len = msg.stream().readShort();
                    byte[] imgStatus = new byte[len];
                    msg.stream().read(imgStatus, 0, len);
                    Image imgRes = Image.createImage(imgStatus, 0, len);
                    LevelInfo levelInfo = new LevelInfo();
                    levelInfo.id = clanId;
                    levelInfo.icon = imgRes;
                    // The icon is added to the cache only when the clan id is not already there,
                    // so a repeated message does not add a second entry. BattleManager gets the
                    // icon either way.
                    if (!GameCanvas.clanIcons.contains(clanId)) {
                        GameCanvas.clanIcons.add(levelInfo);
                    }
                    BattleManager.setClanIcon(clanId, imgRes);
                    return;
                }
                // Type 125: when the first byte is 0, a counted list of materials follows. Any
                // other first byte reads nothing more.
                case 125: {
                    if (msg.stream().readByte() == 0) {
                        byte count = msg.stream().readByte();
                        for (int i1 = 0; i1 < count; i1++) {
                            long id = msg.stream().readLong();
                            int numb = msg.stream().readInt();
                            String name = msg.stream().readUTF();
                            String detail = msg.stream().readUTF();
                            new StringBuffer("[ca] id= ").append(id).append("numb= ").append(numb)
                                    .append("nName= ").append(name).append(" mDetail= ").append(detail);
                            ItemData item = new ItemData();
                            item.id = id;
                            item.name = name;
                            item.description = detail;
                            item.usesIcon = true;
                            item.imageId = id;
                            item.quantity = numb;
                            // A new ItemData starts without an icon here, so the icon comes only
                            // from ItemDatabase. Material icons not in the cache stay missing.
                            if (item.icon == null && ItemDatabase.contains(id)) {
                                item.icon = ItemDatabase.get(id);
                            }
                            EquipmentMenu.addMaterial(item);
                        }
                    }
                    return;
                }
                // Type 126: an icon for a target, an id and a short-length image. Targets 0 and 1
                // also add it to ItemDatabase. Targets 3 and 4 read one more byte after the image,
                // used to find the slot or the formula.
                case 126: {
                    byte target = msg.stream().readByte();
                    long id = msg.stream().readLong();
                    short len = msg.stream().readShort();
                    new StringBuffer("[ca] Get material Icon ").append(id).append(" lent= ").append(len);
                    byte[] bytes = new byte[len];
                    msg.stream().read(bytes, 0, len);
                    Image icon = Image.createImage(bytes, 0, len);
                    if (target == 0) {
                        ItemDatabase.add(new IconEntry(id, icon));
                        EquipmentMenu.instance.setIcon(id, icon);
                    }
                    if (target == 1) {
                        ItemDatabase.add(new IconEntry(id, icon));
                        ItemPickerScreen.instance.setIcon(id, icon);
                        ShopMenu.instance.setIcon(id, icon);
                    }
                    if (target == 2) {
                        GameScreen.mapLoader.setIcon(id, icon);
                    }
                    if (target == 3) {
                        byte slot = msg.stream().readByte();
                        BattleScreen.instance.getSlot(slot).icon = icon;
                    }
                    if (target == 4) {
                        byte index = msg.stream().readByte();
                        FormulaInfo formula = ItemListScreen4.instance.getFormula(index);
                        // Every material of that formula whose id matches gets the icon, so
                        // repeated materials are all filled in.
                        for (int i1 = 0; i1 < formula.icons.length; i1++) {
                            if (formula.materialIds[i1] == id) {
                                formula.icons[i1] = icon;
                            }
                        }
                    }
                    return;
                }
                // Type 127: the whole stream is handed to ServerEvent.read, which decodes the rest
                // of the message.
                case 127: {
                    ServerEvent.read(msg.stream());
                    return;
                }
                // Type 89: bosses. Each record becomes a boss PlayerState added to the map screen,
                // and its two position shorts are collected for bossLoader.place.
                case 89: {
                    byte size = msg.stream().readByte();
                    short[] idPla = new short[size];
                    short[] hpPla = new short[size];
                    byte lvUS = -1;

                    for (int i4 = 0; i4 < size; i4++) {
                        PlayerState user = new PlayerState();
                        user.id = msg.stream().readInt();
                        user.name = msg.stream().readUTF();
                        user.hp = msg.stream().readLong();
                        // lvUS is overwritten for every boss, so the wait check below uses the
                        // last boss's value. An empty list leaves it at -1 and no wait happens.
                        lvUS = msg.stream().readByte();
                        user.character = lvUS;
                        user.isBoss = true;
                        idPla[i4] = msg.stream().readShort();
                        hpPla[i4] = msg.stream().readShort();
                        StringBuffer sBuffer7 = new StringBuffer("[ca] send Boss index= ");
                        sBuffer7.append(user.index).append(" nvUser: ").append(user.character);
                        MapScreen.instance.bosses.addElement(user);
                    }
                    GameScreen.bossLoader.place(idPla, hpPla);

                    if (lvUS == 23 || lvUS == 24) {
                        synchronized (lock) {
                            lock.wait();
                        }
                    }
                    return;
                }
                // Unknown types are ignored, and their payload is never read.
                default:
                    return;
            }
        } catch (Exception ex) {
            // Any failure, such as a short stream, a missing screen instance or a bad index, ends
            // up here. The trace is printed, changes already applied stay in place, and the next
            // message is handled normally.
            ex.printStackTrace();
        }
    }

    /**
     * Sets the view handler that the ScreenListener callbacks and the handler-based message cases
     * use. It has to be called before either of them runs.
     */
    public final void setHandler(ViewHandler v) {
        handler = v;
    }
}
