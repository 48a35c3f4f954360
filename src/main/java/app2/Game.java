/*
 * Forwards each lifecycle call to the current Screen, so a subclass only picks which screen is
 * active. Each forward is skipped while no screen is set, and render passes libGDX's frame delta
 * time.
 */
package app2;

import com.badlogic.gdx.Gdx;

public abstract class Game implements ApplicationListener{
    protected Screen screen;
    @Override
    public void show() {
        if(screen != null) screen.show();

    }

    @Override
    public void hide() {
        if(screen != null) screen.hide();

    }

    @Override
    public void resize(int width, int height) {
        if(screen != null) screen.resize(width, height);

    }

    @Override
    public void render() {
        if(screen != null) screen.render(Gdx.graphics.getDeltaTime());

    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        if(this.screen != null) this.screen.resume();
        this.screen = screen;
        // The incoming screen is sized to the current graphics width and height.
        if(screen != null) {
            this.screen.pause();
            this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }
}
