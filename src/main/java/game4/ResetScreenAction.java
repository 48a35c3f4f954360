/*
 * Sends command -2 through Game, then removes the center and left commands from the owning grid
 * menu.
 */
package game4;

final class ResetScreenAction implements Callback {

    private GridMenuScreen owner;

    ResetScreenAction(GridMenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Game.getInstance().sendCommand((byte)-2);
        this.owner.centerCommand = null;
        this.owner.leftCommand = null;
    }

}
