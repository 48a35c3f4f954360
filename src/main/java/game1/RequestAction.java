/*
 * Sends an item action request for the id of the owning screen's selected list entry.
 */
package game1;

final class RequestAction implements Action
{
    private ItemListScreen owner;

    RequestAction(ItemListScreen screen) {
        owner = screen;
    }

    @Override
    public final void execute() {
        NetworkClient.getInstance().requestItemAction((byte)(int)owner.list.getSelected().id, (byte)1, (byte)-1);
    }
}
