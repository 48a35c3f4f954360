/*
 * Tracks key state for an Input implementation in two separate records. keyStates and
 * pressedKeyCount are written by subclasses and answer isKeyPressed. setKeyPressed and
 * isTouchedKey work only on their own set of codes.
 */
package app2;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.IntSet;

public abstract class AbstractInput implements Input {
    protected int pressedKeyCount;
    protected boolean touched;
    private final IntSet pressedKeySet = new IntSet();
    protected final boolean[] keyStates = new boolean[256];
    protected final boolean[] justPressedKeys = new boolean[256];
    @Override
    public boolean isKeyPressed(int key) {
        // -1 asks whether any key is pressed
        if (key == -1) {
            return pressedKeyCount > 0;
        }

        // Codes outside 0..255, the bounds of keyStates, give false instead of an index error.
        if (key >= 0 && key <= 255) {
            return keyStates[key];
        }

        return false;
    }

    public boolean isTouchedKey(int code) {
        return pressedKeySet.contains(code);
    }

    public void setKeyPressed(int key, boolean pressed) {
        if (!pressed) {
            pressedKeySet.remove(key);
        } else {
            pressedKeySet.add(key);
        }
    }
}
