package game3;

/**
 * Deletes the last character of a text field.
 */
final class DeleteCharAction implements Action {
    private ScrollList field;

    DeleteCharAction(ScrollList field) {
        this.field = field;
    }

    @Override
    public final void perform() {
        this.field.deleteChar();
    }
}
