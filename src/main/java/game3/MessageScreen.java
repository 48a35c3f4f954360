/*
 * Soft-key screen that shows a wrapped message in a panel above a one-line ScrollList entry, with
 * any captcha image at the top. showMessage clears the list, sets its input mode, wraps the text
 * and binds the cancel and OK keys.
 */
package game3;

import javax.microedition.lcdui.Graphics;


public final class MessageScreen
        extends SoftKeyScreen {

    public MessageScreen() {
        // On touch devices the panel, text and list all sit 15 pixels higher.
        this.touchOffset = GameCanvas.isTouch ? 15 : 0;
        this.list = new ScrollList();
        this.list.x = 20;
        // The list sits 48 pixels plus lineHeight above the bottom edge, with 20-pixel side
        // margins.
        this.list.y = GameCanvas.height - BaseScreen.lineHeight - 48 - this.touchOffset;
        this.list.width = GameCanvas.width - 40;
        this.list.height = BaseScreen.lineHeight + 2;
        this.list.focused = true;

        // The right soft key is the list's own command.
        this.rightKey = this.list.command;
    }

    @Override
    public final void tick(int key) {
        // Keys go to the list first, then to the base screen.
        this.list.keyPressed(key);
        super.tick(key);
    }

    @Override
    public final void handleInput() {
        this.list.update();
        if (GameCanvas.isTouch) {
            if (GameCanvas.onClick &&
                    GameCanvas.checkClick(list.x, list.y, list.width, list.height)) {
                // Tapping anywhere inside the list's bounds opens its text input.
                this.list.openInput();
            }
        }
        super.handleInput();
    }

    @Override
    public final void paint(Graphics g) {
        if (Captcha.getImage() != null) {
            int x = (GameCanvas.width - Captcha.getImage().getWidth()) / 2;
            g.drawImage(Captcha.getImage(), x, 20, Graphics.LEFT | Graphics.TOP);
        }

        // The panel spans height - 102 to height - 33 with 8-pixel side margins; at height 320
        // without touch it starts at 218.
        BaseScreen.drawPanel(8, GameCanvas.height - 102 - this.touchOffset, GameCanvas.width - 16, 69,
                g);
        // Text is centred on height - 85, with half the lines above it. For example, 4 lines of 12
        // px start 24 px higher. lines is null until showMessage has run.
        int y = GameCanvas.height - 85 - (this.lines.length >> 1) * Fonts.SmallFont.getLineHeight();
        for (int i = 0; i < this.lines.length; ++i) {
            Fonts.SmallFont.drawText(g, this.lines[i], GameCanvas.centerX, y - this.touchOffset, 2);
            y += Fonts.SmallFont.getLineHeight();
        }

        this.list.paint(g);
        super.paint(g);
    }

    public final void showMessage(String message, Action okAction, Action cancelAction, int maxLines) {
        this.list.setText("");
        this.list.setInputMode(maxLines);

        // The wrap width matches the list width, width - 40.
        this.lines = Fonts.SmallFont.wrap(message, GameCanvas.width - 40);
        this.okAction = okAction;
        this.cancelAction = cancelAction;

        // Keys are rebuilt on each call, so they always use the latest actions.
        this.leftKey = new MenuItem(Strings.cancelLabel(), this.cancelAction);
        this.centerKey = new MenuItem("OK", this.okAction);
    }

    private int touchOffset = 0;
    private String[] lines;
    private Action okAction;
    private Action cancelAction;
    public ScrollList list;
}
