package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The equipment screen (battle list, fifth row): the owned gear with its days left, a piece put
 * on (the character's stats go up), and the change saved on the stand-in.
 */
class ShopEquipTest {
    @Test
    void equipAPieceAndSaveIt() throws Exception {
        Object account = ShopFixture.loggedIn("eve", 20000);
        ShopFixture.menu(0, 4);
        GameHarness.await(() -> GameCanvas.cScreen == LargeImage.instance, "the equipment screen");
        LargeImage screen = LargeImage.instance;
        assertEquals(6, screen.items.size());
        GearItem first = screen.getSelectedItem();
        assertEquals(30, first.expiryDays);
        assertTrue(first.getStatText().contains("30"));
        long[] stats = (long[]) NetFixture.field(screen, "prices");
        long before = stats[0];

        GameHarness.press(NetFixture.RIGHT_SOFT);
        GameHarness.await(() -> stats[0] > before, "the stats with the piece on");
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel, "the save question");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.cScreen == MainController.instance, "the main menu");
        short[][] equips = (short[][]) NetFixture.field(account, "equips");
        assertEquals(first.itemId, equips[0][0]);
    }
}
