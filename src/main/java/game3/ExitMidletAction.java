/*
 * Performing this action calls TerrainMidlet.exit to end the application.
 */
package game3;

final class ExitMidletAction implements Action {
	@Override
	public final void perform() {
		TerrainMidlet.exit();
	}
}
