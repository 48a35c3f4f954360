/*
 * Leaves the equipment page only if every equipped id matches its saved id; the first mismatch
 * asks to confirm the unsaved changes and stops.
 */
package game2;

final class VerifyAction implements Command {

    final EquipmentMenu page;

    VerifyAction(final EquipmentMenu page) {
        this.page = page;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.page.savedIds.length; ++i) {
            if (this.page.equippedIds[i] != this.page.savedIds[i]) {
                GameCanvas.sendConfirm(Strings.unsavedChangesText(), new ConfirmCommand2(this), new RefreshAction3(this));
                return;
            }
        }

        page.leave();
    }
}
