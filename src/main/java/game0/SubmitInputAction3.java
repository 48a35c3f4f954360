package game0;

/**
 * First step of a two-field input for BattleMenu. Empty text shows an alert; otherwise the text
 * goes into values[0] and the same field reopens with labels[1]. RenameAction2 confirms the second
 * step, and ConfirmAction2 cancels it by resetting the menu layout.
 */
final class SubmitInputAction3 implements Action {
    final BattleMenu owner;
    private final String[] values;
    private final String[] labels;

    SubmitInputAction3(final BattleMenu owner, final String[] values, final String[] labels) {
        this.owner = owner;
        this.values = values;
        this.labels = labels;
    }

    @Override public final void perform() {
        if (GameCanvas.fromInput.menu.getText().equals("")) {
            GameCanvas.showAlert(Strings.emptyInputText(), new ShowInputAction());
        }
        else {
            this.values[0] = GameCanvas.fromInput.menu.getText();
            GameCanvas.fromInput.open(this.labels[1], new RenameAction2(this, this.values, this.labels), new ConfirmAction2(this), 2);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
