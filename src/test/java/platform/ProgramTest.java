package platform;

import static org.junit.jupiter.api.Assertions.*;

import app.GameApp;
import com.badlogic.gdx.Input.Keys;
import core.MidletRegistry;
import core.RenderContext;
import game3.TerrainMidlet;
import java.util.HashSet;
import java.util.List;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The program in an 800x480 window: start, the menu button, keys and clicks. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgramTest {
    @BeforeAll
    static void start() {
        Program.start(800, 480);
    }

    @Test
    @Order(1)
    void sixMidletsStartAndTheCanvasIsPaintedEachFrame() {
        assertEquals(6, MidletRegistry.getMidletCount());
        HashSet<Object> distinct = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            assertInstanceOf(TerrainMidlet.class, MidletRegistry.getMidlet(i));
            distinct.add(MidletRegistry.getMidlet(i));
        }
        assertEquals(6, distinct.size());
        assertSame(TerrainMidlet.gameCanvas, Display.getDisplay(GameApp.instance.midlet).getCurrent());

        int[] painted = {0, -1};
        Program.onRenderThread(() -> RenderContext.renderer = new Graphics(RenderContext.spriteBatch, RenderContext.shapeRenderer) {
            @Override
            public void fillRect(int x, int y, int w, int h) {
                if (painted[1] != Program.frames) {
                    painted[1] = Program.frames;
                    painted[0]++;
                }
                super.fillRect(x, y, w, h);
            }
        });
        int from = Program.frames;
        Program.await(() -> Program.frames >= from + 10, "ten frames");
        assertTrue(painted[0] >= Program.frames - from - 1, painted[0] + " of " + (Program.frames - from));
    }

    @Test
    @Order(2)
    void menuButtonExpandsSwitchesAndDrags() {
        int w = RenderContext.getScreenWidth();
        int offset = (w - 40 * 6) / 2; // six items 40 wide, centred, at y 50..90
        Program.tap(w - 25, 25);
        Program.tap(offset + 3 * 40 + 20, 70);
        assertEquals(3, GameApp.currentLevel);
        assertSame(MidletRegistry.getMidlet(3), GameApp.instance.midlet);
        Program.tap(w - 25, 25); // closes the row: a closed button moves
        assertFalse(GameApp.instance.menuButton.containsTouch(offset + 20, 70));

        int[] from = Program.window(w - 25, 25);
        int[] to = Program.window(300, 200);
        Program.onRenderThread(() -> {
            Program.input.touchDown(from[0], from[1], 0, 0);
            Program.input.touchDragged(to[0], to[1], 0);
        });
        assertTrue(GameApp.instance.menuButton.containsTouch(300, 200));
        assertFalse(GameApp.instance.menuButton.containsTouch(w - 25, 25));
        Program.onRenderThread(() -> Program.input.touchUp(to[0], to[1], 0, 0));
    }

    @Test
    @Order(3)
    void keysAndClicksReachTheCurrentCanvas() {
        List<String> seen = Program.showRecorder();
        int[] a = Program.window(100, 200);
        int[] b = Program.window(120, 240);
        Program.onRenderThread(() -> {
            Program.input.keyDown(Keys.UP);
            Program.input.keyUp(Keys.UP);
            Program.input.keyDown(Keys.NUM_5);
            Program.input.touchDown(a[0], a[1], 0, 0);
            Program.input.touchDragged(b[0], b[1], 0);
            Program.input.touchUp(b[0], b[1], 0, 0);
        });
        assertEquals(List.of("down -1", "up -1", "down 53", "press 100,200", "drag 120,240", "release 120,240"), seen);
    }
}
