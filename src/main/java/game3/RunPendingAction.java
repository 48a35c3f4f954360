/*
 * Performing this action shows the shared MainController instance.
 */
package game3;

final class RunPendingAction implements Action {
    RunPendingAction() {
    }

    @Override
    public final void perform() {
        MainController.instance.show();
    }
}
