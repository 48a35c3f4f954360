/*
 * Asks a yes/no exit question for the level select screen, handing the dialog a TradeAction built
 * on this action.
 */
package game3;

final class ConfirmExitAction
        implements Action {

    ConfirmExitAction(LevelSelectScreen screen) {
        owner = screen;
    }

    @Override
    public final void perform() {
        GameCanvas.sendYesNo(Strings.getExitPrompt(), new TradeAction(this));
    }

    final LevelSelectScreen owner;
}
