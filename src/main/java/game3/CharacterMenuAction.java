package game3;

/**
 * Battle menu entry that points the camera back at the local player's own unit.
 */
final class CharacterMenuAction implements Action {
    private GameScreen owner;

    CharacterMenuAction(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameScreen.camera.followEntity(GameScreen.myIndex);
    }
}
