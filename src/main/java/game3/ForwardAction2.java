package game3;

/**
 * Stateless; every perform calls enter on the shared MainController instance.
 */
final class ForwardAction2 implements Action {
    @Override
    public final void perform() {
        MainController.instance.show();
    }
}
