package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Characters: browse, buy with xu and with lượng, refused when short, select, owned after a new login. */
class MenuCharacterTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    /** From the main menu's top level: the battle list, its row, run. */
    static void battleEntry(int row) {
        MenuFixture.open(0, row);
    }

    @Test
    void buySelectAndKeep() throws Exception {
        MenuFixture.loggedIn("carol");
        Object account = NetFixture.account("carol");
        long money = TerrainMidlet.myInfo.money;
        long gold = TerrainMidlet.myInfo.gold;
        battleEntry(2);
        GameHarness.await(() -> GameCanvas.cScreen == CharacterSelectScreen.instance, "the characters");
        CharacterSelectScreen.selectedIndex = 2;
        GameHarness.press(RIGHT); // character 3: not owned, priced
        assertEquals(3, CharacterSelectScreen.selectedIndex);
        assertEquals(0, CharacterSelectScreen.unlocked[3]);

        GameHarness.press(NetFixture.ENTER); // "Chọn": xu or lượng
        GameHarness.await(() -> GameCanvas.menuList.active, "the two ways to pay");
        GameHarness.press(NetFixture.ENTER); // the first: xu
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel, "the xu question");
        GameHarness.press(NetFixture.LEFT_SOFT); // yes
        GameHarness.await(() -> CharacterSelectScreen.unlocked[3] == 1, "character 3 owned");
        long xu = CharacterSelectScreen.counts[3];
        GameHarness.await(() -> TerrainMidlet.myInfo.money == money - xu, "the xu taken");
        assertEquals(money - xu, NetFixture.field(account, "money"));

        GameHarness.press(RIGHT); // character 4 with lượng
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.menuList.active, "the two ways to pay");
        GameHarness.press(DOWN);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel, "the lượng question");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> CharacterSelectScreen.unlocked[4] == 1, "character 4 owned");
        GameHarness.await(() -> TerrainMidlet.myInfo.gold == gold - CharacterSelectScreen.costs[4], "the lượng taken");

        for (int i = 0; i < 5; i++) {
            GameHarness.press(RIGHT); // character 9: more xu and lượng than the player has
        }
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.menuList.active, "the two ways to pay");
        GameHarness.press(NetFixture.ENTER);
        GameHarness.press(NetFixture.LEFT_SOFT);
        NetFixture.awaitDialog(Strings.notEnoughGold());
        assertEquals(0, CharacterSelectScreen.unlocked[9]);

        GameHarness.press(LEFT);
        GameHarness.press(LEFT);
        GameHarness.press(LEFT);
        GameHarness.press(LEFT);
        GameHarness.press(LEFT); // back on character 4, owned: select it
        assertEquals(4, CharacterSelectScreen.selectedIndex);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.cScreen == MainController.instance && TerrainMidlet.myInfo.character == 4,
            "the main menu with character 4");
        assertEquals((byte) 4, NetFixture.field(account, "character"));

        MenuFixture.relogin("carol");
        assertEquals(1, CharacterSelectScreen.unlocked[3]);
        assertEquals(1, CharacterSelectScreen.unlocked[4]);
        assertEquals(0, CharacterSelectScreen.unlocked[5]);
        assertEquals(4, TerrainMidlet.myInfo.character);
    }
}
