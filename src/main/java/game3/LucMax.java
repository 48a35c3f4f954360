package game3;

/**
 * The host's "LUC MAX" button: the battle menu's "LỰC MAX" (max shot power), only while a battle
 * is on screen.
 */
public final class LucMax {
    public void show() {
        if (GameScreen.instance != null && GameCanvas.cScreen == GameScreen.instance) {
            new PowerMaxAction().perform();
        }
    }
}
