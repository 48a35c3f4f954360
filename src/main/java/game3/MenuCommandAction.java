/*
 * Shows the subScreen stored in its owning MenuScreen, which is the back command's effect.
 */
package game3;

final class MenuCommandAction implements Action {

    private MenuScreen owner;

    MenuCommandAction(final MenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.subScreen.show();
    }
}
