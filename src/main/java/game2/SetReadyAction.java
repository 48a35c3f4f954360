package game2;

final class SetReadyAction implements Command {

    private RouteScreen owner;

    SetReadyAction(final RouteScreen owner) {
        this.owner = owner;
    }

    @Override

    public final void run() {
        // Puts the route screen's screen into its readyState.
        owner.screen.state = owner.screen.readyState;
    }
    
}
