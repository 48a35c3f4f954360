/*
 * Sets selectedIndex on the page menu's owner to the fixed value given at construction, then calls
 * reload on that owner.
 */
package game;

final class SetIndexAction implements Action {
    private PageMenuAction owner;
    private final int value;

    SetIndexAction(PageMenuAction owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        this.owner.owner.selectedIndex = this.value;
        this.owner.owner.reload();
    }
}
