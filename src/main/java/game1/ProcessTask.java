/*
 * Runs SaveManager.instance.process on the given game; any exception is printed and not rethrown.
 */
package game1;

final class ProcessTask implements Callback {
	private BauCuaGame game;

	ProcessTask(BauCuaGame game) {
		this.game = game;
	}

	@Override
	public final void execute() {
		try {
			SaveManager.instance.process(this.game);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
