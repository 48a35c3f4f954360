/*
 * Asks a yes/no question built from the quit prompt, the selected entry's name and the coin unit;
 * yes runs ConfirmResetAction.
 */
package game1;

final class ConfirmQuitAction
implements Callback {
    final ItemSelectScreen owner;

    ConfirmQuitAction(ItemSelectScreen itemSelectScreen) {
        this.owner = itemSelectScreen;
    }

    @Override
    public final void execute() {
        GameCanvas.sendYesNo(Strings.getQuitPrompt() + this.owner.getSelected().name + Strings.getCoinUnit(), new ConfirmResetAction(this));
    }
}
