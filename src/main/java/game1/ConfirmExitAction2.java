/*
 * Callback that asks a yes/no confirmation question and passes a SellAction wrapping this callback
 * as the answer handler.
 */
package game1;

final class ConfirmExitAction2 implements Callback
{
    final LevelSelectScreen owner;

    ConfirmExitAction2(final LevelSelectScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute() {
        GameCanvas.sendYesNo(Strings.confirmQuestion(), new SellAction(this));
    }
}
