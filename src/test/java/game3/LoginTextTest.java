package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The text rules the login screens and their dialogs rest on. */
class LoginTextTest {
    /** Dialogs (TextPanel, TextMenuScreen) wrap their message to the panel's width. */
    @Test
    void wrapKeepsLinesWithinTheWidth() {
        Fonts font = Fonts.SmallFont;
        String text = "Số frame max(-1 để vẽ full map) " + Strings.enterUsernameMessage();
        String[] lines = font.wrapText(text, 120);
        assertTrue(lines.length > 1);
        for (String line : lines) {
            assertTrue(font.stringWidth(line) <= 120, line);
        }
        assertEquals(text, String.join(" ", lines), "only the breaking spaces go");
        assertArrayEquals(new String[] {"Dòng một", "", "Dòng ba"}, font.wrap("Dòng một\n\nDòng ba", 400));
        assertArrayEquals(new String[] {"a", "ThậtLàMộtTừRấtDài", "b"}, font.wrap("a ThậtLàMộtTừRấtDài b", 30), "a long word stays whole");
        assertArrayEquals(new String[] {Strings.enterUsernameMessage()}, font.wrap(Strings.enterUsernameMessage(), 800 - 50));
        assertTrue(font.stringWidth("abcd") > font.stringWidth("abc"));
    }

    /** The graphics quality page and the options screen index these by GameScreen.gameMode 0..2. */
    @Test
    void threeGraphicsQualities() {
        assertArrayEquals(new String[] {"Cao", "Trung bình", "Thấp"}, Strings.loadOptionNames());
    }

    @Test
    void replace() {
        assertEquals("Chào bạn, bạn!", Fonts.replace("Chào #, #!", "#", "bạn"));
        assertEquals("không đổi", Fonts.replace("không đổi", "", "x"));
    }
}
