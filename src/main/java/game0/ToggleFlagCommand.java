/*
 * Flips the shared GameWorldScreen.started flag each time it is performed.
 */
package game0;

final class ToggleFlagCommand implements Action {
    @Override
    public final void perform() {
        GameWorldScreen.started = !GameWorldScreen.started;
    }
}
