/*
 * Modal input box that shows a wrapped message, an embedded text field and Cancel/OK commands,
 * drawn above the captcha image when one exists. show must run before paint, because paint reads
 * the lines array that show fills. Key presses and touch taps reach the text field before the base
 * InputSystem handling runs, and the centre command comes from the field itself.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends InputSystem {
    private String[] lines;
    private Action okAction;
    private Action cancelAction;
    /**
     * Extra upward shift of 15 pixels on touch devices, applied to both the field and the message
     * frame; 0 otherwise.
     */
    private int touchOffset = 0;
    public GameController2 textField;

    public MessageBox() {
        this.touchOffset = GameCanvas.isTouch ? 15 : 0;
        this.textField = new GameController2();
        this.textField.x = 20;
        // Field sits near the bottom: with height 320 and buttonHeight 20 on a non-touch device, y
        // = 320 - 20 - 48 - 0 = 252.
        this.textField.y = GameCanvas.hieght - Screen.buttonHeight - 48 - this.touchOffset;
        this.textField.width = GameCanvas.wdith - 40;
        this.textField.height = Screen.buttonHeight + 2;
        this.textField.focused = true;
        this.centerCommand = this.textField.command;
    }

    @Override
    public final void keyPressed(int key) {
        this.textField.keyPressed(key);
        super.keyPressed(key);
    }

    @Override
    public final void update() {
        this.textField.update();
        // On touch devices a click inside the field's rectangle opens its editor before the base
        // update runs.
        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.textField.x, this.textField.y, this.textField.width, this.textField.height)) {
            this.textField.openEditor();
        }

        super.update();
    }

    @Override
    public final void paint(Graphics g) {
        if (CaptchaManager.getImage() != null) {
            int x = (GameCanvas.wdith - CaptchaManager.getImage().m()) / 2;
            g.drawImage(CaptchaManager.getImage(), x, 20, Graphics.u_3 | Graphics.s);
        }

        Screen.drawFrame(8, GameCanvas.hieght - 102 - this.touchOffset, GameCanvas.wdith - 16, 69, g);
        // message lines are centred vertically around the box
        int y = GameCanvas.hieght - 85 - (this.lines.length >> 1) * Fonts.SmallFont.getHeight();

        for(int i = 0; i < this.lines.length; ++i) {
            Fonts.SmallFont.drawString(g, this.lines[i], GameCanvas.hw, y - this.touchOffset, 2);
            y += Fonts.SmallFont.getHeight();
        }

        this.textField.paint(g);
        super.paint(g);
    }

    public final void show(String text, Action okAction, Action cancelAction, int inputMode) {
        // Each show clears the previous text and sets the input mode before the new commands
        // replace the old ones.
        this.textField.setText("");
        this.textField.setInputMode(inputMode);
        // Wrapping width equals the field width, screen width minus 40.
        this.lines = Fonts.SmallFont.wrap(text, GameCanvas.wdith - 40);
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        // Left command carries the cancel action and right command the OK action, both exactly as
        // passed in.
        this.leftCommand = new MenuItem2(Strings.cancelText(), this.cancelAction);
        this.rightCommand = new MenuItem2("OK", this.okAction);
    }
}
