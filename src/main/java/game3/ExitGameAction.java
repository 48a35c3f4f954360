/*
 * An Action that leaves the application through TerrainMidlet.exit().
 */
package game3;

final class ExitGameAction implements Action {
    ExitGameAction() {}
    @Override
    public final void perform() {
        TerrainMidlet.exit();
    }
}
