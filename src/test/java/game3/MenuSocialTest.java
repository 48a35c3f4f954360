package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

/** Invite list, player search and friend request, self info, missions and their reward, mail and its items entry, rename. */
class MenuSocialTest {
    /** The text prompt's OK with the text typed. */
    static void type(String text) {
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.inputForm, "the prompt");
        GameCanvas.inputForm.textField.setText(text);
        GameHarness.press(NetFixture.ENTER);
    }

    @Test
    void socialScreens() throws Exception {
        MenuFixture.loggedIn("fay");
        Object fay = NetFixture.account("fay");
        NetFixture.addAccount("gus", "pw");
        Object gus = NetFixture.account("gus");
        Field online = gus.getClass().getDeclaredField("online");
        online.setAccessible(true);
        online.set(gus, online.get(fay)); // gus "online" on fay's socket: his mail comes to this client

        MenuFixture.choose(2); // "MỜI BẠN": the players online (reply 78)
        GameHarness.await(() -> GameCanvas.cScreen == MenuState.instance && GameCanvas.inputSystem == null, "the players");
        assertEquals("gus", ((PlayerState) MenuState.instance.items.elementAt(0)).name);
        GameHarness.await(() -> { // "Menu", its invite: only from a board
            if (!GameCanvas.menuList.active) {
                GameHarness.press(NetFixture.LEFT_SOFT);
            }
            return GameCanvas.menuList.active;
        }, "the list's menu");
        GameHarness.await(() -> {
            if (GameCanvas.menuList.selected != 1) {
                GameHarness.press(-2);
            }
            return GameCanvas.menuList.selected == 1;
        }, "the invite entry");
        GameHarness.press(NetFixture.ENTER);
        NetFixture.awaitDialog("vào một bàn");

        new InputDialogAction().perform(); // search a name that no one has
        type("khongco");
        NetFixture.awaitDialog(Strings.playerNotFoundMessage());
        new InputDialogAction().perform(); // then gus: found, asked as a friend, the list reloads
        type("gus");
        NetFixture.awaitDialog(Strings.requestDoneMessage());
        assertEquals(1, ((java.util.Set<?>) NetFixture.field(fay, "friends")).size());

        MenuEntriesTest.reset();
        MenuFixture.open(4, 4); // "BẢN THÂN": the player's own record
        GameHarness.await(() -> GameCanvas.cScreen == AchievementScreen.instance, "the self info");
        assertEquals(TerrainMidlet.myInfo.money, AchievementScreen.instance.expCurrent);
        assertEquals(1, AchievementScreen.instance.hpCurrent); // one friend

        MenuEntriesTest.reset();
        MenuFixture.open(4, 3); // missions: "Kết bạn" is done and its reward waits
        GameHarness.await(() -> GameCanvas.cScreen == MissionScreen.instance && GameCanvas.inputSystem == null, "the missions");
        long money = TerrainMidlet.myInfo.money;
        GameHarness.press(-2);
        assertEquals("Kết bạn", MissionScreen.instance.getSelected().title);
        assertTrue(MissionScreen.instance.getSelected().seen);
        GameHarness.press(NetFixture.LEFT_SOFT); // complete
        GameHarness.await(() -> TerrainMidlet.myInfo.money == money + 1000, "the reward");
        GameHarness.await(() -> !MissionScreen.instance.getSelected().seen, "the reward taken");
        NetworkClient.getInstance().requestMissions((byte) 1, (byte) 1); // a second claim is refused
        NetFixture.awaitDialog("đã được nhận");
        assertEquals(money + 1000, (Long) NetFixture.field(fay, "money"));

        int mail = MenuScreen.instance.items.size();
        NetworkClient.getInstance().sendMessage((Integer) NetFixture.field(gus, "id"), 0, "chào gus");
        NetFixture.awaitDialog("Đã gửi");
        GameHarness.await(() -> MenuScreen.instance.items.size() == mail + 1, "the letter in the mailbox");
        assertEquals("chào gus", ((ListItem) MenuScreen.instance.items.elementAt(0)).text);
        MenuEntriesTest.reset();
        MenuFixture.open(4, 5); // "HỘP THƯ": the letter, opened
        GameHarness.await(() -> GameCanvas.cScreen == MenuScreen.instance, "the mailbox");
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> NetFixture.dialogText().contains("chào gus"), "the letter's text");
        GameCanvas.clean();
        // A letter from another player: its "Vật phẩm" (the mailbox menu's last entry) gets a notice.
        NetFixture.addAccount("hal", "pw");
        new RoomPeer("hal", "pw").send(5, (Integer) NetFixture.field(fay, "id"), 0, "quà");
        GameHarness.await(() -> MenuScreen.instance.items.size() == mail + 2, "hal's letter");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the mailbox's menu");
        GameHarness.press(ShopFixture.UP);
        GameHarness.press(NetFixture.ENTER);
        NetFixture.awaitDialog("không có chức năng vật phẩm");
        GameCanvas.clean();
        GameHarness.press(NetFixture.LEFT_SOFT); // "Xóa hết", then "Vật phẩm" in the empty mailbox
        GameHarness.await(() -> GameCanvas.menuList.active, "the mailbox's menu");
        GameHarness.press(-2);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.await(() -> MenuScreen.instance.items.isEmpty(), "the mailbox emptied");
        GameHarness.press(NetFixture.LEFT_SOFT);
        GameHarness.await(() -> GameCanvas.menuList.active, "the mailbox's menu");
        GameHarness.press(ShopFixture.UP);
        GameHarness.press(NetFixture.ENTER);
        GameHarness.press(NetFixture.RIGHT_SOFT); // the game goes on: back to the main menu
        GameHarness.await(() -> GameCanvas.cScreen == MainController.instance, "the main menu");

        MenuEntriesTest.reset();
        MenuFixture.open(4, 6); // "ĐỔI MẬT KHẨU": an empty text is refused by the game itself
        type("");
        NetFixture.awaitDialog(Strings.emptyFieldMessage());
        NetworkClient.getInstance().renameItem(TerrainMidlet.myInfo.id, "fayfay");
        GameHarness.await(() -> "fayfay".equals(TerrainMidlet.myInfo.name), "the new name");
    }
}
