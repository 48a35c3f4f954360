package game3;

/**
 * Right key of the main menu's top level: opens the exit dialog, as the menu's exit item does.
 */
final class MenuTabAction implements Action {
    private MainController owner;

    MenuTabAction(MainController owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // The dialog exists once the server's notice (packet -100) has come.
        if (ExitDialog.instance != null) {
            ExitDialog.instance.show();
        }
    }
}
