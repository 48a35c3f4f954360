package game3;

final class ToggleStateAction
        implements Action {

    ToggleStateAction(ItemMenu state) {
        this.state = state;
    }

    @Override
    public final void perform() {
        // Outside select mode this only sets closing; inside, it leaves the mode, zeroes the
        // item's quantity and resets the centre command.
        if (!this.state.inSelectMode) {
            this.state.closing = true;
        } else {
            this.state.inSelectMode = false;
            this.state.getSelectedItem().quantity = 0L;
            this.state.centerCommand = this.state.selectButton;
        }
    }

    private ItemMenu state;
}
