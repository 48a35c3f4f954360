/*
 * Menu action that clears every stored record through GameUtil.clearAllRecords.
 */
package game1;

final class RefreshAction6 implements Action {
    @Override
    public final void execute() {
        GameUtil.clearAllRecords();
    }
}
