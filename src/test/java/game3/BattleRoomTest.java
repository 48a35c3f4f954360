package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A battle from a room against the stand-in's passive opponent. */
class BattleRoomTest {
    /** The textures the desktop program loads from assets/res (headless loads from res). */
    static void placeholders() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        com.badlogic.gdx.Gdx.app.postRunnable(() -> {
            core.Assets.assetRoot = "assets/res";
            core.Assets.getInstance().load();
            done.countDown();
        });
        done.await();
    }

    @Test
    void battleFromRoom() throws Exception {
        NetFixture.startServer();
        NetFixture.freshStorage();
        NetFixture.addAccount("ann", "pw");
        NetFixture.startProgram();
        placeholders();
        NetFixture.login("ann", "pw");
        NetFixture.awaitMainMenu();
        NetworkClient.getInstance().sendChoice((byte) 0, (byte) 0, "");
        GameHarness.await(() -> TerrainMapScreen.current != null && GameCanvas.cScreen == TerrainMapScreen.current, "the room");
        System.out.println("ROOM " + GameCanvas.cScreen + " input " + GameCanvas.inputSystem);
        NetworkClient.getInstance().startGame();
        GameHarness.await(() -> GameCanvas.cScreen == GameScreen.instance && PlayerRoster.entities != null, "the battle");
        GameHarness.await(() -> PlayerRoster.currentIndex == GameScreen.myIndex && PlayerRoster.entities[0].aiming, "my turn");
        for (int i = 0; i < 8; i++) {
            CombatUnit u = PlayerRoster.entities[i];
            System.out.println("UNIT " + i + " " + (u == null ? null : u.posX + "," + u.posY + " hp " + u.health));
        }
        System.out.println("MAP " + BattleManager.mapWidth + "x" + BattleManager.mapHeight + " solid " + BattleManager.isSolid(140, 400));
    }
}
