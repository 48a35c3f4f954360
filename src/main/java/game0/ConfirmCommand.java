/*
 * Asks a yes/no question built around the filter screen's selected item name; accepting runs
 * ConfirmAcceptAction, which receives this command.
 */
package game0;

final class ConfirmCommand implements Action {
    @Override
    public final void perform() {
        GameCanvas.sendYesNo(Text.confirmPrefixText() + this.screen.selected.name + Text.confirmSuffixText(), new ConfirmAcceptAction(this));
    }

    final ItemFilterScreen screen;

    ConfirmCommand(ItemFilterScreen screen) {
        this.screen = screen;
    }
}
