/*
 * Contract for anything drawn into a SpriteBatch that is already begun.
 */
package ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Drawable {
    void draw(SpriteBatch spriteBatch);
}
