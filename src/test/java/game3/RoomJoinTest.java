package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * A player picks a mode, a room (refreshing the room list once) and a board (refreshing the board
 * list once, and tapping a row of it) and sits in the waiting room; a second player joining the
 * same board shows up in a slot. Leaving goes back through the board list and the room list to the
 * main menu, where the second player's invitation brings the first back to that board.
 */
class RoomJoinTest {
    static final int UP = -1;
    static final int DOWN = -2;

    @Test
    void modeRoomBoardThenWaitingRoom() throws Exception {
        NetFixture.startServer();
        NetFixture.addAccount("an", "pw");
        NetFixture.addAccount("binh", "pw");
        NetFixture.addAccount("chi", "pw");
        NetFixture.freshStorage();
        NetFixture.startProgram();
        NetFixture.login("an", "pw");
        NetFixture.awaitMainMenu();

        // "CHIẾN ĐẤU", "CHẾ ĐỘ CHƠI", then "1 VS 1" (the third mode).
        menuKey(NetFixture.ENTER);
        menuKey(NetFixture.ENTER);
        menuKey(DOWN);
        menuKey(DOWN);
        menuKey(NetFixture.ENTER);
        GameHarness.await(() -> RoomListScreen.instance != null && GameCanvas.cScreen == RoomListScreen.instance,
            "the room list");
        GameHarness.sleep(500);
        assertSame(RoomListScreen.instance, GameCanvas.cScreen, "the room list stays");
        assertEquals(11, RoomListScreen.instance.items.size(), "four level headers and seven rooms");
        GameHarness.press(NetFixture.ENTER); // the list's centre key: the room list again
        GameHarness.await(() -> GameCanvas.cScreen == RoomListScreen.instance && GameCanvas.inputSystem == null,
            "the room list refreshed");

        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> ItemListScreen.instance != null && GameCanvas.cScreen == ItemListScreen.instance,
            "the board list");
        assertEquals("Bàn 1", ((DataRecord) ItemListScreen.items.elementAt(0)).text);

        // Someone sits at "Bàn 2"; the list's centre key fetches it again and shows the player.
        RoomPeer chi = new RoomPeer("chi", "pw");
        chi.send(8, (byte) ItemListScreen.instance.level, (byte) 1, "");
        chi.next(8);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> GameCanvas.inputSystem == null
            && ((DataRecord) ItemListScreen.items.elementAt(1)).level == 1, "the board list refreshed");

        // The five boards fit on the screen: a tap on the second row (40 px rows from y 45) selects
        // it and the list stays at its top; the up key goes back to "Bàn 1".
        GameHarness.tap(100, 105);
        GameHarness.await(() -> ItemListScreen.selectedIndex == 1, "the tapped row selected");
        assertEquals(0, ItemListScreen.scrollTarget);
        GameHarness.press(UP);
        assertEquals(0, ItemListScreen.selectedIndex);

        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> TerrainMapScreen.current != null && GameCanvas.cScreen == TerrainMapScreen.current,
            "the waiting room");
        TerrainMapScreen room = TerrainMapScreen.current;
        PlayerState me = (PlayerState) room.players.elementAt(0);
        assertEquals("an", me.name);
        assertEquals(TerrainMidlet.myInfo.id, room.currentTurn, "the first to sit owns the board");

        RoomPeer binh = new RoomPeer("binh", "pw");
        binh.send(8, (byte) ItemListScreen.instance.level, (byte) 0, "");
        binh.next(8);
        GameHarness.await(() -> ((PlayerState) room.players.elementAt(1)).name.equals("binh"), "the second player");

        TerrainMapScreen.getLeaveItem(room).action.perform(); // "Rời phòng"
        assertSame(ItemListScreen.instance, GameCanvas.cScreen);
        GameHarness.press(NetFixture.RIGHT_SOFT); // "Trở về"
        GameHarness.await(() -> GameCanvas.cScreen == RoomListScreen.instance && GameCanvas.inputSystem == null,
            "back to the room list");
        GameHarness.press(NetFixture.RIGHT_SOFT);
        assertSame(MainController.instance, GameCanvas.cScreen, "back to the main menu");

        binh.send(-65, TerrainMidlet.myInfo.id); // the invite list's invite
        NetFixture.awaitDialog("binh mời bạn");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.cScreen == TerrainMapScreen.current && TerrainMapScreen.current != room
            && ((PlayerState) TerrainMapScreen.current.players.elementAt(1)).name.equals("binh"), "at binh's board");
        binh.close();
    }

    /** A key on the main menu once its panel has stopped opening or closing. */
    static void menuKey(int key) {
        GameHarness.await(() -> {
            try {
                return !(Boolean) NetFixture.field(MainController.instance, "animating")
                    && !(Boolean) NetFixture.field(MainController.instance, "pendingAction");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, "the menu at rest");
        GameHarness.press(key);
    }
}
