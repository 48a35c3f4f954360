package game4;

/**
 * Callback that opens a text input for the selected list entry.
 */
final class OpenInputAction implements Callback {
    /** Parent menu containing the list screen. */
    final ShowItemDialogAction menu;

    OpenInputAction(ShowItemDialogAction menu) {
        this.menu = menu;
    }

    /**
     * Shows a dialog while busyCount is positive, otherwise opens the text input
     * with submit/cancel callbacks.
     */
    @Override
    public final void run() {
        if (menu.list.selectedIndex >= 0 && menu.list.selectedIndex < menu.list.items.size()) {
            if (GameCanvas.busyCount > 0) {
                GameCanvas.sendDialog(Strings.busyText());
            } else {
                GameCanvas.fromInput.open(Strings.inputPromptText() + ((ItemInfo2) menu.list.items.elementAt(menu.list.selectedIndex)).name + ":",
                        new SubmitNameAction(this), new CleanCanvasAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
