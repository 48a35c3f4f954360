package game0;

final class ResetRequestAction implements Action {
	private RouteScreen screen;

	ResetRequestAction(RouteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void perform() {
		screen.wheel.prize = screen.wheel.smallPrize;
	}
}
