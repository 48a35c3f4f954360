package game0;

/**
 * Action that opens the game-world menu for the stored screen, but only when EntityRegistry
 * reports the local player.
 */
final class ConditionalAction implements Action {
    private GameWorldScreen target;

    ConditionalAction(final GameWorldScreen target) {
        this.target = target;
    }

    @Override public final void perform() {
        if (EntityRegistry.isLocalPlayer()) {
            GameWorldScreen.openMenu(this.target);
        }
    }
}
