package game2;

/**
 * Flips Unit.showHp and saves it at once with Unit.saveData.
 */
final class ToggleSoundAction implements Command {
    @Override
	public final void run() {
        Unit.showHp ^= true;
        Unit.saveData();
    }
}
