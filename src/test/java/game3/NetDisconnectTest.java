package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The server goes away during play: the game says so, goes back to the login form, logs in again. */
class NetDisconnectTest {
    @Test
    void serverLostThenLoginAgain() throws Exception {
        NetFixture.startServer();
        NetFixture.addAccount("erin", "pw");
        NetFixture.freshStorage();
        NetFixture.startProgram();
        NetFixture.login("erin", "pw");
        NetFixture.awaitMainMenu();

        NetFixture.dropSession("erin");
        GameHarness.await(() -> GameCanvas.cScreen == LoginScreen.instance, "the login screen");
        NetFixture.awaitDialog(Strings.loggedOutMessage());
        assertFalse(Settings.getInstance().connected);

        MainController.instance = null;
        NetFixture.login("erin", "pw");
        NetFixture.awaitMainMenu();
        assertEquals(NetFixture.field(NetFixture.account("erin"), "id"), TerrainMidlet.myInfo.id);
    }
}
