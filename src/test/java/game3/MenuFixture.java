package game3;

import java.lang.reflect.Field;

/** A player logged in to the stand-in, walked through the main menu's lists by its keys. */
final class MenuFixture {
    static final String PASS = "pw1";

    /** The stand-in, the program, a fresh account logged in and the main menu open. */
    static void loggedIn(String name) throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        NetFixture.addAccount(name, PASS);
        NetFixture.startProgram();
        NetFixture.login(name, PASS);
        NetFixture.awaitMainMenu();
        awaitIdle();
    }

    /** The stand-in drops the player's socket, as when it stops: the login screen, and in again. */
    static void relogin(String name) throws Exception {
        NetFixture.dropSession(name);
        GameHarness.await(() -> GameCanvas.cScreen == LoginScreen.instance, "the login screen");
        NetFixture.awaitDialog(Strings.loggedOutMessage());
        if (LoginScreen.instance.mode == 3) { // the server list the login left open
            GameHarness.press(NetFixture.RIGHT_SOFT);
        } else {
            NetFixture.login(name, PASS);
        }
        NetFixture.awaitMainMenu();
        awaitIdle();
    }

    static Object get(String name) {
        try {
            Field f = MainController.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(MainController.instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's opening or closing animation over. */
    static void awaitIdle() {
        GameHarness.await(() -> !(Boolean) get("animating") && !(Boolean) get("pendingAction"), "the menu to settle");
    }

    /**
     * Moves the highlight to row and runs it. The list reads the press in a later frame, so the
     * wait for the choice begins once a frame has read it; a press made before would be lost.
     */
    static void choose(int row) {
        awaitIdle();
        GameHarness.downTo(() -> (Integer) get("selectedIndex"), row);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> !GameCanvas.inputKey[5], "the press read");
        GameHarness.await(() -> !(Boolean) get("pendingAction"), "the choice to run");
    }

    /** From the top level: main entry, then row in its list. */
    static void open(int entry, int row) {
        choose(entry);
        choose(row);
    }
}
