/*
 * Message dialog with one text input. setMessage splits the text into lines, clears and configures
 * the input panel and binds the Cancel and OK buttons; it must run before the first paint, since
 * paint reads the lines. Key codes reach the panel before the base menu, and on touch devices a
 * tap inside the panel's rectangle opens its input. Paint draws an optional captcha image, a box
 * holding the centred lines, the panel and then the base menu.
 */
package game2;

import javax.microedition.lcdui.q_2;

public final class MessageScreen2 extends Menu {
    private String[] lines;
    private Command okAction;
    private Command cancelAction;
    /**
     * Upward shift of 15 pixels on touch screens and 0 otherwise, applied to the panel, the box
     * and the lines.
     */
    private int touchOffset = 0;
    public GameState2 panel;

    public MessageScreen2() {
        this.touchOffset = GameCanvas.isTouch ? 15 : 0;
        GameState2 field = new GameState2();
        this.panel = field;
        field.x = 20;
        // Puts the panel one text height plus 48 pixels and the touch shift above the bottom; for
        // example, height 320, textHeight 12 and touch give 320-12-48-15 = 245.
        field.y = GameCanvas.hieght - BaseScreen.textHeight - 48 - this.touchOffset;
        field.width = GameCanvas.wdith - 40;
        field.height = BaseScreen.textHeight + 2;
        field.focused = true;
        this.rightButton = field.actionItem;
    }

    @Override
    public final void update(int keyCode) {
        this.panel.onKey(keyCode);
        super.update(keyCode);
    }

    @Override
    public final void handleKeys() {
        this.panel.update();
        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.panel.x, this.panel.y, this.panel.width, this.panel.height)) {
            this.panel.openInput();
        }

        super.handleKeys();
    }

    @Override
    public final void paint(q_2 g) {
        if (CaptchaManager.getCaptchaImage() != null) {
            int imageX = (GameCanvas.wdith - CaptchaManager.getCaptchaImage().m()) / 2;
            g.d(CaptchaManager.getCaptchaImage(), imageX, 20, q_2.u_3 | q_2.s);
        }

        BaseScreen.drawBox(8, GameCanvas.hieght - 102 - this.touchOffset, GameCanvas.wdith - 16, 69, g);
        // The first line starts half the line count of font heights above hieght-85, so the lines
        // sit around that point; 4 lines of height 10 start at hieght-105.
        int lineY = GameCanvas.hieght - 85 - (this.lines.length >> 1) * Fonts.FontSmall.height();

        for(int line = 0; line < this.lines.length; lineY += Fonts.FontSmall.height()) {
            Fonts.FontSmall.drawString(g, this.lines[line], GameCanvas.hw, lineY - this.touchOffset, 2);
            ++line;
        }

        this.panel.paint(g);
        super.paint(g);
    }

    public final void setMessage(String message, Command okAction, Command cancelAction, int inputType) {
        this.panel.setText("");
        this.panel.setInputType(inputType);
        this.lines = Fonts.FontSmall.splitLines(message, GameCanvas.wdith - 40);
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        this.leftButton = new MenuItem(Strings.cancel(), this.cancelAction);
        this.centerButton = new MenuItem("OK", this.okAction);
    }
}
