package game2;

/**
 * Clears the stored records through {@link GameUtil#clearAllRecords()}.
 *
 */
 final class RefreshAction4 implements Command {
	RefreshAction4() {
	}
	
	@Override
	public final void run() {
		// Only the stored records are cleared here, with no confirmation step.
		GameUtil.clearAllRecords();
	}
}
