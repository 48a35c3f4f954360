package game2;

/**
 * Resets the given {@link Lobby}.
 *
 */
 final class ResetAction4 implements Command {
	/** Lobby passed to {@code Lobby.reset}. */
	private Lobby caller;
	
	ResetAction4(Lobby caller) {
		this.caller = caller;
	}
	
	@Override
	public final void run() {
		// The static reset receives the lobby fixed at construction.
		Lobby.reset(caller);
	}
}
