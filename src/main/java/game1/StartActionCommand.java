/*
 * Flips the player's flagged state in a RoomScreen, sending the slot states and the new flag
 * through NetworkClient while a waiting dialog shows.
 */
package game1;

final class StartActionCommand implements Callback
{
    private RoomScreen screen;

    StartActionCommand(RoomScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void execute()
    {
        if (this.screen.cooldown == 0)
        {
            boolean setFlag;

            // setFlag is the inverse of the player's current flag; money is checked against the
            // room's requirement only when setting it, returning early with a dialog when short.
            if (setFlag = !((UnitState)this.screen.slots.elementAt(RoomScreen.getMyIndex(this.screen))).flagged)
            {
                if (TerrainMidlet.myInfo.money < RoomScreen.getRequiredMoney(this.screen))
                {
                    GameCanvas.sendDialog(Strings.notEnoughMoneyText());
                    return;
                }

                // The cooldown is set only when setting the flag, and execute does nothing until
                // it is 0 again.
                this.screen.cooldown = 30;
            }

            GameCanvas.sendDialogWating(Strings.waitingText());
            NetworkClient.getInstance().sendSlotStates(this.screen.slotStates);
            NetworkClient.getInstance().sendReady(setFlag);
        }
    }
}
