/*
 * Proceeds with the held ImageBank only when EntitySlots.canProceed allows it; otherwise the
 * action does nothing.
 */
package game;

final class ProceedAction implements Action {
    private ImageBank screen;

    ProceedAction(ImageBank imageBank) {
        this.screen = imageBank;
    }

    @Override
    public final void run() {
        if (EntitySlots.canProceed()) {
            ImageBank.proceed(this.screen);
        }
    }
}
