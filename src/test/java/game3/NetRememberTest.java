package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A player who ticked "Nhớ" last time: the form is filled at start and one key logs in. */
class NetRememberTest {
    @Test
    void rememberedAccountLogsIn() throws Exception {
        NetFixture.startServer();
        NetFixture.addAccount("dave", "secret");
        NetFixture.freshStorage();
        // What the last run's login left in the record stores.
        GameUtil.saveByte("remember", 1);
        GameUtil.saveString("caroun", "dave");
        GameUtil.saveString("caropass", "secret");
        NetFixture.startProgram();
        assertEquals("dave", LoginScreen.instance.userBox.getText());
        assertEquals("secret", LoginScreen.instance.passBox.getText());

        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> LoginScreen.instance.mode == 3, "the server list");
        GameHarness.press(NetFixture.RIGHT_SOFT);
        NetFixture.awaitMainMenu();
        assertEquals("dave", TerrainMidlet.myInfo.name);
        assertEquals(NetFixture.field(NetFixture.account("dave"), "money"), TerrainMidlet.myInfo.money);
        assertEquals("secret", GameUtil.loadString("caropass"));
    }
}
