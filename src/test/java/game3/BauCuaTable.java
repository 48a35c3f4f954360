package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Bau Cua tests' helpers: the program walked from the main menu to a table of the stand-in's
 * Bau Cua room, and a second player at that table as a plain socket speaking the framing.
 */
final class BauCuaTable {
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int BAU_CUA_ROOM = 6;

    /** Registers and logs in a new account and waits for the main menu. */
    static void logIn(String name, int seconds) throws Exception {
        startDealer(seconds);
        NetFixture.freshStorage();
        NetFixture.addAccount(name, "pw");
        NetFixture.startProgram();
        NetFixture.login(name, "pw");
        NetFixture.awaitMainMenu();
    }

    /** The stand-in, its betting time and each moving turn set to that many seconds. */
    static void startDealer(int seconds) throws Exception {
        NetFixture.startServer();
        Field f = Class.forName("stubs.BauCuaDesk").getDeclaredField("seconds");
        f.setAccessible(true);
        f.setInt(null, seconds);
    }

    /** Main menu: battle, mode list, the second mode (the first plays at once); the Bau Cua room; its first board. */
    static void open() throws Exception {
        GameHarness.sleep(1500);
        for (int level = 1; level <= 2; level++) {
            final int next = level;
            GameHarness.press(NetFixture.ENTER);
            GameHarness.await(() -> menuType() == next, "menu level " + next);
            GameHarness.sleep(800);
        }
        GameHarness.press(DOWN);
        GameHarness.sleep(800);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.cScreen == ItemListScreen2.instance, "the room list");
        GameCanvas.clean();
        ItemListScreen2 list = ItemListScreen2.instance;
        GameHarness.await(() -> {
            if (((ListEntry) list.items.elementAt(list.selected)).type != BAU_CUA_ROOM) {
                GameHarness.press(DOWN);
            }
            return ((ListEntry) list.items.elementAt(list.selected)).type == BAU_CUA_ROOM;
        }, "the Bau Cua room highlighted");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.cScreen == ItemListScreen.instance, "the board list");
        GameCanvas.clean();
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> BauCuaGame.instance != null && GameCanvas.cScreen == BauCuaGame.instance, "the Bau Cua table");
    }

    static int menuType() {
        try {
            Field f = MainController.class.getDeclaredField("menuType");
            f.setAccessible(true);
            return f.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(String name) {
        try {
            Field f = BauCuaGame.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(BauCuaGame.instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The chips the program shows for the seat of the player with that name. */
    static int[] chips(String name) {
        for (int seat = 0; seat < BauCuaGame.instance.players.size(); seat++) {
            if (name.equals(((PlayerState) BauCuaGame.instance.players.elementAt(seat)).name)) {
                return ((int[][]) get("bets"))[seat];
            }
        }
        throw new AssertionError(name + " not at the table");
    }

    /** Ready on both sides, then the betting phase on the program. */
    static void startRound(Player other) throws Exception {
        GameHarness.press(NetFixture.ENTER);
        other.send(16, Player.body(true));
        GameHarness.await(() -> (boolean) get("bettingPhase"), "the betting phase");
    }

    /** A second player: its own socket, key exchange and account, replies queued as they come. */
    static final class Player {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
        byte[] key;
        int readIndex;
        int writeIndex;

        Player(String name) throws Exception {
            NetFixture.addAccount(name, "pw");
            socket = new Socket("127.0.0.1", NetFixture.port);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            send(-27, new byte[0]);
            in.readByte();
            in.readUnsignedShort();
            byte[] raw = new byte[in.readByte()];
            in.readFully(raw);
            for (int i = 0; i < raw.length - 1; i++) {
                raw[i + 1] ^= raw[i];
            }
            key = raw;
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            reader.start();
            send(3, body(name, "pw", "2.3.7"));
            next(3);
        }

        void read() {
            try {
                while (true) {
                    byte command = decrypt(in.readByte());
                    byte[] body = new byte[command == 90 ? in.readInt()
                        : (decrypt(in.readByte()) & 255) << 8 | decrypt(in.readByte()) & 255];
                    in.readFully(body);
                    for (int i = 0; command != 90 && i < body.length; i++) {
                        body[i] = decrypt(body[i]);
                    }
                    received.add(new Packet(command, body));
                }
            } catch (IOException e) {
            }
        }

        byte decrypt(byte b) {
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

        synchronized void send(int command, byte[] body) throws IOException {
            out.writeByte(encrypt((byte) command));
            out.writeByte(encrypt((byte) (body.length >> 8)));
            out.writeByte(encrypt((byte) body.length));
            for (byte b : body) {
                out.writeByte(encrypt(b));
            }
            out.flush();
        }

        /** The arguments written as NetworkClient writes them. */
        static byte[] body(Object... args) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bytes);
            for (Object a : args) {
                if (a instanceof String s) {
                    o.writeUTF(s);
                } else if (a instanceof Integer i) {
                    o.writeInt(i);
                } else if (a instanceof Byte b) {
                    o.writeByte(b);
                } else if (a instanceof Boolean b) {
                    o.writeBoolean(b);
                } else if (a instanceof byte[] v) {
                    o.writeShort(v.length);
                    o.write(v);
                }
            }
            return bytes.toByteArray();
        }

        /** The next reply of that command (and -98 sub-command), others skipped. */
        DataInputStream next(int command, int... sub) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                Packet p = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (p != null && p.command == (byte) command
                    && (sub.length == 0 || p.stream().readByte() == sub[0])) {
                    return p.stream();
                }
            }
            fail("no reply " + command);
            return null;
        }

        void join(int room, int board) throws Exception {
            send(8, body((byte) room, (byte) board, ""));
            next(8);
        }

        void bet(int... chips) throws Exception {
            byte[] v = new byte[6];
            for (int i = 0; i < 6; i++) {
                v[i] = (byte) chips[i];
            }
            send(-98, body((Object) v));
        }
    }
}
