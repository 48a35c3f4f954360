/*
 * Action that dismisses card input by calling GameCanvas.clean and nothing else.
 */
package game3;

final class CancelCardInputAction
        implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }

}
