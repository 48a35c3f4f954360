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
        try { NetFixture.awaitMainMenu(); } catch (AssertionError e) { System.err.println("DBG first text=" + NetFixture.dialogText() + " loading=" + LoginScreen.loading + " cs=" + GameCanvas.cScreen); throw e; }

        // The stand-in drops the player's socket, as when it stops.
        Object client = NetFixture.field(NetFixture.account("erin"), "online");
        ((java.net.Socket) NetFixture.field(client, "socket")).close();
        GameHarness.await(() -> GameCanvas.cScreen == LoginScreen.instance, "the login screen");
        NetFixture.awaitDialog(Strings.loggedOutMessage());
        assertFalse(Settings.getInstance().connected);

        MainController.instance = null;
        { Settings st = Settings.getInstance(); ScreenHandler real = st.handler; st.handler = new ScreenHandler() {
            public void start() { real.start(); } public void stop() { real.stop(); } public void pause() { System.err.println("DBG pause"); real.pause(); }
            public void handle(Packet p) { System.err.println("DBG recv " + p.command + " t=" + System.currentTimeMillis() % 100000); real.handle(p); } }; }
        NetFixture.login("erin", "pw");
        try { NetFixture.awaitMainMenu(); } catch (AssertionError e) {
            Settings st = Settings.getInstance();
            System.err.println("DBG connected=" + st.connected + " running=" + st.running + " text=" + NetFixture.dialogText() + " loading=" + LoginScreen.loading + " mc=" + MainController.instance + " mode=" + LoginScreen.instance.mode + " cs=" + GameCanvas.cScreen + " online=" + NetFixture.field(NetFixture.account("erin"), "online"));
            throw e; }
        assertEquals(NetFixture.field(NetFixture.account("erin"), "id"), TerrainMidlet.myInfo.id);
    }
}
