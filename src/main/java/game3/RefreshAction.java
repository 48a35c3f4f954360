/*
 * Action whose perform calls show on the shared MainController instance.
 */
package game3;

final class RefreshAction
implements Action {
    RefreshAction() {
    }

    @Override
    public final void perform() {
        MainController.instance.show();
    }
}
