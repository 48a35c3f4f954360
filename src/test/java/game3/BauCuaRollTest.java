package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import org.junit.jupiter.api.Test;

/** The roll: the dealer's three dice shown, each player's winnings shown and added to the money. */
class BauCuaRollTest {
    @Test
    void rollPaysOut() throws Exception {
        BauCuaTable.logIn("an", 5);
        RoomPeer binh = BauCuaTable.player("binh");
        BauCuaTable.open();
        BauCuaTable.startRound(binh);
        GameHarness.press(NetFixture.ENTER); // Nai
        GameHarness.press(BauCuaTable.RIGHT);
        GameHarness.press(NetFixture.ENTER); // Bầu
        GameHarness.press(NetFixture.ENTER);
        BauCuaTable.bet(binh, 0, 0, 0, 0, 0, 3);
        GameHarness.await(() -> BauCuaTable.chips("an")[1] == 2, "an's chips");

        GameHarness.await(() -> (boolean) BauCuaTable.get("payingPhase"), "binh's turn");
        binh.send(-71, (byte) 0, (byte) 0); // skipped
        GameHarness.await(() -> BauCuaGame.instance.centerCommand != null, "an's turn");
        GameHarness.press(NetFixture.RIGHT_SOFT); // "Bỏ lượt"

        DataInputStream roll = binh.next(-98, 4);
        int[] dice = {roll.readByte(), roll.readByte(), roll.readByte()};
        GameHarness.await(() -> (boolean) BauCuaTable.get("gameOver"), "the roll");
        assertArrayEquals(dice, (int[]) BauCuaTable.get("rolledDice"));
        long win = 4000 * (stake(dice, 0, 1) + stake(dice, 1, 2));
        long[] winnings = (long[]) BauCuaTable.get("winnings");
        assertEquals(win, winnings[1]);
        GameHarness.await(() -> TerrainMidlet.myInfo.money == 20000 + win, "the money credited");
        binh.next(105);
    }

    /** Chips on a face win once per die showing it, or are lost. */
    static long stake(int[] dice, int face, int chips) {
        int shown = 0;
        for (int d : dice) {
            shown += d == face ? 1 : 0;
        }
        return chips * (shown > 0 ? shown : -1);
    }
}
