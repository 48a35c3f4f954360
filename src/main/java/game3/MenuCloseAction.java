package game3;

/**
 * Left and centre keys of the main menu: close the list and run the highlighted item.
 */
final class MenuCloseAction implements Action {
    private MainController owner;

    MenuCloseAction(MainController owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.startClose(true);
    }
}
