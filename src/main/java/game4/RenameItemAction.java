/*
 * Callback that renames the entry selected in its owner's list to the text in
 * GameCanvas.fromInput, then shows a renamed message.
 */
package game4;

final class RenameItemAction implements Callback
	{
private EditEntryAction owner;
RenameItemAction(EditEntryAction owner)
{
        this.owner = owner;
}
    @Override
    public final void run()
        {
        PlayerData item = ((PlayerData) owner.list.entries.elementAt (owner.list.index));
        String text = GameCanvas.fromInput.menu.getText();
        // Empty text does nothing and keeps the old name.
        if(text.length() != 0)
            {
            Game.current().renameItem(item.id,text );GameCanvas.sendDialog(Strings.renamedMessage());
            }
        }
}
