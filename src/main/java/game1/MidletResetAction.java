/*
 * Action that calls TerrainMidlet.reset and does nothing else.
 */
package game1;

final class MidletResetAction implements Callback {
    @Override
    public final void execute() {
		TerrainMidlet.reset();
	}
}
