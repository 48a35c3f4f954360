/*
 * Declares what a running application offers the rest of the program: its platform type, tagged
 * logging with an optional Throwable, exiting, lifecycle listener registration, posting Runnables,
 * and access to input, graphics and the application listener.
 */
package app2;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;

public interface Application {
    ApplicationType getType();
    void log(String tag, String message);
    void logWithException(String tag, String message, Throwable t);
    void errorWithException(String tag, String message, Throwable t);
    void error(String tag, String message);
    void debug(String tag, String message);// Log debug message


    void exit();
    void addLifecycleListener(LifecycleListener listener);
    Input getInput();
    ApplicationListener getApplicationListener();
    void postRunnable(Runnable runnable);// Schedule runnable
    void removeLifecycleListener(LifecycleListener listener);// Unregister listener

    Graphics getGraphics();

    /**
     * Platform kinds that getType can report.
     */
    public enum ApplicationType {
        Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS
    }
}
