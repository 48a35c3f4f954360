/*
 * Cancel path of NameInputAction's second step: resets the owning GameMenu's state, then cleans
 * the canvas.
 */
package game4;

final class ReturnAction
implements Callback {

    private NameInputAction owner;

    ReturnAction(NameInputAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.resetState();
        GameCanvas.clean();
    }

}
