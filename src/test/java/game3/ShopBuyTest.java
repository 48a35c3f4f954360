package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The battle item shop (main menu, second row, "CỬA HÀNG"): an item bought with xu, one with
 * lượng, and one the player cannot pay for, against the stand-in's account.
 */
class ShopBuyTest {
    @Test
    void buyWithXuWithLuongAndShortMoney() throws Exception {
        Object account = ShopFixture.loggedIn("sam", 1000);
        ShopFixture.menu(1, 0);
        GameHarness.await(() -> GameCanvas.cScreen == ItemShopScreen.instance, "the shop");
        GameHarness.press(ShopFixture.RIGHT);
        GameHarness.press(ShopFixture.RIGHT);
        ItemIcon item = ItemShopScreen.selected();
        assertEquals(2, item.type);
        assertEquals(1000, item.value);

        // Both prices are checked against the purse whichever is paid, so lượng first.
        buy(1);
        GameHarness.await(() -> item.count == 1, "the item bought with lượng");
        assertEquals(50 - item.max, TerrainMidlet.myInfo.gold);
        assertEquals(1000, TerrainMidlet.myInfo.money);
        buy(0);
        GameHarness.await(() -> item.count == 2, "the item bought with xu");
        assertEquals(0, TerrainMidlet.myInfo.money);
        assertEquals(2, ((byte[]) NetFixture.field(account, "items"))[2]);

        buy(0);
        NetFixture.awaitDialog(Strings.notEnoughMoneyText());
        assertEquals(0, TerrainMidlet.myInfo.money);
        assertEquals(2, item.count);
    }

    /** "Mua" twice (quantity 1), then the price in xu (first row) or lượng (second). */
    static void buy(int currency) {
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> ItemShopScreen.instance.quantityMode, "the quantity dialog");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the price choice");
        if (currency == 1) {
            GameHarness.press(ShopFixture.DOWN);
        }
        GameHarness.press(NetFixture.ENTER);
    }
}
