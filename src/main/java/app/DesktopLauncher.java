package app;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the host in a desktop window: args are an optional width and height (default 800x480).
 * A portrait window (width < height) gets the on-screen keypad, ui.Overlay.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("J2ME host");
        config.setForegroundFPS(60);
        config.setWindowedMode(args.length > 1 ? Integer.parseInt(args[0]) : 800, args.length > 1 ? Integer.parseInt(args[1]) : 480);
        new Lwjgl3Application(new screen.BaseScreen(), config);
    }
}
