package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** The lucky wheel: a pull pays the stake, the wheel stops on the stand-in's prize, which is credited. */
class MenuWheelTest {
    /** Holds the pointer on the wheel long enough for a pull, then lets go. */
    static void pull() {
        int x = GameCanvas.wdith / 2, y = GameCanvas.hieght / 2;
        TerrainMidlet.gameCanvas.pointerPressed(x, y);
        GameHarness.sleep(1500);
        TerrainMidlet.gameCanvas.pointerReleased(x, y);
        GameHarness.sleep(200);
    }

    @Test
    void spinPaysAndCreditsThePrize() throws Exception {
        MenuFixture.loggedIn("wendy");
        Object account = NetFixture.account("wendy");
        long money = TerrainMidlet.myInfo.money;
        MenuFixture.open(0, 5);
        GameHarness.await(() -> GameCanvas.cScreen == WheelScreen.instance, "the wheel");
        pull(); // the xu stake, as the wheel opens
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel
            && NetFixture.dialogText().contains(Strings.receivedPrefix().trim()), "the prize where the wheel stops");
        String prize = NetFixture.dialogText();
        GameHarness.await(() -> TerrainMidlet.myInfo.money != money, "the money");
        long now = (Long) NetFixture.field(account, "money");
        assertEquals(now, TerrainMidlet.myInfo.money);
        if (now != money - 1000) { // a prize in xu: the amount shown is the amount added
            assertTrue(prize.contains(String.valueOf(now - money + 1000)), prize);
        }
        GameHarness.press(NetFixture.ENTER); // closes the prize; the wheel can be pulled again

        Field gold = account.getClass().getDeclaredField("gold");
        gold.setAccessible(true);
        gold.setLong(account, 0);
        WheelScreen.instance.result = WheelScreen.instance.smallValue; // the lượng stake
        pull();
        NetFixture.awaitDialog("Không đủ lượng");
        assertEquals(now, TerrainMidlet.myInfo.money);
    }
}
