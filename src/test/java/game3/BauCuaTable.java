package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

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
        GameHarness.await(() -> GameCanvas.cScreen == RoomListScreen.instance, "the room list");
        GameCanvas.clean();
        RoomListScreen list = RoomListScreen.instance;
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
    static void startRound(RoomPeer other) throws Exception {
        GameHarness.press(NetFixture.ENTER);
        other.send(16, true);
        GameHarness.await(() -> (boolean) get("bettingPhase"), "the betting phase");
    }

    /** A second player (its own socket and account) at the Bau Cua room's first board. */
    static RoomPeer player(String name) throws Exception {
        NetFixture.addAccount(name, "pw");
        RoomPeer p = new RoomPeer(name, "pw");
        p.send(8, (byte) BAU_CUA_ROOM, (byte) 0, "");
        p.next(8);
        return p;
    }

    /** The six chip counts a player bets. */
    static void bet(RoomPeer p, int... chips) throws Exception {
        byte[] v = new byte[6];
        for (int i = 0; i < 6; i++) {
            v[i] = (byte) chips[i];
        }
        p.send(-98, (Object) v);
    }
}
