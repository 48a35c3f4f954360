package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** The lucky wheel: a pull pays the stake, the wheel stops on the stand-in's prize, which is credited. */
class MenuWheelTest {
    /** Holds the pointer on the wheel long enough for a pull, then lets go. */
    static void pull() {
        int x = GameCanvas.width / 2, y = GameCanvas.height / 2;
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
        long now = (Long) NetFixture.field(account, "money");
        GameHarness.await(() -> TerrainMidlet.myInfo.money == now, "the money");
        // The stake (1000 xu) paid, the prize shown added when it is in xu.
        long won = prize.contains(Strings.moneyUnit()) ? Long.parseLong(prize.replaceAll("\\D", "")) : 0;
        assertEquals(money - 1000 + won, now, prize);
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
