package platform;

import static org.junit.jupiter.api.Assertions.*;

import assets.KeyCodes;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import org.junit.jupiter.api.Test;
import scene.ScaledStage;

class InputTest extends GdxTest {
    @Test
    void keysBecomeMidpCodes() {
        KeyCodes.populate();
        int[][] pairs = {{Keys.UP, -1}, {Keys.DOWN, -2}, {Keys.LEFT, -3}, {Keys.RIGHT, -4}, {Keys.ENTER, -5},
            {Keys.F1, -21}, {Keys.A, 97}, {Keys.NUM_5, 53}, {Keys.MINUS, 45}, {Keys.PERIOD, 46},
            {Keys.NUMPAD_MULTIPLY, 42}, {Keys.POUND, 35}, {Keys.DEL, -8}, {Keys.F12, 0}};
        for (int[] p : pairs) {
            assertEquals(p[1], KeyCodes.translate(p[0]), Keys.toString(p[0]));
        }
    }

    @Test
    void canvasGameActions() {
        Canvas c = new Canvas() {
            public void paint(Graphics g) {
            }
        };
        assertEquals(Canvas.UP, c.getGameAction(-1));
        assertEquals(Canvas.DOWN, c.getGameAction(-2));
        assertEquals(Canvas.LEFT, c.getGameAction(-3));
        assertEquals(Canvas.RIGHT, c.getGameAction(-4));
        assertEquals(Canvas.FIRE, c.getGameAction(-5));
        assertEquals(-5, c.getKeyCode(Canvas.FIRE));
    }

    @Test
    void touchesAreScaledToTheView() {
        int[] seen = new int[2];
        ScaledStage stage = new ScaledStage();
        stage.addProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                seen[0] = x;
                seen[1] = y;
                return true;
            }
        });
        assertTrue(stage.touchDown(801, 480, 0, 0));
        assertArrayEquals(new int[]{640, 384}, seen);
    }
}
