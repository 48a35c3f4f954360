/*
 * When the panel's selected index points at an existing entry, shows the input dialog with that
 * entry's status, the chat command on two buttons and a close button, then makes the dialog the
 * active input system.
 */
package game0;

final class OpenItemMenuAction implements Action {
    final ListMenuScreen panel;

    OpenItemMenuAction(ListMenuScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void perform() {
        if (this.panel.selected >= 0 && this.panel.selected < this.panel.items.size()) {
            ListEntry entry = (ListEntry)this.panel.items.elementAt(this.panel.selected);
            OpenChatInputCommand command = new OpenChatInputCommand(this);
            GameCanvas.inputDialog.show(entry.status, new MenuItem(Strings.chatLabel(), command), new MenuItem("", command), new MenuItem(Strings.closeLabel(), new CleanCanvasAction()));
            GameCanvas.inputSystem = GameCanvas.inputDialog;
        }
    }
}
