package javax.microedition.midlet;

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

    /** Several games share the host, so this ends none of it. */
    public void notifyDestroyed() {
    }

    /** Hands the URL to the desktop; false tells the caller it need not exit first. */
    public boolean platformRequest(String url) {
        Gdx.net.openURI(url);
        return false;
    }
}
