/*
 * Command that reads the input field's text. If the text is not empty, it sends a rename for the
 * selected MessageItem's kind, marks that item done, shows the name-saved dialog and sets
 * dialogDelay to 100.
 */
package game2;

final class RenameAction implements Command
{

    RenameAction(OpenInputCallback openInputCallback)
    {
        callback = openInputCallback;
    }

    @Override
    public final void run()
    {
        MessageItem item = (MessageItem)callback.owner.screen.items.elementAt(callback.owner.screen.selected);
        String name = GameCanvas.fromInput.field.getText();
        if(name.length() != 0)
        {
            GameClient.getClient().rename(item.kind, name);
            item.done = true;
            GameCanvas.sendDialog(Strings.nameSaved());
            GameCanvas.dialogDelay = 100;
        }
    }

    private OpenInputCallback callback;
}
