package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * Bets at the table with the cursor and the fire key: two faces, a chip the player's money can't
 * pay refused with the game's message, then in the player's moving turn a bet moved to another face,
 * and a move the table reports that leaves the other player's chips where they are.
 */
class BauCuaBetTest {
    @Test
    void betRefuseAndMove() throws Exception {
        BauCuaTable.logIn("an", 6);
        RoomPeer binh = BauCuaTable.player("binh");
        BauCuaTable.open();
        BauCuaTable.startRound(binh);

        GameHarness.press(NetFixture.ENTER); // Nai
        GameHarness.press(BauCuaTable.RIGHT);
        for (int i = 0; i < 4; i++) {
            GameHarness.press(NetFixture.ENTER); // Bầu
        }
        BauCuaTable.bet(binh, 0, 0, 2, 0, 0, 0);
        GameHarness.await(() -> Arrays.equals(BauCuaTable.chips("an"), new int[] {1, 4, 0, 0, 0, 0})
            && BauCuaTable.chips("binh")[2] == 2, "both players' chips");
        // A chip is the board's 4000 xu: a sixth one is more than the player's 20000.
        GameHarness.press(NetFixture.ENTER);
        NetFixture.awaitDialog("Bạn không đủ tiền");
        assertArrayEquals(new int[] {1, 4, 0, 0, 0, 0}, BauCuaTable.chips("an"));

        // After the betting time binh (seat 0) moves first, skips; then it is an's turn.
        GameHarness.await(() -> (boolean) BauCuaTable.get("payingPhase"), "the moving turns");
        binh.send(-71, (byte) 0, (byte) 0);
        GameHarness.await(() -> BauCuaGame.instance.canAct(), "an's turn");
        GameHarness.press(NetFixture.ENTER); // from Bầu
        NetFixture.awaitDialog("Đã chọn nguồn");
        GameHarness.press(BauCuaTable.RIGHT);
        GameHarness.press(NetFixture.ENTER); // to Gà
        NetFixture.awaitDialog("Đã tả");
        GameHarness.await(() -> Arrays.equals(BauCuaTable.chips("an"), new int[] {1, 0, 4, 0, 0, 0}), "the bet moved");
        assertEquals(2, BauCuaTable.chips("binh")[2]);

        // The table's word of a move (-98 sub-command 2: seat, from, to, amount) moves that seat's
        // chips alone: an's four go from Gà to Cá, binh's two on Gà stay his.
        int seat = 0;
        while (!"an".equals(((PlayerState) BauCuaGame.instance.players.elementAt(seat)).name)) {
            seat++;
        }
        PacketReceiver.getInstance().handle(new Packet((byte) -98, new byte[] {2, (byte) seat, 2, 3, 4}));
        assertArrayEquals(new int[] {1, 0, 0, 4, 0, 0}, BauCuaTable.chips("an"));
        assertArrayEquals(new int[] {0, 0, 2, 0, 0, 0}, BauCuaTable.chips("binh"));
    }
}
