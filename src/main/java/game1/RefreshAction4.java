/*
 * Callback that calls toggleRemember on its LoginScreen.
 */
package game1;

final class RefreshAction4 implements Callback {
    private LoginScreen owner;

    RefreshAction4(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.toggleRemember();
    }
}
