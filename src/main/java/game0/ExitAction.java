/*
 * Action that wipes all saved records through GameUtil.clearAllRecords.
 */
package game0;

final class ExitAction implements Action {

    @Override
    public final void perform() {
        GameUtil.clearAllRecords();
    }
}
