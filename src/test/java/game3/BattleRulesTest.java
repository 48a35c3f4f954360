package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The rules a battle rests on, fed to game3's PacketReceiver as the server's replies: a flat map
 * with ground from y 300 down and a pit at x 400-449; this player in seat 0, an opponent in seat 1.
 * The match's end comes last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BattleRulesTest {
    @BeforeAll
    static void battle() throws Exception {
        NetFixture.freshStorage();
        GameHarness.start();
        BattleRoomTest.placeholders();
        BufferedImage map = new BufferedImage(800, 400, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 800; x++) {
            for (int y = 300; y < 400 && (x < 400 || x >= 450); y++) {
                map.setRGB(x, y, 0xFF8B5A2B);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(map, "png", png);
        BattleManager.items.addElement(new PackedStats(png.toByteArray(), (byte) 0, new short[5]));
        ItemRack.itemGroups = new Vector();
        CombatUnit.maxAngles = new short[] {10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        PlayerRoster.slotCount = 8;
        TerrainMidlet.myInfo = new PlayerState();
        TerrainMidlet.myInfo.id = 1;
        Vector players = new Vector();
        for (int i = 0; i < 8; i++) {
            PlayerState p = new PlayerState();
            p.id = i < 2 ? i + 1 : -1;
            p.name = i < 2 ? "p" + i : "";
            p.updateEquips();
            players.addElement(p);
        }
        TerrainMapScreen.current = new TerrainMapScreen();
        TerrainMapScreen.current.setPlayers(1, 1000, players);
        GameScreen.roomManager.endGame((byte) 0);
        // 20: turn seconds, this player at (100, 250) in the air, the opponent at (700, 300).
        reply(20, out -> {
            out.writeByte(0);
            out.writeByte(30);
            out.writeShort(0);
            for (int i = 0; i < 8; i++) {
                out.writeShort(i == 0 ? 100 : i == 1 ? 700 : -1);
                if (i < 2) {
                    out.writeShort(i == 0 ? 250 : 300);
                    out.writeLong(1000);
                }
            }
        });
        GameHarness.await(() -> GameCanvas.cScreen == GameScreen.instance, "the battle");
        reply(24, out -> out.writeByte(0));
    }

    interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    static void reply(int command, Body body) throws IOException {
        Packet p = new Packet((byte) command);
        body.write(p.data());
        PacketReceiver.getInstance().handle(new Packet((byte) command, p.getData()));
    }

    @Test
    @Order(2)
    void terrainHitMakesARoundHole() {
        assertFalse(BattleManager.isSolid(200, 299));
        assertTrue(BattleManager.isSolid(200, 300));
        assertFalse(BattleManager.isSolid(425, 390), "the pit");
        BattleManager.carveHole(200, 310, 0);
        assertFalse(BattleManager.isSolid(200, 310));
        assertFalse(BattleManager.isSolid(200, 326));
        assertFalse(BattleManager.isSolid(216, 310));
        assertTrue(BattleManager.isSolid(200, 327));
        assertTrue(BattleManager.isSolid(217, 310));
    }

    @Test
    @Order(2)
    void unitLandsOnTheGroundAndFallsIntoAHole() {
        CombatUnit me = PlayerRoster.entities[0];
        GameHarness.await(() -> !me.moving && me.posY == 300, "the landing on the ground");
        BattleManager.carveHole(me.posX, 305, 0);
        me.moving = true;
        GameHarness.await(() -> !me.moving, "the fall");
        assertEquals(322, me.posY, "the bottom of the hole");
    }

    /** 22 with the points as byte steps after the first: the bullet flies them and cuts its hole at the last. */
    @Test
    @Order(2)
    void shotFollowsItsPointsAndCutsTheHoleAtTheEnd() throws Exception {
        short[] xs = {700, 690, 680, 670, 660, 650};
        short[] ys = {280, 270, 265, 270, 285, 305};
        reply(24, out -> out.writeByte(1));
        reply(22, out -> {
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(1);
            out.writeByte(0);
            out.writeShort(700);
            out.writeShort(300);
            out.writeShort(135);
            out.writeByte(20);
            out.writeByte(1);
            out.writeShort(xs.length);
            out.writeShort(xs[0]);
            out.writeShort(ys[0]);
            for (int i = 1; i < xs.length; i++) {
                out.writeByte(xs[i] - xs[i - 1]);
                out.writeByte(ys[i] - ys[i - 1]);
            }
            out.writeByte(0);
        });
        GameHarness.await(() -> !EffectList.queued, "the shot's end");
        assertFalse(BattleManager.isSolid(650, 305), "the hole at the last point");
        assertTrue(BattleManager.isSolid(600, 305));
        assertFalse(EffectList.queued);
    }

    @Test
    @Order(1)
    void turnsGoToTheNamedSeat() throws Exception {
        reply(24, out -> out.writeByte(1));
        assertEquals(1, PlayerRoster.currentIndex);
        assertFalse(PlayerRoster.isLocalPlayer());
        reply(24, out -> out.writeByte(0));
        assertTrue(PlayerRoster.isLocalPlayer());
        assertTrue(PlayerRoster.entities[0].aiming);
    }

    @Test
    @Order(3)
    void theLastHitEndsTheMatchWithTheWinner() throws Exception {
        reply(51, out -> {
            out.writeByte(1);
            out.writeLong(0);
            out.writeByte(0);
        });
        assertEquals(5, PlayerRoster.entities[1].state, "the opponent is dead");
        reply(50, out -> {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt(500);
        });
        assertEquals(Strings.teamOneWinText(), GameScreen.statusText);
        reply(-6, out -> out.writeByte(0));
        assertSame(TerrainMapScreen.current, GameCanvas.cScreen, "back in the room");
    }
}
