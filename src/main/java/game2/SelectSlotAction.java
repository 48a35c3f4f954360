/*
 * Command that sends command code 2 through the game client.
 */
package game2;

final class SelectSlotAction implements Command
{

    SelectSlotAction()
    {
    }

    @Override
    public final void run()
    {
        GameClient.getClient().sendCommand(2);
    }
}
