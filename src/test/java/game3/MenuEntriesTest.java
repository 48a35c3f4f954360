package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

/**
 * Every entry of the main menu and of its lists, run by its keys, ends on a screen or a dialog
 * with the stand-in's answer, not on the waiting text; the right key opens the login notice.
 */
class MenuEntriesTest {
    /** Back to the main menu's top level, nothing open over it. */
    static void reset() throws Exception {
        GameCanvas.clean();
        GameCanvas.menuList.active = false;
        Method setMenu = MainController.class.getDeclaredMethod("setMenu", int.class, int.class);
        setMenu.setAccessible(true);
        MainController.instance.show();
        setMenu.invoke(MainController.instance, 0, 0);
        GameHarness.sleep(200);
        MenuFixture.awaitIdle();
    }

    /** Settled: another screen, a dialog that is not the waiting text, or a list shown (not busy). */
    static boolean answered() {
        if (GameCanvas.inputSystem == GameCanvas.dialogPanel) {
            return !NetFixture.dialogText().contains(Strings.waitingText());
        }
        return GameCanvas.inputSystem != null || GameCanvas.cScreen != MainController.instance
            || !MainController.instance.busy;
    }

    @Test
    void everyEntryIsAnswered() throws Exception {
        MenuFixture.loggedIn("erin");
        assertNotNull(ExitDialog.instance, "the notice sent with the login");
        GameHarness.press(NetFixture.RIGHT_SOFT); // "Trang chính": the notice
        GameHarness.await(() -> GameCanvas.cScreen == ExitDialog.instance, "the notice");
        assertTrue(ExitDialog.content.contains("máy chủ thay thế"));
        GameHarness.press(NetFixture.LEFT_SOFT); // back
        GameHarness.await(() -> GameCanvas.cScreen == MainController.instance, "the main menu");

        int[][] entries = {{2}, {3}, {5}, {0, 1}, {0, 2}, {0, 3}, {0, 5}, {1, 0}, {1, 1}, {1, 2}, {1, 3}, {1, 4},
            {4, 0, 0}, {4, 1}, {4, 2}, {4, 3}, {4, 4}, {4, 5}, {4, 6}};
        for (int[] entry : entries) {
            reset();
            for (int row : entry) {
                MenuFixture.choose(row);
            }
            GameHarness.await(MenuEntriesTest::answered, "an answer to " + java.util.Arrays.toString(entry));
        }
    }
}
