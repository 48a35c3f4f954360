package game;

final class ReturnToMenuAction
        implements Action {
    private MenuAction owner;

    ReturnToMenuAction(MenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendDialog(Strings.sendingText());
        GameController.getInstance().sendRequest((byte) 0, owner.menu.selectedItem().id);
    }
}
