package game3;

/**
 * After the empty-password notice, input goes back to the password form.
 */
final class NoPasswordAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.inputSystem = GameCanvas.inputForm;
    }
}
