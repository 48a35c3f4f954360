/*
 * Asks for confirmation with a choice dialog whose two options run ResetStatsAction and
 * ResetAction on the same BetState.
 */
package game3;

final class OpenDialogAction implements Action {
	private BetState owner;

	OpenDialogAction(BetState owner) {
		this.owner = owner;
	}

	@Override
	public final void perform() {
		BetState state = this.owner;
		GameCanvas.sendChoice(Strings.confirmPromptText(),
				new ResetStatsAction(state), new ResetAction(state));
	}
}
