/*
 * Callback that calls renew on the owner of its RenewMenuCommand.
 */
package game4;

final class ScreenAction implements Callback {

	public final void run() {
		screen.owner.renew();
	}

	ScreenAction(RenewMenuCommand menu) {
		screen = menu;
	}

	private RenewMenuCommand screen;

}
