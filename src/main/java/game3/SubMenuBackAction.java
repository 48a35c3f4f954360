package game3;

/**
 * Clears the controller's busy flag before startClose(false) runs.
 */
final class SubMenuBackAction implements Action {

    SubMenuBackAction(MainController maincontroller) {
        owner = maincontroller;
    }

    @Override
    public final void perform() {
        owner.busy = false;
        owner.startClose(false);
    }

    private MainController owner;
}
