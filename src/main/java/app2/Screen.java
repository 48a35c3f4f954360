/*
 * Callbacks a screen receives for visibility, sizing, pausing, rendering with elapsed time, and
 * disposal.
 */
package app2;

public interface Screen {

    void show();

    void hide();

    void resize(int width, int height);

    void pause();

    void dispose();


    void render(float deltaTime);

    void resume();
}
