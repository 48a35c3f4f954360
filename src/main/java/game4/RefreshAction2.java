/*
 * Calls refresh on the MenuState it was built with.
 */
package game4;

final class RefreshAction2 implements Callback {

    private MenuState owner;

    RefreshAction2(MenuState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.refresh();
    }
}
