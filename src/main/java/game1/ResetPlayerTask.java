/*
 * Sends command 100, then revives the local entity in place: active set, hp set to 100, state
 * timer and step zeroed, and updated set to true.
 */
package game1;

final class ResetPlayerTask implements Callback {
	@Override
	public final void execute() {
		NetworkClient.getInstance().sendCommand((byte) 100);
		PlayerRegistry.getLocalEntity().active = true;
		PlayerRegistry.getLocalEntity().hp = 100;
		PlayerRegistry.getLocalEntity().stateTimer = 0;
		PlayerRegistry.getLocalEntity().stateStep = 0;
		PlayerRegistry.getLocalEntity().updated = true;
	}

}
