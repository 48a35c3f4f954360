package game3;

import java.lang.reflect.Field;

/** Steps the shop, equipment and trade tests share, on top of NetFixture. */
final class ShopFixture {
    static final int UP = -1, DOWN = -2, RIGHT = -4;

    /** Sets a field of the stand-in's state (an account's money, say). */
    static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** A fresh program logged in to the stand-in as the (new) account, at the main menu. */
    static Object loggedIn(String name, long money) throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        NetFixture.addAccount(name, "pw");
        Object account = NetFixture.account(name);
        set(account, "money", money);
        NetFixture.startProgram();
        NetFixture.login(name, "pw");
        NetFixture.awaitMainMenu();
        return account;
    }

    /** From the equipment screen, its menu's last row: the bag. */
    static EquipmentScreen openBag() {
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the equipment menu");
        GameHarness.press(UP);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.cScreen == EquipmentScreen.instance, "the bag");
        return EquipmentScreen.instance;
    }

    /** Opens a row of the main menu, then a row of its list, with the arrow keys and fire. */
    static void menu(int row, int subRow) {
        GameHarness.sleep(1500);
        for (int i = 0; i < row; i++) {
            GameHarness.press(DOWN);
        }
        GameHarness.press(NetFixture.ENTER);
        GameHarness.sleep(1500);
        for (int i = 0; i < subRow; i++) {
            GameHarness.press(DOWN);
        }
        GameHarness.press(NetFixture.ENTER);
    }
}
