package game3;

final class ConfirmUnequipAction implements Action {
    final ItemDetailScreen owner;

    ConfirmUnequipAction(ItemDetailScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        // Puts the selected entry's title into the yes/no prompt and passes this action on to
        // UnequipAction.
        GameCanvas.sendYesNo(Strings.confirmPrefix() + owner.getSelected().title + Strings.confirmSuffix(), new UnequipAction(this));
    }
}
