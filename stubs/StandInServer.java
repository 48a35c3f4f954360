/*
 * A plain stand-in for the game's server, NOT the real one. It keeps accounts, players, money,
 * items and rooms in memory only (all lost when it stops) and answers game3's requests with the
 * messages game3's PacketReceiver reads, built from the request and that state. Billing (SMS,
 * card top-up) always answers unpaid. Data downloads (command 90) carry no items but ShopDesk's
 * gear catalogue; the big images (command 120) and the captcha are small PNGs it draws itself.
 *
 * Its requests are split by feature: rooms here, the shop in ShopDesk, the menu's other screens in
 * MenuDesk, battles in BattleDesk, the Bau Cua room in BauCuaDesk.
 *
 * Start from the repository root:
 *   javac -d target/standin stubs/*.java && java -cp target/standin stubs.StandInServer [port]
 * (default port 8700)
 * It listens on 127.0.0.1 only. Framing: command byte, big-endian u16 body length (an int for
 * command 90), body. After the -27 key exchange every byte is XOR'd with the chained key, one key
 * position per byte and per direction, except the length and body of command 90.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.imageio.ImageIO;

public final class StandInServer {
    /** Version byte of every data download step; the client stores it and skips equal ones. */
    static final byte DATA_VERSION = 1;
    static final int CHARACTERS = 10;
    static final int ITEMS = 36;
    static final int MAPS = 10;
    static final int SEATS = 8;
    static final String[] LEVEL_NAMES = {"Sơ cấp", "Trung cấp", "Cao cấp", "Bầu Cua"};

    static final Map<String, Account> accounts = new HashMap<>();
    static final List<Room> rooms = new ArrayList<>();
    static final Random random = new Random();
    static int nextId = 1;

    public static void main(String[] args) throws Exception {
        ServerSocket socket = start(args.length > 0 ? Integer.parseInt(args[0]) : 8700);
        System.out.println("Stand-in server on 127.0.0.1:" + socket.getLocalPort());
        Thread.currentThread().join();
    }

    /** Opens the port (0 picks a free one) and accepts clients on a daemon thread. */
    public static ServerSocket start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        synchronized (StandInServer.class) {
            if (rooms.isEmpty()) {
                for (int i = 0; i < 6; i++) {
                    rooms.add(new Room((byte) i, (byte) (i / 2)));
                }
                rooms.add(new Room((byte) 6, BauCuaDesk.LEVEL));
            }
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    new Thread(new Client(server.accept())).start();
                } catch (IOException e) {
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    /** An int[] as NetworkClient writes it: a u16 count, then the ints. */
    static int[] ints(DataInputStream body) throws IOException {
        int[] v = new int[body.readUnsignedShort()];
        for (int i = 0; i < v.length; i++) {
            v[i] = body.readInt();
        }
        return v;
    }

    static Account findById(int id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    static int itemPriceXu(int i) {
        return 500 + 250 * i;
    }

    static int itemPriceLuong(int i) {
        return 1 + i / 4;
    }

    /** A character's price; PacketReceiver multiplies the xu price by 1000. */
    static short characterPriceXu(int c) {
        return (short) (5 * c);
    }

    static short characterPriceLuong(int c) {
        return (short) (10 * c);
    }

    static final class Account {
        int id = nextId++;
        String name;
        String pass;
        long money = 20000;
        long gold = 50;
        long level = 1;
        byte levelPercent;
        byte character;
        short clanId;
        boolean[] owned = new boolean[CHARACTERS];
        short[][] equips = new short[CHARACTERS][5];
        byte[] items = new byte[ITEMS];
        Set<Integer> friends = new LinkedHashSet<>();
        Client online;

        Account(String name, String pass) {
            this.name = name;
            this.pass = pass;
            owned[0] = owned[1] = owned[2] = true;
            for (short[] e : equips) {
                java.util.Arrays.fill(e, (short) -1);
            }
        }
    }

    static final class Room {
        final byte id;
        final byte level;
        final Board[] boards = new Board[5];

        Room(byte id, byte level) {
            this.id = id;
            this.level = level;
            for (int i = 0; i < boards.length; i++) {
                boards[i] = new Board(this, (byte) i, 1000 * (level + 1) * (i + 1));
            }
        }

        int players() {
            int n = 0;
            for (Board b : boards) {
                n += b.players();
            }
            return n;
        }
    }

    static final class Board {
        final Room room;
        final byte id;
        final String name;
        /** The stake: a player needs this much money to sit or get ready; the owner sets it. */
        int money;
        int ownerId = -1;
        byte map;
        final Client[] seats = new Client[SEATS];
        /** A Bau Cua table: the stand-in deals, so it owns the board. */
        final boolean bauCua;

        Board(Room room, byte id, int money) {
            this.room = room;
            this.id = id;
            this.money = money;
            this.name = "Bàn " + (id + 1);
            bauCua = room.level == BauCuaDesk.LEVEL;
            ownerId = bauCua ? BauCuaDesk.DEALER : -1;
        }

        int players() {
            int n = 0;
            for (Client c : seats) {
                if (c != null) {
                    n++;
                }
            }
            return n;
        }

        /** Sends m to everyone seated at the board. */
        void toAll(Msg m) {
            for (Client c : seats) {
                if (c != null) {
                    c.send(m);
                }
            }
        }
    }

    /** A message body being built, written in the order PacketReceiver reads it. */
    static final class Msg {
        final byte command;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Msg(int command) {
            this.command = (byte) command;
        }

        Msg b(int v) {
            bytes.write(v);
            return this;
        }

        Msg bool(boolean v) {
            return b(v ? 1 : 0);
        }

        Msg s(int v) {
            return b(v >> 8).b(v);
        }

        Msg i(int v) {
            return s(v >> 16).s(v);
        }

        Msg l(long v) {
            return i((int) (v >> 32)).i((int) v);
        }

        Msg utf(String v) {
            try {
                out.writeUTF(v);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        Msg raw(byte[] v) {
            bytes.write(v, 0, v.length);
            return this;
        }

        /** The five worn items of the account's character. */
        Msg equips(Account a) {
            for (short e : a.equips[a.character]) {
                s(e);
            }
            return this;
        }

        byte[] bytes() {
            return bytes.toByteArray();
        }
    }

    /** One connected socket: its cipher state, its account and where it sits. */
    static final class Client implements Runnable {
        final Socket socket;
        DataInputStream in;
        DataOutputStream out;
        byte[] key;
        int readIndex;
        int writeIndex;
        Account account;
        Room room;
        Board board;
        boolean ready;
        /** The item slots the client sent last (sendItemSlots). */
        int[] slots = new int[0];
        String captcha;
        /**
         * A download begun before the login (game3 asks for step 2 at start-up) is answered once
         * the login succeeds, and the login reply waits for the client to ask for step 5: game3
         * opens the main menu on that reply with the equipment list (step 4) in hand, and the
         * download's end (image 9) opens it again for a logged-in player.
         */
        boolean earlyDownload;
        boolean heldLogin;
        int failures;

        Client(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                while (true) {
                    byte command = decrypt(in.readByte());
                    byte[] body;
                    if (command == 90) {
                        body = new byte[in.readInt()];
                        in.readFully(body);
                    } else {
                        int high = decrypt(in.readByte()) & 255;
                        body = new byte[high << 8 | decrypt(in.readByte()) & 255];
                        in.readFully(body);
                        for (int i = 0; i < body.length; i++) {
                            body[i] = decrypt(body[i]);
                        }
                    }
                    synchronized (StandInServer.class) {
                        handle(command, new DataInputStream(new ByteArrayInputStream(body)));
                    }
                }
            } catch (IOException e) {
            } finally {
                synchronized (StandInServer.class) {
                    leaveBoard();
                    if (account != null && account.online == this) {
                        account.online = null;
                    }
                }
                close();
            }
        }

        byte decrypt(byte b) {
            if (key == null) {
                return b;
            }
            byte r = (byte) (b ^ key[readIndex]);
            readIndex = (readIndex + 1) % key.length;
            return r;
        }

        byte encrypt(byte b) {
            if (key == null) {
                return b;
            }
            byte r = (byte) (b ^ key[writeIndex]);
            writeIndex = (writeIndex + 1) % key.length;
            return r;
        }

        /** Writes one frame as MessageReader reads it; a dead socket is only closed. */
        synchronized void send(Msg m) {
            try {
                byte[] body = m.bytes();
                out.writeByte(encrypt(m.command));
                if (m.command == 90) {
                    out.writeInt(body.length);
                    out.write(body);
                } else {
                    out.writeByte(encrypt((byte) (body.length >> 8)));
                    out.writeByte(encrypt((byte) body.length));
                    for (byte b : body) {
                        out.writeByte(encrypt(b));
                    }
                }
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        /** Request ids are NetworkClient's; requests not listed are read and ignored. */
        void handle(byte command, DataInputStream body) throws IOException {
            switch (command) {
                case -27 -> keyExchange(); // connect
                case 3 -> login(body.readUTF(), body.readUTF()); // login(user, pass, version)
                case -51 -> register(body.readUTF(), body.readUTF()); // sendCredentials
                case -26 -> send(new Msg(-26).utf(body.readUTF()).b(0)); // sendAgentInfo: provider 0
                case 127 -> captcha(body.readUTF(), body);
                case 64 -> config();
                case 90 -> { // requestData(step, version): a download begun before the login waits for it
                    byte step = body.readByte();
                    if (account != null) {
                        data(step);
                    } else {
                        earlyDownload = step == 2;
                    }
                }
                case 120 -> bigImage(body.readByte());
                case -43 -> { // disconnect: the room list's centre key, which waits for the list again
                    if (account != null) {
                        roomList();
                    } else {
                        close();
                    }
                }
                default -> {
                    if (account != null) {
                        handleAccount(command, body);
                    }
                }
            }
        }

        /** Requests that need a logged-in account. */
        void handleAccount(byte command, DataInputStream body) throws IOException {
            switch (command) {
                case 88 -> { // requestLobby (the battle menu's and the room's back): out of the match and the board, the room list
                    BattleDesk.quit(this);
                    leaveBoard();
                    roomList();
                }
                case -9 -> { // sendPendingRequest (the room's back; the siblings' refresh): the board as it is now
                    if (board != null) {
                        send(boardState(board));
                    } else {
                        notice("Bạn không ở trong bàn.");
                    }
                }
                case 6 -> { // requestMode(mode): auto (-1) seats the player at once
                    if (body.readByte() == -1) {
                        quickJoin();
                    } else {
                        roomList();
                    }
                }
                case 7 -> { // requestBoards: the room list asks it too, before a room is chosen
                    if (room != null) {
                        boardList();
                    }
                }
                case -15 -> { // selectLevel(room): the room's boards; from those boards (the list's back) the room list
                    Room r = rooms.get(Math.floorMod(body.readByte(), rooms.size()));
                    if (r == room && board == null) {
                        roomList();
                    } else {
                        room = r;
                        boardList();
                    }
                }
                case -16 -> { // cancel: the board list's centre key, which waits for the list again
                    if (room != null) {
                        boardList();
                    }
                }
                case 8 -> joinBoard(body.readByte(), body.readByte()); // sendChoice
                case 9 -> toBoard(new Msg(9).i(account.id).utf(body.readUTF()), false); // chat: not back
                case 14 -> leaveBoard(); // leaveRoom
                case 16 -> ready(body.readBoolean()); // sendReady
                case 94 -> slots = ints(body); // sendItemSlots: kept, no reply
                case 20 -> start(); // startGame
                case 75 -> pickMap(body.readByte()); // sendPick
                case 19 -> stake(body.readInt()); // sendMoney
                case 11 -> kick(body.readInt()); // invitePlayer, the room menu's "Kick.."
                case 34 -> playerInfo(body.readInt());
                case 29 -> friends();
                case 32 -> { // add friend: 0 ok, 1 not
                    int id = body.readInt();
                    boolean ok = id != account.id && findById(id) != null && account.friends.add(id);
                    send(new Msg(32).b(ok ? 0 : 1));
                }
                case 33 -> send(new Msg(33).b(account.friends.remove(body.readInt()) ? 0 : 1));
                case 69 -> character(body.readByte());
                case 74 -> buyCharacter(body.readByte(), body.readByte());
                case -42 -> password(body.readUTF(), body.readUTF());
                default -> {
                    if (!ShopDesk.handle(this, command, body) && !MenuDesk.handle(this, command, body)
                        && !BattleDesk.handle(this, command, body)) {
                        BauCuaDesk.handle(this, command, body);
                    }
                }
            }
        }

        /** -27: a random key sent in the clear, then chained key[i+1] ^= key[i] on both sides. */
        void keyExchange() {
            byte[] raw = new byte[8 + random.nextInt(8)];
            random.nextBytes(raw);
            send(new Msg(-27).b(raw.length).raw(raw));
            for (int i = 0; i < raw.length - 1; i++) {
                raw[i + 1] ^= raw[i];
            }
            key = raw;
        }

        void notice(String text) {
            send(new Msg(4).utf(text));
        }

        /** 105: the account's xu and lượng as they now stand. */
        void sendBalance() {
            send(new Msg(105).l(account.money).l(account.gold));
        }

        /**
         * 3 with the account, or 4 with the reason. The version argument is not checked. Every
         * third wrong password sends a captcha (127), and no login passes until it is solved.
         */
        void login(String user, String pass) throws IOException {
            Account a = accounts.get(user.toLowerCase());
            if (captcha != null) {
                captcha("REQUEST", null);
            } else if (a == null) {
                notice("Tài khoản không tồn tại.");
            } else if (!a.pass.equalsIgnoreCase(pass)) { // game3 lowercases it when registering only
                notice("Sai mật khẩu.");
                if (++failures % 3 == 0) {
                    captcha("REQUEST", null);
                }
            } else {
                account = a;
                a.online = this;
                if (earlyDownload) {
                    earlyDownload = false;
                    heldLogin = true;
                    data((byte) 2);
                } else {
                    loginOk(a);
                }
            }
        }

        /** 3: money, worn items per character, battle items, paid characters, three info lines. */
        void loginOk(Account a) {
            MenuDesk.loggedIn(this);
            Msg m = new Msg(3).i(a.id).l(a.money).l(a.gold).b(a.character).s(a.clanId).b(0);
            for (int c = 0; c < CHARACTERS; c++) {
                m.bool(false);
                for (short e : a.equips[c]) {
                    m.s(e);
                }
            }
            for (int i = 0; i < ITEMS; i++) {
                m.b(a.items[i]).i(itemPriceXu(i)).i(itemPriceLuong(i));
            }
            for (int c = 3; c < CHARACTERS; c++) {
                m.b(a.owned[c] ? 1 : 0).s(characterPriceXu(c)).s(characterPriceLuong(c));
            }
            int online = 0;
            for (Account other : accounts.values()) {
                online += other.online != null ? 1 : 0;
            }
            send(m.utf("Máy chủ thay thế (không phải máy chủ thật)")
                .utf("Đang trực tuyến: " + online).utf("Xin chào " + a.name));
            // -14 type -1: the team list's pages; this server keeps no teams, so one empty page.
            send(new Msg(-14).b(-1).b(1).utf("TẤT CẢ ĐỘI"));
        }

        /** sendCredentials: makes the account, which then logs in. */
        void register(String user, String pass) {
            user = user.trim().toLowerCase();
            if (user.isEmpty() || pass.isEmpty()) {
                notice("Tên và mật khẩu không được để trống.");
            } else if (accounts.containsKey(user)) {
                notice("Tài khoản đã tồn tại.");
            } else {
                accounts.put(user, new Account(user, pass));
                notice("Đăng ký thành công. Hãy đăng nhập.");
            }
        }

        /** 127 "REQUEST" gets a new 4-digit picture; "SUBMIT" answer gets the verdict. */
        void captcha(String action, DataInputStream body) throws IOException {
            if (action.equals("REQUEST")) {
                captcha = String.valueOf(1000 + random.nextInt(9000));
                byte[] png = png(44, 17, 0x404040, captcha);
                send(new Msg(127).utf("CAPTCHA_DATA").i(png.length).raw(png));
            } else if (action.equals("SUBMIT")) {
                boolean ok = captcha != null && captcha.equals(body.readUTF().trim());
                captcha = null;
                send(new Msg(127).utf("VERIFY_RESULT").bool(ok));
            }
        }

        /**
         * 64: per-character bullet type, lowest aim, defence and HP (CharacterSelectScreen.statsA,
         * statsB: its "Phòng thủ" bar and "Máu" number, a byte); roster size; maps; board size.
         */
        void config() {
            Msg m = new Msg(64).b(CHARACTERS);
            for (int c = 0; c < CHARACTERS; c++) {
                m.b(c);
            }
            m.b(CHARACTERS);
            for (int c = 0; c < CHARACTERS; c++) {
                m.s(10); // the lowest aim angle of the character's gun (CombatUnit.maxAngles)
            }
            m.b(CHARACTERS);
            for (int c = 0; c < CHARACTERS; c++) {
                m.b(c);
            }
            m.b(CHARACTERS);
            for (int c = 0; c < CHARACTERS; c++) {
                m.b(90 + 3 * c);
            }
            m.b(SEATS).b(MAPS);
            for (int i = 0; i < 2 * MAPS; i++) {
                m.b(i % MAPS);
            }
            send(m.b(SEATS));
        }

        /**
         * 90 [step][version][blob]: the blobs hold no items. Steps 1 and 3 are archives (count
         * 0), 2 the map table (BattleDesk.mapTable), 5 a list (count 0), 4 the equipment list: a
         * group per character with ShopDesk's gear (the client asks one big image per group and ends
         * the download at image 9), then the one image and ten frames the client always reads; its
         * length is an int.
         */
        void data(byte step) throws IOException {
            if (step == 5 && heldLogin) {
                heldLogin = false;
                loginOk(account);
            }
            if (step < 1 || step > 5) {
                return;
            }
            Msg blob = step == 2 ? BattleDesk.mapTable() : new Msg(90).b(step == 4 ? CHARACTERS : 0);
            if (step == 4) {
                for (int c = 0; c < CHARACTERS; c++) {
                    ShopDesk.gearGroup(blob, c);
                }
                byte[] image = png(16, 16 * (1 + 5 * ShopDesk.PIECES), 0x806040, ""); // a 16-row icon per gear id
                blob.s(image.length).raw(image);
                for (int i = 0; i < 10; i++) {
                    byte[] frame = png(16, 16, 0x406080, String.valueOf(i));
                    blob.s(frame.length).raw(frame);
                }
            }
            byte[] bytes = blob.bytes();
            Msg m = new Msg(90).b(step).b(DATA_VERSION);
            send((step == 4 ? m.i(bytes.length) : m.s(bytes.length)).raw(bytes));
        }

        /** 120 [id][u16 len][png]. */
        void bigImage(byte id) throws IOException {
            byte[] png = png(32, 32, 0x204080 + 0x101000 * id, String.valueOf(id));
            send(new Msg(120).b(id).s(png.length).raw(png));
        }

        /** 88: the room level names, each with a line of text the client skips. */
        void roomNames() {
            Msg m = new Msg(88).b(LEVEL_NAMES.length);
            for (int i = 0; i < LEVEL_NAMES.length; i++) {
                m.utf(LEVEL_NAMES[i]).utf("Tiền cược từ " + 1000 * (i + 1) + " xu");
            }
            send(m);
        }

        /** 6: the level names first (the list draws them), then [room, level, players, fullness]. */
        void roomList() {
            room = null;
            roomNames();
            Msg m = new Msg(6);
            for (Room r : rooms) {
                m.b(r.id).b(r.level).b(r.players()).b(Math.min(2, 3 * r.players() / (5 * SEATS)));
            }
            send(m);
        }

        /** 7: the boards of the chosen room. */
        void boardList() {
            Msg m = new Msg(7).b(room.id);
            for (Board b : room.boards) {
                m.b(b.id).b(b.players()).b(SEATS).bool(false).i(b.money).bool(false).utf(b.name).b(0);
            }
            send(m);
        }

        /** 76 and 8 to the joiner, 12 to the others at the board. Boards have no password. */
        void joinBoard(byte roomId, byte boardId) {
            if (roomId < 0 || roomId >= rooms.size() || boardId < 0 || boardId >= 5) {
                notice("Bàn không tồn tại.");
                return;
            }
            Board b = rooms.get(roomId).boards[boardId];
            if (account.money < b.money) {
                notice("Không đủ xu để vào bàn.");
                return;
            }
            leaveBoard();
            int seat = -1;
            for (int i = SEATS - 1; i >= 0; i--) {
                if (b.seats[i] == null) {
                    seat = i;
                }
            }
            if (seat < 0) {
                notice("Bàn đã đủ người.");
                return;
            }
            room = b.room;
            board = b;
            ready = false;
            b.seats[seat] = this;
            if (b.ownerId == -1) {
                b.ownerId = account.id;
            }
            send(new Msg(76).b(room.id).b(b.id).utf(b.name).b(0));
            send(boardState(b));
            toBoard(new Msg(12).b(seat).i(account.id).s(account.clanId).utf(account.name).l(account.level)
                .b(account.character).equips(account), false);
            BauCuaDesk.joined(this);
        }

        /**
         * Quick play (mode auto): the first board with players and a free seat the player can
         * afford, else the first empty one.
         */
        void quickJoin() {
            Board pick = null;
            for (int pass = 0; pass < 2 && pick == null; pass++) {
                for (Room r : rooms) {
                    for (Board b : r.boards) {
                        if (pick == null && b != board && !b.bauCua && b.players() < SEATS && account.money >= b.money
                            && (pass == 1 || b.players() > 0)) {
                            pick = b;
                        }
                    }
                }
            }
            if (pick == null) {
                notice("Không còn bàn trống.");
            } else {
                joinBoard(pick.room.id, pick.id);
            }
        }

        /** 16 [id][flag] to the whole board; getting ready needs the stake. */
        void ready(boolean flag) {
            if (board == null) {
                return;
            }
            if (flag && account.money < board.money) {
                notice("Bạn không đủ tiền cược.");
                return;
            }
            ready = flag;
            toBoard(new Msg(16).i(account.id).bool(ready), true);
            BauCuaDesk.ready(this);
        }

        /** The owner starts when every other player at the board is ready; else 4 with why. */
        void start() {
            if (board == null) {
                return;
            }
            if (board.ownerId != account.id) {
                notice("Chỉ chủ bàn mới được bắt đầu.");
                return;
            }
            for (Client c : board.seats) {
                if (c != null && c != this && !c.ready) {
                    notice(c.account.name + " chưa sẵn sàng.");
                    return;
                }
            }
            BattleDesk.begin(board);
        }

        /**
         * The owner picks the map: 75 [map] to the board, which clears every ready flag and loads
         * the map behind a wait dialog; the board (8) follows and closes it.
         */
        void pickMap(byte map) {
            if (board == null || board.ownerId != account.id) {
                notice("Chỉ chủ bàn mới được chọn bản đồ.");
            } else if (map < 0 || map >= MAPS) {
                notice("Bản đồ không tồn tại.");
            } else {
                board.map = map;
                for (Client c : board.seats) {
                    if (c != null) {
                        c.ready = false;
                    }
                }
                toBoard(new Msg(75).b(map), true);
                toBoard(boardState(board), true);
            }
        }

        /** The owner sets the stake: 19 [0][stake] to the board, which clears every ready flag. */
        void stake(int amount) {
            if (board == null || board.ownerId != account.id) {
                notice("Chỉ chủ bàn mới được đặt cược.");
            } else if (amount < 0 || amount > account.money) {
                notice("Bạn không đủ tiền cược.");
            } else {
                board.money = amount;
                for (Client c : board.seats) {
                    if (c != null) {
                        c.ready = false;
                    }
                }
                toBoard(new Msg(19).s(0).i(amount), true);
            }
        }

        /** The owner sends a player who is not ready away: 11 to that player, 14 to the rest. */
        void kick(int id) {
            Client target = null;
            for (Client c : board == null ? new Client[0] : board.seats) {
                if (c != null && c != this && c.account.id == id) {
                    target = c;
                }
            }
            if (board == null || board.ownerId != account.id) {
                notice("Chỉ chủ bàn mới được mời người chơi ra.");
            } else if (target == null) {
                notice("Người chơi không ở trong bàn.");
            } else if (target.ready) {
                notice("Người chơi đã sẵn sàng.");
            } else {
                target.send(new Msg(11).s(0).i(id).utf("Bạn đã bị chủ bàn mời ra khỏi bàn."));
                target.leaveBoard();
            }
        }

        /** 8: the owner, the stake and every seat (-1 when empty). */
        static Msg boardState(Board b) {
            Msg m = new Msg(8).i(b.ownerId).i(b.money).b(0).b(0);
            for (Client c : b.seats) {
                if (c == null) {
                    m.i(-1);
                } else {
                    Account a = c.account;
                    m.i(a.id).s(a.clanId).utf(a.name).l(a.money).l(a.level).b(a.character).equips(a)
                        .bool(c.ready).bool(b.bauCua);
                }
            }
            return m;
        }

        /** Sends m to everyone at this client's board, this client too when self is set. */
        void toBoard(Msg m, boolean self) {
            if (board != null) {
                for (Client c : board.seats) {
                    if (c != null && (self || c != this)) {
                        c.send(m);
                    }
                }
            }
        }

        /** Frees the seat, passes ownership on and tells the rest: 14 [id][owner id]. */
        void leaveBoard() {
            Board b = board;
            if (b == null) {
                return;
            }
            BauCuaDesk.leaving(this, b);
            board = null;
            ready = false;
            if (b.ownerId == account.id) {
                b.ownerId = -1;
            }
            for (int i = 0; i < SEATS; i++) {
                if (b.seats[i] == this) {
                    b.seats[i] = null;
                } else if (b.seats[i] != null && b.ownerId == -1) {
                    b.ownerId = b.seats[i].account.id;
                }
            }
            b.toAll(new Msg(14).i(account.id).i(b.ownerId));
        }

        /** 34 with the player's money, level and rank by money, or -1 when unknown. */
        void playerInfo(int id) {
            Account a = findById(id);
            if (a == null) {
                send(new Msg(34).i(-1));
                return;
            }
            int rank = 1;
            for (Account other : accounts.values()) {
                rank += other.money > a.money ? 1 : 0;
            }
            send(new Msg(34).i(a.id).utf(a.name).l(a.money).l(a.level).b(a.levelPercent).l(a.gold)
                .i(a.friends.size()).i(100).i(rank)
                .utf(a.online != null ? "Đang trực tuyến" : "Ngoại tuyến"));
        }

        /** 29: one row per friend. */
        void friends() {
            Msg m = new Msg(29);
            for (int id : account.friends) {
                Account a = findById(id);
                m.i(a.id).utf(a.name).l(a.money).b(a.character).s(a.clanId).b(a.online != null ? 1 : 0)
                    .l(a.level).b(a.levelPercent).equips(a);
            }
            send(m);
        }

        /** -14: the ten richest accounts of the asked page. */
        void ranking(byte type, byte page) {
            List<Account> list = new ArrayList<>(accounts.values());
            list.sort((x, y) -> Long.compare(y.money, x.money));
            int first = Math.max(0, page) * 10;
            Msg m = new Msg(-14).b(type).b(Math.max(0, page)).utf("Bảng xếp hạng xu");
            for (int i = first; i < Math.min(first + 10, list.size()); i++) {
                Account a = list.get(i);
                m.i(a.id).utf(a.name).b(a.character).s(a.clanId).l(a.level).b(a.levelPercent).b(i + 1)
                    .equips(a).utf(a.money + " xu");
            }
            send(m);
        }

        /** 69 [id][character] when the character is owned. */
        void character(byte c) {
            if (c < 0 || c >= CHARACTERS || !account.owned[c]) {
                notice("Bạn chưa có nhân vật này.");
                return;
            }
            account.character = c;
            send(new Msg(69).i(account.id).b(c));
        }

        /** 74 [index] and 105 [xu][luong]; index counts from the first paid character (3). */
        void buyCharacter(byte index, byte currency) {
            int c = index + 3;
            if (c < 3 || c >= CHARACTERS || account.owned[c]) {
                notice("Không mua được nhân vật này.");
                return;
            }
            long xu = currency == 0 ? characterPriceXu(c) * 1000L : 0;
            long luong = currency == 0 ? 0 : characterPriceLuong(c);
            if (account.money < xu || account.gold < luong) {
                notice("Không đủ tiền.");
                return;
            }
            account.money -= xu;
            account.gold -= luong;
            account.owned[c] = true;
            send(new Msg(74).b(index));
            sendBalance();
        }

        void password(String oldPass, String newPass) {
            if (!account.pass.equals(oldPass)) {
                notice("Sai mật khẩu.");
            } else if (newPass.isEmpty()) {
                notice("Mật khẩu mới không được để trống.");
            } else {
                account.pass = newPass;
                notice("Đổi mật khẩu thành công.");
            }
        }
    }

    /** A small PNG: a filled box with a border and the given digits, drawn without fonts. */
    static byte[] png(int w, int h, int rgb, String digits) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, w - 1, h - 1);
        for (int i = 0; i < digits.length(); i++) {
            digit(g, digits.charAt(i) - '0', 3 + 10 * i, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Seven-segment bits per digit (a..g) and each segment's box in a 6x11 cell. */
    static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    static final int[][] BOXES = {{0, 0, 6, 1}, {5, 0, 1, 6}, {5, 5, 1, 6}, {0, 10, 6, 1},
        {0, 5, 1, 6}, {0, 0, 1, 6}, {0, 5, 6, 1}};

    static void digit(Graphics2D g, int d, int x, int y) {
        for (int s = 0; s < 7; s++) {
            if ((SEGMENTS[d] >> s & 1) != 0) {
                g.fillRect(x + BOXES[s][0], y + BOXES[s][1], BOXES[s][2], BOXES[s][3]);
            }
        }
    }
}
