package javax.microedition.lcdui;

/**
 * J2ME canvas. The host paints the current canvas every frame (GameApp.render), so repaint and
 * serviceRepaints have nothing to do; scene.InputHandler delivers keys and touches through the
 * do* methods, on the render thread.
 */
public abstract class Canvas extends Displayable {
    public static final int UP = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int DOWN = 6;
    public static final int FIRE = 8;
    public static final int KEY_POUND = 35;
    public static final int KEY_STAR = 42;

    protected Canvas() {
        super(null);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    public void doKeyPressed(int keyCode) {
        keyPressed(keyCode);
    }

    public void doKeyReleased(int keyCode) {
        keyReleased(keyCode);
    }

    public void doPointerPressed(int x, int y) {
        pointerPressed(x, y);
    }

    public void doPointerReleased(int x, int y) {
        pointerReleased(x, y);
    }

    public void doPointerDragged(int x, int y) {
        pointerDragged(x, y);
    }

    public int getGameAction(int keyCode) {
        return Display.mapKeyCode(keyCode);
    }

    /** The raw codes assets.KeyCodes sends: arrows -1..-4, fire -5. */
    public int getKeyCode(int gameAction) {
        switch (gameAction) {
            case UP: return -1;
            case DOWN: return -2;
            case LEFT: return -3;
            case RIGHT: return -4;
            case FIRE: return -5;
            default: return 0;
        }
    }

    /**
     * The height the view shows (above the keypad in a portrait window). Displayable's is 17
     * more, which would put a full-screen game's bottom rows below the view.
     */
    @Override
    public int getHeight() {
        return Display.getDisplayHeight();
    }

    public boolean hasPointerEvents() {
        return true;
    }

    @Override
    public void repaint() {
    }

    public void serviceRepaints() {
    }

    public void setFullScreenMode(boolean mode) {
    }
}
