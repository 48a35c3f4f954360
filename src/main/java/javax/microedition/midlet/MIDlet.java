package javax.microedition.midlet;

import app.GameApp;
import com.badlogic.gdx.Gdx;

/**
 * J2ME application. core.MidletRegistry starts each registered MIDlet once with start().
 */
public abstract class MIDlet {
    protected abstract void startApp();

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional);

    public void start() {
        startApp();
    }

    /** The MIDlet has ended: the host program ends with it. */
    public void notifyDestroyed() {
        GameApp.exit();
    }

    /** Hands the URL to the desktop; false tells the caller it need not exit first. */
    public boolean platformRequest(String url) {
        Gdx.net.openURI(url);
        return false;
    }
}
