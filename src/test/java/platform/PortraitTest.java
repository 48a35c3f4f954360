package platform;

import static org.junit.jupiter.api.Assertions.*;

import app.GameApp;
import core.RenderContext;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A portrait window gets the keypad overlay: its buttons send keys, "LUC MAX" runs LucMax.show(). */
class PortraitTest {
    @Test
    void keypadSendsKeysAndLucMax() {
        Program.start(480, 800);
        assertNotNull(GameApp.overlay);
        List<String> seen = Program.showRecorder();
        // 4x2 buttons across the bottom third of the view: F1, up, LUC MAX, F2 / left, down, right, OK
        int view = (int) (800 * RenderContext.scale);
        float w = RenderContext.getScreenWidth() / 4f, h = view / 6f;
        float row0 = view - 2 * h + 16 + h / 2, row1 = row0 + h - 8;
        Program.tap(w / 2, row0);
        Program.tap(w * 1.5f, row0);
        Program.tap(w * 3.5f, row1);
        assertEquals(List.of("down -6", "up -6", "down -1", "up -1", "down -5", "up -5"), seen);

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            Program.tap(w * 2.5f, row0);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("LucMax handled successfully"), log.toString());
        assertEquals(6, seen.size());
    }
}
