/*
 * If the shop screen's buying flag is set, clears it, and otherwise sets selling; neither branch
 * changes the other flag.
 */
package game4;

final class ToggleFlagAction2 implements Callback {

    private ShopScreen2 owner;

    ToggleFlagAction2(ShopScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ShopScreen2 screen = this.owner;
        if (screen.buying) {
            screen.buying = false;
        } else {
            screen.selling = true;
        }
    }
}
