/*
 * Action that exits the application through TerrainMidlet.exitApp().
 */
package game0;

final class ExitGameTask implements Action {
    @Override
    public final void perform() {
        TerrainMidlet.exitApp();
    }
}
