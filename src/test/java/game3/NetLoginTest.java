package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A new player: registers, mistypes the password, logs in and gets the data and the main menu. */
class NetLoginTest {
    @Test
    void registerWrongPasswordThenLogin() throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        NetFixture.startProgram();

        NetFixture.register("bob", "pass1");
        NetFixture.awaitDialog("Đăng ký thành công");
        assertNotNull(NetFixture.account("bob"));

        NetFixture.login("bob", "wrong");
        NetFixture.awaitDialog("Sai mật khẩu");
        assertSame(LoginScreen.instance, GameCanvas.cScreen);

        NetFixture.login("bob", "pass1");
        GameHarness.await(() -> LoginScreen.loading, "the download bar");
        NetFixture.awaitMainMenu();
        assertEquals("bob", TerrainMidlet.myInfo.name);
        assertEquals(NetFixture.field(NetFixture.account("bob"), "money"), TerrainMidlet.myInfo.money);
        assertEquals(NetFixture.field(NetFixture.account("bob"), "gold"), TerrainMidlet.myInfo.gold);
        // The download ran to its end: the ten big images arrived and were kept.
        assertNotNull(ItemRack.icons[9]);
        assertNotNull(GameUtil.loadBytes("bigImage9"));
        assertEquals(1, GameUtil.loadFirstByte("levelCVersion2"));
    }
}
