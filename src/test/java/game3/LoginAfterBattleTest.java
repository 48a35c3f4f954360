package game3;

import static org.junit.jupiter.api.Assertions.*;

import core.RenderContext;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import org.junit.jupiter.api.Test;
import platform.Program;

/**
 * After a match the session drops: the login form paints with its fields and the game's message,
 * and a new login reaches the main menu.
 */
class LoginAfterBattleTest {
    /** One paint of the game's canvas on the render thread; the texts it drew. */
    static List<String> paintCanvas() {
        List<String> drawn = new ArrayList<>();
        Graphics g = new Graphics(RenderContext.spriteBatch, RenderContext.shapeRenderer) {
            @Override
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(s);
                super.drawString(s, x, y, anchor);
            }
        };
        Program.onRenderThread(() -> {
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            TerrainMidlet.gameCanvas.paint(g);
        });
        return drawn;
    }

    @Test
    void sessionLostAfterAMatch() throws Exception {
        BattleLeaveTest.leaveMatch("bao");
        NetFixture.dropSession("bao");
        GameHarness.await(() -> GameCanvas.cScreen == LoginScreen.instance && GameCanvas.inputSystem == GameCanvas.dialogPanel,
            "the login screen and its dialog");
        List<String> drawn = paintCanvas();
        assertTrue(drawn.contains(Strings.userLabel() + ":"), "the user field's label: " + drawn);
        assertTrue(drawn.contains(Strings.passwordLabel() + ":"), "the password field's label: " + drawn);
        assertTrue(String.join(" ", drawn).contains(Strings.loggedOutMessage()), "the game's message: " + drawn);
        NetFixture.awaitDialog(Strings.loggedOutMessage());

        MainController.instance = null;
        NetFixture.login("bao", "pw");
        NetFixture.awaitMainMenu();
    }
}
