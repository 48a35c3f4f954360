package game3;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The game's fonts: one colour each, drawn through Graphics.drawString, so all share one size.
 * Anchors 0..3 are the game's own (0 left, 1 right, 2 and 3 centred, all top); larger values are
 * J2ME anchors and pass through. Several names stand for one font.
 */
public final class Fonts {
    private static final int HEIGHT = 14;
    /** Glyph widths of the font Graphics.drawString draws with (resources/default.fnt at 0.9). */
    private static BitmapFont.BitmapFontData metrics;

    public static final Fonts SmallFont = new Fonts(0x000000);
    public static final Fonts smallFont = SmallFont, small = SmallFont, TinyFont = SmallFont;
    public static final Fonts normalFont = SmallFont, NormalFont = SmallFont, normal = SmallFont,
            plainFont = SmallFont, regular = SmallFont, font = SmallFont, textFont = SmallFont,
            bodyFont = SmallFont, menuFont = SmallFont, infoFont = SmallFont, versionFont = SmallFont,
            quantityFont = SmallFont, stackCountFont = SmallFont;
    public static final Fonts MediumFont = new Fonts(0x003366);
    public static final Fonts boldFont = MediumFont, BoldFont = MediumFont, TitleFont = MediumFont,
            titleFont = MediumFont, title = MediumFont, LargeFont = MediumFont, largeFont = MediumFont,
            large = MediumFont;
    /** Battle texts drawn over the terrain. */
    public static final Fonts MainFont = new Fonts(0xFFFFFF);
    public static final Fonts mainFont = MainFont, main = MainFont, numberFont = MainFont;
    /** The host's keypad captions, on its white buttons. */
    public static final Fonts uiFont = SmallFont;
    public static final Fonts highlightFont = new Fonts(0xFFFF00);
    public static final Fonts popupFont = highlightFont;
    public static final Fonts evenTeamFont = new Fonts(0x0066FF);
    public static final Fonts nameEven = evenTeamFont, leftTeamFont = evenTeamFont;
    public static final Fonts oddTeamFont = new Fonts(0xFF2020);
    public static final Fonts nameOdd = oddTeamFont, rightTeamFont = oddTeamFont, damageFont = oddTeamFont;

    private final int color;

    public Fonts(int color) {
        this.color = color;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        if (anchor < 4) {
            anchor = (anchor == 0 ? Graphics.LEFT : anchor == 1 ? Graphics.RIGHT : Graphics.HCENTER) | Graphics.TOP;
        }
        g.setColor(this.color);
        g.drawString(s, x, y, anchor);
    }

    public void draw(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    public int stringWidth(String s) {
        if (s == null) {
            return 0;
        }
        if (metrics == null) {
            metrics = new BitmapFont.BitmapFontData(new FileHandle("resources/default.fnt"), false);
            metrics.setScale(0.9f);
        }
        float width = 0;
        for (int i = 0; i < s.length(); i++) {
            BitmapFont.Glyph glyph = metrics.getGlyph(s.charAt(i));
            if (glyph != null) {
                width += glyph.xadvance * metrics.scaleX;
            }
        }
        return Math.round(width);
    }

    public int getWidth(String s) {
        return stringWidth(s);
    }

    public int getHeight() {
        return HEIGHT;
    }

    public int getLineHeight() {
        return HEIGHT;
    }

    public int height() {
        return HEIGHT;
    }

    public int lineHeight() {
        return HEIGHT;
    }

    /**
     * Breaks text at spaces and at '\n' into lines no wider than width; a single word wider than
     * width stays whole on its own line.
     */
    public String[] wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String para = text.substring(start, nl < 0 ? text.length() : nl);
            String line = "";
            int i = 0;
            while (i < para.length()) {
                int sp = para.indexOf(' ', i);
                String word = para.substring(i, sp < 0 ? para.length() : sp);
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && stringWidth(next) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = next;
                }
                i = sp < 0 ? para.length() : sp + 1;
            }
            lines.addElement(line);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public String[] wrapText(String text, int width) {
        return wrap(text, width);
    }

    public String[] splitText(String text, int width) {
        return wrap(text, width);
    }

    /** Replaces every occurrence of what in s with with. */
    public static String replace(String s, String what, String with) {
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        while (what.length() > 0 && (at = s.indexOf(what, from)) >= 0) {
            sb.append(s.substring(from, at)).append(with);
            from = at + what.length();
        }
        return sb.append(s.substring(from)).toString();
    }
}
