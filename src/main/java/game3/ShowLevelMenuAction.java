package game3;

/**
 * Menu key of the clan list: asks for the highlighted clan's details (reply 117 opens them).
 */
final class ShowLevelMenuAction implements Action {
    private LevelListScreen owner;

    ShowLevelMenuAction(LevelListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialogWaiting(Strings.waitingText());
        NetworkClient.getInstance().requestTeam(((ItemInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
    }
}
