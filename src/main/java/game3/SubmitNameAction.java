package game3;

/**
 * Sends the typed name for the item selected in the menu three owners up.
 */
final class SubmitNameAction implements Action {

    SubmitNameAction(OpenInputAction openinputaction) {
        owner = openinputaction;
    }

    @Override
    public final void perform() {
        MenuScreen menuscreen = owner.owner.screen;
        ListItem listitem = (ListItem)menuscreen.items.elementAt(menuscreen.selectedIndex);
        // An empty name does nothing: no request, no flag change and no dialog.
        String name = GameCanvas.inputForm.textField.getText();
        if(name.length() == 0)
            return;
        NetworkClient.getInstance().renameItem(listitem.id, name);
        listitem.selected = true;
        GameCanvas.sendDialog(Strings.nameSaved());
        GameCanvas.delayTimer = 100;
    }

    private OpenInputAction owner;
}
