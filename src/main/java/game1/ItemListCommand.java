/*
 * Opens a command menu with one entry per owner entry, labelled one-based (index 0 shows as 1) and
 * bound to SetIndexAction with the zero-based index.
 */
package game1;

import java.util.Vector;

final class ItemListCommand implements Callback
{
    final ConfigI owner;

    ItemListCommand(ConfigI owner)
    {
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        Vector items = new Vector();

        for (int index = 0; index < this.owner.entries.size(); ++index)
        {
            items.addElement(new MenuItem((new StringBuffer(String.valueOf(Strings.entryLabel()))).append(" ").append(index + 1).toString(), new SetIndexAction(this, index)));
        }

        GameCanvas.commandMenu.open(items, 0);
    }
}
