package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The replies and the money and item rules the shop and equipment jobs rest on. */
class ShopReplyTest {
    /**
     * The battle shop: a purchase either currency cannot cover is refused before any request,
     * and reply 72 sets the bought counts and replaces both balances.
     */
    @Test
    void battleShopMoneyRuleAndReply() throws Exception {
        GameHarness.start();
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, (byte) 0, 100 * i, i));
        }
        ItemShopScreen.setItems(items);
        TerrainMidlet.myInfo.money = 150;
        TerrainMidlet.myInfo.gold = 50;
        ItemShopScreen.instance.submit((byte) 1, (byte) 2, (byte) 1);
        assertEquals(Strings.notEnoughMoneyText(), NetFixture.dialogText());
        assertEquals(0, ItemShopScreen.getItem(2).maxLevel);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(2);
        out.writeByte(5);
        out.writeLong(40);
        out.writeLong(3);
        PacketReceiver.getInstance().handle(new Packet((byte) 72, bytes.toByteArray()));
        assertEquals(5, ItemShopScreen.getItem(2).count);
        assertEquals(40, TerrainMidlet.myInfo.money);
        assertEquals(3, TerrainMidlet.myInfo.gold);
    }

    /** Gear with no days left is not put on; a higher level than the player's is refused too. */
    @Test
    void expiredOrTooHighGearIsNotWorn() {
        GameHarness.start();
        LargeImage screen = new LargeImage();
        GearItem piece = new GearItem();
        screen.items.addElement(piece);
        screen.equipSelected();
        assertTrue(NetFixture.dialogText().contains("hết hạn"));
        piece.expiryDays = 3;
        piece.minLevel = 5;
        screen.equipSelected();
        assertTrue(NetFixture.dialogText().contains("5"));
    }

    /** Item updates (27 kind 0) take materials off by itemId and gear by its key. */
    @Test
    void bagTakesMaterialsByIdAndGearByKey() {
        GameHarness.start();
        EquipmentScreen bag = new EquipmentScreen();
        GearItem parts = new GearItem();
        parts.useImage = true;
        parts.itemId = 2;
        parts.stackCount = 3;
        GearItem piece = new GearItem();
        piece.slotIndex = 1002;
        bag.items.addElement(parts);
        bag.items.addElement(piece);
        bag.reduceItemTime(2, 2);
        assertEquals(1, parts.stackCount);
        bag.reduceItemTime(1002, 1);
        assertFalse(bag.items.contains(piece));
        assertTrue(bag.items.contains(parts));
    }
}
