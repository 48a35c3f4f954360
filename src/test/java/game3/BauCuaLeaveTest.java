package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import org.junit.jupiter.api.Test;

/** The table's Menu, "Rời phòng": the program returns to the room's board list and the other player sees it go. */
class BauCuaLeaveTest {
    @Test
    void leaveToBoardList() throws Exception {
        BauCuaTable.logIn("an", 4);
        RoomPeer binh = BauCuaTable.player("binh");
        BauCuaTable.open();
        binh.next(12); // an sat down

        GameHarness.press(NetFixture.LEFT_SOFT); // "Menu"
        GameHarness.await(() -> GameCanvas.menuList.active, "the table's menu");
        GameHarness.press(-1); // up from the first item: "Rời phòng", the last
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.cScreen == ItemListScreen.instance, "the room's board list");
        DataInputStream left = binh.next(14);
        assertEquals(TerrainMidlet.myInfo.id, left.readInt());
        assertEquals(0, left.readInt()); // the dealer keeps the table
    }
}
