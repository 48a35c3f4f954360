package game2;

final class SetReadyAction implements Command {

    private RouteScreen owner;

    SetReadyAction(final RouteScreen owner) {
        this.owner = owner;
    }

    @Override

    public final void run() {
        // Sets the route screen's wheel stake to its big prize, so the spin asks for request 0.
        owner.owner.money = owner.owner.bigPrize;
    }
    
}
