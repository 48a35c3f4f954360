/*
 * Decodes server packets for the game client and applies each one to shared static game and screen
 * state. handle() switches on the packet's command number and reads that command's fields from the
 * packet stream in a fixed order. It then updates player data, replaces screen contents, starts
 * battle animations or passes the decoded values to the GameEventListener given to setHandler.
 * Several battle commands block the calling thread on the static lock until other code notifies
 * it, which holds back the next packet until the current animation is done. The resource-download
 * commands form a chain in which each reply requests the next step, ending in onLoginSuccess. Any
 * exception inside handle is caught and printed, so a malformed packet ends only its own decoding.
 */
package game3;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * One shared receiver serves as the ScreenHandler, so its lifecycle calls and every decoded packet
 * go through the single listener stored in handler.
 */
public final class PacketReceiver
  implements ScreenHandler
{
  /**
   * Created on the first getInstance call and returned by every later call; nothing in this class
   * ever clears it.
   */
  private static PacketReceiver instance;
  /**
   * Monitor shared with the code that plays battle animations. handle waits on it after shots,
   * flights, item uses, stuns, drops, sparks, wheel spins, some moves and some boss spawns. It
   * notifies it after a player leaves and when the main screen is shown again.
   */
  public static Object lock = new Object();
  /**
   * Receives every event this class forwards. It has to be set before start, stop, pause or any
   * forwarding command runs; otherwise the call throws a NullPointerException, which handle
   * catches and prints.
   */
  private GameEventListener handler;
  /**
   * Set by the game-start command and cleared by the first turn-switch command, which then calls
   * GameCanvas.clean. The waiting dialog shown at game start therefore stays up until the first
   * turn begins.
   */
  public static boolean pendingReset;

  /**
   * Lazy creation with a plain null check; every caller after the first gets the same object, and
   * with it the same handler.
   */
  public static PacketReceiver getInstance()
  {
    if (instance == null)
      instance = new PacketReceiver();
    return instance;
  }

  /**
   * Replaces any earlier listener; a null argument is stored as given and makes the later
   * forwarding calls throw.
   */
  public final void setHandler(GameEventListener handler)
  {
    this.handler = handler;
  }

  /**
   * The three lifecycle calls only forward: start maps to onWaiting, stop to reloadServer and
   * pause to onLoggedOut.
   */
  @Override
  public final void start() {
    this.handler.onWaiting();
  }

  @Override
  public final void stop() {
    this.handler.reloadServer();
  }

  @Override
  public final void pause() {
    this.handler.onLoggedOut();
  }

  /**
   * Dispatches one packet on its command number. Each case reads the fields in exactly the order
   * the server wrote them, so adding, removing or reordering a read shifts every field after it.
   * Every read goes through paramPacket.stream(), and the decoding relies on successive calls
   * continuing from the same position. Reading past the end, a negative array size, or an
   * interrupted wait throws; the outer catch prints it, and any fields assigned before the failure
   * keep their new values.
   */
  @Override
  public final void handle(Packet paramPacket)
  {
    // A null packet is dropped without any effect on state.
    if (paramPacket == null)
      return;
    try {
      switch (paramPacket.command)
      {
      // Login data. It resets the request state, requests the config, builds a fresh PlayerState
      // for the local player and fills it from the packet before any screen uses it.
      case 3: {
        // The queue is cleared and the account selection is reset before the new player data is
        // installed, so no earlier request is still pending once this session's state is built.
        NetworkClient.getInstance().clearQueue();
        NetworkClient.getInstance().selectAccount((byte)-1, -1);
        System.currentTimeMillis();
        NetworkClient.getInstance().requestConfig();
        PlayerState info = new PlayerState();
        // The new object is published to TerrainMidlet before it is filled, so code reading myInfo
        // during decoding sees zeros for the fields not yet read.
        TerrainMidlet.myInfo = info;
        info.id = paramPacket.stream().readInt();
        new StringBuffer("[ca] IDDB= ").append(info.id);
        info.money = paramPacket.stream().readLong();
        info.gold = paramPacket.stream().readLong();
        info.character = paramPacket.stream().readByte();
        info.clanId = paramPacket.stream().readShort();
        new StringBuffer("[ca] CLAN ID= ").append(info.clanId);
        // One byte between the clan id and the character table is read and discarded so the table
        // starts at the right position.
        paramPacket.stream().readByte();
        // Ten character entries. Each starts with a VIP flag; a VIP entry carries five VIP equip
        // ids followed by five normal ones, and a plain entry carries only the five normal ones.
        // The flag therefore decides whether five or ten shorts follow.
        for (int i = 0; i < 10; i++) {
          TerrainMidlet.isVip[i] = paramPacket.stream().readBoolean();
          if (!TerrainMidlet.isVip[i]) {
            for (int j = 0; j < 5; j++) {
              info.equips[i][j] = paramPacket.stream().readShort();
            }
          } else {
            for (int j = 0; j < 5; j++) {
              info.vipEquips[i][j] = paramPacket.stream().readShort();
            }
            for (int j = 0; j < 5; j++) {
              info.equips[i][j] = paramPacket.stream().readShort();
            }
          }
        }
        Vector shopItems = new Vector();
        // Exactly 36 shop entries follow. Each is a count byte and two ints, and the loop index
        // becomes the ItemIcon id, so the packet order fixes which icon each entry belongs to.
        for (int i = 0; i < 36; i++) {
          byte count = paramPacket.stream().readByte();
          int xu = paramPacket.stream().readInt();
          int luong = paramPacket.stream().readInt();
          new StringBuffer("[ca] numI= ").append(count).append("size= 36 xu= ")
            .append(xu).append("luong = ").append(luong);
          shopItems.addElement(new ItemIcon((byte)i, count, xu, luong));
        }
        ItemShopScreen.setItems(shopItems);
        // the first three characters are always owned
        for (int i = 0; i < 10; i++) {
          // Characters 0 to 2 consume no bytes. Characters 3 to 9 read three fields each, which
          // makes 7 entries of byte, short and short.
          if (i < 3) {
            CharacterSelectScreen.unlocked[i] = 1;
            CharacterSelectScreen.counts[i] = 0;
            CharacterSelectScreen.costs[i] = 0;
          } else {
            CharacterSelectScreen.unlocked[i] = paramPacket.stream().readByte();
            // The stored value is the short times 1000. For example, a short of 12 stores 12000,
            // and a short of -1 stores -1000.
            CharacterSelectScreen.counts[i] = paramPacket.stream().readShort() * 1000;
            CharacterSelectScreen.costs[i] = paramPacket.stream().readShort();
            new StringBuffer("[ca] LUONG= ").append(CharacterSelectScreen.costs[i]);
          }
        }
        MainController.eventTitle = paramPacket.stream().readUTF();
        MainController.titleText = paramPacket.stream().readUTF();
        MainController.infoText = paramPacket.stream().readUTF();
        // The three UTF strings must be stored before initMenus(0) runs, since that call comes
        // after them in this sequence.
        MainController.initMenus(0);
        // When LoginScreen.checkData is false the login finishes at once. Otherwise it asks for
        // data kind 5, the same request the resource-download chain sends after its equip step,
        // and onLoginSuccess is called later by that chain.
        if (!LoginScreen.checkData) {
          this.handler.onLoginSuccess();
          break;
        }
        NetworkClient.getInstance().requestData((byte)5, (byte)0);
        break;
      }
      case 4:
        this.handler.onNotice(paramPacket.stream().readUTF());
        break;
      case 5: {
        ListItem mail = new ListItem();
        mail.id = paramPacket.stream().readInt();
        mail.name = paramPacket.stream().readUTF();
        mail.text = paramPacket.stream().readUTF();
        this.handler.onNewMessage(mail);
        break;
      }
      case 6: {
        Vector rooms = new Vector();
        // Room records repeat until the stream reports nothing available. Each record is four
        // bytes, and the third byte is skipped. A partial trailing record throws, and then no
        // screen is shown.
        while (paramPacket.stream().available() > 0) {
          ListEntry room = new ListEntry();
          room.type = paramPacket.stream().readByte();
          room.level = paramPacket.stream().readByte();
          paramPacket.stream().readByte();
          room.flag = paramPacket.stream().readByte();
          rooms.addElement(room);
        }
        GameCanvas.clean();
        // The room list screen is created on first use and reused afterwards, so setItems replaces
        // the contents of the same screen each time.
        if (RoomListScreen.instance == null) {
          RoomListScreen.instance = new RoomListScreen();
        }
        RoomListScreen.instance.setItems(rooms);
        RoomListScreen.instance.show();
        if (GameScreen.instance != null) {
          GameScreen.clearEffects();
        }
        // After the room list is shown, the board list is requested right away; its reply is
        // command 7.
        NetworkClient.getInstance().requestBoards();
        break;
      }
      case 7: {
        // While the table screen is current, a board list is ignored entirely, so it cannot pull
        // the player away from the table.
        if (GameCanvas.cScreen == TerrainMapScreen.current) {
          break;
        }
        Vector boards = new Vector();
        // The first byte is the room id, stored as the list screen's level. The records after it
        // run to the end of the packet, with one boolean between count and text skipped.
        byte roomId = paramPacket.stream().readByte();
        while (paramPacket.stream().available() > 0) {
          DataRecord board = new DataRecord();
          board.kind = paramPacket.stream().readByte();
          board.level = paramPacket.stream().readByte();
          board.minValue = paramPacket.stream().readByte();
          board.flag = paramPacket.stream().readBoolean();
          board.count = paramPacket.stream().readInt();
          paramPacket.stream().readBoolean();
          board.text = paramPacket.stream().readUTF();
          board.maxValue = paramPacket.stream().readByte();
          boards.addElement(board);
        }
        GameCanvas.clean();
        if (ItemListScreen.instance == null) {
          ItemListScreen.instance = new ItemListScreen();
        }
        ItemListScreen.instance.level = roomId;
        ItemListScreen.setItems(boards);
        ItemListScreen.instance.show();
        if (GameScreen.instance != null) {
          GameScreen.clearEffects();
        }
        new StringBuffer("[ca] NhanM_BOARDLIST size: ").append(boards.size());
        break;
      }
      case -7: {
        PlayerState myInfo = TerrainMidlet.myInfo;
        // Exactly five database keys are always read, even for empty rack slots. Skipping the read
        // for an empty slot would shift the keys of the later slots.
        for (int i = 0; i < 5; i++) {
          int dbKey = paramPacket.stream().readInt();
          GearItem item = myInfo.rack.slots[i];
          if (item != null) {
            item.slotIndex = dbKey;
          }
          System.out.println("[ca] dbkey = " + dbKey);
        }
        break;
      }
      case -6: {
        // Game end. The result byte goes to the room manager after pending battle events are
        // dropped, so no queued event plays after the game has ended.
        byte result = paramPacket.stream().readByte();
        GameCanvas.sendDialogWaiting(Strings.waitText());
        BattleManager.events.removeAllElements();
        // Only when the battle screen is current is the current screen switched back to the table
        // screen. Any other screen stays as it is.
        if (GameCanvas.cScreen == GameScreen.instance) {
          GameCanvas.cScreen = TerrainMapScreen.current;
        }
        GameScreen.roomManager.endGame(result);
        System.gc();
        break;
      }
      case -3: {
        // Mode 3 fills the points shop, mode 4 only updates its points, and any other mode fills
        // the item detail list with two prices per item.
        byte mode = paramPacket.stream().readByte();
        if (mode == 3) {
          if (ShopScreen.instance == null) {
            ShopScreen.instance = new ShopScreen();
          }
          // The shop screen is created on first use here. Mode 4 relies on an earlier mode 3
          // packet having created it.
          ShopScreen.instance.points = paramPacket.stream().readInt();
          Vector items = new Vector();
          while (paramPacket.stream().available() > 0) {
            long itemId = paramPacket.stream().readLong();
            String name = paramPacket.stream().readUTF();
            String detail = paramPacket.stream().readUTF();
            int cost = paramPacket.stream().readInt();
            int iconId = paramPacket.stream().readInt();
            byte quality = paramPacket.stream().readByte();
            byte oldFlag = paramPacket.stream().readByte();
            GearItem item = new GearItem();
            item.itemId = itemId;
            item.title = name;
            item.label = detail;
            item.price = cost;
            item.rarity = quality;
            item.useImage = true;
            // A positive icon id means the item draws from an icon index instead of an image.
            // Otherwise the cached image is used if present, or an icon request is sent.
            if (iconId > 0) {
              item.useImage = false;
              item.iconIndex = iconId;
            } else if (ItemDatabase.contains(itemId)) {
              item.image = ItemDatabase.get(itemId);
            } else {
              // Command 126 with target 1 later hands the fetched icon to the item detail screen
              // and the shop screen.
              NetworkClient.getInstance().requestIcon((byte)1, itemId, (byte)-1);
            }
            // An old-flag byte of 0 marks the item as new; any other value leaves isNew at its
            // default.
            if (oldFlag == 0) {
              item.isNew = true;
            }
            items.addElement(item);
          }
          GameCanvas.clean();
          ShopScreen.instance.setItems(items);
          ShopScreen.instance.showOver(MainController.instance);
        } else if (mode == 4) {
          // Only the points int is read. The item list already shown is kept.
          ShopScreen.instance.points = paramPacket.stream().readInt();
        } else {
          Vector items = new Vector();
          while (paramPacket.stream().available() > 0) {
            long itemId = paramPacket.stream().readLong();
            String name = paramPacket.stream().readUTF();
            String detail = paramPacket.stream().readUTF();
            int priceXu = paramPacket.stream().readInt();
            int priceLuong = paramPacket.stream().readInt();
            byte quality = paramPacket.stream().readByte();
            byte oldFlag = paramPacket.stream().readByte();
            GearItem item = new GearItem();
            item.itemId = itemId;
            item.title = name;
            item.label = detail;
            item.priceXu = priceXu;
            item.priceLuong = priceLuong;
            item.rarity = quality;
            item.useImage = true;
            // Unlike mode 3, this list has no icon-index branch: the item always uses an image,
            // either from the cache or requested by id.
            if (ItemDatabase.contains(itemId)) {
              item.image = ItemDatabase.get(itemId);
            } else {
              NetworkClient.getInstance().requestIcon((byte)1, itemId, (byte)-1);
            }
            if (oldFlag == 0) {
              item.isNew = true;
            }
            items.addElement(item);
          }
          GameCanvas.clean();
          if (ItemDetailScreen.instance == null) {
            ItemDetailScreen.instance = new ItemDetailScreen();
          }
          ItemDetailScreen.instance.setItems(items);
          ItemDetailScreen.instance.showOver(MainController.instance);
        }
        break;
      }
      case -2: {
        byte flag = paramPacket.stream().readByte();
        PlayerState myInfo = TerrainMidlet.myInfo;
        // VIP state changes only for the character the player currently uses. A flag of 0 clears
        // it without reading further. Any other value reads five VIP equip ids, which must be
        // installed before updateVipEquips runs.
        if (flag == 0) {
          TerrainMidlet.isVip[myInfo.character] = false;
        } else {
          for (int i = 0; i < 5; i++) {
            short equipId = paramPacket.stream().readShort();
            myInfo.vipEquips[myInfo.character][i] = equipId;
          }
          myInfo.updateVipEquips();
          TerrainMidlet.isVip[myInfo.character] = true;
        }
        // LargeImage.instance must already exist here, since it is refreshed without a null check.
        LargeImage.instance.refresh();
        break;
      }
      case 16: {
        int playerId = paramPacket.stream().readInt();
        boolean accepted = paramPacket.stream().readBoolean();
        this.handler.onPlayerBusy(playerId, accepted);
        break;
      }
      case 17:
        // The prompt text follows only when the first byte is 0; otherwise nothing more is read.
        if (paramPacket.stream().readByte() == 0) {
          EquipmentScreen.instance.showPrompt(paramPacket.stream().readUTF());
        }
        break;
      case -100: {
        String account = paramPacket.stream().readUTF();
        String title = paramPacket.stream().readUTF();
        String content = paramPacket.stream().readUTF();
        // Menu set 1 is built first so that the entry at exitIndex exists before its label is
        // replaced with the account name in upper case.
        MainController.initMenus(1);
        MainController.menuItems[MainController.exitIndex] = account.toUpperCase();
        if (ExitDialog.instance == null) {
          ExitDialog.instance = new ExitDialog();
        }
        ExitDialog.title = title;
        ExitDialog.content = content;
        ExitDialog.instance.show();
        break;
      }
      case -98:
        // sub-commands of the bau cua mini game
        switch (paramPacket.stream().readByte()) {
        // Each sub-command is decoded only while the mini-game screen is current. Otherwise the
        // rest of the packet is left unread and dropped along with it.
        case 0:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onJoin(paramPacket);
          }
          break;
        case 1:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onBet(paramPacket);
          }
          break;
        case 2:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onCancelBet(paramPacket);
          }
          break;
        case 3:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onStart(paramPacket);
          }
          break;
        case 4:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onResult(paramPacket);
          }
          break;
        case 5:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onHistory(paramPacket);
          }
          break;
        case 6:
          if (GameCanvas.cScreen == BauCuaGame.instance) {
            BauCuaPackets.onLeave(paramPacket);
          }
          break;
        default:
          break;
        }
        break;
      case -14: {
        byte type = paramPacket.stream().readByte();
        // A type of -1 carries a string list for menu list 7: a count byte followed by that many
        // strings. Any other type carries a paged player list.
        if (type == -1) {
          byte count = paramPacket.stream().readByte();
          MainController.menuLists[7] = new String[count];
          for (int i = 0; i < count; i++) {
            MainController.menuLists[7][i] = paramPacket.stream().readUTF();
          }
          break;
        }
        byte page = paramPacket.stream().readByte();
        String title = paramPacket.stream().readUTF();
        Vector players = new Vector();
        new StringBuffer("[ca] page= ").append(page).append(" s34= ").append(title);
        while (paramPacket.stream().available() > 0) {
          // Player records run to the end of the packet. updateLevel runs right after the level
          // and percent are read, and updateEquips after the five equip ids are stored for the
          // record's character.
          PlayerState player = new PlayerState();
          player.id = paramPacket.stream().readInt();
          player.name = paramPacket.stream().readUTF();
          player.character = paramPacket.stream().readByte();
          player.clanId = paramPacket.stream().readShort();
          player.level = paramPacket.stream().readLong();
          player.levelPercent = paramPacket.stream().readByte();
          player.updateLevel();
          player.rankLevel = paramPacket.stream().readUnsignedByte();
          for (int i = 0; i < 5; i++) {
            player.equips[player.character][i] = paramPacket.stream().readShort();
          }
          player.title = paramPacket.stream().readUTF();
          new StringBuffer("[ca] aa= ").append(player.title);
          player.ready = true;
          player.updateEquips();
          players.addElement(player);
        }
        // The listener receives the negated type. For example, a type byte of 3 is reported as -3.
        this.handler.onListResult((byte)-type, page, players, title);
        break;
      }
      case -12: {
        // The level-select screen is created on first use. Unlike the stream-length lists, its
        // entries are bounded by a count byte.
        if (LevelSelectScreen.instance == null) {
          LevelSelectScreen.instance = new LevelSelectScreen();
        }
        Vector entries = new Vector();
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          LevelInfo entry = new LevelInfo();
          entry.level = paramPacket.stream().readByte();
          entry.name = paramPacket.stream().readUTF();
          new StringBuffer("[ca] name= ").append(entry.name);
          entry.minValue = paramPacket.stream().readInt();
          entry.maxValue = paramPacket.stream().readInt();
          entry.stars = paramPacket.stream().readByte();
          entry.unlockedLevel = paramPacket.stream().readByte();
          entries.addElement(entry);
        }
        LevelSelectScreen.instance.setItems(entries);
        LevelSelectScreen.instance.show();
        break;
      }
      case -10:
        // Eight lock bytes always follow, one per item slot of the battle screen.
        for (int i = 0; i < 8; i++) {
          GameScreen.itemLocks[i] = paramPacket.stream().readByte();
          new StringBuffer("[ca] item num= ").append(GameScreen.itemLocks[i]);
        }
        break;
      // Table contents: owner id and money, two skipped bytes, then seat records until the packet
      // ends.
      case 8: {
        Vector players = new Vector();
        int ownerId = paramPacket.stream().readInt();
        int money = paramPacket.stream().readInt();
        paramPacket.stream().readByte();
        paramPacket.stream().readByte();
        boolean isBauCua = false;
        while (paramPacket.stream().available() > 0) {
          PlayerState player = new PlayerState();
          // An id of -1 marks an empty seat. Nothing else is read for it, and it keeps an empty
          // name so that seat positions in the vector are preserved.
          if ((player.id = paramPacket.stream().readInt()) == -1) {
            player.name = "";
          } else {
            player.clanId = paramPacket.stream().readShort();
            new StringBuffer("[ca] clanID= ").append(player.clanId);
            player.name = paramPacket.stream().readUTF();
            player.money = paramPacket.stream().readLong();
            new StringBuffer("[ca] IDDB join = ").append(player.id).append(" name join= ")
              .append(player.name);
            player.level = paramPacket.stream().readLong();
            player.updateLevel();
            player.character = paramPacket.stream().readByte();
            for (int i = 0; i < 5; i++) {
              player.equips[player.character][i] = paramPacket.stream().readShort();
              new StringBuffer("[ca] equip= ").append(player.equips[player.character][i]);
              player.updateEquips();
            }
            player.ready = paramPacket.stream().readBoolean();
            // Each occupied seat carries this flag, and the last occupied seat read decides it.
            // With no occupied seats it stays false.
            isBauCua = paramPacket.stream().readBoolean();
          }
          players.addElement(player);
          new StringBuffer("[ca] PLAYER SIZE===========").append(players.size());
        }
        GameCanvas.clean();
        GameScreen.spectating = false;
        // The mini-game table is registered in three static fields, so later mini-game packets and
        // canvas code find the same object. A normal table replaces only TerrainMapScreen.current.
        if (isBauCua) {
          BauCuaGame game = new BauCuaGame();
          TerrainMapScreen.current = game;
          BauCuaGame.instance = game;
          GameCanvas.bauCuaScreen = game;
          TerrainMapScreen.current.setPlayers(ownerId, money, players);
          BauCuaGame.instance.rebuildMenu();
        } else {
          (TerrainMapScreen.current = new TerrainMapScreen()).setPlayers(ownerId, money, players);
        }
        // show and refresh run on whichever table screen was just created.
        TerrainMapScreen.current.show();
        TerrainMapScreen.current.refresh();
        break;
      }
      case 9: {
        int playerId = paramPacket.stream().readInt();
        String text = paramPacket.stream().readUTF();
        this.handler.onChatMessage(text, playerId);
        break;
      }
      case 10:
        this.handler.onAlert(paramPacket.stream().readUTF());
        break;
      case 11: {
        // A leading short is skipped before the kicked player's id and the text.
        paramPacket.stream().readShort();
        int playerId = paramPacket.stream().readInt();
        String text = paramPacket.stream().readUTF();
        this.handler.onPlayerKicked(playerId, text);
        break;
      }
      case 12: {
        PlayerState player = new PlayerState();
        // One player taking a seat. The seat byte comes before the player fields, and the player
        // starts as not ready.
        byte seat = paramPacket.stream().readByte();
        player.id = paramPacket.stream().readInt();
        player.clanId = paramPacket.stream().readShort();
        player.name = paramPacket.stream().readUTF();
        player.level = paramPacket.stream().readLong();
        player.updateLevel();
        player.character = paramPacket.stream().readByte();
        for (int i = 0; i < 5; i++) {
          player.equips[player.character][i] = paramPacket.stream().readShort();
          player.updateEquips();
          new StringBuffer("[ca] ID EQUIP= ").append(player.equips[player.character][i]);
        }
        player.ready = false;
        TerrainMapScreen.current.setPlayer(seat, player);
        new StringBuffer("[ca] ").append(player.name).append(" v\u1eeba v\u00e0o b\u00e0n.");
        // The clan icon is requested for each joining player. Command 115 later stores the reply
        // in the recent cache and hands it to ServerMessageHandler.
        NetworkClient.getInstance().requestClanIcon(player.clanId);
        new StringBuffer("[ca] << joinBoard ID ").append(player.id);
        break;
      }
      case 14: {
        int playerId = paramPacket.stream().readInt();
        int masterId = paramPacket.stream().readInt();
        new StringBuffer("[ca] ID leave").append(playerId).append(" bop: ").append(masterId);
        // The leaver is removed from the table, and the second id becomes the one passed to
        // setCurrentTurn.
        TerrainMapScreen.current.removeById(playerId);
        TerrainMapScreen.current.setCurrentTurn(masterId);
        if (GameCanvas.cScreen == GameScreen.instance) {
          // During a battle, the leaver's unit is found by id. On map type 7 its slot is cleared
          // to null; on any other map it stays in place with state 5. The loop stops at the first
          // match.
          for (int i = 0; i < PlayerRoster.entities.length; i++) {
            CombatUnit gunner = PlayerRoster.entities[i];
            if (gunner != null && playerId == gunner.id) {
              if (TerrainMapScreen.mapType != 7) {
                PlayerRoster.entities[i].state = 5;
                break;
              }
              PlayerRoster.entities[i] = null;
              break;
            }
          }
        }
        // On maps other than type 7, the camera is pointed back at the unit at
        // PlayerRoster.currentIndex.
        if (TerrainMapScreen.mapType != 7) {
          CameraController camera = GameScreen.camera;
          if (camera != null) {
            camera.followEntity(PlayerRoster.currentIndex);
          }
        }
        // Wakes every thread waiting on the lock, so a wait started for the leaver's animation
        // does not stay blocked.
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.notifyAll();
        }
        break;
      }
      case 29: {
        Vector friends = new Vector();
        while (paramPacket.stream().available() > 0) {
          PlayerState player = new PlayerState();
          player.id = paramPacket.stream().readInt();
          player.name = paramPacket.stream().readUTF();
          new StringBuffer("[ca] name= ").append(player.name);
          player.money = paramPacket.stream().readLong();
          player.character = paramPacket.stream().readByte();
          player.clanId = paramPacket.stream().readShort();
          // Any nonzero byte counts as ready.
          player.ready = paramPacket.stream().readByte() != 0;
          player.level = paramPacket.stream().readLong();
          player.levelPercent = paramPacket.stream().readByte();
          player.updateLevel();
          // The temporary array only mirrors the values stored into the player's equips.
          // updateEquips runs after every id, so it sees the set partly filled until the fifth id.
          short[] equips = new short[5];
          for (int i = 0; i < 5; i++) {
            short equipId = equips[i] = paramPacket.stream().readShort();
            player.equips[player.character][i] = equipId;
            new StringBuffer("[ca] id EQuip ").append(i).append("= ").append(equips[i]);
            player.updateEquips();
          }
          friends.addElement(player);
        }
        this.handler.onPlayerList(friends);
        break;
      }
      case 36: {
        Vector players = new Vector();
        while (paramPacket.stream().available() > 0) {
          PlayerState player = new PlayerState();
          player.id = paramPacket.stream().readInt();
          player.name = paramPacket.stream().readUTF();
          players.addElement(player);
        }
        this.handler.onSearchResult(players);
        break;
      }
      case 50: {
        // Match result: the winning team byte, one skipped byte, then the bonus. The table's ready
        // flags are reset and its cooldown is set to 5.
        byte team = paramPacket.stream().readByte();
        paramPacket.stream().readByte();
        int bonus = paramPacket.stream().readInt();
        GameScreen.instance.showStatus(team, bonus);
        TerrainMapScreen.current.resetReady();
        TerrainMapScreen.current.cooldown = 5;
        new StringBuffer("[ca] [ca] << team Win ").append(team).append(" moneyBonus ").append(bonus);
        break;
      }
      case 51: {
        byte index = paramPacket.stream().readByte();
        long hp = paramPacket.stream().readLong();
        byte pixel = paramPacket.stream().readByte();
        // On maps other than type 7, the first byte indexes PlayerRoster.entities directly. On
        // type 7 it is looked up with findByGroup instead. An unknown target is skipped, since the
        // HP and pixel fields have already been read.
        if (TerrainMapScreen.mapType != 7) {
          CombatUnit gunner = PlayerRoster.entities[index];
          if (gunner != null) {
            gunner.setHealth(hp, pixel);
            new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
              .append(hp).append(" pixel= ").append(pixel);
          }
          break;
        }
        if (PlayerRoster.findByGroup(index) != null) {
          PlayerRoster.findByGroup(index).setHealth(hp, pixel);
          new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
            .append(hp).append(" pixel= ").append(pixel);
        }
        break;
      }
      case 52: {
        int playerId = paramPacket.stream().readInt();
        new StringBuffer("[ca] ").append(playerId).append(" whoBonus");
        int bonus = paramPacket.stream().readInt();
        long money = paramPacket.stream().readLong();
        PlayerState myInfo = TerrainMidlet.myInfo;
        // The long is the new total. It is stored only when the bonus belongs to the local player;
        // for anyone else it is only shown as a score change on the battle screen.
        if (playerId == myInfo.id) {
          myInfo.money = money;
        }
        GameScreen screen = GameScreen.instance;
        if (GameCanvas.cScreen == screen) {
          screen.showScoreChange(bonus, playerId);
        }
        new StringBuffer("[ca] << BonusMoney ID ").append(playerId).append(" Money ").append(bonus);
        break;
      }
      case 53:
        // Java evaluates arguments left to right, so the index byte is read first, then x, then y,
        // which matches the packet layout.
        PlayerRoster.setPosition(paramPacket.stream().readByte(), paramPacket.stream().readShort(),
          paramPacket.stream().readShort());
        break;
      case 59:
        GameScreen.beginTurn(paramPacket.stream().readByte());
        break;
      case 63: {
        String text = paramPacket.stream().readUTF();
        String data = paramPacket.stream().readUTF();
        String to = paramPacket.stream().readUTF();
        GameCanvas.sendYesNo(text, new SmsLinkAction(data, to));
        new StringBuffer("[ca] text: ").append(text).append("    data: ").append(data)
          .append("    to: ").append(to);
        break;
      }
      case 64: {
        // Game tables. Each array is prefixed by a signed count byte; a negative count throws
        // NegativeArraySizeException, which the outer catch prints.
        byte typeCount = paramPacket.stream().readByte();
        byte[] bulletTypes = new byte[typeCount];
        for (int i = 0; i < typeCount; i++) {
          bulletTypes[i] = paramPacket.stream().readByte();
        }
        byte hpCount = paramPacket.stream().readByte();
        short[] hpTable = new short[hpCount];
        for (int i = 0; i < hpCount; i++) {
          hpTable[i] = paramPacket.stream().readShort();
        }
        byte infoCount = paramPacket.stream().readByte();
        byte[] characterInfo = new byte[infoCount];
        for (int i = 0; i < infoCount; i++) {
          characterInfo[i] = paramPacket.stream().readByte();
        }
        byte extraCount = paramPacket.stream().readByte();
        byte[] characterExtra = new byte[extraCount];
        for (int i = 0; i < extraCount; i++) {
          characterExtra[i] = paramPacket.stream().readByte();
        }
        // The slot count and both map arrays are stored while reading. The bullet, angle and
        // character stat tables are stored only after all fields are read, so a failed read leaves
        // those four tables unchanged.
        PlayerRoster.slotCount = paramPacket.stream().readByte();
        byte mapCount = paramPacket.stream().readByte();
        TerrainMapScreen.mapIcons = new byte[mapCount];
        for (int i = 0; i < mapCount; i++) {
          TerrainMapScreen.mapIcons[i] = paramPacket.stream().readByte();
        }
        // Both map arrays share the single map count: all icons come first, then all indices.
        TerrainMapScreen.mapIndices = new byte[mapCount];
        for (int i = 0; i < mapCount; i++) {
          TerrainMapScreen.mapIndices[i] = paramPacket.stream().readByte();
        }
        PlayerRoster.maxPlayers = paramPacket.stream().readByte();
        Bullet.dataBytes = bulletTypes;
        CombatUnit.maxAngles = hpTable;
        CharacterSelectScreen.statsA = characterInfo;
        CharacterSelectScreen.statsB = characterExtra;
        // Both screens are created anew after the static tables they sit beside have been
        // assigned, replacing any earlier screens.
        CharacterSelectScreen.instance = new CharacterSelectScreen();
        RoomListScreen.instance = new RoomListScreen();
        break;
      }
      case 69: {
        int playerId = paramPacket.stream().readInt();
        byte character = paramPacket.stream().readByte();
        GameCanvas.clean();
        PlayerState myInfo = TerrainMidlet.myInfo;
        // Only the local player's character is changed and the select screen returned to its
        // parent. selectCharacter runs for every player.
        if (playerId == myInfo.id) {
          myInfo.character = character;
          CharacterSelectScreen screen = CharacterSelectScreen.instance;
          screen.showOver(screen.parent);
        }
        CharacterSelectScreen.instance.selectCharacter();
        System.out.println("[ca] << change player " + character);
        break;
      }
      case 71:
        // Both arguments are read left to right: the int first, then the byte.
        this.handler.onPlayerUpdate(paramPacket.stream().readInt(), paramPacket.stream().readByte());
        break;
      case 72: {
        byte count = paramPacket.stream().readByte();
        byte[] ids = new byte[count];
        byte[] amounts = new byte[count];
        // Ids and amounts are interleaved per entry. The two longs after the list are read after
        // the whole list, in argument order.
        for (int i = 0; i < count; i++) {
          ids[i] = paramPacket.stream().readByte();
          amounts[i] = paramPacket.stream().readByte();
        }
        ItemShopScreen.setSpecialItems(count, ids, amounts, paramPacket.stream().readLong(),
          paramPacket.stream().readLong());
        break;
      }
      case 74:
        // The unlocked index is the received byte offset by CharacterSelectScreen.maxSlots, and
        // the select screen's buttons are rebuilt afterwards.
        CharacterSelectScreen.unlocked[paramPacket.stream().readByte() + CharacterSelectScreen.maxSlots] = 1;
        CharacterSelectScreen.instance.updateButtons();
        GameCanvas.clean();
        break;
      case 75: {
        byte roomNumber = paramPacket.stream().readByte();
        // The table screen becomes current and all ready flags, including the local player's, are
        // cleared before the room number is stored in currentMap.
        GameCanvas.cScreen = TerrainMapScreen.current;
        TerrainMapScreen.current.resetReady();
        TerrainMidlet.myInfo.ready = false;
        TerrainMapScreen.currentMap = roomNumber;
        // For room numbers 27 and 100 the game-end sequence (waiting dialog, event purge, endGame)
        // is skipped; every other value runs it with the room number as the result.
        if (roomNumber != 27 && roomNumber != 100) {
          GameCanvas.sendDialogWaiting(Strings.waitText());
          BattleManager.events.removeAllElements();
          GameScreen.roomManager.endGame(roomNumber);
        }
        if (GameScreen.statusText != "") {
          NetworkClient.getInstance().sendCommand((byte)-3);
        }
        break;
      }
      case 76: {
        // The first byte is stored in TerrainMapScreen.gold, and the map type byte comes after the
        // board name.
        TerrainMapScreen.gold = paramPacket.stream().readByte();
        byte boardId = paramPacket.stream().readByte();
        String boardName = paramPacket.stream().readUTF();
        TerrainMapScreen.mapType = paramPacket.stream().readByte();
        new StringBuffer("[ca] roomId=").append(TerrainMapScreen.gold).append(" boardID= ")
          .append(boardId).append(" boardName= ").append(boardName).append(" type=")
          .append(TerrainMapScreen.mapType);
        ItemListScreen.setStatusMessage(boardId, boardName);
        break;
      }
      case 78: {
        // A false flag carries an invitation: text, room, board and password, offered as a choice
        // that applies them or closes the dialog. A true flag carries a count-bounded player list.
        if (!paramPacket.stream().readBoolean()) {
          String text = paramPacket.stream().readUTF();
          byte roomId = paramPacket.stream().readByte();
          byte boardId = paramPacket.stream().readByte();
          String password = paramPacket.stream().readUTF();
          GameCanvas.sendChoice(text, new ApplyChoiceAction(roomId, boardId, password),
            new CloseScreenAction());
          break;
        }
        byte count = paramPacket.stream().readByte();
        Vector players = new Vector();
        for (int i = 0; i < count; i++) {
          PlayerState player = new PlayerState();
          player.name = paramPacket.stream().readUTF();
          player.id = paramPacket.stream().readInt();
          player.character = paramPacket.stream().readByte();
          player.money = paramPacket.stream().readLong();
          player.level = paramPacket.stream().readLong();
          // Here the level percent is read unsigned, so it spans 0 to 255 rather than -128 to 127.
          player.levelPercent = paramPacket.stream().readUnsignedByte();
          for (int j = 0; j < 5; j++) {
            player.equips[player.character][j] = paramPacket.stream().readShort();
          }
          player.updateLevel();
          player.updateEquips();
          player.ready = true;
          players.addElement(player);
        }
        GameCanvas.clean();
        ServerMessageHandler.showItems(players);
        break;
      }
      case 80:
        GameScreen.selectPlayer(paramPacket.stream().readByte());
        break;
      case 83:
        MainController.instance.show();
        GameScreen.clearEffects();
        // Wakes one thread waiting on the lock after the main screen is shown and battle effects
        // are cleared.
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.notify();
        }
        break;
      case 22:
      case 84: {
        // Commands 22 and 84 share one layout: a shot replay with one path per bullet, decoded
        // before the shooter's unit starts its turn.
        byte pathMode = paramPacket.stream().readByte();
        byte shotKind = paramPacket.stream().readByte();
        byte shooter = paramPacket.stream().readByte();
        byte bulletType = paramPacket.stream().readByte();
        short x = paramPacket.stream().readShort();
        short y = paramPacket.stream().readShort();
        short arg = paramPacket.stream().readShort();
        new StringBuffer("[ca] X: ").append(x).append(" Y: ").append(y).append(" ARG:").append(arg);
        // The extra byte is present only for bullet types 17 and 19; for every other type it is 0
        // and nothing is read.
        byte extra = bulletType != 17 && bulletType != 19 ? (byte)0 : paramPacket.stream().readByte();
        // Types 14 and 40 carry an angle byte followed by one skipped byte; types 44, 45 and 47
        // carry only the angle. The value stays in the static ShotInfo.angle.
        if (bulletType == 14 || bulletType == 40) {
          ShotInfo.angle = paramPacket.stream().readByte();
          paramPacket.stream().readByte();
          new StringBuffer("[ca] ANGLE1= ").append(ShotInfo.angle);
        }
        if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
          ShotInfo.angle = paramPacket.stream().readByte();
          new StringBuffer("[ca] ANGLE2= ").append(ShotInfo.angle);
        }
        byte force = paramPacket.stream().readByte();
        byte bulletCount = paramPacket.stream().readByte();
        ShotInfo.bulletCount = bulletCount;
        // One path per bullet. The hit arrays get entries only for type 48; for every other type
        // their entries stay null.
        short[][] pathX = new short[bulletCount][];
        short[][] pathY = new short[bulletCount][];
        short[][] hitX = new short[bulletCount][];
        short[][] hitY = new short[bulletCount][];
        for (int i = 0; i < bulletCount; i++) {
          short pointCount = paramPacket.stream().readShort();
          short[] stepX = new short[pointCount];
          short[] stepY = new short[pointCount];
          short[] xs = new short[pointCount];
          short[] ys = new short[pointCount];
          // Path mode 0 is delta-coded and mode 1 sends full coordinates. For any other mode no
          // points are read, and the arrays keep pointCount zero entries.
          if (pathMode == 0) {
            // points after the first are sent as byte offsets from the previous one
            for (int j = 0; j < pointCount; j++) {
              if (j == 0) {
                stepX[j] = paramPacket.stream().readShort();
                stepY[j] = paramPacket.stream().readShort();
                xs[j] = stepX[j];
                ys[j] = stepY[j];
              } else {
                // For type 49, the last point is sent in full and followed by two drift bytes
                // stored in Bullet.stepX and Bullet.stepY. The break then leaves the point loop,
                // which was already at its last point.
                if (j == pointCount - 1 && bulletType == 49) {
                  // the last point of this bullet is sent in full, followed by its drift
                  try {
                    xs[j] = paramPacket.stream().readShort();
                    ys[j] = paramPacket.stream().readShort();
                    Bullet.stepX = paramPacket.stream().readByte();
                    Bullet.stepY = paramPacket.stream().readByte();
                    new StringBuffer("MGT addX: ").append(Bullet.stepX).append(" addY: ")
                      .append(Bullet.stepY);
                    // A zero stepX skips the doubling, since doubling 0 never reaches 15 and the
                    // loop would not end. Otherwise both steps double together until the magnitude
                    // of stepX is at least 15. For example, (4, 1) becomes (8, 2) and then (16,
                    // 4).
                    if (Bullet.stepX != 0) {
                      while (Math.abs(Bullet.stepX) < 15) {
                        Bullet.stepX += Bullet.stepX;
                        Bullet.stepY += Bullet.stepY;
                      }
                    }
                    new StringBuffer("MGT addX2: ").append(Bullet.stepX).append(" addY2: ")
                      .append(Bullet.stepY);
                  } catch (Exception e) {
                    // missing drift data is ignored
                  }
                  break;
                }
                // Later points add a signed byte offset to the previous point. For example, a
                // start of (100, 50) followed by offsets (3, -2) and (-1, 4) gives (103, 48) and
                // then (102, 52).
                stepX[j] = paramPacket.stream().readByte();
                stepY[j] = paramPacket.stream().readByte();
                xs[j] = (short)(xs[j - 1] + stepX[j]);
                ys[j] = (short)(ys[j - 1] + stepY[j]);
              }
              if (bulletType == 17) {
                new StringBuffer("[ca] xPaint= ").append(xs[j]).append("yPaint= ").append(ys[j]);
              }
            }
          }
          // Mode 1 reads every point as a full pair of shorts and leaves the step arrays at zero.
          if (pathMode == 1) {
            for (int j = 0; j < pointCount; j++) {
              xs[j] = paramPacket.stream().readShort();
              ys[j] = paramPacket.stream().readShort();
            }
          }
          pathX[i] = xs;
          pathY[i] = ys;
          if (bulletType == 48) {
            // For type 48, each path is followed by its own hit list: a count byte, then that many
            // coordinate pairs.
            byte hitCount = paramPacket.stream().readByte();
            short[] hitXs = new short[hitCount];
            short[] hitYs = new short[hitCount];
            for (int j = 0; j < hitCount; j++) {
              hitXs[j] = paramPacket.stream().readShort();
              hitYs[j] = paramPacket.stream().readShort();
              new StringBuffer("[ca] xHit= ").append(hitXs[j]).append(" yHit=").append(hitYs[j]);
            }
            hitX[i] = hitXs;
            hitY[i] = hitYs;
          }
        }
        byte superFlag = paramPacket.stream().readByte();
        short superX;
        short superY;
        // Super flags 1 and 2 carry a coordinate pair. Any other value reads nothing, and both
        // coordinates are passed as -1.
        if (superFlag != 1 && superFlag != 2) {
          superX = -1;
          superY = -1;
        } else {
          superX = paramPacket.stream().readShort();
          superY = paramPacket.stream().readShort();
          new StringBuffer("[ca] xsuper= ").append(superX).append(" ysuper= ").append(superY);
        }
        // The shooter byte selects the unit that replays the shot and is also passed along as an
        // argument. A null slot throws, and the catch prints it.
        PlayerRoster.entities[shooter].startTurn(shotKind, shooter, x, y, bulletType, pathX, pathY, force,
          extra, arg, hitX, hitY, superX, superY);
        // While the battle screen is current, the receiving thread blocks until the animation code
        // notifies the lock. No further packet is handled until then.
        if (GameCanvas.cScreen == GameScreen.instance) {
          // block until the battle screen notifies the lock
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 86: {
        String title = paramPacket.stream().readUTF();
        String text = paramPacket.stream().readUTF();
        byte kind = paramPacket.stream().readByte();
        this.handler.onLinkMessage(title, text, kind);
        break;
      }
      case 87: {
        String name = paramPacket.stream().readUTF();
        TerrainMidlet.myInfo.name = name;
        break;
      }
      case 88: {
        byte count = paramPacket.stream().readByte();
        RoomListScreen.itemNames = new String[count];
        for (int i = 0; i < count; i++) {
          String name = paramPacket.stream().readUTF();
          paramPacket.stream().readUTF();
          // The second string of each pair is read only to move past it; only the first becomes an
          // item name.
          RoomListScreen.itemNames[i] = name;
        }
        break;
      }
      case 89: {
        byte count = paramPacket.stream().readByte();
        short[] xs = new short[count];
        short[] ys = new short[count];
        // Every boss is appended to the table's items with its start position. The wait after the
        // loop depends only on the character byte of the last boss read, and a count of 0 leaves
        // it at -1.
        byte character = -1;
        for (int i = 0; i < count; i++) {
          PlayerState boss = new PlayerState();
          boss.id = paramPacket.stream().readInt();
          boss.name = paramPacket.stream().readUTF();
          boss.health = paramPacket.stream().readLong();
          character = paramPacket.stream().readByte();
          boss.character = character;
          boss.isBoss = true;
          xs[i] = paramPacket.stream().readShort();
          ys[i] = paramPacket.stream().readShort();
          new StringBuffer("[ca] send Boss index= ").append(boss.id).append(" nvUser: ")
            .append(boss.character);
          TerrainMapScreen.current.items.addElement(boss);
        }
        // The start positions go to matchPlayers only after all bosses are added, in the same
        // order.
        GameScreen.matchPlayers.appendBosses(xs, ys);
        if (character != 23 && character != 24) {
          break;
        }
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.wait();
        }
        break;
      }
      case 90: {
        // resource download steps; each one asks for the next
        byte step = paramPacket.stream().readByte();
        // Step 1 loads map data, then requests step 3 with the stored player version.
        if (step == 1) {
          byte version = paramPacket.stream().readByte();
          // The payload is read only when the version byte differs from the stored one. The data
          // is applied first and then saved together with its version, so later logins can skip
          // the download.
          if (version != GameCanvas.iconVersion) {
            int len = paramPacket.stream().readUnsignedShort();
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            TerrainMapScreen.loadMaps(data);
            GameCanvas.saveByte("iconversion2", version);
            GameCanvas.saveRms("icondata2", data);
          }
          // Each step sets the loading bar's current and maximum percent for the phase that
          // follows: 45 to 60 after step 1, 15 to 30 after step 2, 60 to 75 after step 3 and 75 to
          // 90 after step 4.
          LoginScreen.loadPercent = 45;
          LoginScreen.loadPercentMax = 60;
          NetworkClient.getInstance().requestData((byte)3, GameCanvas.playerVersion);
          break;
        }
        if (step == 2) {
          // Step 2 applies the values data and then requests step 1. The loading flag is set here
          // and cleared right away only when the version is unchanged; otherwise it stays set
          // until the last big image arrives.
          LoginScreen.loading = true;
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.valuesVersion) {
            GameCanvas.sendDialogWaiting(Strings.downloadText());
            int len = paramPacket.stream().readUnsignedShort();
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            GameCanvas.loadData(data, (byte)0);
            GameCanvas.saveRms("valuesdata2", data);
            GameCanvas.saveByte("valuesversion2", version);
          } else {
            GameCanvas.sendDialogWaiting(Strings.waitText());
            LoginScreen.loading = false;
          }
          LoginScreen.loadPercent = 15;
          LoginScreen.loadPercentMax = 30;
          NetworkClient.getInstance().requestData((byte)1, (byte)0);
          break;
        }
        if (step == 3) {
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.playerVersion) {
            int len = paramPacket.stream().readUnsignedShort();
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            CombatUnit.loadSprites(data);
            GameCanvas.saveByte("playerVersion2", version);
            GameCanvas.saveRms("playerdata2", data);
          }
          LoginScreen.loadPercent = 60;
          LoginScreen.loadPercentMax = 75;
          NetworkClient.getInstance().requestData((byte)4, GameCanvas.equipVersion);
          break;
        }
        if (step == 4) {
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.equipVersion) {
            // Only the equip payload has an int length. It is checked against the bytes still
            // available, so a negative or oversized length throws an IOException instead of
            // allocating the array; the other steps use an unsigned short of 0 to 65535.
            int len = paramPacket.stream().readInt();
            if (len < 0 || len > paramPacket.stream().available()) {
              throw new IOException("equip data length " + len);
            }
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            GameCanvas.loadData(data, (byte)1);
            GameCanvas.saveByte("equipVersion2", version);
            GameCanvas.saveRms("equipdata2", data);
          }
          LoginScreen.loadPercent = 75;
          LoginScreen.loadPercentMax = 90;
          NetworkClient.getInstance().requestData((byte)5, GameCanvas.levelVersion);
          break;
        }
        // Step values outside 1 to 5 are ignored.
        if (step != 5) {
          break;
        }
        byte version = paramPacket.stream().readByte();
        // On a new level version, one big image is requested for each index below
        // GameCanvas.imageCount, and the login finishes only when command 120 receives image 9.
        if (version != GameCanvas.levelVersion) {
          int len = paramPacket.stream().readUnsignedShort();
          byte[] data = new byte[len];
          paramPacket.stream().read(data, 0, len);
          GameCanvas.loadData(data, (byte)2);
          GameCanvas.saveByte("levelCVersion2", version);
          GameCanvas.saveRms("levelCData2", data);
          for (int i = 0; i < GameCanvas.imageCount; i++) {
            NetworkClient.getInstance().requestBigImage((byte)i);
          }
          break;
        }
        // With an unchanged level version, the big images saved by command 120 are loaded from
        // storage under "bigImage" plus the index, and the login finishes at once.
        for (int i = 0; i < GameCanvas.imageCount; i++) {
          byte[] data = GameCanvas.readBytes("bigImage" + i);
          ItemRack.icons[i] = Image.createImage(data, 0, data.length);
        }
        NetworkClient.getInstance().requestData((byte)6, (byte)0);
        GameCanvas.clean();
        this.handler.onLoginSuccess();
        break;
      }
      case 92: {
        short count = paramPacket.stream().readShort();
        // The short count sizes the array; a negative count throws before any id is read.
        BattleManager.itemIds = new short[count];
        for (int i = 0; i < count; i++) {
          BattleManager.itemIds[i] = paramPacket.stream().readShort();
        }
        break;
      }
      case 93: {
        byte index = paramPacket.stream().readByte();
        short x = paramPacket.stream().readShort();
        short y = paramPacket.stream().readShort();
        new StringBuffer("[ca] FLY  x= ").append(x).append(" y= ").append(y);
        // The unit is moved and the camera follows it. While the battle screen is current, the
        // thread then waits for the animation to notify the lock.
        PlayerRoster.moveEntity(index, x, y);
        GameScreen.camera.followEntity(index);
        if (GameCanvas.cScreen == GameScreen.instance) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 94:
        // No fields are read; the reply is the current table's slot types.
        NetworkClient.getInstance().sendItemSlots(TerrainMapScreen.current.slotTypes);
        break;
      case 95: {
        byte index = paramPacket.stream().readByte();
        byte itemId = paramPacket.stream().readByte();
        // This is the same useItem call as command 26, but here the thread waits for the animation
        // when the battle screen is current.
        PlayerRoster.entities[index].useItem(itemId, true, 0);
        if (GameCanvas.cScreen == GameScreen.instance) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 96: {
        byte index = paramPacket.stream().readByte();
        byte targetIndex = paramPacket.stream().readByte();
        CombatUnit[] players = PlayerRoster.entities;
        CombatUnit target = players[targetIndex];
        // The target is marked stunned with its icon shown, the acting unit's facing is set to 3,
        // and then the thread waits as for other animations.
        target.stunned = true;
        target.showIcon = true;
        players[index].facingDir = 3;
        if (GameCanvas.cScreen == GameScreen.instance) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 97: {
        int exp = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.abilityPoint = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.bonusPoint = paramPacket.stream().readInt();
        byte levelUp = paramPacket.stream().readByte();
        // The percent byte follows only when levelUp is 0, and the new level fields follow only
        // when it is 1. In both cases the experience popup is shown between the two reads.
        if (levelUp == 0) {
          TerrainMidlet.myInfo.levelPercent = paramPacket.stream().readByte();
          new StringBuffer("[ca] percen 0 = ").append(TerrainMidlet.myInfo.levelPercent);
        }
        if (GameCanvas.cScreen == GameScreen.instance) {
          byte myIndex = GameScreen.myIndex;
          if (PlayerRoster.entities[myIndex] != null) {
            PlayerRoster.entities[myIndex].showExp(exp);
          }
        }
        if (levelUp == 1) {
          // A level-up sets level, percent and exp directly. updateLevel is not called in this
          // case.
          long level = paramPacket.stream().readLong();
          byte percent = paramPacket.stream().readByte();
          long points = paramPacket.stream().readLong();
          TerrainMidlet.myInfo.exp = points;
          new StringBuffer("[ca] currLevel= ").append(level).append(" currPoint= ").append(points);
          PlayerState myInfo = TerrainMidlet.myInfo;
          myInfo.level = level;
          myInfo.levelPercent = percent;
          new StringBuffer("[ca] percen 1 = ").append(TerrainMidlet.myInfo.levelPercent);
        }
        break;
      }
      case 99:
        TerrainMidlet.myInfo.level = paramPacket.stream().readLong();
        TerrainMidlet.myInfo.levelPercent = paramPacket.stream().readByte();
        TerrainMidlet.myInfo.updateLevel();
        new StringBuffer("[ca] level=").append(TerrainMidlet.myInfo.level);
        TerrainMidlet.myInfo.exp = paramPacket.stream().readLong();
        for (int i = 0; i < 5; i++) {
          // Five base stat longs follow the exp, in the same order as baseStats.
          TerrainMidlet.myInfo.baseStats[i] = paramPacket.stream().readLong();
          new StringBuffer("[ca] my ability= ").append(TerrainMidlet.myInfo.baseStats[i]);
        }
        TerrainMidlet.myInfo.abilityPoint = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.bonusPoint = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.cup = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.resetStats();
        // The restart flag is consumed here: when set, it is cleared and the profile screen is
        // opened over the main screen after the stats are installed.
        if (MainController.restartRequested) {
          MainController.restartRequested = false;
          GameCanvas.clean();
          if (ProfileScreen.instance == null) {
            ProfileScreen.instance = new ProfileScreen();
          }
          ProfileScreen.instance.showOver(MainController.instance);
        }
        break;
      case 100: {
        byte index = paramPacket.stream().readByte();
        PlayerRoster.entities[index].spawnSparks();
        // Unlike most animation commands, this one waits whether or not the battle screen is
        // current.
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.wait();
        }
        break;
      }
      case 101: {
        // A new equipment screen replaces the previous one each time an inventory arrives.
        EquipmentScreen.instance = new EquipmentScreen();
        Vector items = new Vector();
        PlayerState myInfo = TerrainMidlet.myInfo;
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          int dbKey = paramPacket.stream().readInt();
          byte gunType = paramPacket.stream().readByte();
          byte itemType = paramPacket.stream().readByte();
          short itemId = paramPacket.stream().readShort();
          String name = paramPacket.stream().readUTF();
          byte abilityCount = paramPacket.stream().readByte();
          long[] abilities = new long[abilityCount];
          for (int j = 0; j < abilityCount; j++) {
            abilities[j] = paramPacket.stream().readLong();
          }
          byte quality = paramPacket.stream().readByte();
          byte state = paramPacket.stream().readByte();
          byte expiryDays = paramPacket.stream().readByte();
          int upgrade = paramPacket.stream().readUnsignedByte();
          byte grade = paramPacket.stream().readByte();
          new StringBuffer("[ca] days= ").append(expiryDays).append(" level= ").append(upgrade);
          // The display data comes from the rack's template for the gun type, item type and id.
          // The upgrade number, rarity and name are written onto that template, and frames and
          // icon are copied onto a new GearItem.
          GearItem base = ItemRack.copyItem(gunType, itemType, itemId);
          base.upgrade = upgrade;
          GearItem item = new GearItem();
          base.rarity = quality;
          base.title = name;
          item.itemId = base.itemId;
          item.grade = grade;
          item.type = base.type;
          item.frameX = base.frameX;
          item.frameY = base.frameY;
          item.frameWidth = base.frameWidth;
          item.frameHeight = base.frameHeight;
          item.frameOffsetX = base.frameOffsetX;
          item.frameOffsetY = base.frameOffsetY;
          item.iconIndex = base.iconIndex;
          item.type = base.type;
          item.kind = gunType;
          item.rarity = quality;
          // A nonzero upgrade is appended after a space. For example, "Bow" with upgrade 3 becomes
          // "Bow 3", while upgrade 0 leaves "Bow".
          item.title = base.title + (base.upgrade == 0 ? "" : " " + base.upgrade);
          item.slotIndex = dbKey;
          item.level = base.level;
          new StringBuffer("[ca] tam level= ").append(item.level);
          item.state = state;
          item.expiryDays = expiryDays;
          myInfo.updateEquips();
          // Stats are computed from the copied data first and then overwritten with the abilities
          // sent in the packet.
          item.computeStats();
          item.setStats(abilities);
          items.addElement(item);
        }
        // After the inventory, five keys map the equipped rack slots to database keys; empty slots
        // still consume their key.
        for (int i = 0; i < 5; i++) {
          int dbKey = paramPacket.stream().readInt();
          GearItem equipped = myInfo.rack.slots[i];
          if (equipped != null) {
            equipped.slotIndex = dbKey;
            myInfo.slotKeys[i] = dbKey;
          }
        }
        // LargeImage is created on first use so the owned items have a holder.
        if (LargeImage.instance == null) {
          LargeImage.instance = new LargeImage();
        }
        LargeImage.setOwnedItems(items);
        break;
      }
      case 102: {
        byte result = paramPacket.stream().readByte();
        // Result 0 and result 1 each call the matching callback and return to the main screen.
        // Result 2 carries the whole equip table for all ten characters, five ids each.
        if (result == 0) {
          GameCanvas.clean();
          LargeImage.instance.onSuccess();
          MainController.instance.show();
        }
        if (result == 1) {
          LargeImage.instance.onFailure();
          MainController.instance.show();
          GameCanvas.clean();
        }
        if (result == 2) {
          PlayerState myInfo = TerrainMidlet.myInfo;
          for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
              myInfo.equips[i][j] = paramPacket.stream().readShort();
              if (i == 0) {
                new StringBuffer("[ca] my equip= ").append(myInfo.equips[i][j]);
              }
            }
          }
          // The large-image view is reloaded and shown only when the equipment screen is not
          // current.
          if (GameCanvas.cScreen != EquipmentScreen.instance) {
            LargeImage.instance.reload();
            LargeImage.instance.showOver(MainController.instance);
          }
        }
        break;
      }
      case 103: {
        Vector items = new Vector();
        short count = paramPacket.stream().readShort();
        for (int i = 0; i < count; i++) {
          byte gunType = paramPacket.stream().readByte();
          byte itemType = paramPacket.stream().readByte();
          short itemId = paramPacket.stream().readShort();
          String name = paramPacket.stream().readUTF();
          int priceXu = paramPacket.stream().readInt();
          int priceLuong = paramPacket.stream().readInt();
          byte quality = paramPacket.stream().readByte();
          byte level = paramPacket.stream().readByte();
          // Entries with no matching rack item are skipped after their fields are read. sortOrder
          // keeps the packet position, so later entries keep their numbers even when earlier ones
          // are skipped.
          GearItem item = ItemRack.findItem(gunType, itemType, itemId);
          if (item != null) {
            // The shop fields are written onto the object that findItem returns, and that same
            // object is added to the list.
            item.title = name;
            item.rarity = quality;
            item.priceXu = priceXu;
            item.priceLuong = priceLuong;
            item.level = level;
            item.kind = gunType;
            item.equipped = false;
            item.sortOrder = i;
            items.addElement(item);
          }
        }
        if (ItemMenu.instance == null) {
          ItemMenu.instance = new ItemMenu();
        }
        ItemMenu.instance.setItems(items);
        MainController.instance.close();
        GameCanvas.clean();
        break;
      }
      case 104: {
        byte kind = paramPacket.stream().readByte();
        // Kind 0 adds one newly owned item, kind 1 shows a message on the equipment screen, and
        // kind 2 replaces the whole equip table.
        if (kind == 0) {
          int dbKey = paramPacket.stream().readInt();
          byte gunType = paramPacket.stream().readByte();
          byte itemType = paramPacket.stream().readByte();
          short itemId = paramPacket.stream().readShort();
          String name = paramPacket.stream().readUTF();
          byte abilityCount = paramPacket.stream().readByte();
          long[] abilities = new long[abilityCount];
          for (int i = 0; i < abilityCount; i++) {
            abilities[i] = paramPacket.stream().readLong();
            new StringBuffer("[ca] ability = ").append(abilities[i]);
          }
          byte quality = paramPacket.stream().readByte();
          byte expiryDays = paramPacket.stream().readByte();
          int upgrade = paramPacket.stream().readUnsignedByte();
          byte grade = paramPacket.stream().readByte();
          // The sent abilities are written onto the object returned by findItem. The new item
          // copies only identity, frame and icon data from it.
          GearItem base = ItemRack.findItem(gunType, itemType, itemId);
          base.setStats(abilities);
          GearItem item = new GearItem();
          PlayerState myInfo = TerrainMidlet.myInfo;
          item.itemId = base.itemId;
          item.grade = grade;
          item.type = base.type;
          item.iconIndex = base.iconIndex;
          item.kind = base.kind;
          item.frameX = base.frameX;
          item.frameY = base.frameY;
          item.frameWidth = base.frameWidth;
          item.frameHeight = base.frameHeight;
          item.frameOffsetX = base.frameOffsetX;
          item.frameOffsetY = base.frameOffsetY;
          item.rarity = quality;
          item.title = name + (upgrade == 0 ? "" : " " + upgrade);
          item.slotIndex = dbKey;
          item.level = base.level;
          item.expiryDays = expiryDays;
          // Every item added through this path gets state 3.
          item.state = 3;
          for (int i = 0; i < 5; i++) {
            item.frameX[i] = base.frameX[i];
            item.frameY[i] = base.frameY[i];
            item.frameWidth[i] = base.frameWidth[i];
          }
          // The equipped slot of the same type takes the new database key only when it holds the
          // same item id.
          GearItem equipped = myInfo.rack.slots[item.type];
          if (equipped != null && equipped.itemId == item.itemId) {
            equipped.slotIndex = dbKey;
          }
          LargeImage.instance.addItem(item);
        }
        if (kind == 1) {
          String text = paramPacket.stream().readUTF();
          EquipmentScreen.instance.showMessage(text);
        }
        if (kind == 2) {
          PlayerState myInfo = TerrainMidlet.myInfo;
          for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 5; j++) {
              myInfo.equips[i][j] = paramPacket.stream().readShort();
            }
          }
        }
        break;
      }
      case 105:
        TerrainMidlet.myInfo.money = paramPacket.stream().readLong();
        TerrainMidlet.myInfo.gold = paramPacket.stream().readLong();
        break;
      case 106: {
        byte value = paramPacket.stream().readByte();
        GameScreen.setCanSee(paramPacket.stream().readByte(), value);
        break;
      }
      case 107: {
        byte value = paramPacket.stream().readByte();
        GameScreen.setPlayerHidden(paramPacket.stream().readByte(), value);
        break;
      }
      case 108:
        GameScreen.setReadyFlag(paramPacket.stream().readByte());
        break;
      case 109: {
        byte kind = paramPacket.stream().readByte();
        byte zoneId = paramPacket.stream().readByte();
        if (kind == 0) {
          int x = paramPacket.stream().readInt();
          int y = paramPacket.stream().readInt();
          GameScreen.addZone(new Mover(zoneId, x, y));
        }
        if (kind == 1) {
          GameScreen.detonateById(zoneId);
        }
        break;
      }
      case 110: {
        Vector entries = new Vector();
        // Exactly ten wheel entries follow, then the page byte. The spin starts and the thread
        // then waits whether or not the battle screen is current.
        for (int i = 0; i < 10; i++) {
          byte first = paramPacket.stream().readByte();
          byte second = paramPacket.stream().readByte();
          int value = paramPacket.stream().readInt();
          entries.addElement(new MessageEntry(first, second, value));
        }
        byte page = paramPacket.stream().readByte();
        GameCanvas.clean();
        WheelScreen.instance.startSpin(entries, page);
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.wait();
        }
        break;
      }
      case 112:
        // Items 12 to 15 get their counts from four bytes in order. The game-start command later
        // takes one from each of these counts whose matching table slot type is set.
        ItemShopScreen.getItem(12).count = paramPacket.stream().readByte();
        ItemShopScreen.getItem(13).count = paramPacket.stream().readByte();
        ItemShopScreen.getItem(14).count = paramPacket.stream().readByte();
        ItemShopScreen.getItem(15).count = paramPacket.stream().readByte();
        break;
      case 113: {
        byte index = paramPacket.stream().readByte();
        byte angry = paramPacket.stream().readByte();
        new StringBuffer("[ca] index= ").append(index).append(" angry= ").append(angry);
        PlayerRoster.entities[index].setHeight(angry);
        break;
      }
      case 115: {
        short clanId = paramPacket.stream().readShort();
        // A negative length throws NegativeArraySizeException before the image is built.
        short len = paramPacket.stream().readShort();
        byte[] data = new byte[len];
        paramPacket.stream().read(data, 0, len);
        Image icon = Image.createImage(data, 0, len);
        ItemInfo clan = new ItemInfo();
        clan.id = clanId;
        clan.icon = icon;
        // The icon is added to the recent cache only when its clan id is not already there, while
        // ServerMessageHandler always receives it.
        if (!GameCanvas.recentCache.contains(clanId)) {
          GameCanvas.recentCache.add(clan);
        }
        ServerMessageHandler.setClanIcon(clanId, icon);
        break;
      }
      case 116: {
        GameCanvas.clean();
        byte page = paramPacket.stream().readByte();
        Vector clans = new Vector();
        // Clan records run to the end of the packet. The two unsigned bytes are cast back to byte,
        // so values above 127 are stored as negative numbers.
        while (paramPacket.stream().available() > 0) {
          ItemInfo clan = new ItemInfo();
          clan.id = paramPacket.stream().readShort();
          clan.name = paramPacket.stream().readUTF();
          clan.level = (byte)paramPacket.stream().readUnsignedByte();
          clan.currentCount = (byte)paramPacket.stream().readUnsignedByte();
          clan.owner = paramPacket.stream().readUTF();
          clan.minReward = paramPacket.stream().readInt();
          clan.maxReward = paramPacket.stream().readInt();
          clan.amount = paramPacket.stream().readInt();
          new StringBuffer("[ca] money2= ").append(clan.maxReward).append(" cup= ").append(clan.amount);
          clan.rank = paramPacket.stream().readByte();
          clan.type = paramPacket.stream().readByte();
          clan.tier = paramPacket.stream().readUTF();
          clans.addElement(clan);
        }
        LevelListScreen.defaultInstance.showOver(GameCanvas.cScreen);
        LevelListScreen.defaultInstance.setItems(page, clans);
        break;
      }
      case 117: {
        GameCanvas.clean();
        ItemInfo clan = new ItemInfo();
        clan.id = paramPacket.stream().readShort();
        clan.name = paramPacket.stream().readUTF();
        clan.level = (byte)paramPacket.stream().readUnsignedByte();
        clan.currentCount = (byte)paramPacket.stream().readUnsignedByte();
        clan.owner = paramPacket.stream().readUTF();
        clan.minReward = paramPacket.stream().readInt();
        clan.maxReward = paramPacket.stream().readInt();
        clan.amount = paramPacket.stream().readInt();
        // The detail layout matches the list layout, with the two int fields and the notice
        // inserted before the member list. The member list is bounded by a count byte.
        clan.currentExp = paramPacket.stream().readInt();
        clan.maxExp = paramPacket.stream().readInt();
        clan.rank = paramPacket.stream().readByte();
        clan.type = paramPacket.stream().readByte();
        clan.tier = paramPacket.stream().readUTF();
        clan.notice = paramPacket.stream().readUTF();
        byte memberCount = paramPacket.stream().readByte();
        clan.playerNames = new String[memberCount];
        clan.timers = new int[memberCount];
        for (int i = 0; i < memberCount; i++) {
          clan.playerNames[i] = paramPacket.stream().readUTF();
          clan.timers[i] = paramPacket.stream().readInt();
        }
        LevelListScreen screen = LevelListScreen.activeInstance;
        screen.level = clan;
        screen.showOver(GameCanvas.cScreen);
        break;
      }
      case 118: {
        byte page = paramPacket.stream().readByte();
        Vector players = new Vector();
        // One string after the page byte is skipped.
        paramPacket.stream().readUTF();
        while (paramPacket.stream().available() > 0) {
          PlayerState player = new PlayerState();
          player.id = paramPacket.stream().readInt();
          player.name = paramPacket.stream().readUTF();
          new StringBuffer("[ca] name= ").append(player.name);
          player.money = paramPacket.stream().readInt();
          player.character = paramPacket.stream().readByte();
          player.ready = paramPacket.stream().readByte() != 0;
          // Level is one unsigned byte here, unlike the long used by the other player layouts.
          player.level = paramPacket.stream().readUnsignedByte();
          player.levelPercent = paramPacket.stream().readByte();
          player.rankLevel = paramPacket.stream().readUnsignedByte();
          player.cup = paramPacket.stream().readInt();
          player.updateLevel();
          short[] equips = new short[5];
          for (int i = 0; i < 5; i++) {
            short equipId = equips[i] = paramPacket.stream().readShort();
            player.equips[player.character][i] = equipId;
            player.updateEquips();
          }
          player.status = paramPacket.stream().readUTF();
          player.info = paramPacket.stream().readUTF();
          players.addElement(player);
        }
        this.handler.onLevelList(page, players);
        break;
      }
      case 119: {
        paramPacket.stream().readByte();
        byte index = paramPacket.stream().readByte();
        byte kind = paramPacket.stream().readByte();
        // The second byte picks the unit whose name prefixes the floating text; the first byte is
        // skipped. The kind then decides the remaining fields: money, item count, gear, experience
        // or free text.
        String playerName = PlayerRoster.entities[index].nameText;
        if (kind == 0) {
          String text = playerName + ": +" + paramPacket.stream().readUnsignedShort() + Strings.moneyUnit();
          GameScreen.instance.floatingTexts.addElement(new ChatBubble(text, null));
        }
        if (kind == 1) {
          byte itemIndex = paramPacket.stream().readByte();
          String text = playerName + " : +" + paramPacket.stream().readByte() + "x " + ItemIcon.names[itemIndex];
          GameScreen.instance.floatingTexts.addElement(new ChatBubble(text, null));
        }
        if (kind == 2) {
          // The gun type, item type and id are read left to right as findItem's arguments; the
          // text follows them.
          GearItem item = ItemRack.findItem(paramPacket.stream().readByte(), paramPacket.stream().readByte(),
            paramPacket.stream().readShort());
          String text = playerName + " : +" + paramPacket.stream().readUTF();
          GameScreen.instance.floatingTexts.addElement(new ChatBubble(text, item));
        }
        if (kind == 3) {
          String text = playerName + " : +" + paramPacket.stream().readByte() + "xp";
          GameScreen.instance.floatingTexts.addElement(new ChatBubble(text, null));
        }
        if (kind == 4) {
          String text = paramPacket.stream().readUTF();
          GameScreen.instance.floatingTexts.addElement(new ChatBubble("+ " + text, null));
        }
        break;
      }
      case 120: {
        byte imageId = paramPacket.stream().readByte();
        int len = paramPacket.stream().readUnsignedShort();
        byte[] data = new byte[len];
        paramPacket.stream().read(data, 0, len);
        // Each big image is saved under its index for the cached path of download step 5, and then
        // decoded into the rack's icon table.
        GameCanvas.saveRms("bigImage" + imageId, data);
        ItemRack.icons[imageId] = Image.createImage(data, 0, len);
        new StringBuffer("[ca] idIMg= ").append(imageId).append(" nBig= ").append(GameCanvas.imageCount);
        // The loading bar maximum becomes 90 plus the image index. Image 9 ends the login: it
        // clears the loading flag, requests data kind 6 and calls onLoginSuccess.
        LoginScreen.loadPercentMax = imageId + 90;
        if (imageId == 9) {
          LoginScreen.loading = false;
          NetworkClient.getInstance().requestData((byte)6, (byte)0);
          GameCanvas.clean();
          this.handler.onLoginSuccess();
        }
        break;
      }
      case 121: {
        boolean flag = paramPacket.stream().readBoolean();
        String content = paramPacket.stream().readUTF();
        String sms = paramPacket.stream().readUTF();
        new StringBuffer("[ca] conten= ").append(content).append(" sms= ").append(sms);
        this.handler.onSmsOffer(content, flag, sms);
        break;
      }
      case 122: {
        Vector links = new Vector();
        byte kind = paramPacket.stream().readByte();
        if (kind == 0) {
          while (paramPacket.stream().available() > 0) {
            TextBundle entry = new TextBundle();
            entry.title = paramPacket.stream().readUTF();
            entry.text = paramPacket.stream().readUTF();
            entry.label = paramPacket.stream().readUTF();
            links.addElement(entry);
            new StringBuffer("[ca] id= ").append(entry.title).append(" content=").append(entry.text)
              .append(" url: ").append(entry.label);
          }
          this.handler.onItemList(links);
        }
        if (kind == 2) {
          String title = paramPacket.stream().readUTF();
          String url = paramPacket.stream().readUTF();
          this.handler.onDownloadOffer(title, url);
        }
        break;
      }
      case 123: {
        ListItem info = new ListItem();
        // The title suffix from Strings is appended to the sender name. The message id is never
        // read, so it keeps its default.
        info.name = paramPacket.stream().readUTF() + " " + Strings.titleSuffix();
        info.text = paramPacket.stream().readUTF();
        this.handler.onNewMessage(info);
        break;
      }
      case 124: {
        byte index = paramPacket.stream().readByte();
        byte otherIndex = paramPacket.stream().readByte();
        // The drop starts first, then the unit's facing is set from the other unit's x position
        // and its own before the wait.
        PlayerRoster.entities[index].startDrop(otherIndex);
        CombatUnit[] players = PlayerRoster.entities;
        CombatUnit gunner = players[index];
        gunner.updateFacing(players[otherIndex].posX, gunner.posX);
        if (GameCanvas.cScreen == GameScreen.instance) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 125:
        if (paramPacket.stream().readByte() == 0) {
          byte count = paramPacket.stream().readByte();
          for (int i = 0; i < count; i++) {
            long itemId = paramPacket.stream().readLong();
            int amount = paramPacket.stream().readInt();
            String name = paramPacket.stream().readUTF();
            String detail = paramPacket.stream().readUTF();
            new StringBuffer("[ca] id= ").append(itemId).append("numb= ").append(amount)
              .append("nName= ").append(name).append(" mDetail= ").append(detail);
            GearItem item = new GearItem();
            item.itemId = itemId;
            item.title = name;
            item.label = detail;
            item.useImage = true;
            // The item id doubles as the icon index, and the cached image is used when the
            // database has one.
            item.iconIndex = itemId;
            item.stackCount = amount;
            if (item.image == null && ItemDatabase.contains(itemId)) {
              item.image = ItemDatabase.get(itemId);
            }
            LargeImage.addToStock(item);
          }
        }
        break;
      case 126: {
        byte target = paramPacket.stream().readByte();
        long iconId = paramPacket.stream().readLong();
        short len = paramPacket.stream().readShort();
        new StringBuffer("[ca] Get material Icon ").append(iconId).append(" lent= ").append(len);
        byte[] data = new byte[len];
        paramPacket.stream().read(data, 0, len);
        Image icon = Image.createImage(data, 0, len);
        // The target byte routes the icon. 0 and 1 also store it in ItemDatabase; 3 and 4 read one
        // more byte that names the slot or formula that asked for it.
        if (target == 0) {
          ItemDatabase.add(new CachedImage(icon, iconId));
          LargeImage.instance.setItemImage(iconId, icon);
        }
        if (target == 1) {
          ItemDatabase.add(new CachedImage(icon, iconId));
          ItemDetailScreen.instance.setIcon(iconId, icon);
          ShopScreen.instance.setItemIcon(iconId, icon);
        }
        if (target == 2) {
          GameScreen.roomManager.setIcon(iconId, icon);
        }
        if (target == 3) {
          byte slotIndex = paramPacket.stream().readByte();
          ListScreen.instance.findSlotById(slotIndex).icon = icon;
        }
        if (target == 4) {
          byte formulaIndex = paramPacket.stream().readByte();
          ItemData formula = CraftingScreen.instance.getFormula(formulaIndex);
          // Each material whose stored id equals the icon id takes the image, so a formula that
          // uses one material twice gets it in both places.
          for (int i = 0; i < formula.icons.length; i++) {
            if (formula.times[i] == iconId) {
              formula.icons[i] = icon;
            }
          }
        }
        break;
      }
      case 127:
        Captcha.handleMessage(paramPacket.stream());
        break;
      case -26: {
        String agent = paramPacket.stream().readUTF();
        byte provider = paramPacket.stream().readByte();
        new StringBuffer("[ca] agent= ").append(agent).append(" provider= ").append(provider);
        // The provider is kept in memory and, with the agent string, saved through GameUtil.
        TerrainMidlet.provider = provider;
        GameUtil.saveByte("provider", provider);
        GameUtil.saveString("agent", agent);
        break;
      }
      case -25: {
        int requestId = paramPacket.stream().readInt();
        GameCanvas.sendYesNo(paramPacket.stream().readUTF(), new ConfirmRequestAction(requestId));
        break;
      }
      case -24: {
        byte value = paramPacket.stream().readByte();
        int cup = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.cup = cup;
        // The cup total is always stored, while the popup appears only on the battle screen and
        // only when the local unit exists.
        if (GameCanvas.cScreen == GameScreen.instance) {
          byte myIndex = GameScreen.myIndex;
          if (PlayerRoster.entities[myIndex] != null) {
            PlayerRoster.entities[myIndex].showMoney(value);
          }
        }
        break;
      }
      case -23: {
        GameCanvas.clean();
        Vector missions = new Vector();
        // Missions run to the end of the packet and are set before the screen is shown.
        while (paramPacket.stream().available() > 0) {
          Notice mission = new Notice();
          mission.id = paramPacket.stream().readByte();
          mission.type = paramPacket.stream().readByte();
          mission.title = paramPacket.stream().readUTF();
          mission.body = paramPacket.stream().readUTF();
          mission.time = paramPacket.stream().readInt();
          mission.count = paramPacket.stream().readInt();
          mission.seen = paramPacket.stream().readBoolean();
          new StringBuffer("[ca] id = ").append(mission.id).append(" level= ").append(mission.type)
            .append(" name= ").append(mission.title).append(" require=").append(mission.time)
            .append(" have= ").append(mission.count).append(" reward= ").append(mission.body);
          missions.addElement(mission);
        }
        MissionScreen.instance.setMissions(missions);
        MissionScreen.instance.show();
        break;
      }
      case -22:
        LevelListScreen.activeInstance.level.minReward = paramPacket.stream().readInt();
        LevelListScreen.activeInstance.level.maxReward = paramPacket.stream().readInt();
        break;
      case -19: {
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          byte first = paramPacket.stream().readByte();
          String name = paramPacket.stream().readUTF();
          byte offset = paramPacket.stream().readByte();
          // The name index is first plus offset plus 1. For example, first 2 with offset 3 names
          // item 6.
          RoomListScreen.instance.setItemName(first + offset + 1, name);
        }
        break;
      }
      case -18: {
        // A 0 byte carries only an error text for a dialog. Any other value replaces the crafting
        // formula list with the formulas that follow.
        if (paramPacket.stream().readByte() == 0) {
          GameCanvas.sendCallbackDialog(paramPacket.stream().readUTF(), new ResetInputAction());
          break;
        }
        CraftingScreen.instance.formulas.removeAllElements();
        GameCanvas.clean();
        long equipId = paramPacket.stream().readLong();
        byte formulaCount = paramPacket.stream().readByte();
        new StringBuffer("[ca] feId: ").append(equipId).append(" nFomular= ").append(formulaCount);
        for (int i = 0; i < formulaCount; i++) {
          ItemData formula = new ItemData();
          long resultId = paramPacket.stream().readLong();
          String resultName = paramPacket.stream().readUTF();
          byte levelRequire = paramPacket.stream().readByte();
          byte gunType = paramPacket.stream().readByte();
          byte formulaType = paramPacket.stream().readByte();
          // The crafted result and the required item are both built from rack templates that share
          // this gun type and formula type.
          new StringBuffer("[ca] id item create= ").append(resultId).append(" type Fomula= ")
            .append(formulaType).append(" gun= ").append(gunType).append(" lvRequire: ")
            .append(levelRequire);
          (formula.item = ItemRack.copyItem(gunType, formulaType, resultId)).title = resultName;
          formula.level = levelRequire;
          // timeLeft holds the equipment id that the whole formula list belongs to.
          formula.timeLeft = equipId;
          byte materialCount = paramPacket.stream().readByte();
          formula.icons = new Image[materialCount];
          formula.labels = new String[materialCount];
          formula.names = new String[materialCount];
          formula.times = new long[materialCount];
          for (int j = 0; j < materialCount; j++) {
            long materialId = paramPacket.stream().readLong();
            String materialName = paramPacket.stream().readUTF();
            formula.names[j] = materialName;
            if (ItemDatabase.contains(materialId)) {
              formula.icons[j] = ItemDatabase.get(materialId);
            } else {
              // The request carries the formula index, so command 126 with target 4 can find this
              // formula and match the icon against the ids kept in times.
              NetworkClient.getInstance().requestIcon((byte)4, materialId, (byte)i);
            }
            formula.times[j] = materialId;
            long required = paramPacket.stream().readLong();
            long owned = paramPacket.stream().readLong();
            // Each material label is owned over required. For example, owned 3 and required 5
            // gives "3/5".
            formula.labels[j] = owned + "/" + required;
            new StringBuffer("[ca]  Image id= ").append(levelRequire).append(" name= ")
              .append(materialName).append(" numMaterial= ").append(formula.labels[j]);
          }
          long requiredId = paramPacket.stream().readLong();
          String requiredName = paramPacket.stream().readUTF();
          byte requiredUpgrade = paramPacket.stream().readByte();
          String requiredFullName = requiredName + (requiredUpgrade == 0 ? "" : " " + requiredUpgrade);
          boolean canUpgrade = paramPacket.stream().readBoolean();
          boolean success = paramPacket.stream().readBoolean();
          byte detailCount = paramPacket.stream().readByte();
          formula.descriptions = new String[detailCount];
          for (int j = 0; j < detailCount; j++) {
            formula.descriptions[j] = paramPacket.stream().readUTF();
            new StringBuffer("[ca] detail=").append(formula.descriptions[j]);
          }
          // count is 18 per description line. For example, four lines give 72.
          formula.count = detailCount * 18;
          formula.enabled = canUpgrade;
          (formula.selected = ItemRack.copyItem(gunType, formulaType, requiredId)).title = requiredFullName;
          formula.equipped = success;
          new StringBuffer("[ca] idEquipNeed=").append(requiredId).append(" equipNeedName=")
            .append(requiredFullName);
          CraftingScreen.instance.addFormula(formula);
        }
        // The crafting screen opens over the equipment screen or the item detail screen, whichever
        // is current. From any other screen it is filled but not shown.
        if (GameCanvas.cScreen == EquipmentScreen.instance) {
          CraftingScreen.instance.showOver(EquipmentScreen.instance);
        }
        if (GameCanvas.cScreen == ItemDetailScreen.instance) {
          CraftingScreen.instance.showOver(ItemDetailScreen.instance);
        }
        break;
      }
      case -17: {
        byte mode = paramPacket.stream().readByte();
        // Mode -1 shows a timed text list. Mode 0 fills one slot. Mode -2 fills all 12 slots and
        // locks the screen.
        if (mode == -1) {
          byte time = paramPacket.stream().readByte();
          String text = paramPacket.stream().readUTF();
          // Narrow canvases below 200 pixels also show the text in a dialog. The list labels are
          // always wrapped to the canvas width minus 80.
          if (GameCanvas.width < 200) {
            GameCanvas.sendDialog(text);
          }
          ListScreen.labels = Fonts.font.splitText(text, GameCanvas.width - 80);
          (ListScreen.timer = new GameTimer()).setPending(time);
          ListScreen.timer.reset();
          ListScreen.instance.show();
          break;
        }
        if (mode == 0) {
          byte index = paramPacket.stream().readByte();
          AnimatedIcon slot = new AnimatedIcon();
          byte type = paramPacket.stream().readByte();
          long iconId = paramPacket.stream().readLong();
          String name = paramPacket.stream().readUTF();
          slot.index = index;
          slot.mode = type;
          slot.text = name;
          slot.startTime = iconId;
          slot.active = true;
          slot.done = true;
          ListScreen.instance.slots[index] = slot;
          new StringBuffer("[ca] index= ").append(index).append("idIcon= ").append(slot.startTime);
          // Only slots of type 2 request an icon, and command 126 with target 3 places it in the
          // slot.
          if (slot.mode == 2) {
            NetworkClient.getInstance().requestIcon((byte)3, slot.startTime, index);
          }
        }
        if (mode == -2) {
          for (int i = 0; i < 12; i++) {
            AnimatedIcon slot = new AnimatedIcon();
            byte type = paramPacket.stream().readByte();
            // A type byte of -1 leaves that slot's fresh object unused and reads nothing else, so
            // 12 type bytes are always read.
            if (type != -1) {
              long iconId = paramPacket.stream().readLong();
              String name = paramPacket.stream().readUTF();
              slot.index = i;
              slot.mode = type;
              slot.text = name;
              slot.startTime = iconId;
              slot.done = true;
              slot.active = true;
              ListScreen screen = ListScreen.instance;
              screen.slots[i] = slot;
              screen.slotIds[i] = -1;
              if (type == 2) {
                NetworkClient.getInstance().requestIcon((byte)3, slot.startTime, (byte)i);
              }
            }
          }
          ListScreen screen = ListScreen.instance;
          screen.locked = true;
          screen.rebuildButtons();
        }
        break;
      }
      case 19: {
        paramPacket.stream().readShort();
        int bet = paramPacket.stream().readInt();
        TerrainMapScreen.current.setBet(bet);
        break;
      }
      case 20: {
        // The table's items are cleared first, so boss entries from command 89 can be added for
        // the new game.
        TerrainMapScreen.current.items.removeAllElements();
        long[] trainingData = new long[5];
        // Five training shorts are present only when spectating, so both ends have to agree on
        // that flag.
        if (GameScreen.spectating) {
          for (int i = 0; i < 5; i++) {
            trainingData[i] = paramPacket.stream().readShort();
          }
        }
        paramPacket.stream().readByte();
        byte mapId = paramPacket.stream().readByte();
        long time = paramPacket.stream().readShort();
        byte playerCount;
        // Map type 7 sends its own player count; every other map always has 8 entries.
        if (TerrainMapScreen.mapType == 7) {
          playerCount = paramPacket.stream().readByte();
        } else {
          playerCount = 8;
        }
        long[] xs = new long[playerCount];
        long[] ys = new long[playerCount];
        long[] hps = new long[playerCount];
        for (int i = 0; i < playerCount; i++) {
          // An x of -1 marks an empty slot, and its y and HP are not sent. For example, with 8
          // slots of which only slots 0 and 1 are used, six entries are a single -1 each.
          if ((xs[i] = paramPacket.stream().readShort()) != -1L) {
            ys[i] = paramPacket.stream().readShort();
            hps[i] = paramPacket.stream().readLong();
            System.out.println("[ca] HP=" + hps[i] + " X= " + xs[i] + " Y= " + ys[i]);
          }
        }
        if (GameScreen.instance == null) {
          GameScreen.instance = new GameScreen();
        }
        // A normal game starts on the battle screen over the table screen. When spectating, the
        // same data goes to MainController.startNewGame together with the training values.
        if (!GameScreen.spectating) {
          GameScreen.instance.startGame(mapId, xs, ys, hps, time);
          GameScreen.instance.showOver(TerrainMapScreen.current);
        } else {
          MainController.startNewGame(mapId, xs, ys, hps, trainingData);
        }
        // For each set slot type from 4 to 7, one of items 12 to 15 is used up.
        if (TerrainMapScreen.current.slotTypes[4] >= 0) {
          ItemShopScreen.getItem(12).count--;
        }
        if (TerrainMapScreen.current.slotTypes[5] >= 0) {
          ItemShopScreen.getItem(13).count--;
        }
        if (TerrainMapScreen.current.slotTypes[6] >= 0) {
          ItemShopScreen.getItem(14).count--;
        }
        if (TerrainMapScreen.current.slotTypes[7] >= 0) {
          ItemShopScreen.getItem(15).count--;
        }
        GameCanvas.clean();
        GameCanvas.menuList.active = false;
        ShotInfo.reset();
        GameCanvas.sendDialog(Strings.waitText());
        // The waiting dialog stays up because pendingReset makes the next turn-switch command call
        // clean.
        pendingReset = true;
        break;
      }
      case 21: {
        byte index = paramPacket.stream().readByte();
        short x = paramPacket.stream().readShort();
        short y = paramPacket.stream().readShort();
        CombatUnit gunner = PlayerRoster.entities[index];
        // The home position is always updated. When the unit is already there, no path is set and
        // no wait happens.
        gunner.homeX = x;
        gunner.homeY = y;
        if (gunner.posX == x && gunner.posY == y) {
          break;
        }
        PlayerRoster.setPath(index, x, y);
        // Only another player's unit that is not in fast-move mode makes the thread wait for the
        // walk. The local player's moves and fast moves continue at once.
        if (index != GameScreen.myIndex && !PlayerRoster.entities[index].fastMove) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 24: {
        byte index = paramPacket.stream().readByte();
        // A turn switch unlocks firing and resets the selected item before the pending game-start
        // cleanup runs.
        CombatUnit.fireLocked = false;
        PlayerRoster.switchToPlayer(index);
        GameScreen.selectedItem = 0;
        if (pendingReset) {
          pendingReset = false;
          GameCanvas.clean();
        }
        break;
      }
      case 25: {
        byte direction = paramPacket.stream().readByte();
        byte force = paramPacket.stream().readByte();
        GameScreen.setAim(direction, force);
        new StringBuffer("[ca] Nhan Message: CHANGE WIND: ").append(direction).append(" : ").append(force);
        break;
      }
      case 26: {
        byte index = paramPacket.stream().readByte();
        byte action = paramPacket.stream().readByte();
        PlayerRoster.entities[index].useItem(action, true, 0);
        break;
      }
      case 27: {
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          byte kind = paramPacket.stream().readByte();
          // Each entry's kind fixes its fields. Kind 0 shortens an item's time on both screens,
          // kind 1 and kind 3 merge a stock item (kind 3 with an amount), and kind 2 updates gear
          // stats. Any other kind reads nothing further for that entry.
          if (kind == 0) {
            int dbKey = paramPacket.stream().readInt();
            long amount = paramPacket.stream().readLong();
            LargeImage.instance.reduceItemTime(dbKey, amount);
            EquipmentScreen.instance.reduceItemTime(dbKey, amount);
          } else if (kind != 2) {
            if (kind == 1) {
              long itemId = paramPacket.stream().readLong();
              String name = paramPacket.stream().readUTF();
              String detail = paramPacket.stream().readUTF();
              GearItem item = new GearItem();
              item.itemId = itemId;
              item.title = name;
              item.label = detail;
              item.useImage = true;
              LargeImage.mergeItem(item, false);
            } else if (kind == 3) {
              long itemId = paramPacket.stream().readLong();
              long amount = paramPacket.stream().readLong();
              String name = paramPacket.stream().readUTF();
              String detail = paramPacket.stream().readUTF();
              GearItem item = new GearItem();
              item.itemId = itemId;
              item.stackCount = amount;
              item.title = name;
              item.label = detail;
              item.useImage = true;
              LargeImage.mergeItem(item, true);
            }
          } else {
            int dbKey = paramPacket.stream().readInt();
            byte abilityCount = paramPacket.stream().readByte();
            long[] abilities = new long[abilityCount];
            for (int j = 0; j < abilityCount; j++) {
              abilities[j] = paramPacket.stream().readLong();
            }
            byte state = paramPacket.stream().readByte();
            byte quality = paramPacket.stream().readByte();
            byte grade = paramPacket.stream().readByte();
            GearItem item;
            // The gear is looked up only on the current screen, by key. When neither screen is
            // current, or the key is not found, continue skips the entry after all of its fields
            // were read.
            if (GameCanvas.cScreen == EquipmentScreen.instance) {
              item = EquipmentScreen.instance.findItemByKey(dbKey);
            } else {
              item = null;
            }
            if (GameCanvas.cScreen == LargeImage.instance) {
              item = LargeImage.instance.findItemBySlot(dbKey);
            }
            if (item == null) {
              continue;
            }
            item.setStats(abilities);
            item.state = state;
            item.grade = grade;
            item.rarity = quality;
            if (GameCanvas.cScreen == EquipmentScreen.instance) {
              EquipmentScreen.instance.refreshDetail();
            }
            if (GameCanvas.cScreen == LargeImage.instance) {
              LargeImage.instance.refreshDetail();
            }
            PlayerState myInfo = TerrainMidlet.myInfo;
            // The equipped slot of the same type is updated only when it holds the same database
            // key, and the rack is recomputed after the copy.
            GearItem equipped = myInfo.rack.slots[item.type];
            if (equipped != null && equipped.slotIndex == item.slotIndex) {
              equipped.copyFrom(item);
              myInfo.updateRack();
            }
            LargeImage.instance.refresh();
          }
        }
        EquipmentScreen.instance.refresh();
        break;
      }
      case 32:
        this.handler.onRequestResult(paramPacket.stream().readByte());
        break;
      case 33:
        this.handler.onRequestResult(paramPacket.stream().readByte());
        break;
      case 34: {
        // An int of -1 means the player was not found, and the dialog says so. Any other value is
        // followed by the profile fields.
        if (paramPacket.stream().readInt() != -1) {
          String name = paramPacket.stream().readUTF();
          long xu = paramPacket.stream().readLong();
          long level = paramPacket.stream().readLong();
          byte levelPercent = paramPacket.stream().readByte();
          long luong = paramPacket.stream().readLong();
          int members = paramPacket.stream().readInt();
          int maxMembers = paramPacket.stream().readInt();
          int rank = paramPacket.stream().readInt();
          AchievementScreen screen = AchievementScreen.instance;
          screen.level = (int)level;
          screen.levelPercent = levelPercent;
          screen.expCurrent = xu;
          screen.expNeeded = luong;
          screen.hpCurrent = members;
          screen.hpMax = maxMembers;
          screen.totalExp = rank;
          screen.titleName = paramPacket.stream().readUTF();
          // The avatar comes from the recent cache when the local player's clan id is there.
          // Otherwise it is requested, and command 115 stores the reply.
          if (GameCanvas.recentCache.contains(TerrainMidlet.myInfo.clanId)) {
            AchievementScreen.instance.avatar = GameCanvas.recentCache.getImageById(TerrainMidlet.myInfo.clanId);
          } else {
            NetworkClient.getInstance().requestClanIcon(TerrainMidlet.myInfo.clanId);
          }
          String text = Strings.nameLabel() + ": " + name + ". " + Strings.moneyLabel() + ": " + xu
            + Strings.moneyUnit() + "-" + luong + Strings.goldUnit() + ". Level:" + level + "+"
            + levelPercent + "%";
          // On the table screen the summary appears as a dialog. Anywhere else the achievement
          // screen is shown instead.
          if (GameCanvas.cScreen == TerrainMapScreen.current) {
            GameCanvas.sendDialog(text);
            break;
          }
          GameCanvas.clean();
          AchievementScreen.instance.show();
          break;
        }
        GameCanvas.sendDialog(Strings.notFoundText());
        break;
      }
      case 45:
        this.handler.onInfo(paramPacket.stream().readUTF());
        break;
      case 46:
        // The ticker text is read and forwarded only while CombatUnit.showDebug is set; otherwise
        // the packet is dropped unread.
        if (CombatUnit.showDebug) {
          this.handler.onTicker(paramPacket.stream().readUTF());
        }
        break;
      case 47:
        paramPacket.stream().readUTF();
        break;
      case 48:
        // The two strings are read left to right as the call's arguments.
        this.handler.onSmsRequest(paramPacket.stream().readUTF(), paramPacket.stream().readUTF());
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      // Stream errors, bad lengths, null screens and interrupted waits all end here. The trace is
      // printed, and the receiver stays usable for the next packet.
      e.printStackTrace();
    }
  }
}
