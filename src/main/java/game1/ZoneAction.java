/*
 * Callback that calls renew on the owner held by its RenewMenuCommand model.
 */
package game1;

final class ZoneAction implements Callback {
    ZoneAction(RenewMenuCommand overwriteScreen) {
        this.model = overwriteScreen;
    }

    @Override
    public final void execute() {
        this.model.owner.renew();
    }

    private RenewMenuCommand model;
}
