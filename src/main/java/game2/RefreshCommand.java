/*
 * Runs by telling its lobby to refresh.
 */
package game2;

final class RefreshCommand implements Command {

    private Lobby owner;

    RefreshCommand(Lobby lobby) {
        this.owner = lobby;
    }
    
    public final void run() {
        owner.refresh();
    }
}
