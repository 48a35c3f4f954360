package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

/** The replies and money rules the menu's jobs rest on, without a server. */
class MenuReplyTest {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final DataOutputStream out = new DataOutputStream(bytes);

    /** Hands what out holds to PacketReceiver as reply command, then starts a new body. */
    void reply(int command) {
        PacketReceiver.getInstance().handle(new Packet((byte) command, bytes.toByteArray()));
        bytes.reset();
    }

    static String dialog() {
        return GameCanvas.inputSystem == GameCanvas.dialogPanel ? NetFixture.dialogText() : "";
    }

    /** 74 unlocks index + 3, 105 sets xu and lượng; a purchase short of either is refused before sending. */
    @Test
    void characterRepliesAndMoneyRules() throws Exception {
        GameHarness.start();
        CharacterSelectScreen.unlocked[5] = 0;
        out.writeByte(2);
        reply(74);
        assertEquals(1, CharacterSelectScreen.unlocked[5]);
        out.writeLong(4999);
        out.writeLong(9);
        reply(105);
        assertEquals(4999, TerrainMidlet.myInfo.money);
        assertEquals(9, TerrainMidlet.myInfo.gold);

        CharacterSelectScreen.selectedIndex = 6;
        CharacterSelectScreen.counts[6] = 5000;
        CharacterSelectScreen.costs[6] = 10;
        new GiftCommand().perform();
        assertEquals(Strings.notEnoughGold(), dialog());
        new BuyItemAction().perform();
        assertEquals(Strings.notEnoughCoinsText(), dialog());
        CharacterSelectScreen.costs[6] = 9; // exactly enough lượng
        new BuyItemAction().perform();
        assertEquals(Strings.purchaseSentText(), dialog());
    }

    /** -23 missions in order, 34 for an unknown player, 36 with nobody, 121 with no offer. */
    @Test
    void listRepliesAndNotFound() throws Exception {
        GameHarness.start();
        MissionScreen.instance = new MissionScreen();
        for (int i = 0; i < 2; i++) {
            out.writeByte(i);
            out.writeByte(0);
            out.writeUTF("Nhiệm vụ " + i);
            out.writeUTF(i + "000 xu");
            out.writeInt(3);
            out.writeInt(i + 2);
            out.writeBoolean(i == 1);
        }
        reply(-23);
        assertSame(MissionScreen.instance, GameCanvas.cScreen);
        Notice second = (Notice) ((java.util.Vector<?>) NetFixture.field(MissionScreen.instance, "missions")).elementAt(1);
        assertEquals("Nhiệm vụ 1", second.title);
        assertEquals(3, second.time);
        assertEquals(3, second.count);
        assertTrue(second.seen);
        LoginScreen.instance.show(); // where the other test of this class starts

        out.writeInt(-1);
        reply(34);
        assertEquals(Strings.notFoundText(), dialog());
        reply(36);
        assertEquals(Strings.playerNotFoundMessage(), dialog());
        out.writeBoolean(false);
        out.writeUTF("");
        out.writeUTF("");
        reply(121);
        assertEquals(Strings.unavailableMessage(), dialog());
    }
}
