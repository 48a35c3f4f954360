package game0;

/**
 * Marks listRequested on the owning menu and opens the equipment list over BattleMenu, unless
 * EquipScreen's shared pool is empty, in which case a dialog is shown instead.
 */
final class OpenListAction implements Action {
    private RenewMenuAction source;

    OpenListAction(final RenewMenuAction source) {
        this.source = source;
    }

    @Override public final void perform() {
        if (EquipScreen.pool.size() == 0) {
            GameCanvas.sendDialog(Strings.emptyPoolText());
        }
        else {
            this.source.owner.listRequested = true;
            EquipListScreen.instance.open(BattleMenu.instance);
        }
    }
}
