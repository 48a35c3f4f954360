package app2;

/**
 * libGDX's listener plus show() and hide(). pause() and resume() are not passed on to the screen:
 * LWJGL3 calls pause() on iconify and before dispose, and app2.Game uses Screen.pause() as the
 * screen's start-up hook.
 */
public interface ApplicationListener extends com.badlogic.gdx.ApplicationListener {
    void show();

    void hide();

    @Override
    default void pause() {
    }

    @Override
    default void resume() {
    }
}
