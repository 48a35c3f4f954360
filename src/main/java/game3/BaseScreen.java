package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every full screen. GameCanvas.run calls update() every frame and handleInput() only
 * while no dialog (GameCanvas.inputSystem) is open; paint(g) draws the soft-key labels last.
 */
public abstract class BaseScreen {
    /** Height of one text row or text field; menus add their own spacing to it. */
    public static int lineHeight = 20;
    /** Top of the options list, whose rows start 47 px below it. */
    public static int listTop;
    /** Height of the soft-key bar at the bottom; GameCanvas makes it 35 on touch screens. */
    public static int commandBarHeight = 20;
    /** Battle input takes its one-step touch-pad path while set; nothing in the game sets it. */
    public static boolean touchMode;
    /** Touch direction flags; the readers clear them once used. */
    public static boolean upPressed;
    public static boolean downPressed;
    public static boolean leftPressed;
    public static boolean rightPressed;
    public static Image coinImage;
    public static Image arrowImage;

    static {
        try {
            coinImage = Image.createImage("/coin.png");
            arrowImage = Image.createImage("/arrow.png");
        } catch (Exception e) {
        }
    }

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    /** Set while the screen waits on a chosen entry (the main menu hides its list meanwhile). */
    public boolean busy;
    /** True for the main menu: closing a dialog over it resets its view. */
    public boolean resettable;

    /** Makes this the screen GameCanvas runs and paints. */
    public void show() {
        GameCanvas.cScreen = this;
    }

    /** True while this is the screen GameCanvas runs. */
    public boolean isShowing() {
        return GameCanvas.cScreen == this;
    }

    /** Shows this screen on top of prev; screens that go back to prev keep it themselves. */
    public void showOver(BaseScreen prev) {
        show();
    }

    /** Per-frame animation, run even while a dialog is open. */
    public void update() {
    }

    /**
     * Runs the soft-key commands (keys 12, 5 and 13 or a tap on the bar). Each key is cleared
     * before its action runs, so one press fires once; GameCanvas.run clears the rest after the
     * frame.
     */
    public void handleInput() {
        if (GameCanvas.inputKey[12] || isKeyDown((byte) 0)) {
            GameCanvas.inputKey[12] = false;
            if (leftCommand != null && leftCommand.action != null) {
                leftCommand.action.perform();
            }
        } else if (GameCanvas.inputKey[5] || isKeyDown((byte) 2)) {
            GameCanvas.inputKey[5] = false;
            if (centerCommand != null && centerCommand.action != null) {
                centerCommand.action.perform();
            }
        } else if (GameCanvas.inputKey[13] || isKeyDown((byte) 1)) {
            GameCanvas.inputKey[13] = false;
            if (rightCommand != null && rightCommand.action != null) {
                rightCommand.action.perform();
            }
        }
    }

    /** Key code of a press, before it is put in GameCanvas.inputKey. */
    public void onKey(int keyCode) {
    }

    /**
     * Draws the soft-key bar and labels over whatever the screen painted; a dialog or popup menu
     * draws its own.
     */
    public void paint(Graphics g) {
        if (GameCanvas.inputSystem != null || GameCanvas.menuList.active) {
            return;
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        paintInput(g);
        int y = GameCanvas.height - Fonts.SmallFont.getHeight() - (GameCanvas.isTouch ? 12 : 3);
        if (leftCommand != null) {
            Fonts.SmallFont.drawString(g, leftCommand.label, 5, y, 0);
        }
        if (centerCommand != null) {
            Fonts.SmallFont.drawString(g, centerCommand.label, GameCanvas.centerX, y, 2);
        }
        if (rightCommand != null) {
            Fonts.SmallFont.drawString(g, rightCommand.label, GameCanvas.width - 5, y, 1);
        }
    }

    /**
     * True in the frame a tap is released on soft key i of the touch bar: 0 left, 1 right,
     * 2 centre, each a third of the screen width.
     */
    public static boolean isKeyDown(byte i) {
        if (!GameCanvas.isTouch || !GameCanvas.onClick) {
            return false;
        }
        int w = GameCanvas.width / 3;
        int x = i == 0 ? 0 : i == 1 ? GameCanvas.width - w : w;
        return GameCanvas.checkClick(x, GameCanvas.height - commandBarHeight, w, commandBarHeight);
    }

    /** Forgets every key press, so a press that was handled does not act again next frame. */
    public static void refresh() {
        for (int i = 0; i < GameCanvas.inputKey.length; i++) {
            GameCanvas.inputKey[i] = false;
        }
    }

    /** Releases every held key after a shot, so holding fire does not charge the next one. */
    public static void afterShot() {
        for (int i = 0; i < GameCanvas.keyHeld.length; i++) {
            GameCanvas.keyHeld[i] = false;
        }
        refresh();
    }

    /** Key click; the game ships no click sound, so nothing plays. */
    public static void playClick() {
    }

    /** A plain box: light fill with a dark two-pixel border. */
    public static void drawPanel(int x, int y, int w, int h, Graphics g) {
        g.setColor(0xF6E7C1);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0x6B3A17);
        g.drawRoundRect(x, y, w, h, 8, 8);
        g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 8, 8);
    }

    /**
     * A panel centred across the screen, (units << 5) + 56 px wide (184 for 4), from y down h px,
     * with its title in a bar on its top edge (no bar when title is null).
     */
    public static void drawPanel(Graphics g, int y, int units, int h, String title) {
        int w = (units << 5) + 56;
        int x = (GameCanvas.width - w) / 2;
        drawPanel(x, y, w, h, g);
        if (title != null) {
            g.setColor(0x157ABA);
            g.fillRect(x + 4, y + 3, w - 8, lineHeight);
            Fonts.MainFont.drawString(g, title, GameCanvas.centerX, y + 5, 2);
        }
    }

    /** The small centred box the login settings pages draw their choice in. */
    public static void drawDialogBackground(Graphics g) {
        drawPanel(GameCanvas.centerX - 80, GameCanvas.centerY - 50, 160, 60, g);
    }

    /** The touch soft-key bar behind the labels; nothing on key phones. */
    public static void paintInput(Graphics g) {
        if (GameCanvas.isTouch) {
            g.setColor(0x3A2410);
            g.fillRect(0, GameCanvas.height - commandBarHeight, GameCanvas.width, commandBarHeight);
        }
    }

    /** Badge with the player's status value, top left; callers draw it only when it is not 0. */
    public static void drawNotice(Graphics g) {
        String s = String.valueOf(TerrainMidlet.myInfo.exp);
        int w = Fonts.SmallFont.stringWidth(s) + 10;
        g.setColor(0xD02020);
        g.fillRoundRect(2, 2, w, lineHeight, 8, 8);
        Fonts.MainFont.drawString(g, s, 2 + w / 2, 4, 2);
    }
}
