package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** The login form, as a new user meets it after the two settings pages, up to the server list. */
class LoginFormTest {
    @Test
    void emptyUsernameThenTypedLoginWithRememberThenServerList() throws Exception {
        NetFixture.freshStorage();
        GameHarness.start();
        LoginScreen screen = LoginScreen.instance;
        GameHarness.press(-5);
        GameHarness.press(-5);
        GameHarness.press(-5); // "Tiếp tục" skips the intro
        GameHarness.await(() -> screen.mode == 2 && !screen.intro, "the login form");
        assertEquals("", screen.userBox.getText());
        assertEquals(0, LoginScreen.rememberFlag);

        // An empty username: the game's message, no connection.
        GameHarness.press(-5);
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel, "the message");
        Field lines = TextPanel.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals(Strings.enterUsernameMessage(), String.join(" ", (String[]) lines.get(GameCanvas.dialogPanel)));
        assertFalse(Settings.getInstance().connected || Settings.getInstance().connecting);
        GameHarness.press(-5); // OK
        GameHarness.await(() -> GameCanvas.inputSystem == null, "the message to close");

        type("Tester");
        GameHarness.press(-2); // down to the password
        type("pw12");
        GameHarness.press(-2); // down to "remember"
        assertEquals(Strings.rememberLabel(), screen.centerCommand.label);
        GameHarness.press(-5);
        assertEquals("Tester", screen.userBox.getText());
        assertEquals("pw12", screen.passBox.getText());
        assertEquals(1, LoginScreen.rememberFlag);
        assertEquals(Strings.rememberedLabel(), screen.centerCommand.label);
        assertEquals(1, GameUtil.loadFirstByte("remember"));

        // Login: the server list from res/servers.txt, first entry chosen for a new user.
        GameHarness.press(-2);
        GameHarness.press(-5);
        GameHarness.await(() -> screen.mode == 3, "the server list");
        assertArrayEquals(new String[] {"Máy chủ 1"}, Mover.labels);
        assertArrayEquals(new String[] {"127.0.0.1"}, Mover.names);
        assertArrayEquals(new short[] {8700}, Mover.offsets);
        assertEquals(0, screen.serverIndex);
    }

    private static void type(String text) {
        for (char c : text.toCharArray()) {
            GameHarness.press(c);
        }
    }
}
