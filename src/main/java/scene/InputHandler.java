/*
 * Forwards libGDX key and touch events to the Displayable that RenderContext reports as current,
 * but only when it is a Canvas. keyDown and keyUp map libGDX codes through KeyCodes.translate,
 * while sendKeyDown and sendKeyUp pass the given code on unchanged. Once GameApp is ready, touches
 * go to its menu button first. A press inside the button enables it, drags move it while enabled,
 * and a release inside it goes to its onTouchUp, and in each of these cases the canvas does not
 * see the event. Each method returns true only when something took the event, so the multiplexer
 * can offer unhandled ones to later processors.
 */
package scene;

import app.GameApp;

import com.badlogic.gdx.InputProcessor;

import assets.KeyCodes;

import core.RenderContext;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

public class InputHandler implements InputProcessor {

    public boolean sendKeyDown(int keyCode) {
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doKeyPressed(keyCode);
            return true;
        }
        return false;
    }

    /**
     * The parameter is a byte, so only codes from -128 to 127 can be sent this way.
     */
    public boolean sendKeyUp(byte keyCode) {
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doKeyReleased(keyCode);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doKeyPressed(KeyCodes.translate(keycode));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doKeyReleased(KeyCodes.translate(keycode));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        // Typed characters are not forwarded, because the canvas receives key presses through
        // keyDown instead.
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Before GameApp is ready, the menu button is skipped and the touch goes straight to the
        // canvas.
        if (GameApp.instance.isReady()) {
            if (GameApp.instance.menuButton.containsTouch(screenX, screenY)) {
                GameApp.instance.menuButton.enable();
                return true;
            }
        }
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doPointerPressed(screenX, screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (GameApp.instance.isReady()) {
            // Every release disables the button first, so a drag that ends outside it leaves the
            // button disabled.
            GameApp.instance.menuButton.disable();
        }
        if (GameApp.instance.isReady()) {
            if (GameApp.instance.menuButton.containsTouch(screenX, screenY)) {
                // Releases inside the button stop here and never reach the canvas as pointer
                // releases, even when the press started on the canvas.
                GameApp.instance.menuButton.onTouchUp(screenX, screenY);
                return true;
            }
        }
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doPointerReleased(screenX, screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (GameApp.instance.isReady()) {
            // While the button is enabled, drags move it and the canvas gets no drag events.
            if (GameApp.instance.menuButton.isEnabled()) {
                GameApp.instance.menuButton.dragTo(screenX, screenY);
                return true;
            }
        }
        Displayable displayable = RenderContext.getCurrentDisplayable();
        if (displayable instanceof Canvas) {
            ((Canvas) displayable).doPointerDragged(screenX, screenY);
            return true;
        }
        return false;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        // Returning false leaves cancelled touches, mouse moves and scrolls to any later
        // processor.
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
