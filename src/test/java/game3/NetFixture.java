package game3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import stubs.StandInServer;

/**
 * The stand-in started in the test, the program started against it with its record stores in a
 * fresh folder, and the login screen driven by its keys as a player does.
 */
final class NetFixture {
    static final int ENTER = -5;
    static final int LEFT_SOFT = -21;
    static final int RIGHT_SOFT = -22;
    static ServerSocket server;
    static int port;

    /** A free port below 32768: the server list keeps ports as shorts. */
    static void startServer() throws IOException {
        for (int p = 20000 + new Random().nextInt(10000); server == null; p++) {
            try {
                server = StandInServer.start(p);
                port = p;
            } catch (BindException e) {
            }
        }
    }

    /** Record stores in a new folder; open before the program starts, to seed them. */
    static void freshStorage() throws IOException {
        System.setProperty("user.home", Files.createTempDirectory("net").toString());
        Gdx.files = new HeadlessFiles();
    }

    /** Starts the program, lists the stand-in as its one server and walks to the login form. */
    static void startProgram() {
        GameHarness.start();
        Mover.labels = new String[] {"Máy chủ thử"};
        Mover.names = new String[] {"127.0.0.1"};
        Mover.offsets = new short[] {(short) port};
        Settings.getInstance().setServer("127.0.0.1", port);
        toForm();
    }

    /** Past the graphics and sound choices and the intro. */
    static void toForm() {
        LoginScreen screen = LoginScreen.instance;
        GameHarness.await(() -> {
            if (screen.mode < 2) {
                GameHarness.press(ENTER);
            }
            return screen.mode == 2;
        }, "the login form");
        GameHarness.press(ENTER);
        GameHarness.await(() -> !screen.intro, "the end of the intro");
    }

    static void fill(String user, String pass) {
        LoginScreen.instance.userBox.setText(user);
        LoginScreen.instance.passBox.setText(pass);
    }

    /** "Đăng nhập", then "Đồng ý" on the server list. */
    static void login(String user, String pass) {
        fill(user, pass);
        GameHarness.press(ENTER);
        GameHarness.await(() -> LoginScreen.instance.mode == 3, "the server list");
        GameHarness.press(RIGHT_SOFT);
    }

    /** Menu, "Đăng ký", the password typed again, OK. */
    static void register(String user, String pass) {
        fill(user, pass);
        GameHarness.press(LEFT_SOFT);
        GameHarness.press(ENTER);
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.inputForm, "the password prompt");
        GameCanvas.inputForm.textField.setText(pass);
        GameHarness.press(ENTER);
    }

    /** Waits for a dialog holding the text and closes it with its OK. */
    static void awaitDialog(String text) {
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel && dialogText().contains(text), text);
        GameHarness.press(ENTER);
    }

    static String dialogText() {
        try {
            Field lines = TextPanel.class.getDeclaredField("lines");
            lines.setAccessible(true);
            String[] text = (String[]) lines.get(GameCanvas.dialogPanel);
            return text == null ? "" : String.join(" ", text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the main menu after a login. */
    static void awaitMainMenu() {
        GameHarness.await(() -> MainController.instance != null && GameCanvas.cScreen == MainController.instance
            && !LoginScreen.loading, "the main menu");
    }

    /** The stand-in's record of an account (its fields are the server's state). */
    static Object account(String name) throws ReflectiveOperationException {
        Field accounts = StandInServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        return ((Map<?, ?>) accounts.get(null)).get(name);
    }

    /** Makes an account on the stand-in, as an earlier registration would have. */
    @SuppressWarnings("unchecked")
    static void addAccount(String name, String pass) throws ReflectiveOperationException {
        Field accounts = StandInServer.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        Constructor<?> make = Class.forName("stubs.StandInServer$Account").getDeclaredConstructor(String.class, String.class);
        make.setAccessible(true);
        ((Map<String, Object>) accounts.get(null)).put(name, make.newInstance(name, pass));
    }

    /** The stand-in drops the player's socket, as when it stops. */
    static void dropSession(String name) throws Exception {
        Object client = field(account(name), "online");
        ((java.net.Socket) field(client, "socket")).close();
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
