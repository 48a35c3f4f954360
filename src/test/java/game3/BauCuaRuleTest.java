package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import org.junit.jupiter.api.Test;

/** The dealer's rules for two players at a table: the bet checks, the turns and the payouts. */
class BauCuaRuleTest {
    @Test
    void betChecksAndPayouts() throws Exception {
        BauCuaTable.startDealer(2);
        RoomPeer an = BauCuaTable.player("an");
        RoomPeer binh = BauCuaTable.player("binh");
        an.send(16, true);
        binh.send(16, true);
        assertEquals(1, binh.next(-98, 3).readByte());

        // Six chips of 4000 xu are more than an's 20000: refused, an's chips sent back unchanged.
        BauCuaTable.bet(an, 0, 6, 0, 0, 0, 0);
        assertEquals("Bạn không đủ tiền", an.next(4).readUTF());
        assertRow(an.next(-98, 1), 0, 0, 0, 0, 0, 0, 0);
        BauCuaTable.bet(an, 1, 2, 0, 0, 0, 0);
        assertRow(an.next(-98, 1), 0, 1, 2, 0, 0, 0, 0);
        BauCuaTable.bet(binh, 0, 0, 0, 0, 0, 3);
        assertRow(an.next(-98, 1), 1, 0, 0, 0, 0, 0, 3);

        // After the betting time an (seat 0) moves first; binh may neither bet nor move.
        DataInputStream turn = binh.next(-98, 3);
        assertEquals(2, turn.readByte());
        assertEquals(0, turn.readByte());
        BauCuaTable.bet(binh, 0, 0, 0, 0, 0, 4);
        assertEquals("Đã hết thời gian đặt cược.", binh.next(4).readUTF());
        assertRow(binh.next(-98, 1), 1, 0, 0, 0, 0, 0, 3);
        binh.send(-72, (byte) 6, (byte) 1, (byte) 5, (byte) 0, (byte) 3);
        assertEquals("Chưa đến lượt tả của bạn.", binh.next(4).readUTF());
        an.send(-72, (byte) 6, (byte) 1, (byte) 1, (byte) 3, (byte) 1);
        assertRow(binh.next(-98, 1), 0, 1, 1, 0, 1, 0, 0);
        an.send(-71, (byte) 6, (byte) 1);
        binh.send(-71, (byte) 6, (byte) 1);

        // Each die showing a face pays its stake once more; a face on no die loses it.
        DataInputStream roll = an.next(-98, 4);
        int[] dice = {roll.readByte(), roll.readByte(), roll.readByte()};
        assertEquals(8, roll.readByte());
        long anWin = 4000 * (BauCuaRollTest.stake(dice, 0, 1) + BauCuaRollTest.stake(dice, 1, 1)
            + BauCuaRollTest.stake(dice, 3, 1));
        long binhWin = 4000 * BauCuaRollTest.stake(dice, 5, 3);
        assertEquals(anWin, roll.readLong());
        assertEquals(binhWin, roll.readLong());
        assertEquals(20000 + anWin, an.next(105).readLong());
        assertEquals(20000 + binhWin, binh.next(105).readLong());
    }

    static void assertRow(DataInputStream row, int seat, int... chips) throws Exception {
        assertEquals(seat, row.readByte());
        for (int c : chips) {
            assertEquals(c, row.readByte());
        }
    }
}
