package game3;

/**
 * Select key of the clan list: sends the chosen clan's id and shows the confirmation.
 */
final class ConfirmSelectAction implements Action {
    private LevelListScreen owner;

    ConfirmSelectAction(LevelListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        NetworkClient.getInstance().sendSelect(((ItemInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
        GameCanvas.sendDialog(Strings.selectedMessage());
        LevelListScreen.paused = true;
    }
}
