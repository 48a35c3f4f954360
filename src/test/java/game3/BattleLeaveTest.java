package game3;

import org.junit.jupiter.api.Test;

/** A player quits a running match (the battle menu's exit, confirmed) and is back in the room. */
class BattleLeaveTest {
    @Test
    void quitTheMatch() throws Exception {
        leaveMatch("leo");
    }

    /** Starts a match, and on the player's turn quits it. */
    static void leaveMatch(String name) throws Exception {
        BattleRoomTest.startBattle(name);
        BattleRoomTest.awaitMyTurn();
        new ClearAndResetAction().perform();
        GameHarness.await(() -> GameCanvas.cScreen == TerrainMapScreen.current && GameCanvas.inputSystem == null, "back in the room");
    }
}
