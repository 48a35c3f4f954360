package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

/** The reply parsers the login rests on. */
class NetReplyTest {
    /** Reply 3: account, worn items per character (VIP rows first), battle items, paid characters, three lines. */
    @Test
    void loginReplyReadOrder() throws Exception {
        GameHarness.start();
        LoginScreen.checkData = true; // a later login: the reply asks for data, no screen opens
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(77);
        out.writeLong(123456789012L);
        out.writeLong(42);
        out.writeByte(4);
        out.writeShort(9);
        out.writeByte(0);
        for (int c = 0; c < 10; c++) {
            out.writeBoolean(c == 1);
            for (int j = 0; j < (c == 1 ? 10 : 5); j++) {
                out.writeShort(100 * c + j);
            }
        }
        for (int i = 0; i < 36; i++) {
            out.writeByte(i);
            out.writeInt(1000 + i);
            out.writeInt(i);
        }
        for (int c = 3; c < 10; c++) {
            out.writeByte(c % 2);
            out.writeShort(c);
            out.writeShort(10 * c);
        }
        out.writeUTF("Sự kiện");
        out.writeUTF("Tiêu đề");
        out.writeUTF("Thông tin");
        PacketReceiver.getInstance().handle(new Packet((byte) 3, bytes.toByteArray()));

        PlayerState me = TerrainMidlet.myInfo;
        assertEquals(77, me.id);
        assertEquals(123456789012L, me.money);
        assertEquals(42, me.gold);
        assertEquals(4, me.character);
        assertEquals(9, me.clanId);
        assertTrue(TerrainMidlet.isVip[1]);
        assertFalse(TerrainMidlet.isVip[2]);
        assertEquals(104, me.vipEquips[1][4]);
        assertEquals(109, me.equips[1][4]);
        assertEquals(203, me.equips[2][3]);
        assertEquals(1, CharacterSelectScreen.unlocked[3]);
        assertEquals(9000, CharacterSelectScreen.counts[9]);
        assertEquals(90, CharacterSelectScreen.costs[9]);
        assertEquals("Sự kiện", MainController.eventTitle);
        assertEquals("Tiêu đề", MainController.titleText);
        assertEquals("Thông tin", MainController.infoText);
    }
}
