/*
 * Command that calls apply on the object three owner links up from its NameInputAction, then
 * clears the canvas.
 */
package game2;

final class ExitScreenAction implements Command
{

    private NameInputAction owner;

    ExitScreenAction(final NameInputAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.owner.apply();
        GameCanvas.clean();
    }
}
