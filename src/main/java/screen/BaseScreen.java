/*
 * A Game whose create() makes a SpriteBatch and shows a new GameApp screen. dispose() releases the
 * batch and the current screen, and render() defers to Game.
 */
package screen;

import app.GameApp;
import app2.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BaseScreen extends Game {
    private SpriteBatch batch;
    private boolean ready = true;


    @Override
    public void create() {
        batch = new SpriteBatch();
        setScreen(new GameApp());
    }

    @Override
    public void dispose() {
        if (batch != null) {
            batch.dispose();
        }
        if (getScreen() != null) {
            getScreen().dispose();
        }
    }

    @Override
    public void render() {
        super.render();

    }

}
