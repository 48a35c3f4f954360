package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The equipment screen (battle list, fifth row): the owned gear with its days left, a piece put
 * on (the character's stats go up) and saved on the stand-in, then a piece and a material sold
 * from the bag, each down its own path.
 */
class ShopEquipTest {
    @Test
    void equipSaveAndSell() throws Exception {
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

        // The bag (the equipment menu's last row): a piece marked, sent and sold at 100 xu a day.
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.cScreen == LargeImage.instance, "the equipment screen again");
        EquipmentScreen bag = ShopFixture.openBag();
        // Two materials first, then the gear: the worn piece, then the next one.
        for (int i = 0; i < 3; i++) {
            GameHarness.press(ShopFixture.RIGHT);
        }
        GearItem sold = bag.getSelectedItem();
        assertEquals(20, sold.expiryDays);
        GameHarness.press(NetFixture.ENTER);
        assertTrue(sold.ready);
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the bag menu");
        GameHarness.press(ShopFixture.DOWN);
        GameHarness.press(NetFixture.ENTER);
        NetFixture.awaitDialog("Bán 1 trang bị được 2000 xu");
        GameHarness.await(() -> !bag.items.contains(sold), "the piece sold");
        NetFixture.awaitDialog("Đã bán 1 trang bị");
        assertEquals(22000, TerrainMidlet.myInfo.money);
        assertEquals(19, bag.items.size());

        // A marked material goes in one batch with its amount, and its own question comes back.
        assertEquals(0, bag.selectedIndex);
        GameHarness.press(ShopFixture.RIGHT);
        GearItem code = bag.getSelectedItem();
        assertTrue(code.useImage);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the bag menu");
        GameHarness.press(ShopFixture.DOWN);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel
            && NetFixture.dialogText().contains("Bán 1 nguyên liệu được 50 xu"), "the material question");
        GameHarness.press(NetFixture.LEFT_SOFT);
        NetFixture.awaitDialog("Đã bán nguyên liệu");
        assertFalse(bag.items.contains(code));
        assertEquals(22050, TerrainMidlet.myInfo.money);
    }
}
