package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The training against the stand-in, started from the mode list's last row: the tutorial's four
 * hints, each step done as it asks (walk, heal with an item, shoot the ledge from under the
 * enemy), then the main menu again.
 */
class BattleTrainingTest {
    /** A key let go at once: a held fire key goes on to charge a shot once the grid closes. */
    static void tap(int key) {
        TerrainMidlet.gameCanvas.keyPressed(key);
        TerrainMidlet.gameCanvas.keyReleased(key);
    }

    /** Waits for the tutorial's hint and closes it with a tap on OK. */
    static void hint(String text) {
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel
            && NetFixture.dialogText().contains(text.substring(0, 30)), text);
        tap(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.inputSystem == null, "the hint closed");
    }

    @Test
    void tutorialSteps() throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        NetFixture.addAccount("tu", "pw");
        NetFixture.startProgram();
        BattleRoomTest.placeholders();
        NetFixture.login("tu", "pw");
        NetFixture.awaitMainMenu();

        // CHIẾN ĐẤU, CHẾ ĐỘ CHƠI, then its last row, LUYỆN TẬP.
        MenuFixture.open(0, 0);
        MenuFixture.choose(MainController.menuLists[6].length - 1);
        GameHarness.await(() -> GameCanvas.cScreen == GameScreen.instance && GameScreen.spectating
            && PlayerRoster.entities != null && PlayerRoster.entities[1] != null, "the training");
        CombatUnit me = PlayerRoster.entities[0];
        CombatUnit enemy = PlayerRoster.entities[1];
        assertEquals(70, me.health);
        hint(Strings.tutorialFirstText());
        GameHarness.await(() -> GameScreen.phase == 1, "the first step");

        TerrainMidlet.gameCanvas.keyPressed(BattleRoomTest.LEFT);
        GameHarness.await(() -> GameScreen.phase == -1, "enough steps");
        TerrainMidlet.gameCanvas.keyReleased(BattleRoomTest.LEFT);
        hint(Strings.tutorialSecondText());

        // The item grid ("Tùy chọn" in the battle menu); in training item 0 heals 30 at once.
        new RefreshLobbyAction(GameScreen.instance).perform();
        GameHarness.sleep(200);
        tap(NetFixture.ENTER);
        GameHarness.await(() -> me.health == 100, "the heal");

        // Face right again, aim nearly straight up and fire at full power ("LỰC MAX"): the
        // shell comes down on the ledge the enemy stands on, which breaks, and the enemy falls.
        GameHarness.press(BattleRoomTest.RIGHT);
        GameHarness.await(() -> !me.moving, "the unit at rest");
        me.angle = 88;
        new PowerMaxAction().perform();
        GameHarness.await(() -> enemy.posY > 514, "the enemy's fall");
        hint(Strings.tutorialThirdText());

        // With the enemy down the last hint follows at once.
        hint(Strings.tutorialFourthText());
        NetFixture.awaitMainMenu();
        assertFalse(GameScreen.spectating);
    }
}
