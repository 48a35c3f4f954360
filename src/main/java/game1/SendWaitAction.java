/*
 * Callback that sends the index of the UnitState selected in the parent list, then shows a waiting
 * dialog. selectedIndex must point at a UnitState element.
 */
package game1;

final class SendWaitAction implements Callback {

    private ConfigD parent;

    SendWaitAction(ConfigD p) {
        parent = p;
    }

    @Override
    public final void execute() {
        int id = ((UnitState) parent.items.elementAt(parent.selectedIndex)).index;
        NetworkClient.getInstance().sendIndex(id);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }
}
