package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import platform.Program;

/**
 * A player starts the board alone and fights the stand-in's passive opponent: walks, fires
 * straight up so the shell comes down on its own unit (a hole and lost HP), the turn goes round,
 * and after the last hit the results show and the room comes back.
 */
class BattleRoomTest {
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    /** The textures the desktop program loads from assets/res (headless loads from res). */
    static void placeholders() {
        Program.onRenderThread(() -> {
            core.Assets.assetRoot = "assets/res";
            core.Assets.getInstance().load();
        });
    }

    /** Logs in, sits at board 1 of room 1 and starts it. */
    static void startBattle(String name) throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        NetFixture.addAccount(name, "pw");
        NetFixture.startProgram();
        placeholders();
        NetFixture.login(name, "pw");
        NetFixture.awaitMainMenu();
        NetworkClient.getInstance().sendChoice((byte) 0, (byte) 0, "");
        GameHarness.await(() -> TerrainMapScreen.current != null && GameCanvas.cScreen == TerrainMapScreen.current, "the room");
        NetworkClient.getInstance().startGame();
        GameHarness.await(() -> GameCanvas.cScreen == GameScreen.instance && PlayerRoster.entities != null, "the battle");
    }

    static void awaitMyTurn() {
        GameHarness.await(() -> PlayerRoster.currentIndex == GameScreen.myIndex && GameCanvas.inputSystem == null
            && PlayerRoster.entities[GameScreen.myIndex].aiming && !EffectList.queued, "my turn");
    }

    @Test
    void moveFireTurnsAndEnd() throws Exception {
        startBattle("ann");
        CombatUnit me = PlayerRoster.entities[GameScreen.myIndex];
        CombatUnit bot = PlayerRoster.entities[1];
        assertEquals(0, GameScreen.myIndex);
        assertNotNull(bot, "the passive opponent");
        assertTrue(BattleManager.isSolid(me.posX, me.posY), "the unit stands on the ground");
        awaitMyTurn();

        int x = me.posX;
        TerrainMidlet.gameCanvas.keyPressed(RIGHT);
        GameHarness.sleep(400);
        TerrainMidlet.gameCanvas.keyReleased(RIGHT);
        GameHarness.await(() -> me.state == 0, "the walk's end");
        assertTrue(me.posX > x, "walked right");
        assertTrue(BattleManager.isSolid(me.posX, me.posY + 1) || BattleManager.isSolid(me.posX, me.posY));

        while (me.health > 0) {
            awaitMyTurn();
            int feetX = me.posX;
            int feetY = me.posY;
            long hp = me.health;
            me.angle = 89;
            TerrainMidlet.gameCanvas.keyPressed(FIRE);
            GameHarness.sleep(200);
            TerrainMidlet.gameCanvas.keyReleased(FIRE);
            GameHarness.await(() -> EffectList.queued, "the shell in flight");
            GameHarness.await(() -> me.health < hp && !EffectList.queued, "the hit");
            assertFalse(BattleManager.isSolid(feetX, feetY + 2), "a hole under the unit");
            if (me.health > 0) {
                GameHarness.await(() -> PlayerRoster.currentIndex == 1, "the opponent's turn");
            }
        }
        GameHarness.await(() -> !GameScreen.statusText.equals(""), "the results");
        assertEquals(Strings.teamTwoWinText(), GameScreen.statusText);
        GameHarness.await(() -> GameCanvas.cScreen == TerrainMapScreen.current && GameCanvas.inputSystem == null
            && TerrainMapScreen.current.getNameById(bot.id).equals(""), "back in the room, the opponent gone");
    }
}
