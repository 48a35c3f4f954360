/*
 * Callback bound to one list position: it writes that index into the owner's config as
 * selectedIndex and then calls apply().
 */
package game1;

final class SetIndexAction implements Callback {
    private final int index;
    private ItemListCommand owner;


    SetIndexAction(ItemListCommand owner, int index) {
        this.owner = owner;
        this.index = index;
    }


    @Override
    public final void execute() {
        ConfigI config = this.owner.a;
        config.selectedIndex = this.index;
        config.apply();
    }
}
