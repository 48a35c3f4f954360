package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * "SU KIEN": the events list. A card, a gift code and an event gift are refused by the stand-in's
 * billing, an SMS purchase fails for want of a messaging service, a link reaches platformRequest
 * and ends the game (the test's MIDlet records both).
 */
class MenuTopUpTest {
    static String opened;
    static boolean ended;

    /** Runs row of the list with its "Chọn". */
    static void pick(int row) {
        GameHarness.await(() -> GameCanvas.cScreen == EventListScreen.instance && GameCanvas.inputSystem == null, "the list");
        GameHarness.downTo(() -> EventListScreen.instance.selected, row);
        GameHarness.press(NetFixture.LEFT_SOFT);
    }

    static void type(String text) {
        MenuSocialTest.type(text);
    }

    @Test
    void eventsListBillingRefusedAndLinks() throws Exception {
        MenuFixture.loggedIn("tom");
        long money = TerrainMidlet.myInfo.money, gold = TerrainMidlet.myInfo.gold;
        MenuFixture.open(1, 4);
        pick(0); // card top-up: serial, then pin
        type("12345");
        type("67890");
        NetFixture.awaitDialog("chưa được thanh toán");
        pick(1); // gift code: refused
        type("ABC");
        NetFixture.awaitDialog("Mã quà tặng không hợp lệ");
        pick(1); // an empty code: the game's own check
        type("");
        NetFixture.awaitDialog(Strings.emptyCodeMessage());
        GameCanvas.clean();
        pick(2); // event gift: none
        NetFixture.awaitDialog("không có quà");
        pick(3); // SMS: reply 121, sendSms finds no messaging service
        NetFixture.awaitDialog(Strings.smsFailedText());
        assertEquals(money, TerrainMidlet.myInfo.money);
        assertEquals(gold, TerrainMidlet.myInfo.gold);

        TerrainMidlet game = TerrainMidlet.midlet;
        TerrainMidlet.midlet = new TerrainMidlet() {
            @Override
            public boolean platformRequest(String url) {
                opened = url;
                return false;
            }

            @Override
            public void notifyDestroyed() {
                ended = true;
            }
        };
        try {
            pick(4); // the home page: asked, then handed to the platform with the name filled in
            GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.dialogPanel, "the question");
            GameHarness.press(NetFixture.LEFT_SOFT);
            GameHarness.await(() -> opened != null, "platformRequest");
            assertTrue(opened.endsWith("?u=tom"), opened);
            GameHarness.await(() -> ended, "the end of the game");
        } finally {
            TerrainMidlet.midlet = game;
        }
    }
}
