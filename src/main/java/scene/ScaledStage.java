/*
 * An input multiplexer that multiplies touch coordinates by a scale factor before handing them to
 * its processors. The factor is copied from RenderContext.scale at construction and by
 * updateScale, or set directly by setScale. Keys, mouse moves and scrolls pass through unscaled.
 */
package scene;

import com.badlogic.gdx.InputMultiplexer;

import core.RenderContext;

public class ScaledStage extends InputMultiplexer {
    private float scale;

    public ScaledStage() {
        updateScale();
    }

    public void updateScale() {
        // Copies the current value, so later changes to RenderContext.scale apply only after
        // another updateScale call.
        this.scale = RenderContext.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return super.touchCancelled((int) (screenX * scale), (int) (screenY * scale), pointer, button);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // The cast truncates: an x of 101 with a scale of 0.5 becomes 50, not 51.
        return super.touchDown((int) (screenX * scale), (int) (screenY * scale), pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return super.touchDragged((int) (screenX * scale), (int) (screenY * scale), pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return super.touchUp((int) (x * scale), (int) (y * scale), pointer, button);
    }


}
