/*
 * Acts on the slot selected in ItemListScreen's shared items: it records the slot's type and label
 * as status, then either prompts for a password or sends a join request for the screen's zone.
 */
package game1;

final class ProcessPendingCommand implements Callback
{
    private ItemListScreen screen;

    ProcessPendingCommand(ItemListScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void execute()
    {
        // Does nothing on an empty list; otherwise selectedIndex must index an existing slot.
        if (ItemListScreen.items.size() != 0)
        {
            SlotInfo slot = (SlotInfo)ItemListScreen.items.elementAt(ItemListScreen.selectedIndex);

            ItemListScreen.setStatus(slot.type, slot.label);

            if (slot.locked)
            {
                GameCanvas.fromInput.show(Strings.passwordPrompt() + ":", new SendMessageAction(this.screen, slot), new CancelInputAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
            else
            {
                RoomScreen.gold = this.screen.zoneId;
                // Unlocked slots join with an empty password string while a loading dialog shows.
                NetworkClient.getInstance().requestJoin(this.screen.zoneId, slot.type, "");
                GameCanvas.showLoadingDialog(Strings.joiningText());
            }
        }
    }
}
