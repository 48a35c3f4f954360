/*
 * Command that asks a yes/no question naming the screen's current item. It passes a
 * ShowStatusAction built around this command as the reply action.
 */
package game2;

final class ConfirmAction3 implements Command {

    final ItemPickerScreen screen;

    ConfirmAction3(final ItemPickerScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        GameCanvas.sendYesNo(Texts.confirmPrefix() + this.screen.current.name + Texts.confirmSuffix(), new ShowStatusAction(this));
    }

}
