package game3;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class PacketReceiver
  implements PacketHandler
{
  private static PacketReceiver instance;
  public static Object lock = new Object();
  private GameEventListener handler;
  public static boolean _pendingReset;

  public static PacketReceiver getInstance()
  {
    if (instance == null)
      instance = new PacketReceiver();
    return instance;
  }

  public final void setHandler(GameEventListener paramGameEventListener)
  {
    this.handler = paramGameEventListener;
  }

  @Override
  public final void start() {
    this.handler.onStart();
  }

  @Override
  public final void stop() {
    this.handler.onStop();
  }

  @Override
  public final void pause() {
    this.handler.onPause();
  }

  @Override
  public final void handle(Packet paramPacket)
  {
    if (paramPacket == null)
      return;
    try {
      switch (paramPacket.type)
      {
      case 3: {
        NetworkClient.client().clearQueue();
        NetworkClient.client().selectAccount((byte)-1, -1);
        System.currentTimeMillis();
        NetworkClient.client().requestConfig();
        PlayerState info = new PlayerState();
        TerrainMidlet.myInfo = info;
        info.id = paramPacket.stream().readInt();
        new StringBuffer("[ca] IDDB= ").append(info.id);
        info.money = paramPacket.stream().readLong();
        info.gold = paramPacket.stream().readLong();
        info.character = paramPacket.stream().readByte();
        info.clanId = paramPacket.stream().readShort();
        new StringBuffer("[ca] CLAN ID= ").append(info.clanId);
        paramPacket.stream().readByte();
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
        for (int i = 0; i < 36; i++) {
          byte count = paramPacket.stream().readByte();
          int xu = paramPacket.stream().readInt();
          int luong = paramPacket.stream().readInt();
          new StringBuffer("[ca] numI= ").append(count).append("size= 36 xu= ")
            .append(xu).append("luong = ").append(luong);
          shopItems.addElement(new ShopItem((byte)i, count, xu, luong));
        }
        Item.setItems(shopItems);
        // the first three characters are always owned
        for (int i = 0; i < 10; i++) {
          if (i < 3) {
            CharacterShop.owned[i] = 1;
            CharacterShop.priceXu[i] = 0;
            CharacterShop.priceLuong[i] = 0;
          } else {
            CharacterShop.owned[i] = paramPacket.stream().readByte();
            CharacterShop.priceXu[i] = paramPacket.stream().readShort() * 1000;
            CharacterShop.priceLuong[i] = paramPacket.stream().readShort();
            new StringBuffer("[ca] LUONG= ").append(CharacterShop.priceLuong[i]);
          }
        }
        MainController.serverInfo1 = paramPacket.stream().readUTF();
        MainController.serverInfo2 = paramPacket.stream().readUTF();
        MainController.serverInfo3 = paramPacket.stream().readUTF();
        MainController.setState(0);
        if (!LoginScreen.checkData) {
          GameCanvas.showMainMenu();
          break;
        }
        NetworkClient.client().requestData((byte)5, (byte)0);
        break;
      }
      case 4:
        this.handler.showError(paramPacket.stream().readUTF());
        break;
      case 5: {
        BattleEntry mail = new BattleEntry();
        mail.id = paramPacket.stream().readInt();
        mail.title = paramPacket.stream().readUTF();
        mail.content = paramPacket.stream().readUTF();
        this.handler.showMail(mail);
        break;
      }
      case 6: {
        Vector rooms = new Vector();
        while (paramPacket.stream().available() > 0) {
          RoomEntry room = new RoomEntry();
          room.id = paramPacket.stream().readByte();
          room.type = paramPacket.stream().readByte();
          paramPacket.stream().readByte();
          room.playerCount = paramPacket.stream().readByte();
          rooms.addElement(room);
        }
        GameCanvas.clean();
        if (ListScreen2.instance == null) {
          ListScreen2.instance = new ListScreen2();
        }
        ListScreen2.instance.setRooms(rooms);
        ListScreen2.instance.show();
        if (GameScreen.instance != null) {
          GameScreen.clearEffects();
        }
        NetworkClient.client().requestBoards();
        break;
      }
      case 7: {
        if (GameCanvas.cScreen == TerrainMapScreen.current) {
          break;
        }
        Vector boards = new Vector();
        byte roomId = paramPacket.stream().readByte();
        while (paramPacket.stream().available() > 0) {
          BoardEntry board = new BoardEntry();
          board.id = paramPacket.stream().readByte();
          board.playerCount = paramPacket.stream().readByte();
          board.maxPlayers = paramPacket.stream().readByte();
          board.hasPassword = paramPacket.stream().readBoolean();
          board.money = paramPacket.stream().readInt();
          paramPacket.stream().readBoolean();
          board.name = paramPacket.stream().readUTF();
          board.mode = paramPacket.stream().readByte();
          boards.addElement(board);
        }
        GameCanvas.clean();
        if (BoardListScreen.instance == null) {
          BoardListScreen.instance = new BoardListScreen();
        }
        BoardListScreen.instance.roomId = roomId;
        BoardListScreen.setBoards(boards);
        BoardListScreen.instance.show();
        if (GameScreen.instance != null) {
          GameScreen.clearEffects();
        }
        new StringBuffer("[ca] NhanM_BOARDLIST size: ").append(boards.size());
        break;
      }
      case -7: {
        PlayerState myInfo = TerrainMidlet.myInfo;
        for (int i = 0; i < 5; i++) {
          int dbKey = paramPacket.stream().readInt();
          Item2 item = myInfo.rack.slots[i];
          if (item != null) {
            item.dbKey = dbKey;
          }
          System.out.println("[ca] dbkey = " + dbKey);
        }
        break;
      }
      case -6: {
        byte result = paramPacket.stream().readByte();
        GameCanvas.showStatus(Strings.waitText());
        BattleManager.events.removeAllElements();
        if (GameCanvas.cScreen == GameScreen.instance) {
          GameCanvas.cScreen = TerrainMapScreen.current;
        }
        GameScreen.roomManager.endGame(result);
        System.gc();
        break;
      }
      case -3: {
        byte mode = paramPacket.stream().readByte();
        if (mode == 3) {
          if (ShopScreen.instance == null) {
            ShopScreen.instance = new ShopScreen();
          }
          ShopScreen.instance.balance = paramPacket.stream().readInt();
          Vector items = new Vector();
          while (paramPacket.stream().available() > 0) {
            long itemId = paramPacket.stream().readLong();
            String name = paramPacket.stream().readUTF();
            String detail = paramPacket.stream().readUTF();
            int cost = paramPacket.stream().readInt();
            int iconId = paramPacket.stream().readInt();
            byte quality = paramPacket.stream().readByte();
            byte oldFlag = paramPacket.stream().readByte();
            Item2 item = new Item2();
            item.id = itemId;
            item.name = name;
            item.detail = detail;
            item.cost = cost;
            item.quality = quality;
            item.isMaterial = true;
            if (iconId > 0) {
              item.isMaterial = false;
              item.iconId = iconId;
            } else if (ItemDatabase.contains(itemId)) {
              item.icon = ItemDatabase.get(itemId);
            } else {
              NetworkClient.client().requestIcon((byte)1, itemId, (byte)-1);
            }
            if (oldFlag == 0) {
              item.isNew = true;
            }
            items.addElement(item);
          }
          GameCanvas.clean();
          ShopScreen.instance.setItems(items);
          ShopScreen.instance.showFrom(MainController.mainScreen);
        } else if (mode == 4) {
          ShopScreen.instance.balance = paramPacket.stream().readInt();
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
            Item2 item = new Item2();
            item.id = itemId;
            item.name = name;
            item.detail = detail;
            item.priceXu = priceXu;
            item.priceLuong = priceLuong;
            item.quality = quality;
            item.isMaterial = true;
            if (ItemDatabase.contains(itemId)) {
              item.icon = ItemDatabase.get(itemId);
            } else {
              NetworkClient.client().requestIcon((byte)1, itemId, (byte)-1);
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
          ItemDetailScreen.instance.showFrom(MainController.mainScreen);
        }
        break;
      }
      case -2: {
        byte flag = paramPacket.stream().readByte();
        PlayerState myInfo = TerrainMidlet.myInfo;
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
        ItemRackScreen2.instance.refresh();
        break;
      }
      case 16: {
        int playerId = paramPacket.stream().readInt();
        boolean accepted = paramPacket.stream().readBoolean();
        this.handler.onFriendResult(playerId, accepted);
        break;
      }
      case 17:
        if (paramPacket.stream().readByte() == 0) {
          ItemRackScreen.instance.showNotice(paramPacket.stream().readUTF());
        }
        break;
      case -100: {
        String account = paramPacket.stream().readUTF();
        String title = paramPacket.stream().readUTF();
        String content = paramPacket.stream().readUTF();
        MainController.setState(1);
        MainController.accountNames[MainController.accountIndex] = account.toUpperCase();
        if (LobbyInfo.instance == null) {
          LobbyInfo.instance = new LobbyInfo();
        }
        LobbyInfo.title = title;
        LobbyInfo.content = content;
        LobbyInfo.instance.open();
        break;
      }
      case -98:
        // sub-commands of the bau cua mini game
        switch (paramPacket.stream().readByte()) {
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
        if (type == -1) {
          byte count = paramPacket.stream().readByte();
          MainController.menuTexts[7] = new String[count];
          for (int i = 0; i < count; i++) {
            MainController.menuTexts[7][i] = paramPacket.stream().readUTF();
          }
          break;
        }
        byte page = paramPacket.stream().readByte();
        String title = paramPacket.stream().readUTF();
        Vector players = new Vector();
        new StringBuffer("[ca] page= ").append(page).append(" s34= ").append(title);
        while (paramPacket.stream().available() > 0) {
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
        this.handler.showRanking((byte)-type, page, players, title);
        break;
      }
      case -12: {
        if (SettingsScreen.instance == null) {
          SettingsScreen.instance = new SettingsScreen();
        }
        Vector entries = new Vector();
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          RankEntry entry = new RankEntry();
          entry.id = paramPacket.stream().readByte();
          entry.name = paramPacket.stream().readUTF();
          new StringBuffer("[ca] name= ").append(entry.name);
          entry.mapType = paramPacket.stream().readInt();
          entry.reward = paramPacket.stream().readInt();
          entry.cup = paramPacket.stream().readByte();
          entry.progColor = paramPacket.stream().readByte();
          entries.addElement(entry);
        }
        SettingsScreen.instance.setList(entries);
        SettingsScreen.instance.show();
        break;
      }
      case -10:
        for (int i = 0; i < 8; i++) {
          GameScreen.itemCounts[i] = paramPacket.stream().readByte();
          new StringBuffer("[ca] item num= ").append(GameScreen.itemCounts[i]);
        }
        break;
      case 8: {
        Vector players = new Vector();
        int ownerId = paramPacket.stream().readInt();
        int money = paramPacket.stream().readInt();
        paramPacket.stream().readByte();
        paramPacket.stream().readByte();
        boolean isBauCua = false;
        while (paramPacket.stream().available() > 0) {
          PlayerState player = new PlayerState();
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
            isBauCua = paramPacket.stream().readBoolean();
          }
          players.addElement(player);
          new StringBuffer("[ca] PLAYER SIZE===========").append(players.size());
        }
        GameCanvas.clean();
        GameScreen.trainingMode = false;
        if (isBauCua) {
          BauCuaGame game = new BauCuaGame();
          TerrainMapScreen.current = game;
          BauCuaGame.instance = game;
          GameCanvas.bauCuaScreen = game;
          TerrainMapScreen.current.setBoard(ownerId, money, players);
          BauCuaGame.instance.begin();
        } else {
          (TerrainMapScreen.current = new TerrainMapScreen()).setBoard(ownerId, money, players);
        }
        TerrainMapScreen.current.show();
        TerrainMapScreen.current.refresh();
        break;
      }
      case 9: {
        int playerId = paramPacket.stream().readInt();
        String text = paramPacket.stream().readUTF();
        this.handler.showMessage(text, playerId);
        break;
      }
      case 10:
        this.handler.showAlert(paramPacket.stream().readUTF());
        break;
      case 11: {
        paramPacket.stream().readShort();
        int playerId = paramPacket.stream().readInt();
        String text = paramPacket.stream().readUTF();
        this.handler.showChat(playerId, text);
        break;
      }
      case 12: {
        PlayerState player = new PlayerState();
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
        TerrainMapScreen.current.addPlayer(seat, player);
        new StringBuffer("[ca] ").append(player.name).append(" v\u1eeba v\u00e0o b\u00e0n.");
        NetworkClient.client().requestClanIcon(player.clanId);
        new StringBuffer("[ca] << joinBoard ID ").append(player.id);
        break;
      }
      case 14: {
        int playerId = paramPacket.stream().readInt();
        int masterId = paramPacket.stream().readInt();
        new StringBuffer("[ca] ID leave").append(playerId).append(" bop: ").append(masterId);
        TerrainMapScreen.current.removePlayer(playerId);
        TerrainMapScreen.current.setMaster(masterId);
        if (GameCanvas.cScreen == GameScreen.instance) {
          for (int i = 0; i < PlayerRoster.players.length; i++) {
            Gunner gunner = PlayerRoster.players[i];
            if (gunner != null && playerId == gunner.id) {
              if (TerrainMapScreen.boardType != 7) {
                PlayerRoster.players[i].state = 5;
                break;
              }
              PlayerRoster.players[i] = null;
              break;
            }
          }
        }
        if (TerrainMapScreen.boardType != 7) {
          PlayerBar bar = GameScreen.playerBar;
          if (bar != null) {
            bar.select(PlayerRoster.current);
          }
        }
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
          player.ready = paramPacket.stream().readByte() != 0;
          player.level = paramPacket.stream().readLong();
          player.levelPercent = paramPacket.stream().readByte();
          player.updateLevel();
          short[] equips = new short[5];
          for (int i = 0; i < 5; i++) {
            short equipId = equips[i] = paramPacket.stream().readShort();
            player.equips[player.character][i] = equipId;
            new StringBuffer("[ca] id EQuip ").append(i).append("= ").append(equips[i]);
            player.updateEquips();
          }
          friends.addElement(player);
        }
        this.handler.showFriends(friends);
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
        this.handler.showSearchResult(players);
        break;
      }
      case 50: {
        byte team = paramPacket.stream().readByte();
        paramPacket.stream().readByte();
        int bonus = paramPacket.stream().readInt();
        GameScreen.instance.showTeamWin(team, bonus);
        TerrainMapScreen.current.resetReady();
        TerrainMapScreen.current.state = 5;
        new StringBuffer("[ca] [ca] << team Win ").append(team).append(" moneyBonus ").append(bonus);
        break;
      }
      case 51: {
        byte index = paramPacket.stream().readByte();
        long hp = paramPacket.stream().readLong();
        byte pixel = paramPacket.stream().readByte();
        if (TerrainMapScreen.boardType != 7) {
          Gunner gunner = PlayerRoster.players[index];
          if (gunner != null) {
            gunner.updateHp(hp, pixel);
            new StringBuffer("[ca] Nhan Message: UPDATE HP: ").append(index).append(" nextHP: ")
              .append(hp).append(" pixel= ").append(pixel);
          }
          break;
        }
        if (PlayerRoster.getById(index) != null) {
          PlayerRoster.getById(index).updateHp(hp, pixel);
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
        if (playerId == myInfo.id) {
          myInfo.money = money;
        }
        GameScreen screen = GameScreen.instance;
        if (GameCanvas.cScreen == screen) {
          screen.addBonus(bonus, playerId);
        }
        new StringBuffer("[ca] << BonusMoney ID ").append(playerId).append(" Money ").append(bonus);
        break;
      }
      case 53:
        PlayerRoster.setPosition(paramPacket.stream().readByte(), paramPacket.stream().readShort(),
          paramPacket.stream().readShort());
        break;
      case 59:
        GameScreen.updateTurn(paramPacket.stream().readByte());
        break;
      case 63: {
        String text = paramPacket.stream().readUTF();
        String data = paramPacket.stream().readUTF();
        String to = paramPacket.stream().readUTF();
        GameCanvas.sendYesNo(text, new SendDataAction(data, to));
        new StringBuffer("[ca] text: ").append(text).append("    data: ").append(data)
          .append("    to: ").append(to);
        break;
      }
      case 64: {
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
        PlayerRoster.teamSize = paramPacket.stream().readByte();
        byte mapCount = paramPacket.stream().readByte();
        TerrainMapScreen.mapIds = new byte[mapCount];
        for (int i = 0; i < mapCount; i++) {
          TerrainMapScreen.mapIds[i] = paramPacket.stream().readByte();
        }
        TerrainMapScreen.mapFlags = new byte[mapCount];
        for (int i = 0; i < mapCount; i++) {
          TerrainMapScreen.mapFlags[i] = paramPacket.stream().readByte();
        }
        PlayerRoster.turnTime = paramPacket.stream().readByte();
        BulletManager.bulletTypes = bulletTypes;
        Gunner.hpTable = hpTable;
        CharacterShop.characterInfo = characterInfo;
        CharacterShop.characterExtra = characterExtra;
        CharacterShop.instance = new CharacterShop();
        ListScreen2.instance = new ListScreen2();
        break;
      }
      case 69: {
        int playerId = paramPacket.stream().readInt();
        byte character = paramPacket.stream().readByte();
        GameCanvas.clean();
        PlayerState myInfo = TerrainMidlet.myInfo;
        if (playerId == myInfo.id) {
          myInfo.character = character;
          CharacterShop shop = CharacterShop.instance;
          shop.select(shop.selected);
        }
        CharacterShop.instance.refresh();
        System.out.println("[ca] << change player " + character);
        break;
      }
      case 71:
        this.handler.updateStatus(paramPacket.stream().readInt(), paramPacket.stream().readByte());
        break;
      case 72: {
        byte count = paramPacket.stream().readByte();
        byte[] ids = new byte[count];
        byte[] amounts = new byte[count];
        for (int i = 0; i < count; i++) {
          ids[i] = paramPacket.stream().readByte();
          amounts[i] = paramPacket.stream().readByte();
        }
        Item.setSpecialItems(count, ids, amounts, paramPacket.stream().readLong(),
          paramPacket.stream().readLong());
        break;
      }
      case 74:
        CharacterShop.owned[paramPacket.stream().readByte() + CharacterShop.pageOffset] = 1;
        CharacterShop.instance.updateList();
        GameCanvas.clean();
        break;
      case 75: {
        byte roomNumber = paramPacket.stream().readByte();
        GameCanvas.cScreen = TerrainMapScreen.current;
        TerrainMapScreen.current.resetReady();
        TerrainMidlet.myInfo.ready = false;
        TerrainMapScreen.currentMap = roomNumber;
        if (roomNumber != 27 && roomNumber != 100) {
          GameCanvas.showStatus(Strings.waitText());
          BattleManager.events.removeAllElements();
          GameScreen.roomManager.endGame(roomNumber);
        }
        if (GameScreen.statusText != "") {
          NetworkClient.client().sendCommand((byte)-3);
        }
        break;
      }
      case 76: {
        TerrainMapScreen.roomId = paramPacket.stream().readByte();
        byte boardId = paramPacket.stream().readByte();
        String boardName = paramPacket.stream().readUTF();
        TerrainMapScreen.boardType = paramPacket.stream().readByte();
        new StringBuffer("[ca] roomId=").append(TerrainMapScreen.roomId).append(" boardID= ")
          .append(boardId).append(" boardName= ").append(boardName).append(" type=")
          .append(TerrainMapScreen.boardType);
        BoardListScreen.openBoard(boardId, boardName);
        break;
      }
      case 78: {
        if (!paramPacket.stream().readBoolean()) {
          String text = paramPacket.stream().readUTF();
          byte roomId = paramPacket.stream().readByte();
          byte boardId = paramPacket.stream().readByte();
          String password = paramPacket.stream().readUTF();
          GameCanvas.showConfirm(text, new ApplyChoiceAction(roomId, boardId, password),
            new CancelAction());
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
        InviteScreen.showPlayers(players);
        break;
      }
      case 80:
        GameScreen.showEffect(paramPacket.stream().readByte());
        break;
      case 83:
        MainController.mainScreen.show();
        GameScreen.clearEffects();
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.notify();
        }
        break;
      case 22:
      case 84: {
        byte pathMode = paramPacket.stream().readByte();
        byte shotKind = paramPacket.stream().readByte();
        byte shooter = paramPacket.stream().readByte();
        byte bulletType = paramPacket.stream().readByte();
        short x = paramPacket.stream().readShort();
        short y = paramPacket.stream().readShort();
        short arg = paramPacket.stream().readShort();
        new StringBuffer("[ca] X: ").append(x).append(" Y: ").append(y).append(" ARG:").append(arg);
        byte extra = bulletType != 17 && bulletType != 19 ? (byte)0 : paramPacket.stream().readByte();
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
          if (pathMode == 0) {
            // points after the first are sent as byte offsets from the previous one
            for (int j = 0; j < pointCount; j++) {
              if (j == 0) {
                stepX[j] = paramPacket.stream().readShort();
                stepY[j] = paramPacket.stream().readShort();
                xs[j] = stepX[j];
                ys[j] = stepY[j];
              } else {
                if (j == pointCount - 1 && bulletType == 49) {
                  // the last point of this bullet is sent in full, followed by its drift
                  try {
                    xs[j] = paramPacket.stream().readShort();
                    ys[j] = paramPacket.stream().readShort();
                    BulletManager.addX = paramPacket.stream().readByte();
                    BulletManager.addY = paramPacket.stream().readByte();
                    new StringBuffer("MGT addX: ").append(BulletManager.addX).append(" addY: ")
                      .append(BulletManager.addY);
                    if (BulletManager.addX != 0) {
                      while (Math.abs(BulletManager.addX) < 15) {
                        BulletManager.addX += BulletManager.addX;
                        BulletManager.addY += BulletManager.addY;
                      }
                    }
                    new StringBuffer("MGT addX2: ").append(BulletManager.addX).append(" addY2: ")
                      .append(BulletManager.addY);
                  } catch (Exception e) {
                    // missing drift data is ignored
                  }
                  break;
                }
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
          if (pathMode == 1) {
            for (int j = 0; j < pointCount; j++) {
              xs[j] = paramPacket.stream().readShort();
              ys[j] = paramPacket.stream().readShort();
            }
          }
          pathX[i] = xs;
          pathY[i] = ys;
          if (bulletType == 48) {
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
        if (superFlag != 1 && superFlag != 2) {
          superX = -1;
          superY = -1;
        } else {
          superX = paramPacket.stream().readShort();
          superY = paramPacket.stream().readShort();
          new StringBuffer("[ca] xsuper= ").append(superX).append(" ysuper= ").append(superY);
        }
        PlayerRoster.players[shooter].shoot(shotKind, shooter, x, y, bulletType, pathX, pathY, force,
          extra, arg, hitX, hitY, superX, superY);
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
        this.handler.showNotice(title, text, kind);
        break;
      }
      case 87: {
        String name = paramPacket.stream().readUTF();
        TerrainMidlet.myInfo.name = name;
        break;
      }
      case 88: {
        byte count = paramPacket.stream().readByte();
        ListScreen2.roomNames = new String[count];
        for (int i = 0; i < count; i++) {
          String name = paramPacket.stream().readUTF();
          paramPacket.stream().readUTF();
          ListScreen2.roomNames[i] = name;
        }
        break;
      }
      case 89: {
        byte count = paramPacket.stream().readByte();
        short[] xs = new short[count];
        short[] ys = new short[count];
        byte character = -1;
        for (int i = 0; i < count; i++) {
          PlayerState boss = new PlayerState();
          boss.id = paramPacket.stream().readInt();
          boss.name = paramPacket.stream().readUTF();
          boss.bossHp = paramPacket.stream().readLong();
          character = paramPacket.stream().readByte();
          boss.character = character;
          boss.isBoss = true;
          xs[i] = paramPacket.stream().readShort();
          ys[i] = paramPacket.stream().readShort();
          new StringBuffer("[ca] send Boss index= ").append(boss.index).append(" nvUser: ")
            .append(boss.character);
          TerrainMapScreen.current.bosses.addElement(boss);
        }
        GameScreen.bossLayer.setPositions(xs, ys);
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
        if (step == 1) {
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.iconVersion) {
            int len = paramPacket.stream().readUnsignedShort();
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            TerrainMapScreen.loadIcons(data);
            GameCanvas.saveVersion("iconversion2", version);
            GameCanvas.SaveRms("icondata2", data);
          }
          LoginScreen.loadPercent = 45;
          LoginScreen.loadPercentMax = 60;
          NetworkClient.client().requestData((byte)3, GameCanvas.playerVersion);
          break;
        }
        if (step == 2) {
          LoginScreen.loading = true;
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.valuesVersion) {
            GameCanvas.showStatus(Strings.downloadText());
            int len = paramPacket.stream().readUnsignedShort();
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            GameCanvas.loadData(data, (byte)0);
            GameCanvas.SaveRms("valuesdata2", data);
            GameCanvas.saveVersion("valuesversion2", version);
          } else {
            GameCanvas.showStatus(Strings.waitText());
            LoginScreen.loading = false;
          }
          LoginScreen.loadPercent = 15;
          LoginScreen.loadPercentMax = 30;
          NetworkClient.client().requestData((byte)1, (byte)0);
          break;
        }
        if (step == 3) {
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.playerVersion) {
            int len = paramPacket.stream().readUnsignedShort();
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            Gunner.loadData(data);
            GameCanvas.saveVersion("playerVersion2", version);
            GameCanvas.SaveRms("playerdata2", data);
          }
          LoginScreen.loadPercent = 60;
          LoginScreen.loadPercentMax = 75;
          NetworkClient.client().requestData((byte)4, GameCanvas.equipVersion);
          break;
        }
        if (step == 4) {
          byte version = paramPacket.stream().readByte();
          if (version != GameCanvas.equipVersion) {
            int len = paramPacket.stream().readInt();
            if (len < 0 || len > paramPacket.stream().available()) {
              throw new IOException("equip data length " + len);
            }
            byte[] data = new byte[len];
            paramPacket.stream().read(data, 0, len);
            GameCanvas.loadData(data, (byte)1);
            GameCanvas.saveVersion("equipVersion2", version);
            GameCanvas.SaveRms("equipdata2", data);
          }
          LoginScreen.loadPercent = 75;
          LoginScreen.loadPercentMax = 90;
          NetworkClient.client().requestData((byte)5, GameCanvas.levelVersion);
          break;
        }
        if (step != 5) {
          break;
        }
        byte version = paramPacket.stream().readByte();
        if (version != GameCanvas.levelVersion) {
          int len = paramPacket.stream().readUnsignedShort();
          byte[] data = new byte[len];
          paramPacket.stream().read(data, 0, len);
          GameCanvas.loadData(data, (byte)2);
          GameCanvas.saveVersion("levelCVersion2", version);
          GameCanvas.SaveRms("levelCData2", data);
          for (int i = 0; i < GameCanvas.bigImageCount; i++) {
            NetworkClient.client().requestBigImage((byte)i);
          }
          break;
        }
        for (int i = 0; i < GameCanvas.bigImageCount; i++) {
          byte[] data = GameCanvas.loadRms("bigImage" + i);
          ItemRack.bigImages[i] = Image.createImage(data, 0, data.length);
        }
        NetworkClient.client().requestData((byte)6, (byte)0);
        GameCanvas.clean();
        this.handler.onLoaded();
        break;
      }
      case 92: {
        short count = paramPacket.stream().readShort();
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
        PlayerRoster.fly(index, x, y);
        GameScreen.playerBar.select(index);
        if (GameCanvas.cScreen == GameScreen.instance) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 94:
        NetworkClient.client().sendItemSlots(TerrainMapScreen.current.itemSlots);
        break;
      case 95: {
        byte index = paramPacket.stream().readByte();
        byte itemId = paramPacket.stream().readByte();
        PlayerRoster.players[index].useItem(itemId);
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
        Gunner[] players = PlayerRoster.players;
        Gunner target = players[targetIndex];
        target.locked = true;
        target.lockShown = true;
        players[index].effect = 3;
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
        if (levelUp == 0) {
          TerrainMidlet.myInfo.levelPercent = paramPacket.stream().readByte();
          new StringBuffer("[ca] percen 0 = ").append(TerrainMidlet.myInfo.levelPercent);
        }
        if (GameCanvas.cScreen == GameScreen.instance) {
          byte myIndex = GameScreen.myIndex;
          if (PlayerRoster.players[myIndex] != null) {
            PlayerRoster.players[myIndex].addExp(exp);
          }
        }
        if (levelUp == 1) {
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
          TerrainMidlet.myInfo.abilities[i] = paramPacket.stream().readLong();
          new StringBuffer("[ca] my ability= ").append(TerrainMidlet.myInfo.abilities[i]);
        }
        TerrainMidlet.myInfo.abilityPoint = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.bonusPoint = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.cup = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.updateStats();
        if (MainController.openProfile) {
          MainController.openProfile = false;
          GameCanvas.clean();
          if (ProfileScreen.instance == null) {
            ProfileScreen.instance = new ProfileScreen();
          }
          ProfileScreen.instance.showFrom(MainController.mainScreen);
        }
        break;
      case 100: {
        byte index = paramPacket.stream().readByte();
        PlayerRoster.players[index].die();
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.wait();
        }
        break;
      }
      case 101: {
        ItemRackScreen.instance = new ItemRackScreen();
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
          byte vipLevel = paramPacket.stream().readByte();
          int upgrade = paramPacket.stream().readUnsignedByte();
          byte grade = paramPacket.stream().readByte();
          new StringBuffer("[ca] vip I= ").append(vipLevel).append(" level= ").append(upgrade);
          Item2 base = ItemRack.createItem(gunType, itemType, itemId);
          base.upgrade = upgrade;
          Item2 item = new Item2();
          base.quality = quality;
          base.name = name;
          item.id = base.id;
          item.grade = grade;
          item.slot = base.slot;
          item.stat1 = base.stat1;
          item.stat2 = base.stat2;
          item.stat3 = base.stat3;
          item.stat4 = base.stat4;
          item.stat5 = base.stat5;
          item.stat6 = base.stat6;
          item.iconId = base.iconId;
          item.slot = base.slot;
          item.gunType = gunType;
          item.quality = quality;
          item.name = base.name + (base.upgrade == 0 ? "" : " " + base.upgrade);
          item.dbKey = dbKey;
          item.level = base.level;
          new StringBuffer("[ca] tam level= ").append(item.level);
          item.state = state;
          item.vipLevel = vipLevel;
          myInfo.updateEquips();
          item.updateStats();
          item.setAbilities(abilities);
          items.addElement(item);
        }
        for (int i = 0; i < 5; i++) {
          int dbKey = paramPacket.stream().readInt();
          Item2 equipped = myInfo.rack.slots[i];
          if (equipped != null) {
            equipped.dbKey = dbKey;
            myInfo.slotKeys[i] = dbKey;
          }
        }
        if (ItemRackScreen2.instance == null) {
          ItemRackScreen2.instance = new ItemRackScreen2();
        }
        ItemRackScreen2.setItems(items);
        break;
      }
      case 102: {
        byte result = paramPacket.stream().readByte();
        if (result == 0) {
          GameCanvas.clean();
          ItemRackScreen2.instance.onSuccess();
          MainController.mainScreen.show();
        }
        if (result == 1) {
          ItemRackScreen2.instance.onFailure();
          MainController.mainScreen.show();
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
          if (GameCanvas.cScreen != ItemRackScreen.instance) {
            ItemRackScreen2.instance.reload();
            ItemRackScreen2.instance.showFrom(MainController.mainScreen);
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
          Item2 item = ItemRack.findItem(gunType, itemType, itemId);
          if (item != null) {
            item.name = name;
            item.quality = quality;
            item.priceXu = priceXu;
            item.priceLuong = priceLuong;
            item.level = level;
            item.gunType = gunType;
            item.equipped = false;
            item.listIndex = i;
            items.addElement(item);
          }
        }
        if (EquipShopScreen.instance == null) {
          EquipShopScreen.instance = new EquipShopScreen();
        }
        EquipShopScreen.instance.setItems(items);
        MainController.mainScreen.close();
        GameCanvas.clean();
        break;
      }
      case 104: {
        byte kind = paramPacket.stream().readByte();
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
          byte vipLevel = paramPacket.stream().readByte();
          int upgrade = paramPacket.stream().readUnsignedByte();
          byte grade = paramPacket.stream().readByte();
          Item2 base = ItemRack.findItem(gunType, itemType, itemId);
          base.setAbilities(abilities);
          Item2 item = new Item2();
          PlayerState myInfo = TerrainMidlet.myInfo;
          item.id = base.id;
          item.grade = grade;
          item.slot = base.slot;
          item.iconId = base.iconId;
          item.gunType = base.gunType;
          item.stat1 = base.stat1;
          item.stat2 = base.stat2;
          item.stat3 = base.stat3;
          item.stat4 = base.stat4;
          item.stat5 = base.stat5;
          item.stat6 = base.stat6;
          item.quality = quality;
          item.name = name + (upgrade == 0 ? "" : " " + upgrade);
          item.dbKey = dbKey;
          item.level = base.level;
          item.vipLevel = vipLevel;
          item.state = 3;
          for (int i = 0; i < 5; i++) {
            item.slotTypes[i] = base.slotTypes[i];
            item.slotValues[i] = base.slotValues[i];
            item.slotLevels[i] = base.slotLevels[i];
          }
          Item2 equipped = myInfo.rack.slots[item.slot];
          if (equipped != null && equipped.id == item.id) {
            equipped.dbKey = dbKey;
          }
          ItemRackScreen2.instance.updateItem(item);
        }
        if (kind == 1) {
          String text = paramPacket.stream().readUTF();
          ItemRackScreen.instance.showMessage(text);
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
        GameScreen.removeObject(paramPacket.stream().readByte());
        break;
      case 109: {
        byte kind = paramPacket.stream().readByte();
        byte zoneId = paramPacket.stream().readByte();
        if (kind == 0) {
          int x = paramPacket.stream().readInt();
          int y = paramPacket.stream().readInt();
          GameScreen.addZone(new Zone(zoneId, x, y));
        }
        if (kind == 1) {
          GameScreen.detonateById(zoneId);
        }
        break;
      }
      case 110: {
        Vector entries = new Vector();
        for (int i = 0; i < 10; i++) {
          byte first = paramPacket.stream().readByte();
          byte second = paramPacket.stream().readByte();
          int value = paramPacket.stream().readInt();
          entries.addElement(new TopEntry(first, second, value));
        }
        byte page = paramPacket.stream().readByte();
        GameCanvas.clean();
        TopScreen.instance.setList(entries, page);
        synchronized (PacketReceiver.lock) {
          PacketReceiver.lock.wait();
        }
        break;
      }
      case 112:
        Item.get(12).count = paramPacket.stream().readByte();
        Item.get(13).count = paramPacket.stream().readByte();
        Item.get(14).count = paramPacket.stream().readByte();
        Item.get(15).count = paramPacket.stream().readByte();
        break;
      case 113: {
        byte index = paramPacket.stream().readByte();
        byte angry = paramPacket.stream().readByte();
        new StringBuffer("[ca] index= ").append(index).append(" angry= ").append(angry);
        PlayerRoster.players[index].setAngry(angry);
        break;
      }
      case 115: {
        short clanId = paramPacket.stream().readShort();
        short len = paramPacket.stream().readShort();
        byte[] data = new byte[len];
        paramPacket.stream().read(data, 0, len);
        Image icon = Image.createImage(data, 0, len);
        ClanInfo clan = new ClanInfo();
        clan.id = clanId;
        clan.icon = icon;
        if (!GameCanvas.imageCache.contains(clanId)) {
          GameCanvas.imageCache.add(clan);
        }
        InviteScreen.setClanIcon(clanId, icon);
        break;
      }
      case 116: {
        GameCanvas.clean();
        byte page = paramPacket.stream().readByte();
        Vector clans = new Vector();
        while (paramPacket.stream().available() > 0) {
          ClanInfo clan = new ClanInfo();
          clan.id = paramPacket.stream().readShort();
          clan.name = paramPacket.stream().readUTF();
          clan.level = (byte)paramPacket.stream().readUnsignedByte();
          clan.memberCount = (byte)paramPacket.stream().readUnsignedByte();
          clan.master = paramPacket.stream().readUTF();
          clan.xu = paramPacket.stream().readInt();
          clan.luong = paramPacket.stream().readInt();
          clan.cup = paramPacket.stream().readInt();
          new StringBuffer("[ca] money2= ").append(clan.luong).append(" cup= ").append(clan.cup);
          clan.rank = paramPacket.stream().readByte();
          clan.type = paramPacket.stream().readByte();
          clan.description = paramPacket.stream().readUTF();
          clans.addElement(clan);
        }
        ScreenChooser.listScreen.showFrom(GameCanvas.cScreen);
        ScreenChooser.listScreen.setClans(page, clans);
        break;
      }
      case 117: {
        GameCanvas.clean();
        ClanInfo clan = new ClanInfo();
        clan.id = paramPacket.stream().readShort();
        clan.name = paramPacket.stream().readUTF();
        clan.level = (byte)paramPacket.stream().readUnsignedByte();
        clan.memberCount = (byte)paramPacket.stream().readUnsignedByte();
        clan.master = paramPacket.stream().readUTF();
        clan.xu = paramPacket.stream().readInt();
        clan.luong = paramPacket.stream().readInt();
        clan.cup = paramPacket.stream().readInt();
        clan.exp = paramPacket.stream().readInt();
        clan.nextExp = paramPacket.stream().readInt();
        clan.rank = paramPacket.stream().readByte();
        clan.type = paramPacket.stream().readByte();
        clan.description = paramPacket.stream().readUTF();
        clan.notice = paramPacket.stream().readUTF();
        byte memberCount = paramPacket.stream().readByte();
        clan.memberNames = new String[memberCount];
        clan.memberPoints = new int[memberCount];
        for (int i = 0; i < memberCount; i++) {
          clan.memberNames[i] = paramPacket.stream().readUTF();
          clan.memberPoints[i] = paramPacket.stream().readInt();
        }
        ScreenChooser screen = ScreenChooser.detailScreen;
        screen.clan = clan;
        screen.showFrom(GameCanvas.cScreen);
        break;
      }
      case 118: {
        byte page = paramPacket.stream().readByte();
        Vector players = new Vector();
        paramPacket.stream().readUTF();
        while (paramPacket.stream().available() > 0) {
          PlayerState player = new PlayerState();
          player.id = paramPacket.stream().readInt();
          player.name = paramPacket.stream().readUTF();
          new StringBuffer("[ca] name= ").append(player.name);
          player.money = paramPacket.stream().readInt();
          player.character = paramPacket.stream().readByte();
          player.ready = paramPacket.stream().readByte() != 0;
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
        this.handler.showPlayerList(page, players);
        break;
      }
      case 119: {
        paramPacket.stream().readByte();
        byte index = paramPacket.stream().readByte();
        byte kind = paramPacket.stream().readByte();
        String playerName = PlayerRoster.players[index].name;
        if (kind == 0) {
          String text = playerName + ": +" + paramPacket.stream().readUnsignedShort() + Strings.moneyUnit();
          GameScreen.instance.rewardMessages.addElement(new RewardMessage(text, null));
        }
        if (kind == 1) {
          byte itemIndex = paramPacket.stream().readByte();
          String text = playerName + " : +" + paramPacket.stream().readByte() + "x " + ShopItem.names[itemIndex];
          GameScreen.instance.rewardMessages.addElement(new RewardMessage(text, null));
        }
        if (kind == 2) {
          Item2 item = ItemRack.findItem(paramPacket.stream().readByte(), paramPacket.stream().readByte(),
            paramPacket.stream().readShort());
          String text = playerName + " : +" + paramPacket.stream().readUTF();
          GameScreen.instance.rewardMessages.addElement(new RewardMessage(text, item));
        }
        if (kind == 3) {
          String text = playerName + " : +" + paramPacket.stream().readByte() + "xp";
          GameScreen.instance.rewardMessages.addElement(new RewardMessage(text, null));
        }
        if (kind == 4) {
          String text = paramPacket.stream().readUTF();
          GameScreen.instance.rewardMessages.addElement(new RewardMessage("+ " + text, null));
        }
        break;
      }
      case 120: {
        byte imageId = paramPacket.stream().readByte();
        int len = paramPacket.stream().readUnsignedShort();
        byte[] data = new byte[len];
        paramPacket.stream().read(data, 0, len);
        GameCanvas.SaveRms("bigImage" + imageId, data);
        ItemRack.bigImages[imageId] = Image.createImage(data, 0, len);
        new StringBuffer("[ca] idIMg= ").append(imageId).append(" nBig= ").append(GameCanvas.bigImageCount);
        LoginScreen.loadPercentMax = imageId + 90;
        if (imageId == 9) {
          LoginScreen.loading = false;
          NetworkClient.client().requestData((byte)6, (byte)0);
          GameCanvas.clean();
          this.handler.onLoaded();
        }
        break;
      }
      case 121: {
        boolean flag = paramPacket.stream().readBoolean();
        String content = paramPacket.stream().readUTF();
        String sms = paramPacket.stream().readUTF();
        new StringBuffer("[ca] conten= ").append(content).append(" sms= ").append(sms);
        this.handler.showPayment(content, flag, sms);
        break;
      }
      case 122: {
        Vector links = new Vector();
        byte kind = paramPacket.stream().readByte();
        if (kind == 0) {
          while (paramPacket.stream().available() > 0) {
            NewsEntry entry = new NewsEntry();
            entry.id = paramPacket.stream().readUTF();
            entry.content = paramPacket.stream().readUTF();
            entry.url = paramPacket.stream().readUTF();
            links.addElement(entry);
            new StringBuffer("[ca] id= ").append(entry.id).append(" content=").append(entry.content)
              .append(" url: ").append(entry.url);
          }
          this.handler.showLinks(links);
        }
        if (kind == 2) {
          String title = paramPacket.stream().readUTF();
          String url = paramPacket.stream().readUTF();
          this.handler.openLink(title, url);
        }
        break;
      }
      case 123: {
        BattleEntry info = new BattleEntry();
        info.title = paramPacket.stream().readUTF() + " " + Strings.titleSuffix();
        info.content = paramPacket.stream().readUTF();
        this.handler.showMail(info);
        break;
      }
      case 124: {
        byte index = paramPacket.stream().readByte();
        byte otherIndex = paramPacket.stream().readByte();
        PlayerRoster.players[index].swapWith(otherIndex);
        Gunner[] players = PlayerRoster.players;
        Gunner gunner = players[index];
        gunner.moveTo(players[otherIndex].x, gunner.x);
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
            Item2 item = new Item2();
            item.id = itemId;
            item.name = name;
            item.detail = detail;
            item.isMaterial = true;
            item.iconId = itemId;
            item.count = amount;
            if (item.icon == null && ItemDatabase.contains(itemId)) {
              item.icon = ItemDatabase.get(itemId);
            }
            ItemRackScreen2.addMaterial(item);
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
        if (target == 0) {
          ItemDatabase.add(new ItemIconEntry(iconId, icon));
          ItemRackScreen2.instance.setIcon(iconId, icon);
        }
        if (target == 1) {
          ItemDatabase.add(new ItemIconEntry(iconId, icon));
          ItemDetailScreen.instance.setIcon(iconId, icon);
          ShopScreen.instance.setIcon(iconId, icon);
        }
        if (target == 2) {
          GameScreen.roomManager.setIcon(iconId, icon);
        }
        if (target == 3) {
          byte slotIndex = paramPacket.stream().readByte();
          ActionListScreen.instance.getSlot(slotIndex).icon = icon;
        }
        if (target == 4) {
          byte formulaIndex = paramPacket.stream().readByte();
          ItemData formula = ItemTable.instance.getFormula(formulaIndex);
          for (int i = 0; i < formula.materialIcons.length; i++) {
            if (formula.materialIds[i] == iconId) {
              formula.materialIcons[i] = icon;
            }
          }
        }
        break;
      }
      case 127:
        ExtraHandler.handle(paramPacket.stream());
        break;
      case -26: {
        String agent = paramPacket.stream().readUTF();
        byte provider = paramPacket.stream().readByte();
        new StringBuffer("[ca] agent= ").append(agent).append(" provider= ").append(provider);
        TerrainMidlet.provider = provider;
        Rms.saveByte("provider", provider);
        Rms.saveString("agent", agent);
        break;
      }
      case -25: {
        int requestId = paramPacket.stream().readInt();
        GameCanvas.sendYesNo(paramPacket.stream().readUTF(), new ConfirmAction(requestId));
        break;
      }
      case -24: {
        byte value = paramPacket.stream().readByte();
        int cup = paramPacket.stream().readInt();
        TerrainMidlet.myInfo.cup = cup;
        if (GameCanvas.cScreen == GameScreen.instance) {
          byte myIndex = GameScreen.myIndex;
          if (PlayerRoster.players[myIndex] != null) {
            PlayerRoster.players[myIndex].updateCup(value);
          }
        }
        break;
      }
      case -23: {
        GameCanvas.clean();
        Vector missions = new Vector();
        while (paramPacket.stream().available() > 0) {
          Mission mission = new Mission();
          mission.id = paramPacket.stream().readByte();
          mission.level = paramPacket.stream().readByte();
          mission.name = paramPacket.stream().readUTF();
          mission.reward = paramPacket.stream().readUTF();
          mission.require = paramPacket.stream().readInt();
          mission.have = paramPacket.stream().readInt();
          mission.completed = paramPacket.stream().readBoolean();
          new StringBuffer("[ca] id = ").append(mission.id).append(" level= ").append(mission.level)
            .append(" name= ").append(mission.name).append(" require=").append(mission.require)
            .append(" have= ").append(mission.have).append(" reward= ").append(mission.reward);
          missions.addElement(mission);
        }
        MissionScreen.instance.setMissions(missions);
        MissionScreen.instance.show();
        break;
      }
      case -22:
        ScreenChooser.detailScreen.clan.xu = paramPacket.stream().readInt();
        ScreenChooser.detailScreen.clan.luong = paramPacket.stream().readInt();
        break;
      case -19: {
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          byte first = paramPacket.stream().readByte();
          String name = paramPacket.stream().readUTF();
          byte offset = paramPacket.stream().readByte();
          ListScreen2.instance.setRoomName(first + offset + 1, name);
        }
        break;
      }
      case -18: {
        if (paramPacket.stream().readByte() == 0) {
          GameCanvas.showOk(paramPacket.stream().readUTF(), new OkAction());
          break;
        }
        ItemTable.instance.formulas.removeAllElements();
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
          new StringBuffer("[ca] id item create= ").append(resultId).append(" type Fomula= ")
            .append(formulaType).append(" gun= ").append(gunType).append(" lvRequire: ")
            .append(levelRequire);
          (formula.result = ItemRack.createItem(gunType, formulaType, resultId)).name = resultName;
          formula.requiredLevel = levelRequire;
          formula.equipId = equipId;
          byte materialCount = paramPacket.stream().readByte();
          formula.materialIcons = new Image[materialCount];
          formula.materialCounts = new String[materialCount];
          formula.materialNames = new String[materialCount];
          formula.materialIds = new long[materialCount];
          for (int j = 0; j < materialCount; j++) {
            long materialId = paramPacket.stream().readLong();
            String materialName = paramPacket.stream().readUTF();
            formula.materialNames[j] = materialName;
            if (ItemDatabase.contains(materialId)) {
              formula.materialIcons[j] = ItemDatabase.get(materialId);
            } else {
              NetworkClient.client().requestIcon((byte)4, materialId, (byte)i);
            }
            formula.materialIds[j] = materialId;
            long required = paramPacket.stream().readLong();
            long owned = paramPacket.stream().readLong();
            formula.materialCounts[j] = owned + "/" + required;
            new StringBuffer("[ca]  Image id= ").append(levelRequire).append(" name= ")
              .append(materialName).append(" numMaterial= ").append(formula.materialCounts[j]);
          }
          long requiredId = paramPacket.stream().readLong();
          String requiredName = paramPacket.stream().readUTF();
          byte requiredUpgrade = paramPacket.stream().readByte();
          String requiredFullName = requiredName + (requiredUpgrade == 0 ? "" : " " + requiredUpgrade);
          boolean canUpgrade = paramPacket.stream().readBoolean();
          boolean success = paramPacket.stream().readBoolean();
          byte detailCount = paramPacket.stream().readByte();
          formula.details = new String[detailCount];
          for (int j = 0; j < detailCount; j++) {
            formula.details[j] = paramPacket.stream().readUTF();
            new StringBuffer("[ca] detail=").append(formula.details[j]);
          }
          formula.detailHeight = detailCount * 18;
          formula.canUpgrade = canUpgrade;
          (formula.requiredEquip = ItemRack.createItem(gunType, formulaType, requiredId)).name = requiredFullName;
          formula.isSuccess = success;
          new StringBuffer("[ca] idEquipNeed=").append(requiredId).append(" equipNeedName=")
            .append(requiredFullName);
          ItemTable.instance.addFormula(formula);
        }
        if (GameCanvas.cScreen == ItemRackScreen.instance) {
          ItemTable.instance.showFrom(ItemRackScreen.instance);
        }
        if (GameCanvas.cScreen == ItemDetailScreen.instance) {
          ItemTable.instance.showFrom(ItemDetailScreen.instance);
        }
        break;
      }
      case -17: {
        byte mode = paramPacket.stream().readByte();
        if (mode == -1) {
          byte time = paramPacket.stream().readByte();
          String text = paramPacket.stream().readUTF();
          if (GameCanvas.wdith < 200) {
            GameCanvas.sendDialog(text);
          }
          ActionListScreen.messageLines = Fonts.font.splitText(text, GameCanvas.wdith - 80);
          (ActionListScreen.countdown = new Countdown()).set(time);
          ActionListScreen.countdown.start();
          ActionListScreen.instance.show();
          break;
        }
        if (mode == 0) {
          byte index = paramPacket.stream().readByte();
          ActionSlot slot = new ActionSlot();
          byte type = paramPacket.stream().readByte();
          long iconId = paramPacket.stream().readLong();
          String name = paramPacket.stream().readUTF();
          slot.index = index;
          slot.type = type;
          slot.name = name;
          slot.iconId = iconId;
          slot.enabled = true;
          slot.visible = true;
          ActionListScreen.instance.slots[index] = slot;
          new StringBuffer("[ca] index= ").append(index).append("idIcon= ").append(slot.iconId);
          if (slot.type == 2) {
            NetworkClient.client().requestIcon((byte)3, (byte)slot.iconId, index);
          }
        }
        if (mode == -2) {
          for (int i = 0; i < 12; i++) {
            ActionSlot slot = new ActionSlot();
            byte type = paramPacket.stream().readByte();
            if (type != -1) {
              long iconId = paramPacket.stream().readLong();
              String name = paramPacket.stream().readUTF();
              slot.index = i;
              slot.type = type;
              slot.name = name;
              slot.iconId = iconId;
              slot.visible = true;
              slot.enabled = true;
              ActionListScreen screen = ActionListScreen.instance;
              screen.slots[i] = slot;
              screen.slotTimers[i] = -1;
              if (type == 2) {
                NetworkClient.client().requestIcon((byte)3, slot.iconId, (byte)i);
              }
            }
          }
          ActionListScreen screen = ActionListScreen.instance;
          screen.loaded = true;
          screen.refresh();
        }
        break;
      }
      case 19: {
        paramPacket.stream().readShort();
        int playerId = paramPacket.stream().readInt();
        TerrainMapScreen.current.setReady(playerId);
        break;
      }
      case 20: {
        TerrainMapScreen.current.bosses.removeAllElements();
        long[] trainingData = new long[5];
        if (GameScreen.trainingMode) {
          for (int i = 0; i < 5; i++) {
            trainingData[i] = paramPacket.stream().readShort();
          }
        }
        paramPacket.stream().readByte();
        byte mapId = paramPacket.stream().readByte();
        long time = paramPacket.stream().readShort();
        byte playerCount;
        if (TerrainMapScreen.boardType == 7) {
          playerCount = paramPacket.stream().readByte();
        } else {
          playerCount = 8;
        }
        long[] xs = new long[playerCount];
        long[] ys = new long[playerCount];
        long[] hps = new long[playerCount];
        for (int i = 0; i < playerCount; i++) {
          if ((xs[i] = paramPacket.stream().readShort()) != -1L) {
            ys[i] = paramPacket.stream().readShort();
            hps[i] = paramPacket.stream().readLong();
            System.out.println("[ca] HP=" + hps[i] + " X= " + xs[i] + " Y= " + ys[i]);
          }
        }
        if (GameScreen.instance == null) {
          GameScreen.instance = new GameScreen();
        }
        if (!GameScreen.trainingMode) {
          GameScreen.instance.startGame(mapId, xs, ys, hps, time);
          GameScreen.instance.showFrom(TerrainMapScreen.current);
        } else {
          MainController.startTraining(mapId, xs, ys, hps, trainingData);
        }
        if (TerrainMapScreen.current.itemSlots[4] >= 0) {
          Item.get(12).count--;
        }
        if (TerrainMapScreen.current.itemSlots[5] >= 0) {
          Item.get(13).count--;
        }
        if (TerrainMapScreen.current.itemSlots[6] >= 0) {
          Item.get(14).count--;
        }
        if (TerrainMapScreen.current.itemSlots[7] >= 0) {
          Item.get(15).count--;
        }
        GameCanvas.clean();
        GameCanvas.waitBox.visible = false;
        ShotInfo.reset();
        GameCanvas.sendDialog(Strings.waitText());
        _pendingReset = true;
        break;
      }
      case 21: {
        byte index = paramPacket.stream().readByte();
        short x = paramPacket.stream().readShort();
        short y = paramPacket.stream().readShort();
        Gunner gunner = PlayerRoster.players[index];
        gunner.targetX = x;
        gunner.targetY = y;
        if (gunner.x == x && gunner.y == y) {
          break;
        }
        PlayerRoster.move(index, x, y);
        if (index != GameScreen.myIndex && !PlayerRoster.players[index].instantMove) {
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.wait();
          }
        }
        break;
      }
      case 24: {
        byte index = paramPacket.stream().readByte();
        Gunner.shooting = false;
        PlayerRoster.switchToPlayer(index);
        GameScreen.shotState.count = 0;
        if (_pendingReset) {
          _pendingReset = false;
          GameCanvas.clean();
        }
        break;
      }
      case 25: {
        byte direction = paramPacket.stream().readByte();
        byte force = paramPacket.stream().readByte();
        GameScreen.setWind(direction, force);
        new StringBuffer("[ca] Nhan Message: CHANGE WIND: ").append(direction).append(" : ").append(force);
        break;
      }
      case 26: {
        byte index = paramPacket.stream().readByte();
        byte action = paramPacket.stream().readByte();
        PlayerRoster.players[index].setAction(action, true, 0);
        break;
      }
      case 27: {
        byte count = paramPacket.stream().readByte();
        for (int i = 0; i < count; i++) {
          byte kind = paramPacket.stream().readByte();
          if (kind == 0) {
            int dbKey = paramPacket.stream().readInt();
            long amount = paramPacket.stream().readLong();
            ItemRackScreen2.instance.updateCount(dbKey, amount);
            ItemRackScreen.instance.updateItem(dbKey, amount);
          } else if (kind != 2) {
            if (kind == 1) {
              long itemId = paramPacket.stream().readLong();
              String name = paramPacket.stream().readUTF();
              String detail = paramPacket.stream().readUTF();
              Item2 item = new Item2();
              item.id = itemId;
              item.name = name;
              item.detail = detail;
              item.isMaterial = true;
              ItemRackScreen2.addItem(item, false);
            } else if (kind == 3) {
              long itemId = paramPacket.stream().readLong();
              long amount = paramPacket.stream().readLong();
              String name = paramPacket.stream().readUTF();
              String detail = paramPacket.stream().readUTF();
              Item2 item = new Item2();
              item.id = itemId;
              item.count = amount;
              item.name = name;
              item.detail = detail;
              item.isMaterial = true;
              ItemRackScreen2.addItem(item, true);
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
            Item2 item;
            if (GameCanvas.cScreen == ItemRackScreen.instance) {
              item = ItemRackScreen.instance.findItem(dbKey);
            } else {
              item = null;
            }
            if (GameCanvas.cScreen == ItemRackScreen2.instance) {
              item = ItemRackScreen2.instance.findItem(dbKey);
            }
            item.setAbilities(abilities);
            item.state = state;
            item.grade = grade;
            item.quality = quality;
            if (GameCanvas.cScreen == ItemRackScreen.instance) {
              ItemRackScreen.instance.updateDetail();
            }
            if (GameCanvas.cScreen == ItemRackScreen2.instance) {
              ItemRackScreen2.instance.updateDetail();
            }
            PlayerState myInfo = TerrainMidlet.myInfo;
            Item2 equipped = myInfo.rack.slots[item.slot];
            if (equipped != null && equipped.dbKey == item.dbKey) {
              equipped.copyFrom(item);
              myInfo.updateRack();
            }
            ItemRackScreen2.instance.refresh();
          }
        }
        ItemRackScreen.instance.refresh();
        break;
      }
      case 32:
        this.handler.onResult(paramPacket.stream().readByte());
        break;
      case 33:
        this.handler.onResult(paramPacket.stream().readByte());
        break;
      case 34: {
        if (paramPacket.stream().readInt() != -1) {
          String name = paramPacket.stream().readUTF();
          long xu = paramPacket.stream().readLong();
          long level = paramPacket.stream().readLong();
          byte levelPercent = paramPacket.stream().readByte();
          long luong = paramPacket.stream().readLong();
          int members = paramPacket.stream().readInt();
          int maxMembers = paramPacket.stream().readInt();
          int rank = paramPacket.stream().readInt();
          ClanDetailScreen screen = ClanDetailScreen.instance;
          screen.level = level;
          screen.levelPercent = levelPercent;
          screen.xu = xu;
          screen.luong = luong;
          screen.members = members;
          screen.maxMembers = maxMembers;
          screen.rank = rank;
          screen.description = paramPacket.stream().readUTF();
          if (GameCanvas.imageCache.contains(TerrainMidlet.myInfo.clanId)) {
            ClanDetailScreen.instance.icon = GameCanvas.imageCache.get(TerrainMidlet.myInfo.clanId);
          } else {
            NetworkClient.client().requestClanIcon(TerrainMidlet.myInfo.clanId);
          }
          String text = Strings.nameLabel() + ": " + name + ". " + Strings.moneyLabel() + ": " + xu
            + Strings.moneyUnit() + "-" + luong + Strings.goldUnit() + ". Level:" + level + "+"
            + levelPercent + "%";
          if (GameCanvas.cScreen == TerrainMapScreen.current) {
            GameCanvas.sendDialog(text);
            break;
          }
          GameCanvas.clean();
          ClanDetailScreen.instance.show();
          break;
        }
        GameCanvas.sendDialog(Strings.notFoundText());
        break;
      }
      case 45:
        this.handler.showInfo(paramPacket.stream().readUTF());
        break;
      case 46:
        if (Gunner.showTips) {
          this.handler.showTip(paramPacket.stream().readUTF());
        }
        break;
      case 47:
        paramPacket.stream().readUTF();
        break;
      case 48:
        this.handler.showPopup(paramPacket.stream().readUTF(), paramPacket.stream().readUTF());
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
