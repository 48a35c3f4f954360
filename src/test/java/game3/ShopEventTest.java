package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The event shop (ShopScreen, reply -3 mode 3) as the clan screen's "Cửa hàng" entry opens it:
 * parts exchanged for points, then an exchange the points cannot cover.
 */
class ShopEventTest {
    @Test
    void exchangePointsForParts() throws Exception {
        ShopFixture.loggedIn("hoa", 20000);
        new ShopAction().perform();
        GameHarness.await(() -> GameCanvas.cScreen == ShopScreen.instance, "the event shop");
        ShopScreen shop = ShopScreen.instance;
        assertEquals(100, shop.points);
        assertEquals("Mảnh sắt", shop.getSelectedItem().title);

        exchange("3");
        NetFixture.awaitDialog("Đã đổi 3 Mảnh sắt");
        assertEquals(70, shop.points);
        GearItem parts = (GearItem) LargeImage.ownedItems.elementAt(0);
        assertEquals(3, parts.stackCount);

        exchange("8");
        NetFixture.awaitDialog("Không đủ điểm sự kiện");
        assertEquals(70, shop.points);
        assertEquals(3, parts.stackCount);
    }

    /** "Đổi", the amount typed, OK. */
    static void exchange(String amount) {
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.inputForm, "the amount");
        GameCanvas.inputForm.textField.setText(amount);
        GameHarness.press(NetFixture.ENTER);
    }
}
