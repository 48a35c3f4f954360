/*
 * Command that sends the selected lobby player to the game client, using its PlayerState index
 * rather than its list position, then shows a waiting dialog.
 */
package game2;

final class ConfirmWaitAction implements Command
{

    ConfirmWaitAction(Lobby owner)
    {
        lobby = owner;
    }

    @Override
    public final void run()
    {
        int playerIndex = ((PlayerState)lobby.players.elementAt(lobby.selectedIndex)).index;
        GameClient.getClient().sendSelect(playerIndex);
        GameCanvas.sendDialogWating(Strings.waiting());
    }

    private Lobby lobby;
}
