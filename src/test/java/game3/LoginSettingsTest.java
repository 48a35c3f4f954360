package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The login screen's first two pages, as a new user meets them: graphics quality, then volume. */
class LoginSettingsTest {
    @Test
    void graphicsAndVolumeAreSavedAndReadOnTheNextStart() throws Exception {
        NetFixture.freshStorage();
        GameHarness.start();
        LoginScreen screen = LoginScreen.instance;
        assertEquals(0, GameScreen.gameMode, "a new user starts on the first quality");
        assertEquals(50, LoginScreen.soundVolume, "and at half volume");

        GameHarness.press(-4); // right: the quality steps back, wrapping to the last one
        assertEquals(2, GameScreen.gameMode);
        GameHarness.press(-5); // confirm
        GameHarness.await(() -> screen.mode == 1, "the volume page");
        assertEquals(2, GameUtil.loadFirstByte("graphic"));

        GameHarness.press(-3); // left: 10 lower
        assertEquals(40, LoginScreen.soundVolume);
        GameHarness.press(-5);
        GameHarness.await(() -> screen.mode == 2 && screen.intro, "the login form's intro");
        assertEquals(40, GameUtil.loadFirstByte("sound"));

        // The next start builds the login screen again from the saved stores.
        GameScreen.gameMode = 0;
        LoginScreen.soundVolume = 0;
        new LoginScreen();
        assertEquals(2, GameScreen.gameMode);
        assertEquals(40, LoginScreen.soundVolume);
    }
}
