/*
 * Asks a yes/no confirmation whose confirm action is a SendRequestAction3 bound to this action.
 */
package game4;

final class ShowYesNoAction implements Callback {
    final LevelSelectScreen owner;

    ShowYesNoAction(LevelSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GameCanvas.sendYesNo(Strings.confirmText(), new SendRequestAction3(this));
    }
}
