/*
 * Action whose perform only calls GameCanvas.clean.
 */
package game3;

final class CloseDownloadOfferAction
        implements Action {

    @Override
    public final void perform() {
        GameCanvas.clean();
    }
}
