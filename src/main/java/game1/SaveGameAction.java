/*
 * Callback that asks the network client to save slot 2.
 */
package game1;

final class SaveGameAction implements Callback
{

    @Override
    public final void execute()
    {
        NetworkClient.getInstance().saveSlot(2);
    }
}
