package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The battle menu's "Trở về" takes the player out of the match and its board to the room list;
 * sitting at that board again finds the player alone there, its owner.
 */
class BattleBackTest {
    @Test
    void backToTheRoomList() throws Exception {
        BattleRoomTest.startBattle("lan");
        BattleRoomTest.awaitMyTurn();
        new ShowWaitingAction().perform();
        GameHarness.await(() -> RoomListScreen.instance != null && GameCanvas.cScreen == RoomListScreen.instance
            && GameCanvas.inputSystem == null, "the room list");

        TerrainMapScreen left = TerrainMapScreen.current;
        NetworkClient.getInstance().sendChoice((byte) 0, (byte) 0, "");
        GameHarness.await(() -> TerrainMapScreen.current != left && GameCanvas.cScreen == TerrainMapScreen.current,
            "the board again");
        assertEquals(TerrainMidlet.myInfo.id, TerrainMapScreen.current.currentTurn, "the board was left: its owner again");
    }
}
