package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The login form's "Menu" (left soft key): options, clear saved data, exit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginMenuTest {
    @BeforeAll
    static void storage() throws IOException {
        NetFixture.freshStorage();
    }

    static LoginScreen form() {
        GameHarness.start();
        LoginScreen screen = LoginScreen.instance;
        if (screen.mode < 2) {
            GameHarness.press(-5);
            GameHarness.press(-5);
            GameHarness.press(-5);
        }
        GameHarness.await(() -> screen.mode == 2 && !screen.intro && GameCanvas.cScreen == screen, "the login form");
        return screen;
    }

    /** Opens the menu and runs its entry at index (0 register, 1 input, 2 options, 3 clear, 4 exit). */
    static void menu(int index) {
        GameHarness.press(-21);
        GameHarness.await(() -> GameCanvas.menuList.active, "the menu");
        for (int i = 0; i < index; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(-5);
    }

    @Test
    @Order(1)
    void optionsSaveVolumeSpeedGraphicsAndGoBack() {
        LoginScreen screen = form();
        menu(2);
        GameHarness.await(() -> GameCanvas.cScreen == OptionsScreen.instance, "the options screen");
        int sound = Math.max(0, GameUtil.loadFirstByte("sound") / 10);
        GameHarness.press(-4); // volume one step up
        assertEquals(Math.min(10, sound + 1) * 10, GameUtil.loadFirstByte("sound"));
        GameHarness.press(-2);
        GameHarness.press(-2);
        GameHarness.press(-4); // speed one step up
        assertEquals(TerrainMidlet.speed, GameUtil.loadFirstByte("speed"));
        GameHarness.press(-2);
        int graphic = GameScreen.gameMode;
        GameHarness.press(-3); // graphics one step down
        assertEquals(Math.max(0, graphic - 1), GameScreen.gameMode);
        assertEquals(Math.max(0, graphic - 1), GameUtil.loadFirstByte("graphic"));
        GameHarness.press(-2);
        boolean rgb = MapObject.useDrawRGB;
        GameHarness.press(-4); // RGB effect on/off
        assertEquals(!rgb, MapObject.useDrawRGB);
        assertEquals(rgb ? 1 : 0, GameUtil.loadFirstByte("drawRGB"));

        GameHarness.press(-21); // OK: back where the options came from
        GameHarness.await(() -> GameCanvas.cScreen == screen, "the login screen");
    }

    @Test
    @Order(2)
    void clearDeletesTheSavedData() {
        form();
        GameUtil.saveString("caroun", "someone");
        menu(3);
        GameHarness.await(() -> GameUtil.loadBytes("caroun") == null, "the stores to go");
        assertNull(GameUtil.loadBytes("sound"));
        assertNull(GameUtil.loadBytes("graphic"));
    }

    /**
     * Exit ends the game, and with it the program: the test's MIDlet records the end instead. It is
     * the last row, picked by two taps in the menu's margin under it: the first selects it, the
     * second runs it.
     */
    @Test
    @Order(3)
    void exitEndsTheGame() {
        form();
        TerrainMidlet game = TerrainMidlet.midlet;
        boolean[] ended = {false};
        TerrainMidlet.midlet = new TerrainMidlet() {
            @Override
            public void notifyDestroyed() {
                ended[0] = true;
            }
        };
        try {
            GameHarness.press(-21);
            MenuList list = GameCanvas.menuList;
            GameHarness.await(() -> list.active && list.bottom == list.top, "the menu");
            GameHarness.tap(list.left + list.width / 2, list.top + list.height - 2);
            GameHarness.await(() -> list.selected == list.items.size() - 1, "the last row");
            GameHarness.tap(list.left + list.width / 2, list.top + list.height - 2);
            GameHarness.await(() -> ended[0], "the end of the game");
        } finally {
            TerrainMidlet.midlet = game;
        }
    }
}
