/*
 * Callback that sends non-empty panel text as the new name, keeps it in ItemListScreen.pendingName
 * and confirms; empty text does nothing.
 */
package game1;

final class SaveNameAction implements Callback {


    SaveNameAction() {
    }


    @Override
    public final void execute() {
        if (!GameCanvas.fromInput.panel.getText().equals("")) {
            String name = GameCanvas.fromInput.panel.getText();
            NetworkClient.getInstance().changeName(name);
            ItemListScreen.pendingName = name;
            GameCanvas.sendDialog(Strings.nameUpdated());
        }

    }
}
