package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import org.junit.jupiter.api.Test;

/**
 * Quick play seats the player at a board it then owns; a second player joins, the owner's start
 * is refused until that player is ready, the owner picks a map, the two chat, the start goes
 * through, the other leaves; the room's back shows the board again.
 */
class RoomPlayTest {
    @Test
    void quickPlayReadyStartChatLeave() throws Exception {
        NetFixture.startServer();
        NetFixture.addAccount("an", "pw");
        NetFixture.addAccount("binh", "pw");
        NetFixture.freshStorage();
        NetFixture.startProgram();
        NetFixture.login("an", "pw");
        NetFixture.awaitMainMenu();

        // "CHIẾN ĐẤU", "CHẾ ĐỘ CHƠI", "TỰ ĐỘNG": straight into a waiting room.
        RoomJoinTest.menuKey(NetFixture.ENTER);
        RoomJoinTest.menuKey(NetFixture.ENTER);
        RoomJoinTest.menuKey(NetFixture.ENTER);
        GameHarness.await(() -> TerrainMapScreen.current != null && GameCanvas.cScreen == TerrainMapScreen.current,
            "the waiting room");
        TerrainMapScreen room = TerrainMapScreen.current;
        assertEquals(TerrainMidlet.myInfo.id, room.currentTurn);

        RoomPeer binh = new RoomPeer("binh", "pw");
        binh.send(8, (byte) TerrainMapScreen.gold, (byte) 0, "");
        binh.next(8);
        PlayerState other = (PlayerState) room.players.elementAt(1);
        GameHarness.await(() -> "binh".equals(other.name), "binh in the second slot");

        GameHarness.press(NetFixture.RIGHT_SOFT); // "Bắt đầu"
        NetFixture.awaitDialog("binh chưa sẵn sàng");

        // The map pick SelectionScreen sends (nothing opens that screen yet): both see the map.
        NetworkClient.getInstance().sendPick((byte) 3);
        assertEquals(3, binh.next(75).readByte());
        GameHarness.await(() -> TerrainMapScreen.currentMap == 3 && TerrainMapScreen.current != room
            && GameCanvas.inputSystem == null, "the map picked and the room shown again");
        PlayerState binhSlot = (PlayerState) TerrainMapScreen.current.players.elementAt(1);

        binh.send(16, true);
        GameHarness.await(() -> binhSlot.ready, "binh ready");

        TerrainMapScreen.messageBox.setText("chào binh");
        new ChatSendAction(TerrainMapScreen.current).perform();
        DataInputStream chat = binh.next(9);
        assertEquals(TerrainMidlet.myInfo.id, chat.readInt());
        assertEquals("chào binh", chat.readUTF());

        GameHarness.press(NetFixture.RIGHT_SOFT);
        GameHarness.sleep(600);
        assertNotSame(GameCanvas.dialogPanel, GameCanvas.inputSystem, "the start is not refused");

        binh.send(14);
        GameHarness.await(() -> binhSlot.id == -1, "binh's slot empty");
        binh.close();

        // The room menu's "Trở về" (the siblings' refresh): the board as it is now, the wait closed.
        TerrainMapScreen before = TerrainMapScreen.current;
        TerrainMapScreen.getBackItem(before).action.perform();
        GameHarness.await(() -> TerrainMapScreen.current != before && GameCanvas.cScreen == TerrainMapScreen.current
            && GameCanvas.inputSystem == null, "the room again");
        assertEquals(-1, ((PlayerState) TerrainMapScreen.current.players.elementAt(1)).id);
    }
}
