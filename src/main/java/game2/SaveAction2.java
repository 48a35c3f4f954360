package game2;

/**
 * Runs the selection handler of an {@link EquipmentMenu}.
 *
 */
final class SaveAction2 implements Command {
	/** Equipment screen whose selection handler is run. */
	private EquipmentMenu caller;
	
	SaveAction2(EquipmentMenu caller) {
		this.caller = caller;
	}
	
	@Override
	public final void run() {
		// All of the work happens in equipSelected.
		caller.equipSelected();
	}
}
