/*
 * Callback that passes its stored RoomScreen to MenuScreen2.instance.showItem when executed.
 */
package game1;

final class ShowItemAction implements Callback {

    private RoomScreen target;

    ShowItemAction(RoomScreen ls) {
        target = ls;
    }

    @Override
    public final void execute() {
        MenuScreen2.instance.showItem(target);
    }
}
