package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The stand-in's room rules, seen by plain socket players: seats, owner, ready, stake, kick, map. */
class RoomRulesTest {
    @BeforeAll
    static void server() throws Exception {
        NetFixture.startServer();
        for (int i = 0; i < 9; i++) {
            NetFixture.addAccount("p" + i, "pw");
        }
    }

    static RoomPeer sit(String name, int room, int board) throws Exception {
        RoomPeer p = new RoomPeer(name, "pw");
        p.send(8, (byte) room, (byte) board, "");
        return p;
    }

    @Test
    void fullBoardRefusesTheNinth() throws Exception {
        for (int i = 0; i < 8; i++) {
            sit("p" + i, 5, 4).next(8);
        }
        assertEquals("Bàn đã đủ người.", sit("p8", 5, 4).next(4).readUTF());
    }

    @Test
    void ownerRulesStartStakeKickMapAndLeaving() throws Exception {
        RoomPeer owner = sit("p0", 1, 0);
        DataInputStream joined = owner.next(8);
        assertEquals(owner.id, joined.readInt(), "the first to sit owns the board");
        RoomPeer guest = sit("p1", 1, 0);
        guest.next(8);
        owner.next(12);

        guest.send(20);
        assertEquals("Chỉ chủ bàn mới được bắt đầu.", guest.next(4).readUTF());
        owner.send(20);
        assertEquals("p1 chưa sẵn sàng.", owner.next(4).readUTF());

        guest.send(19, 10);
        assertEquals("Chỉ chủ bàn mới được đặt cược.", guest.next(4).readUTF());
        owner.send(19, 20001);
        assertEquals("Bạn không đủ tiền cược.", owner.next(4).readUTF());
        guest.send(16, true);
        assertTrue(owner.next(16).skip(4) == 4);
        owner.send(19, 500);
        DataInputStream stake = guest.next(19);
        stake.readShort();
        assertEquals(500, stake.readInt());
        owner.send(20);
        assertEquals("p1 chưa sẵn sàng.", owner.next(4).readUTF(), "a new stake clears the ready flags");

        guest.send(16, true);
        owner.next(16);
        owner.send(11, guest.id);
        assertEquals("Người chơi đã sẵn sàng.", owner.next(4).readUTF());
        guest.send(16, false);
        owner.next(16);
        owner.send(11, guest.id);
        DataInputStream kicked = guest.next(11);
        kicked.readShort();
        assertEquals(guest.id, kicked.readInt());
        DataInputStream left = owner.next(14);
        assertEquals(guest.id, left.readInt());

        guest = sit("p1", 1, 0);
        guest.next(8);
        guest.send(75, (byte) 2);
        assertEquals("Chỉ chủ bàn mới được chọn bản đồ.", guest.next(4).readUTF());
        guest.send(16, true);
        owner.next(16);
        owner.send(75, (byte) 2);
        assertEquals(2, guest.next(75).readByte());
        owner.send(20);
        assertEquals("p1 chưa sẵn sàng.", owner.next(4).readUTF(), "a new map clears the ready flags");

        RoomPeer third = sit("p2", 1, 0);
        third.next(8);
        owner.send(14);
        DataInputStream passed = third.next(14);
        assertEquals(owner.id, passed.readInt());
        assertEquals(guest.id, passed.readInt(), "the owner's leaving hands the board on");
    }
}
