package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * In a battle against the stand-in's passive opponent the player uses an item from the battle
 * menu, then walks off the edge of the pit: the unit falls out of the map, and the match is lost.
 */
class BattleItemFallTest {
    @Test
    void itemThenFallIntoThePit() throws Exception {
        BattleRoomTest.startBattle("bea");
        CombatUnit me = PlayerRoster.entities[GameScreen.myIndex];
        BattleRoomTest.awaitMyTurn();

        // The battle menu's entry that opens the item grid; the first slot holds item 0.
        new RefreshLobbyAction(GameScreen.instance).perform();
        BattleTrainingTest.tap(NetFixture.ENTER);
        GameHarness.await(() -> me.currentItem == 0, "the item confirmed (26)");
        assertEquals(-1, me.itemCounts[0], "the slot is used up");

        // The pit of the stand-in's maps is x 476-523: the unit is put above its left edge.
        GameHarness.await(() -> !me.moving, "the unit at rest");
        PlayerRoster.setPosition(GameScreen.myIndex, (short) 474, (short) 0);
        me.moving = true;
        GameHarness.await(() -> !me.moving && BattleManager.isSolid(474, me.posY), "the landing at the edge");
        TerrainMidlet.gameCanvas.keyPressed(BattleRoomTest.RIGHT);
        GameHarness.await(() -> me.posY > BattleManager.mapHeight, "the fall");
        TerrainMidlet.gameCanvas.keyReleased(BattleRoomTest.RIGHT);
        GameHarness.await(() -> !GameScreen.statusText.equals(""), "the results");
        assertEquals(Strings.teamTwoWinText(), GameScreen.statusText);
        GameHarness.await(() -> GameCanvas.cScreen == TerrainMapScreen.current, "back in the room");
    }
}
