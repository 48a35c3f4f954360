package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Crafting from the bag: the recipe code's formulas (-18), one made with the parts held (parts
 * used up, the piece gained), one refused for want of parts.
 */
class ShopCraftTest {
    @Test
    void craftWithAndWithoutParts() throws Exception {
        ShopFixture.loggedIn("kim", 20000);
        ShopFixture.menu(0, 4);
        GameHarness.await(() -> GameCanvas.cScreen == LargeImage.instance, "the equipment screen");
        EquipmentScreen bag = ShopFixture.openBag();
        GameHarness.await(() -> bag.items.size() == 20, "the materials");
        GearItem parts = (GearItem) bag.items.elementAt(0);
        assertEquals(3, parts.stackCount);
        int gear = bag.items.size();

        GameHarness.press(ShopFixture.RIGHT);
        assertTrue(bag.getSelectedItem().label.startsWith(Strings.codePrefix()));
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the bag menu");
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.cScreen == CraftingScreen.instance, "the formulas");
        assertEquals(2, CraftingScreen.instance.formulas.size());
        assertEquals("3/2", CraftingScreen.instance.getFormula(0).labels[0]);

        GameHarness.press(NetFixture.ENTER);
        NetFixture.awaitDialog("Chế tạo thành công");
        assertEquals(1, parts.stackCount);
        assertEquals(gear + 1, bag.items.size());

        GameHarness.press(ShopFixture.RIGHT);
        GameHarness.press(NetFixture.ENTER);
        NetFixture.awaitDialog("Không đủ nguyên liệu");
        assertEquals(gear + 1, bag.items.size());
    }
}
