/*
 * Leaves the ShopScreen's buy mode if it is on; when buy mode is off, it marks the screen as
 * confirmed instead.
 */
package game;

final class ToggleFlagAction3 implements Action {

    ToggleFlagAction3(ShopScreen outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (this.outer.buyMode) {
            this.outer.buyMode = false;
        } else {
            this.outer.confirmed = true;
        }
    }

    private ShopScreen outer;
}
