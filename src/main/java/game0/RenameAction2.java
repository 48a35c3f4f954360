/*
 * Handles one step of a chained input dialog. Empty text shows a notice and stops; otherwise the
 * text goes into values[1] and the same input dialog reopens with the prompt labels[2]. The next
 * step, VerifyPasswordAction, receives the same values array and sees what was stored here, and
 * LeaveCommand receives this action as its owner.
 */
package game0;

final class RenameAction2 implements Action {
    final SubmitInputAction3 parent;
    private final String[] values;
    private final String[] labels;

    RenameAction2(SubmitInputAction3 parent, String[] values, String[] labels) {
        this.parent = parent;
        this.values = values;
        this.labels = labels;
    }

    @Override
    public final void perform() {
        if (GameCanvas.fromInput.input.getText().equals("")) {
            GameCanvas.showNoticeDialog(Text.emptyInputMessage(), new ResetInputAction());
            return;
        }
        // Read before show reopens the dialog for the next field.
        values[1] = GameCanvas.fromInput.input.getText();
        GameCanvas.fromInput.show(
            labels[2],
            new VerifyPasswordAction(values),
            new LeaveCommand(this),
            2
        );
    }
}
