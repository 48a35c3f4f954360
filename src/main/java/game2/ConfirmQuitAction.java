/*
 * Asks a yes/no question built from the prefix, the picker's target name and the coin unit.
 * Answering yes runs a reset action tied to this one.
 */
package game2;

final class ConfirmQuitAction
implements Command {
    final ItemPickerScreen owner;

    ConfirmQuitAction(ItemPickerScreen itemPickerScreen) {
        this.owner = itemPickerScreen;
    }

    @Override
    public final void run() {
        GameCanvas.sendYesNo(Strings.confirmPrefix() + this.owner.target.name + Strings.coinUnit(), new ResetWithConfirmAction(this));
    }
}
