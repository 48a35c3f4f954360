package game3;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * One-line text field drawn on the canvas. Typed keys edit it in place; openInput hands it to the
 * phone's full-screen TextBox, and ConfirmListener brings the text back through submit.
 */
public final class ScrollList {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public boolean visible;
    /** Input mode: 2 shows the text as stars. */
    public int inputMode;
    /** Soft key the owning screen shows while this field has focus; it deletes a character. */
    public MenuItem command;
    private String text = "";
    private int caretTick;

    public ScrollList() {
        this.command = new MenuItem(Strings.removeLabel(), new DeleteCharAction(this));
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setInputMode(int mode) {
        this.inputMode = mode;
    }

    /** Printable key codes are appended and the clear key (-8) deletes the last character. */
    public void keyPressed(int keyCode) {
        if (!this.focused) {
            return;
        }
        if (keyCode == -8) {
            deleteChar();
        } else if (keyCode >= 32 && keyCode < 0xFFFF) {
            this.text = this.text + (char) keyCode;
        }
    }

    public void deleteChar() {
        if (this.text.length() > 0) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
    }

    /** Counts frames for the blinking caret. */
    public void update() {
        this.caretTick++;
    }

    /** Shows the phone's text box over the canvas; OK writes its text back here. */
    public void openInput() {
        TextBox box = new TextBox("", this.text, 500, this.inputMode == 2 ? 0x10000 : 0);
        box.addCommand(new Command("OK", 4, 0));
        box.addCommand(new Command(Strings.cancelLabel(), 3, 0));
        box.setCommandListener(new ConfirmListener(this, box));
        Display.getDisplay(TerrainMidlet.midlet).setCurrent(box);
    }

    /** Text confirmed in the phone's text box. */
    public void submit(String text) {
        setText(text);
    }

    /** Drops the typed text. */
    public void close() {
        this.text = "";
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.focused ? 0xFF8800 : 0x6B3A17);
        g.drawRect(this.x, this.y, this.width, this.height);
        String shown = this.text;
        if (this.inputMode == 2) {
            shown = "";
            for (int i = 0; i < this.text.length(); i++) {
                shown += "*";
            }
        }
        // Long text keeps its end in view.
        while (shown.length() > 0 && Fonts.SmallFont.stringWidth(shown) > this.width - 8) {
            shown = shown.substring(1);
        }
        Fonts.SmallFont.drawString(g, shown, this.x + 3, this.y + 2, 0);
        if (this.focused && this.caretTick % 10 < 5) {
            int cx = this.x + 4 + Fonts.SmallFont.stringWidth(shown);
            g.drawLine(cx, this.y + 3, cx, this.y + this.height - 3);
        }
    }
}
