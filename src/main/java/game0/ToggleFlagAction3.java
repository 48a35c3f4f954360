/*
 * Clears the screen's buying flag when it is set; otherwise sets confirming instead, so one call
 * never changes both.
 */
package game0;

final class ToggleFlagAction3 implements Action {
    private ShopScreen2 screen;

    ToggleFlagAction3(ShopScreen2 panel) {
        this.screen = panel;
    }

    @Override
    public final void perform() {
        if (this.screen.buying) {
            this.screen.buying = false;
        } else {
            this.screen.confirming = true;
        }
    }
}
