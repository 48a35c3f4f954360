/*
 * Receives input as callbacks for keys, typed characters, mouse movement, scrolling and touch
 * down, drag, up and cancel, each returning a boolean.
 */
package app2;

public interface InputProcessor {
    boolean keyDown(int keycode);
    boolean keyTyped(char character);
    boolean keyUp(int keycode);
    boolean mouseMoved(int screenX, int screenY);
    boolean scrolled(float amountX, float amountY);
    boolean touchCancelled(int screenX, int screenY, int pointer, int button);

    boolean touchDown(int screenX, int screenY, int pointer, int button);
    boolean touchDragged(int screenX, int screenY, int pointer);
    boolean touchUp(int screenX, int screenY, int pointer, int button);
}
