/*
 * Action that calls MenuState.release with its owning MenuState when performed.
 */
package game0;

final class ReleaseLockAction implements Action {

    private MenuState owner;

    ReleaseLockAction(MenuState owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        MenuState.release(this.owner);
    }
}
