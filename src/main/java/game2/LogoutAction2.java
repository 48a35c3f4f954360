/*
 * Calls logout on the screen held by the wrapped renew-menu action when run.
 */
package game2;

final class LogoutAction2
        implements Command {

    private RenewMenuAction page;

    LogoutAction2(final RenewMenuAction page) {
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.screen.logout();
    }
}
