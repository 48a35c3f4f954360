package game3;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds the client's requests and queues them on the socket session. A request uses the command
 * id of the reply PacketReceiver reads for the same feature; a request with no reply of its own
 * uses an id PacketReceiver does not read. Its body is the method's arguments in order, each
 * written by its Java type (byte, short, int, long, boolean, UTF string); an array is a u16 count
 * and its elements, a null array a count of 0.
 */
public final class NetworkClient {
    // Requests that mirror a reply.
    static final byte LOGIN = 3;          // 3 login ok
    static final byte MAIL = 5;           // 5 mail
    static final byte ROOM_LIST = 6;      // 6 room list
    static final byte BOARD_LIST = 7;     // 7 board list
    static final byte JOIN_BOARD = 8;     // 8 board players
    static final byte CHAT = 9;           // 9 chat message
    static final byte KICK = 11;          // 11 player kicked
    static final byte LEAVE_ROOM = 14;    // 14 player left
    static final byte READY = 16;         // 16 player ready flag
    static final byte STAKE = 19;         // 19 stake set
    static final byte START_GAME = 20;    // 20 game start
    static final byte MOVE = 21;          // 21 unit position
    static final byte SHOT = 22;          // 22 shot
    static final byte NEXT_TURN = 24;     // 24 next turn
    static final byte ACTION = 26;        // 26 unit action
    static final byte FRIENDS = 29;       // 29 friend list
    static final byte ADD_FRIEND = 32;    // 32 friend request result
    static final byte DELETE_FRIEND = 33; // 33 friend delete result
    static final byte PLAYER_INFO = 34;   // 34 player info
    static final byte FELL_OUT = 53;      // 53 unit position set
    static final byte CONFIG = 64;        // 64 game config
    static final byte CHARACTER = 69;     // 69 character changed
    static final byte BUY_ITEMS = 72;     // 72 battle item counts
    static final byte BUY_CHARACTER = 74; // 74 character bought
    static final byte PICK_MAP = 75;      // 75 map changed
    static final byte INVITE = 78;        // 78 invitation
    static final byte SPECTATOR_SHOT = 84; // 84 shot
    static final byte RENAME = 87;        // 87 name
    static final byte ROOM_NAMES = 88;    // 88 room names
    static final byte DATA = 90;          // 90 data download step
    static final byte ITEM_SLOTS = 94;    // 94 item slots asked
    static final byte USE_ITEM = 95;      // 95 item used
    static final byte RESTART = 99;       // 99 level and ability points
    static final byte EQUIPMENT = 101;    // 101 equipment list
    static final byte EQUIP = 102;        // 102 equip result
    static final byte SPIN = 110;         // 110 wheel prizes and where it stops
    static final byte CLAN_ICON = 115;    // 115 clan icon
    static final byte TEAM_PAGE = 116;    // 116 clan list page
    static final byte TEAM = 117;         // 117 clan info
    static final byte TEAM_MEMBERS = 118; // 118 clan member page
    static final byte BIG_IMAGE = 120;    // 120 big image
    static final byte ICON = 126;         // 126 icon
    static final byte AGENT = -26;        // -26 agent and provider
    static final byte MISSIONS = -23;     // -23 mission list
    static final byte TEAM_INFO = -22;    // -22 clan funds
    static final byte RANKING = -14;      // -14 ranking list
    static final byte BETS = -98;         // -98 bau cua
    static final byte ACCOUNT = -100;     // -100 account notice
    // Requests with no reply of their own (ids PacketReceiver does not read).
    static final byte SEND_VALUE = -5;
    static final byte SEND_NUMBER = -8;
    static final byte PENDING = -9;
    static final byte OPEN_SECTION = -11;
    static final byte SELECT_OPTION = -13;
    static final byte SELECT_LEVEL = -15;
    static final byte CANCEL = -16;
    static final byte LEVEL_REQUEST = -20;
    static final byte TARGET_REQUEST = -21;
    static final byte MODE_REQUEST = -28;
    static final byte REFRESH = -29;
    static final byte MATCH_LIST = -31;
    static final byte REQUEST_INVITE = -32;
    static final byte REQUEST_ITEM = -33;
    static final byte RECHARGE = -38;
    static final byte PURCHASE = -39;
    static final byte CLAIM_GIFT = -40;
    static final byte CARD = -41;
    static final byte PASSWORD = -42;
    static final byte DISCONNECT = -43;
    static final byte RESET_SESSION = -44;
    static final byte SYNC = -45;
    static final byte SEND_SYNC = -46;
    static final byte CLEAR_QUEUE = -47;
    static final byte INIT = -48;
    static final byte DEFAULT_SERVER = -49;
    static final byte SERVER_ID = -50;
    static final byte REGISTER = -51;
    static final byte LEAVE = -52;
    static final byte FLUSH = -53;
    static final byte STATE = -54;
    static final byte LEAVE_SPECTATE = -55;
    static final byte EQUIPMENT_SET = -56;
    static final byte ITEM_COMMAND = -57;
    static final byte REQUEST = -59;
    static final byte TRADE_REQUEST = -60;
    static final byte TRADE = -61;
    static final byte ITEM_ACTION = -62;
    static final byte UPGRADE = -63;
    static final byte GIFT = -64;
    static final byte CLAIM_REWARD = -65;
    static final byte ROSTER_STATUS = -66;
    static final byte ROSTER_TABLE = -67;
    static final byte COMMAND = -68;
    static final byte NAME = -69;
    static final byte SUBMIT_NAME = -70;
    static final byte PAYMENT = -71;
    static final byte TRANSFER = -72;
    static final byte ITEM_SEND = -73;
    static final byte BUY_GEAR = -74;
    static final byte EQUIP_SLOTS = -75;
    static final byte SELECT = -76;

    private static NetworkClient instance;

    public static NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /** Writes the arguments by their types and queues the packet. */
    private static void request(byte command, Object... args) {
        Packet packet = new Packet(command);
        DataOutputStream out = packet.data();
        try {
            for (Object arg : args) {
                write(out, arg);
            }
        } catch (IOException e) {
        }
        Settings.getInstance().send(packet);
    }

    private static void write(DataOutputStream out, Object arg) throws IOException {
        if (arg instanceof Byte) {
            out.writeByte((Byte) arg);
        } else if (arg instanceof Short) {
            out.writeShort((Short) arg);
        } else if (arg instanceof Integer) {
            out.writeInt((Integer) arg);
        } else if (arg instanceof Long) {
            out.writeLong((Long) arg);
        } else if (arg instanceof Boolean) {
            out.writeBoolean((Boolean) arg);
        } else if (arg instanceof String) {
            out.writeUTF((String) arg);
        } else if (arg instanceof byte[]) {
            byte[] a = (byte[]) arg;
            out.writeShort(a.length);
            out.write(a);
        } else if (arg instanceof int[]) {
            int[] a = (int[]) arg;
            out.writeShort(a.length);
            for (int v : a) {
                out.writeInt(v);
            }
        } else if (arg instanceof short[]) {
            short[] a = (short[]) arg;
            out.writeShort(a.length);
            for (short v : a) {
                out.writeShort(v);
            }
        } else if (arg == null) {
            out.writeShort(0);
        }
    }

    // Login and session.
    public final void login(String user, String pass, String version) { request(LOGIN, user, pass, version); }
    public final void sendCredentials(String user, String pass) { request(REGISTER, user, pass); }
    public final void setServerId(int serverId) { request(SERVER_ID, serverId); }
    public final void sendAgentInfo(String agent) { request(AGENT, agent); }
    public final void requestInit() { request(INIT); }
    public final void selectDefaultServer() { request(DEFAULT_SERVER); }
    public final void requestData(byte step, byte version) { request(DATA, step, version); }
    public final void requestBigImage(byte id) { request(BIG_IMAGE, id); }
    public final void requestConfig() { request(CONFIG); }
    public final void clearQueue() { request(CLEAR_QUEUE); }
    public final void selectAccount(byte index, int id) { request(ACCOUNT, index, id); }
    public final void sync() { request(SYNC); }
    public final void sendSync() { request(SEND_SYNC); }
    public final void disconnect() { request(DISCONNECT); }
    public final void resetSession() { request(RESET_SESSION); }
    public final void sendPassword(String oldPass, String newPass) { request(PASSWORD, oldPass, newPass); }

    // Rooms.
    public final void requestLobby() { request(ROOM_NAMES); }
    public final void requestMode(byte mode) { request(ROOM_LIST, mode); }
    public final void requestBoards() { request(BOARD_LIST); }
    public final void sendChoice(byte roomId, byte boardId, String password) { request(JOIN_BOARD, roomId, boardId, password); }
    public final void leaveRoom(int playerId) { request(LEAVE_ROOM, playerId); }
    public final void sendLeaveRoom() { request(LEAVE_ROOM); }
    public final void sendReady(boolean ready) { request(READY, ready); }
    public final void startGame() { request(START_GAME); }
    public final void sendChat(String text) { request(CHAT, text); }
    public final void sendPick(byte map) { request(PICK_MAP, map); }
    public final void sendMoney(int amount) { request(STAKE, amount); }
    public final void invitePlayer(int playerId) { request(KICK, playerId); }
    public final void requestInvite(byte page, String name) { request(REQUEST_INVITE, page, name); }
    public final void sendItemSlots(int[] slots) { request(ITEM_SLOTS, slots); }
    public final void buyItem(byte index, byte currency) { request(BUY_CHARACTER, index, currency); }
    public final void buyItem(byte currency, byte index, byte quantity) { request(BUY_ITEMS, currency, index, quantity); }
    public final void buyGear(byte currency, long itemId, int amount) { request(BUY_GEAR, currency, itemId, amount); }
    public final void sendEquipSlots(int[] slots) { request(EQUIP_SLOTS, slots); }
    public final void sendSelect(int id) { request(SELECT, id); }
    public final void sendCharacter(byte character) { request(CHARACTER, character); }
    public final void requestRestart() { request(RESTART); }
    public final void requestMatchList() { request(MATCH_LIST); }

    // Battle.
    public final void sendShot(byte kind, short x, short y, short angle, byte charge, byte hold, byte bullet) { request(SHOT, kind, x, y, angle, charge, hold, bullet); }
    public final void sendSpectatorShot(byte kind, short x, short y, short angle, byte charge, byte hold, byte bullet) { request(SPECTATOR_SHOT, kind, x, y, angle, charge, hold, bullet); }
    public final void sendMove(short x, short y) { request(MOVE, x, y); }
    public final void sendFellOut(short x, short y) { request(FELL_OUT, x, y); }
    public final void sendItemUse(byte itemId) { request(USE_ITEM, itemId); }
    public final void leaveSpectate(byte flag) { request(LEAVE_SPECTATE, flag); }
    public final void flush() { request(FLUSH); }
    public final void sendStart() { request(NEXT_TURN); }
    public final void leave() { request(LEAVE); }
    public final void leave(byte reason) { request(LEAVE, reason); }
    public final void sendAction(byte action) { request(ACTION, action); }
    public final void sendState(byte state) { request(STATE, state); }
    public final void sendSpin(byte kind) { request(SPIN, kind); }

    // Bau Cua.
    public final void sendBets(byte[] bets) { request(BETS, bets); }
    public final void sendPayment(byte gold, byte table) { request(PAYMENT, gold, table); }
    public final void sendTransfer(byte gold, byte table, byte from, byte to, byte amount) { request(TRANSFER, gold, table, from, to, amount); }
    public final void sendRecharge(byte kind, byte mode, long seat, long amount) { request(RECHARGE, kind, mode, seat, amount); }

    // Items, shop, equipment.
    public final void requestScreen(byte screen, byte page) { request(EQUIPMENT, screen, page); }
    public final void sendEquip(byte equip, int id) { request(EQUIP, equip, id); }
    public final void requestIcon(byte kind, long id, byte index) { request(ICON, kind, id, index); }
    public final void requestClanIcon(short clanId) { request(CLAN_ICON, clanId); }
    public final void sendEquipment(byte mode, byte count, int[] ids, int[] amounts) { request(EQUIPMENT_SET, mode, count, ids, amounts); }
    public final void sendItemCommand(byte mode, int[] ids, short itemId, byte flag) { request(ITEM_COMMAND, mode, ids, itemId, flag); }
    public final void sendRequest(int id) { request(REQUEST, id); }
    public final void sendRequest(byte kind, byte mode, int type) { request(REQUEST, kind, mode, type); }
    public final void sendRequest(byte kind, byte mode, String name) { request(REQUEST, kind, mode, name); }
    public final void sendTradeRequest(int id) { request(TRADE_REQUEST, id); }
    public final void sendTrade(byte kind, byte mode, int id) { request(TRADE, kind, mode, id); }
    public final void requestItemAction(byte id, byte mode, byte index) { request(ITEM_ACTION, id, mode, index); }
    public final void send(byte kind, byte mode, byte index) { request(ITEM_SEND, kind, mode, index); }
    public final void send(byte kind, int id) { request(SEND_VALUE, kind, id); }
    public final void requestUpgrade(byte level) { request(UPGRADE, level); }
    public final void giftItem(byte slot) { request(GIFT, slot); }
    public final void claimReward(int slot) { request(CLAIM_REWARD, slot); }
    public final void requestItem(int id) { request(REQUEST_ITEM, id); }
    public final void sendPurchase(byte kind, String title) { request(PURCHASE, kind, title); }
    public final void claimGift(String code, String a, String b) { request(CLAIM_GIFT, code, a, b); }
    public final void sendCard(String card, String serial, String code) { request(CARD, card, serial, code); }

    // Players, friends, clans, missions, rankings.
    public final void requestPlayerInfo(int playerId) { request(PLAYER_INFO, playerId); }
    public final void requestPlayer(int playerId) { request(ADD_FRIEND, playerId); }
    public final void reloadList() { request(FRIENDS); }
    public final void deletePlayer(int playerId) { request(DELETE_FRIEND, playerId); }
    public final void requestTeam(int teamId) { request(TEAM, teamId); }
    public final void requestTeamInfo() { request(TEAM_INFO); }
    public final void requestTeamMembers(byte page) { request(TEAM_MEMBERS, page); }
    public final void requestTeamPage(byte page, int start) { request(TEAM_PAGE, page, start); }
    public final void requestMissions(byte mode, byte id) { request(MISSIONS, mode, id); }
    public final void requestList(byte type, byte page, int a, int b) { request(RANKING, type, page, a, b); }
    public final void requestRosterStatus() { request(ROSTER_STATUS); }
    public final void requestRosterTable(byte type, byte page, byte index) { request(ROSTER_TABLE, type, page, index); }
    public final void sendCommand(byte command) { request(COMMAND, command); }
    public final void renameItem(int id, String name) { request(RENAME, id, name); }
    public final void sendName(String name) { request(NAME, name); }
    public final void submitName(String name) { request(SUBMIT_NAME, name); }
    public final void sendMessage(int targetId, int key, String text) { request(MAIL, targetId, key, text); }
    public final void sendInputNumber(byte kind, int value) { request(SEND_NUMBER, kind, value); }
    public final void sendPendingRequest() { request(PENDING); }
    public final void openSection(int section) { request(OPEN_SECTION, section); }
    public final void selectOption(int option) { request(SELECT_OPTION, option); }
    public final void selectLevel(byte level) { request(SELECT_LEVEL, level); }
    public final void cancel() { request(CANCEL); }
    public final void sendLevelRequest(byte target, int levelId) { request(LEVEL_REQUEST, target, levelId); }
    public final void sendTargetRequest(int target) { request(TARGET_REQUEST, target); }
    public final void sendModeRequest(byte mode, int target) { request(MODE_REQUEST, mode, target); }
    public final void sendRefresh(boolean flag, int id) { request(REFRESH, flag, id); }
}
