package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The replies and money rules the menu's jobs rest on, handed straight to a logged-in program. */
class MenuReplyTest {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final DataOutputStream out = new DataOutputStream(bytes);

    /** Hands what out holds to PacketReceiver as reply command, then starts a new body. */
    void reply(int command) {
        PacketReceiver.getInstance().handle(new Packet((byte) command, bytes.toByteArray()));
        bytes.reset();
    }

    @BeforeAll
    static void loggedIn() throws Exception {
        MenuFixture.loggedIn("rita");
    }

    static String dialog() {
        return GameCanvas.inputSystem == GameCanvas.dialogPanel ? NetFixture.dialogText() : "";
    }

    /** 74 unlocks index + 3, 105 sets xu and lượng; a purchase short of either is refused before sending. */
    @Test
    void characterRepliesAndMoneyRules() throws Exception {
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

    /** -23 missions in order, 34 for an unknown player, 36 with nobody, 78 the invite list, 121 with no offer. */
    @Test
    void listRepliesAndNotFound() throws Exception {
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
        MainController.instance.show();

        out.writeInt(-1);
        reply(34);
        assertEquals(Strings.notFoundText(), dialog());
        reply(36);
        assertEquals(Strings.playerNotFoundMessage(), dialog());
        out.writeBoolean(true); // 78: the players to invite, each marked as taken
        out.writeByte(1);
        out.writeUTF("gus");
        out.writeInt(8);
        out.writeByte(3);
        out.writeLong(100);
        out.writeLong(2);
        out.writeByte(40);
        for (int i = 0; i < 5; i++) {
            out.writeShort(-1);
        }
        reply(78);
        PlayerState gus = (PlayerState) MenuState.instance.items.elementAt(0);
        assertEquals(8, gus.id);
        assertEquals(40, gus.levelPercent);
        new InviteAction(gus).perform(); // InviteAction reads the mark 78 and 16 set
        assertEquals(Strings.playerBusyMessage(), dialog());
        out.writeBoolean(false);
        out.writeUTF("");
        out.writeUTF("");
        reply(121);
        assertEquals(Strings.unavailableMessage(), dialog());
    }
}
