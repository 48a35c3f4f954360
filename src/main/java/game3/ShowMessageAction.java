/*
 * Shows the notice text in a callback dialog bound to SetFlagAction.
 */
package game3;

final class ShowMessageAction implements Action {
    ShowMessageAction() {
    }

    @Override
    public final void perform() {
        GameCanvas.sendCallbackDialog(Strings.noticeText(), new SetFlagAction());
    }
}
